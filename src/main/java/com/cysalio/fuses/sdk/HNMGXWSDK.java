/*
 * Bridges the host HNMGSDK framework to QuickSDK. It reads channel parameters and initializes
 * QuickSDK against the host activity. It forwards activity lifecycle events, and it turns QuickSDK
 * login, logout, account-switch, payment and exit callbacks into numeric onResult codes and other
 * host calls. One shared instance keeps a state field that moves from StateDefault through
 * StateIniting and StateInited to StateLogin and StateLogined, and login and pay compare its
 * ordinal to decide whether to go on. User data captured by the login notifier is packed into JSON
 * by callFunctionWith and handed to the host. initSDK has to run before the other calls, since it
 * registers every notifier.
 */
package com.cysalio.fuses.sdk;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.rendavia.hn.sdk.HNMGSDK;
import com.rendavia.hn.sdk.bean.CHPayParamsBean;
import com.rendavia.hn.sdk.bean.UserExtraBean;
import com.rendavia.hn.sdk.facilitators.ActivityCallbackAdapter;
import com.rendavia.hn.sdk.utils.LogUtils;
import com.rendavia.hn.sdk.verify.CHSYSParams;
import com.rendavia.hn.sdk.verify.CHSYSTools;
import com.rendavia.hn.sdk.view.GameExitDialog;
import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import org.json.JSONObject;

public class HNMGXWSDK {
	
	/**
	 * Shared by the public calls and all the callbacks. Checks compare enum ordinals, so
	 * reordering SDKState changes which calls are allowed.
	 */
	public SDKState state = SDKState.StateDefault;
	
	private static int firstOne = 2;
	/**
	 * Set when login is asked for before init succeeds. The init success callback clears it and
	 * calls login once.
	 */
	private boolean loginAfterInit = false;

	/**
	 * Holder class whose INSTANCE is built once, when getInstance first loads it.
	 */
	public static class QuickChSDKInstance{
		private static final HNMGXWSDK INSTANCE=new HNMGXWSDK();
	}
	public static HNMGXWSDK getInstance(){
		return QuickChSDKInstance.INSTANCE;
	}

	/**
	 * Parameters are read first so that initSDK already has the product code and key when it calls
	 * Sdk.init.
	 */
	public void initSDK(CHSYSParams chparam){
		parseSDKParams(chparam);
		initSDK();
	}
	private boolean DEBUG_MODES = false;

	public String productCode; // 商品CODE
	public String productKey; // 商品KEY
	public String yinsiURL;
	public String userURL;

