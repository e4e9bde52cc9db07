package com.vellalio.sdk.weiget.pickerview.view;

import android.widget.NumberPicker;

import com.vellalio.sdk.weiget.pickerview.configure.PickerOptions;

import java.util.Calendar;

/**
 * Year / month / day wheels (ids year, month, day; setType shows them) within the range given;
 * each value is followed by its label. returnData gives the picked date.
 */
public class TimePickerView extends BasePickerView {

    private final NumberPicker mYear;
    private final NumberPicker mMonth;
    private final NumberPicker mDay;
    private final Calendar mStart;
    private final Calendar mEnd;

    public TimePickerView(PickerOptions options) {
        super(options);
        // Calendar months are zero-based, so (2100, 11, 31) is 31 December 2100.
        mStart = options.startDate != null ? options.startDate : at(1900, 0, 1);
        mEnd = options.endDate != null ? options.endDate : at(2100, 11, 31);
        Calendar date = options.date != null ? options.date : Calendar.getInstance();
        // Hidden wheels still hold a value, and returnData uses it.
        mYear = wheel("year", options.type[0], 0);
        mMonth = wheel("month", options.type[1], 1);
        mDay = wheel("day", options.type[2], 2);
        // The year range is set first so that setValue clamps the year into it.
        mYear.setMinValue(mStart.get(Calendar.YEAR));
        mYear.setMaxValue(mEnd.get(Calendar.YEAR));
        mYear.setValue(date.get(Calendar.YEAR));
        // Only year and month changes alter the other wheels' ranges.
        NumberPicker.OnValueChangeListener ranges = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateRanges();
            }
        };
        mYear.setOnValueChangedListener(ranges);
        mMonth.setOnValueChangedListener(ranges);
        // Ranges are set before each value so setValue clamps into them, and are recomputed after
        // the month because the day range depends on it. Example: start 15 Mar 2020 and date 10
        // Mar 2020 give day 15.
        updateRanges();
        mMonth.setValue(date.get(Calendar.MONTH) + 1);
        updateRanges();
        mDay.setValue(date.get(Calendar.DAY_OF_MONTH));
    }

    private static Calendar at(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // Hour, minute and second keep the current time of day.
        calendar.set(year, month, day);
        return calendar;
    }

    private NumberPicker wheel(String idName, boolean shown, final int labelIndex) {
        NumberPicker wheel = wheel(idName, shown);
        wheel.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                String label = mOptions.labels[labelIndex];
                // A null label leaves the bare number.
                return value + (label == null ? "" : label);
            }
        });
        wheel.setWrapSelectorWheel(false);
        return wheel;
    }

    /** Months and days outside the range of the chosen year / month are left out. */
    private void updateRanges() {
        int year = mYear.getValue();
        // The wheel counts months 1 to 12 against Calendar's 0 to 11, hence the + 1.
        mMonth.setMinValue(year == mStart.get(Calendar.YEAR) ? mStart.get(Calendar.MONTH) + 1 : 1);
        mMonth.setMaxValue(year == mEnd.get(Calendar.YEAR) ? mEnd.get(Calendar.MONTH) + 1 : 12);
        // Day 1 of the chosen month, used only for the month's length.
        Calendar month = at(year, mMonth.getValue() - 1, 1);
        boolean startMonth = year == mStart.get(Calendar.YEAR) && mMonth.getValue() == mStart.get(Calendar.MONTH) + 1;
        boolean endMonth = year == mEnd.get(Calendar.YEAR) && mMonth.getValue() == mEnd.get(Calendar.MONTH) + 1;
        mDay.setMinValue(startMonth ? mStart.get(Calendar.DAY_OF_MONTH) : 1);
        // getActualMaximum follows leap years, so February 2024 gives 29.
        mDay.setMaxValue(endMonth ? mEnd.get(Calendar.DAY_OF_MONTH) : month.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void returnData() {
        if (mOptions.timeSelectListener != null) {
            // Converts the month back to zero-based; the year wheel is passed as the view.
            mOptions.timeSelectListener.onTimeSelect(at(mYear.getValue(), mMonth.getValue() - 1, mDay.getValue()).getTime(), mYear);
        }
    }
}
