/*
 * Loads the red-packet activity and its task lists. fetchRedActivity sends command 2404 with no
 * other parameters to the union base URL, and handleSuccessResult parses the reply. red_balance is
 * pushed into the RedState singleton, and the activity object is decoded with Gson. The task array
 * supplies the create-role task from slot 0 and the level, power and combined task lists from
 * slots 1 to 3. All results are exposed through the public fields and getters.
 */
package com.ixtero.sdk.api3;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixtero.sdk.api2.ApiHosts;
import com.ixtero.sdk.common.entity.RedActivityInfo;
import com.ixtero.sdk.common.entity.RedCreateRoleInfo;
import com.ixtero.sdk.common.entity.RedLevelOrPowerTaskInfo;
import com.ixtero.sdk.common.entity.RedLevelTaskInfo;
import com.ixtero.sdk.common.entity.RedPowerTaskInfo;
import com.ixtero.sdk.core.RedState;
import com.ixtero.sdk.base.BaseRequestPackage;
import com.ixtero.sdk.base.BatchRequest;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RedActivityRequest extends BatchRequest {
    /**
     * Set only by handleSuccessResult; each field stays null until its part of a reply is parsed,
     * and may keep an older value when a later reply fails partway.
     */
    public RedActivityInfo activity;
    public RedCreateRoleInfo role;
    public ArrayList<RedLevelTaskInfo> levelTasks;
    public ArrayList<RedPowerTaskInfo> powerTasks;
    public ArrayList<RedLevelOrPowerTaskInfo> levelOrPowerTasks;


    @Override
    public boolean handleSuccessResult(int part, String value, String extra) {
        if (part == 2404 && !TextUtils.isEmpty(value)) {
            try {
                JSONObject root_task = new JSONObject(value);

                // A missing red_balance throws before RedState is touched. A missing activity
                // throws after red_balance is already stored, so a partial reply can update
                // RedState without setting success.
                String red_balance = root_task.getString("red_balance");

                // Stored in the shared RedState singleton through setBindRoleValue, so the balance
                // outlives this request object.
                RedState.getInstance().setBindRoleValue(red_balance);
                //解析活动任务类
                setActivity(new Gson().fromJson(root_task.getString("activity"), RedActivityInfo.class));


                // The "task" value is itself a JSON array string; getJSONObject(0) and get(1) to
                // get(3) throw when it has fewer than four slots, leaving success unset.
                JSONArray moneyArray = new JSONArray(root_task.getString("task"));
                //创建角色
                setRole(new Gson().fromJson(String.valueOf(moneyArray.getJSONObject(0)), RedCreateRoleInfo.class));

                //等级红包
                Object moneyArrayLv = moneyArray.get(1);
                // Slot 1 is used only when it is a JSON array; an object or scalar there leaves
                // levelTasks as it was, null if never set.
                if (moneyArrayLv instanceof JSONArray) {
                    ArrayList<RedLevelTaskInfo> mRedLevEntities = new ArrayList<>();
                    JSONArray mTaskLevArray = (JSONArray) moneyArrayLv;
                    for (int i = 0; i < mTaskLevArray.length(); i++) {
                        // Entries without a type key are skipped, so the list may be shorter than
                        // the array, or empty. For example, [{"type":1},{},{"type":2}] yields two
                        // tasks. getJSONObject throws if an element is not an object, which aborts
                        // the whole parse.
                        if (mTaskLevArray.getJSONObject(i).has("type")) {
                            RedLevelTaskInfo mRedLevEntity = new Gson().fromJson(String.valueOf(mTaskLevArray.getJSONObject(i)), RedLevelTaskInfo.class);
                            mRedLevEntities.add(mRedLevEntity);
                        }
                    }

                    setLevelTasks(mRedLevEntities);

                }

                //战力红包
                Object moneyArrayPower = moneyArray.get(2);
                // Slot 2 follows the same rules as slot 1: it is used only when it is an array,
                // and only entries with a type key are kept, decoded as power tasks.
                if (moneyArrayPower instanceof JSONArray) {
                    ArrayList<RedPowerTaskInfo> mRedPowEntities = new ArrayList<>();
                    JSONArray mTaskPowArray = (JSONArray) moneyArrayPower;
                    for (int i = 0; i < mTaskPowArray.length(); i++) {
                        if (mTaskPowArray.getJSONObject(i).has("type")) {
                            RedPowerTaskInfo mRedLevEntity = new Gson().fromJson(String.valueOf(mTaskPowArray.getJSONObject(i)), RedPowerTaskInfo.class);
                            mRedPowEntities.add(mRedLevEntity);
                        }
                    }

                    setPowerTasks(mRedPowEntities);
                }

                //创角、等级、战力 三合一红包任务
                Object moneyArrayAll1 = moneyArray.get(3);
                // Slot 3 holds the combined tasks and is filtered the same way into
                // levelOrPowerTasks.
                if (moneyArrayAll1 instanceof JSONArray) {
                    ArrayList<RedLevelOrPowerTaskInfo> mRedAllEntities = new ArrayList<>();
                    JSONArray mTaskAllArray = (JSONArray) moneyArrayAll1;
                    for (int i = 0; i < mTaskAllArray.length(); i++) {
                        if (mTaskAllArray.getJSONObject(i).has("type")) {
                            RedLevelOrPowerTaskInfo mRedLevEntity = new Gson().fromJson(String.valueOf(mTaskAllArray.getJSONObject(i)), RedLevelOrPowerTaskInfo.class);
                            mRedAllEntities.add(mRedLevEntity);
                        }
                    }

                    setLevelOrPowerTasks(mRedAllEntities);

                }

                // Reached only when every step above completes. A JSONException leaves success
                // unset, yet the method still returns true.
                setSuccess(true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return true;
    }

    public void setPowerTasks(ArrayList<RedPowerTaskInfo> powerTasks) {
        this.powerTasks = powerTasks;
    }

    public void setLevelOrPowerTasks(ArrayList<RedLevelOrPowerTaskInfo> levelOrPowerTasks) {
        this.levelOrPowerTasks = levelOrPowerTasks;
    }

    public RedActivityInfo getActivity() {
        return activity;
    }

    public RedCreateRoleInfo getRole() {
        return role;
    }

    public ArrayList<RedLevelTaskInfo> getLevelTasks() {
        return levelTasks;
    }

    public ArrayList<RedPowerTaskInfo> getPowerTasks() {
        return powerTasks;
    }

    public ArrayList<RedLevelOrPowerTaskInfo> getLevelOrPowerTasks() {
        return levelOrPowerTasks;
    }

    public RedActivityRequest fetchRedActivity() {
        ArrayList<Hashtable<String, Object>> parameters = new ArrayList<>();
        Hashtable<String, Object> p1 = new Hashtable<>();
        p1.put("cmd", 2404);
        parameters.add(p1);

        send(new BaseRequestPackage() {
            @Override
            public String getBaseUrl() {
                return ApiHosts.getUnionBaseUrl();
            }
        }, parameters);

        return this;
    }

    public void setActivity(RedActivityInfo activity) {
        this.activity = activity;
    }

    public void setRole(RedCreateRoleInfo role) {
        this.role = role;
    }

    public void setLevelTasks(ArrayList<RedLevelTaskInfo> levelTasks) {
        this.levelTasks = levelTasks;
    }


}
