package com.vellalio.sdk.entity;

/**
 * A record type to filter by: its name, and the type value sent.
 */
public class PayTypeItem {
    public String name;
    public String type;

    public PayTypeItem(String name, String type) {
        this.name = name;
        this.type = type;
    }
}
