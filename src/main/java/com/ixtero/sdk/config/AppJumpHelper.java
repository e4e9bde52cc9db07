/*
 * Sends the user from the game into a companion "box" app, or to its download page when the box is
 * not installed. The public entry points first handle a null JumpInfo (a toast) and type 2 (the
 * URL opens directly). Otherwise checkAppBox loads the global config, reads the box package name
 * and download URL, and checks whether the box's splash activity resolves. It then reports true,
 * or shows a WebLinkDialog and reports false. launchAppBox loads the config again and starts that
 * splash activity from the current activity, with the JumpInfo serialized as JSON in the data URI.
 */
package com.ixtero.sdk.config;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixtero.framework.debug.LogUtil;
import com.ixtero.framework.utils.ToastUtil;
import com.ixtero.sdk.common.AppUtil;
import com.ixtero.sdk.common.entity.AppBoxInfo;
import com.ixtero.sdk.common.entity.JumpInfo;
import com.ixtero.sdk.common.entity.SdkGlobalConfigInfo;
import com.ixtero.sdk.core.SdkFacade;
import com.ixtero.sdk.dialog2.WebLinkDialog;
import com.ixtero.sdk.callback.ResultCallback;

import java.lang.ref.WeakReference;
import java.util.UUID;

/**
 * 说明：跳转盒子相关辅助类
 */
public class AppJumpHelper {

    /**
     * Weak handle to the last download dialog, so the next showDownloadDialog call can dismiss it
     * first without this class keeping the dialog or its activity reachable.
     */
    public static WeakReference<WebLinkDialog> dialogRef;

    /**
     * 校验盒子是否已安装
     */
    public static boolean isAppBoxInstalled(String packageName) {
        // Installed means the package resolves the fixed splash activity by explicit component; a
        // null or empty name gives false.
        return canResolveSplash(packageName);
    }

    /**
     * 跳转盒子
     */
    public static void jumpToAppBox(JumpInfo jumpInfo) {
        launchAppBox(jumpInfo);
    }

