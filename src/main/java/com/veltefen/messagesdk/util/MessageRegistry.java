/*
 * Handles the SDK's registration with the auth server and its reaction to configuration files
 * changing on disk. requestServerAddress posts a registration request, retries on failure, and
 * turns a successful reply into a WebSocket address for the caller's listener. watchConfigFiles
 * describes which files to watch and routes their change events through notifyConfigChanged, which
 * reports the new config before passing the type on. One FileWatcher is held in a static field, so
 * startWatching and stopWatching pair up: a running watcher must be stopped before a new file list
 * can take effect. Most steps also send numbered events through ReportManager.
 */
package com.veltefen.messagesdk.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.FileObserver;
import android.text.TextUtils;
import android.util.Base64;

import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;

import com.veltefen.messagesdk.MessageSDK;
import com.veltefen.messagesdk.entity.Action;
import com.veltefen.messagesdk.entity.CidInfo;
import com.veltefen.messagesdk.entity.ConfigItem;
import com.veltefen.messagesdk.entity.ConfigType;
import com.veltefen.messagesdk.entity.FileObserverBean;
import com.veltefen.messagesdk.entity.ObserverItem;
import com.veltefen.messagesdk.entity.RegistRequest;
import com.veltefen.messagesdk.entity.RegistRequestData;
import com.veltefen.messagesdk.listener.ConfigObserver;
import com.veltefen.messagesdk.network.HttpClient;
import com.veltefen.messagesdk.network.HttpResultListener;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageRegistry {
    /**
     * The single running watcher; null while nothing is watched.
     */
    private static FileWatcher currentWatcher;

    /**
     * retryCount counts earlier attempts: starting at 0 gives up to three tries, since an HTTP
     * error, a null body or a non-zero code retries while retryCount is below 2. Each retry passes
     * the same listener on, so it hears only the final outcome, once. cidInfo must be non-null,
     * and the post goes to UrlConfig.authUrl as it stands at call time.
     */
    public static void requestServerAddress(CidInfo cidInfo, String pkgName, final int retryCount,
                                            final HttpResultListener listener) {
        try {
            Map<String, Object> params = new ArrayMap<>();
            params.put("pkgName", pkgName);
            // Event 4007 is sent on every attempt, retries included.
            ReportManager.getInstance().report("4007", params);
            RegistRequest registRequest = new RegistRequest();
            RegistRequestData registRequestData = new RegistRequestData();
            registRequestData.setCid(cidInfo.getCid());
            registRequestData.setServiceId(cidInfo.getServiceId());
            registRequestData.setPackageName(pkgName);
            registRequestData.setMtoken(cidInfo.getMtoken());
            Action action = new Action();
            action.setActId(106);
            registRequest.setAction(action);
            registRequest.setData(registRequestData);
            // The encoded request is parsed back into a JSONObject because postJson takes one; a
            // parse failure lands in the outer catch without any retry.
            String request = RequestEncoder.encode(registRequest);
            JSONObject requestObj                 = new JSONObject(request);
            final String cid = cidInfo.getCid();
            final String sid = cidInfo.getServiceId();
            final String packageName = pkgName;
            HttpClient.getInstance()
                      .postJson(UrlConfig.authUrl, requestObj, new HttpResultListener() {
                          @Override
                          public void onError(String error) {
                              SdkLog.logError("error:" + error);
                              Map<String, Object> errorInfo = new ArrayMap<>();
                              errorInfo.put("errorMSG", error);
                              ReportManager.getInstance()
                                           .report("4020", errorInfo);
                              // With retryCount 0 or 1 another attempt starts; at 2 the listener
                              // gets the error text after a fixed prefix.
                              if (retryCount < 2) {
                                  requestServerAddress(cidInfo, pkgName, retryCount + 1, listener);
                              } else {
                                  if (listener != null) {
                                      listener.onError("\u8d85\u8fc7\u91cd\u8bd5\u6b21\u6570." + error);
                                  }
                              }
                          }

                          @Override
                          public void onResult(String result) {
                              if (result == null) {
                                  SdkLog.logError("response null");
                                  if (retryCount < 2) {
                                      requestServerAddress(cidInfo, pkgName, retryCount + 1,
                                              listener);
                                  } else {
                                      if (listener != null) {
                                          listener.onError("\u8d85\u8fc7\u91cd\u8bd5\u6b21\u6570. result is null");
                                      }
                                  }
                                  return;
                              }


                              Map<String, Object> sucInfo = new ArrayMap<>();
                              try {
                                  // The raw reply is kept Base64-encoded in sucInfo so both the
                                  // 4008 success and 4009 failure reports carry it.
                                  String base64Data = Base64.encodeToString(result.getBytes(), Base64.DEFAULT);
                                  sucInfo.put("data", base64Data);
                                  JSONObject jsonObject = new JSONObject(result);
                                  // A missing code reads as -1 and takes the failure path.
                                  int code = jsonObject.optInt("code", -1);
                                  if (code == 0) {
                                      ReportManager.getInstance().report("4008", sucInfo);
                                      // data and msgServInfo are each read as strings and parsed
                                      // again, so they work whether the server sends nested
                                      // objects or JSON text.
                                      String data =
                                              jsonObject.optString("data");
                                      JSONObject dataObj = new JSONObject(data);
                                      String sign = dataObj.optString("sign");
                                      String msgServInfo =
                                              dataObj.optString("msgServInfo");
                                      JSONObject msgServInfoJsonObject = new JSONObject(msgServInfo);
                                      String bid =
                                              msgServInfoJsonObject.optString("bid");
                                      // Host and port come from msgServInfo; missing keys become
                                      // empty strings through optString.
                                      String address = String.format("ws://%s:%s/websocket?",
                                              msgServInfoJsonObject.optString("serverIp"),
                                              msgServInfoJsonObject.optString("serverPort"));
                                      // The query gets an empty uid, the cid prefixed with m_ (cid
                                      // c1 becomes m_c1), the service id as did, the bid as appId,
                                      // then the package name and sign.
                                      String params = "uid=%s&cid=%s%s&did=%s&appId=%s&packageName=%s&sign=%s";
                                      //去掉uid
                                      String appendParam = String.format(params, "", "m_", cid, sid,
                                              bid, packageName, sign);
                                      address += appendParam;
                                      Map<String, Object> linkInfo = new ArrayMap<>();
                                      linkInfo.put("linkType", "net");
                                      ReportManager.getInstance().report("4005", linkInfo);
                                      if (listener != null) {
                                          listener.onResult(address);
                                      }
                                  } else {
                                      ReportManager.getInstance().report("4009", sucInfo);
                                      // A non-zero code retries like a transport error; on the
                                      // last attempt the server's msg is appended to the error.
                                      if (retryCount < 2) {
                                          requestServerAddress(cidInfo, pkgName, retryCount + 1,
                                                  listener);
                                      } else {
                                          if (listener != null) {
                                              String msg = jsonObject.optString("msg");
                                              listener.onError("\u8d85\u8fc7\u91cd\u8bd5\u6b21\u6570." + msg);
                                          }
                                      }
                                  }
                              } catch (Exception ex) {
                                  // A malformed reply is reported as 4009 with the exception
                                  // message and goes to the listener at once, with no retry.
                                  SdkLog.logException(ex);
                                  sucInfo.put("errorMSG", ex.getMessage());
                                  ReportManager.getInstance().report("4009", sucInfo);
                                  if (listener != null) {
                                      listener.onError(ex.getMessage());
                                  }
                              }

                          }
                      });
        } catch (JSONException ex) {
            // A JSONException while preparing the request ends the call without retry.
            SdkLog.logException(ex);
            if (listener != null) {
                listener.onError(ex.getMessage());
            }

        }
    }


    /**
     * @param key            SystemProperties key
     * @param defaultProperty 默认值
     * @return the property value, or defaultProperty if it is empty or cannot be read
     */
    public static String getSystemProperty(String key, String defaultProperty) {
        String value = defaultProperty;
        try {
            // SystemProperties is hidden from the public SDK, so its get(String) is reached by
            // reflection; any failure, such as the class or method being absent, is logged and the
            // default kept.
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getDeclaredMethod("get", String.class);
            value = (String) (get.invoke(null, key));
            if (TextUtils.isEmpty(value)) {
                value = defaultProperty;
            }
        } catch (Exception e) {
            SdkLog.logException(e);
        }
        return value;
    }


    /**
     * Always watches <pkg>.info in hmcp-apkinfos as CONFIG_INFO; with a cidInfo it also watches
     * <pkg>-AuthInfo.info in the AuthInfo subdirectory as PAY_INFO. Only CLOSE_WRITE is watched,
     * so a change is seen once the writer closes the file, not on each partial write. Has no
     * effect while a watcher is already running.
     */
    public static void watchConfigFiles(String pkgName, CidInfo cidInfo, ConfigObserver listener) {
        List<FileObserverBean> observerList = new ArrayList<>();
        FileObserverBean fileObserver = new FileObserverBean();
        List<ObserverItem> filters = new ArrayList<>();
        ObserverItem bean = new ObserverItem();
        bean.setConfigType(ConfigType.CONFIG_INFO);
        bean.setConfigFile(pkgName + ".info");
        filters.add(bean);
        fileObserver.setPath(ApkInfoReader.getStoragePath() + "/hmcp-apkinfos/");
        fileObserver.setMask(FileObserver.CLOSE_WRITE);
        fileObserver.setFilters(filters);
        observerList.add(fileObserver);
        if (cidInfo != null) {
            FileObserverBean authObserver = new FileObserverBean();
            List<ObserverItem> authFilters = new ArrayList<>();
            ObserverItem authBean = new ObserverItem();
            authBean.setConfigType(ConfigType.PAY_INFO);
            authBean.setConfigFile(pkgName + "-AuthInfo.info");
            authFilters.add(authBean);
            authObserver.setPath(ApkInfoReader.getStoragePath() + "/hmcp-apkinfos/AuthInfo");
            authObserver.setMask(FileObserver.CLOSE_WRITE);
            authObserver.setFilters(authFilters);
            observerList.add(authObserver);
        }
        startWatching(observerList, name -> notifyConfigChanged(listener, name));
    }


    /**
     * Only CONFIG_INFO and PAY_INFO fill the item's name and data, the latter encoded by
     * RequestEncoder. Event 4004 carries the freshly read config and is sent before the listener
     * is told.
     */
    private static void notifyConfigChanged(ConfigObserver listener, ConfigType name) {
        Map<String, Object> params = new ArrayMap<>();
        ConfigItem configItem = new ConfigItem();
        if (ConfigType.CONFIG_INFO == name) {
            configItem.setConfigName("configInfo");
            configItem.setData(MessageSDK.getInstance().getConfigInfo());
        } else if (name == ConfigType.PAY_INFO) {
            configItem.setConfigName("payInfo");
            configItem.setData(RequestEncoder.encode(MessageSDK.getInstance().getPayInfo()));
        }
        params.put("type", configItem.getConfigName());
        params.put("data", configItem.getData());
        ReportManager.getInstance().report("4004", params);
        if (listener != null) {
            listener.notify(name);
        }
    }

    /**
     * Sends event 4016 with the message id, whether it was binary, whether handling succeeded and
     * the error text.
     */
    public static void reportResult(String mid, boolean isBinary, boolean success, String errorMsg) {
        Map<String, Object> errorInfo = new ArrayMap<>();
        errorInfo.put("isBinary", isBinary);
        errorInfo.put("mid", mid);
        errorInfo.put("errorMSG", errorMsg);
        errorInfo.put("success", success);
        ReportManager.getInstance().report("4016", errorInfo);
    }

    /**
     * 监听文件
     */
    public static void startWatching(List<FileObserverBean> observerList, final ConfigObserver listener) {
        // A null list is ignored. Only a call made while no watcher exists builds and starts one;
        // later calls drop their list and listener until stopWatching clears the field.
        if (observerList == null) return;
        if (currentWatcher == null) {
            SdkLog.logDebug(Arrays.toString(observerList.toArray()));
            currentWatcher = new FileWatcher(observerList, listener);
            currentWatcher.start();
        }
    }

    public static void stopWatching() {
        if (currentWatcher != null) {
            // Clearing the field after stopping lets the next startWatching build a fresh watcher.
            currentWatcher.stop();
            currentWatcher = null;
        }
    }

    /**
     * ApkInfoReader's files sit under external storage, which this permission governs.
     */
    public static boolean hasReadStoragePermission(Context context) {
        int result = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
        SdkLog.logDebug("hasReadExternalStoragePermission:" + result);
        return result == PackageManager.PERMISSION_GRANTED;
    }

}
