/*
 * Wraps an AlertDialog.Builder preset with a warning title and message. The setters change the
 * builder and return this for chaining, and shows() builds and displays a new dialog from it on
 * each call.
 */
package com.rendavia.hn.sdk.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class GameToast {

	AlertDialog.Builder builder;

	public GameToast(Activity context) {
		builder = new AlertDialog.Builder(context);
		builder.setTitle("警告提示");
		builder.setMessage("服务器地址异常，记得联系技术大大");
		builder.setCancelable(true);
	}

	public GameToast setPositiveButtons(
			DialogInterface.OnClickListener listener) {
		builder.setPositiveButton("我理解了", listener);
		return this;
	}

	public GameToast setText(String title, String message) {
		builder.setTitle(title);
		builder.setMessage(message);
		return this;
	}
	
	public GameToast setMsg(String message) {
		builder.setMessage(message);
		return this;
	}
	
	public GameToast shows() {
		builder.show();
		return this;
	}
}
