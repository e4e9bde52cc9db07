/*
 * A TextView that trims the blank bands font metrics reserve above and below the glyphs. The
 * constructor centers text vertically and turns off font padding; each measure pass then shortens
 * the height by the gap between descent and bottom and scrolls the content up by the gap between
 * top and ascent.
 */
package com.ixtero.sdk.ui.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

public class FixSpacingTextView extends AppCompatTextView {
    public FixSpacingTextView(Context context) {
        this(context, null);
    }

    public FixSpacingTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FixSpacingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(getGravity() | Gravity.CENTER_VERTICAL);
        setIncludeFontPadding(false);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Paint.FontMetrics fontMetrics = getPaint().getFontMetrics();
        if (fontMetrics == null) {
            return;
        }

        // Room below the descent line, which is removed from the measured height.
        int spacing = (int) Math.abs(fontMetrics.bottom - fontMetrics.descent);
        int newWidth = getMeasuredWidth();
        int newHeight = getMeasuredHeight();
        // Only lowercase g, y and p count as descender letters; text with none of them is trimmed
        // further in the else branch.
        if (getText().toString().contains("g") || getText().toString().contains("y") ||
                getText().toString().contains("p")) {
            setMeasuredDimension(newWidth, newHeight - spacing);

            // Scrolling up by the top-to-ascent gap hides the unused space above the glyphs; the
            // call after this check sets that scroll in every case.
            int startY = getScrollY();
            int actualStartY = (int) (fontMetrics.ascent - fontMetrics.top);
            if (startY != actualStartY) {
                setScrollY(actualStartY);
            }
            setScrollY((int) Math.abs(fontMetrics.top - fontMetrics.ascent));

        } else {
            // With no descenders a further tenth of the text size is cut: a 40 px text size gives
            // a 4 px offset, taken off both the height and the scroll.
            int offset = (int) (getTextSize()*0.1);
            setMeasuredDimension(newWidth, newHeight - spacing - offset);
            setScrollY((int) Math.abs(fontMetrics.top - fontMetrics.ascent) - offset);
        }
    }
}
