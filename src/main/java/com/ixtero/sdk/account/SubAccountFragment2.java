/*
 * Lists the signed-in user's sub-accounts and lets the user add one, read the sub-account help
 * text, go back to login, or pick an active entry to finish login with it. onCreateView wraps the
 * layout in a FrameLayout, and initViews builds the screen, seeds the list from the session and
 * moves the last chosen entry to the top. Data work goes through AccountSwitchPresenter, which
 * answers through the AccountView callbacks such as showAccountInfo and showSubAccount; each
 * callback returns early once the view is gone. The alt ID saved per user in RedPointStore on each
 * pick decides which entry is placed first next time, and when the global config closes
 * sub-account login that first entry is picked automatically.
 */
package com.ixtero.sdk.account;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtero.framework.base.BaseRecyclerAdapter;
import com.ixtero.framework.utils.ToastUtil;
import com.ixtero.sdk.adapter.SubAccountAdapter;
import com.ixtero.sdk.api3.ItemListRequest2;
import com.ixtero.sdk.bind.InputDialog;
import com.ixtero.sdk.bind.TipDialog;
import com.ixtero.sdk.channelselect.ChannelManager;
import com.ixtero.sdk.common.entity.AltIntroInfo;
import com.ixtero.sdk.common.entity.SdkGlobalConfigInfo;
import com.ixtero.sdk.common.entity.SubAccountInfo;
import com.ixtero.sdk.common.user.UserInfo;
import com.ixtero.sdk.config.AsyncTaskHelper;
import com.ixtero.sdk.config.ConfigManager;
import com.ixtero.sdk.config.GmtBoxHelper;
import com.ixtero.sdk.config.MarketHelper;
import com.ixtero.sdk.core.CallbackDispatcher;
import com.ixtero.sdk.core.ConfigStore;
import com.ixtero.sdk.core.SdkFacade;
import com.ixtero.sdk.decor.DividerDecoration;
import com.ixtero.sdk.floatview.TintedItemView;
import com.ixtero.sdk.listener.ButtonDialogListener;
import com.ixtero.sdk.reward.AccountSwitchPresenter;
import com.ixtero.sdk.session.UserSession;
import com.ixtero.sdk.ui2.PresenterFragment;
import com.ixtero.sdk.common.AppUtil;
import com.ixtero.sdk.common.DeviceInfo;
import com.ixtero.sdk.common.DrawableUtil;
import com.ixtero.sdk.common.RedPointStore;
import com.ixtero.sdk.common.ResourceIds;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SubAccountFragment2 extends PresenterFragment<AccountSwitchPresenter> implements View.OnClickListener, BaseRecyclerAdapter.OnItemClickListener<SubAccountInfo>, AccountSwitchPresenter.AccountView {

    /**
     * Modal, non-cancelable dialog created in initViews; showLoading shows it, while showError and
     * showAccountInfo dismiss it. It stays null if initViews left early for a missing user.
     */
    public ProgressDialog progressDialog;
    /**
     * Built in onCreateView around the inflated content view; hideLoading and the config onFinish
     * call show with the loading message, while showLoadFailed, showSubAccount and the config
     * onStart call hide.
     */
    public TintedItemView loadingView;

    public TextView accountNameView;
    public TextView addButton;
    public TextView switchButton;
    public TextView introButton;
    public View emptyView;

    public RecyclerView recyclerView;
    public SubAccountAdapter adapter;

    /**
     * Set only when the global config closes sub-account login and the automatic pick starts;
     * after that, showLoadFailed closes the screen.
     */
    public boolean dataLoaded = false;

    public static SubAccountFragment2 newInstance() {
        return new SubAccountFragment2();
    }

    @Override
    public AccountSwitchPresenter createPresenter() {
        // The presenter gets this fragment as its AccountView, so its results come back through
        // the callbacks below.
        return new AccountSwitchPresenter(this);
    }

    /**
     * Sets up a vertical list with 10 dp dividers and this fragment as the row click listener,
     * then fills it from the session.
     */
    public final void initRecyclerView() {
        recyclerView.setHasFixedSize(false);
        // setNestedScrollingEnabled is only called on API 21 and up.
        if (Build.VERSION.SDK_INT >= 21){
            recyclerView.setNestedScrollingEnabled(false);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DividerDecoration(RecyclerView.VERTICAL, DeviceInfo.dpToPx(10), getResources().getColor(ResourceIds.ColorRes.divider)));
        adapter = new SubAccountAdapter();
        adapter.setItemClickListener(this);
        recyclerView.setAdapter(adapter);
        // A null or empty session list leaves the adapter empty and skips the reordering.
        List<SubAccountInfo> subAccountInfos = UserSession.getUserInfo().getSubAccountInfos();
        if (subAccountInfos != null && subAccountInfos.size()>0){
            adapter.addDatas(subAccountInfos);
            moveCurrentToTop();
        }
    }

    /**
     * Runs ItemListRequest2.fetchItems off the main thread: a success with at least one item
     * offers the red app dialog, a success with no items does nothing, and a failure shows the
     * request's message.
     */
    public void loadSubAccounts(){
        AsyncTaskHelper.executeTask(new AsyncTaskHelper.BackgroundTask<ItemListRequest2>() {
            @Override
            public ItemListRequest2 run() {
                return new ItemListRequest2().fetchItems();
            }
        }, new AsyncTaskHelper.ResultCallback<ItemListRequest2>() {
            @Override
            public void onResult(ItemListRequest2 result) {
                if (result.isSuccess()){
                    if (result.getItems() != null && result.getItems().size()>0){
                        MarketHelper.getInstance().tryShowRedAppDialog();
                    }
                }else{
                    showToastText(result.getMessage());
                }
            }
        });
    }

    public final void showAddDialog(){
        AltIntroInfo info = ConfigStore.getInstance().getAltIntroInfo();
        // With no AltIntroInfo there is no limit; with an upper limit of 5 and 5 rows shown, the
        // toast appears and no dialog opens. The count is taken from the adapter's rows, not the
        // session list.
        if (info != null && adapter.getItemCount() >= info.getUpperLimit()){
            ToastUtil.show("小号数量已达上限");
            return;
        }

        InputDialog.Builder builder = new InputDialog.Builder(getActivity())
                .setTitle("添加小号")
                .setHint(getString(ResourceIds.StringRes.subAccountNameHint))
                .setPositiveListener(new ButtonDialogListener() {
                    @Override
                    public void onConfirm(DialogInterface dialog, String text) {
                        // An empty name keeps the dialog open so the user can type again.
                        if (TextUtils.isEmpty(text)){
                            showToastText("请输入小号名称");
                        }else{
                            // Hands the name to presenter.fetchAccountInfo; the result arrives in
                            // showAccountInfo.
                            showToast(text);
                            dialog.dismiss();
                        }
                    }
                });

        builder.create().show();
    }

    /**
     * Same check that decides whether introButton is visible, so the dialog opens only when a
     * brief is configured.
     */
    public final void showIntroDialog(){
        AltIntroInfo info = ConfigStore.getInstance().getAltIntroInfo();
        if (info == null || TextUtils.isEmpty(info.getBrief())){
            return;
        }

        TipDialog.Builder builder = new TipDialog.Builder(getActivity())
                .setTitle("小号说明")
                .setMessage(info.getBrief())
                .setMessageGravity(Gravity.START)
                .setMessageTextSize(12)
                .setPadding(DeviceInfo.dpToPx(46), 0, DeviceInfo.dpToPx(46), 0);

        builder.create().show();
    }

    // Moves the last used sub-account of the current user to the top of the list.
    public final void moveCurrentToTop(){
        List<SubAccountInfo> datas = adapter.getDatas();
        // This is the alt ID that showSubAccount stored for this user on the last pick.
        String saleId = RedPointStore.getInstance().get(UserSession.getUserId());
        if (TextUtils.isEmpty(saleId) || datas == null || datas.size()<=0){
            return;
        }
        Iterator<SubAccountInfo> iterator = datas.iterator();
        while (iterator.hasNext()){
            SubAccountInfo info = iterator.next();
            // Only an active entry (status 1) is moved; a matching inactive entry stays where it
            // is.
            if (TextUtils.equals(saleId, info.getAltId()) && info.getStatus() == 1){
                iterator.remove();
                // The loop must break right after this insert, because advancing the iterator
                // after the list is changed directly would throw ConcurrentModificationException.
                datas.add(0, info);
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public int getLayoutResId() {
        return ResourceIds.LayoutRes.subAccountFragment;
    }

    @Override
    public void showLoadFailed() {
        // Only in the automatic-pick case (dataLoaded) does a failed load close the screen;
        // otherwise the list stays open for another try.
        if (!isViewAlive()){
            return;
        }
        if (loadingView != null){
            loadingView.hide();
        }
        if (dataLoaded){
            finish();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back clears the session before closing, so a fresh sign-in is needed; returning true
        // marks the press as handled.
        UserSession.clearSession();
        finish();
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v == addButton){
            showAddDialog();
        }else if (v == switchButton){
            // Clears the session first, so the login screen starts without a user.
            UserSession.clearSession();
            backToFragment(LoginContainerFragment.class);
        }else if (v == introButton){
            showIntroDialog();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass layout becomes the content; loadingView is attached to it before it is
        // placed inside a new full-size FrameLayout, which is what this method returns.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        loadingView = new TintedItemView(view);
        // Uses the parent container's context, so this needs a non-null container.
        FrameLayout re = createContainer(container.getContext());
        re.addView(view);
        return re;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    @Override
    public void showLoading() {
        if (!isViewAlive()){
            return;
        }
        // Relies on initViews having created progressDialog.
        progressDialog.show();
    }

    /**
     * Despite its name, starts the add request for the typed sub-account name through the
     * presenter.
     */
    public final void showToast(String text){
        presenter.fetchAccountInfo(text);
    }

    /**
     * Keeps the first character and stars the rest: "abc123" gives "a*****", a one-character name
     * is returned unchanged, and null or empty gives "".
     */
    public final String maskName(String userName){
        if (!TextUtils.isEmpty(userName)){
            int length = userName.length();
            StringBuilder builder = new StringBuilder();
            builder.append(userName.charAt(0));
            builder.append(repeatStars(length - 1));
            return builder.toString();
        }
        return "";
    }

    /**
     * Keeps the first 3 and last 4 characters with stars between only when the value is longer
     * than 7: an 11-character value gives 3 + 4 stars + 4. Lengths 4 to 7 give just the first 3
     * characters, and lengths up to 3 give "".
     */
    public final String maskPhone(String phone){
        if (!TextUtils.isEmpty(phone)) {
            StringBuilder builder = new StringBuilder();
            int len = phone.length();
            String end = null;
            if (len > 3){
                builder.append(phone.substring(0, 3));
            }
            if (len > 7){
                end = phone.substring(phone.length() - 4);
            }
            if (!TextUtils.isEmpty(end)){
                // For 11 characters this is 11 - 3 - 4 = 4 stars.
                int stars = phone.length() - builder.toString().length() - end.length();
                builder.append(repeatStars(stars));
                builder.append(end);
            }
            return builder.toString();
        }
        return "";
    }

    /**
     * A count of zero or less gives "".
     */
    public final String repeatStars(int count){
        StringBuilder re = new StringBuilder();
        for (int i=0;i<count;i++){
            re.append("*");
        }
        return re.toString();
    }

    @Override
    public void showError() {
        if (!isViewAlive()){
            return;
        }
        progressDialog.dismiss();
    }

    @Override
    public void hideLoading() {
        if (!isViewAlive()){
            return;
        }
        if (loadingView != null){
            loadingView.show(getString(ResourceIds.StringRes.loadingMessage));
        }
    }

    public final void initViews(View view) {
        UserInfo u = UserSession.getUserInfo();
        // Without a user the screen closes before any view is looked up, so the fields set below
        // stay null.
        if (u == null){
            showToastText("数据有误");
            finish();
            return;
        }

        emptyView = view.findViewById(ResourceIds.IdRes.emptyView);
        accountNameView = view.findViewById(ResourceIds.IdRes.accountName);
        addButton = view.findViewById(ResourceIds.IdRes.addButton);
        switchButton = view.findViewById(ResourceIds.IdRes.switchButton);
        introButton = view.findViewById(ResourceIds.IdRes.introButton);
        recyclerView = view.findViewById(ResourceIds.IdRes.recyclerView);

        initRecyclerView();

        // The same drawable instance backs all three buttons, so a change to it shows on all of
        // them.
        GradientDrawable drawable = DrawableUtil.createRoundRect(getResources().getColor(ResourceIds.ColorRes.buttonBackground), DeviceInfo.dpToPx(10));
        addButton.setBackground(drawable);
        switchButton.setBackground(drawable);
        introButton.setBackground(drawable);

        if (!TextUtils.isEmpty(u.getUserName())){
            // Phone-like names use maskPhone, alphanumeric IDs use maskName, and any other name is
            // shown as is.
            if (AppUtil.isPhoneNumber(u.getUserName())){
                accountNameView.setText(maskPhone(u.getUserName()));
            }else if (AppUtil.isAlphanumericId(u.getUserName())){
                accountNameView.setText(maskName(u.getUserName()));
            }else{
                accountNameView.setText(u.getUserName());
            }
        }else{
            accountNameView.setText("");
        }

        AltIntroInfo info = ConfigStore.getInstance().getAltIntroInfo();
        introButton.setVisibility(info != null && !TextUtils.isEmpty(info.getBrief()) ? View.VISIBLE : View.GONE);
        // The switch button is hidden while the channel service is logged in.
        if (ChannelManager.getInstance().isServiceLoggedIn()){
            switchButton.setVisibility(View.GONE);
        }else{
            switchButton.setVisibility(View.VISIBLE);
        }

        addButton.setOnClickListener(this);
        switchButton.setOnClickListener(this);
        introButton.setOnClickListener(this);

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("数据加载中...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);

        // The request is keyed by this fragment's hashCode as a string.
        ConfigManager.getInstance().loadGlobalConfig(String.valueOf(hashCode()), new ConfigManager.ConfigCallback() {
            @Override
            public void onStart() {
                if (!isViewAlive()){
                    return;
                }
                if (loadingView != null){
                    loadingView.hide();
                }
            }

            @Override
            public void onFinish() {
                if (!isViewAlive()){
                    return;
                }
                if (loadingView != null){
                    loadingView.show(getString(ResourceIds.StringRes.loadingMessage));
                }
            }

            @Override
            public void onComplete(boolean isSuccess, SdkGlobalConfigInfo config, String message) {
                if (!isViewAlive()){
                    return;
                }
                // When sub-account login is closed, the user does not choose: the first row is
                // fetched at once, and a missing, inactive or ID-less first row ends the screen
                // with an error toast.
                if (config != null && config.getIsSubAccountLoginClose() == 1){
                    dataLoaded = true;
                    if (adapter.getItemCount() > 0){
                        // initRecyclerView has already run moveCurrentToTop, so index 0 is the
                        // last used active entry when one was stored; otherwise it is the session
                        // list's first entry.
                        SubAccountInfo subAccountInfo = adapter.getDataAtIndex(0);
                        if (subAccountInfo == null || subAccountInfo.getStatus() != 1 || TextUtils.isEmpty(subAccountInfo.getAltId())){
                            showToastText("数据异常，请稍后重试");
                            finish();
                            return;
                        }

                        presenter.fetchSubAccount(subAccountInfo.getAltId());
                        return;
                    }
                    showToastText("数据异常，请稍后重试");
                    finish();
                }
                // Reached whenever the branch above did not return, including after the empty-list
                // finish and whenever sub-account login is open, so emptyView is shown whatever
                // the row count.
                emptyView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void showAccountInfo(SubAccountInfo accountInfo) {
        if (!isViewAlive()){
            return;
        }
        progressDialog.dismiss();

        showToastText("添加小号成功");
        if (!TextUtils.isEmpty(accountInfo.getAltId())){
            boolean exist = false;
            List<SubAccountInfo> subInfos = UserSession.getUserInfo().getSubAccountInfos();
            if (subInfos != null && subInfos.size() > 0){
                for(SubAccountInfo info : subInfos){
                    // Duplicates are matched by alt ID, so every stored entry needs a non-null alt
                    // ID here.
                    if (info.getAltId().equals(accountInfo.getAltId())){
                        exist = true;
                        break;
                    }
                }
            }
            if (!exist){
                // A null session list is replaced by a new one and written back through
                // setSubAccountInfos.
                if (subInfos == null){
                    subInfos = new ArrayList<>();
                }
                subInfos.add(accountInfo);
                UserSession.getUserInfo().setSubAccountInfos(subInfos);
            }
        }

        // The adapter is updated here whether or not the session already held this entry; an empty
        // adapter takes a one-item list through addDatas.
        if (adapter.getItemCount()>0){
            adapter.addData(accountInfo);
        }else{
            List<SubAccountInfo> subAccountInfos = new ArrayList<>();
            subAccountInfos.add(accountInfo);
            adapter.addDatas(subAccountInfos);
        }
        // Adding may push the last used entry down, so it is moved back to the top.
        moveCurrentToTop();

        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
    }

    @Override
    public void onItemClicked(int position, SubAccountInfo item) {
        // Inactive rows and rows without an alt ID are ignored; the rest are fetched and end up in
        // showSubAccount.
        if (item.getStatus() != 1 || TextUtils.isEmpty(item.getAltId())){
            return;
        }
        presenter.fetchSubAccount(item.getAltId());
    }

    @Override
    public void showSubAccount(SubAccountInfo accountInfo) {
        if (!isViewAlive()){
            return;
        }
        if (loadingView != null){
            loadingView.hide();
        }

        // The stored alt ID is the value moveCurrentToTop reads for this user next time.
        if (UserSession.isLoggedIn()){
            UserSession.setSubAccount(accountInfo);
            RedPointStore.getInstance().put(UserSession.getUserId(), accountInfo.getAltId());
        }

        MarketHelper.getInstance().tryShowEnterGameEventDialog();

        if (SdkFacade.isSwitchOn() && ConfigStore.getInstance().isRedEnvelopeOpen() && !ConfigStore.getInstance().isBindPastRole()) {
            MarketHelper.getInstance().tryShowFinishTaskRedDialog();
        }

        // Reports the login to the host with the sub-account's cpUid and appToken plus the
        // session's login extra.
        CallbackDispatcher.notifyLoginSuccess(accountInfo.getCpUid(), accountInfo.getAppToken(), UserSession.getLoginExtra());

        GmtBoxHelper.getInstance().init(getActivity());

        // Empties the float container that holds this screen.
        getContainerSupport().getFloatContainer().clear();

        // The same red-envelope conditions as above, minus the switch check, decide whether the
        // item list is fetched.
        if (ConfigStore.getInstance().isRedEnvelopeOpen() && !ConfigStore.getInstance().isBindPastRole()){
            loadSubAccounts();
        }
    }

    public final FrameLayout createContainer(Context context){
        // The layout params of -1, -1 are MATCH_PARENT in both directions.
        FrameLayout container = new FrameLayout(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -1);
        container.setLayoutParams(lp);
        return container;
    }
}
