/*
 * Callback interface that hands a PayChannel to its implementer through onAction.
 */
package com.ixtero.sdk.listener2;

import com.ixtero.sdk.model.PayChannel;

public interface ActionListener {
    void onAction(PayChannel payChannel);
}
