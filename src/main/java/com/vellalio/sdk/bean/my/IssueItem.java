package com.vellalio.sdk.bean.my;

/**
 * A common question (the service screen reads it).
 */
public class IssueItem {
}
