package com.ixtero.sdk.watermark;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/** Tiles a text, turned 30 degrees, over the whole bounds (drawn as a foreground above the content). */
public class WatermarkDrawable extends Drawable {
    private final String text;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WatermarkDrawable(String text) {
        this.text = text;
    }

    public WatermarkDrawable withTextColor(int color) {
        paint.setColor(color);
        return this;
    }

    /** Size in dp. */
    public WatermarkDrawable withTextSize(int sizeDp) {
        // The dp size is scaled by the system density. For example, 14 dp at density 3 gives 42
        // px.
        paint.setTextSize(sizeDp * Resources.getSystem().getDisplayMetrics().density);
        return this;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // Columns are 1.5 text widths apart.
        float stepX = paint.measureText(text) * 1.5f;
        // Without this, an empty text would give a step of 0 and the loop would never end.
        if (stepX <= 0) {
            return;
        }
        // Rows are six text heights apart.
        float stepY = paint.getTextSize() * 6;
        // save and restore keep the rotation from reaching later draws on the same canvas.
        canvas.save();
        canvas.rotate(-30, bounds.centerX(), bounds.centerY());
        // The larger side exceeds half the diagonal, so centre ± reach still covers the corners
        // after rotation.
        int reach = Math.max(bounds.width(), bounds.height());
        for (float y = bounds.centerY() - reach; y < bounds.centerY() + reach; y += stepY) {
            for (float x = bounds.centerX() - reach; x < bounds.centerX() + reach; x += stepX) {
                canvas.drawText(text, x, y, paint);
            }
        }
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Only the text pixels are painted; the rest stays see-through.
        return PixelFormat.TRANSLUCENT;
    }
}
