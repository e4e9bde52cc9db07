/*
 * An ImageView that can draw a filled red dot near its top-right corner over its image. The dot's
 * radius comes from computeRadius, falling back to a thirteenth of the view width, and its center
 * moves inward by half of the offset plus the right or top padding.
 */
package com.ixtero.sdk.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RedPointImageView extends ImageView {
    public boolean showRedPoint;
    public int redPointOffset;
    public String redPointVersion;

    public RedPointImageView(Context context) {
        super(context);
    }

    public RedPointImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RedPointImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setShowRedPoint(boolean value) {
        showRedPoint = value;
        invalidate();
    }

    /**
     * Does not invalidate, so a new offset shows only on the next redraw.
     */
    public void setRedPointOffset(int offset) {
        redPointOffset = offset;
    }

    public void setRedPointVersion(String version) {
        redPointVersion = version;
    }

    public String getRedPointVersion() {
        return redPointVersion;
    }

    /**
     * Returning 0 or less makes onDraw use width / 13, so a subclass may override this for a
     * custom size.
     */
    public int computeRadius(int imageWidth) {
        return 0;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showRedPoint) {
            int radius = computeRadius(getWidth());
            if (radius <= 0) {
                radius = getWidth() / 13;
            }
            int redPointOffset = this.redPointOffset + getPaddingRight();
            int topPadding = this.redPointOffset + getPaddingTop();
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(0xffff0000);
            paint.setStyle(Paint.Style.FILL);
            // Width 130, offset 4, right padding 6 and top padding 2 give radius 10 and a center
            // at x = 130 - 10 - 5 = 115, y = 10 + 3 = 13.
            canvas.drawCircle(getWidth() - radius - redPointOffset / 2, radius + topPadding / 2, radius, paint);
        }
    }
}