    /**
     * 校验盒子是否安装并跳转，没安装显示弹窗下载
     */
    public static void jumpOrCheckAppBox(final JumpInfo jumpInfo) {
        // A null JumpInfo stops here with a toast, before any config load.
        if (jumpInfo == null) {
            ToastUtil.show("无跳转数据");
            return;
        }
        // 类型2直接打开链接
        if (jumpInfo.getType() == 2) {
            AppUtil.openUri(jumpInfo.getUrl());
            return;
        }
        // checkAppBox shows its own toasts and the download dialog; this callback acts only on
        // true, and the launch then loads the global config a second time.
        checkAppBox(new ResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean isInstall) {
                if (isInstall) {
                    jumpToAppBox(jumpInfo);
                }
            }
        });
    }

    /**
     * 显示下载弹窗
     */
    public static void showDownloadDialog(String link) {
        // With no current activity nothing is shown, and any earlier dialog is left open.
        Activity activity = GameActivityHelper.getInstance().getCurrentActivity();
        if (activity != null) {
            // The old dialog is dismissed before the new one is created, so repeated calls replace
            // the dialog instead of stacking another on top.
            if (dialogRef != null && dialogRef.get() != null) {
                dialogRef.get().dismiss();
                dialogRef.clear();
            }
            WebLinkDialog dialog = new WebLinkDialog(activity, link);
            dialogRef = new WeakReference<>(dialog);
            dialog.show();
        }
    }

    /**
     * 跳转盒子并调用回调
     */
    public static void jumpWithCallback(final JumpInfo jumpInfo, final JumpCallback callback) {
        if (jumpInfo == null) {
            ToastUtil.show("无跳转数据");
            return;
        }
        // 类型2直接打开链接
        if (jumpInfo.getType() == 2) {
            AppUtil.openUri(jumpInfo.getUrl());
            // onJumpDone fires only for a JumpDoneCallback; a plain JumpCallback is accepted but
            // never called back.
            if (callback instanceof JumpDoneCallback) {
                ((JumpDoneCallback) callback).onJumpDone();
            }
            return;
        }
        checkAppBox(new ResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean isInstall) {
                if (isInstall) {
                    jumpToAppBox(jumpInfo);
                    // onJumpDone fires right after launchAppBox is called, but that launch starts
                    // the activity only once the config loads. So this does not mean the box has
                    // opened, and it never fires when the box is missing.
                    if (callback instanceof JumpDoneCallback) {
                        ((JumpDoneCallback) callback).onJumpDone();
                    }
                }
            }
        });
    }

    /**
     * 无附属跳转数据，跳转盒子
     */
    public static void jumpWithEmptyInfo() {
        // A JumpInfo with no fields set goes through the same null and type checks as any other.
        JumpInfo jumpInfo = new JumpInfo();
        jumpOrCheckAppBox(jumpInfo);
    }

    public static void showDownloadDialogFor(String link) {
        showDownloadDialog(link);
    }

    /**
     * 校验盒子启动页是否存在
     */
    public static boolean canResolveSplash(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_MAIN);
        // The activity class name is fixed, so a package with no activity of exactly this class
        // counts as not installed.
        intent.setComponent(new ComponentName(packageName, "com.ixtero.android.ui.activity.SplashActivity"));
        PackageManager pm = SdkFacade.getContext().getPackageManager();
        // With flags 0, resolveActivity returns null when no activity matches the explicit
        // component.
        ResolveInfo info = pm.resolveActivity(intent, 0);
        return info != null;
    }

    /**
     * 跳转盒子页
     */
    public static void launchAppBox(final JumpInfo jumpInfo) {
        // The package name is read from the global config at launch time rather than from the
        // JumpInfo. If the config has no box info or name, or no activity is current, the callback
        // does nothing.
        ConfigManager.getInstance().loadGlobalConfig(UUID.randomUUID().toString(), new ResultCallback<SdkGlobalConfigInfo>() {
            @Override
            public void onResult(SdkGlobalConfigInfo sdkGlobalConfigInfo) {
                AppBoxInfo boxInfo = sdkGlobalConfigInfo != null ? sdkGlobalConfigInfo.getAppBoxInfo() : null;
                if (boxInfo != null && !TextUtils.isEmpty(boxInfo.getAppBoxPackageName())) {
                    Activity activity = GameActivityHelper.getInstance().getCurrentActivity();
                    if (activity != null) {
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.putExtra("skipSplashGame", true);
                        intent.setComponent(new ComponentName(boxInfo.getAppBoxPackageName(), "com.ixtero.android.ui.activity.SplashActivity"));
                        // The URI has no scheme or host, only a query such as "?jumpdata="
                        // followed by the Gson JSON. Uri.Builder URL-encodes that JSON.
                        Uri uri = new Uri.Builder()
                                .appendQueryParameter("jumpdata", new Gson().toJson(jumpInfo))
                                .build();
                        intent.setData(uri);
                        // Request code 10 sends any result back to the current activity's
                        // onActivityResult.
                        activity.startActivityForResult(intent, 10);
                    }
                }
            }
        });
    }

    /**
     * 校验盒子app是否安装
     */
    public static void checkAppBox(final ResultCallback<Boolean> callback) {
        // When the callback is non-null it gets exactly one answer. True comes only when a package
        // name is set and the splash resolves. False comes with a toast when the name or URL is
        // missing, or after the download dialog is shown.
        ConfigManager.getInstance().loadGlobalConfig(UUID.randomUUID().toString(), new ResultCallback<SdkGlobalConfigInfo>() {
            @Override
            public void onResult(SdkGlobalConfigInfo sdkGlobalConfigInfo) {
                AppBoxInfo boxInfo = sdkGlobalConfigInfo != null ? sdkGlobalConfigInfo.getAppBoxInfo() : null;
                if (boxInfo == null || TextUtils.isEmpty(boxInfo.getAppBoxPackageName())) {
                    ToastUtil.show("[跳转失败]未获取到盒子包名");
                    if (callback != null) {
                        callback.onResult(false);
                    }
                } else {
                    LogUtil.d("[AppJumpHelper]checkAppBox->appBoxPackageName:" + boxInfo.getAppBoxPackageName() + ",appBoxUrl:" + boxInfo.getAppBoxUrl());

                    boolean isInstalled = isAppBoxInstalled(boxInfo.getAppBoxPackageName());
                    if (isInstalled) {
                        if (callback != null) {
                            callback.onResult(true);
                        }
                    } else {
                        String appBoxUrl = boxInfo.getAppBoxUrl();
                        if (!TextUtils.isEmpty(appBoxUrl)) {
                            // The dialog is shown before false is reported, so callers see false
                            // while the download page is already on screen.
                            showDownloadDialogFor(appBoxUrl);
                            if (callback != null) {
                                callback.onResult(false);
                            }
                        } else {
                            ToastUtil.show("[跳转失败]未获取到盒子下载地址");
                            if (callback != null) {
                                callback.onResult(false);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 跳转回调接口
     */
    public interface JumpCallback {

    }

    /**
     * 跳转完成回调
     */
    public interface JumpDoneCallback extends JumpCallback {

        void onJumpDone();
    }
}
