/*
 * Picks a cloud game service from marker files packed in the installed APK and forwards calls to
 * it. init checks for an entry containing META-INF/ISCLOUD first, then META-INF/ISHAIMACLOUD, and
 * creates YsyCloudGame or HmyCloudGame with the given log listener; with neither marker, service
 * keeps its previous value, which is null at first. Every forwarding method checks service for
 * null, so calls before init, or in a package without a marker, do nothing or return 0, false or
 * null.
 */
package com.ixtero.sdk.channelselect;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.ixtero.sdk.callback.ResultCallback;
import com.ixtero.sdk.cloudgame.CloudGame;
import com.ixtero.sdk.cloudgame.HmyCloudGame;
import com.ixtero.sdk.cloudgame.LogListener;
import com.ixtero.sdk.cloudgame.YsyCloudGame;
import com.ixtero.sdk.common.user.UserInfo;

import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 渠道管理工具，根据安装包中的渠道标记选择云游戏服务并转发调用。
 * <p>
 * 通过 {@link #getInstance()} 获取共享实例。
 */
public class ChannelManager {

    public ChannelManager() {
    }

    /**
     * Created when the class loads; getInstance returns this object.
     */
    public static final ChannelManager instance = new ChannelManager();
    public CloudGame service; // 云游戏接口
    public LogListener listener; // 日志监听器

    /**
     * 获取 ChannelManager 的共享实例
     * 
     * @return ChannelManager 共享实例
     */
    public static ChannelManager getInstance() {
        return instance;
    }

    /**
     * 获取登录状态
     * 
     * <p>检查当前是否有可用的云游戏服务且服务处于运行状态。</p>
     * 
     * @return 0: 无服务或未运行，1: 服务存在且运行在云端
     */
    public int getLoginStatus() {
        // Returns 1 only when a service exists and its isRunningOnCloud() is true, otherwise 0.
        return hasService() && isServiceLoggedIn() ? 1 : 0;
    }

    /**
     * 获取用户信息
     * 
     * <p>从当前云游戏服务中获取用户信息。</p>
     * 
     * @return 用户信息，如果不存在则返回 null
     */
    public UserInfo getUser() {
        if (null != service) {
            return service.getUserInfo();
        }

        return null;
    }

    /**
     * 检查是否存在云游戏服务
     * 
     * @return 如果存在云游戏服务返回 true，否则返回 false
     */
    public boolean hasService() {
        return null != service;
    }

    /**
     * 检查云游戏服务是否运行在云端
     * 
     * @return 如果服务存在且运行在云端返回 true，否则返回 false
     */
    public boolean isServiceLoggedIn() {
        return null != service && service.isRunningOnCloud();
    }

    /**
     * 显示云游戏服务界面
     * 
     * @param activity Activity 上下文，为空或已结束时不做处理
     * @param resultCallback 结果回调函数
     */
    public void showService(Activity activity, ResultCallback resultCallback) {
        // A null or finishing activity is ignored before the service's init2 is reached.
        if (null == activity || activity.isFinishing()) {
            return;
        }

        if (null != service) {
            service.init2(activity, resultCallback);
        }
    }

    /**
     * 根据渠道类型初始化相应的云游戏服务
     * 
     * <p>通过检查应用包中的渠道标记来确定安装渠道，并创建相应的云游戏服务实例：
     * - META-INF/ISCLOUD：YsyCloudGame
     * - META-INF/ISHAIMACLOUD：HmyCloudGame</p>
     * 
     * @param context 应用上下文
     * @param listener 日志监听器
     */
    public void init(Context context, LogListener listener) {
        this.listener = listener;
        // ISCLOUD wins when both markers are present, since the second check runs only in the else
        // branch.
        if (hasChannelMarker(context, "ISCLOUD")) {
            service = new YsyCloudGame(this.listener);
        } else if (hasChannelMarker(context, "ISHAIMACLOUD")) {
            service = new HmyCloudGame(this.listener);
        }
    }

    /**
     * 向云游戏服务发送令牌
     * 
     * @param token 需要发送的令牌字符串
     */
    public void bindToken(String token) {
        if (null != service) {
            service.sendMessage2(token);
        }
    }

    /**
     * 计算当前包是否含有指定的渠道号的META-INF文件
     *
     * @param context    context
     * @param metaPrefix 指定的META-INF
     * @return 当前包是否含有指定的META-INF文件
     */
    public final boolean hasChannelMarker(Context context, final String metaPrefix) {
        // Scans the entries of the APK at sourceDir and matches by substring, so for example
        // META-INF/ISCLOUD.txt also counts as the ISCLOUD marker; scanning stops at the first
        // match.
        boolean has = false;
        if (context == null || TextUtils.isEmpty(metaPrefix)) {
            return false;
        }

        ApplicationInfo appinfo = context.getApplicationInfo();
        if (appinfo == null) {
            return false;
        }

        String metaInfo = "META-INF/" + metaPrefix;
        String sourcedir = appinfo.sourceDir;
        ZipFile jFile = null;
        try {
            jFile = new ZipFile(sourcedir);
            Enumeration<?> entries = jFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                String entryName = entry.getName();
                if (entryName.contains(metaInfo)) {
                    has = true;
                    break;
                }
            }
        } catch (Exception e) {
            // Any error while opening or reading the archive is printed, and the method returns
            // whatever was found before the error, false if nothing was.
            e.printStackTrace();
        } finally {
            // The archive is closed in finally whether a match was found, none was found or an
            // error occurred.
            if (jFile != null) {
                try {
                    jFile.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return has;
    }
}
