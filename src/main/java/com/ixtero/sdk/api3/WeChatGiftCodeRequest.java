/*
 * Requests a gift code with command 813 from the union base URL. On a non-empty 813 reply, Gson
 * maps the JSON onto the gift code info type, which is stored and success is marked. A
 * JsonSyntaxException clears success instead, and the handler returns true either way.
 */
package com.ixtero.sdk.api3;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ixtero.sdk.common.entity.WeChatGiftCodeInfo;
import com.ixtero.sdk.api2.ApiHosts;
import com.ixtero.sdk.base.BaseRequestPackage;
import com.ixtero.sdk.base.BatchRequest;

import java.util.ArrayList;
import java.util.Hashtable;

public class WeChatGiftCodeRequest extends BatchRequest {

	public WeChatGiftCodeInfo giftCodeInfo;

	public WeChatGiftCodeRequest() {
	}

	@Override
	public boolean handleSuccessResult(int cmd, String result, String msg) {
		if (cmd == 813 && !TextUtils.isEmpty(result)) {
			try {
				Gson gson = new Gson();
				// Gson ignores unknown keys and leaves fields for absent keys unset, so a partial
				// reply still counts as success.
				WeChatGiftCodeInfo giftCodeInfo = gson.fromJson(result, WeChatGiftCodeInfo.class);
				setGiftCodeInfo(giftCodeInfo);
				setSuccess(true);
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
				// Success is set to false explicitly here, so a parse failure overrides any
				// earlier success on this instance.
				setSuccess(false);
			}
		}
		return true;
	}

	public WeChatGiftCodeInfo getGiftCodeInfo() {
		return giftCodeInfo;
	}

	public WeChatGiftCodeRequest requestGiftCode() {
		ArrayList<Hashtable<String, Object>> list = new ArrayList<>();
		Hashtable<String, Object> req = new Hashtable<>();
		req.put("cmd", 813);
		list.add(req);
		send(new BaseRequestPackage() {
			@Override
			public String getBaseUrl() {
				return ApiHosts.getUnionBaseUrl();
			}
		}, list);
		return this;
	}

	public void setGiftCodeInfo(WeChatGiftCodeInfo giftCodeInfo) {
		this.giftCodeInfo = giftCodeInfo;
	}
}
