/*
 * A single tab: a centered horizontal row on a white background holding one styled title label. It
 * carries its page index for click handling and can cap its own measured width.
 */
package com.ixtero.sdk.ui.widget.indicator;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtero.sdk.common.ResourceIds;

public class TabLayout extends LinearLayout {
    public int maxTabWidth;
    public int index;

    public TabLayout(Context context, CharSequence tabName) {
        super(context);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0xffffffff);
        TextView textView = new TextView(context, null, ResourceIds.StyleIds.tabIndicatorStyle);
        textView.setText(tabName);
        addView(textView);
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setMaxTabWidth(int maxTabWidth) {
        this.maxTabWidth = maxTabWidth;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Measures once freely, then again at exactly the cap when wider: cap 200 and natural
        // width 260 give 200. A cap of 0 or less turns this off.
        if (maxTabWidth > 0 && getMeasuredWidth() > maxTabWidth) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxTabWidth, MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
