/*
 * Shows a modal dialog with a title, a web view and one confirm button, set up through the nested
 * Builder. The Builder only records values in public fields. The dialog that build() returns
 * applies them in its own onCreate, after the base onCreate has inflated the layout, found the
 * views in initViews and sized the window in adjustWindowSize. The confirm button reads the
 * dialog's clickListener each time it is clicked, so a listener set later still takes effect; with
 * no listener, the button just dismisses the dialog.
 */
package com.ixtero.sdk.bind;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtero.sdk.common.DeviceInfo;
import com.ixtero.sdk.common.DrawableUtil;
import com.ixtero.sdk.common.ResourceIds;
import com.ixtero.sdk.listener.DialogClickListener;

/**
 * 自定义Dialog
 */
public class ContentDialog extends Dialog {

    /**
     * These view fields stay null until initViews runs from onCreate, so any setter that touches
     * them must run after that; setTitle uses titleView without a null check.
     */
    public TextView     titleView;       // 标题
    public WebView webView;
    public TextView     confirmButton;   // 确认按钮
    public LinearLayout buttonContainer; // 按钮容器背景
    /**
     * The confirm button reads this on every click; when it is null, the button dismisses the
     * dialog.
     */
    public View.OnClickListener clickListener;

    public ContentDialog(Context context) {
        // Every instance uses the dialog style from ResourceIds.
        super(context, ResourceIds.StyleRes.DIALOG);
    }

    /**
     * Collects settings in public fields without touching any view; they are applied only when the
     * built dialog's onCreate runs.
     */
    public static class Builder {

        /**
         * build() passes this to setTitle, so the string appears as the dialog's title text.
         */
        public        String  contentUrl;       // 标题
        public        String  title;            // 按钮文字
        /**
         * When non-empty, build() hands this to loadContent, so the web view loads it as a URL.
         */
        public        String  message;          // 网页地址
        public        CharSequence richMessage;       // 富文本消息正文
        public        float   titleSize;
        public        int     paddingLeft;      // 内容边距
        public        int     paddingTop;
        public        int     paddingRight;
        public        int     paddingBottom;
        public        View.OnClickListener clickListener;
        public        int     titleColor;       // 标题颜色
        public        int     contentColor;     // 消息颜色
        public        Drawable background;        // 背景
        public        float   messageSize;
        /**
         * Both cancel flags default to true, so back press and outside touches close the dialog
         * unless they are turned off.
         */
        public        boolean cancelable = true;
        public        boolean canceledOnTouchOutside = true;
        public final  Context context;
        public        int     titleSizeUnit;    // 文字单位
        public        int     messageSizeUnit;  // 文字单位
        public        int     gravity;          // 消息正文位置

        public Builder(Context context) {
            this.context = context;

            // Sizes are read as dp numbers unless a field is changed to another TypedValue unit.
            titleSizeUnit = TypedValue.COMPLEX_UNIT_DIP;
            messageSizeUnit = TypedValue.COMPLEX_UNIT_DIP;
            gravity = Gravity.CENTER;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            // Clears richMessage; in build() a non-empty message is checked first in any case.
            this.richMessage = null;
            this.message = message;
            return this;
        }

        /**
         * Despite the parameter name, this fills contentUrl, which build() shows as the title.
         */
        public Builder setContentUrl(String message) {
            this.contentUrl = message;
            return this;
        }

        public Builder setTitleColor(int color) {
            this.titleColor = color;
            return this;
        }

        /**
         * 设置标题文字大小
         *
         * @param size 单位dp
         */
        public Builder setTitleSize(float size) {
            // build() forwards this only when it is greater than zero, with titleSizeUnit, to the
            // dialog's setMessageSize; zero or a negative value leaves the size alone.
            this.titleSize = size;
            return this;
        }

        public Builder setContentColor(int color) {
            this.contentColor = color;
            return this;
        }

        public Builder setPadding(int left, int top, int right, int bottom) {
            this.paddingLeft = left;
            this.paddingTop = top;
            this.paddingRight = right;
            this.paddingBottom = bottom;
            return this;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        /** Sizes the confirm button's text (see build). */
        public Builder setTextSize(float size) {
            // Applied only when positive, in messageSizeUnit (dip by default); for example, 16
            // gives a 16dp confirm label.
            this.messageSize = size;
            return this;
        }

        public Builder setButtonColor(int color) {
            // A plain ColorDrawable replaces the rounded background that initViews draws on the
            // button, so the corners are square.
            this.background = new android.graphics.drawable.ColorDrawable(color);
            return this;
        }

        /** The confirm button's text is the builder's title (see build). */
        public Builder setButtonText(String text) {
            // This writes the same field as setTitle, so whichever of the two is called last sets
            // the button label.
            this.title = text;
            return this;
        }

        public ContentDialog build() {
            return new ContentDialog(context) {
                @Override
                public void onCreate(Bundle savedInstanceState) {
                    // This must run first: it inflates the layout and binds the views that every
                    // setter below uses, and setTitle would throw on a null titleView without it.
                    super.onCreate(savedInstanceState);

                    setTitle(contentUrl);
                    setTitleColor(titleColor);
                    setContentColor(contentColor);

                    // TextUtils.isEmpty treats null and "" alike; only when message is empty does
                    // richMessage go to setMessage.
                    if(!TextUtils.isEmpty(message)) {
                        loadContent(message);
                    } else {
                        setMessage(richMessage);
                    }

                    // 字体大小
                    if (titleSize > 0) {
                        setMessageSize(titleSizeUnit, titleSize);
                    }
                    if (messageSize > 0) {
                        setConfirmTextSize(messageSizeUnit, messageSize);
                    }
                    // 字体颜色和对齐方式
                    setIconRes(gravity);
                    setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                    // An empty or null title leaves the layout's own button text.
                    setConfirmText(title);
                    setConfirmBackground(background);
                    // The qualifier is needed because, inside this anonymous subclass, a bare
                    // clickListener resolves to the dialog's inherited field instead of the
                    // builder's.
                    setClickListener(Builder.this.clickListener);
                    setCancelable(cancelable);
                    setCanceledOnTouchOutside(canceledOnTouchOutside);
                }
            };
        }

        /**
         * Returns the builder without storing the id.
         */
        public Builder setIconRes(int drawableId) {
            return this;
        }

        public Builder setMessageRes(int messageId) {
            return this;
        }
    }

