/*
 * Abstract click listener whose onClick does nothing by default; subclasses must implement
 * onDismiss and may override onClick.
 */
package com.ixtero.sdk.listener;

import android.content.DialogInterface;
import android.view.View;

/**
 * 监听器，监听按钮点击事件。
 */
public abstract class DialogClickListener implements View.OnClickListener {

    /**
     * 关闭窗口
     *
     * @param dialog 所属窗口
     */
    public abstract void onDismiss(DialogInterface dialog);

    @Override
    public void onClick(View v) {
    }
}
