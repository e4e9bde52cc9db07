/*
 * Shows a white splash and, when it ends, either asks once for agreement to the service and
 * privacy terms or goes straight to the Unity game activity. onSplashStop reads both agreement
 * URLs from the SDK parameters into static HNMGSDK fields, using default addresses when a value is
 * empty. A stored "open" value of 0 (also the default when the key is absent) brings up the
 * dialog; any other value launches the game. Agreeing stores 1 under PhoneInfoUtil.isOpenP and
 * launches the game; refusing stores 2 and ends the process.
 */
package com.elritra.fuses.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ch.sys.sdk.utils.Logger;
import com.ch.sys.sdk.utils.bboaid.Phone2InfoUtils;
import com.rendavia.hn.sdk.HNMGSDK;
import com.rendavia.hn.sdk.utils.LogUtils;
import com.rendavia.hn.sdk.utils.PhoneInfoUtil;
import com.rendavia.hn.sdk.verify.CHSYSParams;
import com.quicksdk.QuickSdkSplashActivity;

/**
 * 闪屏页
 */
public class ElritraCenterPlugSplashActivity extends QuickSdkSplashActivity {

    /**
     * onDestroy removes the runnable from the handler, but only when both fields are non-null.
     */
    private Handler handler;
    private Runnable runnable;
    /**
     * Set in both onStart and onSplashStop; serves as the context for preferences and the dialog,
     * and is captured by the button listeners.
     */
    protected  Activity mActivity;
    @Override
    public int getBackgroundColor() {
        return Color.WHITE;
    }

    @Override
    protected  void onStart() {
        super.onStart();
        mActivity = this;
    }

    @Override
    public void onSplashStop() {
        mActivity = this;
        Log.i("test", "qk闪屏结束");
        if (mActivity != null) {
            // The URLs are kept in static HNMGSDK fields, so other code reading those fields sees
            // these values.
            CHSYSParams chsysParams = HNMGSDK.getInstance().getCHSYSParams();
            HNMGSDK.yinsiURL = chsysParams.getString("hnmg_yinsizhengce");
            HNMGSDK.userURL = chsysParams.getString("hnmg_yonghuxieyi");
            Log.i("test", "yinsiURL-》"+HNMGSDK.yinsiURL);
            Log.i("test", "userURL-》"+HNMGSDK.userURL);
            SharedPreferences sp = mActivity.getSharedPreferences(PhoneInfoUtil.SP_FLAG, MODE_PRIVATE);
            final SharedPreferences.Editor editor = sp.edit();
            // An empty address would give a dead link in the dialog text, so a fixed default is
            // used instead.
            if (HNMGSDK.yinsiURL.isEmpty()) {
                HNMGSDK.yinsiURL = "https://resource.example/pack/privacy.html";
            }
            if (HNMGSDK.userURL.isEmpty()) {
                HNMGSDK.userURL = "https://resource.example/pack/user.html";
            }
            //获取打开状态
            int open = sp.getInt("open", 0);
            // 0 means no choice has been read yet, so the dialog is shown; the agree path then
            // launches the game from its click handler.
            if (open == 0) {
                // A finishing activity cannot host the dialog, so nothing more is done and the
                // game is not started.
                if (mActivity == null || mActivity.isFinishing()) {
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                // The text is HTML: its two anchors carry the service and privacy URLs chosen
                // above, and Html.fromHtml turns them into clickable link spans.
                String ttt = "关于 服务协议 和 隐私协议\t,        请务必审核阅读，充分理解“服务协议”和“隐私政策”各条款，包括但不限于：为了向你提供即时通讯，内容分享等服务，我们需要收集你的设备信息，操作日志等个人信息，" + "\n\r" + "你可以在“设置”中查看、变更、删除个人信息并管理你的授权。" + "\n        你可以阅读 <a href=\"" + HNMGSDK.userURL + "\" target=\"_top\">《服务协议》</a> 和 <a href=\"" + HNMGSDK.yinsiURL + "\" target=\"_top\">《隐私协议》</a> 了解详细信息。如你同意，请点击‘同意’开始接受我们的服务。";

                LinearLayout m_LinearLayout = new LinearLayout(mActivity);
                m_LinearLayout.setOrientation(LinearLayout.VERTICAL);
                m_LinearLayout.setBackgroundColor(Color.WHITE);
                // The same params object is reused for the TextView, so both fill their parent
                // with 20-pixel margins (pixels, not dp).
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.setMargins(20, 20, 20, 20);
                m_LinearLayout.setLayoutParams(layoutParams);

                TextView textView = new TextView(mActivity);
                // Auto-linking is turned off so that only the HTML anchors are links;
                // LinkMovementMethod is what makes those spans respond to taps.
                textView.setAutoLinkMask(0);
                textView.setLinksClickable(true);
                Spanned spanned = Html.fromHtml(ttt);
                textView.setSingleLine(false);
                textView.setText(spanned);
                textView.setMovementMethod(LinkMovementMethod.getInstance());
                textView.setLayoutParams(layoutParams);
                m_LinearLayout.addView(textView);
                builder.setView(m_LinearLayout);
                builder.setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LogUtils.getInstance().e("===init===ok======" + mActivity);
                        // 1 records agreement; commit writes it synchronously before the game
                        // starts.
                        editor.putInt(PhoneInfoUtil.isOpenP, 1);
                        editor.commit();
                        // Any linkage error from the OAID utilities is only logged, so the game
                        // launch below still happens.
                        try {
                            Phone2InfoUtils.mOAID ="00000000000000";
                            Logger.i("getOAID-------------->" + Phone2InfoUtils.mOAID);                        } catch (NoClassDefFoundError error) {
                            Logger.e("此版本不支持OAID");
                        } catch (NoSuchMethodError error) {
                            Logger.e("此版本没有OAID");
                        }
                        startGameActivity();
                    }
                });
                builder.setTitle("提示");
                builder.setNegativeButton("拒绝并退出游戏", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 2 records refusal, and commit writes it synchronously so the value is
                        // saved before the process ends.
                        editor.putInt(PhoneInfoUtil.isOpenP, 2);
                        editor.commit();
                        mActivity.finish();
                        System.exit(0);
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                });
                editor.commit();
                Log.i("test", "权限提示 - 只提示一次");
                // Showing a dialog on a finishing activity fails, so it is shown only while the
                // activity is alive.
                if (!mActivity.isFinishing()) {
                    builder.show();
                }
            } else {
                // A choice is already stored, so no dialog is shown.
                startGameActivity();
                Log.i("test", "权限提示过了，不再提示");
            }

        } else {
            Log.e("test", "闪屏activity为空");
        }
    }

    private void startGameActivity() {
        Class<?> mainClass= null;
        try {
            //Unity入口
            mainClass = Class.forName("com.nirvana.unity.NirvanaPlayerActivity");
            Intent intent = new Intent(this, mainClass);
            startActivity(intent);
            // Finishing removes the splash from the back stack, so Back from the game does not
            // return to it.
            finish();//销毁当前闪屏页记录栈里面去掉
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
        }
    }
}
