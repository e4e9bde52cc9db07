/*
 * Generic base for paged list fetches. A subclass first adds keys with putParam, then calls
 * requestPage, or requestList, which fixes the union base URL. That call adds cmd, page, lastid
 * and pagesize to the same requestParams table, puts the table into requestList and sends it. A
 * non-empty reply for the remembered cmd is parsed by PageResult.fromJson6 into callback, which
 * every getter alias returns, and errors on that cmd record the code and message and clear
 * success.
 */
package com.ixtero.sdk.api3;

import android.text.TextUtils;

import com.ixtero.sdk.api2.ApiHosts;
import com.ixtero.sdk.paging.PageResult;
import com.ixtero.sdk.base.BaseRequestPackage;
import com.ixtero.sdk.base.BatchRequest;

import java.util.ArrayList;
import java.util.Hashtable;

public class PagedListRequest<M> extends BatchRequest {

    /**
     * putParam must run before requestPage, so that its keys are already in the table when send
     * receives it.
     */
    public final ArrayList<Hashtable<String, Object>> requestList = new ArrayList<>();
    public final Hashtable<String, Object> requestParams = new Hashtable<>();
    public PageResult<M> callback;
    /**
     * cmd and dataClass are kept so the handlers can pick out this request's reply and know which
     * class fromJson6 should build.
     */
    public int cmd;
    public Class dataClass;

    public PagedListRequest() {

    }

    public PagedListRequest requestList(int cmd, int page, String lastId, int pageSize, Class clazz) {
        return requestPage(ApiHosts.getUnionBaseUrl(), cmd, page, lastId, pageSize, clazz);
    }

    public PageResult<M> getCallback() {
        return callback;
    }

    public PagedListRequest requestPage(final String baseUrl, int cmd, int page, String lastId, int pageSize, Class clazz) {
        this.cmd = cmd;
        this.dataClass = clazz;
        requestParams.put("cmd", cmd);
        requestParams.put("page", page);
        // lastId must not be null because Hashtable rejects nulls; for example, requestPage(url,
        // 305, 1, "0", 20, C.class) puts cmd 305, page 1, lastid "0" and pagesize 20.
        requestParams.put("lastid", lastId);
        requestParams.put("pagesize", pageSize);
        requestList.add(requestParams);
        send(new BaseRequestPackage() {
            @Override
            public String getBaseUrl() {
                return baseUrl;
            }
        }, requestList);
        return this;
    }

    public void putParam(String key, Object value) {
        requestParams.put(key, value);
    }

    @Override
    public boolean handleSuccessResult(int cmd, String result, String msg) {
        // An empty result for this.cmd also goes to handleOtherResult rather than being parsed.
        if (cmd == this.cmd && !TextUtils.isEmpty(result)) {
            setCallback(PageResult.fromJson6(result, dataClass));
            setSuccess(true);
        } else {
            handleOtherResult(cmd, result, msg);
        }
        return true;
    }

    @Override
    public boolean handleErrorResult(int cmd, int resultCode, String msg) {
        // Errors on other commands in the batch leave this request's state untouched and return
        // true.
        if (cmd == this.cmd) {
            setResultCode(resultCode);
            setMessage(msg);
            setSuccess(false);
            return false;
        }
        return true;
    }

    public void setCallback(PageResult<M> callback) {
        this.callback = callback;
    }

    // The names the presenters and loaders use for getCallback / setCallback.
    public PageResult<M> getPageResult() {
        return callback;
    }

    public void setPageResult(PageResult<M> pageResult) {
        callback = pageResult;
    }

    public PageResult<M> getData() {
        return callback;
    }

    public void setData(PageResult<M> data) {
        callback = data;
    }

    public PageResult<M> getList() {
        return callback;
    }

    // Hook for results of other commands in the same batch; nothing by default.
    public void handleOtherResult(int cmd, String result, String msg) {

    }
}
