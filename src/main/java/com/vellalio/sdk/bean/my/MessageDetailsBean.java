package com.vellalio.sdk.bean.my;

/**
 * One system message (the message screens read it).
 */
public class MessageDetailsBean {
}
