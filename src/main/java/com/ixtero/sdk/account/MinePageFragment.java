/*
 * Builds the account "mine" page: a profile card filled from the user session, a row of entry
 * shortcuts, and a three-column grid of feature tiles with red-point markers. onViewCreated binds
 * views, sets up the grid and then starts three async sources: the presenter's feature load,
 * red-point observation and the global config load. Each async callback checks isAlive() before
 * touching views. The config callback sets switch-account visibility and builds the entry list.
 * Tapping a tile stores its red-point version as seen before jumping to the tile's target. The
 * red-point listener registered in onViewCreated is removed in onDestroyView.
 */
package com.ixtero.sdk.account;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.SimpleTarget;
import com.ixtero.framework.base.BaseRecyclerAdapter;
import com.ixtero.sdk.adapter.FeatureAdapter;
import com.ixtero.sdk.bean.PageRequest;
import com.ixtero.sdk.bind.ConfirmDialog;
import com.ixtero.sdk.callback.ResultCallback;
import com.ixtero.sdk.channelselect.ChannelManager;
import com.ixtero.sdk.common.DeviceInfo;
import com.ixtero.sdk.common.DrawableUtil;
import com.ixtero.sdk.common.RedPointStore;
import com.ixtero.sdk.common.ResourceIds;
import com.ixtero.sdk.common.entity.FeatureInfo;
import com.ixtero.sdk.common.entity.JumpInfo;
import com.ixtero.sdk.common.entity.RedPointInfo;
import com.ixtero.sdk.common.entity.SdkGlobalConfigInfo;
import com.ixtero.sdk.common.entity.ServiceInfo;
import com.ixtero.sdk.config.AppJumpHelper;
import com.ixtero.sdk.config.ConfigManager;
import com.ixtero.sdk.config.GmtBoxHelper;
import com.ixtero.sdk.config.RedDotHelper;
import com.ixtero.sdk.container.ui.widget.MinePageEntryView;
import com.ixtero.sdk.core.ConfigStore;
import com.ixtero.sdk.decor.GridItemDecoration;
import com.ixtero.sdk.listener.DialogClickListener;
import com.ixtero.sdk.observable.ObservableValue;
import com.ixtero.sdk.api.BaseSDKContainer;
import com.ixtero.sdk.reward.FeatureListPresenter;
import com.ixtero.sdk.session.UserSession;
import com.ixtero.sdk.ui2.PresenterFragment;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Acts as its own click handler for header icons and feature tiles, as the presenter's view, and
 * as a red-point change listener.
 */
