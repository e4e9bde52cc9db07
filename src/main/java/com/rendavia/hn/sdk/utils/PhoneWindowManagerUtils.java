/*
 * Gives the current display size in pixels for the activity passed most recently, reusing one
 * shared instance and one DisplayMetrics object.
 */
package com.rendavia.hn.sdk.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

public class PhoneWindowManagerUtils {

    private static Activity context ;
    private static PhoneWindowManagerUtils phoneWindowManagerUtils;
    private DisplayMetrics dm;

    private PhoneWindowManagerUtils (Activity context){
        PhoneWindowManagerUtils.context = context;
    }

    public static PhoneWindowManagerUtils getInstance(Activity context){
        // Every call replaces the stored activity, even when the instance already exists, so later
        // measurements use the newest activity.
        PhoneWindowManagerUtils.context = context;
        if(phoneWindowManagerUtils == null){
            phoneWindowManagerUtils = new PhoneWindowManagerUtils(context);
        }
        return phoneWindowManagerUtils;
    }

    public DisplayMetrics getWindow(){
        if(dm == null){
            dm = new DisplayMetrics();
        }
        // The metrics are refilled on every call, so the width and height match the display at the
        // time of the call.
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    public int getWindowWidth(){
        return getWindow().widthPixels;
    }

    public int getWindowHeight(){
        return getWindow().heightPixels;
    }

}
