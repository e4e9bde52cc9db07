/*
 * Builds and parses the text bodies of payment requests: JSON queries and exception reports,
 * form-encoded voucher queries, and the sorted key=value string used for signing. Most helpers are
 * static. The instance methods share one builder from RequestBuilderHolder, and buildVoucherQuery
 * reuses its paraMap on every call. JSON failures are sent to ErrorReporter and printed. After
 * that the method returns null, an empty or partial map, or the text of a partly filled object.
 */
package com.ixtero.sdk.request2;

import com.ipaynow.plugin.manager.route.dto.RequestParams;
import com.ipaynow.plugin.utils.StringUtils;
import com.ixtero.sdk.api.ApiFuncode;
import com.ixtero.sdk.pay3.PaySession;
import com.ixtero.sdk.report.ErrorReporter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestBuilder2 {
    /**
     * Scratch map for buildVoucherQuery, cleared at the start of each call, so it holds only the
     * last query's entries.
     */
    public HashMap paraMap = new HashMap(13);

    public RequestBuilder2() {
    }

    public RequestBuilder2(RequestBuilder2 other) {
        this();
    }

    public String buildSk001Query(String appId,String mhtOrderNo){
        JSONObject builder=new JSONObject();
        try {
            builder.put("funcode", ApiFuncode.QUERY_SK001_RESULT.getCode());
            builder.put("version", "1.0");
            builder.put("appId", appId);
            builder.put("mhtOrderNo", mhtOrderNo);
        }
        catch (JSONException e){
            ErrorReporter.getInstance().report(e);
            e.printStackTrace();
        }
        // Returned even after a put has failed; the JSON then holds only the fields added before
        // the failure.
        return builder.toString();
    }

    public HashMap parseForm(String form){
        return StringUtils.parseFormString(form, true);
    }


    public static String formatJson(String jsonStr) {
        PaySession.getInstance();
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(jsonStr);
        } catch (JSONException e) {
            ErrorReporter.getInstance().report(e);
            e.printStackTrace();
            return null;
        }
        // Re-serializing normalizes spacing; invalid input yields null rather than the original
        // text.
        return jsonObject.toString();
    }

    public static HashMap parseJsonMap(String jsonStr){
        HashMap map=new HashMap();
        try {
            JSONObject jsonObject=new JSONObject(jsonStr);
            Iterator keys= jsonObject.keys();
            while (keys.hasNext()){
                String key=(String) keys.next();
                // getString returns non-string values as text, so a number 3 is stored as "3" and
                // a nested object as its JSON text.
                String val=jsonObject.getString(key);
                map.put(key,val);
            }
        } catch (JSONException e) {
            ErrorReporter.getInstance().report(e);
            e.printStackTrace();
        }
        // After a parse error the map holds whatever keys were read before it, possibly none.
        return map;
    }

    public String appendFuncode(String formStr){
        StringBuffer stringBuffer=new StringBuffer();
        stringBuffer.append(formStr);
        stringBuffer.append("&funcode=");
        // For example, "a=1" becomes "a=1&funcode=" followed by the ORDER_INIT code and
        // "&deviceType=01".
        stringBuffer.append(ApiFuncode.ORDER_INIT.getCode());
        stringBuffer.append("&deviceType=");
        stringBuffer.append("01");
        return stringBuffer.toString();
    }

    public static RequestBuilder2 getInstance() {
        return RequestBuilderHolder.getInstance();
    }

    public static String buildSignContent(HashMap hashMap) {
        Set k = hashMap.keySet();
        ArrayList arrayList = new ArrayList(k);
        // Keys are sorted in natural string order, so the signed text is the same whatever the
        // map's order. Keys and values must be Strings, or the casts below throw.
        Collections.sort(arrayList);
        StringBuilder buff = new StringBuilder();
        Iterator iterator = arrayList.iterator();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            String value = (String) hashMap.get(key);
            // Skips the signature key itself, the literal text "null" and blank values. For
            // example, {b=2, a=1, signature=x, c=} gives a=1&b=2.
            if (!"signature".equals(key) && !"null".equals(value) && !StringUtils.isBlank(value)) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(key);
                stringBuilder.append("=");
                stringBuilder.append(value);
                stringBuilder.append("&");
                buff.append(stringBuilder.toString());
            }
        }
        // Drops the trailing '&' left by the last included pair.
        buff.deleteCharAt(buff.length() - 1);
        return buff.toString();
    }
    public String buildVoucherQuery(String appId,String orderNo,String orderSign,String payTypeCode){
        this.paraMap.clear();
        this.paraMap.put("funcode", ApiFuncode.VOUCHER_GET.getCode());
        this.paraMap.put("appId", appId);
        this.paraMap.put("nowPayOrderNo", orderNo);
        this.paraMap.put("orderSysReserveSign", orderSign);
        this.paraMap.put("payChannelType", payTypeCode);
        this.paraMap.put("deviceType", "01");
        // Six entries are form-encoded from paraMap: funcode and deviceType are fixed here, and
        // the other four come from the arguments.
        return StringUtils.createFormString(this.paraMap, false, false);
    }

    public static String buildExceptionJson(String exceptionInfo) {
        JSONObject exceptionJson;
        try {
            exceptionJson =new JSONObject();
            // Catching Exception also covers a null RequestParams; that case ends in a report and
            // a null result.
            RequestParams requestParams = PaySession.getInstance().getRequestParams();
            exceptionJson.put("funcode", ApiFuncode.EXCEPTION_SK.getCode());
            exceptionJson.put("version", "1.0");
            exceptionJson.put("mhtOrderNo", requestParams.mhtOrderNo);
            exceptionJson.put("mhtCharset", "UTF-8");
            exceptionJson.put("exceptionInfo", exceptionInfo);
        } catch (Exception e) {
            ErrorReporter.getInstance().report(e);
            e.printStackTrace();
            return null;
        }
        return exceptionJson.toString();
    }
}
