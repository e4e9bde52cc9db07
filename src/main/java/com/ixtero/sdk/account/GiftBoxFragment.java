/*
 * Shows the user's box gifts as a list. BoxGiftPresenter supplies the data, and the ListFragment
 * base assembles the RecyclerView from the adapter, header view and divider created here. Tapping
 * a gift whose state is 2 copies its code to the clipboard; taps on gifts in other states do
 * nothing. Refreshing is turned off through isRefreshable. After the base view exists, the list
 * gets 32 dp side margins.
 */
package com.ixtero.sdk.account;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtero.sdk.adapter.GiftAdapter;
import com.ixtero.sdk.common.AppUtil;
import com.ixtero.sdk.common.DeviceInfo;
import com.ixtero.sdk.common.ResourceIds;
import com.ixtero.sdk.common.entity.BoxGiftInfo;
import com.ixtero.sdk.common.entity.GiftInfo;
import com.ixtero.sdk.decor.DividerDecoration;
import com.ixtero.sdk.reward.BoxGiftPresenter;
import com.ixtero.sdk.ui2.ListFragment;

/**
 * 礼包码界面
 */
public class GiftBoxFragment extends ListFragment<BoxGiftPresenter, BoxGiftInfo> implements BoxGiftPresenter.BoxGiftView, GiftAdapter.GiftClickListener {

    public static GiftBoxFragment newInstance() {
        return new GiftBoxFragment();
    }

    @Override
    public BoxGiftPresenter createPresenter() {
        return new BoxGiftPresenter(this);
    }

    @Override
    public void onGiftClick(GiftInfo info) {
        // Taps are ignored while isActive() is false, so no clipboard write or toast happens then.
        if (!isActive()) return;

        // 状态 2 时复制礼包码
        if (info != null && info.getState() == 2) {
            AppUtil.copyToClipboard(info.getGiftCode());
            showToastRes(ResourceIds.StringRes.giftCodeCopied);
        }
    }

    @Override
    public View createHeaderView() {
        // Inflated against recyclerView with attachToRoot false: the list parent supplies layout
        // params, but the view is not added to it here.
        View headerContainer = LayoutInflater.from(getActivity()).inflate(ResourceIds.LayoutRes.emptyView, recyclerView, false);
        TextView textTips = headerContainer.findViewById(ResourceIds.IdRes.emptyText);
        textTips.setText("暂无我的礼包码");
        textTips.setTextColor(getResources().getColor(ResourceIds.ColorRes.emptyTextColor));
        textTips.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        return headerContainer;
    }

    @Override
    public RecyclerView.ItemDecoration createItemDecoration() {
        // The divider is built from a 10 dp dimension and the divider color resource.
        return new DividerDecoration(1, DeviceInfo.dpToPx(10), getResources().getColor(ResourceIds.ColorRes.dividerColor));
    }

    @Override
    public GiftAdapter createAdapter() {
        GiftAdapter adapter = new GiftAdapter();
        // The adapter reports taps back to onGiftClick.
        adapter.setClickListener(this);
        return adapter;
    }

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
        setTitleRes(ResourceIds.StringRes.myGiftTitle);

        // Margins are applied only when the list sits in a FrameLayout; with any other parent type
        // the cast would fail, so the list is left unchanged.
        if (recyclerView != null && recyclerView.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) recyclerView.getLayoutParams();
            layoutParams.leftMargin = layoutParams.rightMargin = DeviceInfo.dpToPx(32);
            // Setting the params again asks the view to relayout with the new margins.
            recyclerView.setLayoutParams(layoutParams);
        }
    }
}
