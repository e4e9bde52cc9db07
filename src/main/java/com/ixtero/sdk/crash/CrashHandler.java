/*
 * Builds a crash report when a thread dies from an uncaught exception, queues it for upload, and
 * then passes the exception on. uncaughtException calls reportCrash, which gets its text from
 * buildCrashLog. That text begins with the app, configuration and device section from
 * buildSystemInfo, which itself uses getAppInfo, and then adds the stack traces and the process
 * id. The report is logged and queued on LogReporter's pool with type 2. The thread then sleeps
 * for one second before the handler that was the default at construction time runs.
 */
package com.ixtero.sdk.crash;

import android.content.Context;
import android.text.TextUtils;

import com.ixtero.framework.debug.LogUtil;
import com.ixtero.framework.utils.NetWorkUtil;
import com.ixtero.framework.utils.SDCardUtil;
import com.ixtero.sdk.common.AppUtil;
import com.ixtero.sdk.common.DeviceInfo;
import com.ixtero.sdk.core.SdkFacade;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 崩溃处理器。
 * 负责捕获未处理异常，拼接系统信息与堆栈，并上报。
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Holds whichever handler was the process default when this object was constructed;
     * uncaughtException forwards every non-null crash to it after reporting.
     */
    public final Thread.UncaughtExceptionHandler defaultHandler;

    public CrashHandler() {
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    /**
     * Builds up to three newline-separated key=value lines; if any getter throws, the lines
     * already appended are still returned, so the result can be partial or empty.
     */
    public static String getAppInfo() {
        StringBuilder buffer = new StringBuilder();
        try {
            buffer.append("AppId=" + SdkFacade.getAppId());
            buffer.append("\n");
            buffer.append("AppKey=" + SdkFacade.getAppKey());
            buffer.append("\n");
            buffer.append("ChannelId=" + SdkFacade.getChannelId());
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return buffer.toString();
    }

    /**
     * 异步上报崩溃日志，随后等待一秒。
     */
    public final void reportCrash(Throwable t) {
        if (t != null) {
            String crashLog = buildCrashLog(t);
            // An empty string means buildCrashLog failed, so nothing is logged or sent and there
            // is no wait.
            if (!TextUtils.isEmpty(crashLog)) {
                LogUtil.d("crash", crashLog);
                // The upload runs on a pool thread, so this call returns at once.
                LogReporter.reportAsync(2, "0", crashLog);
                try {
                    // The one-second sleep gives the queued upload time to run before control goes
                    // back to uncaughtException and on to the default handler.
                    Thread.sleep(1000L);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }
    }

    /**
     * 捕获未处理异常并上报，再交给原默认处理器处理。
     */
    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        if (null == throwable) {
            return;
        }

        try {
            reportCrash(throwable);
            // The default handler runs only after reportCrash has returned, one-second wait
            // included.
            defaultHandler.uncaughtException(thread, throwable);
            Thread.setDefaultUncaughtExceptionHandler(null);
            AppUtil.finishStaleActivities();
        } catch (Exception e) {
            // Exceptions from reporting, forwarding or cleanup are printed here rather than
            // rethrown, so a failed step skips the steps after it.
            e.printStackTrace();
        }
    }

    /**
     * 组装崩溃信息。
     * 包含系统信息与异常堆栈文本。
     */
    public final String buildCrashLog(Throwable ex) {
        if (ex != null) {
            try {
                StringBuffer sb = new StringBuffer();
                sb.append(buildSystemInfo(SdkFacade.getContext()));

                StringWriter info = new StringWriter();
                PrintWriter printWriter = new PrintWriter(info);
                ex.printStackTrace(printWriter);

                // Each cause is also printed as its own full trace after the main one, from the
                // nearest cause outward.
                Throwable cause = ex.getCause();
                while (cause != null) {
                    cause.printStackTrace(printWriter);
                    cause = cause.getCause();
                }

                // Closing flushes the PrintWriter into the StringWriter, so the buffered trace
                // text is complete before toString.
                printWriter.close();
                String crashInfo = info.toString();

                sb.append("--崩溃日志--\n");
                sb.append(crashInfo);
                String result = sb.toString();

                // The process id goes last, after the stack traces.
                int pid = android.os.Process.myPid();
                result = result + "\nPID=" + pid;

                return result;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached when ex is null or building failed; reportCrash treats the empty result as
        // nothing to send.
        return "";
    }

    /**
     * 组装系统信息文本。
     * 包含应用信息 + 设备与网络信息。
     */
    public String buildSystemInfo(Context ctx) {
        String appConfig = getAppInfo();
        StringBuffer sb = new StringBuffer();

        // Each section has a heading line and ends with a blank line; this part ends with the
        // phone heading, so the device lines below fall under it.
        String gameInfo = new StringBuffer().append("--游戏名称--\n").append(DeviceInfo.getAppName(ctx)).append("\n\n").append("--SDK版本--\n").append("2.1.9").append("\n\n").append("--配置信息--\n").append(appConfig).append("\n\n").append("--手机信息--\n").toString();

        String phoneInfo = new StringBuffer().append("机型：").append(DeviceInfo.getDeviceModel()).append("\n").append("系统：").append(DeviceInfo.getOsVersion()).append("\n").append("sdkInt：").append(DeviceInfo.getSdkVersion()).append("\n").toString();

        String simInfo = new StringBuffer().append("是否有SD卡：").append(SDCardUtil.hasSDCard()).append("\n").append("网络类型：").append(NetWorkUtil.getNetworkType()).append("\n").append("分辨率：").append(DeviceInfo.getScreenSize()).append("\n").append("可用内存：").append(DeviceInfo.getAvailableStorageSize()).append("\n").append("总内存：").append(SDCardUtil.getTotalInternalMemorySize()).append("\n").append("机器码：").append(DeviceInfo.getDeviceMd5(ctx)).append("\n").toString();

        // The order is fixed: game name, SDK version, configuration, then phone model and OS, then
        // storage, network, screen and device id.
        sb.append(gameInfo).append(phoneInfo).append(simInfo);

        return sb.toString();
    }
}
