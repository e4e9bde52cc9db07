/*
 * A RelativeLayout that keeps a width-to-height ratio read from a required XML attribute. When its
 * layout params give a fixed pixel height, measuring caps the width from that height; otherwise it
 * caps the height from the offered width. Changing the ratio triggers a new layout pass.
 */
package com.ixtero.sdk.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ixtero.sdk.common.DeviceInfo;
import com.ixtero.sdk.common.ResourceIds;

public class AutoFitLayout extends RelativeLayout {
    public float ratio;

    public AutoFitLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoFitLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceIds.StyleableIds.AutoFitLayout);
        ratio = typedArray.getFloat(ResourceIds.StyleableIds.AutoFitLayout_scale, 0);
        // A missing attribute yields the default 0, which is rejected here because the ratio is
        // later used as a divisor.
        if (ratio == 0) {
            throw new IllegalArgumentException("The topOffset AutoFitLayout_scale is required.");
        }
        typedArray.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int height = getLayoutParams().height;
        // Only a positive pixel height counts; MATCH_PARENT (-1) and WRAP_CONTENT (-2) take the
        // width-driven branch. Height 200 with ratio 1.5 allows at most 300 px of width.
        if (height > 0) {
            final int newWidth = (int) (height * ratio);
            super.onMeasure(MeasureSpec.makeMeasureSpec(newWidth, MeasureSpec.AT_MOST), heightMeasureSpec);
        } else {
            final int width = MeasureSpec.getSize(widthMeasureSpec);
            // Width 600 with ratio 1.5 gives a height of at most 400 px.
            final int newHeight = (int) (width / ratio);
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(newHeight, MeasureSpec.AT_MOST));
        }
    }

    public void setRatio(float newRatio) {
        if (newRatio == ratio) {
            return;
        }
        ratio = newRatio;
        requestLayout();
    }

    /**
     * Converts the dp value through DeviceInfo.dpToPx; layout params must already exist, since
     * they are changed in place and set back.
     */
    public void setWidthDp(int newWidth) {
        final ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = DeviceInfo.dpToPx((float) newWidth);
        setLayoutParams(layoutParams);
    }
}
