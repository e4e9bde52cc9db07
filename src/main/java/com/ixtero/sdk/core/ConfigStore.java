/*
 * Holds the SDK configuration, received as one JSON document, in a lazily created process-wide
 * singleton. parseConfig reads each section, builds entity objects through their own parse methods
 * and pushes them into the singleton through setters. Pay types go to PayTypeChecker, and the
 * bind-role switch goes to RedState rather than to a field here. Integer switches are stored raw
 * and read back as booleans by comparing them with flagOn. Fields stay null or 0 until parseConfig
 * has run, so it should come before any getter is relied on.
 */
package com.ixtero.sdk.core;

import com.ixtero.sdk.common.pay.entity.PayTypeInfo;
import com.ixtero.sdk.pay.PayTypeChecker;
import com.ixtero.sdk.common.entity.AltIntroInfo;
import com.ixtero.sdk.common.entity.AppBoxInfo;
import com.ixtero.sdk.common.entity.BrandInfo;
import com.ixtero.sdk.common.entity.GlobalConfigPackageInfo;
import com.ixtero.sdk.common.entity.IdConfigInfo;
import com.ixtero.sdk.common.entity.ServiceInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK配置存储类
 * 用于存储和管理SDK的各种配置信息，包括服务信息、身份配置、品牌信息等
 */
public class ConfigStore {

    /** 开关开启状态标志值 */
    public static int flagOn = 1;

    /** 单例实例 */
    public static ConfigStore instance;

    /** 服务信息 */
    public ServiceInfo serviceInfo;

    /** 身份配置信息 */
    public IdConfigInfo idConfigInfo;

    /** 品牌信息 */
    public BrandInfo brandInfo;

    /** 替代介绍页面信息 */
    public AltIntroInfo altIntroInfo;

    /** 许可证信息 */
    public String license;

    /** 隐私政策信息 */
    public String privacy;

    /** 账号注册相关信息 */
    public String accountRegister;

    /** 微信绑定用户URL */
    public String wxBindUserUrl;

    /** 红包福利提示开关标志 */
    public int redFuliTips;

    /** 红包开关状态 */
    public int redEnvelopeOpen;

    /** 绑定历史角色标志 */
    public int bindPastRole;

    /** 红包活动协议 */
    public String redActivityPact;

