package com.ixtero.sdk.paging;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * One page of a list reply: {"list":[...], "hasnext":1, "lastid":"..."}; hasnext 0 marks the last page and lastid
 * is sent back to ask for the next one.
 */
public class PageResult<M> {
    @SerializedName("list")
    public List<M> list;
    /**
     * A reply without hasnext leaves 0 here, the same as the last page.
     */
    @SerializedName("hasnext")
    public int hasNext;
    @SerializedName("lastid")
    public String lastId;

    /**
     * getParameterized makes Gson build list items of itemClass rather than maps. An empty string
     * gives null.
     */
    public static <M> PageResult<M> fromJson6(String json, Class<M> itemClass) {
        return new Gson().fromJson(json, TypeToken.getParameterized(PageResult.class, itemClass).getType());
    }

    public List<M> getList() {
        return list;
    }

    public void setList(List<M> list) {
        this.list = list;
    }

    public int getHasNext() {
        return hasNext;
    }

    public String getLastId() {
        return lastId;
    }
}
