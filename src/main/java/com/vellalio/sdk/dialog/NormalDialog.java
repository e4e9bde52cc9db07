/*
 * Shows a general two-button dialog built from caller strings: toolbar title, title, optional
 * content, and cancel and confirm labels. Confirm calls the callback and then dismisses; cancel
 * and the close icon only dismiss. An optional centered mode changes the root layout's gravity and
 * drops the title's start margin. initView runs through initDialog and reads mContentView, which
 * must already hold the inflated layout.
 */
package com.vellalio.sdk.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellalio.sdk.mvp.view.BaseNothingDialog;
import com.vellalio.sdk.util.MResource;
import com.vellalio.sdk.view.OnClick;

public class NormalDialog extends BaseNothingDialog {
    private TextView titleView;
    /**
     * A boxed flag. The constructor overwrites the false default, and initView unboxes it, so
     * passing null throws NullPointerException there.
     */
    private Boolean mTitleViewCenter = false;
    private final String mToolbarTitle;
    private final String mTitle;
    private final String mContent;
    private final String mCancel;
    private final String mConfirm;
    private final Callback mCallBack;

    public interface Callback {
        public void confirm();
    }

    /**
     * callBack must not be null, since confirm calls it unchecked. Back presses and outside
     * touches dismiss the dialog.
     */
    public NormalDialog(Context context, Boolean titleViewCenter, String toolbarTitle, String title, String content, String cancel, String confirm, Callback callBack) {
        super(context);
        mTitleViewCenter = titleViewCenter;
        mToolbarTitle = toolbarTitle;
        mTitle = title;
        mContent = content;
        mCancel = cancel;
        mConfirm = confirm;
        mCallBack = callBack;
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public View getContentView() {
        return LayoutInflater.from(mContext).inflate(
                MResource.getIdByName(mContext, "layout", "vellalio_layout_dialog_normal"),
                null
        );
    }

    @Override
    public void initDialog() {
        initView();
    }

    private void initView(){
        TextView toolbarTitleView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalio_toolbar_title"));
        toolbarTitleView.setText(mToolbarTitle);

        titleView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalio_normal_title"));
        LinearLayout rootView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalio_root"));
        titleView.setText(mTitle);
        // Centering sets the root gravity to CENTER and zeroes the title's start margin, so any
        // margin the layout gave the title no longer offsets it from the middle.
        if(mTitleViewCenter){
            rootView.setGravity(Gravity.CENTER);
            // The cast holds only while the title's parent in the layout is a LinearLayout; any
            // other parent type throws ClassCastException.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titleView.getLayoutParams();
            layoutParams.setMarginStart(0);
            titleView.setLayoutParams(layoutParams);
        }

        ImageView closeView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalio_close"));
        closeView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }));

        TextView contentView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalio_normal_content"));
        // Null or empty content leaves the view with the layout's own visibility and text.
        if(!TextUtils.isEmpty(mContent)) {
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(mContent);
        }

        TextView cancelView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalio_normal_cancel"));
        // Unlike CopyDialog, the cancel label comes from the caller.
        cancelView.setText(mCancel);

        TextView confirmView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalio_normal_confirm"));
        confirmView.setText(mConfirm);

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