    /**
     * 从JSON字符串解析配置信息
     * @param configJson 配置JSON字符串
     * @return 是否解析成功
     */
    public static boolean parseConfig(String configJson) {
        // Any JSONException stops parsing and returns false, but setters that already ran keep
        // their values, so a failure late in the document leaves the store partly updated.
        // getString throws when serviceinfo, wx_bind_user_url or red_activity_pact is absent,
        // which makes those keys required. optString and optInt fall back to an empty string and
        // 0.
        try {
            JSONObject rootJson = new JSONObject(configJson);

            // 解析服务信息
            ServiceInfo serviceInfo = ServiceInfo.fromJson(rootJson.getString("serviceinfo"));
            // Each section is reached through getInstance, which creates the singleton on first
            // use, so parsing can run before anything else has touched the store.
            getInstance().setServiceInfo(serviceInfo);

            // 解析身份配置信息
            IdConfigInfo idConfigInfo = IdConfigInfo.parseJson(rootJson.optString("idconf"));
            getInstance().setIdConfigInfo(idConfigInfo);

            // 设置许可证和隐私政策信息
            getInstance().setLicense(rootJson.optString("license"));
            getInstance().setPrivacy(rootJson.optString("privacy"));

            // 解析全局配置包信息
            GlobalConfigPackageInfo packageInfo = GlobalConfigPackageInfo.parseJson(rootJson.optString("package"));
            getInstance().setGlobalConfigPackageInfo(packageInfo);

            // 解析其他可选配置信息
            if (rootJson.has("alt_intro")) {
                AltIntroInfo altIntroInfo = AltIntroInfo.parse(rootJson.getString("alt_intro"));
                getInstance().setAltIntroInfo(altIntroInfo);
            }

            if (rootJson.has("appboxinfo")) {
                AppBoxInfo appBoxInfo = AppBoxInfo.parse(rootJson.getString("appboxinfo"));
                getInstance().setAppBoxInfo(appBoxInfo);
            }

            if (rootJson.has("is_account_register")) {
                getInstance().setAccountRegister(rootJson.optString("is_account_register"));
            }

            if (rootJson.has("brandinfo")) {
                BrandInfo brandInfo = BrandInfo.parse(rootJson.getString("brandinfo"));
                getInstance().setBrandInfo(brandInfo);
            }

            // the pay methods the pay page offers, each {paytype, state}
            if (rootJson.has("paytypes")) {
                PayTypeChecker.setPayTypes(PayTypeInfo.parsePayTypes(rootJson.getString("paytypes")));
            }

            // 设置开关状态和绑定信息
            getInstance().setBindCoinPay(rootJson.optInt("isbindcoinpay"));
            getInstance().setRedEnvelopeOpen(rootJson.optInt("redenvelopeopen"));
            getInstance().setBindPastRole(rootJson.optInt("is_bind_past_role"));
            // is_bind_role is not kept in this class; setBindRoleEnabled converts it to a boolean
            // and stores it in RedState.
            getInstance().setBindRoleEnabled(rootJson.optInt("is_bind_role"));
            getInstance().setBindWx(rootJson.optInt("is_bind_wx"));
            getInstance().setBindPhone(rootJson.optInt("is_bind_phone"));
            getInstance().setBindIdCard(rootJson.optInt("is_bind_idcard"));

            // 设置微信绑定URL和红包相关信息
            getInstance().setWxBindUserUrl(rootJson.getString("wx_bind_user_url"));
            getInstance().setRedFuliTips(rootJson.optInt("red_fuli_tips"));
            getInstance().setRedActivityPact(rootJson.getString("red_activity_pact"));

            // 处理红包提现列表
            if (rootJson.has("red_withdraw")) {
                // getJSONArray throws if red_withdraw is present but not an array, which ends
                // parsing with false after everything above has already been stored. Each element
                // is copied as text through optString, so a number 5 becomes "5".
                JSONArray withdrawArray = rootJson.getJSONArray("red_withdraw");
                ArrayList<String> withdrawList = new ArrayList<>(withdrawArray.length());
                for (int i = 0; i < withdrawArray.length(); i++) {
                    withdrawList.add(withdrawArray.optString(i));
                }
                getInstance().setRedWithdrawList(withdrawList);
            }

            return true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取单例实例（线程安全）
     * @return ConfigStore 实例
     */
    public static synchronized ConfigStore getInstance() {
        // The null check runs under the class lock, so concurrent first calls still create only
        // one instance.
        if (instance == null) {
            instance = new ConfigStore();
        }
        return instance;
    }

    // ==================== 空实现方法 ====================

    public void setBindCoinPay(int isbindcoinpay) {
    }

    public void setAppBoxInfo(AppBoxInfo parse) {
    }

    public void setGlobalConfigPackageInfo(GlobalConfigPackageInfo parseJson) {
    }

    public void setRedWithdrawList(ArrayList<String> arrayList) {
    }

    public void setBindIdCard(int isbindIdCard) {
    }

    public void setBindPhone(int isbindPhone) {
    }

    public void setBindWx(int isbindWx) {
    }

    // ==================== Getter/Setter 方法 ====================

    public void setAccountRegister(String accountRegister) {
        this.accountRegister = accountRegister;
    }

    public IdConfigInfo getIdConfigInfo() {
        return idConfigInfo;
    }

    public String getAccountRegister() {
        return accountRegister;
    }

    public void setWxBindUserUrl(String url) {
        wxBindUserUrl = url;
    }

    public String getLicense() {
        return license;
    }

    public String getPrivacy() {
        return privacy;
    }

    public String getRedActivityPact() {
        return redActivityPact;
    }

    public boolean isRedFuliTips() {
        // flagOn is 1, so red_fuli_tips of 1 gives true, while 0, 2 or a missing key gives false;
        // isRedEnvelopeOpen and isBindPastRole follow the same rule.
        return redFuliTips == flagOn;
    }

    public ServiceInfo getServiceInfo() {
        return serviceInfo;
    }

    public String getWxBindUserUrl() {
        return wxBindUserUrl;
    }

    public boolean isRedEnvelopeOpen() {
        return redEnvelopeOpen == flagOn;
    }

    public BrandInfo getBrandInfo() {
        return brandInfo;
    }

    public void setLicense(String str) {
        license = str;
    }

    public void setBindRoleEnabled(int is_bind_role) {
        // Converts with flagOn before storing, so RedState sees true only when the config value is
        // exactly 1.
        RedState.getInstance().setBindRoleEnabled(is_bind_role == flagOn);
    }

    public boolean isBindPastRole() {
        return bindPastRole == flagOn;
    }

    public void setRedFuliTips(int i) {
        redFuliTips = i;
    }

    public void setRedEnvelopeOpen(int i) {
        redEnvelopeOpen = i;
    }

    public void setBindPastRole(int i) {
        bindPastRole = i;
    }

    public void setRedActivityPact(String str) {
        redActivityPact = str;
    }

    public void setPrivacy(String str) {
        privacy = str;
    }

    public void setServiceInfo(ServiceInfo serviceInfo) {
        this.serviceInfo = serviceInfo;
    }

    public void setIdConfigInfo(IdConfigInfo idConfigInfo) {
        this.idConfigInfo = idConfigInfo;
    }

    public AltIntroInfo getAltIntroInfo() {
        return altIntroInfo;
    }

    public void setAltIntroInfo(AltIntroInfo store) {
        altIntroInfo = store;
    }

    public void setBrandInfo(BrandInfo store) {
        brandInfo = store;
    }
}
