package com.pelvodex.paymentmain.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.pelvodex.ApiConfig;
import com.pelvodex.ResourceUtil;

/**
 * Base of the SDK's screens: readies the by-name resource lookup and the server address.
 */
public class ZeusBaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ResourceUtil must be ready before ApiConfig.init, which looks up its setting through it.
        ResourceUtil.init(this);
        ApiConfig.init(this);
    }

    public void makeToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
