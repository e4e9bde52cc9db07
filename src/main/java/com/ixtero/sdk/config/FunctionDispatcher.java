/*
 * Answers named function-code queries about order-report settings and the device OAID, each as a
 * small JSONObject. dispatch routes a code to a handle method that delivers the JSON through an
 * OnFunctionListener; buildFunctionResult routes the same codes to a build method that returns it.
 * Each pair puts the same keys. Order-scoped codes read the "orderId" entry of the data table and
 * leave the object empty when it is absent or not a String, yet still report success. For the
 * OAID, handleOaid waits for the provider's callback, while buildOaid reads the current value at
 * once.
 */
package com.ixtero.sdk.config;

import android.text.TextUtils;

import com.ixtero.sdk.api.OnFunctionListener;
import com.ixtero.sdk.common.OaidProvider;
import com.ixtero.sdk.orderreport.OrderMapping;

import java.util.Hashtable;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说明：功能接口分发
 */
public class FunctionDispatcher {

    public static final FunctionDispatcher instance = new FunctionDispatcher();

    public static FunctionDispatcher getInstance() {
        return instance;
    }

    public void dispatch(String functionCode, Hashtable<String, Object> data, OnFunctionListener listener) {
        // Without a listener there is nowhere to report, so nothing runs, even for a known code.
        if (listener == null) {
            return;
        }
        if (TextUtils.isEmpty(functionCode)) {
            // A null or empty code is reported as failure with null data.
            listener.onResult(false, "functionCode is null", null);
            return;
        }
        switch (functionCode) {
            case "getReportInterval":
                handleReportInterval(data, listener);
                break;
            case "getPayType":
                handlePayType(data, listener);
                break;
            case "getReportMoney":
                handleReportMoney(data, listener);
                break;
            case "getIsPayReport":
                handleIsPayReport(data, listener);
                break;
            case "getIsDelayPayReport":
                handleIsDelayPayReport(data, listener);
                break;
            case "getOrderMapping":
                handleOrderMapping(data, listener);
                break;
            case "getOaId":
                handleOaid(listener);
                break;
            default:
                // Unknown codes report failure here; buildFunctionResult returns null for them
                // instead.
                listener.onResult(false, "the functionCode is not support", null);
                break;
        }
    }

    public JSONObject buildFunctionResult(String functionCode, Hashtable<String, Object> data) {
        if (TextUtils.isEmpty(functionCode)) {
            return null;
        }
        switch (functionCode) {
            case "getReportInterval":
                return buildReportInterval(data);
            case "getPayType":
                return buildPayType(data);
            case "getReportMoney":
                return buildReportMoney(data);
            case "getIsPayReport":
                return buildIsPayReport(data);
            case "getIsDelayPayReport":
                return buildIsDelayPayReport(data);
            case "getOrderMapping":
                return buildOrderMapping(data);
            case "getOaId":
                return buildOaid();
        }
        // Callers must null-check, because both an unknown code and an empty code end up here.
        return null;
    }

