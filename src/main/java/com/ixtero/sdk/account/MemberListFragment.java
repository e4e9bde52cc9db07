/*
 * Lists the member entries the user has already received, using a ClaimTimeAdapter inside the
 * shared ListFragment list screen. The fragment only plugs pieces into that base class: its
 * presenter, adapter, divider and an empty-state header. The list is marked not refreshable. After
 * the base view is created it sets the title and gives the list 32dp side margins. Back simply
 * closes the fragment.
 */
package com.ixtero.sdk.account;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtero.sdk.adapter.ClaimTimeAdapter;
import com.ixtero.sdk.common.DeviceInfo;
import com.ixtero.sdk.common.ResourceIds;
import com.ixtero.sdk.common.entity.KuGouMemberInfo;
import com.ixtero.sdk.decor.DividerDecoration;
import com.ixtero.sdk.reward.KuGouMemberRefreshPresenter;
import com.ixtero.sdk.ui2.ListFragment;

public class MemberListFragment extends ListFragment<KuGouMemberRefreshPresenter, KuGouMemberInfo> implements KuGouMemberRefreshPresenter.KuGouMemberRefreshView {

    public static MemberListFragment newInstance() {
        return new MemberListFragment();
    }

    @Override
    public KuGouMemberRefreshPresenter createPresenter() {
        return new KuGouMemberRefreshPresenter(this);
    }

    /**
     * Inflates the empty-state layout. Passing recyclerView as the parent with attachToRoot false
     * gives the header layout params without adding it to the list. The text is set to a fixed
     * message in the hint color at 15dp.
     */
    @Override
    public View createHeaderView() {
        View headerView = LayoutInflater.from(getActivity()).inflate(ResourceIds.LayoutRes.emptyView, recyclerView, false);
        TextView tv = (TextView) headerView.findViewById(ResourceIds.IdRes.emptyText);
        tv.setText("暂无已领取的酷狗会员");
        tv.setTextColor(getResources().getColor(ResourceIds.ColorRes.hintText));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        return headerView;
    }

    /**
     * Returning false marks this list as not refreshable for the ListFragment base class.
     */
    @Override
    public boolean isRefreshable() {
        return false;
    }

    @Override
    public boolean onBackPressed() {
        finish();
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitleRes(ResourceIds.StringRes.kugouMemberTitle);
        // Changes the margins only when the list sits in a FrameLayout, because only those layout
        // params are cast and edited here; any other parent keeps its layout unchanged.
        if (recyclerView != null && recyclerView.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) recyclerView.getLayoutParams();
            params.leftMargin = params.rightMargin =  DeviceInfo.dpToPx(32);
            recyclerView.setLayoutParams(params);
        }
    }

    @Override
    public RecyclerView.ItemDecoration createItemDecoration() {
        // Separates rows with 10dp vertical gaps painted in the list background color.
        return new DividerDecoration(LinearLayoutManager.VERTICAL, DeviceInfo.dpToPx(10), getResources().getColor(ResourceIds.ColorRes.listBackground));
    }

    @Override
    public ClaimTimeAdapter createAdapter() {
        return new ClaimTimeAdapter();
    }
}
