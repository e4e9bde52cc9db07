/*
 * Shows a confirm/cancel dialog that can also show an activity image loaded from the activity
 * info's image URL. onCreate inflates the layout, styles and wires the views, sizes the image, and
 * then sizes the window. Confirm runs the listener from setClickListener and then dismisses.
 * Tapping the image starts a jump through AppJumpHelper, and the dialog dismisses only when that
 * jump reports done. setClickListener returns the dialog so calls can be chained.
 */
package com.ixtero.sdk.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.SimpleTarget;
import com.ixtero.sdk.common.DeviceInfo;
import com.ixtero.sdk.common.DrawableUtil;
import com.ixtero.sdk.common.ResourceIds;
import com.ixtero.sdk.common.entity.RandomActivityInfo;
import com.ixtero.sdk.config.AppJumpHelper;

/**
 * 带活动图片的确认弹框
 */
public class ActivityCardDialog extends Dialog {

    /**
     * May be null. The image is then hidden and tapping it does nothing.
     */
    public final RandomActivityInfo activityInfo;
    /**
     * Optional. When it is null, confirm only dismisses the dialog.
     */
    public View.OnClickListener clickListener;

    public ImageView cardImage;

    /**
     * Width is 80% of the screen width when the screen is taller than wide, and 50% otherwise;
     * height wraps the content. Example: 1080x1920 gives width 864, and 2400x1080 gives width
     * 1200. If there is no window, nothing changes.
     */
    public void applyWindowSize() {
        Window window = this.getWindow();
        if (null != window) {
            WindowManager.LayoutParams newParams = window.getAttributes();
            newParams.gravity = Gravity.CENTER;

            Context context = this.getContext();
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            final int screenWidth = metrics.widthPixels;
            final int screenHeight = metrics.heightPixels;

            if (screenWidth < screenHeight) {
                newParams.width = (int) (screenWidth * 0.8);
            }else{
                newParams.width = (int) (screenWidth * 0.5);
            }
            newParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(newParams);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.LayoutRes.activityCardDialog);
        initViews();

        applyWindowSize();
    }


    /**
     * Needs setContentView to have run first, because each findViewById looks inside the content
     * view; a missing id would give null and fail at the first setBackground.
     */
    public final void initViews() {
        View container = findViewById(ResourceIds.IdRes.dialogContainer);

        View cancelBtn = findViewById(ResourceIds.IdRes.cancelButton);

        View confirmBtn = findViewById(ResourceIds.IdRes.confirmButton);

        cardImage = findViewById(ResourceIds.IdRes.activityImage);

        container.setBackground(DrawableUtil.createRoundRect(getContext().getResources().getColor(ResourceIds.ColorRes.dialogBackground),
                DeviceInfo.dpToPx(10f)));

        cancelBtn.setBackground(DrawableUtil.createRoundRect(Color.parseColor("#D6D6D6"),
                DeviceInfo.dpToPx(22.5f)));

        confirmBtn.setBackground(DrawableUtil.createRoundRect(Color.parseColor("#FC8F29"),
                DeviceInfo.dpToPx(22.5f)));

        // Sizes the image only when its parent is a LinearLayout; otherwise the layout file's size
        // is kept.
        if(cardImage.getLayoutParams() instanceof LinearLayout.LayoutParams){
            DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
            final int screenWidth = metrics.widthPixels;
            final int screenHeight = metrics.heightPixels;

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) cardImage.getLayoutParams();

            // Portrait: image width is the 80% window width minus 56dp, and height is half of
            // that. Example: width 1080 at density 3 gives 864 - 168 = 696, so the image is
            // 696x348.
            if(screenWidth < screenHeight){
                final int width = (int) (screenWidth * 0.8);
                layoutParams.width = width - DeviceInfo.dpToPx(56f);
                layoutParams.height = layoutParams.width / 2;
            }else{
                final int width = (int) (screenWidth * 0.5) - DeviceInfo.dpToPx(56f);
                final int height = width / 2;
                if(height + DeviceInfo.dpToPx(128f) > screenHeight){
                    layoutParams.height = screenHeight - DeviceInfo.dpToPx(128f);
                    layoutParams.width = layoutParams.height * 2;
                }else{
                    layoutParams.height = height;
                    layoutParams.width = layoutParams.height * 2;
                }
            }
            cardImage.setLayoutParams(layoutParams);
        }


        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The caller's listener runs before dismiss, while the dialog is still showing.
                if(clickListener != null){
                    clickListener.onClick(view);
                }
                dismiss();
            }
        });

        cardImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(activityInfo != null) {
                    // Dismiss waits for the jump's done callback instead of happening right after
                    // the tap.
                    AppJumpHelper.jumpWithCallback(activityInfo.getJumpInfo(), new AppJumpHelper.JumpDoneCallback() {
                        @Override
                        public void onJumpDone() {
                            dismiss();
                        }
                    });
                }
            }
        });

        // The image is shown only when there is activity info with a non-empty URL; otherwise it
        // is set to GONE.
        if(activityInfo != null && !TextUtils.isEmpty(activityInfo.getImgUrl())){
            cardImage.setVisibility(View.VISIBLE);
            // Glide is given the application context, so the load follows the application's
            // lifecycle, not the dialog's.
            Glide.with(getContext().getApplicationContext())
                    .load(activityInfo.getImgUrl()).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> glideAnimation) {
                    if(cardImage != null){
                        cardImage.setImageDrawable(resource);
                    }
                }
            });
        }else{
            cardImage.setVisibility(View.GONE);
        }

    }

    public ActivityCardDialog(Context context, RandomActivityInfo randomActivityInfo) {
        super(context, ResourceIds.StyleRes.sdkDialog);
        activityInfo = randomActivityInfo;
    }

    public ActivityCardDialog setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }
}
