/*
 * Fetches the current role's basic info and hands it to the attached view. getBaseInfo reads
 * server and role ids from the shared ConfigInfoManager.roleInfo, so role info has to be set
 * before the call; otherwise it only logs a hint. The request runs on an IO thread and its result
 * comes back on the main thread. There the view stops loading and receives the data, or on failure
 * only stops loading.
 */
package com.rennonix.hongbao.presenter;

import com.rennonix.hongbao.ConfigInfoManager;
import com.rennonix.hongbao.IViewContract;
import com.rennonix.hongbao.base.BasePresenter;
import com.vellalio.sdk.bean.BaseResponse;
import com.rennonix.hongbao.bean.request.ReqBaseInfo;
import com.rennonix.hongbao.bean.response.BaseInfoBean;
import com.rennonix.hongbao.servce.serviceapi.DefaultObserver;
import com.rennonix.hongbao.servce.serviceapi.ServiceApi;
import com.rennonix.hongbao.utils.LogUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Desc : 基本信息管理类
 */
public class BaseInfoPresenter extends BasePresenter {
    /**
     * 获取用户基本信息
     */
    public void getBaseInfo() {
        ReqBaseInfo req = new ReqBaseInfo();
        // Returning before showLoading means a missing roleInfo never leaves a loading indicator
        // with no callback to hide it.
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
                        // Each view access is null-checked separately, so a view that is gone when
                        // the response arrives just skips the UI update.
                        if (getView() != null) {
                            getView().hideLoading();
                        }

                        // The cast below requires the view to implement
                        // IBaseInfoView.
                        LogUtil.msg("基本信息成功");
                        if (getView() != null) {
                            ((IViewContract.IBaseInfoView) getView()).baseInfo(dataResponse.data);
                        }
                    }

                    @Override
                    public void onFail(String s) {
                        // Failure is only logged; the view gets no message and no data.
                        if (getView() != null) {
                            getView().hideLoading();
                        }

                        LogUtil.msg("基本信息失败：" + s);
                    }
                });
    }
}
