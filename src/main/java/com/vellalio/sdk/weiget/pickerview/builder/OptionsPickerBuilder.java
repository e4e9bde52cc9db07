package com.vellalio.sdk.weiget.pickerview.builder;

import android.content.Context;

import com.vellalio.sdk.weiget.pickerview.configure.PickerOptions;
import com.vellalio.sdk.weiget.pickerview.listener.CustomListener;
import com.vellalio.sdk.weiget.pickerview.listener.OnOptionsSelectListener;
import com.vellalio.sdk.weiget.pickerview.view.OptionsPickerView;

/**
 * Collects the settings of an options picker; build() makes it.
 */
public class OptionsPickerBuilder {

    /**
     * The built picker keeps this same object, so fields it reads later, such as option1 and
     * cyclic in setPicker, still follow these setters.
     */
    private final PickerOptions mOptions;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        mOptions = new PickerOptions(context);
        mOptions.optionsSelectListener = listener;
    }

    /**
     * Views in res are found by id name (tvTitle, btnSubmit, btnCancel, options1). setPicker needs
     * the options1 NumberPicker.
     */
    public OptionsPickerBuilder setLayoutRes(int res, CustomListener listener) {
        mOptions.layoutRes = res;
        mOptions.customListener = listener;
        return this;
    }

    public OptionsPickerBuilder setTitleText(String text) {
        mOptions.textContentTitle = text;
        return this;
    }

    public OptionsPickerBuilder setSubmitText(String text) {
        mOptions.textContentConfirm = text;
        return this;
    }

    public OptionsPickerBuilder setCancelText(String text) {
        mOptions.textContentCancel = text;
        return this;
    }

    /**
     * Size in sp, shared by submit and cancel. 0 or less keeps the layout's own size.
     */
    public OptionsPickerBuilder setSubCalSize(int size) {
        mOptions.textSizeSubmitCancel = size;
        return this;
    }

    public OptionsPickerBuilder setTitleSize(int size) {
        mOptions.textSizeTitle = size;
        return this;
    }

    /**
     * A colour of 0 here, or in the other colour setters, keeps the layout's own colour.
     */
    public OptionsPickerBuilder setCancelColor(int color) {
        mOptions.textColorCancel = color;
        return this;
    }

    public OptionsPickerBuilder setSubmitColor(int color) {
        mOptions.textColorConfirm = color;
        return this;
    }

    public OptionsPickerBuilder setTitleColor(int color) {
        mOptions.textColorTitle = color;
        return this;
    }

    /**
     * 0 keeps the layout's own title background.
     */
    public OptionsPickerBuilder setTitleBgColor(int color) {
        mOptions.bgColorTitle = color;
        return this;
    }

    public OptionsPickerBuilder setContentTextSize(int size) {
        mOptions.textSizeContent = size;
        return this;
    }

    public OptionsPickerBuilder setTextColorCenter(int color) {
        mOptions.textColorCenter = color;
        return this;
    }

    /** The wheels space their rows themselves. */
    public OptionsPickerBuilder setLineSpacingMultiplier(float multiplier) {
        return this;
    }

    /** Options carry no labels. */
    public OptionsPickerBuilder isCenterLabel(boolean centerLabel) {
        return this;
    }

    /** Only the first wheel exists. */
    public OptionsPickerBuilder setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        // Only cyclic1 is kept. It decides whether the wheel wraps from last to first.
        mOptions.cyclic = cyclic1;
        return this;
    }

    public OptionsPickerBuilder setSelectOptions(int option1) {
        // Zero-based. setPicker clamps it to the last item.
        mOptions.option1 = option1;
        return this;
    }

    public OptionsPickerBuilder isDialog(boolean isDialog) {
        mOptions.isDialog = isDialog;
        return this;
    }

    public OptionsPickerBuilder setOutSideCancelable(boolean cancelable) {
        // Whether a touch outside the dialog closes it. The default is true.
        mOptions.cancelable = cancelable;
        return this;
    }

    public <T> OptionsPickerView<T> build() {
        // The layout is inflated and styled here, so layout, texts, sizes and colours must be set
        // before build().
        return new OptionsPickerView<>(mOptions);
    }
}
