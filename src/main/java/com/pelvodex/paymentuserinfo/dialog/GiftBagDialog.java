/*
 * Builds a gift-bag message panel from a layout resource, to be used as the content of a dialog.
 * The constructor inflates the layout and then fills in the title, content and button text. The
 * integer type selects one of two modes: 1 shows a copyable gift code, and any other value shows a
 * plain notice. Tapping the button copies the stored code in mode 1, then calls the listener
 * registered through setOnClick, if one has been set.
 */
package com.pelvodex.paymentuserinfo.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvodex.ResourceUtil;

public class GiftBagDialog extends LinearLayout {

    /**
     * Holds the inflated root. It is assigned inside the addView call, so it is set before
     * bindViews runs.
     */
    private View dialogView = null;
    private String giftCode;
    private TextView titleView, contentView, buttonView;
    private ClipboardManager clipboardManager;
    private ClipData clipData;

    public GiftBagDialog(Context context, String title, String content, final int type) {
        super(context);
        // The root is added with match-parent width and height. bindViews has to run after this,
        // because its findViewById lookups search inside this root.
        addView(dialogView = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                ResourceUtil.getLayoutId("gifbag_dialog"), null), LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        bindViews(context, title, content, type);


    }

    private void bindViews(Context context, String title, String content, final int type) {
        titleView = (TextView) findViewById(ResourceUtil.getViewId("titleTv"));
        contentView = (TextView) findViewById(ResourceUtil.getViewId("contentTv"));
        buttonView = (TextView) findViewById(ResourceUtil.getViewId("buttonTv"));
        // Concatenating with an empty string makes a null title show as the text "null" instead of
        // passing null to setText.
        titleView.setText("" + title);
        if (type == 1) {//显示礼包码，可复制
            // giftCode is written only in mode 1, and the click handler reads it only in mode 1.
            giftCode = content;
            contentView.setText("礼包码：" + content);
            buttonView.setText("复制礼包码");
        } else {
            contentView.setText("" + content);
            buttonView.setText("我知道了");
        }
        buttonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type captured from the constructor decides whether a tap copies. The
                // listener field is read at click time, so a listener set with setOnClick after
                // construction is still called.
                if (type == 1) {//复制礼包码
                    copyToClipboard(giftCode);
                }
                if (clickListener != null) {
                    clickListener.onClick2();
                }
            }
        });


    }

    private void copyToClipboard(String content) {
        // Fetches the clipboard service on every call and replaces the primary clip with a
        // plain-text clip of the code. A short confirmation toast follows.
        clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        clipData = ClipData.newPlainText("Label", content);//Label是标识符
        clipboardManager.setPrimaryClip(clipData);
        Toast.makeText(getContext(), "复制成功", Toast.LENGTH_SHORT).show();
    }

    /**
     * Null until setOnClick is called. Until then, a tap only copies in mode 1 and does nothing
     * otherwise.
     */
    private GiftBagDialog.OnGiftBagClickListener clickListener;

    public void setOnClick(GiftBagDialog.OnGiftBagClickListener clickListener2) {
        this.clickListener = clickListener2;
    }

    public interface OnGiftBagClickListener {
        public void onClick2();
    }
}
