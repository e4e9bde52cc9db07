/*
 * Builds the user center screen: a header with avatar, bound role and coin count, bind-status
 * badges, and a three-column grid of withdrawal amounts from the global config. Header values come
 * from UserSession and RedState when the view is created. Later, the role bind dialog rewrites
 * them together with the cached role fields that the copy button puts on the clipboard. Picking a
 * grid cell stores its string in selectedItemId, which withdraw() sends in a background pay-URL
 * request whose result opens as a view intent. Async callbacks check isFragmentActive before
 * touching views, and the red-point observer registered in onViewCreated is removed in
 * onDestroyView.
 */
package com.ixtero.sdk.account;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.SimpleTarget;
import com.ixtero.framework.base.BasePresenter;
import com.ixtero.framework.base.BaseRecyclerAdapter;
import com.ixtero.framework.utils.ToastUtil;
import com.ixtero.sdk.bean.ResultInfo;
import com.ixtero.sdk.bind.ContentDialog;
import com.ixtero.sdk.bind.MessageDialog;
import com.ixtero.sdk.bind.RoleBindDialog;
import com.ixtero.sdk.adapter.SelectableItemAdapter;
import com.ixtero.sdk.api3.PayUrlRequest;
import com.ixtero.sdk.callback.ResultCallback;
import com.ixtero.sdk.common.entity.RedBindRoleInfo;
import com.ixtero.sdk.common.entity.RedPointInfo;
import com.ixtero.sdk.common.entity.SdkGlobalConfigInfo;
import com.ixtero.sdk.config.AsyncTaskHelper;
import com.ixtero.sdk.config.ConfigManager;
import com.ixtero.sdk.config.RedDotHelper;
import com.ixtero.sdk.core.ConfigStore;
import com.ixtero.sdk.core.RedState;
import com.ixtero.sdk.decor.GridItemDecoration;
import com.ixtero.sdk.listener.DialogClickListener;
import com.ixtero.sdk.observable.ObservableValue;
import com.ixtero.sdk.session.UserSession;
import com.ixtero.sdk.ui2.ViewStateFragment;
import com.ixtero.sdk.common.AppUtil;
import com.ixtero.sdk.common.DeviceInfo;
import com.ixtero.sdk.common.DrawableUtil;
import com.ixtero.sdk.common.ResourceIds.ColorRes;
import com.ixtero.sdk.common.ResourceIds.DrawableRes;
import com.ixtero.sdk.common.ResourceIds.IdRes;
import com.ixtero.sdk.common.ResourceIds.LayoutRes;
import com.ixtero.sdk.common.ResourceIds.StringResIds;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class UserCenterFragment extends ViewStateFragment<BasePresenter<?>>
        implements View.OnClickListener, BaseRecyclerAdapter.OnItemClickListener<ResultInfo>,
        ObservableValue.ValueListener<Hashtable<Integer, RedPointInfo>>,
        SelectableItemAdapter.OnItemSelectedListener {
    public ImageView avatarView;
    public TextView roleNameView;
    public TextView roleDetailView;
    public TextView roleInfoView;
    public TextView coinCountView;
    public TextView bindRoleButton;
    public ImageView helpIcon;
    public ImageView copyButton;
    public ImageView withdrawButton;
    public ImageView vipIconOne;
    public ImageView bannerView;
    public ImageView badgeOne;
    public ImageView badgeTwo;
    public RelativeLayout vipLayout;
    public LinearLayout toolbarLayout;
    public LinearLayout orderLayout;
    public RecyclerView gridList;
    public RelativeLayout wechatBindLayout;
    public SelectableItemAdapter gridAdapter;
    /**
     * Holds the data string of the grid cell last clicked or selected. withdraw() refuses to run
     * while it is null or empty.
     */
    public String selectedItemId;
    /**
     * roleName, roleId and roleExtra are filled from RedState in initViews or from the role bind
     * dialog, and the copy button reads them.
     */
    public String roleName;
    public String roleId;
    public String roleExtra;

    public static UserCenterFragment newInstance() {
        return new UserCenterFragment();
    }

    @Override
    public BasePresenter<?> createPresenter() {
        // A plain presenter is used; this screen does its own loading through ConfigManager and
        // AsyncTaskHelper.
        return new BasePresenter<>(this);
    }

    /**
     * Must run after initViews, because gridList is bound there.
     */
    public final void initRecyclerView(){
        gridList.setHasFixedSize(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // With nested scrolling off on API 21 and above, the grid does not take part in nested
            // scrolling with its scrolling parent.
            gridList.setNestedScrollingEnabled(false);
        }

        gridList.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // The decoration receives 7.5dp and 20dp converted to pixels for the spacing between
        // cells.
        gridList.addItemDecoration(new GridItemDecoration(DeviceInfo.dpToPx(7.5f), DeviceInfo.dpToPx(20f)));

        gridAdapter = new SelectableItemAdapter();
        gridAdapter.setListener(this);
        gridList.setAdapter(gridAdapter);

        // The key comes from this fragment's hashCode, so it is the same key as the config load in
        // initViews.
        ConfigManager.getInstance().loadGlobalConfig(String.valueOf(hashCode()), new ResultCallback<SdkGlobalConfigInfo>() {
            @Override
            public void onResult(SdkGlobalConfigInfo data) {
                // The config may arrive after the view is gone, so nothing is touched then.
                if (!isFragmentActive()) {
                    return;
                }

                ArrayList<ResultInfo> withdrawAmountList = new ArrayList<>();
                List<String> datas = data.getRedWithdraw();
                for (int i = 0; i < datas.size(); i++) {
                    String itemText = datas.get(i);
                    // Each amount string becomes one cell carrying that string as both data and
                    // extra; a config list of two strings yields two cells, and the data part is
                    // what selection later copies into selectedItemId.
                    ResultInfo amount = new ResultInfo.ResultInfoBuilder()
                            .data(itemText)
                            .extra(itemText)
                            .build();
                    withdrawAmountList.add(amount);
                }

                // The grid is made visible only when at least one amount arrived; otherwise its
                // visibility is left as the layout set it.
                if (withdrawAmountList.size() > 0) {
                    gridList.setVisibility(View.VISIBLE);

                    gridAdapter.addDatas(withdrawAmountList);
                }
            }
        });
    }

    public final void withdraw() {
        // Nothing is requested until a cell has been picked; until then only a toast is shown.
        if (selectedItemId == null || selectedItemId.length() == 0) {
            showToastRes(StringResIds.noPayUrl);
            return;
        }

        // The pay-URL request runs on the background side of AsyncTaskHelper, and its result is
        // handed to the callback below.
        AsyncTaskHelper.executeTask(new AsyncTaskHelper.BackgroundTask<PayUrlRequest>() {
            @Override
            public PayUrlRequest run() {
                return new PayUrlRequest().requestPayUrl(selectedItemId);
            }
        }, new AsyncTaskHelper.ResultCallback<PayUrlRequest>() {
            @Override
            public void onResult(PayUrlRequest data) {
                // On success, the returned URL is opened with ACTION_VIEW. Any exception from
                // parsing it or starting the activity, such as no app handling the URL, shows a
                // toast instead. On failure, the server message is shown.
                if (data.isSuccess()) {
                    String message = data.getPayUrl();

                    try {
                        Intent intent = new Intent();

                        intent.setAction(Intent.ACTION_VIEW);

                        Uri contentUrl = Uri.parse(message);
                        intent.setData(contentUrl);
                        getActivity().startActivity(intent);
                    } catch (Exception e) {
                        ToastUtil.show("未安装微信应用");
                    }
                } else {
                    ToastUtil.show("提现操作失败：" + data.getMessage());
                }
            }
        });
    }

    public final void showRoleBindDialog() {
        // The dialog opens in UNBOUND_MODE when RedState reports role binding as enabled and in
        // BOUND_MODE otherwise.
        new RoleBindDialog.Builder(getActivity()).setMode(RedState.getInstance().isBindRoleEnabled() ? RoleBindDialog.UNBOUND_MODE : RoleBindDialog.BOUND_MODE)
                .setCallback(new RoleBindDialog.Callback() {
                    @Override
                    public void onBound(String roleName, String roleDetail, String roleInfo,
                                        String extra, String gameId) {
                        // The name row shows the session nickname rather than the bound role name;
                        // the role name is kept in the field below for copying.
                        roleNameView.setText(UserSession.getNickName() != null ? UserSession.getNickName() : "");
                        roleDetailView.setText(roleDetail);
                        roleInfoView.setText(roleInfo);

                        // The fields are qualified with the outer class because the callback
                        // parameters share their names.
                        UserCenterFragment.this.roleName = roleName;
                        UserCenterFragment.this.roleExtra = extra;
                        UserCenterFragment.this.roleId = gameId;
                    }

                    @Override
                    public void onUnbound() {
                        roleNameView.setText("暂无绑定角色");

                        roleDetailView.setText("");
                        roleInfoView.setText("");
                    }

                    @Override
                    public void onFailed() {
                        // ignore.
                    }
                }).build().show();
    }

    public final void showBindWechatDialog() {
        // Confirming dismisses the dialog first and then opens the configured bind URL with
        // ACTION_VIEW, falling back to a toast if that throws.
        new MessageDialog.Builder(getActivity())
                .setTipText("")
                .setContentText("提现需要绑定微信，是否跳转绑定？")
                .setConfirmText("")
                .setConfirmListener(new DialogClickListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        dialog.dismiss();

                        String message = ConfigStore.getInstance().getWxBindUserUrl();

                        try {
                            Intent intent = new Intent();

                            intent.setAction(Intent.ACTION_VIEW);

                            Uri contentUrl = Uri.parse(message);
                            intent.setData(contentUrl);
                            getActivity().startActivity(intent);
                        } catch (Exception e) {
                            ToastUtil.show("未安装微信应用");
                        }
                    }
                }).build().show();
    }

    public final void showTipDialog() {
        String tipText = ConfigStore.getInstance().getRedActivityPact();

        // The dialog is shown only when the config holds non-empty activity text; otherwise the
        // click does nothing.
        if (!TextUtils.isEmpty(tipText)) {
            new ContentDialog.Builder(getActivity())
                    .setContentUrl("")
                    .setMessage(tipText)
                    .setGravity(Gravity.START)
                    .setTitleSize(12f)
                    .setIconRes(android.graphics.Color.parseColor(""))
                    .setTitleColor(Color.parseColor(""))
                    .setContentColor(Color.parseColor(""))
                    .setTitle("")
                    .setPadding(DeviceInfo.dpToPx(46f), 0, DeviceInfo.dpToPx(46f), 0)
                    .build().show();
        }
    }

    @Override
    public int getLayoutResId() {
        return LayoutRes.userCenter;
    }

    @Override
    public void onClick(View v) {
        // Clicks are dispatched by comparing the clicked view's identity against each bound field.
        if (v == helpIcon) {
            showTipDialog();
        } else if (v == bindRoleButton) {
            startFragment(RedBindFragment.newInstance());
        } else if (v == vipLayout) {
            startFragment(ClaimRecordFragment.newInstance());
        } else if (v == copyButton) {
            // Blank fields are replaced by empty strings before everything is joined into a single
            // clipboard string.
            String roleName = TextUtils.isEmpty(this.roleName) ? "" : this.roleName;
            String roleExtra = TextUtils.isEmpty(this.roleExtra) ? "" : this.roleExtra;
            String roleId = TextUtils.isEmpty(this.roleId) ? "" : this.roleId;
            String roleInfo = TextUtils.isEmpty(roleDetailView.getText()) ? "" : (String) roleDetailView.getText();

            AppUtil.copyToClipboard("" + UserSession.getNickName() + ""
                    + roleId + "" + roleExtra + "" + roleName + ""
                    + roleInfo);

            showToastRes(StringResIds.copySuccess);
        } else if (v == wechatBindLayout) {
            showBindWechatDialog();
        } else if (v == withdrawButton) {
            withdraw();
        } else if (v == avatarView) {
            showRoleBindDialog();
        } else if (v == roleNameView) {
            showRoleBindDialog();
        }

        // Runs for every click; views that are not inside a horizontal scroller make it return at
        // once.
        scrollToView(v);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Views must be bound before initRecyclerView uses gridList, and the red-point observer is
        // registered only once both are ready.
        setTitleRes(StringResIds.title);

        initViews(view);
        initRecyclerView();

        RedDotHelper.getInstance().observeRedPoints(this);
    }

    @Override
    public void onDestroyView() {
        // Removing the observer here pairs with its registration in onViewCreated, so red-point
        // changes only reach a view that still exists.
        RedDotHelper.getInstance().stopObserving(this);
        super.onDestroyView();
    }

    public final void initViews(View contentView) {
        avatarView = contentView.findViewById(IdRes.avatarView);
        roleNameView = contentView.findViewById(IdRes.roleNameView);
        copyButton = contentView.findViewById(IdRes.copyButton);
        roleDetailView = contentView.findViewById(IdRes.roleDetailView);
        roleInfoView = contentView.findViewById(IdRes.roleInfoView);
        helpIcon = contentView.findViewById(IdRes.helpIcon);
        vipLayout = contentView.findViewById(IdRes.vipLayout);
        coinCountView = contentView.findViewById(IdRes.coinCountView);
        bindRoleButton = contentView.findViewById(IdRes.bindRoleButton);
        vipIconOne = contentView.findViewById(IdRes.vipIconOne);
        bannerView = contentView.findViewById(IdRes.bannerView);
        badgeOne = contentView.findViewById(IdRes.badgeOne);
        badgeTwo = contentView.findViewById(IdRes.badgeTwo);
        withdrawButton = contentView.findViewById(IdRes.withdrawButton);
        toolbarLayout = contentView.findViewById(IdRes.toolbarLayout);
        wechatBindLayout = contentView.findViewById(IdRes.wechatBindLayout);
        gridList = contentView.findViewById(IdRes.gridList);
        orderLayout = contentView.findViewById(IdRes.orderLayout);

        // The toolbar and order cards both get the card background color with 10dp rounded
        // corners.
        GradientDrawable toolbarDrawable = DrawableUtil.createRoundRect(getResources().getColor(ColorRes.cardBackground), DeviceInfo.dpToPx(10f));

        toolbarLayout.setBackground(toolbarDrawable);
        orderLayout.setBackground(DrawableUtil.createRoundRect(getResources().getColor(ColorRes.cardBackground), DeviceInfo.dpToPx(10f)));

        // 头像
        String avartarUrl = UserSession.getAvatarUrl();

        if (!TextUtils.isEmpty(avartarUrl)) {
            // Glide is given the application context, so the load follows the application
            // lifecycle rather than the activity's; each callback therefore checks
            // isFragmentActive itself.
            Glide.with(getActivity().getApplicationContext())
                    .load(avartarUrl)
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource,
                                                    Transition<? super Drawable> glideAnimation) {
                            if (!isFragmentActive()) {
                                return;
                            }

                            if (avatarView != null) {
                                avatarView.setImageDrawable(resource);
                            }
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            if (!isFragmentActive()) {
                                return;
                            }

                            if (avatarView != null) {
                                // When loading fails, the avatar gets the placeholder color as its
                                // background instead of an image.
                                avatarView.setBackgroundColor(
                                        getResources().getColor(ColorRes.placeholder));
                            }
                        }
                    });
        }

        // The banner is always hidden when the view is built.
        bannerView.setVisibility(View.GONE);

        RedBindRoleInfo bindRoleInfo = RedState.getInstance().getBindRoleInfo();
        // With a bound role, the header shows the nickname, server name and role id, and the cache
        // keeps the role id, role name and user id for copying.
        if (bindRoleInfo != null) {
            roleNameView.setText(UserSession.getNickName() != null ? UserSession.getNickName() : "");
            roleDetailView.setText(bindRoleInfo.getServerName() != null ? bindRoleInfo.getServerName() : "");
            roleInfoView.setText(bindRoleInfo.getBindRoleId() != null ? bindRoleInfo.getBindRoleId() : "");
            roleId = RedState.getInstance().getBindRoleInfo().getBindRoleId();
            roleName = RedState.getInstance().getBindRoleInfo().getRoleName();
            roleExtra = RedState.getInstance().getBindRoleInfo().getUserId();
        } else {
            roleNameView.setText("暂无绑定角色");

            roleDetailView.setText("");
            roleInfoView.setText("");
        }

        // An empty bind value shows as "0".
        coinCountView.setText(!TextUtils.isEmpty(RedState.getInstance().getBindRoleValue()) ? RedState.getInstance().getBindRoleValue() : "0");

        // No listener is set on wechatBindLayout here; the config callback below attaches one only
        // when the bind row is shown.
        helpIcon.setOnClickListener(this);
        vipLayout.setOnClickListener(this);
        withdrawButton.setOnClickListener(this);
        copyButton.setOnClickListener(this);
        bindRoleButton.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        roleNameView.setOnClickListener(this);

        ConfigManager.getInstance().loadGlobalConfig(String.valueOf(hashCode()), new ResultCallback<SdkGlobalConfigInfo>() {
            @Override
            public void onResult(SdkGlobalConfigInfo data) {
                if (!isFragmentActive()) {
                    return;
                }

                // A value of 1 hides the bind row, removes its listener and shows the closed-eye
                // icon. Any other value shows the row, makes it clickable and shows the open-eye
                // icon.
                if (data.getIsBindWx() == 1) {
                    wechatBindLayout.setVisibility(View.GONE);
                    wechatBindLayout.setOnClickListener(null);

                    vipIconOne.setImageResource(DrawableRes.iconEyeClosed);
                } else {
                    wechatBindLayout.setVisibility(View.VISIBLE);
                    wechatBindLayout.setOnClickListener(UserCenterFragment.this);

                    vipIconOne.setImageResource(DrawableRes.iconEyeOpen);
                }

                // The phone and ID-card flags work the same way: a value of 1 picks the "on" icon
                // and anything else the "off" icon.
                if (data.getIsBindPhone() == 1) {
                    badgeOne.setImageResource(DrawableRes.iconBadgeOn);
                } else {
                    badgeOne.setImageResource(DrawableRes.iconBadgeOff);
                }

                if (data.getIsBindIdCard() == 1) {
                    badgeTwo.setImageResource(DrawableRes.iconVipOn);
                } else {
                    badgeTwo.setImageResource(DrawableRes.iconVipOff);
                }
            }
        });

        // RedState's bind flag is switched off each time this view is built.
        RedState.getInstance().setBindEnabled(false);
    }

    public final void scrollToView(View view) {
        // Only handles a view whose parent is a LinearLayout that sits directly inside a
        // HorizontalScrollView.
        if (!(view.getParent() instanceof LinearLayout) || !(view.getParent().getParent() instanceof HorizontalScrollView)) {
            return;
        }

        HorizontalScrollView horizontalScrollView = (HorizontalScrollView) view.getParent().getParent();

        int leftBorder = view.getLeft();
        int rightBorder = view.getRight();
        // The right edge is compared with the scroller's measured width. For example, a right edge
        // of 500 with a width of 360 scrolls to 140.
        int width = horizontalScrollView.getMeasuredWidth();

        // 左部分被遮挡
        if (leftBorder < horizontalScrollView.getScrollX()) {
            horizontalScrollView.smoothScrollTo(-(horizontalScrollView.getScrollX() - leftBorder), 0);
        }

        // 右部分被遮挡
        else if (rightBorder > width) {
            horizontalScrollView.smoothScrollTo(rightBorder - width, 0);
        }
    }

    @Override
    public void onItemClicked(int position, ResultInfo data) {
        if (!isFragmentActive()) {
            return;
        }

        // Null data, or data with no data string, leaves the previous selection in place.
        if (data != null && data.getData() != null) {
            selectedItemId = data.getData();
        }
    }

    @Override
    public void onChanged(Hashtable<Integer, RedPointInfo> hashtable, Hashtable<Integer, RedPointInfo> hashtable2) {
        if (!isFragmentActive()) {
            return;
        }

        if (gridAdapter != null) {
            // Neither table is read; any red-point change simply redraws the grid.
            gridAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemSelected(ResultInfo data) {
        if (!isFragmentActive()) {
            return;
        }

        // Handled the same as onItemClicked, so a click and a selection both update
        // selectedItemId.
        if (data != null && data.getData() != null) {
            selectedItemId = data.getData();
        }
    }

}
