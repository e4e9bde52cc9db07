package com.ixtero.example.union;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbeto.sdk.union.api.JzUnionSDK;
import com.elbeto.sdk.union.api.PayInfo;
import com.elbeto.sdk.union.api.RoleInfo;
import com.elbeto.sdk.union.bridge.AbsSDKPlugin;
import com.elbeto.sdk.union.bridge.UserInfo;

import java.math.BigDecimal;

/**
 * The game's screen in the union host: it passes its lifecycle to the plug-in and calls login, pay, role report,
 * logout and exit through it, as the union host does for a game; what the plug-in reports back is shown.
 */
public class UnionGameActivity extends Activity implements AbsSDKPlugin.GameListener {
    private TextView status;

    /**
     * Asks for the plug-in again on every call instead of keeping a reference.
     */
    private static AbsSDKPlugin plugin() {
        return AbsSDKPlugin.getPlugin();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout screen = new LinearLayout(this);
        screen.setOrientation(LinearLayout.VERTICAL);
        status = new TextView(this);
        // The fixed id lets the status line be found by android.R.id.text1.
        status.setId(android.R.id.text1);
        status.setText("Union game");
        screen.addView(status);
        screen.addView(button("Agree privacy", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is not gated on this button here; the two are pressed separately.
                JzUnionSDK.agreePrivacy();
            }
        }));
        screen.addView(button("Login", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                plugin().login(UnionGameActivity.this);
            }
        }));
        screen.addView(button("Enter server", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                plugin().onReportRoleInfo(role());
            }
        }));
        screen.addView(button("Buy 60 gems", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                plugin().pay(UnionGameActivity.this, gems());
            }
        }));
        screen.addView(button("Logout", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                plugin().logout(UnionGameActivity.this);
            }
        }));
        screen.addView(button("Exit", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                plugin().exit(UnionGameActivity.this, role(), null);
            }
        }));
        setContentView(screen);
        // Both listeners are set before the plug-in's onCreate, so anything it reports from there
        // already has a receiver.
        plugin().setGameListener(this);
        plugin().setOnSdkLogoutListener(new AbsSDKPlugin.OnSdkLogoutListener() {
            @Override
            public void onLogout(Object data) {
                status.setText("Logged out");
            }
        });
        plugin().onCreate(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        plugin().onResume(this);
    }

    @Override
    protected void onPause() {
        // Pause and destroy reach the plug-in before super, the reverse of resume, so the plug-in
        // still sees the activity in its earlier state.
        plugin().onPause(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        plugin().onDestroy(this);
        super.onDestroy();
    }

    private Button button(String text, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(listener);
        return button;
    }

    static RoleInfo role() {
        RoleInfo role = new RoleInfo();
        // The same type-3 role is used both for the role report and for exit.
        role.type = 3;
        role.roleId = "1001";
        role.roleName = "Hero";
        role.roleLevel = "5";
        role.serverId = "1";
        role.serverName = "S1";
        return role;
    }

    static PayInfo gems() {
        PayInfo pay = new PayInfo();
        // The same amount of 6 is set twice, as price and as money. BigDecimal is built from a
        // string so the value stays exact.
        pay.price = 6;
        pay.money = new BigDecimal("6");
        pay.productId = "gems60";
        pay.productName = "60 gems";
        // Epoch milliseconds after "cp-": two purchases in the same millisecond share an order id.
        pay.orderId = "cp-" + System.currentTimeMillis();
        pay.serverId = "1";
        pay.serverName = "S1";
        pay.ext = "gems-60";
        return pay;
    }

    @Override
    public void onLoginSuccess(UserInfo userInfo) {
        status.setText("Signed in: " + userInfo.getUserId());
    }

    @Override
    public void onLoginFailed(String message) {
        status.setText("Login failed: " + message);
    }

    @Override
    public void onPaySuccess() {
        status.setText("Paid");
    }

    @Override
    public void onPayFailed(String message) {
        status.setText("Pay failed: " + message);
    }

    @Override
    public void onPayCancel() {
        status.setText("Pay cancelled");
    }
}
