/*
 * Shows the user's vouchers as a list that cannot be refreshed, built on the generic ListFragment
 * with a CouponLoader presenter that receives this fragment as its view. The base class calls the
 * create* hooks to get the header, divider, adapter and presenter. Choosing a voucher comes back
 * through onReceive, which closes the floating container's dialog. After the base view setup,
 * onViewCreated sets the title and insets the list by 32 dp on each side.
 */
package com.ixtero.sdk.account;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtero.framework.container.base.BaseFloatContainer;
import com.ixtero.sdk.adapter.VoucherAdapter;
import com.ixtero.sdk.common.DeviceInfo;
import com.ixtero.sdk.common.ResourceIds;
import com.ixtero.sdk.common.entity.VoucherInfo;
import com.ixtero.sdk.decor.DividerDecoration;
import com.ixtero.sdk.login.CouponLoader;
import com.ixtero.sdk.ui2.ListFragment;

public class CouponListFragment extends ListFragment<CouponLoader, VoucherInfo> implements CouponLoader.CouponLoaderView, VoucherAdapter.VoucherClickListener {
    public static CouponListFragment newInstance() {
        return new CouponListFragment();
    }

    @Override
    public boolean isRefreshable() {
        return false;
    }

    @Override
    public void onReceive(VoucherInfo item) {
        // Stops when the fragment is not ready, so the container is not touched after the fragment
        // has gone.
        if (!isReady()) return;
        BaseFloatContainer baseFloatContainer = getContainerSupport().getFloatContainer();
        // The float container may have no dialog, so dismiss runs only when one exists.
        if (baseFloatContainer.getDialog() != null) {
            baseFloatContainer.getDialog().dismiss();
        }
    }

    @Override
    public View createHeaderView() {
        // Inflates with recyclerView as the parent so the layout params fit it, but does not
        // attach the view; the base list adds it.
        View headerView = LayoutInflater.from(getActivity()).inflate(ResourceIds.LayoutRes.view_empty, recyclerView, false);
        TextView textView = (TextView) headerView.findViewById(ResourceIds.IdRes.tv_empty_tip);
        textView.setText("暂无代金券");
        textView.setTextColor(getResources().getColor(ResourceIds.ColorRes.empty_text));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        return headerView;
    }

    @Override
    public RecyclerView.ItemDecoration createItemDecoration() {
        return new DividerDecoration(1,
                DeviceInfo.dpToPx(10),
                getResources().getColor(ResourceIds.ColorRes.divider));
    }

    @Override
    public VoucherAdapter createAdapter() {
        // An anonymous subclass changes only the action button's label and keeps all the base
        // binding.
        VoucherAdapter voucherAdapter = new VoucherAdapter() {
            @Override
            public void onBindViewHolder(VoucherViewHolder holder, int position) {
                // The base binding runs first so the fixed label set below overrides whatever it
                // wrote.
                super.onBindViewHolder(holder, position);
                View useView = holder.itemView.findViewById(ResourceIds.IdRes.actionButton);
                // The instanceof check skips rows where the id is missing or the view is not a
                // TextView.
                if (useView instanceof TextView) {
                    ((TextView) useView).setText("使用");
                }
            }
        };
        voucherAdapter.setClickListener(this);
        return voucherAdapter;
    }

    @Override
    public CouponLoader createPresenter() {
        // The second argument is passed through unchanged.
        return new CouponLoader(this, 1);
    }

    @Override
    public boolean onBackPressed() {
        // Returns true after finishing, so the back press counts as handled here.
        finish();
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitleRes(ResourceIds.StringRes.coupon_list_title);
        // The margins are applied only when the list sits in a FrameLayout, because only those
        // params are cast and edited.
        if (recyclerView != null && recyclerView.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) recyclerView.getLayoutParams();
            layoutParams.leftMargin = layoutParams.rightMargin = DeviceInfo.dpToPx(32);
            // The edited params are set again so that the new margins take effect in the layout.
            recyclerView.setLayoutParams(layoutParams);
        }
    }
}
