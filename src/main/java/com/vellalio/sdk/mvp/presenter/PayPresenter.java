/*
 * Runs an Android payment screen. onPCreate builds a ReqPay order request from the host Activity's
 * Intent extras, binds views and listeners through initView, registers a PayReceiver broadcast
 * callback and fetches pay info from ServiceApi2. The pay-info response feeds preparePayType. It
 * separates the two coin balances ("ptb" exclusive coin, "coinpay" platform coin) from third-party
 * pay types, applies a default voucher and ends in computeResultPrice. computeResultPrice is the
 * shared recalculation point: checkbox, voucher and balance changes all re-run it, and it rewrites
 * mDesultPrice, mReq.paytype, ptb_amt and coin_amt. Tapping pay runs validPay, preparePayParam and
 * pay, whose response picks a launch route by paytype substring and reports outcomes to the static
 * mOnPayResultListener.
 */
package com.vellalio.sdk.mvp.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.hume.readapk.HumeSDK;
import com.vellalio.sdk.AppLogManager;
import com.vellalio.sdk.DeviceManager;
import com.vellalio.sdk.PayReceiver;
import com.vellalio.sdk.UserManager;
import com.vellalio.sdk.ViewManager;
import com.vellalio.sdk.bean.BaseResponse;
import com.vellalio.sdk.bean.pay.LebiEntity;
import com.vellalio.sdk.bean.pay.PayEntity;
import com.vellalio.sdk.bean.pay.PayInfoBean;
import com.vellalio.sdk.bean.pay.PayTypeEntity;
import com.vellalio.sdk.bean.pay.PayVoucherItem;
import com.vellalio.sdk.bean.pay.PlatformEntity;
import com.vellalio.sdk.listener.OnPayResultListenter;
import com.rennonix.hongbao.base.BasePresenter;
import com.vellalio.sdk.mvp.Iface.IIPayBaseView;
import com.vellalio.sdk.mvp.Iface.IPayPresenter;
import com.vellalio.sdk.mvp.view.PayTypeAdapter;
import com.vellalio.sdk.mvp.view.PayVoucherAdapter;
import com.vellalio.sdk.widget.recyclerview.itemDecoration.decorations.GridLayoutDivider;
import com.vellalio.sdk.service.net.req.ReqPay;
import com.vellalio.sdk.service.net.req.ReqPayInfo;
import com.vellalio.sdk.service.net.serviceapi.DefaultObserver;
import com.vellalio.sdk.service.net.serviceapi.ServiceApi2;
import com.vellalio.sdk.util.FileUitl;
import com.vellalio.sdk.util.MResource;
import com.vellalio.sdk.util.MgLog;
import com.vellalio.sdk.util.OperationUtil;
import androidx.cardview.widget.CardView;
import com.sy.sdk.utils.DisplayUtil;
import com.sy.sdk.utils.MLog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * The object passed to onPCreate must be both an Activity and an IIPayBaseView, because it is cast
 * to Activity and also kept as the view.
 */
public class PayPresenter extends BasePresenter implements IPayPresenter {
	/**
	 * 支付接口回调
	 */
	public static OnPayResultListenter mOnPayResultListener;
	/**
	 * Created and registered in registerPayCallPay; unregisterPayCallback skips the unregister
	 * call while this is still null.
	 */
	private PayReceiver mPayReceiver;
	/**
	 * One shared request, mutated by listeners, voucher callbacks and computeResultPrice. Its
	 * money field is a string built from a double (30 becomes "30.0") and many methods re-parse it
	 * with Double.parseDouble, so it must stay numeric.
	 */
	private ReqPay mReq;

	/**
	 * 专属币数量
	 */
    private int mCurrentLebiValue = 0;
	/**
	 * 平台币数量
	 */
    private double mCurrentPlatformValue = 0;
	private int mActivityRequestCode = 10001;
	/**
	 * 是否支持专属币
	 */
    private boolean isSupportPtb = false;
	/**
	 * 是否使用平台币
	 */
    private boolean isPlatform = true;
	/**
	 * 是否使用优惠卷
	 */
	private boolean isVoucher = false;
	/**
	 * 那种支付方式
	 */
    private String payType = "";
	/**
	 * Filled from the pay response; both onRequestPaySucc and the broadcast receiver's success
	 * path report it to the listener.
	 */
	private String orderId = "";

	/**
	 * Whether the pay-type grid is expanded to WRAP_CONTENT or clipped to payTypeDefaultHeight dp.
	 */
	private boolean isOpen = false;
	/**
	 * True while the voucher list is open; payTypeVisibility hides the pay types while it is set.
	 */
	private boolean isOpenVoucher = false;
	/**
	 * Set by getPayVoucher when the server returned at least one voucher; showVoucher swaps the
	 * layout to the voucher card only when this is true.
	 */
	private boolean isVoucherData = false;

	/**
	 * Value of the chosen voucher. computeResultPrice caps it at the order money when the voucher
	 * covers the whole order.
	 */
	private double voucherMoney = 0;

	/**
	 * Count of vouchers whose minMoney the order money reaches. getPayVoucher only ever increments
	 * it, and it feeds the "available" text after a voucher is deselected.
	 */
	private int usableVoucherCount;

	/**
	 * These views are resolved in initView and stay null until it runs, so no listener or compute
	 * method may run before it.
	 */
	private TextView mResultTv;
	private TextView mPlatformTv;
	private TextView mPrivilegePtbTv;
	private CheckBox platformCheckBox;
	private CheckBox privilegePtbCheckBox;
	private RecyclerView voucherRecyclerView;
	private RecyclerView payTypeRecyclerView;
	private PayVoucherAdapter payVoucherAdapter;
	private TextView voucherOpenView;
	private TextView payTypeArrowView;

	private CardView cardView;
	private RelativeLayout platformRl;
	private RelativeLayout privilegePlatformRl;
	private RelativeLayout voucherRl;
	private RelativeLayout discountRl;
	private TextView payBtn;
	private View divider;
	private NestedScrollView scrollView;
	private TextView discountView;
	private TextView discountMoneyView;

	{
		// This initializer runs before the constructor body. The field below has no initializer of
		// its own, so 55 is kept. The value is in dp and is converted with DisplayUtil.dp2px each
		// time it is applied.
		payTypeDefaultHeight = 55;
	}

	private int payTypeDefaultHeight;
	/**
	 * Coin data from the pay-info response, set by handleLebi and platformCoin. They are read by
	 * the checkbox listeners and setPayTypeDefaultHeight; getDiscount also reads the discount from
	 * mPlatformEntity.
	 */
	private LebiEntity mLebiEntity;
	private PlatformEntity mPlatformEntity;
	/**
	 * Amount still due through a third-party method after voucher, discount and coin deduction. A
	 * value of 0 means the order is covered, and the pay-type list is then hidden.
	 */
	private double mDesultPrice = 0;
	/**
	 * Discount amount from the last computeResultPrice branch that applied a discount;
	 * discountShow checks it to decide whether the discount row is shown.
	 */
	private Double discountMoney = Double.valueOf(0);
	private Activity mActivtiy;

	/**
	 * The same object as mActivtiy, kept under its view interface for toasts, loading and close.
	 */
	private IIPayBaseView mActivityIBaseView;

