package com.pelvodex.paymentuserinfo.bean;

import java.util.List;

/**
 * Reply of payment/coupons/lists: one page of coupons; received is 1 once the user has the coupon.
 */
public class CouponsBean {

    /**
     * No setters, so data is null rather than an empty list until it is filled.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String name;
        private String content;
        /**
         * Compare with 1; any other value means the coupon is not received.
         */
        private int received;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getContent() {
            return content;
        }

        public int getReceived() {
            return received;
        }
    }
}
