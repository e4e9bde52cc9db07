/*
 * Shows a splash screen on a white background and, when the splash stops, starts the activity
 * whose class name is stored under the GYActivity key of the SDK's parameters, then closes itself.
 */
package com.cysalio.fuses.sdk;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;

import com.rendavia.hn.sdk.HNMGSDK;
import com.quicksdk.QuickSdkSplashActivity;

public class HNMGSSplashActivity extends QuickSdkSplashActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    //开屏背景色
    @Override
    public int getBackgroundColor() {
        //白色
        return Color.WHITE;
    }

    @Override
    public void onSplashStop() {
        //这里启动你的主Activity
        startGameActivity();
    }

    public void startGameActivity(){
        try {
                String GYActivty = HNMGSDK.getInstance().getCHSYSParams().getString("GYActivity");
                Log.i("test", "游戏apk的主要入口是 ：" + GYActivty);
                // If the parameter lookup or class loading throws, the stack trace is printed and
                // finish() is skipped, so the splash screen stays open.
                Class GYInit = Class.forName(GYActivty);
                Intent intent = new Intent(HNMGSSplashActivity.this, GYInit);
                startActivity(intent);
                finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
