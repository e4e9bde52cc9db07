package com.ixtero.example.ixtero;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixtero.example.R;
import com.ixtero.sdk.api.BaseSDK;
import com.ixtero.sdk.api.BaseSDKContainer;
import com.ixtero.sdk.api.RoleInfo;

import org.json.JSONObject;

/**
 * The example game's screen: shows whether the SDK is up and reports the role when the player enters the server.
 * On resume it shows the SDK's float ball (for a signed-in player); its exit button asks the SDK to end the game.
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
        findViewById(R.id.ixtero_example_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseSDKContainer.exit(GameActivity.this, role());
            }
        });
        showStatus();
    }

    /** The float ball shows on the game while a player is signed in. */
    @Override
    protected void onResume() {
        super.onResume();
        BaseSDKContainer.displayFloatView(this);
    }

    private void showStatus() {
        JSONObject oaid = BaseSDK.functionSync("getOaId", null);
        if (oaid == null) {
            statusView.setText(R.string.ixtero_example_sdk_down);
        } else {
            String id = oaid.optString("oaid");
            statusView.setText(getString(R.string.ixtero_example_sdk_up, id.isEmpty() ? "-" : id));
        }
    }

    private void enterServer() {
        BaseSDK.sendRoleInfo(role());
        statusView.setText(R.string.ixtero_example_role_sent);
    }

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
