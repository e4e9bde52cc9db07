/*
 * Drives the home screen's task flow: loading a task list by type, claiming a task, and a WeChat
 * binding prompt. Each request copies server and role ids from ConfigInfoManager.roleInfo and is
 * skipped with only a log line when that is null. Requests run on an IO thread and callbacks on
 * the main thread. When a claim fails with a message about binding WeChat, getTaskReceive calls
 * getBaseInfo. Its success opens the bindWx confirmation dialog, and confirming that opens
 * bindWxNext with the binding steps and code from the fetched info.
 */
package com.rennonix.hongbao.presenter;

import android.content.Context;

import com.rennonix.hongbao.ConfigInfoManager;
import com.rennonix.hongbao.IViewContract;
import com.rennonix.hongbao.base.BasePresenter;
import com.vellalio.sdk.bean.BaseResponse;
import com.rennonix.hongbao.bean.request.ReqBaseInfo;
import com.rennonix.hongbao.bean.request.ReqTaskList;
import com.rennonix.hongbao.bean.request.ReqTaskReceive;
import com.rennonix.hongbao.bean.response.BaseInfoBean;
import com.rennonix.hongbao.bean.response.TaskItem;
import com.rennonix.hongbao.dialog.NormalDialog;
import com.rennonix.hongbao.servce.serviceapi.DefaultObserver;
import com.rennonix.hongbao.servce.serviceapi.ServiceApi;
import com.rennonix.hongbao.utils.LogUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * home
 */
public class HomePresenter extends BasePresenter {

    /**
     * 任务列表
     *
     * @param typeId 类型
     */
    public void getTaskList(String typeId) {
        ReqTaskList req = new ReqTaskList();
        // roleInfo is shared static state. Without it the request would lack server and role ids,
        // so the method returns before showing any loading.
        if (ConfigInfoManager.roleInfo != null) {
            req.serverId = ConfigInfoManager.roleInfo.serverId;
            req.roleId = ConfigInfoManager.roleInfo.roleId;
            req.typeId = typeId;
        } else {
            LogUtil.msg("请先上传区服信息,调用uploadRoleInfo(Activity activity, HBRoleInfo roleInfo)方法");

            return;
        }

        if (getView() != null) {
            getView().showLoading();
        }
        // Because of observeOn, the list arrives on the main thread and the callbacks can update
        // the view directly.
        ServiceApi.getInstance().getTaskList(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) // 在主线程处理请求成功的结果
                .subscribe(new DefaultObserver<BaseResponse<ArrayList<TaskItem>>>() {
                    // The data callback runs before hideLoading and casts the view to IDataView.
                    @Override
                    public void onSuccess(BaseResponse<ArrayList<TaskItem>> dataResponse) {
                        if (getView() != null) {
                            ((IViewContract.IDataView) getView()).data(dataResponse.data);
                        }

                        if (getView() != null) {
                            getView().hideLoading();
                            LogUtil.msg("任务列表获取成功");
                        }
                    }

                    @Override
                    public void onFail(String s) {
                        if (getView() != null) {
                            getView().hideLoading();
                            // A failed list load shows the server's message to the user as well as
                            // logging it.
                            getView().showToast(s);
                        }

                        LogUtil.msg("任务列表失败：" + s);
                    }
                });
    }


