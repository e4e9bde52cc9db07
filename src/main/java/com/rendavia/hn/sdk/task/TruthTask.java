/*
 * Runs ChSysVerify.auth on a background thread with the first string argument and this task's
 * flag, then hands the LoginBean to HNMGSDK.onAuthResult on the main thread.
 */
package com.rendavia.hn.sdk.task;

import android.os.AsyncTask;

import com.rendavia.hn.sdk.HNMGSDK;
import com.rendavia.hn.sdk.bean.LoginBean;
import com.rendavia.hn.sdk.verify.ChSysVerify;

public class TruthTask extends AsyncTask<String,Void,LoginBean> {
    /**
     * Stays "0" when the no-argument constructor is used.
     */
    String flag = "0";
    public TruthTask(){

    }

    public TruthTask(String flag){
        super();
        this.flag = flag;
    }

    @Override
    protected LoginBean doInBackground(String... params) {
        String result = params[0];
        //校验登录信息，返回LoginBean
        LoginBean mLoginBean = ChSysVerify.auth(result,flag);
        return mLoginBean;
    }

    @Override
    protected void onPostExecute(LoginBean result) {
        super.onPostExecute(result);
        HNMGSDK.getInstance().onAuthResult(result);

    }
}
