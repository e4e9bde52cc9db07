/*
 * Receives payment result broadcasts with action "aoy.wx.BroadcastRecevier" and maps the integer
 * "code" extra onto the one registered listener: 0 is success, -2 is cancel, and any other value,
 * including a missing extra that defaults to -1, is an error carrying the "message" extra.
 * Broadcasts with any other action are ignored, and with no listener set each result is dropped.
 */
package com.vellalio.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PayReceiver extends BroadcastReceiver {


    private static final int PACKAGE_NAME_START_INDEX = 8;


    public interface onPayInfoListener {
        void onSuccess(Context context);

        void onCancel();

        void onError(String result);
    }

    private onPayInfoListener mListener;

    /**
     * Replaces any previous listener; only one is held at a time.
     */
    public void setOnPayInfoListener(onPayInfoListener mListener) {
        this.mListener = mListener;
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        System.out.println("Thread =" + Thread.currentThread().getName());
        if (intent.getAction().equals("aoy.wx.BroadcastRecevier")) {
            // 支付结果参数：code、message
            int code = intent.getIntExtra("code", -1);
            String message = intent.getStringExtra("message");
            if (code == 0) {
                if (mListener != null) {
                    mListener.onSuccess(context);
                }
            } else if (code == -2) {
                if (mListener != null) {
                    mListener.onCancel();
                    System.out.println("pay");
                }
            } else {
                if (mListener != null) {
                    mListener.onError(message);
                }

            }
        }
    }
    /**
     * After this, later broadcasts are received but reach no callback.
     */
    public  void recycleListener() {
        if (mListener != null)
            mListener=null;
    }
}
