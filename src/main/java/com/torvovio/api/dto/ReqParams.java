package com.torvovio.api.dto;

import java.io.Serializable;

/**
 * One pay request: the platform order number, the data that starts the payment, the trade type ("1" H5 page,
 * "2" wallet link, "3" SDK) and the channel ("WX" or "ALI").
 */
public class ReqParams implements Serializable {
    public String orderNo;
    public String payData;
    public String payType;
    public String payChannel;

    @Override
    public String toString() {
        // payData is left out of this string, so logging a request does not print it.
        return "ReqParams{orderNo=" + orderNo + ", payType=" + payType + ", payChannel=" + payChannel + "}";
    }
}
