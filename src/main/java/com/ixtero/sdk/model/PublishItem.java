/*
 * Gson model of one entry in ClickPlansResponse.data. Its text fields cover the id, title, author,
 * description, cover, content, resolution and publish time, with counts kept as strings. The three
 * int fields sort, useStatus and auditResult default to 0 when the JSON omits them.
 */
package com.ixtero.sdk.model;

import com.google.gson.annotations.SerializedName;

public class PublishItem {
    @SerializedName("id")
    public String id;
    @SerializedName("title")
    public String title;
    @SerializedName("author")
    public String author;
    @SerializedName("described")
    public String described;
    @SerializedName("cover")
    public String cover;
    @SerializedName("content")
    public String content;
    @SerializedName("resolution")
    public String resolution;
    @SerializedName("publishAt")
    public String publishAt;
    /**
     * The counts arrive as strings, and their getters return them unparsed, so a caller that needs
     * a number has to parse them itself.
     */
    @SerializedName("useNum")
    public String useNum;
    @SerializedName("downUpNum")
    public String downUpNum;
    @SerializedName("downVoteNum")
    public String downVoteNum;
    @SerializedName("sort")
    public int sort = 0;
    @SerializedName("useStatus")
    public int useStatus = 0;
    @SerializedName("auditResult")
    public int auditResult = 0;

    public int getAuditResult() {
        return auditResult;
    }

    /**
     * useStatus is the only field with a setter; all other fields are public and can be written
     * directly.
     */
    public void setUseStatus(int useStatus) {
        this.useStatus = useStatus;
    }

    public String getAuthor() {
        return author;
    }

    public String getContent() {
        return content;
    }

    public String getCover() {
        return cover;
    }

    public String getDescribed() {
        return described;
    }

    public String getDownUpNum() {
        return downUpNum;
    }

    public String getDownVoteNum() {
        return downVoteNum;
    }

    public String getId() {
        return id;
    }

    public String getPublishAt() {
        return publishAt;
    }

    public String getResolution() {
        return resolution;
    }

    public int getSort() {
        return sort;
    }

    public String getTitle() {
        return title;
    }

    public String getUseNum() {
        return useNum;
    }

    public int getUseStatus() {
        return useStatus;
    }
}
