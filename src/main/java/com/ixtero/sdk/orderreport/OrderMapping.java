/*
 * Thread-safe in-memory store of per-order reporting fields keyed by order id, plus one global
 * report interval. putOrder creates or updates an order's inner map with isPayReport,
 * isDelayReport and reportMoney as Integers. Each getter reads one field back and returns 0 when
 * the id is null or empty, when the order is unknown, or when the stored value is not an Integer.
 * Every getter logs the id and the value it returns.
 */
package com.ixtero.sdk.orderreport;

import android.text.TextUtils;

import com.ixtero.framework.debug.LogUtil;

import java.util.concurrent.ConcurrentHashMap;

public class OrderMapping {
    /**
     * Outer key is the order id; each inner map goes from a field name to its boxed value.
     */
    public static final ConcurrentHashMap<String, ConcurrentHashMap<String, Object>> orderCache = new ConcurrentHashMap<>();

    /**
     * Stored exactly as given by setReportInterval, with no range or unit check.
     */
    public static long reportInterval;

    public static void setReportInterval(long interval) {
        LogUtil.d(String.format("[OrderMapping-setReportInterval]reportInterval->%s", interval));
        reportInterval = interval;
    }

    /**
     * Example: after putOrder("A1", 1, 0, 600) this returns 1 for "A1". An unknown id or an empty
     * one returns 0.
     */
    public static int getIsPayReport(String orderId) {
        int state = 0;
        if (!TextUtils.isEmpty(orderId)) {
            ConcurrentHashMap<String, Object> map = orderCache.get(orderId);
            if (map != null) {
                Object s = map.get("isPayReport");
                if (s instanceof Integer) {
                    state = (int) s;
                    LogUtil.d(String.format("[OrderMapping]getIsPayReport->%s|%s", orderId, state));
                    return state;
                }
            }
        }
        LogUtil.d(String.format("[OrderMapping]getIsPayReport->%s|%s", orderId, state));
        return state;
    }

    public static ConcurrentHashMap<String, Object> getOrderMap(String orderId) {
        // Returns the live inner map, so changes made through it show up in the getters. It
        // returns null for an empty id or an unknown one.
        return TextUtils.isEmpty(orderId) ? null : orderCache.get(orderId);
    }

    public static int getPayType(String orderId) {
        int payType = 0;
        if (!TextUtils.isEmpty(orderId)) {
            ConcurrentHashMap<String, Object> map = orderCache.get(orderId);
            if (map != null) {
                Object s = map.get("payType");
                if (s instanceof Integer) {
                    payType = (int) s;
                    LogUtil.d(String.format("[OrderMapping]getPayType->%s|%s", orderId, payType));
                    return payType;
                }
            }
        }

        LogUtil.d(String.format("[OrderMapping]getPayType->%s|%s", orderId, payType));
        return payType;
    }

    public static int getReportMoney(String orderId) {
        int reportMoney = 0;
        if (!TextUtils.isEmpty(orderId)) {
            ConcurrentHashMap<String, Object> map = orderCache.get(orderId);
            if (map != null) {
                Object s = map.get("reportMoney");
                if (s instanceof Integer) {
                    reportMoney = (int) s;
                    LogUtil.d(String.format("[OrderMapping]getReportMoney->%s|%s", orderId, reportMoney));
                    return reportMoney;
                }
            }
        }

        LogUtil.d(String.format("[OrderMapping]getReportMoney->%s|%s", orderId, reportMoney));
        return reportMoney;
    }

    /**
     * For an existing id the three fields are overwritten in place, and any other keys already in
     * that map are kept. A null or empty id stores nothing and only logs a failure line.
     */
    public static void putOrder(String orderId, int isPayReport, int isDelayReport, int reportMoney) {
        if (!TextUtils.isEmpty(orderId)) {
            ConcurrentHashMap<String, Object> map = orderCache.get(orderId);
            if (map == null) {
                map = new ConcurrentHashMap<>();
                orderCache.put(orderId, map);
            }
            // Values are autoboxed to Integer, which is the type every getter's instanceof check
            // expects.
            map.put("isPayReport", isPayReport);
            map.put("reportMoney", reportMoney);
            map.put("isDelayReport", isDelayReport);

            LogUtil.d(String.format("[OrderMapping-put]success->%s|%s|%s|%s",
                    orderId, isPayReport, isDelayReport, reportMoney));

        } else {
            LogUtil.d(String.format("[OrderMapping-put]failure->%s|%s|%s|%s",
                    orderId, isPayReport, isDelayReport, reportMoney));
        }
    }

    /**
     * Reads the isDelayReport field written by putOrder; for example, putOrder("A1", 1, 1, 600)
     * makes this return 1.
     */
    public static int getIsDelayPayReport(String orderId) {
        int isDelayReport = 0;
        if (!TextUtils.isEmpty(orderId)) {
            ConcurrentHashMap<String, Object> map = orderCache.get(orderId);
            if (map != null) {
                Object s = map.get("isDelayReport");
                if (s instanceof Integer) {
                    isDelayReport = (int) s;
                    LogUtil.d(String.format("[OrderMapping]getIsDelayPayReport->%s|%s", orderId, isDelayReport));
                    return isDelayReport;
                }
            }
        }
        LogUtil.d(String.format("[OrderMapping]getIsDelayPayReport->%s|%s", orderId, isDelayReport));
        return isDelayReport;
    }

    public static long getReportInterval() {
        LogUtil.d(String.format("[OrderMapping]getReportInterval->%s", reportInterval));
        return reportInterval;
    }
}
