/*
 * Lists vouchers the user can claim, using a VoucherAdapter inside the shared ListFragment screen.
 * A header with a "received" entry that opens CouponListFragment sits above the list. Tapping a
 * voucher loads the global SDK config first. If that config requires a bound phone and none is
 * bound, the bind screen opens. Otherwise the voucher's jump info is followed, or the claim call
 * matching its type is made, and each successful claim refreshes the list.
 */
package com.ixtero.sdk.account;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtero.sdk.adapter.VoucherAdapter;
import com.ixtero.sdk.common.DeviceInfo;
import com.ixtero.sdk.common.DrawableUtil;
import com.ixtero.sdk.common.ResourceIds;
import com.ixtero.sdk.common.entity.SdkGlobalConfigInfo;
import com.ixtero.sdk.common.entity.VoucherInfo;
import com.ixtero.sdk.common.entity.VoucherInfoWrap;
import com.ixtero.sdk.config.AppJumpHelper;
import com.ixtero.sdk.config.ConfigManager;
import com.ixtero.sdk.decor.DividerDecoration;
import com.ixtero.sdk.reward.VoucherPresenter2;
import com.ixtero.sdk.session.UserSession;
import com.ixtero.sdk.ui2.ListFragment;

/**
 * 代金券列表
 */
public class VoucherListFragment extends ListFragment<VoucherPresenter2, VoucherInfoWrap> implements VoucherPresenter2.VoucherView, VoucherAdapter.VoucherClickListener {

    public VoucherListFragment() {
    }

    public static VoucherListFragment newInstance() {
        return new VoucherListFragment();
    }

    @Override
    public VoucherPresenter2 createPresenter() {
        return new VoucherPresenter2(this);
    }

    @Override
    public VoucherAdapter createAdapter() {
        // Registers this fragment as the adapter's click listener, so voucher taps reach
        // onReceive.
        VoucherAdapter adapter = new VoucherAdapter();
        adapter.setClickListener(this);
        return adapter;
    }

    @Override
    public View createHeaderView() {
        View headerView = LayoutInflater.from(getActivity()).inflate(ResourceIds.LayoutRes.emptyView, recyclerView, false);
        TextView tv = (TextView) headerView.findViewById(ResourceIds.IdRes.emptyText);
        tv.setText("暂无代金券");
        tv.setTextColor(getResources().getColor(ResourceIds.ColorRes.hintText));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        return headerView;
    }

    @Override
    public RecyclerView.ItemDecoration createItemDecoration() {
        return new DividerDecoration(LinearLayoutManager.VERTICAL, DeviceInfo.dpToPx(10), getResources().getColor(ResourceIds.ColorRes.listBackground));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates the header with container only to get layout params; it is not attached here
        // but added by wrapViews. Its button opens the received-coupons list.
        View headerView = inflater.inflate(ResourceIds.LayoutRes.voucherHeader, container, false);
        View btn = headerView.findViewById(ResourceIds.IdRes.receivedButton);
        btn.setBackground(DrawableUtil.createRoundRect(getResources().getColor(ResourceIds.ColorRes.entryBackground), DeviceInfo.dpToPx(10)));
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getContainerSupport().startFragmentByContainer(CouponListFragment.newInstance());
            }
        });
        TextView tv1 = headerView.findViewById(ResourceIds.IdRes.headerTitle);
        tv1.setText("已领取代金券");
        TextView tv2 = headerView.findViewById(ResourceIds.IdRes.headerSubtitle);
        tv2.setText("-可领取代金券-");

        // The margins are set after wrapping because LinearLayout.addView replaces layout params
        // of another type with LinearLayout.LayoutParams. Only after that does the instanceof
        // check pass and the 10dp side and 22.5dp top margins apply.
        View wrapLayout = wrapViews(container.getContext(), headerView, contentView);
        if (headerView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headerView.getLayoutParams();
            params.leftMargin = params.rightMargin = DeviceInfo.dpToPx(10);
            params.topMargin = DeviceInfo.dpToPx(22.5f);
            headerView.setLayoutParams(params);
        }
        return wrapLayout;
    }

    /**
     * Adds the given views to one full-size vertical LinearLayout in argument order, so the header
     * sits above the list content. A null array returns an empty layout.
     */
    public final View wrapViews(Context context, View... views) {
        LinearLayout layout = new LinearLayout(context);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        layout.setOrientation(LinearLayout.VERTICAL);

        if (views != null) {
            for (View view : views) {
                layout.addView(view);
            }
        }

        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts loading the first page as soon as the view exists, then gives the list 10dp side
        // margins when its parent is a FrameLayout.
        loadPage();

        if (recyclerView != null && recyclerView.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) recyclerView.getLayoutParams();
            params.leftMargin = params.rightMargin = DeviceInfo.dpToPx(10);
            recyclerView.setLayoutParams(params);
        }
    }

    @Override
    public boolean isRefreshable() {
        return false;
    }

    @Override
    public void onReceive(final VoucherInfo voucher) {
        if (isViewAlive() && voucher != null) {
            // Uses "onOptionClick_" followed by this fragment's hash code as the request tag. The
            // decision waits for the config result because it depends on a flag in that config.
            ConfigManager.getInstance().loadGlobalConfig(String.format("%s_%s", "onOptionClick", hashCode()), new ConfigManager.ConfigCallback() {
                @Override
                public void onComplete(boolean success, final SdkGlobalConfigInfo config, String msg) {
                    // Checks isViewAlive again because the config callback may arrive after the
                    // view is destroyed.
                    if (!isViewAlive()) return;

                    if (!success) {
                        showToast(VoucherListFragment.this, msg);
                    } else {
                        // When the config flag equals 1 and the session has no bound phone, the
                        // bind screen opens instead and the voucher is not claimed.
                        if (config != null && config.getBindPhoneBeforeReceiveGiftCodeOrCoupon() == 1 && TextUtils.isEmpty(UserSession.getBindPhone())) {
                            // 绑定手机号
                            getContainerSupport().startFragmentByContainer(BindAccountFragment.newInstance());
                        } else {
                            // Jump info takes precedence. Without it, a VoucherInfoWrap of type 1,
                            // 2 or 3 is claimed as a coupon, ticket or box using its coupon id as
                            // a string. Any other type, or a voucher that is not a wrap, does
                            // nothing.
                            if (voucher.getJumpInfo2() != null) {
                                AppJumpHelper.jumpOrCheckAppBox(voucher.getJumpInfo2());
                            } else if (voucher instanceof VoucherInfoWrap) {
                                int type = ((VoucherInfoWrap) voucher).getVoucherType();
                                if (type == 1) {
                                    presenter.claimCoupon(String.valueOf(voucher.getCouponId()));
                                } else if (type == 2) {
                                    presenter.claimTicket(String.valueOf(voucher.getCouponId()));
                                } else if (type == 3) {
                                    presenter.claimBox(String.valueOf(voucher.getCouponId()));
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    public static void showToast(VoucherListFragment fragment, String msg) {
        fragment.showToastText(msg);
    }

    @Override
    public void onClaimed(String couponId) {
        if (!isViewAlive()) return;

        // Reloads the list after each claim so its state shows the claimed voucher.
        presenter.refresh();
    }
}
