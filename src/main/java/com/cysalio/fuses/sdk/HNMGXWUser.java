/*
 * Plugs the QuickSDK bridge into the host's user adapter. Creating it initializes the shared
 * HNMGXWSDK with the host's parameters. Each supported user call runs the base adapter's version
 * first and then the bridge's, and isSupportMethod tells the host which calls it may route here.
 */
package com.cysalio.fuses.sdk;

import android.app.Activity;

import com.rendavia.hn.sdk.HNMGSDK;
import com.rendavia.hn.sdk.bean.UserExtraBean;
import com.rendavia.hn.sdk.facilitators.CHUserAdapter;
import com.rendavia.hn.sdk.utils.Arrays;

public class HNMGXWUser extends CHUserAdapter {

	public HNMGXWUser(Activity context){

		HNMGXWSDK.getInstance().initSDK(HNMGSDK.getInstance().getCHSYSParams());
	}

	/**
	 * Five names are listed. Any other name, pay included, is reported as unsupported.
	 */
	private String[] supportedMethods = {"login", "switchLogin", "submitExtraData", "exit", "logout"};
	@Override
	public boolean isSupportMethod(String methodName){

		return Arrays.contain(supportedMethods, methodName);
	}


	@Override
	public void login() {

		super.login();
		HNMGXWSDK.getInstance().login();
	}

	@Override
	public void logout() {

		super.logout();
		HNMGXWSDK.getInstance().logout();
	}


	@Override
	public void switchLogin() {

		super.switchLogin();
		HNMGXWSDK.getInstance().switchLogin();
	}


	@Override
	public void submitExtraData(UserExtraBean uedata) {
		super.submitExtraData(uedata);
		HNMGXWSDK.getInstance().submitExtraData(uedata);
	}


	@Override
	public void exit() {
		super.exit();
		HNMGXWSDK.getInstance().exit();
	}
}
