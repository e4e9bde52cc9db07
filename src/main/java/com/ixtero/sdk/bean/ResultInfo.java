/*
 * Holder for one data string, filled directly or through the builder, whose build() creates a new
 * ResultInfo.
 */
package com.ixtero.sdk.bean;

public class ResultInfo {
    public String data;

    public String getData() {
        return data;
    }

    /**
     * If data() is never called, the built object's getData() returns null.
     */
    public static class ResultInfoBuilder {
        public String data;
        public String extra;

        public ResultInfoBuilder data(String data) {
            this.data = data;
            return this;
        }

        public ResultInfoBuilder extra(String extra) {
            this.extra = extra;
            return this;
        }

        public ResultInfo build() {
            ResultInfo info = new ResultInfo();
            info.setData(data);
            info.setExtra(extra);
            return info;
        }
    }

    public ResultInfo() {
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setExtra(String extra) {
    }
}
