/*
 * Builds a PayChannel from a variable list of string extras.
 */
package com.ixtero.sdk.paychannel;

import com.ixtero.sdk.model.PayChannel;

public interface PayChannelFactory {
    PayChannel createChannel(String... extras);
}
