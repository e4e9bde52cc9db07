/*
 * Polls a payment order until it is reported paid or the user gives up, then returns the outcome
 * through setResult and finish. initData reads the order id and sends the first query through
 * LoginPresenter.login. Each LoginView callback then either finishes or fires another query, so
 * polling continues on failure, on a register request and on any status other than 1. Both back
 * handlers share lastBackPressTime, so presses on either one count toward the two-step exit.
 */
package com.ixtero.sdk.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.ixtero.sdk.common.ResourceIds;
import com.ixtero.sdk.login.LoginPresenter;
import com.ixtero.sdk.ui2.ViewStateFragment;

public class PayResultFragment extends ViewStateFragment<LoginPresenter> implements LoginPresenter.LoginView {


    /**
     * Zero until the first back press, so that first press always shows the warning toast instead
     * of exiting.
     */
    public long lastBackPressTime;
    public String orderId;


    public static PayResultFragment newInstance(String orderId) {
        PayResultFragment fragment = new PayResultFragment();
        Bundle args = new Bundle();
        args.putString("orderId", orderId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public LoginPresenter createPresenter() {
        return new LoginPresenter(this);
    }

    public final void initData() {

        setTitleText("正在查询支付结果");

        // Without arguments, orderId stays null and falls into the else branch below, which
        // finishes with result 8.
        if (getArguments() != null) {
            orderId = getArguments().getString("orderId");
        }

        if (!TextUtils.isEmpty(orderId)) {
            queryOrder();
        } else {
            setResultAndFinish(8, "退出支付查询（未获取到订单id）");
        }


    }

    /**
     * Result 7 is used only on the paid path and 8 on every exit path in this file. pay_outorderid
     * is added only when an id was read.
     */
    public final void setResultAndFinish(int result, String msg) {
        Intent intent = new Intent();
        intent.putExtra("pay_result", result);
        intent.putExtra("pay_msg", msg);

        if (!TextUtils.isEmpty(orderId)) {
            intent.putExtra("pay_outorderid", orderId);
        }
        setResult(intent);
        finish();
    }

    public final void queryOrder() {
        // Skipped when there is no presenter, in which case no callback arrives and polling stops.
        if (presenter != null) {
            ((LoginPresenter) presenter).login(orderId);
        }
    }


    @Override
    public int getLayoutResId() {
        return ResourceIds.LayoutRes.fragmentPayResult;
    }

    @Override
    public void onLoginFailure(String errorString) {
        // Once the view is inactive the chain ends here, because no further query is issued; the
        // same guard ends it in the other two callbacks.
        if (!isViewActive()) {
            return;
        }
        queryOrder();
    }

    @Override
    public void onNeedRegister() {
        if (!isViewActive()) {
            return;
        }
        queryOrder();
    }

    @Override
    public void onLoginSuccess(int status, int isNewUser, String token, String promoteMessage) {

        if (!isViewActive()) {
            return;
        }

        // Only status 1 counts as paid, and promoteMessage becomes pay_msg for result 7.
        if (status == 1) {
            showToastText("充值成功");
            setResultAndFinish(7, promoteMessage);
        } else {
            queryOrder();
        }
    }

    @Override
    public void showLoginProgress() {

    }

    /**
     * Example: a press at 10000 ms after one at 8000 ms gives a gap of 2000, which is not above
     * 2000, so the query exits with result 8. A press at 10001 ms would instead show the toast and
     * restart the window.
     */
    @Override
    public boolean onBackPressed() {
        // 两秒内再次返回才退出查询
        if (System.currentTimeMillis() - lastBackPressTime > 2000L) {
            showToastText("再按一次退出本次支付");
            lastBackPressTime = System.currentTimeMillis();
        } else {
            setResultAndFinish(8, "退出支付查询");
        }
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs before the back button lookup, so the first query is already sent, or a missing id
        // has already finished the page, before this listener exists.
        initData();

        View backButton = view.findViewById(ResourceIds.IdRes.backButton);
        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Mirrors onBackPressed and uses the same timestamp, so a hardware back
                    // followed by a toolbar tap within two seconds also exits.
                    if (System.currentTimeMillis() - lastBackPressTime > 2000L) {
                        showToastText("再按一次退出本次支付");
                        lastBackPressTime = System.currentTimeMillis();
                    } else {
                        setResultAndFinish(8, "退出支付查询");
                    }
                }
            });
        }
    }
}
