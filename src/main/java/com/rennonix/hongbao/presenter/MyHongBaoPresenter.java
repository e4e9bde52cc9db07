/*
 * Fetches the current role's red-packet summary and passes it to the view. Server and role ids
 * come from the shared ConfigInfoManager.roleInfo; if it is null the method logs a hint and
 * returns without showing loading. The request runs on an IO thread and callbacks on the main
 * thread. Failures only hide loading and log.
 */
package com.rennonix.hongbao.presenter;

import com.rennonix.hongbao.ConfigInfoManager;
import com.rennonix.hongbao.IViewContract;
import com.rennonix.hongbao.base.BasePresenter;
import com.vellalio.sdk.bean.BaseResponse;
import com.rennonix.hongbao.bean.request.ReqMyHongBao;
import com.rennonix.hongbao.bean.response.MyHongBaoBean;
import com.rennonix.hongbao.servce.serviceapi.DefaultObserver;
import com.rennonix.hongbao.servce.serviceapi.ServiceApi;
import com.rennonix.hongbao.utils.LogUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 我的红包
 */
public class MyHongBaoPresenter extends BasePresenter {
    /**
     * 获取我的红包信息
     */
    public void getMyHongBao() {
        ReqMyHongBao req = new ReqMyHongBao();
        // Checked before showLoading, so the early return never leaves loading visible without a
        // callback to hide it.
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
        ServiceApi.getInstance().getMyHongBao(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) // 在主线程处理请求成功的结果
                .subscribe(new DefaultObserver<BaseResponse<MyHongBaoBean>>() {
                    // The data is passed to the view before hideLoading, and the cast requires the
                    // view to implement IMyHongBao.
                    @Override
                    public void onSuccess(BaseResponse<MyHongBaoBean> dataResponse) {
                        // View access is null-checked at each use because the response comes
                        // later, when the view may be gone.
                        if (getView() != null) {
                            ((IViewContract.IMyHongBao) getView()).data(dataResponse.data);
                        }

                        if (getView() != null) {
                            getView().hideLoading();
                        }
                    }

                    @Override
                    public void onFail(String s) {
                        // The view gets no error message; the failure text only goes to the log.
                        if (getView() != null) {
                            getView().hideLoading();
                        }

                        LogUtil.msg("我的红包失败：" + s);
                    }
                });
    }
}
