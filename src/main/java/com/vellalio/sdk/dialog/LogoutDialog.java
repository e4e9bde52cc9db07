/*
 * Asks the user to confirm a logout. It shows the current username from UserManager, dismisses on
 * cancel, and on confirm calls the callback and then dismisses. initView is driven through
 * initDialog and reads mContentView, which must already hold the inflated logout layout.
 */
package com.vellalio.sdk.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.vellalio.sdk.UserManager;
import com.vellalio.sdk.mvp.view.BaseNothingDialog;
import com.vellalio.sdk.util.MResource;
import com.vellalio.sdk.view.OnClick;

public class LogoutDialog extends BaseNothingDialog {
    private final Callback mCallBack;

    public interface Callback {
        public void confirm();
    }

    /**
     * callBack must not be null, since confirm calls it unchecked. Back presses and outside
     * touches dismiss the dialog.
     */
    public LogoutDialog(Context context, Callback callBack) {
        super(context);
        mCallBack = callBack;
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public View getContentView() {
        return LayoutInflater.from(mContext).inflate(
                MResource.getIdByName(mContext, "layout", "vellalio_layout_dialog_logout"),
                null
        );
    }

    @Override
    public void initDialog() {
        initView();
    }

    private void initView(){
        TextView usernameView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalio_username"));
        // The username is read once when the view is set up, so it does not follow later changes
        // while the dialog is open.
        usernameView.setText(UserManager.getInstance().getUsername(getContext()));

        TextView cancelView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalio_cancel"));
        TextView confirmView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalio_confirm"));

        cancelView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }));
        confirmView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismiss.
                mCallBack.confirm();
                dismiss();
            }
        }));
    }
}
