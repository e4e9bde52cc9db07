// Stand-in for the ipaynow plug-in's order parameters: the merchant order number.
package com.ipaynow.plugin.manager.route.dto;

public class RequestParams {
    public String mhtOrderNo;
}
