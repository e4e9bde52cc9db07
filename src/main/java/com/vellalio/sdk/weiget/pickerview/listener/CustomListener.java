package com.vellalio.sdk.weiget.pickerview.listener;

import android.view.View;

/**
 * Binds the caller's own picker layout (buttons, title) once it is inflated.
 */
public interface CustomListener {
    /**
     * Called last in the picker's constructor, after texts, colours and sizes are applied.
     */
    void customLayout(View v);
}
