package com.vellalio.sdk.weiget.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.vellalio.sdk.weiget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * A text tab title in the selected colour while its page is shown, else in the normal colour.
 */
public class SimplePagerTitleView extends AppCompatTextView implements IPagerTitleView {

    protected int mSelectedColor;
    protected int mNormalColor;

    public SimplePagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // Keeps each title on one line; with a wrap-content width, a long title widens its tab.
        setSingleLine();
    }

    public void setSelectedColor(int selectedColor) {
        mSelectedColor = selectedColor;
    }

    public void setNormalColor(int normalColor) {
        mNormalColor = normalColor;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        // Colours are 0, transparent, until the setters run. Index and count are not used.
        setTextColor(mSelectedColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(mNormalColor);
    }
}
