/*
 * Posts one command-901 entry holding an app id, a data id and the error text to the union base
 * URL, form-encoded in the body, and records 901 in cmds. The handler marks success on 901 and
 * returns false only for that command, returning true for any other.
 */
package com.ixtero.sdk.api3;

import com.ixtero.sdk.api2.ApiHosts;
import com.ixtero.sdk.base.BaseRequestPackage;
import com.ixtero.sdk.base.BatchRequest;

import java.util.ArrayList;
import java.util.Hashtable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ErrorLogRequest extends BatchRequest {

    /**
     * Each requestErrorLog call appends 901, so the list holds one entry per call made on this
     * instance.
     */
    public final ArrayList<Integer> cmds = new ArrayList<>();

    @Override
    public boolean handleSuccessResult(int cmd, String result, String msg) {
        if(cmd == 901) {
            setSuccess(true);
            return false;
        }
        return true;
    }

    public ErrorLogRequest requestErrorLog(int appId, String dataId, String error) throws Exception {
        ArrayList<Hashtable<String, Object>> list = new ArrayList<>();
        Hashtable<String, Object> hashtable = new Hashtable<>();
        hashtable.put("cmd", 901);
        hashtable.put("id", appId);
        hashtable.put("dataid", dataId);
        hashtable.put("errorlog", error);
        list.add(hashtable);
        cmds.add(901);
        send(new ErrorLogUrl(), list);
        return this;
    }

    public class ErrorLogUrl extends BaseRequestPackage {

        public MediaType mediaType = MediaType.parse("application/x-www-form-urlencoded");

        @Override
        public int getRequestType() {
            return 2;
        }

        // The query parameters are sent form-encoded in the POST body.
        @Override
        public RequestBody getPostRequestBody() {
            String params = getGetRequestParams();
            RequestBody requestBody = RequestBody.create(mediaType, params);
            return requestBody;
        }

        @Override
        public String getRequestUrl() {
            // The URL is the base URL alone, with nothing appended, because the parameters travel
            // in the body.
            return getBaseUrl();
        }

        @Override
        public String getBaseUrl() {
            return ApiHosts.getUnionBaseUrl();
        }
    }
}
