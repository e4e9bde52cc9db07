/*
 * Shows a web page in a dialog-like window sized by orientation and hands the page work and every
 * lifecycle step to the presenter registered as "WebViewPresenter". The window attributes are
 * applied before setContentView, and the presenter is fetched in onCreate before any of the
 * callbacks that use it.
 */
package com.vellalio.sdk.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.vellalio.sdk.PresenterManager;
import com.vellalio.sdk.mvp.Iface.IWebActivity;
import com.vellalio.sdk.util.MResource;

public class FloatWebActivity extends BaseActivity {
    /**
     * Set in onCreate; onResume, onRestart, onKeyDown and onDestroy call it without a null check.
     */
    IWebActivity mWebActivityPresenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The size is chosen once per creation, so an orientation change only resizes the window
        // if the activity is recreated.
        int orientation = getResources().getConfiguration().orientation;
        if(orientation == Configuration.ORIENTATION_PORTRAIT){
            WindowManager m = getWindowManager();
            m.getDefaultDisplay();  //为获取屏幕宽、高
            DisplayMetrics metrics = new DisplayMetrics();
            m.getDefaultDisplay().getMetrics(metrics);
            android.view.WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
            // Example: at density 3.0, 111 dp is 333 px, and on a 1080 px wide screen the width is
            // 864 px.
            p.height = convertDipToPx(this,111);   //高度设置为111dp
            p.width = (int) (metrics.widthPixels * 0.8);    //宽度设置为屏幕的0.8
            p.alpha = 1.0f;      //设置本身透明度
            p.dimAmount = 0f;      //设置黑暗度
            getWindow().setAttributes(p);     //设置生效
        }
        else if(orientation == Configuration.ORIENTATION_LANDSCAPE){
            WindowManager m = getWindowManager();
            m.getDefaultDisplay();  //为获取屏幕宽、高
            DisplayMetrics metrics = new DisplayMetrics();
            m.getDefaultDisplay().getMetrics(metrics);
            android.view.WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
            // Landscape fills the height and half the width; the window is centred only when the
            // "mTitle" extra contains the given text and otherwise sits at the right edge.
            p.height = (int)(metrics.heightPixels * 1.0);   //高度设置为屏幕高度
            p.width = (int)(metrics.widthPixels * 0.5);    //宽度设置为屏幕的0.5
            p.alpha = 1.0f;      //设置本身透明度
            p.dimAmount = 0f;      //设置黑暗度
            if(getIntent() != null && getIntent().getStringExtra("mTitle") != null && getIntent().getStringExtra("mTitle").contains("微信")){
                p.gravity = Gravity.CENTER;
            }else {
                p.gravity = Gravity.RIGHT;
            }

            // ADJUST_RESIZE shrinks the window when the soft keyboard opens.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            getWindow().setAttributes(p);     //设置生效
        }

        setContentView(MResource.getIdByName(this, "layout", "vellalio_layout_activity_web"));
        mWebActivityPresenter = (IWebActivity) PresenterManager.getInstance(this).getPresenter("WebViewPresenter");
        mWebActivityPresenter.onPCreate(this,savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press, not auto-repeats, is handled; the presenter can consume it,
        // and if it does not, the activity finishes and the event still goes to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (mWebActivityPresenter.onPKeyDown(keyCode, event)) {
                return true;
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The presenter is torn down before the activity's own destruction.
        mWebActivityPresenter.onPDestroy();
        super.onDestroy();
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mWebActivityPresenter.onPResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        mWebActivityPresenter.onPRestart();
    }

    /**
     * The dp-to-px result is truncated to an int.
     */
    private int convertDipToPx(Context context, float dpValue){
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
    }
}
