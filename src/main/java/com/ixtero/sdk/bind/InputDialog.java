/*
 * Shows a dialog with a title, a text field and two buttons, centred and sized to the screen.
 * onCreate sets the layout, then initViews finds the views, gives them rounded backgrounds and
 * wires both buttons, then setWindowLayout sizes the window. A click is routed by the listener's
 * type: a ButtonDialogListener gets the dialog and the typed text, a DialogClickListener gets the
 * dialog, and any other listener gets the view. With no listener the dialog dismisses itself.
 * Builder stores the title, hint and listeners and applies them in an anonymous subclass's
 * onCreate once the views exist.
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
import android.widget.EditText;
import android.widget.TextView;

import com.ixtero.sdk.common.DeviceInfo;
import com.ixtero.sdk.common.DrawableUtil;
import com.ixtero.sdk.common.ResourceIds;
import com.ixtero.sdk.listener.ButtonDialogListener;
import com.ixtero.sdk.listener.DialogClickListener;

/**
 * 输入弹窗.
 */
public class InputDialog extends Dialog {

    /**
     * Filled in by initViews; null before onCreate.
     */
    public TextView titleView;
    public EditText inputView;
    /**
     * Read on every click, so a listener can be replaced while the dialog is showing.
     */
    public View.OnClickListener positiveListener;
    public View.OnClickListener negativeListener;

    public InputDialog(Context context) {
        super(context, ResourceIds.StyleRes.commonDialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.LayoutRes.inputDialog);

        initViews();
        setWindowLayout();
    }

    public final void initViews() {
        View rootView = findViewById(ResourceIds.IdRes.dialogRoot);
        // The buttons are kept only as locals, so this class has no field for reaching them after
        // initViews.
        View positiveButton = findViewById(ResourceIds.IdRes.confirmButton);
        View negativeButton = findViewById(ResourceIds.IdRes.cancelButton);
        titleView = findViewById(ResourceIds.IdRes.titleText);
        inputView = findViewById(ResourceIds.IdRes.inputEdit);
        rootView.setBackground(DrawableUtil.createRoundRect(getContext().getResources().getColor(ResourceIds.ColorRes.dialogBackground), DeviceInfo.dpToPx(10)));
        positiveButton.setBackground(DrawableUtil.createRoundRect(getContext().getResources().getColor(ResourceIds.ColorRes.confirmButtonBackground), DeviceInfo.dpToPx(5)));
        negativeButton.setBackground(DrawableUtil.createRoundRect(getContext().getResources().getColor(ResourceIds.ColorRes.cancelButtonBackground), DeviceInfo.dpToPx(5)));
        // The text field gets the same 5 dp rounded background as the buttons, in its own colour.
        inputView.setBackground(DrawableUtil.createRoundRect(getContext().getResources().getColor(ResourceIds.ColorRes.inputBackground), DeviceInfo.dpToPx(5)));
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (positiveListener != null) {
                    // ButtonDialogListener is checked first, so a listener that is also a
                    // DialogClickListener only receives onConfirm.
                    if (positiveListener instanceof ButtonDialogListener) {
                        // The text is read at click time, and a missing field gives an empty
                        // string instead of null.
                        String content = inputView != null ? inputView.getText().toString() : "";
                        ((ButtonDialogListener) positiveListener).onConfirm(InputDialog.this, content);
                    } else if (positiveListener instanceof DialogClickListener) {
                        ((DialogClickListener) positiveListener).onDismiss(InputDialog.this);
                    } else {
                        positiveListener.onClick(view);
                    }
                } else {
                    // Only the no-listener case dismisses here; a listener that is set must close
                    // the dialog itself if that is wanted.
                    dismiss();
                }
            }
        });
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (negativeListener != null) {
                    // The negative button dispatches the same way, so a ButtonDialogListener set
                    // here also receives onConfirm with the current text.
                    if (negativeListener instanceof ButtonDialogListener) {
                        String content = inputView != null ? inputView.getText().toString() : "";
                        ((ButtonDialogListener) negativeListener).onConfirm(InputDialog.this, content);
                    } else if (negativeListener instanceof DialogClickListener) {
                        ((DialogClickListener) negativeListener).onDismiss(InputDialog.this);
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
            // Portrait takes 80% of the screen width and landscape or square takes 50%; for 720 x
            // 1600 that gives 576 px.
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

    public void setHint(String hint) {
        // A null or empty hint keeps whatever hint the layout sets.
        if (inputView != null && !TextUtils.isEmpty(hint)) {
            inputView.setHint(hint);
        }
    }

    /**
     * 设置标题.
     */
    public void setTitleText(String title) {
        // A null or empty title hides the view with GONE. titleView is not null-checked, so this
        // must run after onCreate.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setText("");
            titleView.setVisibility(View.GONE);
        }
    }

    public void setNegativeListener(View.OnClickListener listener) {
        this.negativeListener = listener;
    }

    public void setPositiveListener(View.OnClickListener listener) {
        this.positiveListener = listener;
    }

    /**
     * 输入弹窗的构建器.
     */
    public static class Builder {

        /**
         * These are read when the dialog's onCreate runs, not when create is called.
         */
        public String title, hint;
        public View.OnClickListener positiveListener, negativeListener;
        public final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * 设置弹窗标题.
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * 设置输入框提示.
         */
        public Builder setHint(String hint) {
            this.hint = hint;
            return this;
        }

        public Builder setPositiveListener(View.OnClickListener listener) {
            this.positiveListener = listener;
            return this;
        }

        public InputDialog create() {
            return new InputDialog(context) {
                @Override
                public void onCreate(Bundle savedInstanceState) {
                    // The setters run after super.onCreate so the views they touch already exist.
                    super.onCreate(savedInstanceState);
                    setTitleText(title);
                    setHint(hint);
                    // Builder.this selects the builder's fields; the plain names would resolve to
                    // the dialog's own inherited listener fields.
                    setNegativeListener(Builder.this.negativeListener);
                    setPositiveListener(Builder.this.positiveListener);
                }
            };
        }
    }
}
