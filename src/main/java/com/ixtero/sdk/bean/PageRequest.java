/*
 * Mutable paging query holding a page number, page size and keyword. The builder keeps its own
 * copies of the three values, and build() copies them through setters into a new PageRequest.
 * Values never set stay 0 for the ints and null for the keyword, and nothing checks their ranges.
 */
package com.ixtero.sdk.bean;

public class PageRequest {
    public int pageNo;
    public int pageSize;
    public String keyword;

    public int getPageNo() {
        return pageNo;
    }

    public String getKeyword() {
        return keyword;
    }

    public int getPageSize() {
        return pageSize;
    }

    public static class PageRequestBuilder {
        public int pageNo;
        public int pageSize;
        public String keyword;

        public PageRequestBuilder pageNo(int pageNo) {
            this.pageNo = pageNo;
            return this;
        }
        public PageRequestBuilder pageSize(int pageSize) {
            this.pageSize = pageSize;
            return this;
        }

        public PageRequestBuilder keyword(String keyword) {
            this.keyword = keyword;
            return this;
        }

        /**
         * Each call returns a fresh instance, so one builder can produce several independent
         * requests.
         */
        public PageRequest build() {
            PageRequest result = new PageRequest();
            result.setPageNo(pageNo);
            result.setKeyword(keyword);
            result.setPageSize(pageSize);
            return result;
        }
    }

    public PageRequest() {
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
