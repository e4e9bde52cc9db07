/*
 * Shows a payment QR code on the pay-result page. newInstance stores the order id, QR content URL
 * and pay type as fragment arguments. onViewCreated picks a scan-to-pay title from the pay type,
 * then draws the URL as a 300×300 black-and-white bitmap.
 */
package com.ixtero.sdk.account;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.ixtero.sdk.barcode.BarcodeFormat;
import com.ixtero.sdk.barcode.EncodeException;
import com.ixtero.sdk.barcode.EncodeHint;
import com.google.zxing.common.BitMatrix;
import com.ixtero.sdk.common.ResourceIds;
import com.ixtero.sdk.qrcode.QrCodeEncoder;

import java.util.Hashtable;

public class PayQrFragment extends PayResultFragment {

    /**
     * orderId is stored with the arguments but is not read in this class.
     */
    public static PayQrFragment newInstance(String orderId, String url,
                                            int payType) {
        PayQrFragment frag = new PayQrFragment();
        Bundle args = new Bundle();
        args.putString("orderId", orderId);
        args.putString("url", url);
        args.putInt("payType", payType);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public int getLayoutResId() {
        return ResourceIds.LayoutRes.fragment_pay_qr;
    }

    /** An unknown pay type keeps the result page's title bar and title. */
    public void showDefaultTitle() {
        showTopView();
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ImageView imgQrCode = view.findViewById(ResourceIds.IdRes.iv_qr_code);
        // Missing arguments leave -1, which falls to the default title.
        int payType = -1;
        if (getArguments() != null) {
            payType = getArguments().getInt("payType", -1);
        }

        // These eight codes get a scan-to-pay title. 109, 149, 222 and 107 get one label; 108,
        // 148, 221 and 106 get the other.
        if (payType == 109
                || payType == 108
                || payType == 148
                || payType == 149
                || payType == 221
                || payType == 222
                || payType == 106
                || payType == 107) {
            setTitleText(payType == 109 || payType == 149 || payType == 222 || payType == 107
                    ? "微信扫码支付" : "支付宝扫码支付");
        } else {
            showDefaultTitle();
        }

        showQrCode(imgQrCode,
                getArguments() != null ? getArguments().getString("url") : null);
    }

    /**
     * Returns without drawing when the view is null, the URL is empty or encoding fails, leaving
     * the image view unchanged.
     */
    public void showQrCode(ImageView ivQrcode, String qrUrl) {
        if (ivQrcode == null) {
            return;
        }
        if (TextUtils.isEmpty(qrUrl)) {
            return;
        }
        int QR_WIDTH = 300;
        int QR_HEIGHT = 300;
        Hashtable<EncodeHint, Object> hints = new Hashtable<>();
        hints.put(EncodeHint.CHARACTER_SET, "utf-8");
        // Margin 1 keeps a narrow quiet zone around the code inside the 300-pixel square.
        hints.put(EncodeHint.MARGIN, 1);

        QrCodeEncoder qrCodeWriter = new QrCodeEncoder();

        BitMatrix bitMatrix = null;
        try {
            bitMatrix = qrCodeWriter.encode(qrUrl, BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hints);
        } catch (EncodeException e) {
            e.printStackTrace();
        }
        if (bitMatrix == null) {
            return;
        }
        // Pixels are row-major: (x, y) maps to y * 300 + x, so (2, 1) is index 302. Set modules
        // become opaque black and the rest opaque white.
        int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
        for (int y = 0; y < QR_HEIGHT; y++) {
            for (int x = 0; x < QR_WIDTH; x++) {
                if (bitMatrix.get(x, y)) {
                    pixels[y * QR_WIDTH + x] = 0xff000000;
                } else {
                    pixels[y * QR_WIDTH + x] = 0xffffffff;
                }
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT, Bitmap.Config.ARGB_8888);

        // Stride equals the width because the array holds whole rows with no padding.
        bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
        ivQrcode.setImageBitmap(bitmap);
    }

}
