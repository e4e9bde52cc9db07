/*
 * Finds the device OAID once per process and hands it to waiting callbacks. The first
 * initOaidIfNeeded call uses a cached value from RedPointStore if one exists. Otherwise it asks
 * GismSDK, and if that yields nothing or fails to initialise, it tries the MSA library, caching
 * any non-empty result. The completion paths set ready and call flushCallbacks, after which
 * addCallback answers at once. Nothing starts while SdkFacade.isFeatureEnabled() is false; init
 * stores the application so initIfEnabled can start the lookup later.
 */
package com.ixtero.sdk.common;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.elsavia.sdk.GismConfig;
import com.elsavia.sdk.GismSDK;
import com.elsavia.sdk.callback.onOaidGetCallback;
import com.netease.nis.sdkwrapper.Utils;
import com.ixtero.sdk.core.SdkFacade;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class OaidProvider {
	public static final OaidProvider instance = new OaidProvider();
	/**
	 * initStarted allows the lookup to start once. ready flips once a result, possibly empty, is
	 * known and is never reset.
	 */
	public final AtomicBoolean initStarted = new AtomicBoolean(false);
	public final AtomicBoolean ready = new AtomicBoolean(false);
	public final List<OnResultCallback> callbacks = Collections.synchronizedList(new ArrayList<OnResultCallback>());
	public Logger2 logger;
	public Application application;

	public String oaid = "";

	public String getOaid() {
		// Never returns null: it gives "" before the lookup ends or when no source gives an id.
		return oaid == null ? "" : oaid;
	}

	public void initIfEnabled() {
		if (!SdkFacade.isFeatureEnabled()) {
			return;
		}
		// Does nothing until init has stored an application.
		if (application != null) {
			initOaidIfNeeded(application);
		}
	}

	public static OaidProvider getInstance() {
		return instance;
	}

	public void init(Application application, Logger2 logger) {
		this.logger = logger;
		this.application = application;
		if (!SdkFacade.isFeatureEnabled()) {
			return;
		}
		initOaidIfNeeded(application);
	}

	public void initOaidIfNeeded(final Application application) {
		// compareAndSet turns repeated or concurrent calls into no-ops, so a lookup that found
		// nothing is not retried in this process.
		if (this.initStarted.compareAndSet(false, true)) {
			oaid = RedPointStore.getInstance().getCachedOaid();
			if (!TextUtils.isEmpty(oaid)) {
				if (logger != null) {
					logger.debug("OAIDUtil", "读取到缓存的oaid->" + oaid);
				}
				ready.compareAndSet(false, true);
				flushCallbacks();
				return;
			}
			if (logger != null) {
				logger.debug("OAIDUtil", "GismSDK开始初始化");
			}
			GismSDK.init(GismConfig.newBuilder(application)
					.appID("YOUR_GISM_APP_ID")
					.appName("SampleApp")
					.appChannel("10000")
					.build());
			if (GismSDK.isInit()) {
				if (logger != null) {
					logger.debug("OAIDUtil", "GismSDK初始化成功");
				}
				GismSDK.getOaid(new onOaidGetCallback() {
					@Override
					public void onOaidGet(String oaid) {
						if (logger != null) {
							logger.debug("OAIDUtil", "GismSDK->onOaidGet->" + oaid);
						}
						// The GismSDK value is stored first even when empty, and the MSA fallback
						// may then overwrite it.
						OaidProvider.this.oaid = oaid;
						if (TextUtils.isEmpty(OaidProvider.this.oaid)) {
							requestMsaOaid(application.getApplicationContext(), new IIdentifierListener() {
								@Override
								public void OnSupport(boolean supported, IdSupplier idSupplier) {
									if (logger != null) {
										logger.debug("OAIDUtil", "getMsaOaId->OnSupport->" + supported + "," + (idSupplier == null ? null : idSupplier.getOAID()));
									}
									if (supported && idSupplier != null) {
										OaidProvider.this.oaid = idSupplier.getOAID();
									}
									// Only a non-empty id is cached, but ready is still set so
									// waiting callbacks receive "" instead of waiting forever.
									if (!TextUtils.isEmpty(OaidProvider.this.oaid)) {
										RedPointStore.getInstance().saveOaid(OaidProvider.this.oaid);
									}
									ready.compareAndSet(false, true);
									flushCallbacks();
								}
							});
						} else {
							RedPointStore.getInstance().saveOaid(OaidProvider.this.oaid);
							ready.compareAndSet(false, true);
							flushCallbacks();
						}
					}
				});
			} else {
				if (logger != null) {
					logger.debug("OAIDUtil", "GismSDK初始化失败");
				}
				requestMsaOaid(application.getApplicationContext(), new IIdentifierListener() {
					@Override
					public void OnSupport(boolean supported, IdSupplier idSupplier) {
						if (logger != null) {
							logger.debug("OAIDUtil", "getMsaOaId->OnSupport->" + supported + "," + (idSupplier == null ? null : idSupplier.getOAID()));
						}
						if (supported && idSupplier != null) {
							OaidProvider.this.oaid = idSupplier.getOAID();
						}
						if (!TextUtils.isEmpty(OaidProvider.this.oaid)) {
							RedPointStore.getInstance().saveOaid(OaidProvider.this.oaid);
						}
						ready.compareAndSet(false, true);
						flushCallbacks();
					}
				});
			}
		}
	}

	public void addCallback(OnResultCallback callback) {
		if (callback == null) {
			return;
		}
		// Once ready, the callback runs synchronously on the caller's thread. Before that it is
		// queued and later runs on whichever thread completes the lookup.
		if (ready.get()) {
			callback.onResult(OaidProvider.this.getOaid());
			return;
		}
		callbacks.add(callback);
	}

	public final void flushCallbacks() {
		if (callbacks == null || callbacks.size() == 0) {
			return;
		}
		// Every queued callback receives the same value, and then the list is cleared.
		for (OnResultCallback callback : callbacks) {
			if (callback != null) {
				callback.onResult(OaidProvider.this.getOaid());
			}
		}
		callbacks.clear();
	}

	public interface OnResultCallback {
		void onResult(String oaid);
	}

	/**
	 * Turns the init result code into a log line. Codes 1008611, 1008612, 1008613 and 1008615
	 * report failure at once through OnSupport(false, null). 1008614, -1 and any other code only
	 * log, leaving any answer to the library.
	 */
	public final void requestMsaOaid(Context context, IIdentifierListener callback) {
		if (logger != null) {
			logger.debug("OAIDUtil", "msa开始初始化");
		}
		int code = invokeMsaInit(context, true, callback);
		if (code == 1008612) {
			if (logger != null) {
				logger.debug("OAIDUtil", "msa初始化失败->不支持的设备");
			}
			callback.OnSupport(false, null);
		} else if (code == 1008613) {
			if (logger != null) {
				logger.debug("OAIDUtil", "msa初始化失败->加载配置文件出错");
			}
			callback.OnSupport(false, null);
		} else if (code == 1008611) {
			if (logger != null) {
				logger.debug("OAIDUtil", "msa初始化失败->不支持的设备厂商");
			}
			callback.OnSupport(false, null);
		} else if (code == 1008614) {
			if (logger != null) {
				logger.debug("OAIDUtil", "msa初始化->INIT_ERROR_RESULT_DELAY");
			}
		} else if (code == 1008615) {
			if (logger != null) {
				logger.debug("OAIDUtil", "msa初始化失败->反射调用出错");
			}
			callback.OnSupport(false, null);
		} else if (code == -1) {
			if (logger != null) {
				logger.debug("OAIDUtil", "msa初始化异常");
			}
		} else {
			if (logger != null) {
				logger.debug("OAIDUtil", "msa初始化->" + code);
			}
		}
	}

	public final int invokeMsaInit(Context context, boolean isGlobalVersion, IIdentifierListener callback) {
		// Calls the library through Utils.rL with a packed argument array, and any non-Integer
		// result is reported as -1.
		Object result = Utils.rL(new Object[]{null, context, isGlobalVersion, callback, 28, 1606976968500L});
		if (result instanceof Integer) {
			return (Integer) result;
		}
		return -1;
	}

	public interface Logger2 {
		void debug(String tag, String msg);
	}
}
