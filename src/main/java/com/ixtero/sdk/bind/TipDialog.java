/*
 * Shows a message dialog with one button, whose title, message, button and spacing can each be
 * adjusted. onCreate sets the layout, then initViews finds the views, gives them rounded
 * backgrounds and wires the button, then setWindowLayout sizes the window. The setters act on
 * those views, and all of them except setTitleText do nothing while the view is null. The button
 * hands its click to buttonListener, or dismisses the dialog when none is set. Builder holds every
 * option and applies it in an anonymous subclass's onCreate. There, zero, null or empty values are
 * skipped, while the centred message gravity is always applied.
 */
package com.ixtero.sdk.bind;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixtero.sdk.common.DeviceInfo;
import com.ixtero.sdk.common.DrawableUtil;
import com.ixtero.sdk.common.ResourceIds;
import com.ixtero.sdk.listener.DialogClickListener;

/**
 * 提示弹窗.
 */
public class TipDialog extends Dialog {

    /**
     * Filled in by initViews; null before onCreate.
     */
    public TextView button, messageView, titleView;
    /**
     * Read on every click, so it can be replaced while the dialog is showing.
     */
    public View.OnClickListener buttonListener;

    public TipDialog(Context context) {
        super(context, ResourceIds.StyleRes.commonDialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.LayoutRes.tipDialog);

        initViews();
        setWindowLayout();
    }

