/*
 * Shows the user's sub-accounts from the session cache, with the current one moved to the top, and
 * handles two actions on them. Tapping a row that is not the current sub-account opens a confirm
 * dialog. On confirm, fetchSubAccountList is called, and its result arrives in showSubAccountInfo.
 * That method stores the new current sub-account, notifies the host's switch listener on the
 * callback dispatcher and clears the float container. Clicking an item's button opens an input
 * dialog for a new name. The name goes through saveName and cacheName to the presenter, and
 * onSwitchSuccess writes it into both the cache and the adapter. RedPointStore, keyed by user id,
 * holds the alt id treated as current.
 */
package com.ixtero.sdk.account;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtero.framework.base.BaseRecyclerAdapter;
import com.ixtero.sdk.adapter.ClickableSubAccountAdapter;
import com.ixtero.sdk.bind.ConfirmDialog;
import com.ixtero.sdk.bind.InputDialog;
import com.ixtero.sdk.common.DeviceInfo;
import com.ixtero.sdk.common.RedPointStore;
import com.ixtero.sdk.common.ResourceIds;
import com.ixtero.sdk.common.entity.SubAccountInfo;
import com.ixtero.sdk.config.MarketHelper;
import com.ixtero.sdk.core.CallbackDispatcher;
import com.ixtero.sdk.core.SdkFacade;
import com.ixtero.sdk.decor.DividerDecoration;
import com.ixtero.sdk.listener.ButtonDialogListener;
import com.ixtero.sdk.listener.DialogClickListener;
import com.ixtero.sdk.reward.SubAccountSwitchPresenter;
import com.ixtero.sdk.session.UserSession;
import com.ixtero.sdk.ui2.ViewStateFragment;

import java.util.Iterator;
import java.util.List;

public class SubAccountFragment extends ViewStateFragment<SubAccountSwitchPresenter> implements SubAccountSwitchPresenter.SubAccountSwitchView, ClickableSubAccountAdapter.OnItemClickListener, BaseRecyclerAdapter.OnItemClickListener<SubAccountInfo> {

    /**
     * Looked up in initViews; its margins are set there to 10dp and then overwritten with 32dp in
     * onViewCreated.
     */
    public RecyclerView recyclerView;
    public ClickableSubAccountAdapter adapter;
    /**
     * Shown by hideLoading and showSwitchLoading, and dismissed by showLoadFailed,
     * showSubAccountInfo, onSwitchFailed and onSwitchSuccess.
     */
    public ProgressDialog progressDialog;

    public SubAccountFragment() {
    }

    public static SubAccountFragment newInstance() {
        return new SubAccountFragment();
    }

    @Override
    public SubAccountSwitchPresenter createPresenter() {
        return new SubAccountSwitchPresenter(this);
    }

