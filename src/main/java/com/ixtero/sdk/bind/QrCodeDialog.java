/*
 * Shows a dialog with two hint lines, a close button and a QR code drawn from a string.
 * Builder.build() returns an anonymous subclass whose onCreate first runs the base onCreate: it
 * inflates the layout, finds the views, wires the close button, rounds the root background and
 * sizes the window. Then it applies the stored hints, QR content and cancel flags. showQrCode
 * encodes the content into a 300x300 bit matrix and paints it pixel by pixel into a bitmap on the
 * image view.
 */
package com.ixtero.sdk.bind;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtero.sdk.barcode.BarcodeFormat;
import com.ixtero.sdk.barcode.EncodeException;
import com.ixtero.sdk.barcode.EncodeHint;
import com.ixtero.sdk.common.DeviceInfo;
import com.ixtero.sdk.common.DrawableUtil;
import com.ixtero.sdk.common.ResourceIds;
import com.google.zxing.common.BitMatrix;
import com.ixtero.sdk.qrcode.QrCodeEncoder;

import java.util.Hashtable;

public class QrCodeDialog extends Dialog {

    /**
     * These fields are null until initViews runs inside onCreate; the hint setters check for null
     * and showQrCode returns early on a null view.
     */
    public TextView  scanHintView;
    public TextView  addHintView;
    public ImageView qrCodeView;
    public ImageView closeButton;

    public static class Builder {

        /**
         * The builder's hint strings are inserted into fixed two-line templates by setScanHint and
         * setAddHint; the raw values are never shown alone.
         */
        public String scanHint;
        public String addHint;
        public String mQrContent;
        public final Context context;
        /**
         * Both flags default to true, so the dialog closes on back press or on a touch outside
         * unless they are changed.
         */
        public boolean cancelable = true;
        public boolean canceledOnTouchOutside = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setScanHint(String scanHint) {
            this.scanHint = scanHint;
            return this;
        }

        public Builder setAddHint(String addHint) {
            this.addHint = addHint;
            return this;
        }

        public Builder setQrContent(String qrContent) {
            this.mQrContent = qrContent;
            return this;
        }

        public QrCodeDialog build() {

            // The values are read when the dialog is created, so builder changes made after
            // build() but before show() still apply.
            return new QrCodeDialog(context) {
                @Override
                public void onCreate(Bundle savedInstanceState) {
                    // Running the base onCreate first makes the views exist; without it, the null
                    // checks would make every setter below do nothing.
                    super.onCreate(savedInstanceState);

                    setScanHint(scanHint);
                    setAddHint(addHint);
                    setQrContent(mQrContent);
                    setCancelable(cancelable);
                    setCanceledOnTouchOutside(canceledOnTouchOutside);
                }
            };

        }
    }


    public QrCodeDialog(Context context) {
        super(context, ResourceIds.StyleRes.DIALOG);
    }

    public final void initViews() {

        // parentView and closeButton are dereferenced without checks, so the layout must contain
        // both ids.
        View parentView = findViewById(ResourceIds.IdRes.ROOT_VIEW);
        scanHintView = findViewById(ResourceIds.IdRes.SCAN_HINT);
        addHintView = findViewById(ResourceIds.IdRes.ADD_HINT);
        qrCodeView = findViewById(ResourceIds.IdRes.QR_CODE);

        closeButton = findViewById(ResourceIds.IdRes.CLOSE_BUTTON);

        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closing only dismisses the dialog; no listener is told.
                dismiss();
            }
        });

        parentView.setBackground(DrawableUtil.createRoundRect(
                getContext().getResources().getColor(ResourceIds.ColorRes.ROOT_BG),
                DeviceInfo.dpToPx(10.0F))
        );
    }

    /**
     * 调整窗口大小
     */
    public final void adjustWindowSize() {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp      = window.getAttributes();
            DisplayMetrics             metrics = getContext().getResources().getDisplayMetrics();

            int width  = metrics.widthPixels;
            int height = metrics.heightPixels;
            // Same rule as for the content dialog: 80% of the width in portrait and 50% in
            // landscape; 720x1280 gives 576 px.
            if (width < height) {
                lp.width = (int) (width * 0.8);   // 竖屏
            } else {
                lp.width = (int) (width * 0.5);   // 横屏
            }

            // 设置dialog高度,跟随内容变化
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // 设置对齐位置
            lp.gravity = Gravity.CENTER;

            // The new size and gravity apply only once written back here.
            window.setAttributes(lp);
        }

    }

    public void setQrContent(String qrContent) {
        // Null or empty content leaves the image view as it was.
        showQrCode(qrCodeView, qrContent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.LayoutRes.QR_CODE_DIALOG);
        initViews();
        adjustWindowSize();
    }

    public void setScanHint(String scanHint) {

        if (scanHintView != null) {
            if (!TextUtils.isEmpty(scanHint)) {
                // A non-empty hint is quoted on the second line of the template; an empty one
                // clears the text and hides the view with GONE.
                scanHintView.setText(String.format("扫码或微信内搜索并关注公众号\n“%s”", scanHint));
                scanHintView.setVisibility(View.VISIBLE);
            } else {
                scanHintView.setText("");
                scanHintView.setVisibility(View.GONE);
            }
        }
    }

    public void setAddHint(String addHint) {
        if (addHintView != null) {
            if (!TextUtils.isEmpty(addHint)) {
                addHintView.setText(String.format("进入对话框输入预设短语\n“%s”", addHint));
                addHintView.setVisibility(View.VISIBLE);
            } else {
                addHintView.setText("");
                addHintView.setVisibility(View.GONE);
            }
        }
    }

    public void showQrCode(ImageView view, String content) {

        // Both guards return silently, keeping any image already set.
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // The raw Hashtable is passed to the encoder as its hint map: UTF-8 for the text and a
        // one-module quiet-zone margin.
        Hashtable hints = new Hashtable();
        //内容所使用编码
        hints.put(EncodeHint.CHARACTER_SET, "utf-8");
        // 设置二维码边的空度，非负数
        hints.put(EncodeHint.MARGIN, 1);
        // 二维码尺寸
        int      width  = 300;
        // The bitmap is always 300x300 pixels, whatever size the view has.
        int      height = 300;
        BitMatrix bitMatrix = null;

        try {
            // A failed encode only prints the stack trace and leaves bitMatrix null, which the
            // next check turns into an early return.
            bitMatrix = new QrCodeEncoder().encode(content,
                    BarcodeFormat.QR_CODE, width, height, hints);
        } catch (EncodeException e) {
            e.printStackTrace();
        }
        if (bitMatrix == null) {
            return;
        }
        // Row-major buffer of 300*300 = 90000 colors, with index y*width+x; for example, x=5, y=2
        // gives 605.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (bitMatrix.get(x, y)) {
                    // A set module becomes opaque black (0xff000000) and an unset one opaque white
                    // (0xffffffff).
                    pixels[y * width + x] = 0xff000000;
                } else {
                    pixels[y * width + x] = 0xffffffff;
                }
            }
        }
        Bitmap bp = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        // The stride equals width because each row in the array is exactly one bitmap row.
        bp.setPixels(pixels, 0, width, 0, 0, width, height);
        // 填充到ImageView 中
        view.setImageBitmap(bp);
    }
}