	/**
	 * Step order matters here. The receiver is registered before any payment can start, and
	 * initView binds the views that the getPayInfo response later updates.
	 */
	@Override
	public void onPCreate(IIPayBaseView activit, Bundle savedInstanceState) {
		mActivtiy = (Activity) activit;
		mActivityIBaseView = activit;
		mReq = new ReqPay();
		mReq.token = UserManager.getInstance().getToken(mActivtiy);
		mReq.phoneBrand = android.os.Build.BRAND;
		mReq.phoneModel = android.os.Build.MODEL;
		// getDoubleExtra falls back to 0 when the extra is missing or not a double, which gives
		// "0.0".
		mReq.money = mActivtiy.getIntent().getDoubleExtra(PAY.TAG_CHARGE_MONEY, 0) + "";
		mReq.roleId = mActivtiy.getIntent().getStringExtra(PAY.TAG_CHARGE_ROLEID);
		mReq.roleName = mActivtiy.getIntent().getStringExtra(PAY.TAG_CHARGE_ROLENAME);
		mReq.roleLevel = mActivtiy.getIntent().getStringExtra(PAY.TAG_CHARGE_ROLELEVEL);
		mReq.productname = mActivtiy.getIntent().getStringExtra(PAY.TAG_CHARGE_PRODUCTNAME);
		mReq.serverId = mActivtiy.getIntent().getStringExtra(PAY.TAG_CHARGE_SERVERID);
		// When HumeSDK reports an empty channel, DeviceManager.agentid is used; otherwise the
		// channel must parse as an int, or Integer.parseInt throws NumberFormatException.
		if (TextUtils.isEmpty(HumeSDK.getChannel(mActivtiy))) {
			mReq.channel_id = DeviceManager.agentid;
		} else {
			mReq.channel_id = Integer.parseInt(HumeSDK.getChannel(mActivtiy));
		}
		mReq.attach = mActivtiy.getIntent().getStringExtra(PAY.TAG_CHARGE_ATTACH);
		// initView rebuilds mReq from the same extras and also sets servername, so the object
		// built above is replaced before any request uses it.
		registerPayCallPay();
		initView();
		getPayInfo(mReq.roleId, mReq.serverId);
	}

	@Override
	public void onPDestroy() {
		// The receiver is unregistered before the view is detached.
		unregisterPayCallback();
		detachView();
	}

	@Override
	public void onPActivityResult(int requestCode, int resultCode, Intent data) {
		// -1 is Activity.RESULT_OK. The request code is not checked, so any successful result
		// refreshes the exclusive-coin text and recomputes the price.
		if (resultCode == -1) {
			mPrivilegePtbTv.setText("" + mCurrentLebiValue);
			computeResultPrice();
		}
	}

	public void unregisterPayCallback() {
		// The null check lets onPDestroy run even if registerPayCallPay never ran.
		if (mPayReceiver != null) {
			mActivtiy.unregisterReceiver(mPayReceiver);
		}
	}