    public final void initViews() {
        View rootView = findViewById(ResourceIds.IdRes.dialogRoot);
        button = findViewById(ResourceIds.IdRes.confirmButton);
        titleView = findViewById(ResourceIds.IdRes.titleText);
        messageView = findViewById(ResourceIds.IdRes.contentText);
        rootView.setBackground(DrawableUtil.createRoundRect(getContext().getResources().getColor(ResourceIds.ColorRes.dialogBackground), DeviceInfo.dpToPx(10)));
        // This rounded background is replaced if setButtonBackground is later given a drawable.
        button.setBackground(DrawableUtil.createRoundRect(getContext().getResources().getColor(ResourceIds.ColorRes.confirmButtonBackground), DeviceInfo.dpToPx(5)));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When a listener is set, the dialog stays open unless the listener closes it.
                if (buttonListener != null) {
                    // A DialogClickListener is given the dialog rather than the clicked view.
                    if (buttonListener instanceof DialogClickListener) {
                        ((DialogClickListener) buttonListener).onDismiss(TipDialog.this);
                    } else {
                        buttonListener.onClick(view);
                    }
                } else {
                    dismiss();
                }
            }
        });
    }

    public final void setWindowLayout() {
        Window window = getWindow();
        if (window != null) {
            int width;
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            Resources resources = getContext().getResources();
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            // Portrait takes 80% of the width and landscape or square takes 50%; for example, 2340
            // x 1080 gives 1170 px.
            if (displayMetrics.widthPixels < displayMetrics.heightPixels) {
                width = (int) (displayMetrics.widthPixels * 0.8);
            } else {
                width = (int) (displayMetrics.widthPixels * 0.5);
            }
            layoutParams.width = width;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.CENTER;
            window.setAttributes(layoutParams);
        }
    }

    /**
     * 设置弹窗标题.
     */
    public void setTitleText(String title) {
        // A null or empty title hides the view with GONE. titleView has no null check here, so
        // onCreate must have run.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setText("");
            titleView.setVisibility(View.GONE);
        }
    }

    public void setButtonBackground(Drawable drawable) {
        // A null drawable keeps the current background instead of clearing it.
        if (button != null && drawable != null) {
            button.setBackground(drawable);
        }
    }

    public void setButtonListener(View.OnClickListener listener) {
        this.buttonListener = listener;
    }

    public void setButtonText(String text) {
        // Null or empty text keeps the layout's label.
        if (button != null && !TextUtils.isEmpty(text)) {
            button.setText(text);
        }
    }

    public void setMessageGravity(int gravity) {
        if (messageView != null) {
            messageView.setGravity(gravity);
        }
    }

    /**
     * 设置消息文本显示.
     */
    public void setMessage(String message) {
        if (messageView != null) {
            // Null becomes an empty string, and unlike the title the message view stays visible.
            messageView.setText(message == null ? "" : message);
        }
    }

    /**
     * 设置消息文本显示.
     */
    public void setMessage(CharSequence message) {
        // This overload keeps styled CharSequence text; the builder uses it whenever its String
        // message is empty.
        if (messageView != null) {
            messageView.setText(message == null ? "" : message);
        }
    }

    /**
     * unit is a TypedValue complex unit such as COMPLEX_UNIT_DIP, and size is measured in that
     * unit.
     */
    public void setMessageTextSize(int unit, float size) {
        if (messageView != null) {
            messageView.setTextSize(unit, size);
        }
    }

    public void setButtonTextSize(int unit, float size) {
        if (button != null) {
            button.setTextSize(unit, size);
        }
    }

    public void setTitleColor(int color) {
        // 0 counts as unset and is ignored, so the colour int 0, which is fully transparent,
        // cannot be applied through this method.
        if (titleView != null && color != 0) {
            titleView.setTextColor(color);
        }
    }

    public void setMessagePadding(int left, int top, int right, int bottom) {
        if (messageView != null) {
            // The current padding is read first, so any side passed as 0 or negative keeps its
            // value. For example, (16, 0, 0, 0) changes only the left padding, to 16.
            int paddingLeft = messageView.getPaddingLeft();
            int paddingTop = messageView.getPaddingTop();
            int paddingRight = messageView.getPaddingRight();
            int paddingBottom = messageView.getPaddingBottom();
            messageView.setPadding(
                    left > 0 ? left : paddingLeft,
                    top > 0 ? top : paddingTop,
                    right > 0 ? right : paddingRight,
                    bottom > 0 ? bottom : paddingBottom);
        }
    }

    /**
     * 普通提示弹窗的构建器.
     */
    public static class Builder {

        public String buttonText, message, title;
        public CharSequence messageText;
        /**
         * The numeric fields start at 0, which the dialog treats as unset for padding, title
         * colour and text sizes. The units and the gravity get real defaults in the constructor.
         */
        public int  paddingLeft, paddingTop, paddingRight, paddingBottom, titleColor, messageGravity, messageTextSizeUnit, buttonTextSizeUnit;
        public Drawable buttonBackground;
        public float messageTextSize, buttonTextSize;
        public View.OnClickListener buttonListener;
        public final Context context;
        public boolean canceledOnTouchOutside, cancelable;

        public Builder(Context context) {
            this.context = context;
            this.cancelable = true;
            this.canceledOnTouchOutside = true;
            // Sizes given to the builder are treated as dp unless these public unit fields are
            // changed.
            this.messageTextSizeUnit = TypedValue.COMPLEX_UNIT_DIP;
            this.buttonTextSizeUnit = TypedValue.COMPLEX_UNIT_DIP;
            // The message is centred by default, and this value is always applied, overriding the
            // layout's gravity.
            this.messageGravity = Gravity.CENTER;
        }

        /**
         * 设置按钮背景.
         */
        public Builder setButtonBackground(Drawable background) {
            this.buttonBackground = background;
            return this;
        }

        /**
         * 标题文本颜色.
         */
        public Builder setTitleColor(int color) {
            this.titleColor = color;
            return this;
        }

        /**
         * 设置弹窗标题.
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * 按钮显示文本.
         */
        public Builder setButtonText(String text) {
            this.buttonText = text;
            return this;
        }

        /**
         * 设置弹窗文本显示.
         */
        public Builder setMessage(String message) {
            // Clears the CharSequence variant, so whichever of setMessage and setMessageText runs
            // last decides the message.
            this.messageText = null;
            this.message = message;
            return this;
        }

        /**
         * 设置弹窗文本显示.
         */
        public Builder setMessageText(CharSequence message) {
            this.message = null;
            this.messageText = message;
            return this;
        }

        /**
         * 设置文本大小.
         */
        public Builder setMessageTextSize(float size) {
            // Only values above 0 take effect; the default 0 keeps the layout's text size.
            this.messageTextSize = size;
            return this;
        }

        /**
         * 设置文本大小.
         */
        public Builder setButtonTextSize(float size) {
            this.buttonTextSize = size;
            return this;
        }

        /**
         * 设置消息对齐方式.
         */
        public Builder setMessageGravity(int gravity) {
            this.messageGravity = gravity;
            return this;
        }

        /**
         * 设置消息内边距.
         */
        public Builder setPadding(int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
            // A value of 0 or less leaves that side's padding as the layout has it.
            this.paddingLeft = paddingLeft;
            this.paddingTop = paddingTop;
            this.paddingRight = paddingRight;
            this.paddingBottom = paddingBottom;
            return this;
        }

        /**
         * 设置按钮的监听事件.
         */
        public Builder setButtonListener(View.OnClickListener listener) {
            this.buttonListener = listener;
            return this;
        }

        /**
         * 设置能否取消显示.
         */
        public Builder setCancelable3(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * 设置点击弹窗外能否关闭.
         */
        public Builder setCanceledOnTouchOutside3(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        /**
         * 创建弹窗.
         */
        public TipDialog create() {
            // The anonymous subclass applies every option in onCreate after super.onCreate has
            // found the views, reading the builder's fields at that moment.
            return new TipDialog(context) {
                @Override
                public void onCreate(Bundle savedInstanceState) {
                    super.onCreate(savedInstanceState);
                    setTitleText(title);
                    setTitleColor(titleColor);
                    // A non-empty String message wins. Otherwise the CharSequence message is used,
                    // and null clears the text.
                    if (!TextUtils.isEmpty(message)) {
                        setMessage(message);
                    } else {
                        setMessage(messageText);
                    }
                    // Sizes of 0 or less are skipped, which keeps the layout's own text size.
                    if (messageTextSize > 0) {
                        setMessageTextSize(messageTextSizeUnit, messageTextSize);
                    }
                    if (buttonTextSize > 0) {
                        setButtonTextSize(buttonTextSizeUnit, buttonTextSize);
                    }
                    setMessageGravity(messageGravity);
                    setMessagePadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                    setButtonText(buttonText);
                    setButtonBackground(buttonBackground);
                    // Builder.this is required because buttonListener alone would name the
                    // dialog's inherited field, not the builder's.
                    setButtonListener(Builder.this.buttonListener);
                    // Both flags are true unless the builder's setCancelable3 or
                    // setCanceledOnTouchOutside3 changed them.
                    setCancelable(cancelable);
                    setCanceledOnTouchOutside(canceledOnTouchOutside);
                }
            };
        }
    }
}
