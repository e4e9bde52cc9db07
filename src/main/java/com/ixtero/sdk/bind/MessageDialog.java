/*
 * Shows a centered confirm/cancel message dialog with an optional tip line and a body that can be
 * plain or styled text. The constructor only applies the theme. onCreate inflates the layout,
 * finds the text views, gives the panel and both buttons rounded backgrounds and sizes the window,
 * so the view setters only take effect after onCreate has run. Builder collects texts, a listener
 * and the cancel flags, and returns an anonymous subclass whose onCreate pushes them onto the
 * views right after the base setup. Button clicks go to the stored listeners, or dismiss the
 * dialog when none is set.
 */
package com.ixtero.sdk.bind;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixtero.sdk.common.DeviceInfo;
import com.ixtero.sdk.common.DrawableUtil;
import com.ixtero.sdk.common.ResourceIds;
import com.ixtero.sdk.listener.DialogClickListener;

public class MessageDialog extends Dialog {
    /**
     * Null until initViews runs in onCreate; the setters that check for null silently do nothing
     * before that.
     */
    private TextView confirmButton, cancelButton, tipText, contentText;
    /**
     * Read by the click handlers at click time, so changing them after the dialog is shown still
     * takes effect.
     */
    private View.OnClickListener confirmListener, cancelListener;

    public void setConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public void setCancelListener(View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    /**
     * Unlike the other setters this one does not check tipText for null, so calling it before
     * onCreate throws. Null or empty text hides the tip row with GONE so it takes no space.
     */
    public void setTipText(String text) {
        if (!TextUtils.isEmpty(text)) {
            this.tipText.setText(text);
            this.tipText.setVisibility(View.VISIBLE);
        } else {
            this.tipText.setText("");
            this.tipText.setVisibility(View.GONE);
        }
    }

    /**
     * Null or empty text keeps whatever label the layout defines.
     */
    public void setConfirmText(String confirmText) {
        if (confirmButton != null && !TextUtils.isEmpty(confirmText)) {
            confirmButton.setText(confirmText);
        }
    }

    public void setCancelText(String cancelText) {
        if (cancelButton != null && !TextUtils.isEmpty(cancelText)) {
            cancelButton.setText(cancelText);
        }
    }

    /**
     * Replaces the body with plain text; null or empty clears it.
     */
    public void setContentText(String text) {
        if (contentText != null) {
            this.contentText.setText(TextUtils.isEmpty(text) ? "" : text);
        }
    }

    /**
     * Accepts styled text such as a Spanned; null clears the body.
     */
    public void setContent(CharSequence content) {
        if (contentText != null) {
            this.contentText.setText(content == null ? "" : content);
        }
    }

    public static class Builder {
        private final Context context;
        private String confirmText;
        private String cancelText;
        private String tipText;
        private View.OnClickListener confirmListener;
        private View.OnClickListener cancelListener;
        /**
         * Both cancel flags start true in the constructor and the Builder has no setter for them,
         * so built dialogs can always be cancelled by back press and by touching outside.
         */
        private boolean cancelable;
        private boolean canceledOnTouchOutside;
        private String contentText;
        private CharSequence contentSpanned;


        public Builder(Context context) {
            this.context = context;
            this.cancelable = true;
            this.canceledOnTouchOutside = true;
        }

        public Builder setContentText(String contentText) {
            // Clears any styled content so the plain text is the one shown.
            this.contentSpanned = null;
            this.contentText = contentText;
            return this;
        }

        public Builder setConfirmText(String confirmText) {
            this.confirmText = confirmText;
            return this;
        }

        public Builder setTipText(String tipText) {
            this.tipText = tipText;
            return this;
        }

        public Builder setConfirmListener(View.OnClickListener confirmListener) {
            this.confirmListener = confirmListener;
            return this;
        }

        public MessageDialog build() {
            // The anonymous subclass reads the builder's fields when onCreate runs, not when build
            // is called, so builder changes made before the first show still apply.
            MessageDialog dialog = new MessageDialog(context) {

                @Override
                public void onCreate(Bundle savedInstanceState) {
                    super.onCreate(savedInstanceState);

                    setTipText(tipText);
                    // Non-empty plain text wins; otherwise the styled content is used, or an empty
                    // body when that is null too.
                    if (!TextUtils.isEmpty(contentText)) {
                        setContentText(contentText);
                    } else {
                        setContent(contentSpanned);
                    }
                    setCancelText(cancelText);
                    setConfirmText(confirmText);
                    setCancelListener(cancelListener);
                    setConfirmListener(confirmListener);
                    setCancelable(cancelable);
                    setCanceledOnTouchOutside(canceledOnTouchOutside);
                }
            };
            return dialog;
        }
    }

    public MessageDialog(Context context) {
        super(context, ResourceIds.StyleRes.dialogTheme);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.LayoutRes.messageDialog);

        initViews();
        adjustWindowSize();
    }


