/*
 * Applies for a sub-account by running a phone-binding request in the background with the given
 * phone and ticket. Progress is signalled through the startable callback instead of a direct view
 * call before the task. The outcome passes the server message itself to the view, as success text
 * or failure text.
 */
package com.ixtero.sdk.reward;

import com.ixtero.framework.base.BasePresenter;
import com.ixtero.sdk.api3.BindPhoneRequest;
import com.ixtero.sdk.config.AsyncTaskHelper;

/**
 * 子账号申请逻辑处理Presenter
 */
public class SubAccountRequestPresenter extends BasePresenter<SubAccountRequestPresenter.SubAccountRequestView> {
    public SubAccountRequestPresenter(SubAccountRequestView view) {
        super(view);
    }

    /**
     * Loading feedback comes from onStart, which checks mView for null; onResult checks
     * mView but not result.
     */
    public void requestSubAccount(final String phone, final String ticket){
        AsyncTaskHelper.executeTask(new AsyncTaskHelper.BackgroundTask<BindPhoneRequest>() {
            @Override
            public BindPhoneRequest run() {
                return new BindPhoneRequest().bindPhone(phone, ticket);
            }
        }, new AsyncTaskHelper.StartableCallback<BindPhoneRequest>() {
            @Override
            public void onStart() {
                if(mView != null){
                    mView.onRequestStart();
                }
            }

            @Override
            public void onResult(BindPhoneRequest result) {
                if(mView == null){
                    return;
                }
                // Both branches receive the same message field; only the success flag decides
                // which view method gets it.
                if(result.isSuccess()){
                    mView.onRequestSuccess(result.getMessage());
                }else {
                    mView.onRequestFailed(result.getMessage());
                }
            }
        });
    }

    public interface SubAccountRequestView {
        public void onRequestStart();
        public void onRequestFailed(String result);
        public void onRequestSuccess(String result);
    }
}
