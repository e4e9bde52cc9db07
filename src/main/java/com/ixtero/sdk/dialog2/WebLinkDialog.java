/*
 * Asks whether to open an external link. onCreate sets the layout, then initViews styles and wires
 * the buttons, then applyWindowSize sizes the window. Cancel only dismisses. Confirm tries to open
 * the URL with an ACTION_VIEW intent from the SDK context and dismisses whether or not that
 * worked.
 */
package com.ixtero.sdk.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ixtero.sdk.common.DeviceInfo;
import com.ixtero.sdk.common.DrawableUtil;
import com.ixtero.sdk.common.ResourceIds;
import com.ixtero.sdk.core.SdkFacade;

/**
 * 主要用于展示是否跳转外链的弹框。
 */
public class WebLinkDialog extends Dialog {

    /**
     * Parsed only when confirm is tapped; any parse or launch failure is caught there.
     */
    public final String url;

    public WebLinkDialog(Context context, String url) {
        super(context, ResourceIds.StyleRes.sdkDialog);
        this.url = url;
    }


    /**
     * Width is 80% of the screen width when the screen is taller than wide, and 50% otherwise;
     * height wraps the content. Example: 1920x1080 gives width 960. If there is no window, nothing
     * changes.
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
        setContentView(ResourceIds.LayoutRes.webLinkDialog);
        initViews();

        applyWindowSize();
    }


    /**
     * Runs after setContentView in onCreate, because findViewById needs the inflated layout. A
     * missing id would fail at setBackground.
     */
    public final void initViews() {
        View container = findViewById(ResourceIds.IdRes.dialogContainer);

        View cancelBtn = findViewById(ResourceIds.IdRes.cancelButton);

        View confirmBtn = findViewById(ResourceIds.IdRes.confirmButton);


        // The container gets a 10dp rounded background. Both buttons get a 22.5dp radius in their
        // own colors.
        container.setBackground(DrawableUtil.createRoundRect(getContext().getResources().getColor(ResourceIds.ColorRes.dialogBackground),
                DeviceInfo.dpToPx(10f)));

        cancelBtn.setBackground(DrawableUtil.createRoundRect(Color.parseColor("#D6D6D6"),
                DeviceInfo.dpToPx(22.5f)));

        confirmBtn.setBackground(DrawableUtil.createRoundRect(Color.parseColor("#FC8F29"),
                DeviceInfo.dpToPx(22.5f)));

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // NEW_TASK is set because the launch uses the SDK context, not this dialog's
                    // context.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    SdkFacade.getContext().startActivity(intent);
                }catch (Exception e){
                    e.printStackTrace();
                }
                dismiss();
            }
        });

    }
}
