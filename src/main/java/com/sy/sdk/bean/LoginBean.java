/*
 * Login request bean whose fields are written both as a JSON object and as a key-sorted map, with
 * prefix sent under the key channel_mark and a constant device value added.
 */
package com.sy.sdk.bean;

import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginBean extends BaseBean{
	
	public int appid;
	public String sign;
	public String username;
	public String imeil;
	public int gameid;
	public String prefix;// 渠道标识
	public String channelToken;
	public String ext;
	@Override
	public String toJson() {

		JSONObject jo = new JSONObject();
		String json = "";
		try {
			// org.json drops a key whose value is null, so unset string fields are simply absent
			// from the JSON.
			jo.put("appid", appid);
			jo.put("sign", sign);
			jo.put("username", username);
			jo.put("imeil", imeil);
			jo.put("gameid", gameid);
			jo.put("channel_mark", prefix);
			jo.put("channelToken", channelToken);
			jo.put("device", "2"); // 固定字段
			jo.put("ext", ext);
			json = jo.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	

	@Override
	public TreeMap<String, String> toTreeMap() {
		// Unlike toJson, sign is not put in the map, and null fields stay as null values.
		TreeMap<String, String> tm = new TreeMap<String, String>();
		tm.put("appid", appid+"");
		tm.put("username", username);
		tm.put("imeil", imeil);
		tm.put("gameid", gameid+"");
		tm.put("channel_mark", prefix);
		tm.put("channelToken", channelToken);
		tm.put("device", "2"); // 固定字段
		tm.put("ext", ext);
		
		return tm;
	}
}
