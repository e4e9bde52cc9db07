package com.vellalio.sdk.weiget.pickerview.listener;

import android.view.View;

/**
 * Gets the selected position of each options wheel (unused wheels give 0).
 */
public interface OnOptionsSelectListener {
    /**
     * v is the options wheel itself.
     */
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
