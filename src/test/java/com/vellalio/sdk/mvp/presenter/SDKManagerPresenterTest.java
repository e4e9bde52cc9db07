package com.vellalio.sdk.mvp.presenter;

import static org.junit.Assert.assertEquals;

import com.vellalio.sdk.VellalioRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SDKManagerPresenterTest {
    @Rule
    public final VellalioRule sdk = new VellalioRule();

    @Test
    public void initReportsTheStartOfTheGameOnItsChannel() throws Exception {
        sdk.await(() -> !sdk.stub.startups().isEmpty());
        assertEquals(Collections.singletonList(100), sdk.stub.startups());
    }
}
