/*
 * Posts an encrypted request bean to a URL over HttpURLConnection and turns the decrypted response
 * into result objects. login and pay both run doRequest then parseIs2Str; doRequest stores the
 * open connection in the shared urlConn field, and parseIs2Str closes the stream and disconnects
 * that same field, so the two calls must follow each other with no other request in between. The
 * parse methods then read the decrypted text as JSON with a code, message and data object.
 */
package com.sy.sdk.impl;

import android.content.Context;

import com.sy.sdk.bean.BaseBean;
import com.sy.sdk.bean.LoginBean;
import com.sy.sdk.bean.PayBean;
import com.sy.sdk.listener.LoginResultParam;
import com.sy.sdk.listener.PayResultParam;
import com.rennonix.hongbao.utils.AESUtil;
import com.sy.sdk.utils.EncryptInterceptor;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取数据业务实现类通过post方式获取json格式数据
 * 
 */
public class GetDataImpl {
	/**
	 * Set by doRequest and disconnected by parseIs2Str; shared by every call on the single
	 * instance.
	 */
	HttpURLConnection urlConn = null;
	private static GetDataImpl instance;
	
	private GetDataImpl() {
	}

	/**
	 * 取得GetDataImpl实例
	 * 
	 * @return GetDataImpl对象
	 */
	public static GetDataImpl getInstance() {
		// Created on the first call and returned unchanged afterwards.
		if (instance == null) {
			instance = new GetDataImpl();
		}
		return instance;
	}

	/**
	 * 登陆接口获取json数据
	 * 
	 * @param str
	 *            登陆参数及内容
	 * @return 返回json格式数据
	 */
	public String login(Context ctx, String url, LoginBean str) {
		InputStream is = doRequest(ctx,url, str);
		String resultJson = parseIs2Str(is);
		return resultJson;
	}

	/**
	 * json数据
	 * 
	 * @param str
	 *            充值参数及内容
	 * @return 返回json格式数据*/
	public String pay(Context ctx, String url, PayBean str) {
		InputStream is = doRequest(ctx,url, str);
		String resultJson = parseIs2Str(is);
		return resultJson;
	}

	/**
	 * http请求数据
	 * 
	 * @param urls
	 * @param value
	 */
	private InputStream doRequest(Context ctx, String urls, BaseBean value) {
		InputStream result = null;
		// Any exception, including a bad URL or a failed write, is printed and leaves the result
		// null.
		try {
			try {
				URL url = new URL(urls);
				
				urlConn = (HttpURLConnection) url.openConnection();
				urlConn.setDoOutput(true);
				urlConn.setDoInput(true);
				urlConn.setRequestMethod("POST");
				urlConn.setUseCaches(false);
				urlConn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");			
				urlConn.connect();
				
				DataOutputStream dos = new DataOutputStream(urlConn.getOutputStream());			
				EncryptInterceptor ei = new EncryptInterceptor();
				byte[] en = ei.encrypt(ctx, value);			
			    // The encrypted bytes are decoded as UTF-8 and written with writeBytes, which
			    // sends only the low byte of each char.
			    String body = new String(en, "utf-8");
			    dos.writeBytes(body);
				dos.flush();
				dos.close();
				System.out.println(value);
				result = urlConn.getInputStream();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} finally {
		}
		return result;
	}

	/**
	 * 通过ByteArrayOutputStream得到String
	 * 
	 * @param is
	 */
	private String parseIs2Str(InputStream is) {
		byte[] buffer = new byte[1024];
		int len = -1;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// Stays null if any step throws, including a null stream from a failed request.
		String result = null;
		try {
			// Reads the whole body in 1024-byte chunks before decoding it with the platform
			// charset and passing it to AESUtil.decrypt.
			while ((len = is.read(buffer)) != -1) {
				bos.write(buffer, 0, len);
			}
			String str = new String(bos.toByteArray());
			byte[] de = AESUtil.decrypt(str.getBytes());	
			result = new String(de);
		} catch (IOException e) {
			e.printStackTrace();
		}catch(NullPointerException e){
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}
		finally {
			try {
				if (is != null) {
					is.close();
				}
				bos.close();
				urlConn.disconnect();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * 解析登陆后返回的值
	 * 
	 * @param resultJson
	 */
	public LoginResultParam parseLoginResult(String resultJson) throws JSONException {
		LoginResultParam resultParam = null;
		JSONObject js = new JSONObject(resultJson);
		// A missing or null code becomes -1, so only an explicit code of 1 with a data object and
		// a username counts as success.
		int resultCode = js.isNull("code") ? -1 : js.optInt("code");
        String msg = js.optString("message");
		JSONObject data = js.optJSONObject("data");
		if (resultCode == 1 && data != null && !data.isNull("username")) {
			resultParam = new LoginResultParam();
			String uname = data.optString("username");
			resultParam.setUsername(uname);
			// getString and parseLong throw when logintime is absent or not numeric, and both
			// propagate to the caller; "123" gives 123.
			resultParam.setLogintime(Long.parseLong(data.getString("logintime")));
			resultParam.setSign(data.optString("sign"));
			resultParam.setToken(data.optString("token"));
			resultParam.setExtparam(data.optString("extparam"));
			
			uname.indexOf("___");
		} else {
			// On failure the code and message are printed and null is returned.
			System.out.println("prefix error: "+resultCode+"  "+msg);
		}
		return resultParam;
	}

	public PayResultParam parsePayResult(String resultJson) throws JSONException {
		PayResultParam resultParam = null;
		JSONObject js = new JSONObject(resultJson);
		int resultCode = js.isNull("code") ? -1 : js.optInt("code");
		String msg = js.optString("message");
		JSONObject data = js.optJSONObject("data");
		// Success needs only code 1 and a data object; a missing username or orderid becomes an
		// empty string via optString.
		if (resultCode == 1 && data != null) {
			resultParam = new PayResultParam();
			String uname = data.optString("username");
			resultParam.setUsername(uname);
			resultParam.setOrderId(data.optString("orderid"));
		} else {
			System.out.println("prefix error: "+resultCode+"  "+msg);
		}
		return resultParam;
	}
	
}
