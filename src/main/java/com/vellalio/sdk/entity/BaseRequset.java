package com.vellalio.sdk.entity;

/**
 * Base of every request body: the channel the game was installed from.
 */
public class BaseRequset {
    /**
     * Every request body carries this field, and it stays 0 unless set.
     */
    public int channel_id;
}
