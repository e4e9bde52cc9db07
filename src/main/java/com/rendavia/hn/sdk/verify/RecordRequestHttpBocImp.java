/*
 * Carries one report's data from ReQueenApi into the four request callbacks and performs the
 * matching blocking HTTP post. Each constructor sets only its own fields and leaves the rest at 0
 * or null, so the callback that runs must be the one that reads the fields that were filled.
 * request and requestLevel send the UserExtraBean through CHSYSSubmitExtra, requestTimeLength
 * posts duration data, and requestLog posts error text. The static helpers build string maps, post
 * them with CHSYSHttp and turn the response into a boolean with CHSYSHttp.getState.
 */
package com.rendavia.hn.sdk.verify;

import com.rendavia.hn.sdk.HNMGSDK;
import com.rendavia.hn.sdk.bean.UserExtraBean;
import com.rendavia.hn.sdk.constants.UrlConstants;
import com.rendavia.hn.sdk.httpenc.CHSYSHttp;
import com.rendavia.hn.sdk.inter.ICHSYSRequestUpListener;
import com.rendavia.hn.sdk.utils.LogUtils;
import com.rendavia.hn.sdk.utils.PhoneInfoUtil;
import com.rendavia.hn.sdk.utils.TimeCalcUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 外部请求之统计
 *
 */
public class RecordRequestHttpBocImp implements ICHSYSRequestUpListener {
    private int type;
    private int time;
    private String errorLog;
    private UserExtraBean mExtraGameByState;

    /**
     * Used for duration reports; errorLog and mExtraGameByState stay null.
     */
    public RecordRequestHttpBocImp(int type, int time) {
        this.type = type;
        this.time = time;
    }

    public RecordRequestHttpBocImp(String errorText) {
        this.errorLog = errorText;
    }

    public RecordRequestHttpBocImp(UserExtraBean mExtraGameByState) {
        this.mExtraGameByState = mExtraGameByState;
    }


    @Override
    public boolean request() {
        // Posts to the stats host with UrlConstants.LEVELFLOW_LOG_CID appended as the path,
        // whereas requestLevel sends the same bean to a fixed report URL.
        boolean isCreatSuccess = CHSYSSubmitExtra.getSubmitExtraByState(mExtraGameByState, "https://sdk.statsvc.example/" + UrlConstants.LEVELFLOW_LOG_CID);
        return isCreatSuccess;
    }

    @Override
    public boolean requestLevel() {
        boolean isPostSuccess = CHSYSSubmitExtra.getSubmitExtraByState(mExtraGameByState, "https://report.statsvc.example/game/reportInfo");
        return isPostSuccess;
    }

    @Override
    public boolean requestTimeLength() {
        boolean isSuccess = requestTimeUp(type, time);
        return isSuccess;
    }

    @Override
    public boolean requestLog() {
        boolean isSuccess = writeLogRequest(errorLog);
        return isSuccess;
    }


    /**
     * Builds the device and app fields used by duration reports. Values joined with "" become
     * strings, so a null lookup result turns into the text "null" rather than a missing entry. If
     * any lookup throws, the catch block writes the same keys again with appName and gameName
     * empty; entries put before the failure, possibly including ip, remain because put only
     * overwrites. systemType is always "0".
     */
    protected static Map<String, String> getPublicMap() {
        Map<String, String> map = null;
        try {
            map = new HashMap<>();

            map.put("ip", "" + PhoneInfoUtil.getNetIp());
            map.put("createTime", TimeCalcUtils.getInstall().getCurrentDateString() + "");
            map.put("channelID", HNMGSDK.getInstance().getCurrChannel() + "");
            map.put("imei", PhoneInfoUtil.getIMEI(HNMGSDK.getInstance().getActivity()));
            map.put("mac", PhoneInfoUtil.getMAC(HNMGSDK.getInstance().getActivity()));
            map.put("udid", PhoneInfoUtil.getUDID(HNMGSDK.getInstance().getActivity()) + "");
            map.put("model", PhoneInfoUtil.getPhoneModel());
            map.put("systemType", 0 + "");
            map.put("gameName", PhoneInfoUtil.getAppName(HNMGSDK.getInstance().getActivity()));
            map.put("appName", PhoneInfoUtil.getAppName(HNMGSDK.getInstance().getActivity()));
            map.put("appID", HNMGSDK.getInstance().getAppID() + "");
        } catch (Exception e) {
            map.put("createTime", TimeCalcUtils.getInstall().getCurrentDateString() + "");
            map.put("channelID", HNMGSDK.getInstance().getCurrChannel() + "");
            map.put("imei", PhoneInfoUtil.getIMEI(HNMGSDK.getInstance().getActivity()));
            map.put("mac", PhoneInfoUtil.getMAC(HNMGSDK.getInstance().getActivity()));
            map.put("udid", PhoneInfoUtil.getUDID(HNMGSDK.getInstance().getActivity()) + "");
            map.put("model", PhoneInfoUtil.getPhoneModel());
            map.put("systemType", 0 + "");
            map.put("appName", "");
            map.put("gameName", "");
            map.put("appID", HNMGSDK.getInstance().getAppID() + "");
        }
        return map;
    }

    /**
     * @param txt 上报bug日志
     */
    protected static boolean writeLogRequest(String txt) {
        // Uses its own map rather than getPublicMap, so only game, channel, platform, user, time
        // and message fields are sent.
        boolean isSuccess = false;
        Map<String, String> map = new HashMap<String, String>();
        map.put("gameid", HNMGSDK.getInstance().getAppID() + "");
        map.put("channelID", HNMGSDK.getInstance().getCurrChannel() + "");
        map.put("systemType", 0 + "");
        map.put("uid", "" + HNMGSDK.getInstance().getLoginBean().getUserID());
        map.put("upTime", TimeCalcUtils.getInstall().getCurrentDateString());
        map.put("infoTx", txt);
        try {
            String data = CHSYSHttp.httpPost("https://report.statsvc.example/reportLog", map);
            isSuccess = CHSYSHttp.getState(data);
        } catch (JSONException e) {
            LogUtils.getInstance().e("JSON PARSE ERROR");
        }
        return isSuccess;
    }

    /**
     * 用户在线时长上报
     *
     * @param type
     * @param time
     */
    protected static boolean requestTimeUp(int type, int time) {
        boolean isSuccess = false;
        // Starts from the shared device map and adds user and duration fields; for type 2 and time
        // 300 the map gains dataType "2" and time "300".
        Map<String, String> map = getPublicMap();
        // uid and userID come from two different getters, getUserID and getSuid, on the same login
        // bean.
        map.put("uid", HNMGSDK.getInstance().getLoginBean().getUserID() + "");
        map.put("userID", "" + HNMGSDK.getInstance().getLoginBean().getSuid());
        map.put("time", time + "");
        map.put("dataType", type + "");
        try {

            String data = CHSYSHttp.httpPost("https://report.statsvc.example/reportDuration", map);
            isSuccess = CHSYSHttp.getState(data);
        } catch (JSONException e) {
            LogUtils.getInstance().e("JSON PARSE ERROR");
        }
        return isSuccess;
    }
}
