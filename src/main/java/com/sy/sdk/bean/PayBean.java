/*
 * Payment request bean whose fields are serialized to JSON and to a key-sorted map, with prefix
 * under channel_mark.
 */
package com.sy.sdk.bean;

import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付
 */
public class PayBean extends BaseBean {

	public int appid;
    public  String sign;
    public  String token;
    public  String imeil;
    public  String prefix;
    /**
     * amount is kept and sent as a string, not parsed.
     */
    public  String amount;
    public  String serverid;
    public  String roleid;
    public  String rolename;
    public  String attach;
    public  String rolelevel;
    /**
     * power and ext start as "0" and "1", so both keys are present in the JSON and map unless set
     * to null.
     */
    public  String power = "0";
    public  String ext = "1";
	@Override
	public String toJson() {

		JSONObject jo = new JSONObject();
		String json = "";
		try {
			// In the JSON appid stays numeric, while toTreeMap turns it into text, so 5 becomes
			// "5".
			jo.put("appid", appid);
            jo.put("sign", sign);
            jo.put("token", token);
            jo.put("imeil", imeil);
            jo.put("channel_mark", prefix);
            jo.put("amount", amount);
            jo.put("serverid", serverid);
            jo.put("roleid", roleid);
            jo.put("rolename", rolename);
            jo.put("attach", attach);
            jo.put("rolelevel", rolelevel);
            jo.put("power", power);
            jo.put("ext", ext);
			json = jo.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	@Override
	public TreeMap<String, String> toTreeMap() {
		// sign is the one JSON field not placed in the map.
		TreeMap<String, String> tm = new TreeMap<String, String>();
		tm.put("appid", appid+"");
        tm.put("token", token);
        tm.put("imeil", imeil);
        tm.put("channel_mark", prefix);
        tm.put("amount", amount);
        tm.put("serverid", serverid);
        tm.put("roleid", roleid);
        tm.put("rolename", rolename);
        tm.put("attach", attach);
        tm.put("rolelevel", rolelevel);
        tm.put("power", power);
        tm.put("ext", ext);
		return tm;
	}

}
