package com.vellalio.sdk.bean.my;

/**
 * A common question and its answer (the service screen reads it).
 */
public class IssueItem {
    public String title;
    public String content;
}
