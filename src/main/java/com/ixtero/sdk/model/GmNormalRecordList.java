/*
 * Maps a JSON object whose "list" key holds RecordBean entries, on top of whatever RecordBase
 * declares.
 */
package com.ixtero.sdk.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GmNormalRecordList extends RecordBase {
    @SerializedName("list")
    public ArrayList<RecordBean> records;

    public void setRecords(ArrayList<RecordBean> records) {
        this.records = records;
    }

    /**
     * Never returns null: when records is null it returns a new empty list that is not stored
     * back, so items added to that list are lost.
     */
    public ArrayList<RecordBean> getRecords() {
        return records != null ? records : new ArrayList<>();
    }

    @Override
    public String toString() {
        return "GmNormalRecordList{" +
                "list=" + records +
                '}';
    }
}
