/*
 * Shows an order-confirmation screen inside the SDK's floating container. It takes a PayInfo from
 * the arguments, lists the payment methods that PayTypeChecker enables, and asks OrderPresenter3
 * to price the order; the presenter answers through showOrderResult, which fills in the amount,
 * discount and rate rows. Choosing a voucher (request 9) or a different method re-runs the pricing
 * request through trackPayment. Pressing pay hands off to PayLauncher and sets the paying flag.
 * Results for requests 7 and 8 then end the flow by calling CallbackDispatcher and clearing the
 * container.
 */
package com.ixtero.sdk.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtero.framework.base.BaseRecyclerAdapter;
import com.ixtero.framework.utils.FlavorsUtil;
import com.ixtero.sdk.adapter.TabAdapter;
import com.ixtero.sdk.api.PayInfo;
import com.ixtero.sdk.bean.ResponseInfo;
import com.ixtero.sdk.callback.ResultCallback;
import com.ixtero.sdk.common.DeviceInfo;
import com.ixtero.sdk.common.DrawableUtil;
import com.ixtero.sdk.common.ResourceIds;
import com.ixtero.sdk.common.entity.BrandInfo;
import com.ixtero.sdk.common.entity.SdkGlobalConfigInfo;
import com.ixtero.sdk.common.entity.VoucherInfo;
import com.ixtero.sdk.config.ConfigManager;
import com.ixtero.sdk.core.CallbackDispatcher;
import com.ixtero.sdk.core.ConfigStore;
import com.ixtero.sdk.drawable.RoundGradientDrawable;
import com.ixtero.sdk.drawable.TwoColorGradientDrawable;
import com.ixtero.sdk.pay.PayLauncher;
import com.ixtero.sdk.pay.PayTypeChecker;
import com.ixtero.sdk.reward.OrderPresenter3;
import com.ixtero.sdk.session.UserSession;
import com.ixtero.sdk.ui2.ViewStateFragment;
import com.ixtero.sdk.watermark.WatermarkDrawable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Works as both the click listener for the pay and voucher views and the presenter's OrderView.
 * All views are looked up in bindViews, so every view field stays null when onViewCreated bails
 * out because there is no PayInfo.
 */
