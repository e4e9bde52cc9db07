/*
 * Draws a downward arrow that fills the drawable's bounds with the inherited paint. The path is
 * cached and rebuilt only when the bounds size changes.
 */
package com.rennonix.hongbao.widget.scwangrefresh.refresh.classics;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;

import com.scwang.smart.drawable.PaintDrawable;

/**
 * 经典刷新头-箭头图片
 */
@SuppressWarnings("WeakerAccess")
public class ArrowDrawable extends PaintDrawable {

    private int mWidth = 0;
    private int mHeight = 0;
    private final Path mPath = new Path();

    @Override
    public void draw(Canvas canvas) {
        final Rect bounds = getBounds();
        final int boundsWidth = bounds.width();
        final int boundsHeight = bounds.height();
        // Rebuilding only on a size change keeps repeated draws from recomputing the path.
        if (mWidth != boundsWidth || mHeight != boundsHeight) {
            // The shaft is 30/225 of the width: 225 px gives 30. sqrt is that width times cos 45°
            // and offsets the head's outer edge diagonally. sqrt3 is that width times √2 and sets
            // where the shaft meets the head.
            final int widthG = boundsWidth * 30 / 225;
            mPath.reset();
            float sqrt = widthG * 0.70710678f;
            float sqrt3 = widthG / 0.70710678f;
            // The path starts at the tip in the bottom centre, goes up the left side of the head
            // to the top of the shaft, and comes back down the right side.
            mPath.moveTo(boundsWidth / 2.0f, boundsHeight);
            mPath.lineTo(0, boundsHeight / 2.0f);
            mPath.lineTo(sqrt, (boundsHeight / 2.0f) - sqrt);
            mPath.lineTo((boundsWidth / 2.0f) - (widthG / 2.0f), (boundsHeight - sqrt3) - (widthG / 2.0f));
            mPath.lineTo((boundsWidth / 2.0f) - (widthG / 2.0f), 0);
            mPath.lineTo((boundsWidth / 2.0f) + (widthG / 2.0f), 0);
            mPath.lineTo((boundsWidth / 2.0f) + (widthG / 2.0f), (boundsHeight - sqrt3) - (widthG / 2.0f));
            mPath.lineTo(boundsWidth - sqrt, (boundsHeight / 2.0f) - sqrt);
            mPath.lineTo(boundsWidth, boundsHeight / 2.0f);
            mPath.close();
            mWidth = boundsWidth;
            mHeight = boundsHeight;
        }
        canvas.drawPath(mPath, mPaint);
    }
}
