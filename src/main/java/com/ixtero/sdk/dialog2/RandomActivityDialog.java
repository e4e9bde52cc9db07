/*
 * Shows a non-cancelable dialog with an activity image, a close image and a "today" checkbox.
 * onCreate calls initViews, which sizes the window, sets the content, makes the image square,
 * wires the taps and loads the image from its URL. However the dialog is dismissed, a checked box
 * makes MarketHelper suppress the enter-game event for today. Tapping the image starts an
 * AppJumpHelper jump, and the dialog dismisses when that jump is done.
 */
package com.ixtero.sdk.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.SimpleTarget;
import com.ixtero.sdk.common.DeviceInfo;
import com.ixtero.sdk.common.ResourceIds;
import com.ixtero.sdk.common.entity.RandomActivityInfo;
import com.ixtero.sdk.config.AppJumpHelper;
import com.ixtero.sdk.config.MarketHelper;

/**
 * 随机弹出的活动弹框
 */
public class RandomActivityDialog extends Dialog {
    
    /**
     * May be null. Image taps then do nothing and no image is loaded.
     */
    public final RandomActivityInfo activityInfo;
    public ImageView activityImage;
    public ImageView closeImage;
    
    public CheckBox checkBox;
    
    public final void initViews(){
        Context context = getContext();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        final int screenWidth = metrics.widthPixels;
        final int screenHeight = metrics.heightPixels;

        // Window width follows the same rule as the other dialogs: 80% of the screen width in
        // portrait and 50% in landscape, with height wrapping the content.
        WindowManager.LayoutParams newParams = getWindow().getAttributes();
        if(screenWidth < screenHeight){
            newParams.width = (int) (screenWidth * 0.8);
        }else{
            newParams.width = (int) (screenWidth * 0.5);
        }
        newParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        newParams.gravity = Gravity.CENTER;

        getWindow().setAttributes(newParams);


        // The back key and outside touches cannot close the dialog. Only the close image or a
        // finished jump dismisses it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        setContentView(ResourceIds.LayoutRes.randomActivityDialog);
        activityImage = findViewById(ResourceIds.IdRes.activityImage);
        closeImage = findViewById(ResourceIds.IdRes.activityCloseImage);
        checkBox = findViewById(ResourceIds.IdRes.todayCheckBox);

        if(activityImage.getLayoutParams() instanceof LinearLayout.LayoutParams){
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) activityImage.getLayoutParams();
            // Portrait: a square whose side is 80% of the screen width. Example: width 1080 gives
            // 864x864.
            if(screenWidth < screenHeight){
                layoutParams.width = (int) (screenWidth * 0.8);
                layoutParams.height = layoutParams.width;
            }else{
                layoutParams.height = (int) (screenWidth * 0.5);
                if((layoutParams.height + DeviceInfo.dpToPx(78f)) > screenHeight){
                    layoutParams.height = screenHeight - DeviceInfo.dpToPx(78f);
                }
                layoutParams.width = layoutParams.height;
            }
            activityImage.setLayoutParams(layoutParams);
        }


        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });


        activityImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(activityInfo != null) {
                    AppJumpHelper.jumpWithCallback(activityInfo.getJumpInfo(), new AppJumpHelper.JumpDoneCallback() {
                        @Override
                        public void onJumpDone() {
                            dismiss();
                        }
                    });
                }
            }
        });
        
        // Runs on every dismiss, from the close tap or a finished jump. It reads the checkbox
        // state as it is at that moment.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(checkBox.isChecked()){
                    MarketHelper.getInstance().suppressEnterGameEventToday();
                }
            }
        });

        // There is no else branch, so with no URL the image view keeps whatever the layout gives
        // it.
        if(activityInfo != null && !TextUtils.isEmpty(activityInfo.getImgUrl())){
            Glide.with(getContext().getApplicationContext())
                    .load(activityInfo.getImgUrl()).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> glideAnimation) {
                    if(activityImage != null){
                        activityImage.setImageDrawable(resource);
                    }
                }
            });
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    public RandomActivityDialog(Context context, RandomActivityInfo randomActivityInfo) {
        super(context, ResourceIds.StyleRes.sdkDialog);
        activityInfo = randomActivityInfo;
    }
}