    /**
     * Reads the field at call time, so the click handler always sees the latest listener.
     */
    public static View.OnClickListener getClickListener(ContentDialog dialog) {
        return dialog.clickListener;
    }

    /**
     * 调整窗口大小
     */
    public final void adjustWindowSize() {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();

            // The metrics reflect the current orientation, so the width rule follows rotation as
            // of the moment this method runs.
            DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
            int            width   = metrics.widthPixels;
            int            height  = metrics.heightPixels;

            // 设置dialog宽度
            if (width < height) {
                // Portrait gets 80% of the width and landscape 50%. For example, 1080x2340 gives
                // (int)(1080*0.8)=864 px, and 2340x1080 gives 1170 px. A square screen takes the
                // 50% branch.
                lp.width = (int) (width * 0.8);   // 竖屏
            } else {
                lp.width = (int) (width * 0.5);   // 横屏
            }

            // 设置dialog高度,跟随内容变化
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // 设置对齐位置
            lp.gravity = Gravity.CENTER;

            // Changes to lp have no effect on the window until they are written back here.
            window.setAttributes(lp);
        }

    }

    public void setTitle(String title) {

        // A null or empty title clears the text and uses GONE, so the title takes no space in the
        // layout.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setText("");
            titleView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must contain every id looked up in initViews, which dereferences
        // buttonContainer and confirmButton at once.
        setContentView(ResourceIds.LayoutRes.CONTENT_DIALOG);
        initViews();
        adjustWindowSize();
    }

    /**
     * 初始化控件
     */
    public final void initViews() {
        // findViewById returns null for an id that is absent from the inflated layout, and the
        // background calls below would then throw.
        confirmButton = findViewById(ResourceIds.IdRes.CONFIRM_BUTTON);
        titleView = findViewById(ResourceIds.IdRes.TITLE_VIEW);
        buttonContainer = findViewById(ResourceIds.IdRes.BUTTON_CONTAINER);
        webView = findViewById(ResourceIds.IdRes.WEB_VIEW);

        // 设置按钮容器背景
        buttonContainer.setBackground(DrawableUtil.createRoundRect(
                getContext().getResources().getColor(ResourceIds.ColorRes.BUTTON_CONTAINER_BG),
                DeviceInfo.dpToPx(10.0F)));

        // 设置确认按钮背景
        confirmButton.setBackground(DrawableUtil.createRoundRect(
                getContext().getResources().getColor(ResourceIds.ColorRes.CONFIRM_BG),
                DeviceInfo.dpToPx(10.0F))
        );

        // 绑定监听
        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A non-null listener takes over the click entirely; neither branch dismisses, so
                // that listener must close the dialog itself if it wants to.
                if (getClickListener(ContentDialog.this) != null) {
                    // A DialogClickListener receives onDismiss with this dialog instead of onClick
                    // with the view.
                    if (getClickListener(ContentDialog.this) instanceof DialogClickListener) {
                        ((DialogClickListener) getClickListener(ContentDialog.this)).onDismiss(ContentDialog.this);
                    } else {
                        getClickListener(ContentDialog.this).onClick(v);
                    }
                } else {
                    // Only with no listener set does the button close the dialog.
                    dismiss();
                }
            }
        });
    }

    public void setTitleColor(int color) {

        // A color of 0 counts as unset, so the layout's title color stays.
        if (titleView != null && 0 != color) {
            titleView.setTextColor(color);
        }
    }

    public void setConfirmText(String title) {

        // An empty title keeps whatever text the button already has.
        if (confirmButton != null && !TextUtils.isEmpty(title)) {
            confirmButton.setText(title);
        }
    }

    public void setConfirmBackground(Drawable background) {

        // A null background keeps the rounded background set in initViews.
        if (confirmButton != null && null != background) {
            confirmButton.setBackground(background);
        }
    }

    public void setConfirmTextSize(int unit, float size) {

        if (confirmButton != null) {
            confirmButton.setTextSize(unit, size);
        }
    }

    public void setClickListener(View.OnClickListener clickListener) {
        // This can be set after the dialog is shown, because the click handler reads it on each
        // click.
        this.clickListener = clickListener;
    }

    public void setContentColor(int color) {
    }

    public void loadContent(String contentUrl) {

        // webView is null before initViews, so a call made then does nothing.
        if (webView != null) {
            Log.d("-----------", "setContent: ");
            webView.setVisibility(View.VISIBLE);
            // The string is loaded as a URL, and the view is made visible first in case the layout
            // hides it.
            webView.loadUrl(contentUrl);
        }
    }

    public void setIconRes(int gravity) {
    }

    public void setPadding(int left, int top, int right, int bottom) {
    }

    public void setMessage(CharSequence message) {
    }

    public void setMessageSize(int unit, float size) {
    }
}
