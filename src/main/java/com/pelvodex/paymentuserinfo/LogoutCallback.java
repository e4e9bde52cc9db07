/*
 * Handles the result of a logout request. Each outcome stores the raw response and then posts one
 * of four Runnables to the activity's main looper, so the loading dialog and toasts are always
 * touched on the UI thread. A "success" code clears the cached user, finishes the window and
 * notifies PaymentManager. Any other code, a parse error or a failed request dismisses the dialog
 * and shows a toast, using the server's message when one can be read.
 */
package com.pelvodex.paymentuserinfo;

import android.os.Handler;

import com.pelvodex.LoadingDialog;
import com.pelvodex.paymentmain.business.ResponseCallBack;
import com.pelvodex.paymentmain.ui.PaymentManager;
import com.pelvodex.paymentmain.util.PaymentLog;
import com.pelvodex.paymentmain.util.UserCacheUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class LogoutCallback implements ResponseCallBack {
	private final WindowActivity activity;
	private final LoadingDialog dialog;
	/**
	 * Holds the last response so the posted tasks can read it later; it stays null until onSuccess
	 * or onFail runs.
	 */
	private JSONObject returnResponse;

	public LogoutCallback(WindowActivity activity, LoadingDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
		returnResponse = null;
	}

	public static JSONObject getResponse(LogoutCallback callback) {
		return callback.returnResponse;
	}

	@Override
	public void onSuccess(Object response) {
		try {
			// A response that is not a JSONObject, or one without "loginOutCode", throws here and
			// lands in the catch, which shows the generic failure toast.
			returnResponse = ((JSONObject) response);
			String isOk = returnResponse.getString("loginOutCode");
			if (isOk.equals("success")) {
				Handler handler = new Handler(activity.getMainLooper());
				handler.post(new LogoutSuccessTask());

			} else {
				Handler handler = new Handler(activity.getMainLooper());
				handler.post(new LogoutRejectedTask());
			}
		} catch (Exception e) {
			PaymentLog.getInstance().E("PaymentCenter", e);
			Handler handler = new Handler(activity.getMainLooper());
			handler.post(new LogoutErrorTask());
		}
	}

	@Override
	public void onFail(Object response) {
		// A null response leaves this null; RequestFailedTask then throws a NullPointerException,
		// and its catch turns that into the fallback toast.
		returnResponse = (JSONObject) response;
		Handler handler = new Handler(activity.getMainLooper());
		handler.post(new RequestFailedTask());
	}

	class LogoutSuccessTask implements Runnable {
		LogoutSuccessTask() {
		}

		@Override
		public void run() {
			LogoutCallback.this.dialog.dismiss();
			UserCacheUtil.clearCacheUser(LogoutCallback.this.activity);// 清除保存的注销的账号信息
			activity.finish();
			PaymentManager.getInstance(LogoutCallback.this.activity)
					.onLogout();
		}

	}

	class LogoutRejectedTask implements Runnable {
		LogoutRejectedTask() {
		}

		@Override
		public void run() {
			LogoutCallback.this.dialog.dismiss();
			JSONObject objData;
			try {
				objData = LogoutCallback.getResponse(
						LogoutCallback.this).getJSONObject("data");
				// If "data" or "message" is absent, getJSONObject or getString throws
				// JSONException, and the catch shows the fixed failure text instead.
				String message = (objData.getString("message") == null ? "注销失败"
						: objData.getString("message"));
				LogoutCallback.this.activity.makeToast(message);
			} catch (JSONException e) {
				LogoutCallback.this.activity.makeToast("注销失败");
			}

		}

	}

	class LogoutErrorTask implements Runnable {
		LogoutErrorTask() {
		}

		@Override
		public void run() {
			LogoutCallback.this.dialog.dismiss();
			LogoutCallback.this.activity.makeToast(" 注销失败");
		}

	}

	class RequestFailedTask implements Runnable {
		RequestFailedTask() {
		}

		@Override
		public void run() {
			try {
				LogoutCallback.this.dialog.dismiss();
				String message = LogoutCallback.getResponse(LogoutCallback.this).getString("message");
				LogoutCallback.this.activity.makeToast(message);
			} catch (Exception e) {
				LogoutCallback.this.activity.makeToast("注销失败");
			}
		}
	}
}
