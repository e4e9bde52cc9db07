/*
 * Shows a non-cancelable dialog with a service image and a close image, and records in
 * RedPointStore that the service dialog has been shown. Tapping the image dismisses the dialog and
 * then opens the service URL from ConfigStore with an ACTION_VIEW intent started from the SDK
 * context. If there is no URL, or starting the activity throws, it falls back to an AppJumpHelper
 * jump with a JumpInfo of type 306.
 */
package com.ixtero.sdk.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixtero.sdk.common.DeviceInfo;
import com.ixtero.sdk.common.RedPointStore;
import com.ixtero.sdk.common.ResourceIds;
import com.ixtero.sdk.common.entity.JumpInfo;
import com.ixtero.sdk.common.entity.ServiceInfo;
import com.ixtero.sdk.config.AppJumpHelper;
import com.ixtero.sdk.core.ConfigStore;
import com.ixtero.sdk.core.SdkFacade;

/**
 * 客服弹框，点击图片跳转客服
 */
public class ServiceJumpDialog extends Dialog {


    public ImageView serviceImage;
    public ImageView closeImage;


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


        // Back and outside touches are ignored, so the dialog closes only from its two images.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        setContentView(ResourceIds.LayoutRes.serviceDialog);
        serviceImage = findViewById(ResourceIds.IdRes.mainImage);
        closeImage = findViewById(ResourceIds.IdRes.closeImage);

        // Same square sizing as the other image dialogs: 80% of the width in portrait, and 50% of
        // the width clamped by screen height minus 78dp in landscape.
        if(serviceImage.getLayoutParams() instanceof LinearLayout.LayoutParams){
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) serviceImage.getLayoutParams();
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
            serviceImage.setLayoutParams(layoutParams);
        }


        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });


        serviceImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses first. jumpToService uses no dialog views, so it still works after
                // dismissal.
                dismiss();
                jumpToService();
            }
        });

        // Set when initViews runs from onCreate, so it is recorded as soon as the dialog is
        // created, before any tap.
        RedPointStore.getInstance().setServiceDialogShown(true);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    public ServiceJumpDialog(Context context) {
        super(context, ResourceIds.StyleRes.sdkDialog);
    }

    /**
     * Builds a new JumpInfo with only its type set and hands it to AppJumpHelper.
     */
    public final void jumpToDefault(){
        JumpInfo jumpInfo = new JumpInfo();
        jumpInfo.setType(306);
        AppJumpHelper.jumpOrCheckAppBox(jumpInfo);
    }

    public final void jumpToService(){
        com.ixtero.sdk.common.entity.ServiceInfo serviceInfo = ConfigStore.getInstance().getServiceInfo();
        // A missing service info or an empty URL goes straight to the fallback without trying an
        // intent.
        if(serviceInfo == null || TextUtils.isEmpty(serviceInfo.getQiWeiUrl())){
            jumpToDefault();
        }else{
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(serviceInfo.getQiWeiUrl()));
                // Needed because the activity is started from the SDK context rather than from
                // this dialog; a non-Activity context cannot start an activity without NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                SdkFacade.getContext().startActivity(intent);
            }catch (Exception e){
                e.printStackTrace();
                jumpToDefault();
            }
        }
    }


}
