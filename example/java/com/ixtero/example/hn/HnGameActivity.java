package com.ixtero.example.hn;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendavia.hn.sdk.HNMGSDK;
import com.rendavia.hn.sdk.bean.CHPayParamsBean;
import com.rendavia.hn.sdk.bean.LoginBean;
import com.rendavia.hn.sdk.bean.UserExtraBean;
import com.rendavia.hn.sdk.facilitators.OverCallbackAdapter;

/**
 * The host game's screen for the HN SDK (the config's GYActivity): it starts the SDK and calls it as a game does.
 */
public class HnGameActivity extends Activity {
    private TextView status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout screen = new LinearLayout(this);
        screen.setOrientation(LinearLayout.VERTICAL);
        status = new TextView(this);
        status.setText("HN game");
        screen.addView(status);
        screen.addView(button("Login", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HNMGSDK.getInstance().login();
            }
        }));
        screen.addView(button("Switch account", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HNMGSDK.getInstance().switchLogin();
            }
        }));
        screen.addView(button("Enter game", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the fixed role with data type 3, inside the 1 to 5 range that role()
                // documents.
                HNMGSDK.getInstance().submitExtraData(role(3));
            }
        }));
        screen.addView(button("Buy 60 gems", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HNMGSDK.getInstance().pay(gems());
            }
        }));
        screen.addView(button("Exit", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HNMGSDK.getInstance().exit();
            }
        }));
        setContentView(screen);
        // The SDK starts only after the screen is built, because every callback below writes to
        // status, which is set above.
        HNMGSDK.getInstance().init(this, new OverCallbackAdapter() {
            @Override
            public void onCallResult(int code, String msg) {
                status.setText(code + " " + msg);
            }

            @Override
            public void onTruthResult(LoginBean loginBean) {
                // A null LoginBean is treated as an unconfirmed login rather than as a signed-in
                // player.
                status.setText(loginBean == null ? "login not confirmed" : "playing as " + loginBean.getUsername());
            }

            @Override
            public void onSwitchoverAccount() {
                status.setText("logged out");
            }

            @Override
            public void onCancelQuit() {
                status.setText("playing on");
            }
        });
    }

    private Button button(String text, View.OnClickListener onClick) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(onClick);
        return button;
    }

    /** The player's role, for the role data of a data type (1 select server ... 5 exit game). */
    public static UserExtraBean role(int dataType) {
        UserExtraBean role = new UserExtraBean();
        role.setDataType(dataType);
        role.setServerID("1");
        role.setServerName("S1");
        role.setRoleID("r100");
        role.setRoleName("Hero");
        role.setRoleGameName("Hero");
        role.setRoleLevel("12");
        role.setMoneyNum("300");
        role.setOthers("1500");
        role.setGameName("HN example");
        return role;
    }

    public static CHPayParamsBean gems() {
        CHPayParamsBean gems = new CHPayParamsBean();
        // The order id is "cp" plus the current epoch milliseconds, so two purchases in the same
        // millisecond share an id.
        gems.setOrderID("cp" + System.currentTimeMillis());
        gems.setExtension("gems60");
        gems.setProductId("gems60");
        gems.setProductName("60 gems");
        gems.setProductDesc("60 gems");
        gems.setPrice(6);
        gems.setBuyNum(1);
        gems.setServerId("1");
        gems.setServerName("S1");
        gems.setRoleId("r100");
        gems.setRoleName("Hero");
        gems.setRoleLevel("12");
        return gems;
    }

    /**
     * Each lifecycle callback below is passed on to the SDK after the platform's own handling has
     * run.
     */
    @Override
    protected void onStart() {
        super.onStart();
        HNMGSDK.getInstance().onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        HNMGSDK.getInstance().onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        HNMGSDK.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        HNMGSDK.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        HNMGSDK.getInstance().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HNMGSDK.getInstance().onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        HNMGSDK.getInstance().onNewIntent(intent);
    }

    /**
     * Results of activities the SDK started reach it only through this forward.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        HNMGSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // super is never called, so Back never finishes the activity itself; leaving always goes
        // through the SDK's exit flow.
        HNMGSDK.getInstance().exit();
    }
}
