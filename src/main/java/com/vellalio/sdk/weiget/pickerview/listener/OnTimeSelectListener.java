package com.vellalio.sdk.weiget.pickerview.listener;

import android.view.View;

import java.util.Date;

/**
 * Gets the date picked on the time wheels.
 */
public interface OnTimeSelectListener {
    /**
     * Only the date is picked; the time of day is when returnData ran. v is the year wheel.
     */
    void onTimeSelect(Date date, View v);
}
