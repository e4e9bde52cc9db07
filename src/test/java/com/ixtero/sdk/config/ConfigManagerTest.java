package com.ixtero.sdk.config;

import static org.junit.Assert.assertEquals;

import com.ixtero.sdk.IxteroStub;
import com.ixtero.sdk.callback.ResultCallback;
import com.ixtero.sdk.common.entity.SdkGlobalConfigInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConfigManagerTest {
    private IxteroStub stub;

    @Before
    public void setUp() throws Exception {
        stub = IxteroStub.start();
        stub.initSdk();
    }

    @After
    public void tearDown() throws Exception {
        stub.close();
    }

    @Test
    public void theGlobalConfigReachesCallbacksThatTakeOnResult() {
        List<String> privacyPages = new ArrayList<>();
        // The callback overrides only the one-argument onResult; the config must still reach it.
        ConfigManager.getInstance().loadGlobalConfig("screen", new ResultCallback<SdkGlobalConfigInfo>() {
            @Override
            public void onResult(SdkGlobalConfigInfo config) {
                privacyPages.add(config.getPrivacyUrl());
            }
        });
        stub.await(() -> privacyPages.size() == 1);
        // The privacy page is served from the stub's address under the app id 10001.
        assertEquals("http://127.0.0.1:18801/pages/10001/privacy.html", privacyPages.get(0));
    }
}
