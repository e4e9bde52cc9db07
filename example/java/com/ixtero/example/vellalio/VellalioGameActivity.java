package com.ixtero.example.vellalio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennonix.hongbao.HongBaoActivity;
import com.sy.sdk.SHENYOUSDKManager;
import com.sy.sdk.bean.RoleInfo;
import com.sy.sdk.impl.SHENYOUSDKImpl;
import com.sy.sdk.listener.LoginResultParam;
import com.sy.sdk.listener.OnExitCallback;
import com.sy.sdk.listener.OnLoginCallback;
import com.sy.sdk.listener.OnLogoutCallback;
import com.sy.sdk.listener.OnPayCallback;
import com.sy.sdk.listener.OnUploadCallback;
import com.sy.sdk.listener.PayParam;

/**
 * The host game's screen that the vellalio splash starts (intent action = the package name): it starts the SDK, logs
 * in on start and calls the SDK as a game does.
 */
public class VellalioGameActivity extends Activity {
    /**
     * Set when the activity is constructed, before onCreate runs; all calls here go through this
     * one instance.
     */
    private final SHENYOUSDKImpl sdk = SHENYOUSDKManager.getInstance().getImpl();
    public TextView status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout screen = new LinearLayout(this);
        screen.setOrientation(LinearLayout.VERTICAL);
        status = new TextView(this);
        status.setText("vellalio game");
        screen.addView(status);
        screen.addView(button("Buy 60 gems", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PayParam pay = new PayParam();
                // The amount goes as the string "6", not as a number.
                pay.money = "6";
                pay.productName = "60 gems";
                pay.roleId = "r1";
                pay.roleName = "Hero";
                pay.roleLevel = "1";
                pay.serverid = "s1";
                pay.serverName = "Server 1";
                sdk.pay(VellalioGameActivity.this, pay, new OnPayCallback() {
                    @Override
                    public void paySuccess(int code, String orderId) {
                        status.setText("paid " + orderId);
                    }

                    @Override
                    public void payError(int code, String msg) {
                        status.setText("pay failed: " + msg);
                    }
                });
            }
        }));
        screen.addView(button("Enter server", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RoleInfo role = new RoleInfo();
                role.serverId = "s1";
                role.serverName = "Server 1";
                role.roleId = "r1";
                role.roleName = "Hero";
                role.roleLevel = "1";
                // Every press reports the role with the CREATE_ROLE event.
                role.roleEvent = RoleInfo.CREATE_ROLE;
                sdk.updateGameRoleData(VellalioGameActivity.this, role, new OnUploadCallback() {
                    @Override
                    public void upLoadSucced() {
                        status.setText("role reported");
                    }

                    @Override
                    public void upLoadFail(int code, String msg) {
                        status.setText("role report failed: " + msg);
                    }
                });
            }
        }));
        screen.addView(button("Red envelopes", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(VellalioGameActivity.this, HongBaoActivity.class));
            }
        }));
        screen.addView(button("Logout", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sdk.logout(VellalioGameActivity.this);
            }
        }));
        screen.addView(button("Exit", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sdk.exit(VellalioGameActivity.this, new OnExitCallback() {
                    @Override
                    public void success() {
                        // The activity finishes only when the SDK reports success; on fail the
                        // game keeps running.
                        finish();
                    }

                    @Override
                    public void fail() {
                    }
                });
            }
        }));
        setContentView(screen);
        // The SDK gets onCreate before the logout callback is set and before login starts.
        sdk.onCreate(this);
        sdk.setUserLogoutCallback(new OnLogoutCallback() {
            @Override
            public void onSuccess() {
                status.setText("logged out");
            }
        });
        // Login starts by itself when the screen is created, with no button press.
        sdk.login(this, false, new OnLoginCallback() {
            @Override
            public void onLoginSuccess(LoginResultParam result) {
                status.setText("signed in: " + result.getUsername());
            }

            @Override
            public void onLoginFailure(int code, String msg) {
                status.setText("login failed: " + code + " " + msg);
            }
        });
    }

    private Button button(String text, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(listener);
        return button;
    }

    @Override
    protected void onStart() {
        super.onStart();
        sdk.onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        sdk.onResume(this);
    }

    @Override
    protected void onPause() {
        // Pause, stop and destroy reach the SDK before super, while start and resume reach it
        // after.
        sdk.onPause(this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        sdk.onStop(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        sdk.onDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        sdk.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The SDK sees Back first, then super finishes the activity in every case.
        sdk.onBackPressed(this);
        super.onBackPressed();
    }
}
