/*
 * Static Android helpers used across the SDK. They open chat and browser intents, validate phone
 * numbers and ids, read device, activity and fragment state, write to the clipboard, and send
 * network reports on new background threads. The helpers that start activities or use the
 * clipboard get their Context from SdkFacade.getContext() or the current activity from
 * GameActivityHelper, so those must be set up before the calls. openQqChat falls back to
 * copyToClipboard when the intent fails. reportRoleInfo stores the role in UserSession before its
 * background report reads the session's user id and token.
 */
package com.ixtero.sdk.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

import com.ixtero.framework.debug.LogUtil;
import com.ixtero.framework.utils.ToastUtil;
import com.ixtero.sdk.api.RoleInfo;
import com.ixtero.sdk.api3.ItemListRequest;
import com.ixtero.sdk.api3.RoleReportRequest;
import com.ixtero.sdk.config.GameActivityHelper;
import com.ixtero.sdk.core.SdkFacade;
import com.ixtero.sdk.session.UserSession;

import dalvik.system.BaseDexClassLoader;
import dalvik.system.DexFile;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;

public class AppUtil {
	public static boolean openQqChat(String qqGroup, String qqGroupKey) {

		if (TextUtils.isEmpty(qqGroupKey) || !qqGroupKey.startsWith("http://")) {
			qqGroupKey = "mqqwpa://im/chat?chat_type=wpa&uin=" + qqGroup;
		}

		// Returns true even when there is no current activity and nothing is started. It returns
		// false only when building or starting the intent throws, for example when no app handles
		// the URI; in that case the number is copied and a toast is shown.
		try {
			Activity activity = GameActivityHelper.getInstance().getCurrentActivity();
			if (null != activity) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(qqGroupKey));
				activity.startActivity(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
			AppUtil.copyToClipboard(qqGroup);
			ToastUtil.show("调起QQ失败，已复制QQ号码");
			return false;
		}

		return true;
	}

	public static void bringToFront(Activity gameActivity) {
		if (gameActivity != null) {
			// moveTaskToFront needs the REORDER_TASKS permission to be granted to the app.
			ActivityManager activityManager = (ActivityManager) gameActivity.getSystemService(Context.ACTIVITY_SERVICE);
			activityManager.moveTaskToFront(gameActivity.getTaskId(), 0);
		}
	}

	public static void reportLaunch() {
		// Runs the item-list fetch on a new raw thread so the caller returns at once; each call
		// starts another thread, and any result or error stays inside ItemListRequest.
		new Thread(new Runnable() {
			@Override
			public void run() {
				ItemListRequest request = new ItemListRequest();
				request.fetchList();
			}
		}).start();
	}

	public static boolean isPhoneNumber(String phoneNumber) {
		// isDigitsOnly first rejects signs, spaces and letters. The regex then needs exactly 11
		// digits starting with 1, so "13800000000" passes while "23800000000" and the 10-digit
		// "1380000000" fail.
		if (!TextUtils.isEmpty(phoneNumber) && TextUtils.isDigitsOnly(phoneNumber)) {
			return phoneNumber.matches("^[1][0-9]{10}");
		}

		return false;
	}

	public static void openUri(String uriStr) {
		if (!TextUtils.isEmpty(uriStr)) {
			Uri uri = Uri.parse(uriStr);
			openInBrowser(uri);
		}

	}

