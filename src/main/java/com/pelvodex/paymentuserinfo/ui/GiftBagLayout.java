/*
 * Lists the logged-in user's game gift bags and handles claiming them. The constructor shows the
 * loading dialog and fetches the whole list in one request. Each successful fetch builds a new
 * GiftBagAdapter with this layout as its listener. A claim from the adapter goes to
 * requestAmountReport, whose parsed AmountreportBean is stored in a field and signalled with
 * message 0. The handler then shows a GiftBagDialog with the result and fetches the list again.
 * Only one popup Dialog is kept, in the dialog field: a showing one is dismissed before a new one
 * replaces it.
 */
package com.pelvodex.paymentuserinfo.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.pelvodex.ApiConfig;
import com.pelvodex.DialogUtil;
import com.pelvodex.GiftBagAdapter;
import com.pelvodex.LoadingDialog;
import com.pelvodex.ResourceUtil;
import com.pelvodex.paymentmain.business.RequestFactory;
import com.pelvodex.paymentmain.business.ResponseCallBack;
import com.pelvodex.paymentmain.util.PaymentConstants;
import com.pelvodex.paymentmain.util.PaymentLog;
import com.pelvodex.paymentmain.util.PaymentScreenUtil;
import com.pelvodex.paymentmain.vo.UserBean;
import com.pelvodex.paymentuserinfo.bean.AmountreportBean;
import com.pelvodex.paymentuserinfo.bean.GameInfoBean;
import com.pelvodex.paymentuserinfo.dialog.GiftBagDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class GiftBagLayout extends FrameLayout implements GiftBagAdapter.OnGiftBagListener {

	private ListView listView;
	private Context context;
	private GiftBagAdapter adapter;
	private LoadingDialog progressDialog;
	private  GiftBagDialog giftDialog;
	/**
	 * Written in the report callback and read later in AmountReportHandler, since message 0
	 * carries no data.
	 */
	private AmountreportBean amountReport;
	private Handler handler = null;
	/**
	 * Shared by both popup methods and by their button listeners. A listener dismisses whatever
	 * Dialog this field holds at the moment of the tap.
	 */
	private Dialog dialog = null;
	private ImageView emptyView;

	public GiftBagLayout(Context context) {
		super(context);
		this.context = context;
		progressDialog = new LoadingDialog(context);
		progressDialog.setCancelable(false); // 不可取消
		initView(context);

		Handler mhandler = new Handler();
		mhandler.postDelayed(new Runnable() {
			@Override
			public void run() {
			}
		}, 500);
		//先加载数据
		showProgress();
		getData(); //调用刷新的方法
	}

	private void initView(Context context) {
		// Created first, because both request callbacks post or send through it.
		handler = new AmountReportHandler(context);
		FrameLayout frameLayout = (FrameLayout) View.inflate(context, ResourceUtil.getLayoutId("layout_giftbag"), this);
		listView = (ListView) frameLayout.findViewById(ResourceUtil.getViewId("lv_game_gift"));
		listView.setVerticalScrollBarEnabled(false);
		emptyView = (ImageView) frameLayout.findViewById(ResourceUtil.getViewId("nodataIv"));
	}

	@Override
	public void onReceive(String giftBagId, String giftCode, String giftUrl) {
		// The result dialog does not appear here. AmountReportHandler shows it after the report
		// response has been parsed.
		showProgress();
		requestAmountReport(giftBagId, giftCode);
	}

	@Override
	public void onAlreadyReceived(String giftBagUrl) {
		try {

			// Mode 1 shows the given value as a copyable gift code. Concatenating with an empty
			// string turns a null into the text "null".
			giftDialog = new GiftBagDialog(getContext(), "您已领取过礼包码", giftBagUrl + "", 1);
				giftDialog.setOnClick(new GiftBagDialog.OnGiftBagClickListener(){
					@Override
					public void onClick2() {
						// By the time of a tap, the field holds the Dialog created below, so this
						// closes that popup.
						dialog.dismiss();
					}
				});
			// Any popup still showing is dismissed first, because the field is about to be
			// overwritten.
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			dialog = DialogUtil.createDialog(context, giftDialog);
			int screenWidth = PaymentScreenUtil.getScreenWidth(context);
			// The width is 80 percent of the screen; for example, a screen 1080 px wide gives
			// (int) 864.0 = 864. Center gravity with params.y = 0 leaves no vertical offset.
			int dialogWidth = (int) (screenWidth * 0.8);
			Window window = dialog.getWindow();
			WindowManager.LayoutParams params = window.getAttributes();
			window.setGravity(Gravity.CENTER);//设置居中
			params.y = 0;
			params.width = dialogWidth;//设置宽度
			window.setAttributes(params);
			dialog.show();
		} catch (Exception e) {
            /*-----捕获异常-----*/
			PaymentLog.getInstance().E("PaymentUsercenterContro",e);
		}
	}

	public void requestAmountReport(String giftBagId, String giftCode) {
		UserBean userBean = PaymentConstants.NOW_LOGIN_USER;
		// gbid and gbcodeid carry the gift-bag id and code id passed in by the adapter.
		String[] paramsKey = {"appkey", "uid", "gbid", "gbcodeid"};
		String[] paramsValue = {"" + PaymentConstants.MMY_APPKEY, "" + userBean.getUid(), giftBagId, giftCode};
		RequestFactory
				.createRequestFactory()
				.request(getContext(), ApiConfig.BASE_URL + "/user/game/amountreport", paramsKey, paramsValue, new ResponseCallBack() {
					@Override
					public void onFail(Object msg) {
						dismissProgress();
					}

					@Override
					public void onSuccess(Object msg) {
						final String result = (String) msg;
						dismissProgress();
						if (!TextUtils.isEmpty(result)) {
							//解析JSON
							try {
								// A JsonSyntaxException skips the message below, so no dialog
								// appears and the list is not refetched.
								amountReport = new Gson().fromJson(result, AmountreportBean.class);
								//通知结果
								handler.sendEmptyMessage(0);
							} catch (JsonSyntaxException e) {
								e.printStackTrace();
							}
						}
					}
				});
	}

	/**
	 * Bound to the context's main looper, so the dialog and the list changes run on the UI thread.
	 */
	class AmountReportHandler extends Handler {
		public AmountReportHandler(Context context) {
			super(context.getMainLooper());
		}

		@Override
		public void handleMessage(Message message) {
			if (message.what == 0) {
				// The dialog is shown only when a bean was parsed, but the list is fetched again
				// either way.
				if (amountReport != null) {
					showGiftDialog(context, amountReport);
				}
				//领取后刷新列表
				getData();
			}
			super.handleMessage(message);
		}
	}

	private void showGiftDialog(Context context, AmountreportBean amountReport) {
		try {

			// Type 1 gives the copyable-code dialog and type 0 the plain notice. Any other type
			// creates no new view and leaves whatever giftDialog already holds.
			if (amountReport.getType() == 1) {
				giftDialog = new GiftBagDialog(getContext(), amountReport.getTitle(), amountReport.getContent(), 1);
			} else if (amountReport.getType() == 0) {
				giftDialog = new GiftBagDialog(getContext(), amountReport.getTitle(), amountReport.getContent() ,0);
			}

			giftDialog.setOnClick(new GiftBagDialog.OnGiftBagClickListener() {
				@Override
				public void onClick2() {
					dialog.dismiss();
				}
			});
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			dialog = DialogUtil.createDialog(context, giftDialog);
			int screenWidth = PaymentScreenUtil.getScreenWidth(context);
			// Uses the same sizing as onAlreadyReceived: 80 percent of the screen width, centered
			// with no vertical offset.
			int dialogWidth = (int) (screenWidth * 0.8);
			Window window = dialog.getWindow();
			WindowManager.LayoutParams params = window.getAttributes();
			window.setGravity(Gravity.CENTER);//设置居中
			params.y = 0;
			params.width = dialogWidth;//设置宽度
			window.setAttributes(params);
			dialog.show();
		} catch (Exception e) {
            /*-----捕获异常-----*/
			PaymentLog.getInstance().E("PaymentUsercenterContro",e);
		}
	}

	/**
	 * 隐藏loading
	 */
	public void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	/**
	 * 显示loading
	 */
	public void showProgress() {
		if (progressDialog != null && !progressDialog.isShowing()) {
			// The check runs now, but show is posted to the calling thread's looper, so it happens
			// on a later pass of that queue.
			new Handler().post(new Runnable() {
				public void run() {
					progressDialog.show();
				}
			});
		}
	}

	/**
	 * 获取数据
	 */
	public void getData() {
		UserBean userBean = PaymentConstants.NOW_LOGIN_USER;
		// No paging parameters are sent, so one response carries the whole list.
		String[] paramsKey = {"appkey", "uid"};
		String[] paramsValue = {"" + PaymentConstants.MMY_APPKEY, "" + userBean.getUid()};
		RequestFactory
				.createRequestFactory()
				.request(getContext(), ApiConfig.BASE_URL + "/user/game/gameinfolist", paramsKey, paramsValue, new ResponseCallBack() {
					@Override
					public void onFail(Object msg) {
						dismissProgress();
					}

					@Override
					public void onSuccess(Object msg) {
						final String result = (String) msg;
						dismissProgress();
						if (!TextUtils.isEmpty(result)) {
							//解析JSON
							try {
								JSONObject jsonObject = new JSONObject(result);
								// getInt throws JSONException when xsta is missing or not numeric.
								// Only 1 counts as success.
								int xsta = jsonObject.getInt("xsta");
								if (xsta == 1) {//成功
									final GameInfoBean gameInfo = new Gson().fromJson(result, GameInfoBean.class);
									handler.post(new Runnable() {
										@Override
										public void run() {
											if (gameInfo != null && gameInfo.getData() != null && gameInfo.getData().size() > 0) {
												listView.setVisibility(View.VISIBLE);
												emptyView.setVisibility(View.GONE);
												// Every non-empty result builds a fresh adapter and
												// sets it on the list, so a fetch after a claim
												// replaces the shown items instead of appending to
												// them.
												adapter = new GiftBagAdapter(getContext());
												adapter.setOnGiftBagListener(GiftBagLayout.this);
												listView.setAdapter(adapter);
												adapter.setData(gameInfo.getData());
											} else {
												listView.setVisibility(View.GONE);
												emptyView.setVisibility(View.VISIBLE);
											}
										}
									});
								} else {
									//没有数据
									handler.post(new Runnable() {
										@Override
										public void run() {
											// A non-success status hides the list and shows the
											// empty image, even if an earlier fetch had filled the
											// list.
											listView.setVisibility(View.GONE);
											emptyView.setVisibility(View.VISIBLE);
										}
									});
								}
							} catch (JSONException e) {
								// A parse failure is only printed, and the views stay as they
								// were.
								e.printStackTrace();
							}
						}
					}
				});
	}
}
