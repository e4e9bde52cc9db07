/*
 * Keeps values in one preferences file, "androidR". Objects and lists are turned into bytes by
 * Java serialization, Base64-encoded and stored as strings, and the get methods undo these steps
 * in reverse. saveDataByList encodes the list into a Base64 string and then stores that string
 * through saveSharedPreferencesByObject, so getDataByList must decode twice in the same order.
 * Every write uses commit, so it finishes before the method returns.
 */
package com.rendavia.hn.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.List;

public class CHSharedPreferencess {

	/**
	 * Numeric value of Context.MODE_MULTI_PROCESS, passed to every getSharedPreferences call in
	 * this class.
	 */
	private static final int MODE_MULTI_PROCESS = 4;

	private static String preferenceName = "androidR";

	/**
	 * Fixed key that saveDataByList writes and getDataByList reads.
	 */
	private static String listKEY = "afsze4as";

	private CHSharedPreferencess() {

	}

	/**
	 * 存数组
	 * 
	 * @param context
	 * @throws Exception
	 */
	public static void saveDataByList(Context context, List<?> list) throws Exception {

		String zh = listToString(list);
		LogUtils.getInstance().i("存储LIST：" + zh);
		if (TextUtils.isEmpty(zh)) {
			zh = "";
		}
		saveSharedPreferencesByObject(context, listKEY, zh);

	}

	/**
	 * 取(查)
	 * 
	 * @param context
	 * @return
	 * @throws StreamCorruptedException
	 * @throws IOException
	 * @throws ClassNotFoundException
	 */
	public static List<?> getDataByList(Context context) throws StreamCorruptedException, ClassNotFoundException, IOException {

		// When nothing is stored, the object read returns null, the cast keeps null, and an empty
		// ArrayList is returned.
		String zh = (String) getSharedPreferencesByObject(context, listKEY);
		LogUtils.getInstance().i("取值LIST：" + zh);
		List<?> reList = new ArrayList();
		if (!TextUtils.isEmpty(zh)) {
			List<?> listZp = StringToList(zh);
			return listZp;
		}
		return reList;
	}

	public static void saveSharedPreferences(Context context, String key, String values) throws Exception {
		SharedPreferences sharedPreferences = context.getSharedPreferences(preferenceName, MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		try {
			LogUtils.getInstance().setTestString(1, "--saveSharedPreferences key " + key + " values " + values);
			// commit writes before returning; its boolean result is ignored here, while
			// removeByKey returns it.
			editor.putString(key, values);
			editor.commit();
		} catch (Exception e) {
			LogUtils.getInstance().i(e.getMessage());
		}
	}

	public static String getSharedPreferences(Context context, String key, String values) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(preferenceName, MODE_MULTI_PROCESS);
		String va = sharedPreferences.getString(key, values);
		LogUtils.getInstance().i("--getSharedPreferences key " + key + " values " + va);
		return va;
	}

	public static boolean removeByKey(Context context, String key) throws Exception {
		boolean f = false;
		SharedPreferences sharedPreferences = context.getSharedPreferences(preferenceName, MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		try {
			LogUtils.getInstance().i("--removeByKey key " + key);
			editor.remove(key);
			f = editor.commit();
		} catch (Exception e) {
			LogUtils.getInstance().i(e.getMessage());
		}
		return f;
	}

	public static void saveSharedPreferencesByObject(Context context, String key, Object user) throws Exception {
		// A null value also fails this check, since null is not an instance of Serializable, so it
		// throws before preferences are opened.
		if (!(user instanceof Serializable)) {
			throw new Exception("User must implements Serializable");
		}

		SharedPreferences sharedPreferences = context.getSharedPreferences(preferenceName, MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(user);
			// Base64.DEFAULT inserts line breaks, and the DEFAULT decode on read accepts them.
			String temp = new String(android.util.Base64.encode(baos.toByteArray(), android.util.Base64.DEFAULT));
			editor.putString(key, temp);
			editor.commit();
		} catch (IOException e) {
			// If serialization fails, the error is only logged and nothing is written, so the
			// earlier value under the key stays.
			LogUtils.getInstance().i(e.getMessage());
		}
	}

	public static Object getSharedPreferencesByObject(Context context, String key) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(preferenceName, MODE_MULTI_PROCESS);
		// A missing key reads as "", which decodes to no bytes; ObjectInputStream then throws an
		// IOException, which is logged, and null is returned.
		String temp = sharedPreferences.getString(key, "");
		ByteArrayInputStream bais = new ByteArrayInputStream(android.util.Base64.decode(temp.getBytes(), android.util.Base64.DEFAULT));
		Object user = null;
		try {
			ObjectInputStream ois = new ObjectInputStream(bais);
			user = (Object) ois.readObject();
		} catch (IOException e) {
			LogUtils.getInstance().i(e.getMessage());
		} catch (ClassNotFoundException e) {
			LogUtils.getInstance().i(e.getMessage());
		}
		return user;
	}

	private static boolean removeSharedPreferencesByObject(Context context, String key) {
		boolean f = false;
		SharedPreferences sharedPreferences = context.getSharedPreferences(preferenceName, MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		try {
			editor.remove(key);
			f = editor.commit();
			LogUtils.getInstance().i("--removeByObject suc: " + f);
		} catch (Exception e) {
			LogUtils.getInstance().i(e.getMessage());
		}
		return f;
	}

	/**
	 * Unlike saveSharedPreferencesByObject, this method lets serialization errors reach the
	 * caller.
	 */
	public static String listToString(List<?> list) throws IOException {
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
		objectOutputStream.writeObject(list);
		String listString = new String(android.util.Base64.encode(byteArrayOutputStream.toByteArray(), android.util.Base64.DEFAULT));
		objectOutputStream.close();
		return listString;
	}

	@SuppressWarnings("unchecked")
	public static List<?> StringToList(String listString) throws StreamCorruptedException, IOException, ClassNotFoundException {
		byte[] mobileBytes = android.util.Base64.decode(listString.getBytes(), android.util.Base64.DEFAULT);
		ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(mobileBytes);
		ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);
		// The cast requires the stored list to be an ArrayList; any other List type throws
		// ClassCastException.
		List<?> WeatherList = (ArrayList<?>) objectInputStream.readObject();
		objectInputStream.close();
		return WeatherList;
	}
}
