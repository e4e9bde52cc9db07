/*
 * Starts one ApiRequestTask per request with the currently set listener and records it in a static
 * map by function code. A second request with the same code overwrites the earlier entry while
 * that earlier task keeps running.
 */
package com.ixtero.sdk.request;

import android.os.AsyncTask;

import com.ixtero.sdk.dialog.LoadingDialog;
import com.ixtero.sdk.api.ApiFuncode;
import com.ixtero.sdk.protocol.Request;
import com.ixtero.sdk.listener2.ActionListener;
import com.ixtero.sdk.task2.ApiRequestTask;

import java.util.HashMap;

public final class RequestManager {
    // Tasks that were started, keyed by their function code
    public static HashMap<ApiFuncode, AsyncTask> taskMap = new HashMap<>();
    public ActionListener listener = null;

    public RequestManager(){
    }

    public static RequestManager getInstance() {
        return  RequestManagerHolder.getInstance();
    }

    public final void setListener(ActionListener listener) {
        this.listener = listener;
    }

    public final void execute(Request request, ApiFuncode funcCode, LoadingDialog loadingDialog, String... param){
        // The listener is captured here, so a later setListener call does not reach tasks already
        // started.
        ApiRequestTask task = new ApiRequestTask(listener, request, funcCode, loadingDialog);
        task.execute(param);

        taskMap.put(funcCode, task);
    }
}
