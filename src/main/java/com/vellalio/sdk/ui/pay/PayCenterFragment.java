/*
 * Runs the SDK's top-up screen: the user picks which account to credit, an amount (preset grid or
 * typed) and a pay method, then confirms. initFragment() wires views, listeners and the presenter,
 * and registers a result listener with PayManager. The presenter loads the platform-coin balance
 * and the pay-method list. pay() asks the presenter for an order from the shared payType, amount,
 * accountType and username fields, then hands the returned PayBean to PayManager. A successful
 * result reloads the balance, and onDestroy() unregisters the listener and detaches the presenter.
 */
package com.vellalio.sdk.ui.pay;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.sdk.base.BaseFirstFragment;
import com.vellalio.sdk.UserManager;
import com.vellalio.sdk.bean.pay.PayBean;
import com.vellalio.sdk.bean.pay.PayTypeBean;
import com.vellalio.sdk.bean.pay.PlatformBean;
import com.vellalio.sdk.dialog.NormalDialog;
import com.vellalio.sdk.listener.OnInterfaceCalledData;
import com.vellalio.sdk.listener.OnPayResultListenter;
import com.vellalio.sdk.mvp.presenter2.pay.PlatformMoneyPresenter;
import com.vellalio.sdk.ui.FloatActivity;
import com.vellalio.sdk.util.MResource;
import com.vellalio.sdk.view.OnClick;
import com.vellalio.sdk.widget.recyclerview.itemDecoration.decorations.GridLayoutDivider;
import com.sy.sdk.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class PayCenterFragment extends BaseFirstFragment {
    /**
     * Codes sent to the server as accountType: "1" credits the logged-in user, "2" credits the
     * name typed into otherAccountView.
     */
    private static final String currentAccount = "1";
    private static final String otherAccount = "2";
    private TextView platformMoneyView;
    private EditText payMoneyView;
    private ImageView currentAccountBgView;
    private RelativeLayout currentAccountRlView;
    private RecyclerView payTypeRecyclerView;
    private TextView payTypeArrowView;
    /**
     * Only a default; setupPayTypeData() overwrites it with the first method the server returns,
     * and each tap in the pay-method grid overwrites it again.
     */
    private String payType = "wx-wap";
    /**
     * Matches the "10" that initListener() puts in payMoneyView, so the first preset and the field
     * agree before any input.
     */
    private String amount = "10";
    private String username = "";
    private NestedScrollView scrollView;
    private String accountType = "1";  // 默认为当前账号
    private PlatformMoneyPresenter presenter;
    /**
     * Whether the pay-method list is expanded to its full height or clipped to one 55dp row.
     */
    private boolean isOpen = false;
    /**
     * Set by the preset-amount callback just before it writes into payMoneyView, so the text
     * watcher can tell that write apart from typing.
     */
    private boolean isSelect = false;
    private PayMoneyAdapter adapter;
    private TextView confirmPayView;
    private EditText otherAccountView;
    private RelativeLayout otherAccountRlView;
    private ImageView otherAccountBgView;
    private RecyclerView recyclerView;

    @Override
    public View getContentView() {
        // Inflated with a null parent, so the root's own layout params are not resolved against a
        // container.
        View view = LayoutInflater.from(getActivity()).inflate(MResource.getIdByName(getActivity(), "layout", "vellalio_layout_fragment_pay_center"), null);
        return view;
    }

    @Override
    public void initFragment() {
        // Order matters: initListener() uses views found by initView(), and it builds the amount
        // adapter that the amount watcher calls. initData() creates the presenter before any
        // payment result can arrive and use it.
        initView();
        initListener();
        initData();
        PayManager.getInstance().registerPayCallPay(getActivity(), new OnPayResultListenter() {
            @Override
            public void onSuccess(int code, String order) {
                // 充值成功
                showToast("支付成功：" + order);
                // After a successful payment the balance is fetched again. Unlike initData(), the
                // amount string is shown as the server sent it, with no parse.
                presenter.platformMoney(new OnInterfaceCalledData() {
                    @Override
                    public void onCall(boolean isSuccess, Object baseEntity) {
                        if (isSuccess) {
                            PlatformBean entity = (PlatformBean) baseEntity;
                            // 获取成功更新
                            platformMoneyView.setText(String.format("平台币余额：%s", entity.amount));
                        }
                    }
                });
            }

            @Override
            public void onError(int code, String msg) {
                showToast("支付失败：" + msg);
            }
        });
    }

    @Override
    public void firstLoadData() {

    }

    private void initView() {
        platformMoneyView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalio_platform_money"));
        TextView payDetailsView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalio_pay_details"));
        payMoneyView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalio_input_pay_money"));
        payDetailsView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PayDetailsFragment fragment = new PayDetailsFragment();
                ((FloatActivity) mContext).goChildFragmentForWord(fragment);
            }
        }));

        // 当前账号
        TextView currentAccountView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalio_current_account"));
        currentAccountBgView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalio_current_account_bg"));
        currentAccountRlView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalio_current_account_rl"));
        // username starts as the logged-in name, which matches the default accountType of "1".
        currentAccountView.setText(UserManager.getInstance().getUsername(mContext));
        username = UserManager.getInstance().getUsername(mContext);
        // 其他账号
        otherAccountView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalio_other_account"));
        otherAccountBgView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalio_other_account_bg"));
        otherAccountRlView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalio_other_account_rl"));
        recyclerView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalio_recyclerView"));
        payTypeRecyclerView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalio_recyclerView_pay_type"));
        payTypeArrowView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalio_pay_type_arrow"));
        scrollView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalio_scrollView"));
        confirmPayView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalio_confirm"));
    }

    private void currentAccount() {  // 当前账号
        // Switches the shared state to the logged-in user and swaps the two rows' backgrounds, so
        // only this row shows as selected.
        accountType = currentAccount;
        username = UserManager.getInstance().getUsername(mContext);
        currentAccountRlView.setBackgroundResource(MResource.getIdByName(mContext, "drawable", "vellalio_drawable_account_pay"));
        currentAccountBgView.setBackgroundResource(MResource.getIdByName(mContext, "drawable", "vellalio_bg_pay_selected"));
        otherAccountRlView.setBackgroundResource(MResource.getIdByName(mContext, "drawable", "vellalio_drawable_account_pay_other"));
        otherAccountBgView.setBackgroundResource(MResource.getIdByName(mContext, "drawable", "vellalio_drawable_account_unselected"));
    }

    private void otherAccount() {
        accountType = otherAccount;
        // Reads the typed name at the moment of selection; the text watcher calls this method
        // again on every edit, so username follows the field.
        username = otherAccountView.getText().toString().trim();
        otherAccountRlView.setBackgroundResource(MResource.getIdByName(mContext, "drawable", "vellalio_drawable_account_pay"));
        otherAccountBgView.setBackgroundResource(MResource.getIdByName(mContext, "drawable", "vellalio_bg_pay_selected"));
        currentAccountRlView.setBackgroundResource(MResource.getIdByName(mContext, "drawable", "vellalio_drawable_account_pay_other"));
        currentAccountBgView.setBackgroundResource(MResource.getIdByName(mContext, "drawable", "vellalio_drawable_account_unselected"));
    }

    private void initListener() {
        initRecyclerView();
        currentAccountRlView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentAccount();
            }
        });
        otherAccountRlView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                otherAccount();
            }
        });
        otherAccountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                otherAccount();
            }
        });
        otherAccountView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Touching the field selects the "other account" row as soon as the finger
                        // goes down. Returning false lets the EditText still handle the touch
                        // itself, placing the cursor and taking focus as usual.
                        otherAccountView.requestFocus();
                        otherAccount();
                        break;
                    default:
                        break;
                }
                return false;
            }
        });

        otherAccountView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing re-selects the other account and refreshes username. Confirm is enabled
                // only when both the amount field and the account field are non-empty.
                otherAccount();
                confirmPayView.setEnabled(checkPayEnabled() && s.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The text is set before the watcher below is added, so this first write does not run the
        // watcher or touch the adapter.
        payMoneyView.setText("10");
        payMoneyView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trace of a preset tap: the callback sets isSelect to true and writes "50". This
                // watcher runs during that write, resets the flag and keeps the grid as it is.
                // Typing by hand takes the else branch, which calls selectPosition() on the
                // adapter and redraws the grid.
                if (isSelect) {
                    isSelect = false;
                } else {
                    adapter.selectPosition();
                    adapter.notifyDataSetChanged();
                }
                confirmPayView.setEnabled(checkPayEnabled());
                // amount always takes the field's trimmed text, whether it came from a preset or
                // from the keyboard.
                amount = payMoneyView.getText().toString().trim();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Starts the pay-method list collapsed at a fixed 55dp height, which shows one row of the
        // two-column grid.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dp2px(mContext, 55));
        payTypeArrowView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, MResource.getIdByName(mContext, "drawable", "vellalio_ic_arrow_down"), 0);
        payTypeArrowView.setText("更多支付方式");
        payTypeRecyclerView.setLayoutParams(layoutParams);

        payTypeArrowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isOpen = !isOpen;
                LinearLayout.LayoutParams layoutParams;
                if (isOpen) {
                    layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    payTypeArrowView.setText("收起支付方式");
                    payTypeArrowView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, MResource.getIdByName(v.getContext(), "drawable", "vellalio_ic_arrow_up"), 0);
                    // Posted so the scroll runs after the list has been laid out at its new
                    // WRAP_CONTENT height; scrolling at once would use the old, shorter content.
                    scrollView.post(() -> scrollView.fullScroll(View.FOCUS_DOWN));
                } else {
                    layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dp2px(mContext, 55));
                    payTypeArrowView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, MResource.getIdByName(v.getContext(), "drawable", "vellalio_ic_arrow_down"), 0);
                    payTypeArrowView.setText("更多支付方式");
                }
                payTypeRecyclerView.setLayoutParams(layoutParams);
            }
        });

        confirmPayView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The logged-in account is charged straight away. For another account, an empty
                // name gets a toast, and any other name is shown in a confirmation dialog before
                // pay() runs.
                if (accountType.equals(currentAccount)) {
                    pay();
                } else {
                    if (TextUtils.isEmpty(username)) {
                        showToast("请输入要充值的账号");
                    } else {
                        final NormalDialog dialog = new NormalDialog(mContext, true, "提示", "请确认当前充值账号是否为：" + username, "",
                                "取消", "确认", new NormalDialog.Callback() {
                            @Override
                            public void confirm() {
                                pay();
                            }
                        });
                        dialog.show();
                    }
                }
            }
        }));

        confirmPayView.setEnabled(checkPayEnabled());

    }

    private void pay() {
        // Sends the current selection to the presenter. Only on success is the returned order
        // passed to PayManager, whose outcome comes back through the listener registered in
        // initFragment().
        presenter.pay(payType, amount, accountType, username, new OnInterfaceCalledData() {
            @Override
            public void onCall(boolean isSuccess, Object baseEntity) {
                if (isSuccess) {
                    PayBean payBean = (PayBean) baseEntity;
                    PayManager.getInstance().pay(getActivity(), payType, payBean);//开始支付
                }
            }
        });
    }

    /**
     * Only checks that the amount field has some non-blank text; it does not check the value as a
     * number.
     */
    private boolean checkPayEnabled() {
        final String moneyStr = payMoneyView.getText().toString().trim();
        final boolean check = moneyStr.length() > 0;
        return check;
    }


    private void initRecyclerView() {
        // Transparent 12dp dividers on every side, including the outer edges, so they act only as
        // spacing around the amount cells.
        GridLayoutDivider divider = new GridLayoutDivider.Builder()
                .setOrientation(LinearLayout.VERTICAL)
                .drawTopEdgeDivider(true)
                .drawBottomEdgeDivider(true)
                .drawLREdgesDivider(true)
                .setDividerColor(Color.TRANSPARENT)
                .setSideDividerColor(Color.TRANSPARENT)
                .setDividerThickness(DisplayUtil.dp2px(mContext, 12))
                .setSideDividerThickness(DisplayUtil.dp2px(mContext, 12))
                .build();
        // Eight preset amounts in a four-column grid, which gives two rows.
        ArrayList<String> moneyList = new ArrayList<>();
        moneyList.add("10");
        moneyList.add("20");
        moneyList.add("50");
        moneyList.add("100");
        moneyList.add("200");
        moneyList.add("500");
        moneyList.add("1000");
        moneyList.add("2000");
        adapter = new PayMoneyAdapter(moneyList, new PayMoneyAdapter.Callback() {
            @Override
            public void callback(String money) {
                // Sets the flag first so the watcher that setText() triggers keeps this selection.
                // The cursor is then placed after the last digit, e.g. after the second digit of
                // "20".
                isSelect = true;
                amount = money;
                payMoneyView.setText(amount);
                payMoneyView.setSelection(amount.length());
            }
        });
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 4);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(divider);
    }

    private void initPayTypeRecyclerView(List<PayTypeBean> list) {
        GridLayoutDivider divider = new GridLayoutDivider.Builder()
                .setOrientation(LinearLayout.VERTICAL)
                .drawTopEdgeDivider(true)
                .drawBottomEdgeDivider(true)
                .drawLREdgesDivider(true)
                .setDividerColor(Color.TRANSPARENT)
                .setSideDividerColor(Color.TRANSPARENT)
                .setDividerThickness(DisplayUtil.dp2px(mContext, 12))
                .setSideDividerThickness(DisplayUtil.dp2px(mContext, 14))
                .build();
        // Tapping a method only changes payType; the amount and account stay as they are.
        PayTypeAdapter payTypeAdapter = new PayTypeAdapter(list, new PayTypeAdapter.Callback() {
            @Override
            public void callback(PayTypeBean item) {
                payType = item.payType;
            }
        });
        // Two columns, so the 55dp collapsed height shows the first two methods.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2);
        payTypeRecyclerView.setAdapter(payTypeAdapter);
        payTypeRecyclerView.setLayoutManager(layoutManager);
        payTypeRecyclerView.addItemDecoration(divider);
    }


    private void initData() {
        presenter = new PlatformMoneyPresenter();
        // Attached before any request, and detached again in onDestroy().
        presenter.attachView(this);
        presenter.platformMoney(new OnInterfaceCalledData() {
            @Override
            public void onCall(boolean isSuccess, Object baseEntity) {
                if (isSuccess) {
                    PlatformBean entity = (PlatformBean) baseEntity;
                    // Here the balance is parsed to a double before formatting, so a server value
                    // of "5" is shown as "5.0".
                    platformMoneyView.setText(String.format("平台币余额：%s", Double.parseDouble(entity.amount)));
                }
            }
        });
        presenter.payTypeList(new OnInterfaceCalledData() {
            @Override
            public void onCall(boolean isSuccess, Object baseEntity) {
                if (isSuccess) {
                    List<PayTypeBean> list = (List<PayTypeBean>) baseEntity;
                    // 显示支付方式类型
                    setupPayTypeData(list);
                }
            }
        });
    }

    private void setupPayTypeData(List<PayTypeBean> list) {
        for (PayTypeBean item : list) {
        }
        // The first entry becomes the default pay method, so the list must hold at least one item;
        // get(0) throws on an empty list.
        payType = list.get(0).payType;
        initPayTypeRecyclerView(list);
    }

    @Override
    public void closePageFragment() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 反注册支付回调
        PayManager.getInstance().unregisterPayCallback(getActivity());
        presenter.detachView();
    }

}
