package com.vellalio.sdk.weiget.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vellalio.sdk.weiget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * A tab title of the special style (no indicator): the selected one is bold, in the selected colour.
 */
public class ImageTitleView extends FrameLayout implements IPagerTitleView {

    private final TextView mTextView;
    private int mSelectedColor;
    private int mNormalColor;

    public ImageTitleView(Context context) {
        super(context);
        mTextView = new TextView(context);
        mTextView.setGravity(Gravity.CENTER);
        // 10 dp of side padding, truncated to whole pixels.
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        mTextView.setPadding(pad, 0, pad, 0);
        addView(mTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    /**
     * Callers set the title text and size through this view.
     */
    public TextView getTextView() {
        return mTextView;
    }

    /**
     * Both colours are 0, fully transparent text, until these setters are called.
     */
    public void setSelectedColor(int selectedColor) {
        mSelectedColor = selectedColor;
    }

    public void setNormalColor(int normalColor) {
        mNormalColor = normalColor;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        // Bold marks the selection alongside the colour; onDeselected resets both.
        mTextView.setTextColor(mSelectedColor);
        mTextView.setTypeface(Typeface.DEFAULT_BOLD);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        mTextView.setTextColor(mNormalColor);
        mTextView.setTypeface(Typeface.DEFAULT);
    }
}
