package com.ixtero.example.ixtero;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixtero.example.R;
import com.ixtero.sdk.api.BaseSDK;
import com.ixtero.sdk.api.RoleInfo;

import org.json.JSONObject;

/**
 * The example game's screen: shows whether the SDK is up and reports the role when the player enters the server.
 * Sign-in, pay, float ball and exit (BaseSDKContainer) come with the SDK's screens.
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
        showStatus();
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
        RoleInfo roleInfo = new RoleInfo();
        roleInfo.setRoleId("1001");
        roleInfo.setRoleName(getString(R.string.ixtero_example_role_name));
        roleInfo.setRoleLevel("1");
        roleInfo.setServerId("1");
        roleInfo.setServerName(getString(R.string.ixtero_example_server_name));
        BaseSDK.sendRoleInfo(roleInfo);
        statusView.setText(R.string.ixtero_example_role_sent);
    }
}
