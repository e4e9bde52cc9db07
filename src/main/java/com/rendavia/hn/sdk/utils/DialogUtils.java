/*
 * Reports whether an activity has a window of application type by reading the window manager's
 * internal view list through reflection. isDialogShowing gets the views from getWindowViews and
 * asks isViewDialog about each one, stopping at the first match. Any reflection failure makes
 * getWindowViews log and return null, which isDialogShowing reports as false.
 */
package com.rendavia.hn.sdk.utils;

import android.app.Activity;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * 弹窗检测工具类
 * 用于检测Activity上是否有正在显示的DialogFragment或AlertDialog等
 */
public class DialogUtils {

    /**
     * 判断Activity上是否有正在显示的Dialog
     * @param activity 当前Activity
     * @return true表示有Dialog正在显示，false表示没有
     */
    public static boolean isDialogShowing(Activity activity) {
        WindowManager windowManager = activity.getWindowManager();
        if (windowManager == null) {
            return false;
        }

        View[] windowViews = getWindowViews(windowManager);
        if (windowViews == null) {
            return false;
        }

        for (View view : windowViews) {
            if (isViewDialog(view)) {
                return true;
            }
        }

        return false;
    }
    /**
     * 获取WindowManager中的所有View
     * 通过反射实现，兼容不同Android版本
     */
    private static View[] getWindowViews(WindowManager windowManager) {
        try {
            Field windowField;
            Object windowObj;
            Field viewsField;
            Object views;
            
            // From API 21 the views are read from mViews inside the mGlobal field; on older
            // versions mViews is read from the window manager itself.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Android 5.0+ 使用新的WindowManagerGlobal
                windowField = windowManager.getClass().getDeclaredField("mGlobal");
                windowField.setAccessible(true);
                windowObj = windowField.get(windowManager);
                viewsField = windowObj.getClass().getDeclaredField("mViews");
                viewsField.setAccessible(true);
                views = viewsField.get(windowObj);
            } else {
                // Android 5.0以下版本直接访问mViews
                viewsField = windowManager.getClass().getDeclaredField("mViews");
                viewsField.setAccessible(true);
                views = viewsField.get(windowManager);
            }
            
            // The field may hold an array or an ArrayList; any other type falls through to null.
            if (views instanceof View[]) {
                return (View[]) views;
            } else if (views instanceof ArrayList) {
                ArrayList<View> viewList = (ArrayList<View>) views;
                return viewList.toArray(new View[0]);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("HNMG","DialogUtils Error accessing window views: " + e.getMessage());
        }
        return null;
    }

    /**
     * 判断一个View是否是Dialog的根View
     */
    private static boolean isViewDialog(View view) {
        // Only the root view's layout params are checked, so every view in one window gives the
        // same answer.
        View rootView = view.getRootView();
        ViewGroup.LayoutParams params = rootView.getLayoutParams();
        if (params instanceof WindowManager.LayoutParams) {
            // A Dialog window is TYPE_APPLICATION by default, while the activity's own window is
            // TYPE_BASE_APPLICATION, so only the first matches.
            return ((WindowManager.LayoutParams) params).type
                    == WindowManager.LayoutParams.TYPE_APPLICATION;
        }
        return false;
    }
}