    public void handleReportInterval(Hashtable<String, Object> data, OnFunctionListener listener) {
        JSONObject info = new JSONObject();
        try {
            // If put throws, the stack trace is only printed and success is still reported, with
            // an empty object.
            info.put("reportInterval", OrderMapping.getReportInterval());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        listener.onResult(true, "", info);
    }

    public JSONObject buildReportInterval(Hashtable<String, Object> data) {
        JSONObject info = new JSONObject();
        try {
            info.put("reportInterval", OrderMapping.getReportInterval());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info;
    }

    public void handlePayType(Hashtable<String, Object> data, OnFunctionListener listener) {
        JSONObject info = new JSONObject();
        // The key is written only when orderId is a String. For example, data {"orderId": 123}
        // holding an Integer yields {} with success true.
        if (data != null && data.get("orderId") instanceof String) {
            try {
                info.put("payType", OrderMapping.getPayType((String) data.get("orderId")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        listener.onResult(true, "", info);
    }

    public JSONObject buildPayType(Hashtable<String, Object> data) {
        JSONObject info = new JSONObject();
        if (data != null && data.get("orderId") instanceof String) {
            try {
                info.put("payType", OrderMapping.getPayType((String) data.get("orderId")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return info;
    }

    public void handleReportMoney(Hashtable<String, Object> data, OnFunctionListener listener) {
        JSONObject info = new JSONObject();
        if (data != null && data.get("orderId") instanceof String) {
            try {
                info.put("reportMoney", OrderMapping.getReportMoney((String) data.get("orderId")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        listener.onResult(true, "", info);
    }

    public JSONObject buildReportMoney(Hashtable<String, Object> data) {
        JSONObject info = new JSONObject();
        if (data != null && data.get("orderId") instanceof String) {
            try {
                info.put("reportMoney", OrderMapping.getReportMoney((String) data.get("orderId")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return info;
    }

    public void handleIsPayReport(Hashtable<String, Object> data, OnFunctionListener listener) {
        JSONObject info = new JSONObject();
        if (data != null && data.get("orderId") instanceof String) {
            try {
                info.put("isPayReport", OrderMapping.getIsPayReport((String) data.get("orderId")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        listener.onResult(true, "", info);
    }

    public JSONObject buildIsPayReport(Hashtable<String, Object> data) {
        JSONObject info = new JSONObject();
        if (data != null && data.get("orderId") instanceof String) {
            try {
                info.put("isPayReport", OrderMapping.getIsPayReport((String) data.get("orderId")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return info;
    }

    public void handleIsDelayPayReport(Hashtable<String, Object> data, OnFunctionListener listener) {
        JSONObject info = new JSONObject();
        if (data != null && data.get("orderId") instanceof String) {
            try {
                info.put("isDelayPayReport", OrderMapping.getIsDelayPayReport((String) data.get("orderId")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        listener.onResult(true, "", info);
    }

    public JSONObject buildIsDelayPayReport(Hashtable<String, Object> data) {
        JSONObject info = new JSONObject();
        if (data != null && data.get("orderId") instanceof String) {
            try {
                info.put("isDelayPayReport", OrderMapping.getIsDelayPayReport((String) data.get("orderId")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return info;
    }

    public void handleOrderMapping(Hashtable<String, Object> data, OnFunctionListener listener) {
        JSONObject info = new JSONObject();
        if (data != null && data.get("orderId") instanceof String) {
            // Each entry of the order's map becomes a top-level key of the result. A null map
            // gives {}, and a put that throws skips only that entry.
            ConcurrentHashMap<String, Object> result = OrderMapping.getOrderMap((String) data.get("orderId"));
            if (result != null) {
                for (ConcurrentHashMap.Entry<String, Object> entry : result.entrySet()) {
                    String key = entry.getKey();
                    Object value = entry.getValue();
                    try {
                        info.put(key, value);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        listener.onResult(true, "", info);
    }

    public JSONObject buildOrderMapping(Hashtable<String, Object> data) {
        JSONObject info = new JSONObject();
        if (data != null && data.get("orderId") instanceof String) {
            ConcurrentHashMap<String, Object> result = OrderMapping.getOrderMap((String) data.get("orderId"));
            if (result != null) {
                for (ConcurrentHashMap.Entry<String, Object> entry : result.entrySet()) {
                    String key = entry.getKey();
                    Object value = entry.getValue();
                    try {
                        info.put(key, value);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return info;
    }

    public void handleOaid(OnFunctionListener listener) {
        // The listener is not called on return; it fires only when OaidProvider invokes this
        // callback with the value.
        OaidProvider.getInstance().addCallback(new OaidProvider.OnResultCallback() {
            @Override
            public void onResult(String oaid) {
                JSONObject info = new JSONObject();
                try {
                    info.put("oaid", oaid);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                listener.onResult(true, "", info);
            }
        });
    }

    public JSONObject buildOaid() {
        JSONObject info = new JSONObject();
        try {
            // Reads the provider's current value with no waiting, unlike handleOaid.
            info.put("oaid", OaidProvider.getInstance().getOaid());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info;
    }
}