public class PayFragment extends ViewStateFragment<OrderPresenter3>
    implements View.OnClickListener, OrderPresenter3.OrderView {

  /**
   * Clicks are told apart by reference in onClick, so this field and voucherText must keep the
   * exact views that got this listener.
   */
  public TextView payButton;
  public TextView amountText;
  public TextView priceText;
  public TextView productNameText;
  public TextView voucherText;
  public TextView discountText;
  public TextView couponText;
  public TextView extraDiscountText;
  public TextView rateText;
  public View rateRow;
  public View discountRow;
  public LinearLayout detailLayout;
  public View priceBox;
  public RecyclerView payList;
  public TabAdapter payAdapter;
  /**
   * Read from the "payInfo" argument. showOrderResult overwrites its discount money, and startPay
   * writes the chosen coupon into it before launching.
   */
  public PayInfo payInfo;
  /**
   * Null means no voucher is chosen. startPay then sends an empty coupon string, while
   * trackPayment sends null.
   */
  public VoucherInfo voucher;
  /**
   * Holds the boolean returned by PayLauncher.startPay and goes back to false on any fragment
   * result. While it is true, back and close only show a toast.
   */
  public boolean paying;
  /**
   * When true, a user-id watermark is applied to the root view and the price box is drawn at 0.9
   * alpha.
   */
  public boolean watermarkEnabled = true;

  /**
   * The bundle must hold a Parcelable under "payInfo"; without it the fragment closes its
   * container as soon as its view is created.
   */
  public static PayFragment newInstance(Bundle extras) {
    PayFragment fragment = new PayFragment();
    fragment.setArguments(extras);
    return fragment;
  }

  @Override public OrderPresenter3 createPresenter() {
    return new OrderPresenter3(this);
  }

  @Override public int getLayoutResId() {
    return ResourceIds.LayoutRes.payLayout;
  }

  /**
   * Always returns true, so back never falls through. When not paying, it reports a cancel and
   * then clears the whole float container.
   */
  @Override public boolean onBackPressed() {
    if (paying) {
      showToastRes(ResourceIds.StringRes.payingTip);
    } else {
      CallbackDispatcher.notifyPayCancel();
      getContainerSupport().getFloatContainer().clear();
    }
    return true;
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Missing arguments and a missing "payInfo" entry both end on the same early exit below.
    if (getArguments() != null) {
      payInfo = getArguments().getParcelable("payInfo");
    } else {
      payInfo = null;
    }
    // Returning here skips bindViews and setupPayList, so no later code runs against the unbound
    // view fields.
    if (payInfo == null) {
      getContainerSupport().getFloatContainer().clear();
      return;
    }
    bindViews(view);
    if (watermarkEnabled) {
      applyWatermark(view);
    }
    // The close button is optional in the layout. While paying it only shows a toast; otherwise it
    // does the same cancel-and-clear as back.
    View closeView = view.findViewById(ResourceIds.IdRes.closeButton);
    if (closeView != null) {
      closeView.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          if (paying) {
            closeWithResult(PayFragment.this, ResourceIds.StringRes.payingTip);
          } else {
            CallbackDispatcher.notifyPayCancel();
            getContainerSupport().getFloatContainer().clear();
          }
        }
      });
    }
    // The list must exist before trackPayment runs, because trackPayment reads the selected method
    // from payAdapter and does nothing when none is selected.
    setupPayList();
    trackPayment();
  }

  public final void bindViews(View view) {
    setTitleRes(ResourceIds.StringRes.payTitle);
    payButton = (TextView) view.findViewById(ResourceIds.IdRes.payButton);
    amountText = (TextView) view.findViewById(ResourceIds.IdRes.amountText);
    detailLayout = (LinearLayout) view.findViewById(ResourceIds.IdRes.detailLayout);
    priceBox = view.findViewById(ResourceIds.IdRes.priceBox);
    priceText = (TextView) view.findViewById(ResourceIds.IdRes.priceText);
    productNameText = (TextView) view.findViewById(ResourceIds.IdRes.productNameText);
    voucherText = (TextView) view.findViewById(ResourceIds.IdRes.voucherText);
    discountText = (TextView) view.findViewById(ResourceIds.IdRes.discountText);
    couponText = (TextView) view.findViewById(ResourceIds.IdRes.couponText);
    extraDiscountText = (TextView) view.findViewById(ResourceIds.IdRes.extraDiscountText);
    rateText = (TextView) view.findViewById(ResourceIds.IdRes.rateText);
    rateRow = view.findViewById(ResourceIds.IdRes.rateRow);
    discountRow = view.findViewById(ResourceIds.IdRes.discountRow);
    payList = (RecyclerView) view.findViewById(ResourceIds.IdRes.payList);
    // Both the price box and the pay button get a rounded rectangle with a 10dp corner radius,
    // built in code instead of in the layout.
    GradientDrawable priceBackground = DrawableUtil.createRoundRect(
        getResources().getColor(ResourceIds.ColorRes.priceBoxBackground), DeviceInfo.dpToPx(10.0F));
    priceBox.setBackground(priceBackground);
    // The divider only adds spacing: its 10dp height sets the gap between detailLayout's children
    // wherever the layout shows dividers.
    GradientDrawable dividerDrawable = new GradientDrawable();
    dividerDrawable.setColor(Color.parseColor("#00000000"));
    dividerDrawable.setSize(-1, DeviceInfo.dpToPx(10.0F));
    detailLayout.setDividerDrawable(dividerDrawable);
    if (watermarkEnabled) {
      priceBox.setAlpha(0.9F);
    }
    payButton.setBackground(
        DrawableUtil.createRoundRect(getResources().getColor(ResourceIds.ColorRes.payButtonBackground),
            DeviceInfo.dpToPx(10.0F)));
    // Falls back to a fixed product label when the PayInfo has no product name.
    productNameText.setText(
        payInfo != null && payInfo.getProductName() != null ? payInfo.getProductName() : "游戏充值");
    // Money is divided by 100 for display. Division by 100 always ends, so the exact divide cannot
    // throw. For example, 650 gives 6.5, and 1000 gives 10 because toPlainString prints 1E+1 as
    // "10".
    String priceYuan = new BigDecimal(payInfo.getMoney()).divide(new BigDecimal("100"))
        .stripTrailingZeros()
        .toPlainString();
    priceText.setText(String.format("¥%s元", priceYuan));
    payButton.setOnClickListener(this);
    voucherText.setOnClickListener(this);
    showPromoBanner(view.getContext());
  }

  /**
   * The watermark text includes the current user id. View.setForeground is used only from API 23
   * on; older versions put the drawable in the background instead, which replaces any background
   * the root had.
   */
  public final void applyWatermark(View view) {
    WatermarkDrawable drawable = new WatermarkDrawable(String.format("禁止泄漏-%s", UserSession.getUserId())).withTextColor(
        getResources().getColor(ResourceIds.ColorRes.watermarkText)).withTextSize(13);
    // Below API 23 the watermark sits behind the content rather than over it.
    if (Build.VERSION.SDK_INT >= 23) {
      view.setForeground(drawable);
    } else {
      view.setBackground(drawable);
    }
  }

  /**
   * Rows are added in a fixed order, each only when its PayTypeChecker check passes, so the list
   * can be empty. Each row is a ResponseInfo whose success flag marks the selected method.
   */
  public final void setupPayList() {
    payList.setHasFixedSize(false);
    if (Build.VERSION.SDK_INT >= 21) {
      // Nested scrolling is turned off from API 21 so the list scrolls with its parent rather than
      // on its own.
      payList.setNestedScrollingEnabled(false);
    }
    payList.setLayoutManager(new LinearLayoutManager(getActivity()));
    payAdapter = new TabAdapter();
    // The click is ignored once the fragment is no longer alive, so a late tap cannot change the
    // selection or send a pricing request.
    payAdapter.setItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<ResponseInfo>() {
      @Override public void onItemClicked(int position, ResponseInfo data) {
        if (!isFragmentReady(PayFragment.this)) {
          return;
        }
        PayFragment.dispatchItemClick(PayFragment.this, getPayAdapter(PayFragment.this), position,
            data);
      }
    });
    List<ResponseInfo> items = new ArrayList<>();
    // Only this first row is built with success(true), so it starts selected when its group is
    // enabled; otherwise nothing is selected until the user taps a row.
    if (PayTypeChecker.isGroupFourEnabled()) {
      items.add(
          new ResponseInfo.ResponseInfoBuilder().success(true).icon(ResourceIds.DrawableRes.alipayIcon)
              .message("支付宝")
              .payType(32)
              .build());
    }
    if (PayTypeChecker.isGroupOneEnabled()) {
      items.add(new ResponseInfo.ResponseInfoBuilder().icon(ResourceIds.DrawableRes.alipayIcon)
          .message("支付宝扫码")
          .payType(36)
          .build());
    }
    if (PayTypeChecker.isGroupTwoEnabled()) {
      items.add(new ResponseInfo.ResponseInfoBuilder().icon(ResourceIds.DrawableRes.wechatIcon)
          .message("微信支付")
          .payType(33)
          .build());
    }
    if (PayTypeChecker.isGroupThreeEnabled()) {
      items.add(new ResponseInfo.ResponseInfoBuilder().icon(ResourceIds.DrawableRes.wechatIcon)
          .message("微信扫码")
          .payType(37)
          .build());
    }
    // The platform-coin and bind-coin labels show the current balance, read once when the list is
    // built.
    if (PayTypeChecker.isPaySupported()) {
      items.add(new ResponseInfo.ResponseInfoBuilder().icon(ResourceIds.DrawableRes.platformCoinIcon)
          .message(buildPlatformCoinLabel())
          .payType(34)
          .build());
    }
    if (PayTypeChecker.isNotYunyouFlavor()) {
      items.add(new ResponseInfo.ResponseInfoBuilder().icon(ResourceIds.DrawableRes.bindCoinIcon)
          .message(buildBindCoinLabel())
          .payType(35)
          .build());
    }
    // The data is added before the adapter is attached to the RecyclerView, so the first layout
    // already has every row.
    payAdapter.addDatas(items);
    payList.setAdapter(payAdapter);
  }

  /**
   * Handles three request codes: 9 is the voucher picker, 8 is PayResultFragment, and 7 carries a
   * pay_result in its extras. Any other request, or any result other than RESULT_OK, is ignored
   * after the paying flag is cleared.
   */
  @Override public void onFragmentResult(int requestCode, int resultCode, Intent data) {
    super.onFragmentResult(requestCode, resultCode, data);
    // This is cleared before the alive and result checks, so a cancelled or failed sub-screen
    // still unlocks back and close.
    paying = false;
    if (!isAlive() || resultCode != Activity.RESULT_OK) {
      return;
    }
    // A missing or null voucher extra keeps the current voucher. The label is still refreshed and
    // pricing is requested again.
    if (requestCode == 9) {
      if (data != null) {
        VoucherInfo updated = data.getParcelableExtra("voucherInfo");
        if (updated != null) {
          voucher = updated;
        }
      }
      refreshVoucherText();
      trackPayment();
    } else if (requestCode == 7) {
      // Routes on pay_result: 1 opens PayResultFragment as request 8; 2 shows any message, reports
      // failure and closes; 3 shows a status toast; 4 does nothing; 5 or 6 opens the real-name
      // screen. Any other value does nothing.
      int payResult = data.getIntExtra("pay_result", -1);
      String payMessage = data.getStringExtra("pay_msg");
      String outOrderId = data.getStringExtra("pay_outorderid");
      if (payResult == 1) {
        startFragmentForResult(PayResultFragment.newInstance(outOrderId), 8);
      } else if (payResult == 2) {
        if (!TextUtils.isEmpty(payMessage)) {
          showToastText(payMessage);
        }
        CallbackDispatcher.notifyPayFailed(outOrderId, payMessage);
        getContainerSupport().getFloatContainer().clear();
      } else if (payResult == 3) {
        showToastRes(ResourceIds.StringRes.payStatusTip);
      } else if (payResult != 4) {
        if (payResult == 5 || payResult == 6) {
          startFragment(RealNameStatusFragment.newInstance());
        }
      }
    } else if (requestCode == 8) {
      int payResult = data.getIntExtra("pay_result", -1);
      String payMessage = data.getStringExtra("pay_msg");
      String outOrderId = data.getStringExtra("pay_outorderid");
      if (payResult == 7) {
        CallbackDispatcher.notifyPaySuccess(outOrderId);
        getContainerSupport().getFloatContainer().clear();
      } else if (payResult == 8) {
        CallbackDispatcher.notifyPayFailed(outOrderId, payMessage);
        getContainerSupport().getFloatContainer().clear();
      }
    }
  }

  @Override public void onOrderFinished() {
    if (!isAlive()) {
      return;
    }
  }

  /**
   * amount is parsed twice. Here a parse failure keeps 0.0 as the discount money, while
   * bindAmounts below builds a BigDecimal from the same string.
   */
  @Override public void showOrderResult(String amount, String discount, String coupon,
      String extraDiscount, double rate, boolean real) {
    if (!isAlive()) {
      return;
    }
    double money = 0.0D;
    try {
      money = Double.parseDouble(amount);
    } catch (NumberFormatException e) {
      e.printStackTrace();
    }
    // Stores the priced amount on the PayInfo that startPay later passes to PayLauncher.
    payInfo.setDiscountmoney(money);
    bindAmounts(amount, discount, coupon, extraDiscount, rate, real);
  }

  @Override public void showOrderError(String message) {
    if (!isAlive()) {
      return;
    }
  }

  @Override public void onClick(View v) {
    if (v == payButton) {
      startPay();
    } else if (v == voucherText) {
      // The voucher picker receives the original money, not the discounted amount, and returns
      // through request code 9.
      startFragmentForResult(VoucherSelectFragment.newInstance(payInfo.getMoney()), 9);
    }
  }

  /**
   * Does nothing when no method is selected. The selected index is passed as the submit type
   * together with the PayInfo.
   */
  public final void startPay() {
    if (payAdapter == null) {
      return;
    }
    int submitType = payAdapter.getSelectedIndex();
    if (submitType == -1) {
      return;
    }
    // Clearing the voucher must also clear the coupon, otherwise a coupon from an earlier pick
    // would stay on the PayInfo.
    payInfo.setCoupon(voucher == null ? "" : voucher.getCoupon());
    paying = PayLauncher.startPay(this, submitType, 1, payInfo);
  }

  /**
   * The label ends with a narrow space and a ">" marker. A voucher whose name is empty shows a
   * fixed fallback label instead.
   */
  public final void refreshVoucherText() {
    if (voucher == null) {
      voucherText.setText("选择代金券\u2006>");
    } else {
      voucherText.setText(
          !TextUtils.isEmpty(voucher.getCouponName()) ? String.format("%s\u2006>", voucher.getCouponName())
              : "未知代金券");
    }
  }

  /**
   * Every amount is a string in hundredths and is shown after dividing by 100. The strings "" and
   * "0" count as absent: the coupon and extra-discount texts are emptied, and the discount row is
   * hidden.
   */
  public final void bindAmounts(String totalAmount, String discountAmount, String couponAmount,
      String extraDiscountAmount, double rate, boolean real) {
    String payYuan = new BigDecimal(totalAmount).divide(new BigDecimal("100"))
        .stripTrailingZeros()
        .toPlainString();
    amountText.setText(String.format("%s元", payYuan));
    // The discount is converted only when it is non-empty and not "0"; otherwise the row is hidden
    // below.
    if (!TextUtils.isEmpty(discountAmount) && !discountAmount.equals("0")) {
      String discountYuan = new BigDecimal(discountAmount).divide(new BigDecimal("100"))
          .stripTrailingZeros()
          .toPlainString();
      discountText.setText(String.format("-¥%s元", discountYuan));
    }
    // For example, a couponAmount of 500 shows as -¥5元, and "0" empties the text.
    if (!TextUtils.isEmpty(couponAmount) && !couponAmount.equals("0")) {
      String couponYuan = new BigDecimal(couponAmount).divide(new BigDecimal("100"))
          .stripTrailingZeros()
          .toPlainString();
      couponText.setText(String.format("-¥%s元", couponYuan));
    } else {
      couponText.setText("");
    }
    if (!TextUtils.isEmpty(extraDiscountAmount) && !extraDiscountAmount.equals("0")) {
      String extraYuan = new BigDecimal(extraDiscountAmount).divide(new BigDecimal("100"))
          .stripTrailingZeros()
          .toPlainString();
      extraDiscountText.setText(String.format("-¥%s元", extraYuan));
    } else {
      extraDiscountText.setText("");
    }
    // String.format("%s") on a double uses Double.toString, so a rate of 8 shows as "8.0折" and 8.5
    // as "8.5折".
    String rateText = "";
    // Only rates from 0 up to but not including 10 are shown. A rate of 10 or any negative value
    // hides the rate row.
    if (rate >= 0.0D && rate < 10.0D) {
      rateText = String.format("%s折", rate);
    }
    this.rateText.setText(rateText);
    discountRow.setVisibility(
        TextUtils.isEmpty(discountAmount) || discountAmount.equals("0") ? View.GONE : View.VISIBLE);
    // The discount row's text is left unchanged when it is hidden, so it may still hold an older
    // value.
    rateRow.setVisibility(rate >= 0.0D && rate < 10.0D ? View.VISIBLE : View.GONE);
  }

  /**
   * Asks the presenter to price the order for the current money, currency, voucher, selected
   * method, role and server. It is called when the view is created, after a voucher result and
   * after a selection change, and does nothing when no method is selected.
   */
  public final void trackPayment() {
    if (payAdapter == null) {
      return;
    }
    int payType = payAdapter.getSelectedIndex();
    if (payType == -1) {
      return;
    }
    // Unlike startPay, a missing voucher is sent as null here rather than as an empty string.
    String coupon = voucher != null ? voucher.getCoupon() : null;
    presenter.submitOrder(payInfo.getMoney(), payInfo.getCurrency(), coupon, payType, payInfo.getRoleId(),
        payInfo.getServerId());
  }

  /**
   * The balance is shown without trailing zeros, for example 12.50 as "12.5".
   */
  public final String buildBindCoinLabel() {
    String balance = new BigDecimal(UserSession.getBindCoinBalance()).stripTrailingZeros()
        .toPlainString();
    return String.format("绑币支付（余额：%s）", balance);
  }

  /**
   * Uses the brand's coin name when the ConfigStore brand info has one, otherwise a fixed default
   * name.
   */
  public final String buildPlatformCoinLabel() {
    BrandInfo brandInfo = ConfigStore.getInstance().getBrandInfo();
    String coinName = brandInfo != null && brandInfo.getCoinName() != null ? brandInfo.getCoinName()
        : "平台币";
    String balance = new BigDecimal(UserSession.getPlatformCoinBalance()).stripTrailingZeros()
        .toPlainString();
    return String.format("%s支付（余额：%s）", coinName, balance);
  }

  /**
   * Only shows the toast; the fragment stays open.
   */
  public static void closeWithResult(PayFragment fragment, int messageRes) {
    fragment.showToastRes(messageRes);
  }

  public static boolean isPaying(PayFragment fragment) {
    return fragment.paying;
  }

  /**
   * Both this and isFragmentReady simply return isAlive().
   */
  public static boolean isFragmentActive(PayFragment fragment) {
    return fragment.isAlive();
  }

  public static View getPriceBox(PayFragment fragment) {
    return fragment.priceBox;
  }

  public static boolean isFragmentReady(PayFragment fragment) {
    return fragment.isAlive();
  }

  public static TabAdapter getPayAdapter(PayFragment fragment) {
    return fragment.payAdapter;
  }

  public static void dispatchItemClick(PayFragment fragment, TabAdapter adapter, int position,
      ResponseInfo data) {
    fragment.selectItem(adapter, position, data);
  }

  /**
   * Ignores null input, an empty list and a position past the item count.
   */
  public final void selectItem(TabAdapter adapter, int position, ResponseInfo data) {
    if (adapter != null && data != null && adapter.getDatas() != null
        && adapter.getDatas().size() != 0 && adapter.getItemCount() > position) {
      // The tapped method is already the selected one
      if (data.isSuccess()) {
        return;
      }
      // Selection is kept as one success flag per row: all flags are cleared, then the tapped row
      // is set, so exactly one row stays selected.
      List<ResponseInfo> datas = adapter.getDatas();
      for (ResponseInfo item : datas) {
        item.setSuccess(false);
      }
      datas.get(position).setSuccess(true);
      adapter.notifyDataSetChanged();
      // Tapping the already selected row returns above, so it sends no repeated pricing request.
      trackPayment();
    }
  }

  // Adds a promotional tip below the price box when the global config enables it
  public final void showPromoBanner(Context context) {
    // The banner exists only in the "elbeto" flavor. The config request is keyed by this
    // fragment's hashCode.
    if (FlavorsUtil.getFlavorName().equals("elbeto")) {
      ConfigManager.getInstance()
          .loadGlobalConfig(String.valueOf(hashCode()), new ResultCallback<SdkGlobalConfigInfo>() {
            // The config may arrive after the fragment is gone, so the alive check comes before
            // any view work.
            @Override public void onResult(SdkGlobalConfigInfo sdkGlobalConfigInfo) {
              if (!PayFragment.isFragmentActive(PayFragment.this)) {
                return;
              }
              // The banner is built only when the config flag equals 1, the tip is non-empty, and
              // the price box has a LinearLayout parent that the banner can be inserted into.
              if (sdkGlobalConfigInfo == null || sdkGlobalConfigInfo.getIsOpenKuGou() != 1 || TextUtils.isEmpty(sdkGlobalConfigInfo.getPayKuGouTip()) ||
                  PayFragment.getPriceBox(PayFragment.this) == null ||
                  !(PayFragment.getPriceBox(PayFragment.this).getParent() instanceof LinearLayout)) {
                return;
              }

              // Header content: a 14dp icon followed by a bold 15dp title with a fixed label, laid
              // out in a row.
              LinearLayout linearLayout = new LinearLayout(context);
              linearLayout.setOrientation(LinearLayout.HORIZONTAL);

              ImageView imageView = new ImageView(context);
              imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
              imageView.setImageDrawable(getResources().getDrawable(ResourceIds.DrawableRes.promoIcon));

              LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                  DeviceInfo.dpToPx(14.0F), DeviceInfo.dpToPx(14.0F));
              params.gravity = Gravity.CENTER_VERTICAL;
              linearLayout.addView(imageView, params);

              TextView textView = new TextView(context);
              textView.setText("限时福利");
              textView.setTextColor(getResources().getColor(ResourceIds.ColorRes.promoTitleText));
              textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0F);
              textView.setTypeface(Typeface.DEFAULT_BOLD);
              textView.setGravity(Gravity.CENTER);

              params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                  ViewGroup.LayoutParams.WRAP_CONTENT);
              params.gravity = Gravity.CENTER_VERTICAL;
              params.leftMargin = DeviceInfo.dpToPx(3.5F);
              linearLayout.addView(textView, params);

              // The header is a pill with a two-color gradient and 34dp horizontal padding. The
              // RelativeLayout gives it a fixed height of 21dp.
              FrameLayout frameLayout2 = new FrameLayout(context);
              frameLayout2.setPadding(DeviceInfo.dpToPx(34.0F), 0, DeviceInfo.dpToPx(34.0F), 0);
              frameLayout2.setBackground(new TwoColorGradientDrawable(Color.parseColor("#FCB029"), Color.parseColor("#FC9529")));

              FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(
                  ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
              params2.gravity = Gravity.CENTER;
              frameLayout2.addView(linearLayout, params2);

              RelativeLayout relativeLayout = new RelativeLayout(context);

              TextView tv = new TextView(context);
              // The tip comes from config as HTML and is rendered with Html.fromHtml. Its 18dp top
              // padding leaves room for the header that overlaps its top edge.
              tv.setText(Html.fromHtml(sdkGlobalConfigInfo.getPayKuGouTip()));
              tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.0F);
              tv.setGravity(Gravity.CENTER_HORIZONTAL);
              int dpToPx1 = DeviceInfo.dpToPx(3.0F);
              RoundGradientDrawable tipBackground = new RoundGradientDrawable(new int[]{Color.parseColor("#FCB029"), Color.parseColor("#FC9529")});
              tipBackground.setCornerRadius(dpToPx1);
              tv.setBackground(tipBackground);
              tv.setPadding(0, DeviceInfo.dpToPx(18.0F), 0, DeviceInfo.dpToPx(4.0F));

              RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                  ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
              layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
              // With dp 21 at, for example, 42px and a 3dp radius at 6px, the margin is 21 - 3 =
              // 18px. The tip's top edge then sits at the header's vertical middle, less half the
              // corner radius.
              layoutParams.topMargin = DeviceInfo.dpToPx(21.0F) / 2 - dpToPx1 / 2;
              relativeLayout.addView(tv, layoutParams);

              // The header is added after the tip, so it draws on top, pinned to the top and
              // centered horizontally.
              layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DeviceInfo.dpToPx(21.0F));
              layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
              layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
              relativeLayout.addView(frameLayout2, layoutParams);

              // The banner spans the parent's width minus 32dp on each side, sits 10dp below its
              // neighbor, and is inserted directly after the price box.
              LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
              containerParams.gravity = Gravity.CENTER_HORIZONTAL;
              containerParams.leftMargin = containerParams.rightMargin = DeviceInfo.dpToPx(32.0F);
              containerParams.topMargin = DeviceInfo.dpToPx(10.0F);
              ((LinearLayout) PayFragment.getPriceBox(PayFragment.this).getParent()).addView(relativeLayout,
                  ((LinearLayout) PayFragment.getPriceBox(PayFragment.this).getParent()).indexOfChild(PayFragment.getPriceBox(PayFragment.this)) + 1,
                  containerParams);
            }
          });
    }
  }
}
