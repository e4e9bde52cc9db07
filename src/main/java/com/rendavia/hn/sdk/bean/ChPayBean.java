package com.rendavia.hn.sdk.bean;

/**
 * A pay result handed to the game's callback (ICHOverallCallInter.onPayResult).
 */
public class ChPayBean {
}
