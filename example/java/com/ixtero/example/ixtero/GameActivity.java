package com.ixtero.example.ixtero;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixtero.example.R;
import com.ixtero.sdk.api.BaseSDK;
import com.ixtero.sdk.api.BaseSDKContainer;
import com.ixtero.sdk.api.OnLoginListener;
import com.ixtero.sdk.api.OnLogoutListener;
import com.ixtero.sdk.api.OnPayListener;
import com.ixtero.sdk.api.OnPrivacyListener;
import com.ixtero.sdk.api.OnTrumpetSwitchListener;
import com.ixtero.sdk.api.PayInfo;
import com.ixtero.sdk.api.RoleInfo;

import org.json.JSONObject;

/**
 * The example game's screen: shows whether the SDK is up and reports the role when the player enters the server.
 * Once the SDK is up it asks for the privacy consent, then signs the player in. On resume it shows the SDK's float
 * ball (for a signed-in player), on pause it takes it away; its pay button buys a gem pack through the SDK, its
 * logout button signs the player out (and in again), its exit button asks the SDK to end the game.
 */
public class GameActivity extends Activity {
    private TextView statusView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ixtero_example_game);
        statusView = findViewById(R.id.ixtero_example_status);
        findViewById(R.id.ixtero_example_enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enterServer();
            }
        });
        findViewById(R.id.ixtero_example_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay();
            }
        });
        findViewById(R.id.ixtero_example_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The logout listener set below signs the player in again, so this button acts as
                // an account switch.
                BaseSDKContainer.logout(GameActivity.this);
            }
        });
        findViewById(R.id.ixtero_example_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exit gets the same fixed role that the role report and pay use.
                BaseSDKContainer.exit(GameActivity.this, role());
            }
        });
        // Runs before any listener is set; a null from functionSync is what marks the SDK as down.
        showStatus();
        BaseSDK.setOnTrumpetSwitchListener(new OnTrumpetSwitchListener() {
            @Override
            public void onTrumpetSwitch(String uid, String token) {
                // The status shows the new uid only; the token is not used here.
                statusView.setText(getString(R.string.ixtero_example_signed_in, uid));
            }
        });
        BaseSDKContainer.setOnLogoutListener(new OnLogoutListener() {
            @Override
            public void onLogout() {
                statusView.setText(R.string.ixtero_example_logged_out);
                // Signing in again right after logout keeps the screen from being left without a
                // player.
                login();
            }
        });
        // The player agrees to the privacy terms first (the SDK asks only once), then signs in.
        BaseSDKContainer.showPrivacyDialog(this, new OnPrivacyListener() {
            @Override
            public void onPrivacyClick(boolean agree, boolean canChange) {
            }

            @Override
            public void onPrivacyClick(boolean agree) {
                if (agree) {
                    login();
                }
            }
        });
    }

    private void login() {
        BaseSDKContainer.login(this, new OnLoginListener() {
            @Override
            public void onLoginSuccess(String uid, String token, int type) {
                statusView.setText(getString(R.string.ixtero_example_signed_in, uid));
                // Shown here too, because the resume that also shows it may come before sign-in
                // has finished.
                BaseSDKContainer.displayFloatView(GameActivity.this);
            }

            @Override
            public void onLoginFailed(String message) {
                statusView.setText(getString(R.string.ixtero_example_login_failed, message));
            }
        });
    }

    /** The float ball shows on the game while a player is signed in. */
    @Override
    protected void onResume() {
        super.onResume();
        // Called on every resume, including before any sign-in.
        BaseSDKContainer.displayFloatView(this);
    }

    /** The float ball leaves the game while it is in the background. */
    @Override
    protected void onPause() {
        super.onPause();
        // The helper is null until the SDK has created it, so the check keeps a pause before that
        // from throwing.
        if (BaseSDKContainer.sFloatViewHelper != null) {
            BaseSDKContainer.sFloatViewHelper.clearContainer();
        }
    }

    private void showStatus() {
        JSONObject oaid = BaseSDK.functionSync("getOaId", null);
        if (oaid == null) {
            statusView.setText(R.string.ixtero_example_sdk_down);
        } else {
            String id = oaid.optString("oaid");
            // An empty OAID still counts as the SDK being up and shows as "-".
            statusView.setText(getString(R.string.ixtero_example_sdk_up, id.isEmpty() ? "-" : id));
        }
    }

    private void enterServer() {
        BaseSDK.sendRoleInfo(role());
        statusView.setText(R.string.ixtero_example_role_sent);
    }

    /** Buys the game's gem pack through the SDK's pay panel; the outcome shows in the status line. */
    private void pay() {
        PayInfo payInfo = new PayInfo();
        payInfo.setMoney(600);
        payInfo.setCurrency("CNY");
        payInfo.setExt("gems-60");
        payInfo.setProductName(getString(R.string.ixtero_example_product));
        // The order id is "game-" plus the epoch milliseconds, so two payments in the same
        // millisecond share an id.
        payInfo.setOrderId("game-" + System.currentTimeMillis());
        // Each role() call builds a new RoleInfo; the five calls give equal values because role()
        // is fixed.
        payInfo.setRoleId(role().getRoleId());
        payInfo.setRoleName(role().getRoleName());
        payInfo.setRoleLevel(role().getRoleLevel());
        payInfo.setServerId(role().getServerId());
        payInfo.setServerName(role().getServerName());
        BaseSDKContainer.pay(this, payInfo, new OnPayListener() {
            @Override
            public void onPaySuccess(String orderId) {
                statusView.setText(getString(R.string.ixtero_example_paid, orderId));
            }

            @Override
            public void onPayFailed(String message) {
                statusView.setText(getString(R.string.ixtero_example_pay_failed, message));
            }

            @Override
            public void onPayCancel() {
                statusView.setText(R.string.ixtero_example_pay_cancelled);
            }
        });
    }

    /**
     * A single fixed role keeps the role report, the pay and the exit describing the same player.
     */
    private RoleInfo role() {
        RoleInfo roleInfo = new RoleInfo();
        roleInfo.setRoleId("1001");
        roleInfo.setRoleName(getString(R.string.ixtero_example_role_name));
        roleInfo.setRoleLevel("1");
        roleInfo.setServerId("1");
        roleInfo.setServerName(getString(R.string.ixtero_example_server_name));
        return roleInfo;
    }
}
