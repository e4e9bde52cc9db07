package com.vellalio.sdk.weiget.pickerview.builder;

import android.content.Context;

import com.vellalio.sdk.weiget.pickerview.configure.PickerOptions;
import com.vellalio.sdk.weiget.pickerview.listener.CustomListener;
import com.vellalio.sdk.weiget.pickerview.listener.OnTimeSelectListener;
import com.vellalio.sdk.weiget.pickerview.view.TimePickerView;

import java.util.Calendar;

/**
 * Collects the settings of a date picker; build() makes it.
 */
public class TimePickerBuilder {

    private final PickerOptions mOptions;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        mOptions = new PickerOptions(context);
        mOptions.timeSelectListener = listener;
    }

    /**
     * The layout must contain NumberPickers named year, month and day, because the picker uses all
     * three.
     */
    public TimePickerBuilder setLayoutRes(int res, CustomListener listener) {
        mOptions.layoutRes = res;
        mOptions.customListener = listener;
        return this;
    }

    public TimePickerBuilder setContentTextSize(int size) {
        mOptions.textSizeContent = size;
        return this;
    }

    public TimePickerBuilder setTextColorCenter(int color) {
        mOptions.textColorCenter = color;
        return this;
    }

    /** The wheels space their rows themselves. */
    public TimePickerBuilder setLineSpacingMultiplier(float multiplier) {
        return this;
    }

    /** Every value carries its label. */
    public TimePickerBuilder isCenterLabel(boolean centerLabel) {
        return this;
    }

    /** Which of year, month, day, hour, minute, second are shown. */
    public TimePickerBuilder setType(boolean[] type) {
        // Only the first three entries are read. A hidden wheel still supplies its value to the
        // returned date.
        mOptions.type = type;
        return this;
    }

    public TimePickerBuilder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
        // Same order as setType. A null label shows the bare number.
        mOptions.labels = new String[]{year, month, day, hours, mins, seconds};
        return this;
    }

    public TimePickerBuilder isDialog(boolean isDialog) {
        mOptions.isDialog = isDialog;
        return this;
    }

    public TimePickerBuilder setDate(Calendar date) {
        // Defaults to now. Values outside the range are clamped by the wheels.
        mOptions.date = date;
        return this;
    }

    public TimePickerBuilder setRangDate(Calendar startDate, Calendar endDate) {
        // Either may be null: the start then defaults to 1 January 1900 and the end to 31 December
        // 2100.
        mOptions.startDate = startDate;
        mOptions.endDate = endDate;
        return this;
    }

    public TimePickerBuilder setOutSideCancelable(boolean cancelable) {
        mOptions.cancelable = cancelable;
        return this;
    }

    public TimePickerView build() {
        // Inflates and sets up the wheels now, so all settings must come first.
        return new TimePickerView(mOptions);
    }
}
