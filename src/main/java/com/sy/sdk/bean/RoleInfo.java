/*
 * Role report bean whose role and server data is serialized to JSON and to a key-sorted map, with
 * camel-case fields written under all-lowercase keys such as servername and rolelevel, and prefix
 * under channel_mark. roleEvent and roleCreateTime, like the int constants one to six, are written
 * by neither method. power and ext have accessors and default to "0" and "1".
 */
package com.sy.sdk.bean;

import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RoleInfo extends BaseBean{
	
	public int appid;
    public  String sign;
    public  String token;
    public  String imeil;
    public  String prefix;
    public  String serverName;
    public  int roleEvent;
    public  String serverId;
    public  String roleId;
    public  String roleName;
    public  String vipLevel;
    public  String roleLevel;
    public  String roleBalance;
    public  String partyName;
    public  String power = "0";
    public  String ext = "1";


   
	public static final int CREATE_ROLE = 1;
	public static final int ROLE_LEVEL = 2;
	public static final int ENTER_SERVER = 3;
	public static final int PAY = 4;
	public static final int QUIT_GAME = 5;
	public static final int OTHER = 6;

    public String roleCreateTime; // 角色创建时间
	@Override
	public String toJson() {

		JSONObject jo = new JSONObject();
		String json = "";
		try {
			  // Null fields vanish from the JSON, as org.json removes a key put with null; an
			  // unset partyName, for example, gives no partyname key.
			  jo.put("appid", appid);
	            jo.put("sign", sign);
	            jo.put("token", token);
	            jo.put("imeil", imeil);
	            jo.put("channel_mark", prefix);
	           
	            jo.put("servername", serverName);
	            jo.put("serverid", serverId);
	            jo.put("roleid", roleId);
	            jo.put("rolename", roleName);
	            jo.put("viplevel", vipLevel);
	            jo.put("rolelevel", roleLevel);
	            jo.put("rolebalance", roleBalance);
	            jo.put("partyname", partyName);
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
		// Same keys as toJson without sign; appid 7 is stored as "7", and null fields stay as null
		// values.
		TreeMap<String, String> tm = new TreeMap<String, String>();
		tm.put("appid", appid+"");
        tm.put("token", token);
        tm.put("imeil", imeil);
        tm.put("channel_mark", prefix);
       
        tm.put("servername", serverName);
        tm.put("serverid", serverId);
        tm.put("roleid", roleId);
        tm.put("rolename", roleName);
        tm.put("viplevel", vipLevel);
        tm.put("rolelevel", roleLevel);
        tm.put("rolebalance", roleBalance);
        tm.put("partyname", partyName);
        tm.put("power", power);
        tm.put("ext", ext);

		return tm;
	}
	
	/**
	 * Overwrites the default "0"; passing null drops the power key from the JSON.
	 */
	public void setPower(String power) {
		this.power = power;
	}
	
	public String getPower() {
		return power;
	}
	
	public void setExt(String ext) {
		this.ext = ext;
	}
	
	public String getExt() {
		return ext;
	}

}
