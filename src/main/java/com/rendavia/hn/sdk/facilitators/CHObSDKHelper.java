/*
 * Loads key-value settings from asset files, through the inherited getFromAsset, into a static map
 * shared by every instance. It also reads the YHID and YHKEY entries from one fixed asset. Each
 * constructor call resets the shared map to empty, each init overload replaces it with the loaded
 * map, and destroy sets it to null.
 */
package com.rendavia.hn.sdk.facilitators;

import android.app.Activity;
import android.content.Context;

import com.rendavia.hn.sdk.utils.LogUtils;
import com.rendavia.hn.sdk.utils.PhoneInfoUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 取得信息 
 */
public class CHObSDKHelper extends PhoneInfoUtil {

    /**
     * Static: a new instance, or an init call on any instance, overwrites the map that every other
     * holder sees.
     */
    public static Map<String, String> _reYunMap = null;

	public CHObSDKHelper() {
		_reYunMap = new HashMap<String, String>( );
	}

	public Map<String, String> getAssetsConfig(String filetype) {
			return getFromAsset(filetype);
	}
	
	public Map<String, String> getAssetsConfigContext(Context paramContext,String filetype) {
			return getFromAsset(paramContext,filetype);
	}
	
	public Map<String, String> getAssetsConfigByGDT(Context paramContext) {
        // The asset is read twice, once to log its entries and once for the result. If that read
        // yields null, the caller's size() check throws NullPointerException.
        show(getFromAsset(paramContext,"284f0b50fa410704"));
        return getFromAsset(paramContext,"284f0b50fa410704");
	}
	
	public String getAssetsConfigByID(Context paramContext) {
        String _id = "";
        Map<String, String> tempMap = getAssetsConfigByGDT(paramContext);
        // The map needs at least two entries: {YHID=a, YHKEY=b} gives a, but a map holding only
        // YHID gives the empty string. With two or more entries and no YHID, the result is null.
        if (tempMap.size()>1) {
            _id = tempMap.get("YHID");
        }
        return _id;
	}
	
	public String getAssetsConfigByKey(Context paramContext) {
        String _key = "";
        Map<String, String> tempMap = getAssetsConfigByGDT(paramContext);
        // Same two-entry rule as the ID lookup, applied to YHKEY.
        if (tempMap.size()>1) {
            _key = tempMap.get("YHKEY");
        }
        return _key;
	}
	
	/**
	 * Logs every entry at info level, or logs an error when the map is null.
	 */
	public static void show(Map<String, String> map) {
        if (map != null) {
            Iterator<String> it = map.keySet().iterator();
            while (it.hasNext()) {
                String key = (String) it.next();
                String value = (String) map.get(key);
                LogUtils.getInstance().i("show XxXxXx.ini: key is ->" + key + " - value is -> " + value);
            }
        } else {
            LogUtils.getInstance().e("not found XxXxXx.ini ");
        }
    }
    
    public void init() {
        _reYunMap = getAssetsConfig("YReYunConfig.ini");
    }
    
    public Map<String, String> init(Context _context,String _filetype) {
		_reYunMap = getAssetsConfigContext(_context,_filetype);
		return _reYunMap;
    }
    
    public Map<String, String> init(Activity _activity,String _filetype) {
		_reYunMap = getAssetsConfigContext(_activity,_filetype);
		return _reYunMap;
    }
    
    public Map<String, String> init(String _filetype) {
		_reYunMap = getAssetsConfig(_filetype);
		return _reYunMap;
    }
    
    public void destroy() {
        _reYunMap = null;
    }
}
