package com.vellalio.sdk.weiget.pickerview.configure;

import android.content.Context;

import com.vellalio.sdk.weiget.pickerview.listener.CustomListener;
import com.vellalio.sdk.weiget.pickerview.listener.OnOptionsSelectListener;
import com.vellalio.sdk.weiget.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * What a picker builder collected; the picker views read it. Sizes are in sp, 0 = the layout's own.
 */
public class PickerOptions {
    public Context context;
    public int layoutRes;
    public CustomListener customListener;
    public OnOptionsSelectListener optionsSelectListener;
    public OnTimeSelectListener timeSelectListener;
    public String textContentTitle;
    public String textContentConfirm;
    public String textContentCancel;
    public int textSizeSubmitCancel;
    public int textSizeTitle;
    public int textColorCancel;
    public int textColorConfirm;
    public int textColorTitle;
    public int bgColorTitle;
    public int textSizeContent;
    public int textColorCenter;
    public boolean cyclic;
    /**
     * Zero-based starting position of the options wheel.
     */
    public int option1;
    public boolean isDialog;
    /**
     * Outside touches close the picker unless turned off.
     */
    public boolean cancelable = true;
    /**
     * Year, month and day are shown; hour, minute and second are hidden.
     */
    public boolean[] type = new boolean[]{true, true, true, false, false, false};
    /**
     * Six null labels, so values show without a suffix.
     */
    public String[] labels = new String[6];
    public Calendar date;
    public Calendar startDate;
    public Calendar endDate;

    public PickerOptions(Context context) {
        this.context = context;
    }
}
