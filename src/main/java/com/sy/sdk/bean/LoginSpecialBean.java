/*
 * Login request bean like the plain login one but also carrying cappid and cchid; fields go to
 * JSON and to a key-sorted map, with prefix under channel_mark and a constant device value.
 */
package com.sy.sdk.bean;

import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginSpecialBean extends BaseBean{
	
	public int appid;
	public String sign;
	public String username;
	public String imeil;
	public int gameid;
	public String prefix;// 渠道标识
	public String cappid;// 渠道分配给游戏的appid
	public String cchid;// 渠道分配给游戏的渠道标识
	public String channelToken;
	public String ext;
	@Override
	public String toJson() {

		JSONObject jo = new JSONObject();
		String json = "";
		try {
			// Null string fields are dropped from the JSON, since org.json removes a key put with
			// null.
			jo.put("appid", appid);
			jo.put("sign", sign);
			jo.put("username", username);
			jo.put("imeil", imeil);
			jo.put("gameid", gameid);
			jo.put("channel_mark", prefix);
			jo.put("channelToken", channelToken);
			jo.put("cchid", cchid);
			jo.put("cappid", cappid);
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
		// sign is left out here; TreeMap orders entries by key, so the order is appid, cappid,
		// cchid, channelToken, channel_mark, device, ext, gameid, imeil, username.
		TreeMap<String, String> tm = new TreeMap<String, String>();
		tm.put("appid", appid+"");
		tm.put("username", username);
		tm.put("imeil", imeil);
		tm.put("gameid", gameid+"");
		tm.put("channel_mark", prefix);
		tm.put("channelToken", channelToken);
		tm.put("cchid", cchid);
		tm.put("cappid", cappid);
		tm.put("device", "2"); // 固定字段
		tm.put("ext", ext);
		
		return tm;
	}
}
