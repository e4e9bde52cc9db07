package com.pelvodex.paymentmain.util;

import com.pelvodex.paymentmain.vo.UserBean;

/**
 * The SDK's session values, set by the host: its app key and the signed-in user, and the order
 * being paid (none in the user centre).
 */
public class PaymentConstants {

    /**
     * Static and null until the host sets them; shared by every screen.
     */
    public static String MMY_APPKEY;
    public static UserBean NOW_LOGIN_USER;

    /**
     * The order fields are null in the user centre.
     */
    public static String ORDER_ID;
    public static String MMY_PAY_TYPE;
    public static String PRODUCT_NAME;
    public static String PRODUCT_PRICE;
    public static String PRODUCT_DESC;
}
