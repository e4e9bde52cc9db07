/*
 * Lists the user's vouchers for an amount passed in through the arguments and lets the user pick
 * one to return. VoucherLoader loads the list for that amount, and the adapter styles each row's
 * action button by whether the voucher can be used. Choosing a usable voucher puts it in the
 * result and closes the screen; unusable ones are ignored.
 */
package com.ixtero.sdk.account;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtero.sdk.adapter.VoucherAdapter;
import com.ixtero.sdk.common.DeviceInfo;
import com.ixtero.sdk.common.DrawableUtil;
import com.ixtero.sdk.common.ResourceIds;
import com.ixtero.sdk.common.entity.VoucherInfo;
import com.ixtero.sdk.decor.DividerDecoration;
import com.ixtero.sdk.login.VoucherLoader;
import com.ixtero.sdk.ui2.ListFragment;

public class VoucherSelectFragment extends ListFragment<VoucherLoader, VoucherInfo> implements VoucherLoader.VoucherLoaderView, VoucherAdapter.VoucherClickListener {
    public VoucherSelectFragment() {
    }

    /**
     * The amount is stored in the arguments so that createPresenter can pass it to the loader.
     */
    public static VoucherSelectFragment newInstance(int money) {
        VoucherSelectFragment fragment = new VoucherSelectFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("money", money);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View createHeaderView() {
        // The header says there are no vouchers and is inflated without attaching, for the list to
        // add.
        View headerView = LayoutInflater.from(getActivity()).inflate(ResourceIds.LayoutRes.r0, recyclerView, false);
        TextView textView = (TextView) headerView.findViewById(ResourceIds.IdRes.S0);
        textView.setText("暂无代金券");
        textView.setTextColor(getResources().getColor(ResourceIds.ColorRes.k));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        return headerView;
    }

    @Override
    public RecyclerView.ItemDecoration createItemDecoration() {
        return new DividerDecoration(DividerItemDecoration.VERTICAL, DeviceInfo.dpToPx(10), getResources().getColor(ResourceIds.ColorRes.t));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitleRes(ResourceIds.StringRes.Q);
        if (recyclerView != null) {
            // Side margins of 32dp apply only when the list's layout params are FrameLayout ones.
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
    public VoucherAdapter createAdapter() {
        VoucherAdapter adapter = new VoucherAdapter() {
            @Override
            public void onBindViewHolder(VoucherViewHolder holder, int position) {
                // The base binding runs first; this override then restyles the action button it
                // produced.
                super.onBindViewHolder(holder, position);
                View view = holder.itemView.findViewById(ResourceIds.IdRes.actionButton);
                VoucherInfo voucherInfo = getDataAtIndex(position);
                // Rows whose item has no voucher, or no TextView action button, keep the base
                // styling.
                if (view instanceof TextView && voucherInfo != null) {
                    TextView textView = (TextView) view;
                    textView.setText(voucherInfo.getCanuse() == 1 ? "使用" : "不可用");
                    textView.setTextColor(voucherInfo.getCanuse() == 1 ? holder.itemView.getResources().getColor(ResourceIds.ColorRes.v) : holder.itemView.getResources().getColor(ResourceIds.ColorRes.p));
                    // A usable voucher (canuse 1) gets a solid fill in color p; any other value
                    // gets a 0.5dp outline in color p over color t, matching the "不可用" label.
                    if (voucherInfo.getCanuse() == 1) {
                        view.setBackground(DrawableUtil.createRoundRect(holder.itemView.getResources().getColor(ResourceIds.ColorRes.p), DeviceInfo.dpToPx(10)));
                    } else {
                        view.setBackground(DrawableUtil.createStrokeRoundRect(holder.itemView.getResources().getColor(ResourceIds.ColorRes.t), DeviceInfo.dpToPx(10), DeviceInfo.dpToPx(0.5f), holder.itemView.getResources().getColor(ResourceIds.ColorRes.p)));
                    }
                }
            }
        };
        // The fragment itself receives voucher clicks.
        adapter.setClickListener(this);
        return adapter;
    }

    @Override
    public VoucherLoader createPresenter() {
        // With no arguments the loader is created with an amount of 0.
        int loadMoney = 0;
        if (getArguments() != null) {
            loadMoney = getArguments().getInt("money");
        }
        return new VoucherLoader(this, loadMoney);
    }

    @Override
    public boolean onBackPressed() {
        finish();
        return true;
    }

    @Override
    public void onReceive(VoucherInfo voucherInfo) {
        if (!isViewAlive())return;

        // Only a voucher with canuse 1 is returned; null or unusable vouchers leave the screen
        // open.
        if (voucherInfo != null && voucherInfo.getCanuse() == 1) {
            Intent intent = new Intent();
            // putExtra with an object compiles only for Parcelable or Serializable types, so
            // VoucherInfo goes back through the Intent under "voucherInfo".
            intent.putExtra("voucherInfo", voucherInfo);
            setResult(intent);
            finish();
        }
    }

}
