/*
 * Shows a non-cancelable dialog built from three images found in its layout. The first is sized as
 * a square, the second only dismisses, and the third dismisses, turns on bind in RedState and then
 * posts navigation to the main fragment through CallbackDispatcher. onCreate calls initViews to
 * build all views.
 */
package com.ixtero.sdk.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixtero.sdk.api.BaseSDKContainer;
import com.ixtero.sdk.common.DeviceInfo;
import com.ixtero.sdk.common.ResourceIds;
import com.ixtero.sdk.core.CallbackDispatcher;
import com.ixtero.sdk.core.RedState;

public class ThreeImageDialog extends Dialog {


    public ImageView firstImage;
    public ImageView secondImage;
    public ImageView thirdImage;


    public final void initViews(){
        Context context = getContext();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        final int screenWidth = metrics.widthPixels;
        final int screenHeight = metrics.heightPixels;

        WindowManager.LayoutParams newParams = getWindow().getAttributes();
        if(screenWidth < screenHeight){
            newParams.width = (int) (screenWidth * 0.8);
        }else{
            newParams.width = (int) (screenWidth * 0.5);
        }
        newParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        newParams.gravity = Gravity.CENTER;

        getWindow().setAttributes(newParams);


        // Back and outside touches do nothing. Only the second or third image closes the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        setContentView(ResourceIds.LayoutRes.threeImageDialog);
        firstImage = findViewById(ResourceIds.IdRes.mainImage);
        // secondImage is looked up by the closeImage id and acts as the close button. thirdImage
        // comes from the actionImage id.
        secondImage = findViewById(ResourceIds.IdRes.closeImage);
        thirdImage = findViewById(ResourceIds.IdRes.actionImage);

        // Square sizing: 80% of the width in portrait, or in landscape 50% of the width, clamped
        // so the side plus 78dp fits the screen height. Example: 1080x1920 gives 864x864.
        if(firstImage.getLayoutParams() instanceof LinearLayout.LayoutParams){
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) firstImage.getLayoutParams();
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
            firstImage.setLayoutParams(layoutParams);
        }


        secondImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });


        thirdImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // Set synchronously before the post, so the flag is already on when the posted
                // navigation runs.
                RedState.getInstance().setBindEnabled(true);
                // Navigation is posted, so it runs after this click handler returns and after the
                // dismiss call.
                CallbackDispatcher.post(new Runnable() {
                    @Override
                    public void run() {
                        BaseSDKContainer.navigateToShowMainFragment();
                    }
                });
            }
        });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    public ThreeImageDialog(Context context) {
        super(context, ResourceIds.StyleRes.sdkDialog);
    }



}
