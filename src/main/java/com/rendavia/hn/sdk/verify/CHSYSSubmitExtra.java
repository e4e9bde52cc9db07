/*
 * Builds a flat string map of login, device and role fields for one report type, sends it to a
 * remote endpoint, and reports whether the JSON reply counted as success. getExtraParams assembles
 * the map from the HNMGSDK singleton (login bean, current channel, app ID, activity) plus the
 * caller's UserExtraBean. The private senders differ only in transport and where the type comes
 * from: a GET to a fixed path, or a POST to a caller-supplied URL. Public wrappers expose them,
 * and submitExtraY retries the GET once. HNMGSDK must already hold a login bean and activity
 * before a call.
 */
package com.rendavia.hn.sdk.verify;

import com.rendavia.hn.sdk.HNMGSDK;
import com.rendavia.hn.sdk.bean.UserExtraBean;
import com.rendavia.hn.sdk.constants.UrlConstants;
import com.rendavia.hn.sdk.httpenc.CHSYSHttp;
import com.rendavia.hn.sdk.utils.LogUtils;
import com.rendavia.hn.sdk.utils.PhoneInfoUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CHSYSSubmitExtra {

	/**
	 * Returns the map even when a lookup throws partway through; the exception is logged and the
	 * entries put so far are what gets sent.
	 */
	private static Map<String, String> getExtraParams(int type, UserExtraBean extraData) {
		Map<String, String> paramsMap = null;
		try {
			LogUtils.getInstance().d("----提交扩展数据-----当前渠道："+HNMGSDK.getInstance().getCurrChannel());
			LogUtils.getInstance().setTestString(3, "----提交扩展数据-----当前渠道："+HNMGSDK.getInstance().getCurrChannel());
			paramsMap = new HashMap<String, String>();
			// Concatenating with "" turns a null result into the text "null", so these entries
			// never hold a null value.
			paramsMap.put("ip", ""+PhoneInfoUtil.getNetIp());
			paramsMap.put("uid", ""+HNMGSDK.getInstance().getLoginBean().getSuid());
			paramsMap.put("userID", ""+HNMGSDK.getInstance().getLoginBean().getUserID());
			paramsMap.put("userName", ""+HNMGSDK.getInstance().getLoginBean().getUsername());
			paramsMap.put("channelID", ""+HNMGSDK.getInstance().getCurrChannel());
			paramsMap.put("appID", HNMGSDK.getInstance().getAppID()+"");

			paramsMap.put("dataType", ""+type);
			paramsMap.put("serverID", extraData.getServerID()+"");
			paramsMap.put("serverName", extraData.getServerName()+"");
			paramsMap.put("roleID", extraData.getRoleID()+"");
			paramsMap.put("roleLevel", extraData.getRoleLevel()+"");
			paramsMap.put("roleName", extraData.getRoleName()+"");
			paramsMap.put("roleGameName", extraData.getRoleGameName()+"");
			paramsMap.put("moneyNum", extraData.getMoneyNum()+"");
			paramsMap.put("gameName", extraData.getGameName()+"");
			// appName reuses the game name; the bean's own value is sent under both keys.
			paramsMap.put("appName", extraData.getGameName()+"");
			paramsMap.put("others", ""+extraData.getOthers());
			// systemType is always "0" here, whatever the device reports.
			paramsMap.put("systemType", "0");
			paramsMap.put("channelSYID", ""+PhoneInfoUtil.getFromAssets("DEVELOPER_CHSYS_CONFIGS.ini"));


			// Unlike the fields above, these device values go in unconverted, so a null result is
			// stored as a null map value.
			paramsMap.put("imei", PhoneInfoUtil.getIMEI(HNMGSDK.getInstance().getActivity()));
			paramsMap.put("mac", PhoneInfoUtil.getMAC(HNMGSDK.getInstance().getActivity()));
			paramsMap.put("model",PhoneInfoUtil.getPhoneModel());
			
			// Per the log text, types 1 to 5 are server selection, role creation, entering the
			// game, level-up and quitting. Only type 4 changes the map, adding "type"="1"; any
			// other value falls to default and is sent unchanged.
			switch (type) {
			case 1:
				LogUtils.getInstance().setTestString(3, "上报数据：选择服务器的时候");
				LogUtils.getInstance().d("上报数据：选择服务器的时候");
				break;
			case 2:
				LogUtils.getInstance().setTestString(3, "上报数据：创建角色的时候");
				LogUtils.getInstance().d("上报数据：创建角色的时候");
				break;
			case 3:
				LogUtils.getInstance().setTestString(3, "上报数据：进入游戏的时候");
				LogUtils.getInstance().d("上报数据：进入游戏的时候");
				break;
			case 4:
				LogUtils.getInstance().setTestString(3, "上报数据：等级提升的时候");
				LogUtils.getInstance().d("上报数据v1：等级提升的时候");
				paramsMap.put("type", "1");
				LogUtils.getInstance().d("上报数据v2：等级提升的时候");
				break;
			case 5:
				LogUtils.getInstance().setTestString(3, "上报数据：退出游戏的时候");
				LogUtils.getInstance().d("上报数据：退出游戏的时候");
				break;
			default:
				
				break;
			}
			
			
			LogUtils.getInstance().setTestString(3,"--The submitExtra getCurrChannel: "+HNMGSDK.getInstance().getCurrChannel());
			LogUtils.getInstance().setTestString(3, "--The submitExtra roleID: "+ extraData.getRoleID());
			LogUtils.getInstance().setTestString(3, "--The submitExtra roleLevel: "+extraData.getRoleLevel());

			LogUtils.getInstance().d("--The submitExtra getCurrChannel: "+HNMGSDK.getInstance().getCurrChannel());
			LogUtils.getInstance().d("--The submitExtra roleID: "+ extraData.getRoleID());
			LogUtils.getInstance().d("--The submitExtra roleLevel: "+extraData.getRoleLevel());

			LogUtils.getInstance().d("--The submitExtra v2 USERNAME："+HNMGSDK.getInstance()
					.getLoginBean().getUsername());
			LogUtils.getInstance().d("--The submitExtra v2 USERID："+HNMGSDK.getInstance().getLoginBean().getUserID());

		} catch (Exception e) {
			LogUtils.getInstance().e("上报失败--某数据为空或其它错误");
			LogUtils.getInstance().setTestString(4, "上报失败"+e.getMessage());
		}
		LogUtils.getInstance().d(">>>"+paramsMap.toString());
		return paramsMap;
	}

	/**
	 * Sends the map by GET to the path built from UrlConstants.LEVELFLOW_LOG_CID. A transport
	 * exception leaves authResult null, so the method returns false. Otherwise the reply is parsed
	 * as JSON: any nonzero "code" gives true and zero gives false. For example, {"code":1} returns
	 * true and {"code":0} returns false. A missing or non-integer "code", or text that is not
	 * JSON, throws JSONException, which is logged and also yields false.
	 */
	private static boolean submitExtra(int type, UserExtraBean extraData) {
		boolean flagVerify = false;
		String authResult = null;

		try {
			authResult = CHSYSHttp.httpGet("https://sdk.example/" + UrlConstants.LEVELFLOW_LOG_CID,
					getExtraParams(type, extraData));
		} catch (Exception e) {
			LogUtils.getInstance().e("上报失败");
			LogUtils.getInstance().setTestString(4, "上报失败"+e.getMessage());
		}

		if (authResult != null) {
			try {
				JSONObject jsonobj = new JSONObject(authResult);
				if (jsonobj.getInt("code") != 0) {
					LogUtils.getInstance().setTestString(3, "上报数据成功：success");
					LogUtils.getInstance().d("上报数据成功：success");
					flagVerify = true;
				} else {
					LogUtils.getInstance().setTestString(4, "上报数据失败");
					LogUtils.getInstance().e("上报数据失败");
					flagVerify = false;
				}
			} catch (JSONException e) {
				LogUtils.getInstance().e("-->上报解析出错，赶紧联系管理员");
				LogUtils.getInstance().setTestString(4, "-->上报解析出错，赶紧联系管理员");
			}
		} 

		return flagVerify;
	}

	/**
	 * Same reply handling as the GET variant, but the map is POSTed to the URL passed in abc.
	 */
	private static boolean submitExtra(int type, UserExtraBean extraData,String abc) {
		boolean flagVerify = false;
		String authResult = null;

		try {
			authResult = CHSYSHttp.httpPost(abc, getExtraParams(type, extraData));
		} catch (Exception e) {
			LogUtils.getInstance().e("上报失败，某数据为空或其它错误");
			LogUtils.getInstance().setTestString(4, "上报失败"+e.getMessage());
		}

		if (authResult != null) {
			try {
				JSONObject jsonobj = new JSONObject(authResult);
				if (jsonobj.getInt("code") != 0) {
					LogUtils.getInstance().setTestString(3, "上报数据成功：success");
					LogUtils.getInstance().d("上报数据成功：success");
					flagVerify = true;
				} else {
					LogUtils.getInstance().setTestString(4, "上报数据失败");
					LogUtils.getInstance().e("上报数据失败");
					flagVerify = false;
				}
			} catch (JSONException e) {
				LogUtils.getInstance().e("-->上报解析出错，赶紧联系管理员");
				LogUtils.getInstance().setTestString(4, "-->上报解析出错，赶紧联系管理员");
			}
		} 

		return flagVerify;
	}

	/**
	 * Same as the three-argument POST sender, except the report type is read from the bean's
	 * getDataType.
	 */
	private static boolean submitExtraByState(UserExtraBean extraData,String abc) {
		boolean flagVerify = false;
		String authResult = null;

		try {
			authResult = CHSYSHttp.httpPost(abc, getExtraParams(extraData.getDataType(), extraData));
		} catch (Exception e) {
			LogUtils.getInstance().e("上报失败，某数据为空或其它错误");
			LogUtils.getInstance().setTestString(4, "上报失败"+e.getMessage());
		}

		if (authResult != null) {
			try {
				JSONObject jsonobj = new JSONObject(authResult);
				if (jsonobj.getInt("code") != 0) {
					LogUtils.getInstance().setTestString(3, "上报数据成功：success");
					LogUtils.getInstance().d("上报数据成功：success");
					flagVerify = true;
				} else {
					LogUtils.getInstance().setTestString(4, "上报数据失败");
					LogUtils.getInstance().e("上报数据失败");
					flagVerify = false;
				}
			} catch (JSONException e) {
				LogUtils.getInstance().e("-->上报解析出错，赶紧联系管理员");
				LogUtils.getInstance().setTestString(4, "-->上报解析出错，赶紧联系管理员");
			}
		} 

		return flagVerify;
	}

	/**
	 * Uses the fixed GET endpoint with an explicit type.
	 */
	public static boolean getSubmitExtraY(int type, UserExtraBean extraData) {
		boolean flag = submitExtra(type, extraData);
		return flag;
	}

	/**
	 * Takes the type from the bean and POSTs to abc; the result matches getSubmitExtraByState for
	 * the same inputs.
	 */
	public static boolean getSubmitExtraY(UserExtraBean extraData,String abc) {
		boolean flag = submitExtra(extraData.getDataType(), extraData,abc);
		return flag;
	}

	public static boolean getSubmitExtraByState(UserExtraBean extraData,String abc) {
		boolean flag = submitExtraByState(extraData,abc);
		return flag;
	}

	/**
	 * Returns nothing; on a false result it sends the same request once more and ignores that
	 * outcome, so at most two GETs go out per call.
	 */
	public static void submitExtraY(int type, UserExtraBean extraData) {
		boolean flag = submitExtra(type, extraData);
		if (!flag) {
			submitExtra(type, extraData);
		}
	}
}
