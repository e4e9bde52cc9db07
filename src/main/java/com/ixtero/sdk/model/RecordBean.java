/*
 * One entry of a GmNormalRecordList, read by Gson: a name, two tags, an int type and a first
 * point. secondX, secondY, longTime and intervalTime have no SerializedName, so Gson maps them by
 * their field names.
 */
package com.ixtero.sdk.model;

import com.google.gson.annotations.SerializedName;

public class RecordBean {
    @SerializedName("name")
    public String name;
    @SerializedName("tag")
    public String tag;
    @SerializedName("tag2")
    public String tag2;
    @SerializedName("type")
    public int type;
    /**
     * JSON key x maps to positionX and key y to positionY; toString prints them as x and y and
     * prints the second point as x2 and y2.
     */
    @SerializedName("x")
    public float positionX;
    @SerializedName("y")
    public float positionY;
    public float secondX;
    public float secondY;
    public long longTime;
    /**
     * Stays 100 when the JSON leaves intervalTime out; no getter or setter exists for it, so code
     * reads and writes it through the public field.
     */
    public long intervalTime = 100L;

    public long getLongTime() {
        return longTime;
    }

    public void setPositionX(float positionX) {
        this.positionX = positionX;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setLongTime(long longTime) {
        this.longTime = longTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setSecondX(float secondX) {
        this.secondX = secondX;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Returns "" when tag is null, as getTag2 does for tag2, whereas getName returns its field
     * unchanged and can be null.
     */
    public String getTag() {
        return tag != null ? tag : "";
    }

    public void setPositionY(float positionY) {
        this.positionY = positionY;
    }

    public void setTag2(String tag2) {
        this.tag2 = tag2;
    }

    public String getTag2() {
        return tag2 != null ? tag2 : "";
    }

    public void setSecondY(float secondY) {
        this.secondY = secondY;
    }

    public int getType() {
        return type;
    }

    public float getPositionX() {
        return positionX;
    }

    public float getSecondX() {
        return secondX;
    }

    public float getPositionY() {
        return positionY;
    }

    public float getSecondY() {
        return secondY;
    }

    @Override
    public String toString() {
        return "RecordBean{" +
                "name='" + name + '\'' +
                ", tag='" + tag + '\'' +
                ", tag2='" + tag2 + '\'' +
                ", type=" + type +
                ", x=" + positionX +
                ", y=" + positionY +
                ", x2=" + secondX +
                ", y2=" + secondY +
                ", longTime=" + longTime +
                ", intervalTime=" + intervalTime +
                '}';
    }
}
