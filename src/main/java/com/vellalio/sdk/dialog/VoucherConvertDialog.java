/*
 * Collects a voucher code. The convert button follows whether the trimmed input is blank, and
 * tapping it hands the trimmed code to the callback set through setCallback. The dialog stays open
 * after that: this class dismisses only from the close icon, while back presses and outside
 * touches cancel it. initView runs through initDialog and reads mContentView, which must hold the
 * inflated layout.
 */
package com.vellalio.sdk.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellalio.sdk.mvp.view.BaseNothingDialog;
import com.vellalio.sdk.util.MResource;
import com.vellalio.sdk.view.OnClick;

public class VoucherConvertDialog extends BaseNothingDialog {
    /**
     * Not set by the constructor. setCallback must run before convert is tapped, or the click
     * throws NullPointerException.
     */
    private Callback mCallBack;

    public interface Callback {
        void confirm(String code);
    }

    public void setCallback(Callback callBack){
        mCallBack = callBack;
    }

    public VoucherConvertDialog(Context context) {
        super(context);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public View getContentView() {
        return LayoutInflater.from(mContext).inflate(
                MResource.getIdByName(mContext, "layout", "vellalio_layout_dialog_voucher_convert"),
                null
        );
    }

    @Override
    public void initDialog() {
        initView();
    }

    private void initView(){
        EditText codeView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalio_code"));

        ImageView closeView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalio_close"));
        closeView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }));

        // Its enabled state before any typing comes from the layout; the watcher only updates it
        // once the text changes.
        TextView confirmView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalio_convert"));

        // Convert button is only enabled while a non-blank code is entered
        codeView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: input of three spaces trims to empty, so the button is disabled; input
                // of A1 with spaces around it trims to A1 and enables the button.
                confirmView.setEnabled(!TextUtils.isEmpty(codeView.getText().toString().trim()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        confirmView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is not dismissed here, so the callback decides whether to close it
                // after handling the code.
                mCallBack.confirm(codeView.getText().toString().trim());
            }
        }));
    }
}
