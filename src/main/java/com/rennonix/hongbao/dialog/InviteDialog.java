/*
 * Pop-up that shows an invite text and lets the user copy it. The text is set into inviteLinkView
 * when the view is built. The confirm button puts that text on the clipboard, notifies the
 * caller's Callback and closes, while the close icon just dismisses without calling back.
 */
package com.rennonix.hongbao.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennonix.hongbao.base.BaseNothingDialog;
import com.rennonix.hongbao.utils.ResourceUtil;
import com.vellalio.sdk.view.OnClick;

/**
 * 邀请弹框
 */
public class InviteDialog extends BaseNothingDialog {


    private final String mContent;
    private final Callback mCallBack;

    public InviteDialog(Context context, String content, Callback callback) {
        super(context);
        mContent = content;
        mCallBack = callback;
        // Unlike the base default, back press and touches outside close this dialog, also without
        // calling the callback.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public View getContentView() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(ResourceUtil.getLayout(mContext, "hongbao_layout_dialog_invite"), null);
        return view;
    }

    @Override
    public void initDialog() {
        initView();
    }

    private void initView() {
        ImageView closeView = mContentView.findViewById(ResourceUtil.getViewId(mContext, "closeView"));
        closeView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               dismiss();
            }
        }));
        final TextView inviteLinkView = mContentView.findViewById(ResourceUtil.getViewId(mContext, "inviteLinkView"));
        inviteLinkView.setText(mContent);

        TextView confirmView = mContentView.findViewById(ResourceUtil.getViewId(mContext, "confirmView"));

        confirmView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The copied text is read back from the view, which holds mContent as set above.
                ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(android.content.Context.CLIPBOARD_SERVICE);
                String data = inviteLinkView.getText().toString();
                ClipData clipData = ClipData.newPlainText("copy", data);
                if (cmb != null) {
                    cmb.setPrimaryClip(clipData);
                }
                // The callback runs after the copy even if no clipboard service was returned, and
                // it must not be null.
                mCallBack.confirm();
                dismiss();
            }
        }));
    }


    /**
     * Told only when the user confirms; not told on close, back press or outside touch.
     */
    public interface Callback {
        void confirm();
    }

}
