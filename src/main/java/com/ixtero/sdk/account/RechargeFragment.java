/*
 * Builds and drives a recharge screen: it shows the account and two balances, a grid of preset
 * amounts plus a custom-amount cell, and a list of enabled payment methods, then validates the
 * user's choices and hands a cents-based PayInfo to PayLauncher. onViewCreated wires everything in
 * a fixed order, because the list setups use view fields that bindViews fills. Each list keeps its
 * selection in the items' checked flags, and both click listeners route changes through the
 * matching mark…Checked method. Payment outcomes come back through onFragmentResult, and
 * onUserInfoChanged refreshes the platform-coin balance when the presenter reports new user data.
 */
package com.ixtero.sdk.account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtero.framework.base.BaseRecyclerAdapter;
import com.ixtero.sdk.adapter.EditItemAdapter;
import com.ixtero.sdk.adapter.TabAdapter;
import com.ixtero.sdk.api.PayInfo;
import com.ixtero.sdk.ui2.ViewStateFragment;
import com.ixtero.sdk.common.entity.BrandInfo;
import com.ixtero.sdk.core.ConfigStore;
import com.ixtero.sdk.core.SdkFacade;
import com.ixtero.sdk.decor.GridItemDecoration;
import com.ixtero.sdk.bean.ConfigInfo;
import com.ixtero.sdk.bean.ResponseInfo;
import com.ixtero.sdk.pay.PayLauncher;
import com.ixtero.sdk.pay.PayTypeChecker;
import com.ixtero.sdk.reward.UserInfoPresenter2;
import com.ixtero.sdk.ui.widget.AlphaTextView;
import com.ixtero.sdk.session.UserSession;
import com.ixtero.sdk.common.DeviceInfo;
import com.ixtero.sdk.common.DrawableUtil;
import com.ixtero.sdk.common.ResourceIds;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the presenter's UserInfoView and as the single click listener for both the submit
 * button and the record button.
 */
public class RechargeFragment extends ViewStateFragment<UserInfoPresenter2> implements View.OnClickListener, UserInfoPresenter2.UserInfoView {

    public View amountContainer;
    public View bottomPanel;

    public TextView accountText;
    public LinearLayout infoLayout;
    public TextView balanceText;
    public TextView bindCoinText;

    public TextView submitButton;
    public TextView recordButton;

    public TextView amountHintText;
    public TextView payWayHintText;

    public RecyclerView amountList;
    public RecyclerView payMethodList;

    public EditItemAdapter amountAdapter;
    public TabAdapter payMethodAdapter;

    /**
     * Preset amounts in display order; setupAmountList turns each into an item named by its
     * decimal string, so 50 becomes "50".
     */
    public final int amountOptions[] = new int[]{10, 50, 100, 500, 1000};

    public static RechargeFragment newInstance() {
        return new RechargeFragment();
    }

    /**
     * Looks up every view by id, styles the panels and fills in initial text; it must run before
     * setupAmountList and setupPayMethodList, which read the amountList and payMethodList fields
     * assigned here.
     */
    public final void bindViews(View view) {
        setTitleRes(ResourceIds.StringRes.recharge_title);
        amountContainer = view.findViewById(ResourceIds.IdRes.amount_container);
        bottomPanel = view.findViewById(ResourceIds.IdRes.bottom_panel);

        accountText = view.findViewById(ResourceIds.IdRes.account_text);

        infoLayout = view.findViewById(ResourceIds.IdRes.info_layout);
        balanceText = view.findViewById(ResourceIds.IdRes.balance_text);
        bindCoinText = view.findViewById(ResourceIds.IdRes.bind_coin_text);

        submitButton = view.findViewById(ResourceIds.IdRes.submit_button);
        amountHintText = view.findViewById(ResourceIds.IdRes.amount_hint_text);
        payWayHintText = view.findViewById(ResourceIds.IdRes.pay_way_hint_text);

        amountList = view.findViewById(ResourceIds.IdRes.amount_list);
        payMethodList = view.findViewById(ResourceIds.IdRes.pay_method_list);

        // rounded panel backgrounds
        GradientDrawable drawable = DrawableUtil.createRoundRect(getResources().getColor(ResourceIds.ColorRes.panel_bg), DeviceInfo.dpToPx(10));
        amountContainer.setBackground(drawable);
        bottomPanel.setBackground(drawable);

        GradientDrawable dividerDrawable = new GradientDrawable();
        // A 1dp-wide divider that LinearLayout draws only between children of infoLayout, so it
        // separates the two balance cells without edges at either end.
        dividerDrawable.setSize(DeviceInfo.dpToPx(1), ViewGroup.LayoutParams.WRAP_CONTENT);
        dividerDrawable.setColor(getResources().getColor(ResourceIds.ColorRes.divider));
        infoLayout.setDividerDrawable(dividerDrawable);
        infoLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);

