/*
 * Static wrappers that each send one device-info model to a fixed URL ending in a
 * business/assistant path and pass the reply, read as GmResponseModel, to the caller's NetCallback
 * through HttpClient.request. The methods differ only in URL path and request model type. The
 * class keeps no state, so the calls can be made in any order.
 */
package com.ixtero.sdk.api4;

import com.cydator.http.HttpClient;
import com.cydator.net.NetCallback;
import com.ixtero.sdk.model.DeviceInfoBasic;
import com.ixtero.sdk.model.DeviceInfoCompact;
import com.ixtero.sdk.model.DeviceInfoFull;
import com.ixtero.sdk.model.DeviceInfoLite;
import com.ixtero.sdk.model.DeviceInfoScreen;
import com.ixtero.sdk.model.GmResponseModel;

public class AssistantApi {
    /**
     * Publishing takes the basic device model; every method here uses the same reply type, so
     * callers tell replies apart by the callback they pass.
     */
    public static void publishAssistant(DeviceInfoBasic model, NetCallback<GmResponseModel> callback) {
        HttpClient.request("https://assistant.example/business/assistant/publish", model, GmResponseModel.class, callback);
    }

    public static void getAssistantCode(DeviceInfoFull model, NetCallback<GmResponseModel> callback) {
        HttpClient.request("https://assistant.example/business/assistant/code", model, GmResponseModel.class, callback);
    }

    /**
     * The own-list request takes the lite model, unlike the two general list calls below.
     */
    public static void listMyAssistants(DeviceInfoLite model, NetCallback<GmResponseModel> callback) {
        HttpClient.request("https://assistant.example/business/assistant/my/list", model, GmResponseModel.class, callback);
    }

    public static void useAssistant(DeviceInfoCompact model, NetCallback<GmResponseModel> callback) {
        HttpClient.request("https://assistant.example/business/assistant/use", model, GmResponseModel.class, callback);
    }

    /**
     * Shares the screen model type with listWaitingAssistants; only the path differs.
     */
    public static void listAssistants(DeviceInfoScreen model, NetCallback<GmResponseModel> callback) {
        HttpClient.request("https://assistant.example/business/assistant/list", model, GmResponseModel.class, callback);
    }

    public static void listWaitingAssistants(DeviceInfoScreen model, NetCallback<GmResponseModel> callback) {
        HttpClient.request("https://assistant.example/business/assistant/wait-list", model, GmResponseModel.class, callback);
    }
}