    private void initViews() {
        View main = findViewById(ResourceIds.IdRes.messageContent);
        confirmButton = findViewById(ResourceIds.IdRes.confirmButton);
        cancelButton = findViewById(ResourceIds.IdRes.cancelButton);
        tipText = findViewById(ResourceIds.IdRes.tipText);
        contentText = findViewById(ResourceIds.IdRes.contentText);
        // Corner radius is 10 dp converted to pixels for the current display; the panel and both
        // buttons use the same radius.
        main.setBackground(DrawableUtil.createRoundRect(getContext().getResources().getColor(ResourceIds.ColorRes.dialogBackground), DeviceInfo.dpToPx(10.0F)));
        confirmButton.setBackground(DrawableUtil.createRoundRect(getContext().getResources().getColor(ResourceIds.ColorRes.confirmButton), DeviceInfo.dpToPx(10.0F)));
        cancelButton.setBackground(DrawableUtil.createRoundRect(getContext().getResources().getColor(ResourceIds.ColorRes.secondaryButton), DeviceInfo.dpToPx(10.0F)));
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    // A DialogClickListener gets onDismiss with this dialog instead of onClick; a
                    // plain listener gets onClick and must dismiss the dialog itself, since this
                    // handler does not.
                    if (confirmListener instanceof DialogClickListener) {
                        ((DialogClickListener) confirmListener).onDismiss(MessageDialog.this);
                    } else {
                        confirmListener.onClick(v);
                    }
                } else {
                    // With no listener the button just closes the dialog.
                    MessageDialog.this.dismiss();
                }
            }
        });
        // Same dispatch rules as the confirm button, using cancelListener.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    if (cancelListener instanceof DialogClickListener) {
                        ((DialogClickListener) cancelListener).onDismiss(MessageDialog.this);
                    } else {
                        cancelListener.onClick(v);
                    }
                } else {
                    MessageDialog.this.dismiss();
                }
            }
        });
    }

    /**
     * Runs after setContentView in onCreate. Example: a 1080x2340 portrait screen gives a width of
     * 864 px, and the same screen in landscape, 2340x1080, gives 1170 px. A square screen takes
     * the landscape branch.
     */
    private void adjustWindowSize() {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // 获取屏幕尺寸
            DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
            int screenWidth = displayMetrics.widthPixels;
            int screenHeight = displayMetrics.heightPixels;
            // 根据屏幕方向设置宽度和高度
            if (screenWidth < screenHeight) {
                // 竖屏模式
                params.width = (int) (screenWidth * 0.8); // 宽度为屏幕宽度的 80%
            } else {
                // 横屏模式
                params.width = (int) (screenWidth * 0.5); // 宽度为屏幕宽度的 50%
            }
            params.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度自适应
            params.gravity = Gravity.CENTER;
            // 应用窗口属性
            window.setAttributes(params);
        }
    }
}
