package com.ixtero.sdk.listener;

import android.content.DialogInterface;

/**
 * 选择确认/取消监听器。
 */
public abstract class ButtonDialogListener extends DialogClickListener {

    /**
     * 关闭窗口
     *
     * @param dialog 窗口
     */
    @Override
    public void onDismiss(DialogInterface dialog) {

    }


    /**
     * 确认按钮
     *
     * @param dialog   窗口
     * @param password 密码
     */
    public abstract void onConfirm(DialogInterface dialog, String password);
}