	/**
	 * Reads the keys in order inside one try. If a read throws, the fields after it keep their
	 * previous values (null on the first run) and the error is only printed. For example, a
	 * failure on the product key leaves productKey, yinsiURL and userURL unset while productCode
	 * is already filled.
	 */
	private void parseSDKParams(CHSYSParams chparam) {
		try {
			DEBUG_MODES = chparam.getBoolean("DEBUG_MODES");
			productCode = chparam.getString("hnmg_qkproductCode");
			productKey = chparam.getString("hnmg_qkproductKey");
			yinsiURL = chparam.getString("hnmg_yinsizhengce");
			userURL = chparam.getString("hnmg_yonghuxieyi");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Copies DEBUG_MODES into the static LogUtils flag, then moves to StateIniting before touching
	 * QuickSDK. The init outcome arrives later through the InitNotifier.
	 */
	private void initSDK(){
		if(DEBUG_MODES){
			LogUtils.DEBUG_MODES = true;
		} else {
			LogUtils.DEBUG_MODES = false;
		}

		LogUtils.getInstance().d("--initSDK()--");
		state = SDKState.StateIniting;
		try {
			// Registered before Sdk.init is called. On success it reports code 1 and runs any
			// queued login; on failure it returns to StateDefault and reports code 2.
			QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
				@Override
				public void onSuccess() {
					LogUtils.getInstance().e( "======初始化成功======");
					state = SDKState.StateInited;
					HNMGSDK.getInstance().onResult(1, "初始化成功");
					if(loginAfterInit){
						loginAfterInit = false;
						login();
					}
				}

				@Override
				public void onFailed(String arg0, String arg1) {
					LogUtils.getInstance().e("======初始化失败======");
					state = SDKState.StateDefault;

					HNMGSDK.getInstance().onResult(2, "初始化失败");
				}
			});
	        
	        LogUtils.getInstance().i("chsys======初始化oncreate======");
	        LogUtils.getInstance().i("chsys======初始化oncreate======>"+HNMGSDK.getInstance().getActivity());
	        // Sdk.onCreate is called here directly with the host activity, before init receives
	        // the parsed product code and key.
	        Sdk.getInstance().onCreate(HNMGSDK.getInstance().getActivity());
			LogUtils.getInstance().i("chsys======初始化oncreate====A1==>");
	        Sdk.getInstance().init(HNMGSDK.getInstance().getActivity(), productCode, productKey);   // productCode指产品编号
			LogUtils.getInstance().i("chsys======初始化oncreate===A2===>");

			// Forwards host activity lifecycle events to QuickSDK, using the host's current
			// activity each time. onCreate only logs, since Sdk.onCreate was already called above.
			HNMGSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter(){
				@Override
				public void onDestroy() {
					Log.e("chsys","调用quicksdk 的 onDestroy 方法");
					Sdk.getInstance().onDestroy(HNMGSDK.getInstance().getActivity());
				}
				@Override
				public void onNewIntent(Intent intent) {
					Log.e("chsys","调用quicksdk 的 onNewIntent 方法");
					Sdk.getInstance().onNewIntent(intent);
				}
				@Override
				public void onActivityResult(int requestCode, int resultCode, Intent data) {
					Sdk.getInstance().onActivityResult(HNMGSDK.getInstance().getActivity(), requestCode, resultCode, data);
				}
				@Override
				public void onCreate() {
					Log.e("chsys","调用quicksdk 的 oncreate 方法");
				}
				@Override
				public void onRestart() {
					Log.e("chsys","调用quicksdk 的 onRestart 方法");
					Sdk.getInstance().onRestart(HNMGSDK.getInstance().getActivity());
				}
				@Override
				public void onStop() {
					Log.e("chsys","调用quicksdk 的 onStop 方法");
					Sdk.getInstance().onStop(HNMGSDK.getInstance().getActivity());
				}
				@Override
				public void onPause() {
					Log.e("chsys","调用quicksdk 的 onPause 方法");
					Sdk.getInstance().onPause(HNMGSDK.getInstance().getActivity());
				}
				@Override
				public void onResume() {
					Log.e("chsys","调用quicksdk 的 onResume 方法");
					Sdk.getInstance().onResume(HNMGSDK.getInstance().getActivity());
				}
				@Override
				public void onStart() {
					Log.e("chsys","调用quicksdk 的 onStart 方法");
					Sdk.getInstance().onStart(HNMGSDK.getInstance().getActivity());
				}
			});
			// The other notifiers are attached after init. Their handlers below turn QuickSDK
			// events into host calls.
			QuickSDK.getInstance().setExitNotifier(mExitNotifier);
			QuickSDK.getInstance().setLoginNotifier(mLoginNotifier);
			QuickSDK.getInstance().setLogoutNotifier(mLogoutNotifier);
			QuickSDK.getInstance().setSwitchAccountNotifier(mSwitchAccountNotifier);   
			QuickSDK.getInstance().setPayNotifier(mPayNotifier);
		} catch (Exception e) {
			// Any exception during setup ends the same way as a failed init callback: StateDefault
			// and code 2.
			LogUtils.getInstance().d("初始化失败=>" + e.getMessage());
			state = SDKState.StateDefault;

			HNMGSDK.getInstance().onResult(2, "初始化失败");
		}

	}

	/**
	 * Filled by a successful login and read by callFunctionWith. They keep the values of the last
	 * user who logged in.
	 */
	private String uid = "";
	private String username = "";
	private String token = "";
	private String channeltoken = "";
	private String formUserName = "";
	/**
	 * Cancel and failure both drop back to StateInited and report code 5, so login can be tried
	 * again. Success stores the user data, sets StateLogined and hands the data to the host.
	 */
	public LoginNotifier mLoginNotifier= new LoginNotifier(){
		@Override
		public void onCancel() {
			state = SDKState.StateInited;
			Log.i("mgtest", "quick->login cancel");
			LogUtils.getInstance().i("Login onFailure...");
			HNMGSDK.getInstance().onResult(5, "Login onFailure...");
		}

		@Override
		public void onFailed(String arg0, String arg1) {
			Log.i("mgtest", "quick->login is failed/"+arg0+arg1);
			state = SDKState.StateInited;
			LogUtils.getInstance().i("Login onCancel...");
			HNMGSDK.getInstance().onResult(5, "Login onCancel...");
		}

		@Override
		public void onSuccess(UserInfo arg0) {
			Log.i("mgtest", "quick->login is ok");
			uid = arg0.getUID();
			username = arg0.getUserName();
			token = arg0.getToken();
			channeltoken = arg0.getChannelToken();
			formUserName = arg0.getPlatformUsername();
			state = SDKState.StateLogined;
			callFunctionWith();
		}
	};

	/**
	 * A successful logout is reported to the host as an account switch, which is how switchLogin
	 * completes.
	 */
	public LogoutNotifier mLogoutNotifier = new LogoutNotifier() {
		@Override
		public void onSuccess() {
			HNMGSDK.getInstance().onSwitchAccount();
		}

		@Override
		public void onFailed(String arg0, String arg1) {
			LogUtils.getInstance().i("注销失败...arg0 : " + arg0 + "    arg1 : " + arg1);
		}
	};

	/**
	 * Only success is acted on; failure and cancel are ignored.
	 */
	public SwitchAccountNotifier mSwitchAccountNotifier = new SwitchAccountNotifier() {
		@Override
		public void onSuccess(UserInfo arg0) {
			HNMGSDK.getInstance().onSwitchAccount();
		}

		@Override
		public void onFailed(String arg0, String arg1) {
		}

		@Override
		public void onCancel() {

		}
	};

	/**
	 * Success reports code 10. Failure and cancel both report code 11, so the code alone does not
	 * tell them apart.
	 */
	public PayNotifier mPayNotifier = new PayNotifier() {
		@Override
		public void onSuccess(String sdkOrderID, String cpOrderID,
							  String extrasParams) {
			LogUtils.getInstance().e("支付成功   :  sdkOrderID : " + sdkOrderID);
			LogUtils.getInstance().e("支付成功   :  cpOrderID  : " + cpOrderID);
			LogUtils.getInstance().e("支付成功    :  extrasParams  : " + extrasParams);
			LogUtils.getInstance().i("========支付成功=========");
			HNMGSDK.getInstance().onResult(10, "pay success");
		}

		@Override
		public void onFailed(String cpOrderID, String message, String trace) {
			LogUtils.getInstance().e(
					"支付失败 : cpOrderID : " + cpOrderID + "    message: " + message
							+ "     trace: " + trace);
			LogUtils.getInstance().i("========pay onPayFailure=========");
			HNMGSDK.getInstance().onResult(11, "pay onPayFailure");
		}

		@Override
		public void onCancel(String cpOrderID) {
			LogUtils.getInstance().e("支付取消 : " + cpOrderID);
			LogUtils.getInstance().i("========pay Cancel=========");
			HNMGSDK.getInstance().onResult(11, "pay Cancel");
		}
	};

	/**
	 * Used by QuickSDK's own exit flow. Confirming tells the host, finishes the activity and ends
	 * the process with System.exit(0); onFailed is handled as a cancelled quit.
	 */
	public ExitNotifier mExitNotifier = new ExitNotifier() {
		@Override
		public void onSuccess() {
			LogUtils.getInstance().d("onExitConfirm()");
			HNMGSDK.getInstance().onAffirmQuit();
			HNMGSDK.getInstance().getActivity().finish();
			System.exit(0);
		}

		@Override
		public void onFailed(String arg0, String arg1) {
			LogUtils.getInstance().d("onExitCancel()");
			HNMGSDK.getInstance().onCancelQuit();
		}
	};


	public void login() {
		 // StateDefault (0) and StateIniting (1) are below StateInited (2). In that case the
		 // request is queued in loginAfterInit and initSDK runs again, and the init success
		 // callback then calls login.
		 if(state.ordinal() < SDKState.StateInited.ordinal()){
		 	loginAfterInit = true;
			initSDK();
			return;
		 }
		// With no network, code 0 is reported and state stays unchanged.
		if(!CHSYSTools.isNetworkAvailable(HNMGSDK.getInstance().getActivity())){
			String message = "The network now is unavailable";

			HNMGSDK.getInstance().onResult(0, message);
			return ;
		}
		try {
			// State is set before the call, so an exception thrown right away can roll it back to
			// StateInited. Otherwise the outcome arrives through mLoginNotifier.
			state = SDKState.StateLogin;
		    User.getInstance().login(HNMGSDK.getInstance().getActivity());
		}catch (Exception e){
			state = SDKState.StateInited;

			LogUtils.getInstance().i("Login Exception..." + e.getMessage());
			HNMGSDK.getInstance().onResult(5, e.getMessage() + "Login onError...");
		}

	}

	public void pay(CHPayParamsBean payParamsBean) {
		// Requires StateLogined (4). StateLogin (3), still waiting on the login callback, is also
		// rejected with code 2.
		if(state.ordinal() < SDKState.StateLogined.ordinal()){

			HNMGSDK.getInstance().onResult(2, "The sdk is not inited.");

			return ;
		}
		if(!CHSYSTools.isNetworkAvailable(HNMGSDK.getInstance().getActivity())){

			String message = "The network now is unavailable";

			HNMGSDK.getInstance().onResult(0, message);
			return ;
		}
		try {


			//CP 支付订单号
			LogUtils.getInstance().e( "CpOrderID=" + payParamsBean.getOrderID());
			//扩展字段
			LogUtils.getInstance().e( "Extension=" + payParamsBean.getExtension());
			LogUtils.getInstance().e( "Price=" + payParamsBean.getPrice());
			LogUtils.getInstance().e( "ProductName=" + payParamsBean.getProductName());
			LogUtils.getInstance().e( "ProductDesc=" + payParamsBean.getProductDesc());
			LogUtils.getInstance().e( "ServerId=" + payParamsBean.getServerId());
			LogUtils.getInstance().e( "ServerName=" + payParamsBean.getServerName());
			LogUtils.getInstance().e( "RoleId=" + payParamsBean.getRoleId());
			LogUtils.getInstance().e( "RoleName=" + payParamsBean.getRoleName());
			LogUtils.getInstance().e( "getProductId=" + payParamsBean.getProductId());
			payParamsBean.getProductName();
			final GameRoleInfo roleInfo = new GameRoleInfo();
			roleInfo.setServerID(payParamsBean.getServerId());
			roleInfo.setServerName(payParamsBean.getServerName());
			roleInfo.setGameRoleName(payParamsBean.getRoleName());
			roleInfo.setGameRoleID(payParamsBean.getRoleId());
			roleInfo.setGameUserLevel("" + payParamsBean.getRoleLevel());
			// An empty VIP level is replaced with "1" on the caller's bean itself, not only on
			// roleInfo.
			if (TextUtils.isEmpty(payParamsBean.getVip())) {
				payParamsBean.setVip("1");
			}
			roleInfo.setVipLevel(payParamsBean.getVip());
			roleInfo.setGameBalance(payParamsBean.getBuyNum()+"");
			// Guild name and creation time are fixed strings here, while submitExtraData uses the
			// current time.
			roleInfo.setPartyName("名光");
			roleInfo.setRoleCreateTime("2022");
			//orderInfo 用于用户 pay 的时候上传给服务器

			final OrderInfo orderInfo = new OrderInfo();
			orderInfo.setCpOrderID(payParamsBean.getOrderID());//订单号
			orderInfo.setGoodsName(payParamsBean.getProductName());//商品名称
			orderInfo.setGoodsDesc(payParamsBean.getProductDesc());
			// The count is always 1, so the amount sent is the bean's price as given.
			orderInfo.setCount(1);//购买数量
			orderInfo.setAmount(payParamsBean.getPrice());//订单总金额
			orderInfo.setGoodsID(payParamsBean.getProductId()); //商品的ID
			// Concatenating with an empty string turns a null extension into the text "null".
			orderInfo.setExtrasParams(payParamsBean.getExtension() + "");//扩展字段
			// Payment.pay is posted to the host's main thread, and its result comes back through
			// mPayNotifier.
			HNMGSDK.getInstance().runOnMainThread(new Runnable() {
				@Override
				public void run() {
					//pay 支付
					Payment.getInstance().pay(HNMGSDK.getInstance().getActivity(), orderInfo, roleInfo);
				}
			});

		} catch (Exception e) {
			// Failures while building or posting the order are reported as code 11, the same code
			// as a failed payment.
			e.printStackTrace();
			//支付失败.
			HNMGSDK.getInstance().onResult(11, e.getMessage() + "--pay error");
		}
	}

	// 提交游戏角色信息(数据上报)
	public void submitExtraData(UserExtraBean uedata) {
		// A null bean is ignored, with no report.
		if (uedata != null) {
			try {
				GameRoleInfo roleInfo = new GameRoleInfo();
				roleInfo.setServerID(""+uedata.getServerID());
				roleInfo.setServerName(uedata.getServerName());
				roleInfo.setGameRoleName(uedata.getRoleName());
				roleInfo.setGameRoleID(uedata.getRoleID());
				roleInfo.setGameBalance(""+uedata.getMoneyNum());
				if (TextUtils.isEmpty(uedata.getRoleVIP())) {
					uedata.setRoleVIP("1");
				}
				roleInfo.setVipLevel(uedata.getRoleVIP());
				roleInfo.setGameUserLevel(uedata.getRoleLevel());
				roleInfo.setPartyName("");
				// Creation time is in whole seconds; for example, 5999 ms divides to 5.
				roleInfo.setRoleCreateTime(String.valueOf(System.currentTimeMillis()/1000));
				roleInfo.setPartyId("1");
				roleInfo.setGameRoleGender("");
				Log.i("hnmg", "战力上报："+uedata.getOthers());
				roleInfo.setGameRolePower(uedata.getOthers()+""); //战斗力

				roleInfo.setPartyRoleId(uedata.getRoleID()); //角色所属公会ID
				roleInfo.setPartyRoleName(uedata.getRoleName());// 角色在帮派中的名称
				roleInfo.setProfessionId("");// 角色职业ID
				roleInfo.setProfession("");// 角色职业名称
				roleInfo.setFriendlist("");// 游戏好友关系列表

				// Data type 2 submits with true, and types 3 and 4 submit with false. Any other
				// type builds roleInfo but submits nothing.
				if (uedata.getDataType() == 2) {
					User.getInstance().setGameRoleInfo(
							HNMGSDK.getInstance().getActivity(), roleInfo, true);
				} else if (uedata.getDataType() == 3) {
					User.getInstance().setGameRoleInfo(
							HNMGSDK.getInstance().getActivity(), roleInfo, false);
				} else if (uedata.getDataType() == 4) {
					User.getInstance().setGameRoleInfo(
							HNMGSDK.getInstance().getActivity(), roleInfo, false);
				}
				
			} catch (Exception e) {

				LogUtils.getInstance().e("扩展参数提交失败" + e.getMessage());
			}
		}
	}

	/**
	 * Builds the login payload: uid goes under both "uid" and "userid", next to username, both
	 * tokens, the platform user name and the channel type from Extend. Then it reports code 4 with
	 * the username and passes the JSON text to onLoginResult. The same payload is built whether or
	 * not function 105 is supported. A JSON error is only printed, and the host then gets no login
	 * result.
	 */
	public void callFunctionWith() {

		JSONObject args;
		if (Extend.getInstance().isFunctionSupported(105)) {
			try {
				int channelID = Extend.getInstance().getChannelType();
				args = new JSONObject();
				args.put("uid", uid);
				args.put("userid", uid);
				args.put("username", username);
				args.put("token", token);
				args.put("channeltoken", channeltoken);
				args.put("formUserName", formUserName);
				args.put("channelID", channelID);

				LogUtils.getInstance().i("Login success...");
				HNMGSDK.getInstance().onResult(4, username);
				HNMGSDK.getInstance().onLoginResult(args.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			try {
				int channelID = Extend.getInstance().getChannelType();
				args = new JSONObject();
				args.put("uid", uid);
				args.put("userid", uid);
				args.put("username", username);
				args.put("token", token);
				args.put("channeltoken", channeltoken);
				args.put("formUserName", formUserName);
				args.put("channelID", channelID);

				LogUtils.getInstance().i("Login success...");
				HNMGSDK.getInstance().onResult(4, username);
				HNMGSDK.getInstance().onLoginResult(args.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Switching is done by logging out. The new session starts when mLogoutNotifier tells the host
	 * to switch account.
	 */
	public void switchLogin(){
		if(!CHSYSTools.isNetworkAvailable(HNMGSDK.getInstance().getActivity())){
			HNMGSDK.getInstance().onResult(0, "WARNING:The network now is unavailable");
			return ;
		}
		try {
			logout();
		}catch(Exception e){
			LogUtils.getInstance().e("切换账号失败" + e.getMessage());
		}
	}


	/**
	 * Exceptions are printed and not reported. The normal result comes through mLogoutNotifier.
	 */
	public void logout() {
		try{
			User.getInstance().logout(HNMGSDK.getInstance().getActivity());
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	public void exit() {
		try{
			// When QuickSDK supplies its own exit dialog, it runs the flow and answers through
			// mExitNotifier. Otherwise the host's GameExitDialog is given the same confirm and
			// cancel behavior.
			boolean isShowExitDialog = QuickSDK.getInstance().isShowExitDialog();
			if(isShowExitDialog){
				Sdk.getInstance().exit(HNMGSDK.getInstance().getActivity());
			}else{
				final GameExitDialog mGameExitDialog = new GameExitDialog(HNMGSDK.getInstance().getActivity());
				mGameExitDialog.setPositiveOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mGameExitDialog.dismiss();
						HNMGSDK.getInstance().onAffirmQuit();
						HNMGSDK.getInstance().getActivity().finish();
						System.exit(0);
					}
				});
				mGameExitDialog.setNegativeOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mGameExitDialog.dismiss();
						HNMGSDK.getInstance().onCancelQuit();
					}
				});
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Declaration order matters because login and pay compare ordinals. A new state must be placed
	 * where its ordering fits.
	 */
	enum SDKState{
		StateDefault,
		StateIniting,
		StateInited,
		StateLogin,
		StateLogined,
	}
}
