/*
 * Shows the user's coin consumption records as a list that cannot be refreshed. ListFragment
 * drives the list through the adapter and presenter created here, with a header line saying there
 * are no records, 10dp dividers and 32dp side margins.
 */
package com.ixtero.sdk.account;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtero.sdk.adapter.CoinConsumeAdapter;
import com.ixtero.sdk.common.DeviceInfo;
import com.ixtero.sdk.common.ResourceIds;
import com.ixtero.sdk.common.entity.CoinConsumeInfo;
import com.ixtero.sdk.decor.DividerDecoration;
import com.ixtero.sdk.reward.CoinConsumePresenter;
import com.ixtero.sdk.ui2.ListFragment;

public class CoinConsumeFragment extends ListFragment<CoinConsumePresenter, CoinConsumeInfo> implements CoinConsumePresenter.CoinConsumeView {
    public CoinConsumeFragment() {
    }

    public static CoinConsumeFragment newInstance() {
        return new CoinConsumeFragment();
    }

    @Override
    public View createHeaderView() {
        // Inflated against recyclerView but not attached (false), so the list can add the header
        // itself.
        View headerView = LayoutInflater.from(getActivity()).inflate(ResourceIds.LayoutRes.r0, recyclerView, false);
        TextView textView = (TextView) headerView.findViewById(ResourceIds.IdRes.S0);
        textView.setText("暂无消费记录");
        textView.setTextColor(getResources().getColor(ResourceIds.ColorRes.k));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        return headerView;
    }

    @Override
    public RecyclerView.ItemDecoration createItemDecoration() {
        // Vertical dividers, 10dp thick, in color t.
        return new DividerDecoration(DividerItemDecoration.VERTICAL, DeviceInfo.dpToPx(10), getResources().getColor(ResourceIds.ColorRes.t));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitleRes(ResourceIds.StringRes.m);
        if (recyclerView != null) {
            // Margins are changed only when the list sits in a FrameLayout; any other layout
            // params are left as they are.
            if (recyclerView.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) recyclerView.getLayoutParams();
                lp.leftMargin = lp.rightMargin = DeviceInfo.dpToPx(32);
                recyclerView.setLayoutParams(lp);
            }
        }
    }

    @Override
    public boolean isRefreshable() {
        return false;
    }

    @Override
    public CoinConsumeAdapter createAdapter() {
        return new CoinConsumeAdapter();
    }

    @Override
    public CoinConsumePresenter createPresenter() {
        return new CoinConsumePresenter(this);
    }

    @Override
    public boolean onBackPressed() {
        finish();
        return true;
    }

}
