package com.ixtero.sdk.request;

import com.ixtero.sdk.model2.TaskResult;
import com.ixtero.sdk.net.HttpClient;
import com.ixtero.sdk.runner.TaskRunner;
import com.ixtero.sdk.status.TaskStatus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts the order number (params[0]) to the pay server and turns its JSON answer {resp_code, resp_msg,
 * resp_data} into a TaskResult: no answer is TIMEOUT, resp_code "0000" SUCCESS, another code FAIL, an unreadable
 * answer UNKNOWN.
 */
public abstract class PayTask implements TaskRunner {

    public abstract String getUrl();

    @Override
    public TaskResult run(String... params) {
        TaskResult result = new TaskResult();
        // params[0] must exist and goes into the body unencoded, so it must not hold '&' or '='.
        String answer = HttpClient.post(getUrl(), "orderNo=" + params[0]);
        TaskStatus status;
        if (answer == null) {
            status = TaskStatus.TIMEOUT;
        } else {
            try {
                JSONObject json = new JSONObject(answer);
                // getString throws when resp_code is missing, so such an answer counts as UNKNOWN.
                result.respCode = json.getString("resp_code");
                result.respMsg = json.optString("resp_msg");
                result.respData = json.optString("resp_data");
                // "0000" gives SUCCESS; any other code, such as "1005", gives FAIL.
                status = TaskStatus.SUCCESS.getCode().equals(result.respCode) ? TaskStatus.SUCCESS : TaskStatus.FAIL;
            } catch (JSONException e) {
                status = TaskStatus.UNKNOWN;
            }
        }
        result.taskStatus = status;
        // With no server code (TIMEOUT, UNKNOWN) the status's own pair is used, e.g. "0003" and
        // "no answer in time".
        if (result.respCode == null) {
            result.respCode = status.getCode();
            result.respMsg = status.getMessage();
        }
        return result;
    }
}