	public static int getStatusBarHeight(Context context) {
		// Stays -1 when the platform dimen resource is not found, so callers must check for a
		// negative height before using it.
		int status_height = -1;
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen",
				"android");
		if (resourceId > 0) {
			status_height = context.getResources().getDimensionPixelSize(resourceId);
		}
		return status_height;
	}

	public static boolean isAlphanumeric(String str) {
		if (TextUtils.isEmpty(str)) {
			return false;
		}
		// The whole string must be 4 to 20 ASCII letters or digits: "abc" fails on length and
		// "ab_cd" on the underscore.
		return str.matches("[a-zA-Z0-9]{4,20}");
	}

	public static boolean isAlphanumericId(String gameId) {
		if (TextUtils.isEmpty(gameId)) {
			return false;
		}
		// Uses the same 4-to-20 letter-or-digit rule as isAlphanumeric.
		return gameId.matches("[a-zA-Z0-9]{4,20}");
	}

	public static String getOsVersion() {
		String version = Build.VERSION.RELEASE;// android系统版本号
		String osVersion = "";
		if (!TextUtils.isEmpty(version)) {
			// Drops every character other than letters, digits, underscore, space and dot, then
			// turns spaces into underscores, so "8.1.0 Beta!" becomes "8.1.0_Beta". An empty or
			// null release yields "".
			version = version.replaceAll("[^A-Za-z_0-9 .]", "");
			osVersion = version.replaceAll(" ", "_");
		}

		return osVersion;
	}

	/**
	 * Walks the framework ActivityThread's private mActivities map by reflection and calls
	 * finish() on each activity whose record is marked paused or stopped. Any reflection failure
	 * is caught and printed, and activities finished before the failure stay finished.
	 */
	public static void finishStaleActivities() {
		try {
			Class activityThreadClass = Class.forName("android.app.ActivityThread");
			Method currentActivityThreadMethod = activityThreadClass.getMethod("currentActivityThread");
			Object activityThread = currentActivityThreadMethod.invoke(activityThreadClass);

			Field activityRecordField = activityThreadClass.getDeclaredField("mActivities");
			activityRecordField.setAccessible(true);// 指定该成员变量可访问
			Map activities = (Map) activityRecordField.get(activityThread);

			for (Object mapEntry : activities.entrySet()) {
				Object activityClientRecode = ((Map.Entry) mapEntry).getValue();
				// The first inner class with either simple name is used, and it is looked up again
				// for every map entry.
				Class[] classes = activityThreadClass.getDeclaredClasses();
				//获取内部类 ActivityRecord 或 ActivityClientRecord
				Class activityRecordClass = null;
				for (Class clazz : classes) {
					if (clazz.getSimpleName().equals("ActivityRecord") || clazz.getSimpleName().equals("ActivityClientRecord")) {
						activityRecordClass = clazz;
						break;
					}
				}

				Field pausedField = activityRecordClass.getDeclaredField("paused");
				pausedField.setAccessible(true);
				boolean paused = (Boolean) pausedField.get(activityClientRecode);

				Field stoppedField = activityRecordClass.getDeclaredField("stopped");
				stoppedField.setAccessible(true);
				boolean stopped = (Boolean) stoppedField.get(activityClientRecode);
				if (paused || stopped) {
					Field activityField = activityRecordClass.getDeclaredField("activity");
					activityField.setAccessible(true);
					Activity activity = (Activity) activityField.get(activityClientRecode);
					//结束已暂停或已停止的activity
					activity.finish();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void copyToClipboard(String str) {
		int currentapiVersion = Build.VERSION.SDK_INT;
		// API 11 and up use the ClipData clipboard. Older releases use the text-only
		// android.text.ClipboardManager from the same system service.
		if (currentapiVersion >= 11) {
			ClipboardManager clipboard = (ClipboardManager) SdkFacade.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clip = ClipData.newPlainText("label", str);
			clipboard.setPrimaryClip(clip);
		} else {
			android.text.ClipboardManager clipboard = (android.text.ClipboardManager) SdkFacade.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setText(str);
		}
	}

	public static void openInBrowser(Uri uri) {
		Context context = SdkFacade.getContext();
		if (context != null && uri != null) {
			try {
				// First asks for a text/html viewer. If starting it throws, the second attempt
				// sends the bare URI so the system picks a handler by scheme. NEW_TASK is needed
				// because the SDK context may not be an Activity.
				Intent intent = new Intent("android.intent.action.VIEW");
				intent.setDataAndType(uri, "text/html");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} catch (Exception e) {
				try {
					Intent viewIntent = new Intent("android.intent.action.VIEW");
					viewIntent.setData(uri);
					viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(viewIntent);
				} catch (Exception e1) {
					e1.printStackTrace();
				}

			}

		}
	}

	public static void showKeyboard(Context context, View v) {
		try {
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			// isActive(v) is true only when v is the view the input method is currently serving,
			// so nothing happens for a view that has not taken input focus.
			if (imm != null && imm.isActive(v)) {
				imm.showSoftInput(v, 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void reportRoleInfo(final RoleInfo roleInfo) {
		// A role with neither an id nor a name is ignored. Otherwise it is saved to the session
		// synchronously before the upload starts, so the session holds it even if the report
		// fails.
		if (roleInfo == null || (TextUtils.isEmpty(roleInfo.getRoleId()) && TextUtils.isEmpty(roleInfo.getRoleName()))) {
			return;
		}
		UserSession.saveRoleInfo(roleInfo);

		new Thread(new Runnable() {
			@Override
			public void run() {
				// User id and token are read when the worker thread runs, not at call time.
				String userId = UserSession.getUserId();
				String token = UserSession.getToken();

				String roleId = roleInfo.getRoleId();
				String roleName = roleInfo.getRoleName();
				String serverId = roleInfo.getServerId();
				String serverName = roleInfo.getServerName();
				String roleLevel = roleInfo.getRoleLevel();
				int type = roleInfo.getType();

				RoleReportRequest request = new RoleReportRequest();
				request.reportRole(userId, token, roleId, roleName, serverId, serverName, roleLevel, type);
			}
		}).start();
	}

	public static boolean isActivityAlive(Activity activity) {
		if (activity == null) {
			return false;
		}
		if (activity.isFinishing()) {
			return false;
		}
		// isDestroyed() exists only from API 17, hence the > 16 guard. On older releases a
		// destroyed activity that is not finishing counts as alive.
		if (android.os.Build.VERSION.SDK_INT > 16 && activity.isDestroyed()) {
			return false;
		}
		return true;
	}

	public static boolean isFragmentAlive(Fragment fragment) {
		// A fragment with no host activity gets false, because isActivityAlive(null) returns
		// false.
		if (isActivityAlive(fragment.getActivity()) && !fragment.isDetached()) {
			return true;
		}
		return false;
	}

	/**
	 * Dispatches by runtime type, and any other type is false. A View counts only when its own
	 * context is an Activity, so a view whose context wraps an activity also returns false.
	 */
	public static boolean isAlive(Object object) {
		if (object == null) {
			return false;
		}
		if (object instanceof Activity) {
			return isActivityAlive((Activity) object);
		} else if (object instanceof Fragment) {
			return isFragmentAlive((Fragment) object);
		} else if (object instanceof View) {
			Context context = ((View) object).getContext();
			if (context != null && context instanceof Activity) {
				return isActivityAlive((Activity) context);
			}
			return false;
		}
		return false;
	}

	/**
	 * Lists each distinct package holding a generated R inner class by reading dex entries through
	 * the private pathList, dexElements and dexFile fields of the context class loader. Returns an
	 * empty list when there are none, and null when any step throws, such as a loader that is not
	 * a BaseDexClassLoader.
	 */
	public static List<String> findRPackages(Context context) {
		try {
			List<String> rs = new ArrayList<String>();
			BaseDexClassLoader loader = (BaseDexClassLoader) Thread.currentThread().getContextClassLoader();
			Field pathListField = Class.forName("dalvik.system.BaseDexClassLoader").getDeclaredField("pathList");
			pathListField.setAccessible(true);
			Object dexPathList = pathListField.get(loader);

			Field dexElementsField = Class.forName("dalvik.system.DexPathList").getDeclaredField("dexElements");
			dexElementsField.setAccessible(true);
			Object[] dexElements = (Object[]) dexElementsField.get(dexPathList);

			Field dexFileField = Class.forName("dalvik.system.DexPathList$Element").getDeclaredField("dexFile");
			dexFileField.setAccessible(true);
			for (int i = 0; i < dexElements.length; i++) {
				DexFile dexFile = (DexFile) dexFileField.get(dexElements[i]);

				Enumeration<String> entries = dexFile.entries();
				while (entries.hasMoreElements()) {
					String entry = entries.nextElement();
					if (entry != null && entry.contains(".R$")) {

						// The entry "com.example.app.R$string" gives "com.example.app". The
						// contains check keeps each package only once.
						String packageOfR = entry.substring(0, entry.lastIndexOf(".R$"));
						if (!rs.contains(packageOfR)) {
							rs.add(packageOfR);
						}
					}

				}
			}

			if (rs.size() > 0) {
				LogUtil.d("--packageOfR=" + Arrays.toString(rs.toArray()));
			}
			return rs;
		} catch (Exception e) {
			return null;
		}
	}
}