    @Override
    public boolean onBackPressed() {
        finish();
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        // Runs after initViews has set 10dp side margins, so the 32dp set here is the margin that
        // stays.
        if (recyclerView != null && recyclerView.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) recyclerView.getLayoutParams();
            params.rightMargin = params.leftMargin = DeviceInfo.dpToPx(32);
            recyclerView.setLayoutParams(params);
        }
    }

    public final void initViews(View view) {
        setTitleRes(ResourceIds.StringRes.subAccountTitle);

        recyclerView = view.findViewById(ResourceIds.IdRes.recyclerView);

        // Paints the list's parent in the list background color so the 10dp divider gaps blend
        // into it.
        if (recyclerView.getParent() instanceof ViewGroup) {
            ((ViewGroup) recyclerView.getParent()).setBackgroundColor(getResources().getColor(ResourceIds.ColorRes.listBackground));
        }

        // 调节margin
        if (recyclerView != null && recyclerView.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) recyclerView.getLayoutParams();
            params.rightMargin = params.leftMargin = DeviceInfo.dpToPx(10);
            recyclerView.setLayoutParams(params);
        }
        // Sets up the list before the progress dialog exists, so everything the list setup does
        // happens without the dialog.
        initRecyclerView();

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("数据加载中...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
    }

    /**
     * Fills the adapter from the cached sub-account list when it is non-empty; a null or empty
     * cache leaves the list blank. moveCurrentToTop runs only after the data has been added.
     */
    public final void initRecyclerView() {
        recyclerView.setHasFixedSize(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            recyclerView.setNestedScrollingEnabled(false);
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DividerDecoration(LinearLayoutManager.VERTICAL, DeviceInfo.dpToPx(10), getResources().getColor(ResourceIds.ColorRes.listBackground)));

        adapter = new ClickableSubAccountAdapter();
        // The adapter reports two kinds of click: whole-row taps go to onItemClicked and item
        // clicks go to onItemClick.
        adapter.setItemClickListener(this);
        adapter.setClickListener(this);
        recyclerView.setAdapter(adapter);

        List<SubAccountInfo> accounts = UserSession.getSubAccountCache().getSubAccounts();
        if (accounts != null && accounts.size() > 0) {
            adapter.addDatas(accounts);
            moveCurrentToTop();
        }
    }

    /**
     * Sends the rename to the presenter, whose success result comes back through onSwitchSuccess
     * with the same alt id and name.
     */
    public final void cacheName(String altId, String newName) {
        presenter.switchSubAccount(altId, newName);
    }

    @Override
    public int getLayoutResId() {
        return ResourceIds.LayoutRes.subAccountList;
    }

    @Override
    public void hideLoading() {
        if (!isViewAlive()) return;

        progressDialog.show();
    }

    @Override
    public void showLoadFailed() {
        if (!isViewAlive()) return;

        progressDialog.dismiss();
    }

    @Override
    public void showSubAccountInfo(SubAccountInfo info) {
        if (!isViewAlive()) return;

        progressDialog.dismiss();

        // The chosen sub-account is saved as current and its alt id stored under the user id only
        // while the user is logged in. Because moveCurrentToTop and onItemClicked compare against
        // that stored id, this keeps them in step.
        if (UserSession.isLoggedIn()) {
            UserSession.setCurrentSubAccount(info);
            RedPointStore.getInstance().putString(UserSession.getUserId(), info.getAltId());
        }
        MarketHelper.getInstance().tryShowEnterGameEventDialog();
        // Copies the uid and token into final locals so the posted Runnable can read them later.
        // The listener is looked up again when the Runnable runs, so a listener cleared in between
        // is skipped.
        final String uid = info.getCpUid();
        final String token = info.getAppToken();
        CallbackDispatcher.post(new Runnable() {
            @Override
            public void run() {
                if (SdkFacade.getTrumpetSwitchListener() != null) {
                    SdkFacade.getTrumpetSwitchListener().onTrumpetSwitch(uid, token);
                }
            }
        });

        // 清空浮窗容器
        getContainerSupport().getFloatContainer().clear();
    }

    @Override
    public void onSwitchFailed() {
        if (!isViewAlive()) return;

        progressDialog.dismiss();
    }

    @Override
    public void showSwitchLoading() {
        if (!isViewAlive()) return;

        progressDialog.show();
    }

    @Override
    public void onItemClicked(int position, final SubAccountInfo data) {
        if (!isViewAlive()) return;

        // Shows the confirm dialog only when the tapped item has a non-empty alt id that differs
        // from the one stored as current for this user. Tapping the current sub-account does
        // nothing.
        if (data != null && !TextUtils.isEmpty(data.getAltId()) && !TextUtils.equals(RedPointStore.getInstance().getString(UserSession.getUserId()), data.getAltId())) {
            final String altId = data.getAltId();

            new ConfirmDialog.Builder(getActivity())
                    .setMessage("切换小号")
                    .setTitle("确认切换小号？")
                    .setPositiveListener(new DialogClickListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // Starts the switch and closes the dialog from the dialog's positive
                            // listener.
                            presenter.fetchSubAccountList(altId);
                            dialog.dismiss();
                        }
                    }).create().show();
        }
    }

    @Override
    public void onItemClick(SubAccountInfo data) {
        if (!isViewAlive()) return;

        showRenameDialog(data.getAltId());
    }

    /**
     * An empty alt id shows a toast and opens no dialog. In the dialog, empty input shows a toast
     * and keeps the dialog open; otherwise the name is saved and the dialog closes.
     */
    public final void showRenameDialog(final String altId) {
        if (TextUtils.isEmpty(altId)) {
            showToastText("未获取到小号id");
            return;
        }

        new InputDialog.Builder(getActivity())
                .setTitle("修改小号")
                .setHint("请输入新的名称")
                .setPositiveListener(new ButtonDialogListener() {
                    @Override
                    public void onConfirm(DialogInterface dialog, String input) {
                        if (TextUtils.isEmpty(input)) {
                            showToast(SubAccountFragment.this, "请输入新的名称");
                        } else {
                            saveName(SubAccountFragment.this, altId, input);
                            dialog.dismiss();
                        }
                    }
                }).create().show();
    }

    public static void showToast(SubAccountFragment activity, String text) {
        activity.showToastText(text);
    }

    @Override
    public void onSwitchSuccess(String altId, String newName) {
        if (!isViewAlive()) return;

        progressDialog.dismiss();
        showToastText("修改小号成功");
        // Renames only the first cached entry whose alt id matches, and saves the list right away
        // so the cache keeps the new name; a null or empty cache is left alone.
        List<SubAccountInfo> list = UserSession.getSubAccountCache().getSubAccounts();
        if (list != null && list.size() > 0) {
            for (SubAccountInfo info : list) {
                if (info.getAltId().equals(altId)) {
                    info.setNickName(newName);
                    UserSession.getSubAccountCache().saveSubAccounts(list);
                    break;
                }
            }
        }

        // Updates the matching adapter row separately from the cache and redraws the whole list.
        int index = adapter.getIndexById(altId);
        SubAccountInfo info = adapter.getDataAtIndex(index);
        info.setNickName(newName);
        adapter.updateData(index, info);
        adapter.notifyDataSetChanged();
    }

    public static void saveName(SubAccountFragment activity, String altId, String newName) {
        activity.cacheName(altId, newName);
    }

    /**
     * Finds the entry whose alt id matches the stored current id and whose status is 1, removes it
     * and inserts it at index 0. For example, [A, B, C] with B current becomes [B, A, C]. The loop
     * breaks right after the list changes, because calling next on the same iterator after add
     * would throw ConcurrentModificationException. With no stored id, no match or an empty list,
     * the order stays as it is.
     */
    public final void moveCurrentToTop() {
        List<SubAccountInfo> datas = adapter.getDatas();
        String altId = RedPointStore.getInstance().getString(UserSession.getUserId());
        if (!TextUtils.isEmpty(altId) && datas != null && datas.size() > 0) {
            for (Iterator<SubAccountInfo> iterator = datas.iterator(); iterator.hasNext(); ) {
                SubAccountInfo info = iterator.next();
                if (TextUtils.equals(altId, info.getAltId()) && info.getStatus() == 1) {
                    iterator.remove();
                    datas.add(0, info);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }
}
