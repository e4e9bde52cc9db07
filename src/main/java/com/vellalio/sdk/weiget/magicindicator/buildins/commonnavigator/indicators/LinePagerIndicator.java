package com.vellalio.sdk.weiget.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.vellalio.sdk.weiget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.List;

/**
 * A line under the current tab title, moving with the pager. MODE_MATCH_EDGE: as wide as the
 * title; MODE_EXACTLY: lineWidth wide, centred under the title. yOffset is the gap to the bottom.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {

    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_EXACTLY = 1;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mMode = MODE_MATCH_EDGE;
    private float mLineWidth;
    private float mLineHeight;
    private float mYOffset;
    private List<View> mTitles;
    private int mPosition;
    private float mOffset;

    public LinePagerIndicator(Context context) {
        super(context);
        // The default height is 3 dp in pixels, for example 9 px at density 3.
        mLineHeight = 3 * context.getResources().getDisplayMetrics().density;
    }

    public void setMode(int mode) {
        mMode = mode;
    }

    /**
     * Only the first colour is used, and at least one must be passed.
     */
    public void setColors(Integer... colors) {
        mPaint.setColor(colors[0]);
    }

    /**
     * In pixels; read only in MODE_EXACTLY.
     */
    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
    }

    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
    }

    public void setYOffset(float yOffset) {
        mYOffset = yOffset;
    }

    @Override
    public void onPositionDataProvide(List<View> titleViews) {
        mTitles = titleViews;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mPosition = position;
        mOffset = positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mTitles == null || mTitles.isEmpty()) {
            return;
        }
        // Clamping keeps an out-of-range position on the last title. There, next equals current,
        // so the offset moves nothing.
        int current = Math.min(mPosition, mTitles.size() - 1);
        int next = Math.min(current + 1, mTitles.size() - 1);
        float left = lineLeft(mTitles.get(current));
        float right = lineRight(mTitles.get(current));
        // Blends linearly toward the next title: left 100, next left 300 and offset 0.25 give 150.
        left += (lineLeft(mTitles.get(next)) - left) * mOffset;
        right += (lineRight(mTitles.get(next)) - right) * mOffset;
        float bottom = getHeight() - mYOffset;
        canvas.drawRect(left, bottom - mLineHeight, right, bottom, mPaint);
    }

    private float lineLeft(View title) {
        // Title lefts are relative to the title row, while this view overlays the whole navigator,
        // so the row's own left is added.
        float left = ((View) title.getParent()).getLeft() + title.getLeft();
        return mMode == MODE_EXACTLY ? left + (title.getWidth() - mLineWidth) / 2 : left;
    }

    private float lineRight(View title) {
        float left = ((View) title.getParent()).getLeft() + title.getLeft();
        return mMode == MODE_EXACTLY ? left + (title.getWidth() + mLineWidth) / 2 : left + title.getWidth();
    }
}