        submitButton.setBackground(DrawableUtil.createRoundRect(getResources().getColor(ResourceIds.ColorRes.submit_bg), DeviceInfo.dpToPx(10)));
        // add listeners
        submitButton.setOnClickListener(this);
        // set defaults
        accountText.setText(String.format("账号：%s", UserSession.getAccount()));
        BrandInfo info = ConfigStore.getInstance().getBrandInfo();
        // Falls back to a fixed coin label when brand info or its coin name is absent;
        // buildAmountHint, buildPayWayHint and onUserInfoChanged repeat this same fallback.
        String coinName = info != null && info.getCoinName() != null ? info.getCoinName() : "平台币";
        // stripTrailingZeros alone would turn 100 into 1E+2, so toPlainString keeps it as "100",
        // while a balance of 100.50 shows as "100.5".
        String balanceText = new BigDecimal(UserSession.getCoinBalance()).stripTrailingZeros().toPlainString();
        this.balanceText.setText(buildBalanceText(coinName, balanceText));

        // The bind-coin balance gets the same formatting under a fixed label; unlike the coin
        // balance, onUserInfoChanged never refreshes it.
        String coinBalanceText = new BigDecimal(UserSession.getBindCoinBalance()).stripTrailingZeros().toPlainString();
        this.bindCoinText.setText(buildBalanceText("绑币", coinBalanceText));
        // set recharge hint
        this.amountHintText.setText(buildAmountHint());
        this.payWayHintText.setText(buildPayWayHint());
    }

    /**
     * Adds the record button only when the content view is a RelativeLayout; otherwise
     * recordButton stays null and onClick can never match it. Being added after the existing
     * children, it is drawn above them.
     */
    public final void addRecordButton() {
        if (getContentView() instanceof RelativeLayout) {
            RelativeLayout layout = (RelativeLayout) getContentView();
            recordButton = new AlphaTextView(layout.getContext());
            recordButton.setGravity(Gravity.CENTER);
            recordButton.setText(getString(ResourceIds.StringRes.recharge_record));
            recordButton.setTextColor(getResources().getColor(ResourceIds.ColorRes.highlight_text));
            recordButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.0f);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            params.rightMargin = DeviceInfo.dpToPx(32);
            recordButton.setLayoutParams(params);
            recordButton.setMinWidth(DeviceInfo.dpToPx(75));
            recordButton.setMinHeight(DeviceInfo.dpToPx(22.5f));
            recordButton.setBackground(DrawableUtil.createRoundRect(getResources().getColor(ResourceIds.ColorRes.panel_bg), DeviceInfo.dpToPx(10)));
            recordButton.setOnClickListener(this);

            layout.addView(recordButton);
        }
    }

    /**
     * setNestedScrollingEnabled exists only from API 21, hence the version check here and in
     * setupPayMethodList.
     */
    public final void setupAmountList() {
        amountList.setHasFixedSize(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            amountList.setNestedScrollingEnabled(false);
        }
        // Three columns: the five presets plus the custom cell fill exactly two rows.
        amountList.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        amountList.addItemDecoration(new GridItemDecoration(DeviceInfo.dpToPx(7.5f), DeviceInfo.dpToPx(10)));
        // init adapter
        amountAdapter = new EditItemAdapter();
        amountAdapter.setItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<ConfigInfo>() {
            @Override
            public void onItemClicked(int position, ConfigInfo data) {
                // Ignores clicks that arrive after the fragment's view is no longer available.
                if (!isViewAvailable()) {
                    return;
                }
                markAmountChecked(amountAdapter, position, data);
            }
        });
        // create data
        List<ConfigInfo> items = new ArrayList<>();

        for (int i = 0, length = amountOptions.length; i < length; i++) {
            ConfigInfo info = new ConfigInfo();
            info.setName(String.valueOf(amountOptions[i]));
            // Only the first preset starts checked, so 10 is the default amount.
            if (i == 0) {
                info.setChecked(true);
            }
            items.add(info);
        }

        // trailing item for a custom amount
        ConfigInfo info = new ConfigInfo();
        // The custom item carries only the custom flag and no name, and it sits after the presets
        // at index 5.
        info.setCustom(true);
        items.add(info);
        // set data
        amountAdapter.addDatas(items);
        // set adapter
        amountList.setAdapter(amountAdapter);
    }

    /**
     * Each pay method is added only when PayTypeChecker reports its group enabled, and only the
     * first is created checked; if that group is disabled the list starts with nothing checked,
     * and if both are disabled the list is empty.
     */
    public final void setupPayMethodList() {
        payMethodList.setHasFixedSize(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            payMethodList.setNestedScrollingEnabled(false);
        }
        payMethodList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // init adapter
        payMethodAdapter = new TabAdapter();
        payMethodAdapter.setItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<ResponseInfo>() {
            @Override
            public void onItemClicked(int position, ResponseInfo data) {
                if (!isViewAvailable()) {
                    return;
                }
                markPayMethodChecked(payMethodAdapter, position, data);
            }
        });
        // create data
        List<ResponseInfo> items = new ArrayList<>();
        if (PayTypeChecker.isGroupFourEnabled()) {
            items.add(new ResponseInfo.ResponseInfoBuilder()
                    .checked(true)
                    .icon(ResourceIds.DrawableRes.ic_alipay)
                    .name("支付宝")
                    .payType(32)
                    .build());
        }
        if (PayTypeChecker.isGroupTwoEnabled()) {
            items.add(new ResponseInfo.ResponseInfoBuilder()
                    .icon(ResourceIds.DrawableRes.ic_wechat_pay)
                    .name("微信支付")
                    .payType(33)
                    .build());
        }
        // set data
        payMethodAdapter.addDatas(items);
        // set adapter
        payMethodList.setAdapter(payMethodAdapter);
    }

    /**
     * Makes the clicked item the only checked one. It bails out on a missing adapter, item or
     * data, an index at or past the end, or an item that is already checked (sparing a full
     * redraw), then clears every flag, sets the one at selectedIndex and notifies. Tapping index 2
     * while index 0 is checked leaves only the 100 item checked.
     */
    public final void markAmountChecked(EditItemAdapter adapter, int selectedIndex, ConfigInfo selectedItem) {
        if (adapter == null
                || selectedItem == null
                || adapter.getDatas() == null
                || adapter.getDatas().size() == 0
                || adapter.getItemCount() <= selectedIndex) {
            return;
        }

        if (selectedItem.isChecked()) {
            return;
        }

        List<ConfigInfo> items = adapter.getDatas();
        for (ConfigInfo info : items) {
            info.setChecked(false);
        }
        items.get(selectedIndex).setChecked(true);
        adapter.notifyDataSetChanged();
    }

    /**
     * Same single-choice logic as markAmountChecked, applied to the pay method items.
     */
    public final void markPayMethodChecked(TabAdapter adapter, int selectedIndex, ResponseInfo selectedItem) {
        if (adapter == null
                || selectedItem == null
                || adapter.getDatas() == null
                || adapter.getDatas().size() == 0
                || adapter.getItemCount() <= selectedIndex) {
            return;
        }

        if (selectedItem.isChecked()) {
            return;
        }

        List<ResponseInfo> items = adapter.getDatas();
        for (ResponseInfo info : items) {
            info.setChecked(false);
        }
        items.get(selectedIndex).setChecked(true);
        adapter.notifyDataSetChanged();
    }

    @Override
    public UserInfoPresenter2 createPresenter() {
        // The presenter receives this fragment, which implements UserInfoPresenter2.UserInfoView.
        return new UserInfoPresenter2(this);
    }

    @Override
    public int getLayoutResId() {
        return ResourceIds.LayoutRes.fragment_recharge;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Order matters: bindViews assigns the fields that both list setups and the click handling
        // rely on, and the record button is added last.
        super.onViewCreated(view, savedInstanceState);
        // bind views
        bindViews(view);
        // setup amount recycler view
        setupAmountList();
        // setup pay method recycler view
        setupPayMethodList();
        // add title button
        addRecordButton();
    }

    /**
     * Checks in order that the view is available, both adapters exist, an amount is present,
     * numeric and at least 1, and a method is selected; the first failure shows a toast and stops,
     * otherwise the keyboard is hidden and payment starts.
     */
    public final void submitRecharge() {
        if (!isViewAvailable()) {
            return;
        }

        if (amountAdapter == null) {
            return;
        }

        if (payMethodAdapter == null) {
            return;
        }

        String amount = amountAdapter.getSelectedText();

        if (TextUtils.isEmpty(amount)) {
            showToastText("请选择或输入金额");
            return;
        }

        // The amount text reaching this point is non-empty; one that is not a plain decimal
        // number, such as ".", is asked for again.
        BigDecimal money;
        try {
            money = new BigDecimal(amount);
        } catch (NumberFormatException e) {
            showToastText("请选择或输入金额");
            return;
        }
        // Amounts below 1 are refused: "0.5" stops here, while "1" and "1.00" pass.
        if (money.compareTo(new BigDecimal(1)) < 0) {
            showToastText("充值最低不少于1元");
            return;
        }

        // The selected item's list index is passed on as payWay, and -1 is treated as no method
        // selected.
        int payWay = payMethodAdapter.getSelectedIndex();
        if (payWay == -1) {
            showToastText("请选择支付方式");
            return;
        }

        hideKeyboard();
        // create pay info, money in cents
        PayInfo info = new PayInfo();
        // Converts to cents: 12.5 becomes 1250, and intValue drops any fraction below a cent, so
        // 12.345 gives 1234.
        info.setMoney(money.multiply(new BigDecimal(100)).intValue());
        // start pay
        PayLauncher.startPay(this, payWay, 2, info);
    }

    @Override
    public boolean onBackPressed() {
        finish();
        return true;
    }

    @Override
    public void onClick(View view) {
        // Views are compared by identity; when addRecordButton skipped, recordButton is null and
        // only the submit branch can match.
        if (view == recordButton) {
            startFragment(CoinConsumeFragment.newInstance());
        } else if (view == submitButton) {
            submitRecharge();
        }
    }

    /**
     * Acts only on a RESULT_OK result for request code 7, reading the outcome code, message and
     * order id from the extras: 1 opens the pay result page with the order id, 2 shows the message
     * when it is non-empty, 3 shows the cancel tip, 4 does nothing, 5 and 6 open the real-name
     * status page, and any other code is ignored.
     */
    @Override
    public void onFragmentResult(int requestCode, int result, Intent data) {
        super.onFragmentResult(requestCode, result, data);
        // The base class always sees the result first; this fragment's handling is skipped once
        // its view is gone.
        if (!isViewAvailable()) {
            return;
        }
        /**
         * 支付结果
         */
        if (result == Activity.RESULT_OK && requestCode == 7) {
            int code = data.getIntExtra("pay_result", -1);
            String msg = data.getStringExtra("pay_msg");
            String orderId = data.getStringExtra("pay_outorderid");
            if (code == 1) {
                startFragment(PayResultFragment.newInstance(orderId));
            } else if (code == 2) {
                if (!TextUtils.isEmpty(msg)) {
                    showToastText(msg);
                }
            } else if (code == 3) {
                showToastRes(ResourceIds.StringRes.pay_cancel_tip);
            } else if (code == 4) {
                // 不处理
            } else if (code == 5 || code == 6) {
                // 统一转跳实名界面
                startFragment(RealNameStatusFragment.newInstance());
            }
        }
    }

    /**
     * Refreshes only the platform-coin balance, using the same label fallback and number
     * formatting as bindViews.
     */
    @Override
    public void onUserInfoChanged() {
        if (!isViewAvailable()) {
            return;
        }
        BrandInfo info = ConfigStore.getInstance().getBrandInfo();
        String coinName = info != null && info.getCoinName() != null ? info.getCoinName() : "平台币";
        String balanceText = new BigDecimal(UserSession.getCoinBalance()).stripTrailingZeros().toPlainString();
        this.balanceText.setText(buildBalanceText(coinName, balanceText));
    }

    /**
     * Builds a two-style hint: span 0–4 covers the four-character heading in bold 15dp text, and
     * everything from index 4, starting with the full-width space, is normal 9dp text, both in the
     * hint colour. The coin name falls inside the smaller part, so its length never shifts the
     * heading span. Sizes are converted from dp because TextAppearanceSpan takes pixels.
     */
    public final SpannableString buildAmountHint() {
        BrandInfo info = ConfigStore.getInstance().getBrandInfo();
        String coinName = String.format("　充值%s后不支持退款",
                info != null && info.getCoinName() != null ? info.getCoinName() : "平台币");
        String hint = "充值金额" + coinName;
        SpannableString text = new SpannableString(hint);
        text.setSpan(new TextAppearanceSpan(null,
                        Typeface.BOLD,
                        DeviceInfo.dpToPx(15),
                        getResources().getColorStateList(ResourceIds.ColorRes.hint_text),
                        null),
                0,
                4,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        text.setSpan(new TextAppearanceSpan(null,
                        Typeface.NORMAL,
                        DeviceInfo.dpToPx(9),
                        SdkFacade.getContext().getResources().getColorStateList(ResourceIds.ColorRes.hint_text),
                        null),
                4,
                text.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return text;
    }

    /**
     * Same layout as buildAmountHint, with the coin-to-currency rate text placed after the
     * four-character heading.
     */
    public final SpannableString buildPayWayHint() {
        BrandInfo info = ConfigStore.getInstance().getBrandInfo();
        String rate = String.format("　1%s=1人民币",
                info != null && info.getCoinName() != null ? info.getCoinName() : "平台币");
        String hint = "充值方式" + rate;
        SpannableString text = new SpannableString(hint);
        text.setSpan(new TextAppearanceSpan(null,
                        Typeface.BOLD,
                        DeviceInfo.dpToPx(15),
                        getResources().getColorStateList(ResourceIds.ColorRes.hint_text),
                        null),
                0,
                4,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        text.setSpan(new TextAppearanceSpan(null,
                        Typeface.NORMAL,
                        DeviceInfo.dpToPx(9),
                        SdkFacade.getContext().getResources().getColorStateList(ResourceIds.ColorRes.hint_text),
                        null),
                4,
                text.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return text;
    }

    /**
     * Stacks a label over a value: the label spans 0 to text1.length() in normal 12dp
     * label-coloured text, and the value starts after the newline in bold 27dp highlight-coloured
     * text. A two-character label with "100" gives content of length 6, with the value span
     * covering 3–6.
     */
    public final SpannableString buildBalanceText(String text1, String text2) {
        String content = text1 + "\n" + text2;
        SpannableString text = new SpannableString(content);
        text.setSpan(new TextAppearanceSpan(null,
                        Typeface.NORMAL,
                        DeviceInfo.dpToPx(12),
                        getResources().getColorStateList(ResourceIds.ColorRes.label_text),
                        null),
                0,
                text1.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        text.setSpan(new TextAppearanceSpan(null,
                        Typeface.BOLD,
                        DeviceInfo.dpToPx(27),
                        SdkFacade.getContext().getResources().getColorStateList(ResourceIds.ColorRes.highlight_text),
                        null),
                (text1 + "\n").length(),
                text.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return text;
    }
}
