package com.pelvodex;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class ImageLoader {

    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    /**
     * Downloads and decodes an image on the calling thread; null when it cannot be read.
     */
    public Bitmap loadBitmap(String url) {
        // Runs on the calling thread. A malformed url is an IOException and gives null; on the
        // main thread Android throws NetworkOnMainThreadException, which is not caught here.
        // decodeStream gives null for data it cannot decode.
        try (InputStream in = new URL(url).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Returns a copy of the bitmap with its corners rounded by the given radius in pixels.
     */
    public static Bitmap toRoundCorner(Bitmap bitmap, int pixels) {
        // ARGB_8888 lets the cut corners stay transparent.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawRoundRect(new RectF(rect), pixels, pixels, paint);
        // The round rect drawn first is the mask; SRC_IN keeps the bitmap only where that mask was
        // painted.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }
}
