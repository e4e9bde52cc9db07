package com.ixtero.example.ixtero;

import com.ixtero.example.R;
import com.ixtero.framework.base.BaseApplication;
import com.ixtero.sdk.api.BaseSDK;
import com.ixtero.sdk.api.SdkConfig;

/**
 * The example game's Application: starts the ixtero SDK with the game's app id and key, as a game does in onCreate.
 */
public class ExampleApplication extends BaseApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        SdkConfig sdkConfig = new SdkConfig();
        // Long.parseLong throws NumberFormatException if the app id string is not a whole number,
        // and the app fails to start.
        sdkConfig.setAppId(Long.parseLong(getString(R.string.ixtero_example_app_id)));
        sdkConfig.setAppKey(getString(R.string.ixtero_example_app_key));
        sdkConfig.setOrientation(1);
        // The SDK is given the config only after all three fields are set.
        BaseSDK.init(this, sdkConfig);
    }
}