    /**
     * 任务领取
     *
     * @param typeId type
     * @param taskId task
     */
    public void getTaskReceive(String typeId, String taskId) {
        ReqTaskReceive req = new ReqTaskReceive();
        if (ConfigInfoManager.roleInfo != null) {
            req.serverId = ConfigInfoManager.roleInfo.serverId;
            req.roleId = ConfigInfoManager.roleInfo.roleId;
            req.typeId = typeId;
            req.taskId = taskId;
        } else {
            LogUtil.msg("请先上传区服信息,调用uploadRoleInfo(Activity activity, HBRoleInfo roleInfo)方法");

            return;
        }

        if (getView() != null) {
            getView().showLoading();
        }
        ServiceApi.getInstance().getTaskReceive(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) // 在主线程处理请求成功的结果
                .subscribe(new DefaultObserver<BaseResponse<String>>() {
                    @Override
                    public void onSuccess(BaseResponse<String> dataResponse) {
                        if (getView() != null) {
                            getView().hideLoading();
                            ((IViewContract.IEmptyView) getView()).empty();
                        }
                    }

                    @Override
                    public void onFail(String s) {
                        if (getView() != null) {
                            getView().hideLoading();

                            // A failure message containing the WeChat-binding text leads to
                            // fetching base info to start binding instead of a toast. Any other
                            // message is shown as a toast.
                            if (s.contains("绑定微信")) {
                                // getBaseInfo re-reads the ids from roleInfo, so the binding flow
                                // uses whatever role is set at that moment.
                                getBaseInfo();
                            } else {
                                getView().showToast(s);
                            }
                        }

                        LogUtil.msg("任务领取失败：" + s);
                    }
                });
    }


    /**
     * 获取用户基本信息
     */
    public void getBaseInfo() {
        // Same request as BaseInfoPresenter.getBaseInfo, but the result opens the binding dialog
        // instead of being handed to the view.
        ReqBaseInfo req = new ReqBaseInfo();
        if (ConfigInfoManager.roleInfo != null) {
            req.serverId = ConfigInfoManager.roleInfo.serverId;
            req.roleId = ConfigInfoManager.roleInfo.roleId;
        } else {
            LogUtil.msg("请先上传区服信息,调用uploadRoleInfo(Activity activity, HBRoleInfo roleInfo)方法");

            return;
        }

        if (getView() != null) {
            getView().showLoading();
        }
        ServiceApi.getInstance().getBaseInfo(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) // 在主线程处理请求成功的结果
                .subscribe(new DefaultObserver<BaseResponse<BaseInfoBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<BaseInfoBean> dataResponse) {
                        if (getView() != null) {
                            getView().hideLoading();
                            // The view's context is used for the dialog, so the dialog is only
                            // shown while a view is attached.
                            bindWx(getView().getContext(), dataResponse.data);
                        }
                    }

                    @Override
                    public void onFail(String s) {
                        // A failure here only hides loading, so the user sees nothing further
                        // after the earlier claim failure.
                        if (getView() != null) {
                            getView().hideLoading();
                        }
                    }
                });
    }


    /**
     * 绑定微信
     *
     * @param baseInfoBean 基本信息
     */
    private void bindWx(final Context context, final BaseInfoBean baseInfoBean) {
        // First step asks whether to bind. Only confirm is overridden, and it moves on to
        // bindWxNext with the same info.
        final NormalDialog normalDialog =
                new NormalDialog(context, false, false, false, "提示",
                        "为了反作弊以及将现金红包奖励转账至你的微信，领奖需要绑定你的微信账号，是否绑定?", "",
                        "取消", "绑定", new NormalDialog.Callback() {
                    @Override
                    public void confirm() {
                        bindWxNext(context, baseInfoBean);
                    }
                });

        normalDialog.show();
    }


    /**
     * 绑定微信，下一步操作
     *
     * @param baseInfoBean 基本信息
     */
    private void bindWxNext(final Context context, BaseInfoBean baseInfoBean) {
        // Shows the binding rules with every space removed and the bind code behind a label.
        // bindWxRule must be non-null, or replace throws.
        NormalDialog normalDialog =
                new NormalDialog(context, false, true, true, "微信绑定步骤",
                        baseInfoBean.bindWxRule.replace(" ", ""), "绑定码：" + baseInfoBean.bindCode,
                        "", "复制", new NormalDialog.Callback() {
                    @Override
                    public void confirm() {
                        if (getView() != null) {
                            getView().showToast("复制成功");
                        }
                    }
                });

        normalDialog.show();
    }
}
