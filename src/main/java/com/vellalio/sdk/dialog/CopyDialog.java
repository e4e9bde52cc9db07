/*
 * Shows a cancellable dialog whose confirm button copies the shown content text to the system
 * clipboard, then calls the callback and dismisses. getContentView inflates the layout it shares
 * with NormalDialog, and initDialog fills it through initView, which reads mContentView, so that
 * view must already hold the inflated layout. Cancel and the close icon only dismiss.
 */
package com.vellalio.sdk.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellalio.sdk.mvp.view.BaseNothingDialog;
import com.vellalio.sdk.util.MResource;
import com.vellalio.sdk.view.OnClick;

public class CopyDialog extends BaseNothingDialog {
    private final String mToolbarTitle;
    private final String mTitle;
    private final String mContent;
    private final String mConfirm;
    private final Callback mCallBack;

    public interface Callback {
        public void confirm();
    }

    /**
     * callBack must not be null, because confirm calls it without a check. Back presses and
     * touches outside the dialog both dismiss it.
     */
    public CopyDialog(Context context, String toolbarTitle, String title, String content, String confirm, Callback callBack) {
        super(context);
        mToolbarTitle = toolbarTitle;
        mTitle = title;
        mContent = content;
        mConfirm = confirm;
        mCallBack = callBack;
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public View getContentView() {
        // The layout is found by its resource name through MResource and inflated with no parent
        // view.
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

        TextView titleView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalio_normal_title"));
        titleView.setText(mTitle);

        ImageView closeView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalio_close"));
        closeView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }));

        TextView contentView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalio_normal_content"));
        // With null or empty content, the view keeps the layout's own visibility and text.
        if(!TextUtils.isEmpty(mContent)) {
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(mContent);
        }

        TextView cancelView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalio_normal_cancel"));
        // The cancel label is fixed here, unlike NormalDialog, which takes it as an argument.
        cancelView.setText("取消");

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
                ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies what the content view shows, not mContent itself. The two differ when
                // mContent was empty and the layout's text stayed in place.
                ClipData clipData = ClipData.newPlainText("copy gift code", contentView.getText().toString());
                // If no clipboard service is returned, copying is skipped, but the callback and
                // dismiss still run.
                if (clipboardManager != null) {
                    clipboardManager.setPrimaryClip(clipData);
                }
                // The callback runs before dismiss, so it sees the dialog still showing.
                mCallBack.confirm();
                dismiss();
            }
        }));
    }
}
