/*
 * Shows a confirmation dialog with a title, a message and two buttons, centred and sized to the
 * screen. onCreate sets the layout, then initViews finds the views, gives them rounded backgrounds
 * and wires the buttons, then setWindowLayout sizes the window. The text setters act on those
 * views, so they only work once onCreate has run. Each button passes its click to the listener
 * stored for it, and dismisses the dialog itself only when no listener is stored. Builder collects
 * texts, listeners and cancel flags and applies them in an anonymous subclass's onCreate, after
 * the views exist.
 */
package com.ixtero.sdk.bind;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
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
 * 确认弹窗.
 */
public class ConfirmDialog extends Dialog {

    /**
     * Filled in by initViews; each stays null until onCreate has run.
     */
    public TextView positiveButton, negativeButton, messageView, titleView;
    /**
     * Read at click time rather than in initViews, so a listener set while the dialog is already
     * showing still takes effect.
     */
    public View.OnClickListener positiveListener, negativeListener;

    public ConfirmDialog(Context context) {
        super(context, ResourceIds.StyleRes.commonDialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be in place before initViews; otherwise its findViewById calls return
        // null and the first setBackground call fails.
        setContentView(ResourceIds.LayoutRes.confirmDialog);

        initViews();
        setWindowLayout();
    }

    public final void initViews() {
        View rootView = findViewById(ResourceIds.IdRes.dialogRoot);
        positiveButton = findViewById(ResourceIds.IdRes.confirmButton);
        negativeButton = findViewById(ResourceIds.IdRes.cancelButton);
        messageView = findViewById(ResourceIds.IdRes.titleText);
        titleView = findViewById(ResourceIds.IdRes.contentText);
        // Corner radii are given in dp and converted to pixels: 10 for the dialog body and 5 for
        // each button.
        rootView.setBackground(DrawableUtil.createRoundRect(getContext().getResources().getColor(ResourceIds.ColorRes.dialogBackground), DeviceInfo.dpToPx(10)));
        positiveButton.setBackground(DrawableUtil.createRoundRect(getContext().getResources().getColor(ResourceIds.ColorRes.confirmButtonBackground), DeviceInfo.dpToPx(5)));
        negativeButton.setBackground(DrawableUtil.createRoundRect(getContext().getResources().getColor(ResourceIds.ColorRes.cancelButtonBackground), DeviceInfo.dpToPx(5)));
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When a listener is set, closing the dialog is left to that listener; only the
                // no-listener case dismisses here.
                if (positiveListener != null) {
                    // A DialogClickListener is given the dialog itself instead of the clicked
                    // view.
                    if (positiveListener instanceof DialogClickListener) {
                        ((DialogClickListener) positiveListener).onDismiss(ConfirmDialog.this);
                    } else {
                        positiveListener.onClick(view);
                    }
                } else {
                    dismiss();
                }
            }
        });
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same dispatch as the positive button, using negativeListener.
                if (negativeListener != null) {
                    if (negativeListener instanceof DialogClickListener) {
                        ((DialogClickListener) negativeListener).onDismiss(ConfirmDialog.this);
                    } else {
                        negativeListener.onClick(view);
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
            // Portrait screens get 80% of the width, and landscape or square screens get 50%. For
            // example, 1080 x 2340 gives 864 px and 2340 x 1080 gives 1170 px; the int cast drops
            // any fraction.
            if (displayMetrics.widthPixels < displayMetrics.heightPixels) {
                width = (int) (displayMetrics.widthPixels * 0.8);
            } else {
                width = (int) (displayMetrics.widthPixels * 0.5);
            }
            layoutParams.width = width;
            // The height follows the content and the window is centred on screen.
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.CENTER;
            window.setAttributes(layoutParams);
        }
    }

    public void setMessage(String message) {
        // Null or empty text hides the view with GONE so it takes no space. messageView is not
        // null-checked, so this must run after onCreate.
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
            messageView.setVisibility(View.VISIBLE);
        } else {
            messageView.setText("");
            messageView.setVisibility(View.GONE);
        }
    }

    public void setNegativeText(String text) {
        // Null or empty text keeps the layout's default label.
        if (negativeButton != null && !TextUtils.isEmpty(text)) {
            negativeButton.setText(text);
        }
    }

    public void setTitleText(String title) {
        if (titleView != null) {
            // Null and empty both clear the text, but unlike setMessage the view stays visible.
            titleView.setText(TextUtils.isEmpty(title) ? "" : title);
        }
    }

    public void setTitleText(CharSequence title) {
        if (titleView != null) {
            // This CharSequence overload passes styled text through unchanged; only null is
            // replaced by an empty string.
            titleView.setText(title == null ? "" : title);
        }
    }

    public void setPositiveListener(View.OnClickListener listener) {
        this.positiveListener = listener;
    }

    public void setPositiveText(String text) {
        if (positiveButton != null && !TextUtils.isEmpty(text)) {
            positiveButton.setText(text);
        }
    }

    public void setNegativeListener(View.OnClickListener listener) {
        this.negativeListener = listener;
    }

    /**
     * 普通提示弹窗的构建器.
     */
    public static class Builder {

        public String title, positiveText, negativeText, messageText;
        public CharSequence titleText;
        public View.OnClickListener positiveListener, negativeListener;
        public final Context context;
        public boolean canceledOnTouchOutside, cancelable;

        public Builder(Context context) {
            this.context = context;
            // Both cancel flags start as true until the setters change them.
            this.cancelable = true;
            this.canceledOnTouchOutside = true;
        }

        /**
         * 设置弹窗标题.
         */
        public Builder setTitle(String title) {
            // setTitle and setTitleText clear each other, so whichever is called last decides the
            // title.
            this.titleText = null;
            this.title = title;
            return this;
        }

        /**
         * 设置弹窗标题.
         */
        public Builder setTitleText(CharSequence title) {
            this.title = null;
            this.titleText = title;
            return this;
        }

        /**
         * 设置弹窗文本显示.
         */
        public Builder setMessage(String message) {
            this.messageText = message;
            return this;
        }

        /**
         * 取消按钮的文本.
         */
        public Builder setNegativeText(String text) {
            this.negativeText = text;
            return this;
        }

        /**
         * 确认按钮的文本.
         */
        public Builder setPositiveText(String text) {
            this.positiveText = text;
            return this;
        }

        /**
         * 设置取消按钮的监听事件.
         */
        public Builder setNegativeListener(View.OnClickListener listener) {
            this.negativeListener = listener;
            return this;
        }

        /**
         * 设置确认按钮的监听事件.
         */
        public Builder setPositiveListener(View.OnClickListener listener) {
            this.positiveListener = listener;
            return this;
        }

        /**
         * 设置能否取消显示.
         */
        public Builder setCancelable2(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * 设置点击弹窗外能否关闭.
         */
        public Builder setCanceledOnTouchOutside2(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        /**
         * 创建弹窗.
         */
        public ConfirmDialog create() {
            // The anonymous subclass applies the stored values in onCreate, after super.onCreate
            // has found the views; calling the setters earlier would reach null views. The
            // builder's fields are read at that moment, so changes made after create but before
            // the first show still apply.
            return new ConfirmDialog(context) {
                @Override
                public void onCreate(Bundle savedInstanceState) {
                    super.onCreate(savedInstanceState);
                    setMessage(messageText);
                    // A non-empty String title wins. Otherwise the CharSequence title is used, and
                    // if both are null the title text is cleared.
                    if (!TextUtils.isEmpty(title)) {
                        setTitleText(title);
                    } else {
                        setTitleText(titleText);
                    }
                    setNegativeText(negativeText);
                    setPositiveText(positiveText);
                    // Builder.this is required because the dialog inherits fields with the same
                    // names. Without it, these calls would pass the dialog's own still-null
                    // listeners back to itself.
                    setNegativeListener(Builder.this.negativeListener);
                    setPositiveListener(Builder.this.positiveListener);
                    setCancelable(cancelable);
                    setCanceledOnTouchOutside(canceledOnTouchOutside);
                }
            };
        }
    }

}
