package com.ixtero.sdk.paychannel;

import com.ixtero.sdk.channel.PayChannel;

public interface PayChannelFactory {
    /**
     * Extras are passed through as given; their meaning is left to each implementation.
     */
    PayChannel createChannel(String... extras);
}
