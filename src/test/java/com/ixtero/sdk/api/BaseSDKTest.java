package com.ixtero.sdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixtero.sdk.core.ConfigStore;
import com.ixtero.sdk.core.SdkFacade;
import com.ixtero.sdk.IxteroStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseSDKTest {
    private IxteroStub stub;

    @Before
    public void setUp() throws Exception {
        stub = IxteroStub.start();
    }

    @After
    public void tearDown() throws Exception {
        stub.close();
    }

    @Test
    public void initFetchesTheConfigAndReportsTheLaunch() {
        stub.initSdk();
        stub.await(() -> !stub.server.callsOf(802).isEmpty() && !stub.server.callsOf(901).isEmpty());
        stub.await(() -> ConfigStore.getInstance().getServiceInfo() != null);
        assertTrue(SdkFacade.isInitialized());
        assertEquals("800800", ConfigStore.getInstance().getServiceInfo().getQq());
        assertEquals(1, stub.server.callsOf(901).get(0).command.optInt("id"));
    }
}
