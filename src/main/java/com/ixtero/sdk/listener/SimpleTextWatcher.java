/*
 * Leaves beforeTextChanged and afterTextChanged empty, so subclasses need only implement
 * onTextChanged.
 */
package com.ixtero.sdk.listener;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 文本监听器
 */
public abstract class SimpleTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