public class MinePageFragment extends PresenterFragment<FeatureListPresenter> implements
        View.OnClickListener,
        FeatureListPresenter.FeatureListView,
        BaseRecyclerAdapter.OnItemClickListener<FeatureInfo>,
        ObservableValue.ValueListener<Hashtable<Integer, RedPointInfo>> {
    /**
     * Action type that makes a feature tile open the box via GmtBoxHelper instead of the generic
     * jump helper.
     */
    public static int settingsType = 8;

    public View infoCard;
    public MinePageEntryView entryView;

    public ImageView avatarView;
    public TextView nameText;
    public ImageView badgeView;
    public TextView accountText;
    public ImageView switchAccountView;
    public ImageView settingsView;

    public View featureContainer;
    public RecyclerView featureList;

    public FeatureAdapter featureAdapter;

    /**
     * Opens the configured service URL in any app that handles ACTION_VIEW. It falls back to
     * openFallbackPage when there is no service info or URL, or when starting the activity throws,
     * for example when no app can handle the URI.
     */
    public final void openService() {
        ServiceInfo serviceInfo = ConfigStore.getInstance().getServiceInfo();
        if (serviceInfo == null || TextUtils.isEmpty(serviceInfo.getQiWeiUrl())) {
            openFallbackPage();
            return;
        }
        try {
            Intent startSdk = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(serviceInfo.getQiWeiUrl()));
            // NEW_TASK lets the view intent start in its own task.
            startSdk.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(startSdk);
        } catch (Exception e) {
            e.printStackTrace();
            openFallbackPage();
        }
    }

    public static MinePageFragment newInstance() {
        return new MinePageFragment();
    }

    @Override
    public FeatureListPresenter createPresenter() {
        return new FeatureListPresenter(this);
    }

    @Override
    public int getLayoutResId() {
        return ResourceIds.LayoutRes.fragment_mine;
    }

    /**
     * Order matters: views must be bound before initFeatureList uses featureList, and the adapter
     * must exist before the presenter can deliver features to onFeaturesLoaded.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        initFeatureList();
        presenter.loadFeatures();
        // Paired with stopObserving in onDestroyView, so red-point callbacks stop once the view is
        // gone.
        RedDotHelper.getInstance().observeRedPoints(this);
        AccountStore.refreshAccount();
    }

    @Override
    public void onDestroyView() {
        RedDotHelper.getInstance().stopObserving(this);
        super.onDestroyView();
    }

    public final void bindViews(View view) {
        infoCard = view.findViewById(ResourceIds.IdRes.info_card);
        entryView = view.findViewById(ResourceIds.IdRes.mine_entry_view);

        avatarView = view.findViewById(ResourceIds.IdRes.iv_avatar);
        nameText = view.findViewById(ResourceIds.IdRes.tv_nickname);
        badgeView = view.findViewById(ResourceIds.IdRes.iv_badge);
        accountText = view.findViewById(ResourceIds.IdRes.tv_account);
        switchAccountView = view.findViewById(ResourceIds.IdRes.iv_switch_account);
        settingsView = view.findViewById(ResourceIds.IdRes.iv_settings);

        featureContainer = view.findViewById(ResourceIds.IdRes.feature_container);
        featureList = view.findViewById(ResourceIds.IdRes.rv_features);

        // Both cards get the same rounded background, 10 dp corner radius in the card colour.
        infoCard.setBackground(DrawableUtil.createRoundRect(getResources()
                .getColor(ResourceIds.ColorRes.card_background), DeviceInfo.dpToPx(10)));
        entryView.setBackground(DrawableUtil.createRoundRect(getResources()
                .getColor(ResourceIds.ColorRes.card_background), DeviceInfo.dpToPx(10)));

        String avatar = UserSession.getAvatarUrl();
        if (!TextUtils.isEmpty(avatar)) {
            // Loading with the application context ties the request to the application lifecycle,
            // not this fragment. Each callback must therefore check isAlive() and the view before
            // drawing.
            Glide.with(getActivity().getApplicationContext())
                    .load(avatar).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource,
                                            Transition<? super Drawable> glideAnimation) {
                    if (!isFragmentActive(MinePageFragment.this) || getAvatarView(MinePageFragment.this) == null)
                        return;
                    getAvatarView(MinePageFragment.this).setImageDrawable(resource);
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    // On failure the avatar keeps its image and only gets the failure background
                    // colour.
                    if (!isFragmentAttached(MinePageFragment.this) || getAvatarView(MinePageFragment.this) == null)
                        return;
                    getAvatarView(MinePageFragment.this).setBackgroundColor(
                            getResources().getColor(ResourceIds.ColorRes.avatar_load_failed));
                }
            });
        }

        // Null session values are shown as empty text rather than the string "null".
        nameText.setText(UserSession.getNickname() == null ? "" : UserSession.getNickname());
        accountText.setText(String.format("账号:%s", UserSession.getAccountName() == null ? "" : UserSession.getAccountName()));
        // The badge shows only when the flag is exactly 1; any other value hides it.
        badgeView.setVisibility(UserSession.getBadgeFlag() == 1 ? View.VISIBLE : View.GONE);

        switchAccountView.setOnClickListener(this);
        settingsView.setOnClickListener(this);

        // Entries carry their kind in pageSize (1 to 4), as built by the config callback below.
        // Unknown kinds and null requests do nothing.
        entryView.setItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<PageRequest>() {
            @Override
            public void onItemClicked(int position, PageRequest pageRequest) {
                if (!isMenuActive(MinePageFragment.this) || pageRequest == null)
                    return;

                int pageSize = pageRequest.getPageSize();
                if (pageSize == 1) {
                    getContainerSupport().startFragmentByContainer(SubAccountFragment.newInstance());
                } else if (pageSize == 2) {
                    getContainerSupport().startFragmentByContainer(RechargeFragment.newInstance());
                } else if (pageSize == 3) {
                    openServiceFromEntry(MinePageFragment.this);
                } else if (pageSize == 4) {
                    openHomeFromEntry(MinePageFragment.this);
                }
            }
        });

        // The result may be null; each check below treats null as "nothing closed", so every entry
        // is shown and switch-account stays visible.
        ConfigManager.getInstance().loadGlobalConfig(String.valueOf(hashCode()),
                new ResultCallback<SdkGlobalConfigInfo>() {
                    @Override
                    public void onResult(SdkGlobalConfigInfo result) {
                        if (!isFeatureActive(MinePageFragment.this))
                            return;

                        // When the service login is active the switch-account icon is always
                        // hidden, whatever the config says.
                        if (ChannelManager.getInstance().isServiceLoggedIn()) {
                            getSwitchAccountView(MinePageFragment.this).setVisibility(View.GONE);
                        } else {
                            getSwitchAccountView(MinePageFragment.this).setVisibility(
                                    result != null && result.getIsSwitchAccountClose() == 1 ? View.GONE : View.VISIBLE);
                        }

                        // Entries are added in a fixed order, and a flag equal to 1 removes its
                        // entry. Example: sub-account flag 1, wallet flag 0, open-app flag 1 gives
                        // [wallet (2), customer service (3)]. Customer service has no flag and is
                        // always present.
                        ArrayList<PageRequest> requestList = new ArrayList<>();
                        if (result == null || result.getIsSubAccountLoginClose() != 1) {
                            requestList.add(new PageRequest.PageRequestBuilder()
                                    .pageNo(ResourceIds.DrawableRes.ic_sub_account)
                                    .keyword("小号管理")
                                    .pageSize(1)
                                    .build());
                        }
                        if (result == null || result.getIsWalletEntranceClose() != 1) {
                            requestList.add(new PageRequest.PageRequestBuilder()
                                    .pageNo(ResourceIds.DrawableRes.ic_wallet)
                                    .keyword("我的钱包")
                                    .pageSize(2)
                                    .build());
                        }
                        requestList.add(new PageRequest.PageRequestBuilder()
                                .pageNo(ResourceIds.DrawableRes.ic_customer_service)
                                .keyword("联系客服")
                                .pageSize(3)
                                .build());
                        if (result == null || result.getIsOpenAppClose() != 1) {
                            requestList.add(new PageRequest.PageRequestBuilder()
                                    .pageNo(ResourceIds.DrawableRes.ic_open_app)
                                    .keyword("打开APP")
                                    .pageSize(4)
                                    .build());
                        }
                        // Replaces the entry view's data with the list just built.
                        getEntryView(MinePageFragment.this).setDatas(requestList);
                    }
                });
    }

    /**
     * Three fixed columns, with the grid decoration given 7.5 dp and 10 dp spacing values.
     */
    public final void initFeatureList() {
        featureList.setHasFixedSize(false);
        // Turns off the grid's own nested scrolling on API 21 and up.
        if (Build.VERSION.SDK_INT >= 21)
            featureList.setNestedScrollingEnabled(false);
        featureList.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        featureList.addItemDecoration(new GridItemDecoration(DeviceInfo.dpToPx(7.5f),
                DeviceInfo.dpToPx(10)));
        featureAdapter = new FeatureAdapter();
        featureAdapter.setItemClickListener(this);
        featureList.setAdapter(featureAdapter);
    }

    @Override
    public void onClick(View v) {
        // Compares view identity, so only the two header icons bound in bindViews are handled
        // here.
        if (v == switchAccountView) {
            showSwitchAccountDialog();
        } else if (v == settingsView) {
            getContainerSupport().startFragmentByContainer(AccountMenuFragment.newInstance());
        }
    }

    /**
     * Falls back to a jump with only the type set, sent through jumpOrCheckAppBox.
     */
    public final void openFallbackPage() {
        JumpInfo jumpInfo = new JumpInfo();
        jumpInfo.setType(306);
        AppJumpHelper.jumpOrCheckAppBox(jumpInfo);
    }

    public static void openHomeFromEntry(MinePageFragment fragment) {
        fragment.openHome();
    }

    public final void openHome() {
        AppJumpHelper.jumpWithEmptyInfo();
    }

    /**
     * Logout runs only from the positive button, after the dialog is dismissed. It uses the
     * current activity, which must still be attached.
     */
    public final void showSwitchAccountDialog() {
        new ConfirmDialog.Builder(getActivity())
                .setMessage("切换账号")
                .setTitle("确认切换账号？")
                .setPositiveListener(new DialogClickListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        dialog.dismiss();
                        BaseSDKContainer.logout(getActivity());
                    }
                }).create().show();
    }

    public static void openServiceFromEntry(MinePageFragment fragment) {
        fragment.openService();
    }

    public static MinePageEntryView getEntryView(MinePageFragment fragment) {
        return fragment.entryView;
    }

    /**
     * isMenuActive, isFragmentAttached, isFeatureActive and isFragmentActive all return isAlive();
     * callbacks use them to skip work once the fragment is gone.
     */
    public static boolean isMenuActive(MinePageFragment fragment) {
        return fragment.isAlive();
    }

    public static boolean isFragmentAttached(MinePageFragment fragment) {
        return fragment.isAlive();
    }

    public static boolean isFeatureActive(MinePageFragment fragment) {
        return fragment.isAlive();
    }

    public static ImageView getSwitchAccountView(MinePageFragment fragment) {
        return fragment.switchAccountView;
    }

    public static ImageView getAvatarView(MinePageFragment fragment) {
        return fragment.avatarView;
    }

    public static boolean isFragmentActive(MinePageFragment fragment) {
        return fragment.isAlive();
    }

    /**
     * Both tables are ignored; every tile is rebound so each shows the current red-point state.
     */
    @Override
    public void onRedPointsChanged(Hashtable<Integer, RedPointInfo> oldValues,
                                   Hashtable<Integer, RedPointInfo> newValues) {
        if (!isFeatureActive(this))
            return;

        if (featureAdapter != null) {
            featureAdapter.notifyDataSetChanged();
        }
    }

    /**
     * addDatas appends, so a second delivery would add tiles after the first. A null or empty list
     * leaves the container's visibility untouched.
     */
    @Override
    public void onFeaturesLoaded(List<FeatureInfo> features) {
        if (!isFeatureActive(this))
            return;

        if (features != null && features.size() > 0) {
            featureContainer.setVisibility(View.VISIBLE);
            featureList.setVisibility(View.VISIBLE);
            featureAdapter.addDatas(features);
        }
    }

    @Override
    public void onItemClicked(int position, FeatureInfo item) {
        if (!isFeatureActive(this))
            return;

        if (item != null) {
            // Only tiles with a positive module id that currently have a red point are marked
            // seen. Storing the version lets a later, different version show again.
            if (item.getModuleId() > 0) {
                RedPointInfo currentRedPoint = RedDotHelper.getInstance()
                        .getRedPoint(item.getModuleId());
                if (currentRedPoint != null) {
                    // When no other tile still has an unseen red point, the red point stored under
                    // id 999 is also saved as seen and removed.
                    if (hasPendingRedPoint(item.getModuleId())) {
                        RedPointInfo allRedPoint = RedDotHelper.getInstance().getRedPoint(999);
                        if (allRedPoint != null) {
                            RedPointStore.getInstance().saveValue(allRedPoint.getModuleId(), allRedPoint.getVersion());
                            RedDotHelper.getInstance().removeRedPoint(allRedPoint.getModuleId());
                        }
                    }

                    RedPointStore.getInstance().saveValue(item.getModuleId(), currentRedPoint.getVersion());
                    RedDotHelper.getInstance().removeRedPoint(item.getModuleId());
                }
            }
            // Tiles without an action object only clear their red point.
            if (item.getActObj() != null) {
                if (item.getActObj().getType() == settingsType) {
                    GmtBoxHelper.getInstance().openBox();
                } else {
                    AppJumpHelper.jumpOrCheckAppBox(item.getActObj());
                }
            }
        }
    }

    // Returns false if another feature still shows a red point whose value has not been saved as seen
    public final boolean hasPendingRedPoint(int currentModuleId) {
        // With no tiles there is nothing pending, so this returns true.
        if (featureAdapter == null || featureAdapter.getItemCount() <= 0)
            return true;

        List<FeatureInfo> features = featureAdapter.getDatas();
        for (FeatureInfo feature : features) {
            // Skips the clicked tile itself, null tiles and tiles without a positive module id.
            if (feature == null || feature.getModuleId() <= 0 || feature.getModuleId() == currentModuleId)
                continue;

            RedPointInfo point = RedDotHelper.getInstance().getRedPoint(feature.getModuleId());
            // Only points with state 1 and a non-empty version count as showing.
            if (point == null || point.getState() != 1 || TextUtils.isEmpty(point.getVersion())) {
                continue;
            }

            String savedValue = RedPointStore.getInstance().getSavedValue(point.getModuleId());
            // Example: tiles 3 and 5, clicking 3; point 5 has state 1 and version "v2" but saved
            // "v1", so this returns false and the 999 point stays.
            if (TextUtils.isEmpty(savedValue) || !point.getVersion().equals(savedValue)) {
                return false;
            }
        }

        return true;
    }
}