	protected void initView() {
		int orientation = mActivtiy.getResources().getConfiguration().orientation;
		mReq = new ReqPay();
		mReq.token = UserManager.getInstance().getToken(mActivtiy);
		mReq.phoneBrand = android.os.Build.BRAND;
		mReq.phoneModel = android.os.Build.MODEL;
		mReq.money = mActivtiy.getIntent().getDoubleExtra(PAY.TAG_CHARGE_MONEY, 0) + "";
		mReq.roleId = mActivtiy.getIntent().getStringExtra(PAY.TAG_CHARGE_ROLEID);
		mReq.roleName = mActivtiy.getIntent().getStringExtra(PAY.TAG_CHARGE_ROLENAME);
		mReq.roleLevel = mActivtiy.getIntent().getStringExtra(PAY.TAG_CHARGE_ROLELEVEL);
		mReq.productname = mActivtiy.getIntent().getStringExtra(PAY.TAG_CHARGE_PRODUCTNAME);
		mReq.serverId = mActivtiy.getIntent().getStringExtra(PAY.TAG_CHARGE_SERVERID);
		mReq.attach = mActivtiy.getIntent().getStringExtra(PAY.TAG_CHARGE_ATTACH);
		mReq.servername = mActivtiy.getIntent().getStringExtra(PAY.TAG_CHARGE_SERVERNAME);
		if (TextUtils.isEmpty(HumeSDK.getChannel(mActivtiy))) {
			mReq.channel_id = DeviceManager.agentid;
		} else {
			mReq.channel_id = Integer.parseInt(HumeSDK.getChannel(mActivtiy));
		}

		ImageView closeIv = mActivtiy.findViewById(MResource.getIdByName(mActivtiy, "id", "vellalio_id_pay_back"));
		// Closing the screen reports code 0 as an error to the listener, then finishes the
		// Activity.
		closeIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnPayResultListener != null) {
					mOnPayResultListener.onError(0, "支付取消");
				}
				mActivtiy.finish();
			}
		});

		// Every view is resolved by resource name through MResource.getIdByName. If the layout
		// lacks an id, findViewById returns null and the first call on that view throws.
		TextView orderAmountView = mActivtiy.findViewById(MResource.getIdByName(mActivtiy, "id", "vellalio_order_amount"));
		TextView productNameView = mActivtiy.findViewById(MResource.getIdByName(mActivtiy, "id","vellalio_productName"));
		TextView accountRoleView = mActivtiy.findViewById(MResource.getIdByName(mActivtiy, "id", "vellalio_account_role"));

		platformCheckBox = mActivtiy.findViewById(MResource.getIdByName(mActivtiy, "id", "vellalio_ptb_checkbox"));
		privilegePtbCheckBox = mActivtiy.findViewById(MResource.getIdByName(mActivtiy, "id", "vellalio_privilege_ptb_checkbox"));

		platformRl = mActivtiy.findViewById(MResource.getIdByName(mActivtiy, "id", "vellalio_ptb_rl"));
		privilegePlatformRl = mActivtiy.findViewById(MResource.getIdByName(mActivtiy, "id", "vellalio_privilege_ptb_rl"));
		discountRl = mActivtiy.findViewById(MResource.getIdByName(mActivtiy, "id", "vellalio_discount_rl"));
		voucherRl = mActivtiy.findViewById(MResource.getIdByName(mActivtiy, "id", "vellalio_voucher_rl"));
		discountMoneyView = mActivtiy.findViewById(MResource.getIdByName(mActivtiy, "id", "vellalio_discount_money"));
		discountView = mActivtiy.findViewById(MResource.getIdByName(mActivtiy, "id", "vellalio_discount"));

		voucherRecyclerView = mActivtiy.findViewById(MResource.getIdByName(mActivtiy, "id", "vellalio_recyclerView_voucher"));
		payTypeRecyclerView = mActivtiy.findViewById(MResource.getIdByName(mActivtiy, "id", "vellalio_recyclerView_pay_type"));
		cardView = mActivtiy.findViewById(MResource.getIdByName(mActivtiy, "id", "vellalio_cardView"));

		divider = mActivtiy.findViewById(MResource.getIdByName(mActivtiy, "id", "vellalio_divider"));

		voucherOpenView = mActivtiy.findViewById(MResource.getIdByName(mActivtiy, "id", "vellalio_voucher"));
		payTypeArrowView = mActivtiy.findViewById(MResource.getIdByName(mActivtiy, "id", "vellalio_pay_type_arrow"));

		mPlatformTv = mActivtiy.findViewById(MResource.getIdByName(mActivtiy, "id", "vellalio_balance"));


		mPrivilegePtbTv = mActivtiy.findViewById(MResource.getIdByName(mActivtiy, "id", "vellalio_privilege_balance"));

		mResultTv = mActivtiy.findViewById(MResource.getIdByName(mActivtiy, "id", "vellalio_pay_result"));

		payBtn = mActivtiy.findViewById(MResource.getIdByName(mActivtiy, "id", "vellalio_id_pay_btn_confirm"));
		scrollView = mActivtiy.findViewById(MResource.getIdByName(mActivtiy, "id", "vellalio_scrollView"));
		accountRoleView.setText(String.format("账号名：%s      角色名：%s", UserManager.getInstance()
				.getUsername(mActivtiy, false), mReq.roleName));

		orderAmountView.setText(String.format(Locale.getDefault(),"¥ %s", mReq.money));
		if (!TextUtils.isEmpty(mReq.productname)) {
			productNameView.setText(String.format(Locale.getDefault(), "（%s）", mReq.productname));
		}

		// The product name is set just above, but the view is made INVISIBLE regardless, so the
		// name takes up space without showing.
		productNameView.setVisibility(View.INVISIBLE);
		mResultTv.setText("");
		mPrivilegePtbTv.setText("" + 0);
		// Listeners are attached last, so every view they reference is already bound.
		initListener();
	}

	/**
	 * Wires the pay button, the two coin checkboxes that exclude each other, their row containers,
	 * the voucher toggle and the expand arrow for the pay types.
	 */
	private void initListener() {
		payBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// validPay blocks only when a coin option is checked, money is still due and no
				// pay type is set. preparePayParam then writes the final paytype before pay sends
				// mReq.
				if (validPay()) {
					preparePayParam();
					pay(mReq);
					MLog.msg(4,"mReq :" + mReq);
				}
			}
		});

		// Calling setChecked(false) on the other box runs that box's listener synchronously,
		// including an intermediate computeResultPrice. The call at the end of this listener
		// produces the final state.
		privilegePtbCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton paramAnonymousCompoundButton, boolean paramAnonymousBoolean) {
				if (paramAnonymousBoolean) {
					platformCheckBox.setChecked(false);
					isSupportPtb = true;
					isPlatform = false;
					if (mLebiEntity != null && !TextUtils.isEmpty(mLebiEntity.amount)) {
						// The balance is truncated to whole units, so "12.8" becomes 12.
						mCurrentLebiValue = (int) Double.parseDouble(mLebiEntity.amount);
					} else {
						mCurrentLebiValue = 0;
					}
				} else {
					isSupportPtb = false;
					mCurrentLebiValue = 0;
				}
				computeResultPrice();
			}
		});

		// Tapping a row toggles its checkbox, which runs the same listener logic as a direct tap.
		platformRl.setOnClickListener(v -> platformCheckBox.setChecked(!platformCheckBox.isChecked()));

		privilegePlatformRl.setOnClickListener(v -> privilegePtbCheckBox.setChecked(!privilegePtbCheckBox.isChecked()));

		platformCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton paramAnonymousCompoundButton, boolean paramAnonymousBoolean) {
				if (paramAnonymousBoolean) {
					privilegePtbCheckBox.setChecked(false);
					isPlatform = true;
					isSupportPtb = false;
					// mPlatformEntity may not be loaded yet. The checkbox is also checked
					// programmatically in preparePlatform and handleLebi, before any user tap.
					mCurrentPlatformValue = mPlatformEntity != null ? Double.parseDouble(mPlatformEntity.amount) : 0;
				} else {
					isPlatform = false;
					mCurrentPlatformValue = 0;
				}

				computeResultPrice();
			}
		});

		// Each tap flips isOpenVoucher. showVoucher and hideVoucher also set the flag themselves,
		// because the voucher callback closes the list without going through this toggle.
		voucherOpenView.setOnClickListener(v -> {
			isOpenVoucher = !isOpenVoucher;
			if (isOpenVoucher) {
				showVoucher();
			} else {
				hideVoucher();
			}
		});

		// This is the collapsed state at start-up: the grid is clipped to payTypeDefaultHeight dp
		// until the arrow is tapped.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dp2px(mActivtiy, payTypeDefaultHeight));
		payTypeArrowView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, MResource.getIdByName(mActivtiy,"drawable","vellalio_ic_arrow_down"), 0);
		payTypeArrowView.setText("更多支付方式");
		payTypeRecyclerView.setLayoutParams(layoutParams);

		payTypeArrowView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LinearLayout.LayoutParams layoutParams;
				isOpen = !isOpen;
				if (isOpen) {
					layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					payTypeArrowView.setText("收起支付方式");
					payTypeArrowView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, MResource.getIdByName(v.getContext(),"drawable","vellalio_ic_arrow_up"), 0);
					// The scroll is posted so it runs after the layout pass that applies
					// WRAP_CONTENT; scrolling straight away would use the old, shorter height.
					scrollView.post(new Runnable() {
						@Override
						public void run() {
							scrollView.fullScroll(ScrollView.FOCUS_DOWN);
						}
					});
				} else {
					layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dp2px(mActivtiy, payTypeDefaultHeight));
					payTypeArrowView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0,MResource.getIdByName(v.getContext(),"drawable","vellalio_ic_arrow_down"), 0);
					payTypeArrowView.setText("更多支付方式");
				}

				payTypeRecyclerView.setLayoutParams(layoutParams);
			}
		});
	}

	/**
	 * 设置默认支付类型高度
	 */
	private void setPayTypeDefaultHeight() {
		// The collapsed height becomes 110 dp only when neither balance is positive; a null entity
		// counts as zero. For example, platform "0" and exclusive "0.5" (truncated to 0) qualify.
		// parseDouble throws on a null or non-numeric amount.
		if (mPlatformEntity == null || Double.parseDouble(mPlatformEntity.amount) == 0) {
			if (mLebiEntity == null || (int) Double.parseDouble(mLebiEntity.amount) == 0) {
				payTypeDefaultHeight = 110;
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dp2px(mActivtiy, payTypeDefaultHeight));
				payTypeArrowView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, MResource.getIdByName(mActivtiy, "drawable", "vellalio_ic_arrow_down"), 0);
				payTypeArrowView.setText("更多支付方式");
				payTypeRecyclerView.setLayoutParams(layoutParams);
			}
		}
	}

	/**
	 * 初始化优化卷
	 *
	 * @param listPayVoucher 代金卷列表
	 */
	private void setUpVoucher(List<PayVoucherItem> listPayVoucher) {
		// Transparent 10 dp gaps on every edge space out the voucher cards.
		GridLayoutDivider divider = new GridLayoutDivider.Builder()
				.setOrientation(LinearLayoutManager.VERTICAL)
				.drawTopEdgeDivider(true)
				.drawBottomEdgeDivider(true)
				.drawLREdgesDivider(true)
				.setDividerColor(Color.TRANSPARENT)
				.setSideDividerColor(Color.TRANSPARENT)
				.setDividerThickness(DisplayUtil.dp2px(mActivtiy, 10))
				.setSideDividerThickness(DisplayUtil.dp2px(mActivtiy, 10))
				.build();

		// The adapter gets the parsed order amount. Its callback either clears the selection
		// (isCancel) or selects the item; both paths refresh the list, close it and recompute the
		// price.
		payVoucherAdapter = new PayVoucherAdapter(listPayVoucher, Double.parseDouble(mReq.money), new PayVoucherAdapter.Callback() {
			@Override
			public void callback(PayVoucherItem item, int position, boolean isCancel) {
				if (isCancel) {
					voucherOpenView.setText(String.format(Locale.getDefault(), "有%s张可用", usableVoucherCount));
					voucherOpenView.setTextColor(Color.parseColor("#999999"));
					isVoucher = false;
					// 0 is the value this class uses for "no voucher" in the request, as in
					// getPayVoucher.
					mReq.couponMemberId = 0;
					voucherMoney = 0;
					payVoucherAdapter.setCheckedPosition(-1);
				} else {
					voucherOpenView.setText("-￥" + item.money);
					voucherOpenView.setTextColor(Color.parseColor("#F15847"));
					isVoucher = true;
					mReq.couponMemberId = item.id;
					voucherMoney = item.money;
					payVoucherAdapter.setCheckedPosition(position);
				}
				payVoucherAdapter.notifyDataSetChanged();

				hideVoucher();
				computeResultPrice();
			}
		});

		voucherRecyclerView.setAdapter(payVoucherAdapter);
		voucherRecyclerView.setLayoutManager(new LinearLayoutManager(mActivtiy));
		voucherRecyclerView.addItemDecoration(divider);
	}

	/**
	 * 打开代金卷列表
	 */
	private void showVoucher() {
		isOpenVoucher = true;

		// Without voucher data, only the arrow icon flips; the card replaces the pay section only
		// when vouchers exist.
		if (isVoucherData) {
			payTypeRecyclerView.setVisibility(View.GONE);
			payTypeArrowView.setVisibility(View.GONE);
			mResultTv.setVisibility(View.GONE);
			payBtn.setVisibility(View.GONE);
			divider.setVisibility(View.GONE);
			cardView.setVisibility(View.VISIBLE);
			// Nested scrolling is turned off while the card is open and turned back on in
			// hideVoucher.
			scrollView.setNestedScrollingEnabled(false);
		}
		voucherOpenView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, MResource.getIdByName(payBtn.getContext(),"drawable","vellalio_ic_arrow_up"), 0);
	}

	/**
	 * 关闭代金卷列表
	 */
	private void hideVoucher() {
		isOpenVoucher = false;
		// Pay types come back only if money is still due; when mDesultPrice is 0 they stay hidden.
		if (mDesultPrice != 0) {
			payTypeRecyclerView.setVisibility(View.VISIBLE);
			payTypeArrowView.setVisibility(View.VISIBLE);
		}
		mResultTv.setVisibility(View.VISIBLE);
		divider.setVisibility(View.VISIBLE);
		payBtn.setVisibility(View.VISIBLE);
		cardView.setVisibility(View.GONE);
		scrollView.setNestedScrollingEnabled(true);
		voucherOpenView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, MResource.getIdByName(payBtn.getContext(),"drawable","vellalio_ic_arrow_down"), 0);
	}

	/**
	 * 代金卷打开关闭对应的支付类型显示隐藏
	 */
	private void payTypeVisibility() {
		// Pay types show only while something is still due and the voucher list is closed.
		if (mDesultPrice != 0 && !isOpenVoucher) {
			payTypeRecyclerView.setVisibility(View.VISIBLE);
			payTypeArrowView.setVisibility(View.VISIBLE);
		} else {
			payTypeRecyclerView.setVisibility(View.GONE);
			payTypeArrowView.setVisibility(View.GONE);
		}
	}

	/**
	 * 支付前判断是否可行
	 *
	 * @return 是否可以支付
	 */
	private boolean validPay() {
		boolean result = true;

		//判断专属币
		if (isSupportPtb) {
			if (privilegePtbCheckBox.isChecked()) {
				//余额不足并且没有选择支付方式
				if (TextUtils.isEmpty(payType) && mDesultPrice > 0) {
					mActivityIBaseView.showToast("专属币不足，请选择支付方式");
					result = false;
				}
			}
		}

		//判断平台币
		if (isPlatform) {
			if (platformCheckBox.isChecked()) {
				//余额不足并且没有选择支付方式
				if (TextUtils.isEmpty(payType) && mDesultPrice > 0) {
					mActivityIBaseView.showToast("平台币不足，请选择支付方式");
					result = false;
				}
			}
		}

		return result;
	}

	/**
	 * 支付前参数准备
	 */
	private void preparePayParam() {
		//判断是代金卷抵扣
		if (mReq.paytype != null && mReq.paytype.equals("coupon")) {
			// computeResultPrice sets "coupon" only when the voucher covers the whole amount. No
			// coin amounts are then sent, and the paytype stays "coupon".
			mReq.ptb_amt = "0";
			mReq.coin_amt = "0";
			return;
		}

		//都不支持
		if (!isSupportPtb && !isPlatform) {
			// No coin in use: the selected third-party type goes out as it is.
			mReq.paytype = payType;
			mReq.ptb_amt = "0";
			mReq.coin_amt = "0";
		}

		//只支持专属币
		else if (isSupportPtb) {
			//全专属币支付
			if (mCurrentLebiValue > 0 && mDesultPrice == 0) {
				// For example, an order of 10 with exclusive balance 15 leaves mDesultPrice at 0,
				// so paytype becomes "ptb". If none of the three cases match, paytype keeps its
				// earlier value.
				mReq.paytype = "ptb";
			}
			//全第三方支付
			if (mCurrentLebiValue <= 0 && mDesultPrice > 0) {
				mReq.paytype = payType;
			}
			//专属币加第三方支付
			if (mCurrentLebiValue > 0 && mDesultPrice > 0) {
				// A combined payment is encoded as a prefix: payType "wx-wap" gives "mix-wx-wap".
				// Because pay() matches routes with contains, the prefixed type still reaches the
				// wx-wap branch.
				mReq.paytype = "mix-" + payType;
			}
		}
		//只支持平台币
		else {
			//全平台币支付
			if (mCurrentPlatformValue > 0 && mDesultPrice == 0) {
				mReq.paytype = "coinpay";
			}
			//全第三方支付
			if (mCurrentPlatformValue <= 0 && mDesultPrice > 0) {
				mReq.paytype = payType;
			}
			//平台币加第三方支付
			if (mCurrentPlatformValue > 0 && mDesultPrice > 0 ) {
				// The same prefix scheme applies for platform coin, giving "coin-" plus the
				// third-party type.
				mReq.paytype = "coin-" + payType;
			}
		}
	}

	/**
	 * 选择平台币或者选择专属币后重新计算结果
	 */
	private void computeResultPrice() {
		if (isVoucher) {
			// For example, money "10.0" with a voucher of 15 gives -5. The value is clamped to 0
			// below, and voucherMoney is capped at 10, so the text shows only the amount actually
			// covered.
			mDesultPrice = Double.parseDouble(mReq.money) - voucherMoney;

			if (mDesultPrice <= 0) {
				mDesultPrice = 0;
				// When the voucher covers everything, the method returns early, skipping the coin
				// and discount logic and the discountShow call at the end.
				mReq.paytype = "coupon";
				voucherMoney = Double.parseDouble(mReq.money);
				mResultTv.setText(String.format(Locale.getDefault(),"代金劵减¥%s%s", voucherMoney, mDesultPrice != 0 ? mDesultPrice == Double.parseDouble(mReq.money) ? "还需支付¥" + mDesultPrice : ",还需支付¥" + mDesultPrice : "" ));
				discountRl.setVisibility(View.GONE);
				discountView.setText("");
				discountMoneyView.setText("");
				payTypeVisibility();
				return;
			}else {
				// This clears a stale "coupon" or a paytype chosen in the adapter; preparePayParam
				// sets the final value just before paying.
				mReq.paytype = "";
			}
		}else {
			mReq.paytype = "";
			mDesultPrice = Double.parseDouble(mReq.money);
		}

		// No-coin branch: only the voucher and the discount reduce the amount due.
		if (!isSupportPtb && !isPlatform) {
			mReq.ptb_amt = "0";
			mReq.coin_amt = "0";
			//折扣的情况
			if (isDiscount()) {
				if (mDesultPrice > 0) {
					// The discount applies to what remains. With discount 0.8 and 50 due,
					// discountMoney = 50 - 50*0.8 = 10, and mDesultPrice becomes 40.
					discountMoney = OperationUtil.subtract(mDesultPrice, OperationUtil.multiply(mDesultPrice, getDiscount()));
					mDesultPrice = OperationUtil.subtract(mDesultPrice, discountMoney);
				}
			}

			if (!isVoucher) {
				mResultTv.setText(String.format(Locale.getDefault(), "%s%s", isDiscount() ? "折扣减¥" + discountMoney : "", mDesultPrice != 0 ? mDesultPrice != Double.parseDouble(mReq.money) && isDiscount() ? ",还需支付¥" + mDesultPrice : "还需支付¥" + mDesultPrice : ""));
			}else {
				mResultTv.setText(String.format(Locale.getDefault(), "代金劵减¥%s,%s%s", voucherMoney, isDiscount() ? "折扣减¥" + discountMoney : "",  mDesultPrice != 0 ? mDesultPrice != Double.parseDouble(mReq.money) && isDiscount() ? ",还需支付¥" + mDesultPrice : "还需支付¥" + mDesultPrice : ""));
			}
			//既支持专属币又支持平台币就显示的专属币支付
		} else if (isSupportPtb) {

			// Exclusive coin is deducted before the discount. For example, money 30, voucher 5,
			// balance 10 gives 15. A discount of 0.9 then gives discountMoney 1.5 and 13.5 due,
			// and ptb_amt becomes "10".
			double money = Double.parseDouble(mReq.money) - voucherMoney;
			mDesultPrice = money - mCurrentLebiValue;
			//折扣的情况
			if (isDiscount()) {
				if (mDesultPrice > 0) {
					discountMoney = OperationUtil.subtract(mDesultPrice, OperationUtil.multiply(mDesultPrice, getDiscount()));
					mDesultPrice = OperationUtil.subtract(mDesultPrice, discountMoney);
				}
			}

			//如果小于0
			if (mDesultPrice <= 0) {
				mDesultPrice = 0;
				// When the coins cover the order, ptb_amt is the voucher-reduced money rather than
				// the whole balance. For example, money 20 with balance 50 sends "20.0".
				mReq.ptb_amt = "" + money;
			}else {
				mReq.ptb_amt = mCurrentLebiValue + "";
			}

			// A zero balance always sends "0", whatever the branch above wrote.
			if (mCurrentLebiValue == 0) {
				mReq.ptb_amt = "0";
			}

			mReq.coin_amt = "0";

			if (isDiscount() && mDesultPrice > 0) {
				mResultTv.setText(String.format("%s%s%s%s", isVoucher ? "代金劵减¥" + voucherMoney + "," : "", mCurrentLebiValue == 0 ? "" : "专属币抵扣¥" + mReq.ptb_amt + ",", isDiscount() ? "折扣减¥" + discountMoney : "",  mDesultPrice != 0 ? mDesultPrice != Double.parseDouble(mReq.money) && isDiscount()? ",还需支付¥" + mDesultPrice : "还需支付¥" + mDesultPrice : ""));
			}else {
				mResultTv.setText(String.format("%s%s%s", isVoucher ? "代金劵减¥" + voucherMoney + "," : "", mCurrentLebiValue == 0 ? "" : "专属币抵扣¥" + mReq.ptb_amt,  mDesultPrice != 0 ? mDesultPrice != Double.parseDouble(mReq.money) && mCurrentLebiValue != 0 ? ",还需支付¥" + mDesultPrice : "还需支付¥" + mDesultPrice : ""));
			}

			payTypeVisibility();
			//支持平台币
		} else {
			// Platform coin is deducted after the discount. For example, money 100 with discount
			// 0.9 gives discountMoney 10 and money 90. A balance of 30 then leaves 60 due, and
			// coin_amt is "30.0".
			double money = Double.parseDouble(mReq.money) - voucherMoney;

			if (isDiscount()) {
				if (money > 0) {
					discountMoney = OperationUtil.subtract(money, OperationUtil.multiply(money, getDiscount()));
					money = OperationUtil.subtract(money, discountMoney);
				}
			}

			mDesultPrice = OperationUtil.subtract(money, mCurrentPlatformValue);

			//如果小于0
			if (mDesultPrice <= 0) {
				mDesultPrice = 0;
				// When the balance covers the rest, coin_amt is the discounted money, not the full
				// balance.
				mReq.coin_amt = "" + money;
			}else {
				mReq.coin_amt = "" + mCurrentPlatformValue;
			}

			if (mCurrentPlatformValue == 0) {
				mReq.coin_amt = "0";
			}

			mReq.ptb_amt = "0";
			mResultTv.setText(String.format("%s%s%s%s", isVoucher ? "代金劵减¥" + voucherMoney + "," : "", isDiscount() ? "折扣减¥" + discountMoney + "," : "", mCurrentPlatformValue == 0 ? "" : "平台币抵扣¥" + mReq.coin_amt, mDesultPrice != 0 ? mDesultPrice != Double.parseDouble(mReq.money) && mCurrentPlatformValue != 0 ? ",还需支付¥" + mDesultPrice : "还需支付¥" + mDesultPrice : ""));

			payTypeVisibility();
		}

		// The no-coin branch does not call payTypeVisibility itself, so this call covers it.
		payTypeVisibility();

		// discountShow is reached on every path except the early return for a fully covered
		// voucher.
		discountShow();
	}

	/**
	 * 折扣的显示
	 */
	private void discountShow() {
		// The row shows when there is a positive discount and money is still due, or when platform
		// coin is selected even with nothing due. Both of these branches read
		// mPlatformEntity.discountStr, so platform-coin data must already be loaded.
		if (discountMoney > 0 && mDesultPrice > 0) {
			discountRl.setVisibility(View.VISIBLE);
			discountView.setText(mPlatformEntity.discountStr + "：");
			discountMoneyView.setText("-￥"+discountMoney);
		} else if (discountMoney > 0 && isPlatform){
			discountRl.setVisibility(View.VISIBLE);
			discountView.setText(mPlatformEntity.discountStr + "：");
			discountMoneyView.setText("-￥"+discountMoney);
		}else {
			discountRl.setVisibility(View.GONE);
			discountView.setText("");
			discountMoneyView.setText("");
		}
	}

	/**
	 * 折扣的计算
	 */
	private double getDiscount() {
		// The value defaults to 1.0, meaning no discount, when parsing fails. That includes a null
		// mPlatformEntity or a null discount, whose NullPointerException is caught here.
		double discount = 1.0;
		try {
			discount = Double.parseDouble(mPlatformEntity.discount);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return  discount;
	}

	/**
	 * 是否打折
	 */
	private boolean isDiscount() {
		// The value is a multiplier on the remaining amount, so "0.85" means paying 85%; 1 or more
		// counts as no discount.
		return getDiscount() < 1;
	}

	public void registerPayCallPay() {
		mPayReceiver = new PayReceiver();
		// The receiver is registered as not exported, so other apps cannot deliver this action to
		// it. Each outcome reports to the listener, hides the loading view and finishes the
		// Activity.
		mActivtiy.registerReceiver(mPayReceiver, new IntentFilter("aoy.wx.BroadcastRecevier"),
				Context.RECEIVER_NOT_EXPORTED);
		mPayReceiver.setOnPayInfoListener(new PayReceiver.onPayInfoListener() {
			public void onSuccess(Context paramAnonymousContext) {
				if (mOnPayResultListener != null) {
					// Success carries the orderId from the most recent pay response. Failure uses
					// code -999 and cancel uses -1, unlike 0 for the close button and 1000 for a
					// failed pay request.
					mOnPayResultListener.onSuccess(1, orderId);
				}
				mActivityIBaseView.hideLoading();
				mActivtiy.finish();
			}

			public void onError(String msg) {
				if (mOnPayResultListener != null) {
					mOnPayResultListener.onError(-999, "用户充值失败");
				}
				mActivityIBaseView.hideLoading();
				mActivtiy.finish();
			}

			public void onCancel() {
				if (mOnPayResultListener != null) {
					mOnPayResultListener.onError(-1, "用户取消充值!");
				}
				mActivityIBaseView.hideLoading();
				mActivtiy.finish();
			}
		});
	}

	/**
	 * 获取支付信息
	 *
	 * @param roleId  角色id
	 * @param serverId 服务器id
	 */
	private void getPayInfo(String roleId, String serverId) {

		// Loading stays visible until one of the callbacks runs; on failure the message is shown
		// and the screen closes.
		mActivityIBaseView.showLoading();
		ReqPayInfo reqPayInfo = new ReqPayInfo();
		reqPayInfo.token = UserManager.getInstance().getToken(mActivtiy);
		reqPayInfo.money = String.valueOf(mReq.money);
		reqPayInfo.roleId = roleId;
		reqPayInfo.serveId = serverId;
		if (TextUtils.isEmpty(HumeSDK.getChannel(mActivtiy))) {
			reqPayInfo.channel_id = DeviceManager.agentid;
		} else {
			reqPayInfo.channel_id = Integer.parseInt(HumeSDK.getChannel(mActivtiy));
		}

		// The request runs on the io scheduler and results arrive on the main thread, which the
		// view updates in preparePayType need.
		ServiceApi2.getInstance().getPayInfo(reqPayInfo).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new DefaultObserver<BaseResponse<PayInfoBean>>() {
					public void onSuccess(BaseResponse<PayInfoBean> response) {
						//恢复状态
						mActivityIBaseView.hideLoading();
						PayInfoBean data = response.data;
						preparePayType(data.payTypeList, data);
					}

					public void onFail(String msg) {
						mActivityIBaseView.showToast(msg);
						mActivityIBaseView.hideLoading();
						mActivityIBaseView.close();
					}
				});
	}

	private void getPayVoucher(List<PayVoucherItem> listPayVoucher) {
		// The voucher row is shown even for a null or empty list; only isVoucherData records
		// whether there is anything to open.
		voucherRl.setVisibility(View.VISIBLE);
		if (listPayVoucher != null && listPayVoucher.size() > 0) {
			for (int i = 0; i < listPayVoucher.size(); i++) {
				// For example, an order of 30 with vouchers needing minMoney 20 and 50 counts 1
				// usable voucher.
				if (Double.parseDouble(mReq.money) >= listPayVoucher.get(i).minMoney) {
					usableVoucherCount += 1;
				}
			}

			setUpVoucher(listPayVoucher);

			// Only the first voucher is considered for preselection. If it needs 50 on an order of
			// 30, nothing is preselected, even if a later voucher would qualify.
			PayVoucherItem payVoucherItem = listPayVoucher.get(0);

			if (Double.parseDouble(mReq.money) >= payVoucherItem.minMoney) {
				//使用最上面的代金卷
				voucherOpenView.setText("-￥" + listPayVoucher.get(0).money);
				voucherOpenView.setTextColor(Color.parseColor("#F15847"));
				mReq.couponMemberId = payVoucherItem.id;
				voucherMoney = payVoucherItem.money;

				isVoucher = true;
			} else {
				voucherOpenView.setText("暂无可用");
				voucherOpenView.setTextColor(Color.parseColor("#999999"));
				mReq.couponMemberId = 0;
				voucherMoney = 0;

				isVoucher = false;
			}
			isVoucherData = true;
		} else {
			isVoucherData = false;
		}
	}

	public static boolean isEmulator(Context context) {
		return false;
	}

	private void preparePayType(List<PayTypeEntity> paytypes, PayInfoBean data) {

		ArrayList<PayTypeEntity> temp = new ArrayList<>();

		if (isEmulator(mActivtiy)) {
			for (Iterator<PayTypeEntity> iterator = paytypes.iterator(); iterator.hasNext();){

				PayTypeEntity currentEntity = iterator.next();
				if (currentEntity.payType.contains("zfbsmzf")){
					iterator.remove();
				} else if (currentEntity.payType.contains("wxsmzf")){
					iterator.remove();
				}
			}
		}


		// Coin entries never reach the grid: "ptb" goes to handleLebi, "coinpay" goes to
		// platformCoin, and every other entry is collected in temp.
		for (int i = 0; i < paytypes.size(); i++) {

			PayTypeEntity currentEntity = paytypes.get(i);

			if ("ptb".equals(currentEntity.payType) || "coinpay".equals(currentEntity.payType)) {

				if ("ptb".equals(currentEntity.payType)) {
					handleLebi(data.lebiEntity);
				} else {
					platformCoin(data.platformEntity);
				}
			} else {
				temp.add(paytypes.get(i));
			}
		}


		// Vouchers are set up after the coin handlers, so the final computeResultPrice below sees
		// both the coin state and the default voucher.
		getPayVoucher(data.payVoucherEntity);

		//第三方加本地支付
		setupPayTypeData(temp);
		//计算
		computeResultPrice();

	}

	/**
	 * 处理专属币
	 *
	 * @param lebiEntity 专属币
	 */
	private void handleLebi(LebiEntity lebiEntity) {
		// Fractional balances are truncated here, as elsewhere.
		mLebiEntity = lebiEntity;
		// A positive whole balance preselects exclusive coin. Otherwise the row is hidden and
		// platform coin is checked instead. mLebiEntity is assigned first because the checkbox
		// listeners fired here read it.
		if ((int) Double.parseDouble(lebiEntity.amount) > 0) {
			privilegePlatformRl.setVisibility(View.VISIBLE);
			platformCheckBox.setChecked(false);
			privilegePtbCheckBox.setChecked(true);
		} else {
			privilegePlatformRl.setVisibility(View.GONE);
			platformCheckBox.setChecked(true);
			privilegePtbCheckBox.setChecked(false);
			setPayTypeDefaultHeight();
		}

		// prepareLebi may still uncheck and disable the box when the status is 0 or the entity is
		// null.
		prepareLebi();
		computeResultPrice();
	}

	/**
	 * 处理平台币
	 *
	 * @param platformEntity 平台币
	 */
	private void platformCoin(PlatformEntity platformEntity) {
		mPlatformEntity = platformEntity;

		// The Handler binds to this thread's Looper, the main thread here, and the post runs after
		// the whole preparePayType pass. Its checkbox choice therefore overrides preparePlatform
		// and any exclusive-coin preselection made by handleLebi.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (Double.parseDouble(mPlatformEntity.amount) > 0) {
					platformRl.setVisibility(View.VISIBLE);
					platformCheckBox.setChecked(true);
					privilegePtbCheckBox.setChecked(false);
				} else {
					platformRl.setVisibility(View.GONE);
					platformCheckBox.setChecked(false);
					privilegePtbCheckBox.setChecked(true);
					setPayTypeDefaultHeight();
				}
			}
		}, 5);

		preparePlatform();
		computeResultPrice();
	}

	/**
	 * 计算平台币
	 */
	private void preparePlatform() {
		// result keeps the previous value and is shown only when no amount is available.
		String result = mCurrentPlatformValue + "";
		if (mPlatformEntity != null && !TextUtils.isEmpty(mPlatformEntity.amount)) {
			mPlatformTv.setText(Double.parseDouble(mPlatformEntity.amount) + "");
			mCurrentPlatformValue = Double.parseDouble(mPlatformEntity.amount);
		} else {
			mPlatformTv.setText(result);
			mCurrentPlatformValue = 0;
		}

		// Platform coin ends up checked unconditionally, which fires its listener and a recompute;
		// the delayed post in platformCoin may reverse this.
		platformCheckBox.setChecked(true);
		privilegePtbCheckBox.setChecked(false);
	}

	/**
	 * 计算专属币币
	 */
	private void prepareLebi() {
		String result = mCurrentLebiValue + "";

		if (mLebiEntity != null && !TextUtils.isEmpty(mLebiEntity.amount)) {
			mPrivilegePtbTv.setText((int) Double.parseDouble(mLebiEntity.amount) + "");
			mCurrentLebiValue = (int) Double.parseDouble(mLebiEntity.amount);
		} else {
			mPrivilegePtbTv.setText(result);
			mCurrentLebiValue = 0;
		}

		if (mLebiEntity != null) {
			// Status 0 shows a toast, then unchecks and disables the box; a null entity disables
			// it too, with no toast.
			if (mLebiEntity.status == 0) {
				mActivityIBaseView.showToast("专属币被冻结，请联系客服");
				privilegePtbCheckBox.setChecked(false);
				privilegePtbCheckBox.setEnabled(false);
			}
		}else {
			privilegePtbCheckBox.setChecked(false);
			privilegePtbCheckBox.setEnabled(false);

		}
	}

	public void pay(ReqPay reqPay) {
		MLog.msg(4,"reqPay :" + reqPay);
		// finish() only schedules the Activity's teardown, so the code after it and the response
		// callbacks still run against mActivtiy.
		mActivtiy.finish();
		final String paytype = reqPay.paytype;
		MLog.msg(4,"paytype :" + paytype);
		//开始加载
		mActivityIBaseView.showLoading();
		// The chosen paytype is recorded with AppLogManager before the request is sent.
		AppLogManager.getInstance().setPayType(paytype);
		ServiceApi2.getInstance().pay(reqPay).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new DefaultObserver<BaseResponse<PayEntity>>() {
					public void onSuccess(BaseResponse<PayEntity> response) {
						PayEntity result = response.data;
						// Stored so that the broadcast receiver's success path can report the same
						// order.
						orderId = result.orderId;
						//恢复状态
						mActivityIBaseView.hideLoading();
						// A payStatus of 1 reports success and finishes the screen, but the
						// routing below still runs on the paytype.
						onRequestPaySucc(result);
						// Routes are tested by substring in this order, and the first match wins.
						// A paytype that matches none, such as "ptb", "coinpay" or "coupon",
						// launches nothing here.
						if (reqPay.paytype.contains("old-zfb-wap")) {
							MLog.msg(4,"支付宝支付result :" + result);

							if (!FileUitl.isAliPayInstalled(mActivtiy)) {
								mActivityIBaseView.showToast("支付宝未安装,请安装后再进行支付");
								mActivtiy.finish();
							} else {
								startAliH5pay(result.alipayParam.mwebUrl, PAY.ALIPAY.visibleName, result.alipayParam
										.referer, result.orderId);
								MLog.msg(4,"result :" + result);
							}

						}
						else if (reqPay.paytype.contains("wx-wap")) {
							startWxpayH5(result.wxpayh5.mwebUrl, PAY.WXPAY.visibleName, result.wxpayh5.referer,
									result.orderId);
						}

						else if (reqPay.paytype.contains("mxwxxcx")) {
							startWxpayH5(result.mxwxxcx.mwebUrl, PAY.WXPAY.visibleName, result.mxwxxcx.referer,
									result.orderId);
						}

						else if (reqPay.paytype.contains(PAY.ZFBSM.name)) {
							MLog.msg(4,"支付宝扫码支付result :" + result);

							// The WebView is created off-screen with JavaScript on and loads the
							// returned HTML; it is never attached to a layout.
							WebView mWebView = new WebView(mActivtiy);
							mWebView.getSettings().setJavaScriptEnabled(true);
							mWebView.loadDataWithBaseURL("about:blank", result.smParam.mwebUrl, "text/html", "UTF-8",
									null);

						}

						else if (reqPay.paytype.contains("xzzfsmf")) {

							MLog.msg(4,"新支付宝扫码支付result :" + result);

							// This branch and those below open the returned URL with ACTION_VIEW;
							// startActivity throws ActivityNotFoundException when nothing on the
							// device handles it.
							Intent intent = new Intent();
							Uri uri = Uri.parse(result.xzzfsmfParam.mwebUrl);
							intent.setAction(Intent.ACTION_VIEW);
							intent.setData(uri);
							mActivtiy.startActivity(intent);
						}

						else if (reqPay.paytype.contains("ybzfbh5")) {
							MLog.msg(4,"ybzfbh5支付result :" + result);
							if (!FileUitl.isAliPayInstalled(mActivtiy)) {
								mActivityIBaseView.showToast("支付宝未安装,请安装后再进行支付");
								mActivtiy.finish();
							} else {

								Intent intent = new Intent();
								// The returned URL is appended as the qrcode query parameter of a
								// fixed alipays scheme URI.
								Uri uri = Uri.parse(
										"alipays://platformapi/startapp?saId=10000007&clientVersion=3.7.0.0718&qrcode=" +
												result.ybzfbh5Param.mwebUrl);
								intent.setAction(Intent.ACTION_VIEW);
								intent.setData(uri);
								mActivtiy.startActivity(intent);
							}
						}

						else if (reqPay.paytype.contains("ybwxxcx")) {
							MLog.msg(4,"ybwxxcx支付result :" + result);

							Intent intent = new Intent();
							Uri uri = Uri.parse(result.ybwxxcxParam.mwebUrl);
							intent.setAction(Intent.ACTION_VIEW);
							intent.setData(uri);
							mActivtiy.startActivity(intent);

						}

						else if (reqPay.paytype.contains("ybzfbsm")) {


							MLog.msg(4,"ybzfbsm支付宝扫码支付result :" + result);

							Intent intent = new Intent();
							Uri uri = Uri.parse(result.ybzfbsmParam.mwebUrl);
							intent.setAction(Intent.ACTION_VIEW);
							intent.setData(uri);
							mActivtiy.startActivity(intent);

						}
						else if (reqPay.paytype.contains(PAY.WXSM.name)) {
							MLog.msg(4,"微信扫码支付result.wxsmParam.mwebUrl :" + result.wxsmParam.mwebUrl);

							Intent intent = new Intent();
							Uri uri = Uri.parse(result.wxsmParam.mwebUrl);
							intent.setAction(Intent.ACTION_VIEW);
							intent.setData(uri);
							mActivtiy.startActivity(intent);
						}
						else if (reqPay.paytype.contains(PAY.KDSM.name)) {
							MLog.msg(4,
									"微信扫码支付result.wxsmParam.mwebUrl :" + result.kdsmParam
											.mwebUrl);

							Intent intent = new Intent();
							Uri uri = Uri.parse(result.kdsmParam.mwebUrl);
							intent.setAction(Intent.ACTION_VIEW);
							intent.setData(uri);
							mActivtiy.startActivity(intent);
						}
						else if (reqPay.paytype.contains(PAY.KDWXPAY_H5.name)) {
							MLog.msg(4,
									"微信扫码支付result.wxsmParam.mwebUrl :" + result.kdsmParam
											.mwebUrl);

							Intent intent = new Intent();
							Uri uri = Uri.parse(result.kdsmParam.mwebUrl);
							intent.setAction(Intent.ACTION_VIEW);
							intent.setData(uri);
							mActivtiy.startActivity(intent);
						}
						else if (reqPay.paytype.contains(PAY.XZZFB.name)) {
							MLog.msg(4,
									"现金支付宝支付result.xjZFParam.mwebUrl :" +
											result.xjZFParam.mwebUrl);

							Intent intent = new Intent();
							Uri uri = Uri.parse(result.xjZFParam.mwebUrl);
							intent.setAction(Intent.ACTION_VIEW);
							intent.setData(uri);
							mActivtiy.startActivity(intent);
						}

						else if (reqPay.paytype.contains(PAY.KDH5.name)) {
							MLog.msg(4,"酷点H5-支付result.xdh5Param.mwebUrl :" + result.xdh5Param.mwebUrl);

							Intent intent = new Intent();
							Uri uri = Uri.parse(result.xdh5Param.mwebUrl);
							intent.setAction(Intent.ACTION_VIEW);
							intent.setData(uri);
							mActivtiy.startActivity(intent);
						}

					}

					// Failure reports code 1000 with the server message but does not finish the
					// Activity here.
					public void onFail(String msg) {
						mActivityIBaseView.showToast(msg);
						mActivityIBaseView.hideLoading();
						if (mOnPayResultListener != null) {
							mOnPayResultListener.onError(1000, msg);
						}
					}
				});
	}

	public void onRequestPaySucc(PayEntity result) {
		// Only payStatus 1 counts as immediate success; any other status leaves the outcome to the
		// launched route or the broadcast receiver.
		if (result.payStatus == 1) {
			if (mOnPayResultListener != null) {
				mOnPayResultListener.onSuccess(1, orderId);
			}
			mActivityIBaseView.showToast("充值成功");
			mActivtiy.finish();
		}
	}

	public void startIPayNow(ReqPay reqPay, final String ipay) {
		// GetMessage returns its first argument from the background step and logs it on the main
		// thread.
		GetMessage gm = new GetMessage();
		gm.execute(new String[]{ipay});
	}

	public void startWxpayH5(String mwebUrl, String visibleName, String referer, String mOrderId) {
		// Both H5 starters open the same web pay Activity with the first argument true, then
		// finish this screen.
		ViewManager.startH5PayWebActivity(true, mwebUrl, visibleName, mActivtiy, referer, mOrderId);
		mActivtiy.finish();
	}

	public void startAliH5pay(String mwebUrl, String visibleName, String referer, String mOrderId) {
		ViewManager.startH5PayWebActivity(true, mwebUrl, visibleName, mActivtiy, referer, mOrderId);
		mActivtiy.finish();
	}

	private void setupPayTypeData(ArrayList<PayTypeEntity> list) {

		for (PayTypeEntity entity : list) {
		}
		// list.get(0) requires at least one non-coin pay type; an empty list throws
		// IndexOutOfBoundsException.
		payType = list.get(0).payType;
		initPayTypeRecyclerView(list);
	}

	private void initPayTypeRecyclerView(List<PayTypeEntity> list) {
		GridLayoutDivider divider = new GridLayoutDivider.Builder()
				.setOrientation(LinearLayoutManager.VERTICAL)
				.drawTopEdgeDivider(true)
				.drawBottomEdgeDivider(true)
				.drawLREdgesDivider(true)
				.setDividerColor(Color.TRANSPARENT)
				.setSideDividerColor(Color.TRANSPARENT)
				.setDividerThickness(DisplayUtil.dp2px(mActivtiy, 12))
				.setSideDividerThickness(DisplayUtil.dp2px(mActivtiy, 12))
				.build();

		// A selection sets both payType and mReq.paytype. computeResultPrice later clears
		// mReq.paytype, and preparePayParam rebuilds it from payType.
		PayTypeAdapter payTypeAdapter = new PayTypeAdapter(list, new PayTypeAdapter.Callback() {
			@Override
			public void callback(PayTypeEntity item) {
				payType = item.payType;
				mReq.paytype = item.payType;
			}
		});

		// Pay types are laid out in two columns, which the collapsed height clips until the grid
		// is expanded.
		GridLayoutManager layoutManager = new GridLayoutManager(mActivtiy, 2);

		payTypeRecyclerView.setAdapter(payTypeAdapter);
		payTypeRecyclerView.setLayoutManager(layoutManager);
		payTypeRecyclerView.addItemDecoration(divider);
	}

	/**
	 * pay() matches the name of ZFBSM, WXSM, KDSM, KDWXPAY_H5, XZZFB and KDH5 against the paytype
	 * with contains, and passes visibleName of WXPAY and ALIPAY to the H5 web page.
	 */
	public enum PAY {

		WXPAY("wx", 0, false, "vellalio_image_wxpay", "微信支付"),

		ALIPAY("zfb", 0, false, "vellalio_image_alipay", "支付宝"),

		ZFBSM("zfbsmzf", 0, false, "vellalio_image_zfbsm", "支付宝扫码支付"),

		WXSM("wxsmzf", 0, false, "vellalio_image_wxsmzf", "微信扫码支付"),

		XZZFB("xzzfbzf", 0, false, "vellalio_image_alipay_xianjin", "支付宝现金支付"),

		KDH5("kdh5", 0, false, "vellalio_image_ku_dian", "酷点H5"),

		KDSM("kdsm", 0, false, "vellalio_image_wxsmzf", "微信支付"),

		KDWXPAY_H5("wxpay-h5", 0, false, "vellalio_image_wxpay", "微信H5支付");


		/**
		 * These are the Intent extra keys read in onPCreate and initView. The caller must put the
		 * money as a double, because getDoubleExtra returns its default for any other type.
		 */
		public static final String TAG_CHARGE_MONEY = "charge_money";
		public static final String TAG_CHARGE_ROLEID = "charge_roleid";
		public static final String TAG_CHARGE_ROLENAME = "charge_rolename";
		public static final String TAG_CHARGE_ROLELEVEL = "charge_rolelevel";
		public static final String TAG_CHARGE_PRODUCTNAME = "charge_productname";
		public static final String TAG_CHARGE_SERVERID = "charge_serverid";
		public static final String TAG_CHARGE_SERVERNAME = "charge_servername";
		public static final String TAG_CHARGE_ATTACH = "charge_attach";
		public String name;
		/**
		 * The public fields on the constants can be changed, and any change is shared by every
		 * user of that constant.
		 */
		public double amount;
		public boolean isCheck;
		public String iconName;
		public String visibleName;
		public String msg;

		PAY(String payName, double defaultValue, boolean isCheck, String iconName, String visibleName) {
			this.name = payName;
			this.amount = defaultValue;
			this.isCheck = isCheck;
			this.iconName = iconName;
			this.visibleName = visibleName;
		}
	}

	/**
	 * Does no real background work: doInBackground returns its first argument unchanged, and
	 * onPostExecute logs it.
	 */
	private class GetMessage extends AsyncTask<String, Integer, String> {
		protected String doInBackground(String... params) {
			String preSignStr = params[0];
			return preSignStr;
		}

		protected void onPostExecute(String requestMessage) {
			MgLog.msg(requestMessage);
		}
	}
}
