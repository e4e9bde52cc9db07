/*
 * Shows an image captcha in a dialog and returns the typed code together with the token the image
 * was requested with. Each image load creates a new token, stores it in the random field and puts
 * it in the image URL, so the token passed to Callback.confirm matches the image last requested.
 * Tapping the image loads a new one. The confirm button is enabled only at five characters, and
 * both close and confirm dismiss the dialog.
 */
package com.vellalio.sdk.mvp.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.vellalio.sdk.util.Constants;
import com.vellalio.sdk.util.MD5Util;
import com.vellalio.sdk.util.MResource;
import com.vellalio.sdk.view.OnClick;

import java.util.Random;

public class CaptchaDialog extends BaseNothingDialog {

    /**
     * Receives the code and token on confirm; it is not called when the dialog is closed.
     */
    private final Callback mCallBack;
    /**
     * Token of the latest captcha request, replaced on every loadCaptcha call.
     */
    private String random;

    public interface Callback {
        void confirm(String code, String random);
    }

    public CaptchaDialog(@NonNull Context context, @NonNull Callback callback) {
        super(context);
        this.mCallBack = callback;
    }

    @Override
    public View getContentView() {
        return LayoutInflater.from(mContext).inflate(MResource.getIdByName(mContext, "layout", "vellalio_layout_dialog_captcha"), null);
    }

    @Override
    public void initDialog() {
        initView();
    }

    private void initView() {
        ImageView close = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalio_close"));
        close.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }));
        final ImageView captcha = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalio_captcha_iv"));
        final EditText et = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalio_captcha_et"));
        final TextView next = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalio_normal_confirm"));
        // The first image loads before the listeners are set, so random is non-null by the time
        // confirm can be pressed.
        loadCaptcha(captcha);
        captcha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCaptcha(captcha);
            }
        });
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Enabled only when the trimmed text is exactly 5 characters; typing a 4th or 6th
                // character disables it again.
                next.setEnabled(et.getText().toString().trim().length() == 5);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismiss, with the token of the image currently on
                // screen.
                mCallBack.confirm(et.getText().toString().trim(), String.valueOf(random));
                dismiss();
            }
        });
    }

    /**
     * 加载图形验证码
     */
    private void loadCaptcha(ImageView captcha) {
        Random r = new Random();
        // nextInt(65535) yields 0 to 65534. The value is added numerically to the current millis
        // before hashing, so 1000 + 42 hashes the string "1042".
        int r1 = r.nextInt(65535);
        random = MD5Util.MD5(String.valueOf(System.currentTimeMillis() + r1));
        // Placeholder and error share one drawable, shown while loading and when the request
        // fails.
        RequestOptions options = new RequestOptions()
                .placeholder(MResource.getIdByName(captcha.getContext(), "drawable", "vellalio_ic_gift_head"))
                .error(MResource.getIdByName(captcha.getContext(), "drawable", "vellalio_ic_gift_head"));
        //跳过内存缓存
        Glide.with(captcha.getContext())
                .asBitmap()
                .load(Constants.API_BASE_URL + "/v2.Captcha/getCaptcha?random=" + random)
                .apply(options)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)//不做磁盘缓存
                .into(captcha);
    }
}
