/*
 * Shows what a task item awarded, either a cash amount or a named article, chosen by the item's
 * goodsId. A link line below takes the user to the MyHongBaoFragment screen and closes the dialog.
 * The view is filled once in initView, which the base onCreate calls after the layout is inflated.
 */
package com.rennonix.hongbao.dialog;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennonix.hongbao.utils.ActivityUtil;
import com.rennonix.hongbao.base.BaseNothingDialog;
import com.rennonix.hongbao.bean.response.TaskItem;
import com.rennonix.hongbao.ui.MyHongBaoFragment;
import com.rennonix.hongbao.utils.ResourceUtil;
import com.vellalio.sdk.view.OnClick;

/**
 * 查看红包
 */
public class ReceiveHongBaoDialog extends BaseNothingDialog {


    private final TaskItem taskItem;

    public ReceiveHongBaoDialog(Context context, TaskItem taskItem) {
        super(context);
        this.taskItem = taskItem;
        // Cancelable, so a back press or an outside tap closes it, unlike the base default.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public View getContentView() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(ResourceUtil.getLayout(mContext, "hongbao_layout_dialog_receive_hongbao"), null);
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

        final TextView moneyView = mContentView.findViewById(ResourceUtil.getViewId(mContext, "moneyView"));

        TextView joinHongBaoView = mContentView.findViewById(ResourceUtil.getViewId(mContext, "joinHongBaoView"));

        LinearLayout moneyLayout = mContentView.findViewById(ResourceUtil.getViewId(mContext, "moneyLayout"));
        LinearLayout articleLayout = mContentView.findViewById(ResourceUtil.getViewId(mContext, "articleLayout"));
        TextView articleView = mContentView.findViewById(ResourceUtil.getViewId(mContext, "articleView"));

        SpannableString content = new SpannableString("点击进入“我的红包”查看");
        // Offsets 4 to 10 (end exclusive) cover the six characters “我的红包” including both quote
        // marks, so only the quoted name is underlined; changing the text needs new offsets.
        content.setSpan(new UnderlineSpan(), 4, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        joinHongBaoView.setText(content);

        joinHongBaoView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh fragment is created per tap and handed to
                // ActivityUtil.goChildFragmentForWord with this dialog's context; the dialog is
                // dismissed afterwards.
                MyHongBaoFragment myHongBaoFragment = new MyHongBaoFragment();
                ActivityUtil.goChildFragmentForWord(mContext, myHongBaoFragment);
                dismiss();
            }
        }));

        // goodsId 1 shows the amount and hides the article row; every other value does the reverse
        // and shows the item's title.
        if (taskItem.goodsId == 1) {
            moneyLayout.setVisibility(View.VISIBLE);
            articleLayout.setVisibility(View.GONE);
            // %s prints the amount in its string form, so a value of 1.5 shows as "1.5".
            moneyView.setText(String.format("%s", taskItem.amount));
        } else {
            moneyLayout.setVisibility(View.GONE);
            articleLayout.setVisibility(View.VISIBLE);
            articleView.setText(taskItem.title);
        }
    }
}
