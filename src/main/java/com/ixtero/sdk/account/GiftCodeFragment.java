/*
 * Shows a list of gift codes loaded by GiftPresenter2, under two entry cards that are stacked
 * above the list in one vertical column. onCreateView builds the column. onViewCreated starts the
 * first page load and asks the presenter for the official-account code, and the presenter answers
 * through onGiftLoaded and onWeChatGiftCodeLoaded. Item clicks come back from GiftAdapter to
 * onGiftClick, which copies a code or starts a claim, depending on the gift's state. The card
 * fields are shared between view creation and the later callbacks, which change their visibility,
 * click handler and margins.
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

import com.ixtero.sdk.adapter.GiftAdapter;
import com.ixtero.sdk.bind.QrCodeDialog;
import com.ixtero.sdk.common.entity.GiftInfo;
import com.ixtero.sdk.common.entity.SdkGlobalConfigInfo;
import com.ixtero.sdk.common.entity.WeChatGiftCodeInfo;
import com.ixtero.sdk.config.AppJumpHelper;
import com.ixtero.sdk.config.ConfigManager;
import com.ixtero.sdk.decor.DividerDecoration;
import com.ixtero.sdk.reward.GiftPresenter2;
import com.ixtero.sdk.ui2.ListFragment;
import com.ixtero.sdk.session.UserSession;
import com.ixtero.sdk.common.AppUtil;
import com.ixtero.sdk.common.DeviceInfo;
import com.ixtero.sdk.common.DrawableUtil;
import com.ixtero.sdk.common.ResourceIds;

public class GiftCodeFragment extends ListFragment<GiftPresenter2, GiftInfo> implements GiftPresenter2.GiftView, GiftAdapter.GiftClickListener {

    /**
     * Kept as fields because onWeChatGiftCodeLoaded later shows this card, sets the button's click
     * handler and moves the top gap onto it.
     */
    public View officialCodeCard;
    public View officialCodeButton;
    /**
     * The later callback takes this card's top gap away once the official card becomes visible.
     */
    public View claimedCodeCard;

    public static GiftCodeFragment newInstance() {
        GiftCodeFragment fragment = new GiftCodeFragment();
        return fragment;
    }

    @Override
    public View createHeaderView() {
        // Inflating with recyclerView as parent but attachToRoot false gives the view layout
        // params without adding it anywhere.
        View itemView = LayoutInflater.from(getActivity()).inflate(ResourceIds.LayoutRes.emptyView, recyclerView, false);
        TextView tvTip = itemView.findViewById(ResourceIds.IdRes.emptyText);
        tvTip.setText("暂无礼包码");
        tvTip.setTextColor(getResources().getColor(ResourceIds.ColorRes.tipText));
        tvTip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);
        return itemView;
    }

    @Override
    public boolean isRefreshable() {
        return false;
    }

    @Override
    public RecyclerView.ItemDecoration createItemDecoration() {
        // Rows are separated by a 10dp divider drawn in the divider colour.
        return new DividerDecoration(LinearLayoutManager.VERTICAL, DeviceInfo.dpToPx(10.0F), getResources().getColor(ResourceIds.ColorRes.divider));
    }

    @Override
    public GiftAdapter createAdapter() {
        GiftAdapter adapter = new GiftAdapter();
        // Clicks on list items come back to onGiftClick.
        adapter.setClickListener(this);
        return adapter;
    }

    @Override
    public GiftPresenter2 createPresenter() {
        // The presenter gets this fragment as its GiftView, so its results arrive in the callback
        // methods below.
        return new GiftPresenter2(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass builds the list view first; it ends up as the last child of the wrapper
        // column.
        View superView = super.onCreateView(inflater, container, savedInstanceState);
        // Inflated against container only to get layout params; wrapViews attaches it, so it must
        // stay unattached here.
        officialCodeCard = inflater.inflate(ResourceIds.LayoutRes.entryCard, container, false);
        officialCodeButton = officialCodeCard.findViewById(ResourceIds.IdRes.entryButton);
        officialCodeButton.setBackground(DrawableUtil.createRoundRect(getResources().getColor(ResourceIds.ColorRes.cardBackground), DeviceInfo.dpToPx(10.0F)));
        TextView tvCodeTitle = officialCodeCard.findViewById(ResourceIds.IdRes.entryTitle);
        tvCodeTitle.setText("公众号礼包码");
        TextView tvCodeContent = officialCodeCard.findViewById(ResourceIds.IdRes.entryAction);
        tvCodeContent.setText("查看详情");
        View giftLogoView = officialCodeCard.findViewById(ResourceIds.IdRes.entryTip);
        // Only the claimed card shows a tip, so the tip view is removed from the layout on the
        // official card.
        giftLogoView.setVisibility(View.GONE);
        // Stays GONE until onWeChatGiftCodeLoaded receives an account name, a QR URL and a gift
        // text that are all non-empty.
        officialCodeCard.setVisibility(View.GONE);

        claimedCodeCard = inflater.inflate(ResourceIds.LayoutRes.entryCard, container, false);
        View claimedCodeButton = claimedCodeCard.findViewById(ResourceIds.IdRes.entryButton);
        claimedCodeButton.setBackground(DrawableUtil.createRoundRect(getResources().getColor(ResourceIds.ColorRes.cardBackground), DeviceInfo.dpToPx(10.0F)));
        claimedCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the claimed-codes screen inside the same container, not as a new activity.
                getContainerSupport().startFragmentByContainer(GiftBoxFragment.newInstance());
            }
        });

        TextView claimedTitle = claimedCodeCard.findViewById(ResourceIds.IdRes.entryTitle);
        claimedTitle.setText("已领取礼包码");

        TextView claimedTip = claimedCodeCard.findViewById(ResourceIds.IdRes.entryTip);
        claimedTip.setText("-可领取礼包码-");

        // Top-to-bottom order is official card, claimed card, list. Margins are set after wrapping
        // because LinearLayout.addView converts params it does not accept into
        // LinearLayout.LayoutParams, and the instanceof checks below rely on that conversion.
        View finalView = wrapViews(container.getContext(), officialCodeCard, claimedCodeCard, superView);
        if (officialCodeCard.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) officialCodeCard.getLayoutParams();
            layoutParams.leftMargin = layoutParams.rightMargin = DeviceInfo.dpToPx(10.0F);
            officialCodeCard.setLayoutParams(layoutParams);
        }
        if (claimedCodeCard.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) claimedCodeCard.getLayoutParams();
            layoutParams.leftMargin = layoutParams.rightMargin = DeviceInfo.dpToPx(10.0F);
            // While the official card is hidden, the claimed card carries the 22.5dp top gap;
            // onWeChatGiftCodeLoaded moves the gap to the official card so it stays at the top of
            // the column.
            layoutParams.topMargin = DeviceInfo.dpToPx(22.5f);
            claimedCodeCard.setLayoutParams(layoutParams);
        }

        return finalView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // loadPage starts the first list request. The side margins below apply only when the list
        // sits in a FrameLayout, which is the only case where its params are
        // FrameLayout.LayoutParams.
        loadPage();
        if (recyclerView != null && recyclerView.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) recyclerView.getLayoutParams();
            layoutParams.leftMargin = layoutParams.rightMargin = DeviceInfo.dpToPx(10.0F);
            recyclerView.setLayoutParams(layoutParams);
        }

        // Asynchronous request; its result is delivered to onWeChatGiftCodeLoaded.
        presenter.fetchWeChatGiftCode();
    }

    @Override
    public void onGiftLoaded(GiftInfo info) {
        // Presenter callbacks can arrive after the view is gone, so they are dropped then.
        if (!isViewActive()) {
            return;
        }
        if (info != null && adapter instanceof GiftAdapter) {
            // The updated gift replaces the adapter entry with the same id, and then the whole
            // list is redrawn.
            int position = adapter.getIndexById(info.getId());
            ((GiftAdapter) adapter).updateData(position, info);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onGiftClick(GiftInfo info) {
        if (!isViewActive()) {
            return;
        }
        if (info != null) {
            // State 2 has a code ready to copy, and state 1 starts a claim; any other state makes
            // the click do nothing.
            if (info.getState() == 2) {
                AppUtil.copyToClipboard(info.getGiftCode());
                showToastRes(ResourceIds.StringRes.codeCopied);
            } else if (info.getState() == 1) {
                //是否在手机端未绑定手机前禁止领取礼包码
                ConfigManager.getInstance().loadGlobalConfig(String.format("%s_%s", "onOptionClick", hashCode()), new ConfigManager.ConfigCallback() {

                    @Override
                    public void onComplete(boolean isSuccess, SdkGlobalConfigInfo configInfo, String message) {
                        if (!isViewActive()) {
                            return;
                        }
                        // If the config load fails, the server message is shown and no claim is
                        // made.
                        if (!isSuccess) {
                            showToastText(message);
                            return;
                        }
                        if (configInfo != null) {
                            // A flag of 1 together with an empty bound phone sends the user to
                            // BindAccountFragment instead of claiming. A null config skips this
                            // check and goes on to claim.
                            if (configInfo.getBindPhoneBeforeReceiveGiftCodeOrCoupon() == 1) {
                                String bindPhone = UserSession.getBindPhone();
                                if (TextUtils.isEmpty(bindPhone)) {
                                    getContainerSupport().startFragmentByContainer(BindAccountFragment.newInstance());
                                    return;
                                }
                            }
                        }
                        // The state is checked again after the asynchronous config load before
                        // acting on the gift.
                        if (info.getState() == 1) {
                            if (!TextUtils.isEmpty(info.getId())) {
                                // A gift that carries jump info is handed to AppJumpHelper;
                                // otherwise the presenter sends a claim request with the gift id.
                                if (info.getJumpInfo() != null) {
                                    AppJumpHelper.jumpOrCheckAppBox(info.getJumpInfo());
                                } else {
                                    presenter.claimGiftCode(info.getId());
                                }
                            } else {
                                showToastText("未获取到礼包id");
                            }
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onWeChatGiftCodeLoaded(final WeChatGiftCodeInfo codeInfo) {
        if (!isViewActive()) {
            return;
        }
        // All three fields must be non-empty, or the card stays hidden and has no click handler.
        if (codeInfo != null
                && !TextUtils.isEmpty(codeInfo.getAccountName())
                && !TextUtils.isEmpty(codeInfo.getQrCodeUrl())
                && !TextUtils.isEmpty(codeInfo.getGiftCodeText())) {
            officialCodeCard.setVisibility(View.VISIBLE);
            // The listener captures this codeInfo, so a later call replaces it with the newer
            // data.
            officialCodeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new QrCodeDialog.Builder(getActivity())
                            .setScanHint(codeInfo.getAccountName())
                            .setQrContent(codeInfo.getQrCodeUrl())
                            .setAddHint(codeInfo.getGiftCodeText())
                            .build()
                            .show();
                }
            });
            // Moves the 22.5dp top gap from the claimed card to the official card, which is now
            // the topmost visible card.
            if (officialCodeCard.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) officialCodeCard.getLayoutParams();
                layoutParams.topMargin = DeviceInfo.dpToPx(22.5f);
                officialCodeCard.setLayoutParams(layoutParams);
            }
            if (claimedCodeCard.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) claimedCodeCard.getLayoutParams();
                layoutParams.topMargin = 0;
                claimedCodeCard.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Builds a MATCH_PARENT vertical LinearLayout and adds the views in the given order; a null
     * array gives an empty layout. addView throws IllegalStateException for a view that already
     * has a parent, so callers pass views inflated without attaching them.
     */
    public final View wrapViews(Context context, View... views) {
        LinearLayout rootView = new LinearLayout(context);
        rootView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        rootView.setOrientation(LinearLayout.VERTICAL);
        if (views != null) {
            for (View view : views) {
                rootView.addView(view);
            }
        }
        return rootView;
    }
}
