package com.vellalio.sdk.weiget.pickerview.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.vellalio.sdk.util.MResource;
import com.vellalio.sdk.weiget.pickerview.configure.PickerOptions;
import com.vellalio.sdk.weiget.pickerview.listener.OnDismissListener;

/**
 * A picker shown in a dialog: the caller's layout (title tvTitle, buttons btnSubmit / btnCancel,
 * NumberPicker wheels found by id name), centred when isDialog, else at the bottom.
 */
public abstract class BasePickerView {

    protected final PickerOptions mOptions;
    protected final View mContentView;
    private final Dialog mDialog;
    private OnDismissListener mOnDismissListener;

    protected BasePickerView(PickerOptions options) {
        mOptions = options;
        // Inflated with no parent, so the layout root's own layout params are not applied.
        mContentView = LayoutInflater.from(options.context).inflate(options.layoutRes, null);
        // Ids are resolved by name at run time, and a view the layout lacks is skipped.
        style("tvTitle", options.textContentTitle, options.textColorTitle, options.textSizeTitle);
        style("btnSubmit", options.textContentConfirm, options.textColorConfirm, options.textSizeSubmitCancel);
        style("btnCancel", options.textContentCancel, options.textColorCancel, options.textSizeSubmitCancel);
        View title = find("tvTitle");
        // 0 keeps the layout's own background.
        if (title != null && options.bgColorTitle != 0) {
            title.setBackgroundColor(options.bgColorTitle);
        }
        mDialog = new Dialog(options.context);
        // Must precede setContentView, because Android rejects window features requested after
        // content is set.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(mContentView);
        mDialog.setCanceledOnTouchOutside(options.cancelable);
        // With isDialog the window keeps its default centred placement; otherwise it sits at the
        // bottom.
        if (!options.isDialog && mDialog.getWindow() != null) {
            mDialog.getWindow().setGravity(Gravity.BOTTOM);
        }
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mOnDismissListener != null) {
                    // Passes the picker, not the dialog.
                    mOnDismissListener.onDismiss(BasePickerView.this);
                }
            }
        });
        // Runs last, so the caller's own bindings can override the styling above.
        if (options.customListener != null) {
            options.customListener.customLayout(mContentView);
        }
    }

    protected <T extends View> T find(String idName) {
        int id = MResource.getIdByName(mOptions.context, "id", idName);
        // Unchecked cast: the caller's declared type must match the found view, or the assignment
        // throws ClassCastException.
        return id == 0 ? null : (T) mContentView.findViewById(id);
    }

    private void style(String idName, String text, int color, int sizeSp) {
        TextView view = find(idName);
        if (view == null) {
            return;
        }
        if (text != null) {
            view.setText(text);
        }
        if (color != 0) {
            view.setTextColor(color);
        }
        // Size in sp, the default unit of setTextSize; 0 or less keeps the layout's size.
        if (sizeSp > 0) {
            view.setTextSize(sizeSp);
        }
    }

    /** Finds a wheel, shows it or not, and gives it the content text size and colour. */
    protected NumberPicker wheel(String idName, boolean shown) {
        // Null when the layout has no view with that id name.
        NumberPicker wheel = find(idName);
        if (wheel == null) {
            return null;
        }
        wheel.setVisibility(shown ? View.VISIBLE : View.GONE);
        // Keeps the wheel's text field from taking focus and raising the keyboard.
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        if (mOptions.textSizeContent > 0) {
            // NumberPicker.setTextSize takes pixels, so sp is converted first: 16 sp at scaled
            // density 2 is 32 px.
            wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, mOptions.textSizeContent,
                    mOptions.context.getResources().getDisplayMetrics()));
        }
        if (mOptions.textColorCenter != 0) {
            wheel.setTextColor(mOptions.textColorCenter);
        }
        return wheel;
    }

    /** Hands the selection to the select listener. */
    public abstract void returnData();

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    public Dialog getDialog() {
        return mDialog;
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        mOnDismissListener = onDismissListener;
    }
}
