/*
 * Base type for request beans; subclasses override toJson and toTreeMap, while the helpers give an
 * encrypted string or an OkHttp JSON body.
 */
package com.sy.sdk.bean;

import android.content.Context;

import com.sy.sdk.utils.EncryptInterceptor;

import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class BaseBean {
	

	public String toJson(){
		return "";
	}
	public TreeMap<String,String> toTreeMap(){
		return new TreeMap<String, String>();
	}
	
	/**
	 * Any failure in encryption returns an empty string, not null.
	 */
	public String getAesJson(Context ctx) {
		try {
			EncryptInterceptor ei = new EncryptInterceptor();
			byte[] en = ei.encrypt(ctx, this);
			return new String(en);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	
	public RequestBody createRequestBody(String postJson) {
		MediaType JSON = MediaType.parse("application/json; charset=utf-8");
		RequestBody body = RequestBody.create(JSON, postJson);
		return body;
	}
}
