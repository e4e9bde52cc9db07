package com.vellalio.sdk.listener;

/**
 * Result of a WeChat login (the WeChat login has no body yet).
 */
public interface OnLoginWxListener {
}
