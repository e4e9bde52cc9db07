package com.vellalio.sdk.bean.my;

/**
 * A system message in the list (the message screens read it).
 */
public class MessageItem {
}
