/*
 * Reports a device activation. init starts a plain thread that gathers the channel id, phone
 * model, MAC, IMEI, UDID, app id and IP from HNMGSDK and PhoneInfoUtil and sends them as GET
 * parameters to a fixed endpoint. The reply says whether the server treats the device as a
 * simulator, and the only effect is writing that answer into the static HNMGUser.isEmulatorLimit.
 * If the request or the parsing fails, the flag keeps its previous value.
 */
package com.rendavia.hn.sdk.utils;

import android.util.Log;

import com.rendavia.hn.sdk.HNMGSDK;
import com.rendavia.hn.sdk.httpenc.CHSYSHttp;
import com.rendavia.hn.sdk.plugin.HNMGUser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 激活用户上传信息
 *
 * @ClassName: ActivateStatistical
 */
public class ActivateStatistical
{
    private static final String updateURL = "https://sdk.gamesvc.example/api/deviceActive.html";

    public void init()
    {
        // Nothing joins this thread, so init returns before the request is sent and before
        // isEmulatorLimit is updated.
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                onStatistical();
            }
        }).start();

    }

    /**
     * 统计激活数据 gameid ---》 产品 ip ---》 外置属于客户端的公共IP mac ---》物理地址
     */
    public static void onStatistical()
    {
        try
        {
            Map<String, String> params = new HashMap<String, String>();
            // Appending "" turns the channel id into its string form for the parameter map.
            String cid = HNMGSDK.getInstance().getCurrChannel() + "";
            String model = PhoneInfoUtil.getPhoneModel();
            String mac = PhoneInfoUtil.getMAC(HNMGSDK.getInstance().getActivity());
            String imei = PhoneInfoUtil.getIMEI(HNMGSDK.getInstance()
                    .getActivity());
            String udid = PhoneInfoUtil.getUDID(HNMGSDK.getInstance()
                    .getActivity());
            String gameid = HNMGSDK.getInstance().getAppID() + "";
            String ip = PhoneInfoUtil.getIPAddress(HNMGSDK.getInstance()
                    .getActivity());
            // oaid is always sent as an empty string.
            String oaid = "";
            // 测试打印
            LogUtils.getInstance().e("cid==" + cid);
            LogUtils.getInstance().e("oaid==" + oaid);
            LogUtils.getInstance().e("model==" + model);
            LogUtils.getInstance().e("mac==" + mac);
            LogUtils.getInstance().e("imei==" + imei);
            LogUtils.getInstance().e("udid==" + udid);
            LogUtils.getInstance().e("gameid==" + gameid);
            LogUtils.getInstance().e("ip==" + ip);
            LogUtils.getInstance().setTestString(3, "-----------cid==：" + cid);
            params.put("cid", cid);
            params.put("imei", imei);
            params.put("mac", mac);
            params.put("model", model);

            params.put("udid", udid);
            params.put("gameid", gameid);
            params.put("ip", ip);
            params.put("oaid", oaid);
            Log.i("test", "計oaid---tj->:");
            LogUtils.getInstance().e("ActivateStatistical=====updateURL==" + updateURL);
            Log.i(" HNMG_Test ", "======激活统计=======");
            // The reply is parsed only in the inner try, so text that is not JSON is logged there
            // and leaves isEmulatorLimit unchanged.
            String authResult = CHSYSHttp.httpGet(updateURL, params);
            Log.i(" HNMG_Test ", " 结果 " + authResult);
            try {

                // The data field is a JSON string that is parsed a second time. A missing data
                // field gives "", which fails to parse and lands in the catch. A missing
                // isSimulator defaults to 0 through optInt and so counts as not a simulator.
                String pew = new JSONObject(authResult).optString("data");
                int isEmulatorFlag = new JSONObject(pew).optInt("isSimulator");
                //0非模拟器  1模拟器
                if (isEmulatorFlag == 0){
                    Log.d(" HNMG_Test ", "LIMIT===NOT===");
                    HNMGUser.isEmulatorLimit = false;
                }else {
                    Log.d(" HNMG_Test ", "LIMIT===YES===");
                    HNMGUser.isEmulatorLimit = true;
                }

            }  catch (Exception e) {
                Log.e(" HNMG_Test ", "  -- 错误 --  "+ e.getMessage());
            }


        }
        catch (Exception e)
        {
            // A failure while gathering parameters or sending is only printed, and the flag is not
            // touched.
            e.printStackTrace();
        }

    }

}
