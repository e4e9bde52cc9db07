/*
 * General two-button prompt with a toolbar title, a title, optional body text, a cancel button and
 * a confirm button. The constructor only stores the choices. initView, run from the base onCreate,
 * fills the inflated layout, applies centering, hides empty parts and wires the clicks. Only
 * confirm reaches the caller's Callback, optionally copying part of the body text first; close,
 * cancel, back and outside touches just dismiss.
 */
package com.rennonix.hongbao.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennonix.hongbao.base.BaseNothingDialog;
import com.rennonix.hongbao.utils.ResourceUtil;
import com.vellalio.sdk.view.OnClick;

/**
 * 通用Dialog，一般会弹出两个按钮（取消和确定）
 */
public class NormalDialog extends BaseNothingDialog {


    private Boolean mTitleViewCenter = false, mContentViewCenter = false;
    private final String mToolbarTitle;
    private final String mTitle;
    private final String mContent;
    private final String mCancel;
    private final String mConfirm;
    private final Callback mCallBack;
    private boolean isCopy = false;

    /**
     * All three Boolean flags are unboxed, so none may be null; cancel must be non-null too, since
     * initView calls isEmpty() on it.
     */
    public NormalDialog(Context context, Boolean isCentre, Boolean isCentreContent, Boolean isCopy,
                        String toolbarTitle,
                        String title,
                        String content, String cancel, String confirm, Callback callback) {
        super(context);
        this.isCopy = isCopy;
        this.mTitleViewCenter = isCentre;
        this.mContentViewCenter = isCentreContent;
        mToolbarTitle = toolbarTitle;
        mTitle = title;
        mContent = content;
        mCancel = cancel;
        mConfirm = confirm;
        mCallBack = callback;
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public View getContentView() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(ResourceUtil.getLayout(mContext, "hongbao_layout_dialog_normal"), null);
        return view;
    }

    @Override
    public void initDialog() {
        initView();
    }

    private void initView() {
        TextView toolbarTitleView = mContentView.findViewById(ResourceUtil.getViewId(mContext, "toolbarTitleView"));
        toolbarTitleView.setText(mToolbarTitle);

        TextView titleView = mContentView.findViewById(ResourceUtil.getViewId(mContext, "titleView"));
        LinearLayout rootView = mContentView.findViewById(ResourceUtil.getViewId(mContext, "root"));

        ImageView closeView = mContentView.findViewById(ResourceUtil.getViewId(mContext, "closeView"));
        closeView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        }));
        final TextView contentView = mContentView.findViewById(ResourceUtil.getViewId(mContext, "contentView"));
        titleView.setText(mTitle);
        // Either centering flag sets the root's gravity to center, and each one also drops the
        // start margin of its own view, so that text sits in the middle instead of offset.
        if (mTitleViewCenter) {
            rootView.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams titleParams = (LinearLayout.LayoutParams) titleView.getLayoutParams();
            titleParams.setMarginStart(0);
            titleView.setLayoutParams(titleParams);
        }
        if (mContentViewCenter) {
            rootView.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams contentParams = (LinearLayout.LayoutParams) contentView.getLayoutParams();
            contentParams.setMarginStart(0);
            contentView.setLayoutParams(contentParams);
        }

        // Empty or null content leaves the content view at the visibility the layout gives it.
        if (!TextUtils.isEmpty(mContent)) {
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(mContent);
        }
        TextView cancelView = mContentView.findViewById(ResourceUtil.getViewId(mContext, "cancelView"));
        // An empty cancel label removes the cancel button entirely instead of showing a blank one.
        if (mCancel.isEmpty()) {
            cancelView.setVisibility(View.GONE);
        }
        cancelView.setText(mCancel);
        TextView confirmView = mContentView.findViewById(ResourceUtil.getViewId(mContext, "confirmView"));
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
                // With isCopy set, only the part after the last full-width colon is copied:
                // "Code：AB12" gives "AB12". With no such colon, lastIndexOf returns -1, the start
                // becomes 0 and the whole text is copied.
                if (isCopy) {
                    ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(android.content.Context.CLIPBOARD_SERVICE);
                    String data = contentView.getText().toString();
                    data = data.substring(data.lastIndexOf("：") + 1);
                    ClipData clipData = ClipData.newPlainText("copy", data);
                    if (cmb != null) {
                        cmb.setPrimaryClip(clipData);
                    }
                }
                // The callback runs whether or not anything was copied, then the dialog closes.
                mCallBack.confirm();
                dismiss();
            }
        }));
    }


    /**
     * Called once per confirm tap, before dismissal.
     */
    public interface Callback {
        void confirm();
    }

}
