package com.vellalio.sdk.weiget.pickerview.view;

import android.widget.NumberPicker;

import com.vellalio.sdk.weiget.pickerview.configure.PickerOptions;

import java.util.List;

/**
 * One wheel of options (id options1); returnData gives its selected position.
 */
public class OptionsPickerView<T> extends BasePickerView {

    private final NumberPicker mWheel;

    public OptionsPickerView(PickerOptions options) {
        super(options);
        mWheel = wheel("options1", true);
    }

    public void setPicker(List<T> items) {
        // Each item shows as String.valueOf, so a null item reads "null".
        String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = String.valueOf(items.get(i));
        }
        // Cleared first, so the wheel does not index the old, possibly shorter list while min and
        // max change.
        mWheel.setDisplayedValues(null);
        mWheel.setMinValue(0);
        // An empty list still leaves one position, 0, shown as a plain number.
        mWheel.setMaxValue(Math.max(names.length - 1, 0));
        mWheel.setDisplayedValues(names.length == 0 ? null : names);
        // An option1 past the end selects the last item.
        mWheel.setValue(Math.min(mOptions.option1, mWheel.getMaxValue()));
        mWheel.setWrapSelectorWheel(mOptions.cyclic);
    }

    @Override
    public void returnData() {
        if (mOptions.optionsSelectListener != null) {
            // Only one wheel exists, so the other two positions are always 0.
            mOptions.optionsSelectListener.onOptionsSelect(mWheel.getValue(), 0, 0, mWheel);
        }
    }
}
