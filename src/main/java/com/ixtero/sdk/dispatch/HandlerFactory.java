package com.ixtero.sdk.dispatch;

import com.ixtero.sdk.network.Requester;
import com.ixtero.sdk.order.OrderHandler;
import com.ixtero.sdk.order.PayQueryHandler;
import com.ixtero.sdk.order.PayStatusHandler;
import com.ixtero.sdk.order.Sk001Handler;
import com.ixtero.sdk.protocol.Request;
import com.ixtero.sdk.task2.ApiRequestTask;

/** Picks the order/ handler of a request; it publishes its progress through the task. */
public class HandlerFactory {

    public static Requester createHandler(ApiRequestTask task, Request request) {
        // SK001 and PAY_STATUS get their own handlers; every other request, null included, goes to
        // PayQueryHandler.
        final OrderHandler handler = request == Request.SK001 ? new Sk001Handler(task)
                : request == Request.PAY_STATUS ? new PayStatusHandler(task) : new PayQueryHandler(task);
        // One handler per factory call; funcode is not used, and only params reach createChannel.
        return (funcode, params) -> handler.createChannel(params);
    }
}
