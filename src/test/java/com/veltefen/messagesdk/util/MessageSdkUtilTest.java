package com.veltefen.messagesdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.FileObserver;
import android.util.Base64;

import com.veltefen.messagesdk.entity.CidInfo;
import com.veltefen.messagesdk.entity.ConfigType;
import com.veltefen.messagesdk.entity.ObserverItem;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class MessageSdkUtilTest {

    @Test
    public void anEventOfAFileThatIsNotWatchedIsIgnored() {
        ObserverItem item = new ObserverItem();
        item.setConfigType(ConfigType.PAY_INFO);
        item.setConfigFile("com.game-AuthInfo.info");
        List<ConfigType> told = new ArrayList<>();
        ConfigFileObserver observer = new ConfigFileObserver("/tmp", FileObserver.CLOSE_WRITE,
                Collections.singletonList(item), told::add);

        // Only file names listed in the items reach the callback; this one is not listed, so its
        // event is dropped.
        observer.onEvent(FileObserver.CLOSE_WRITE, "cid7-AuthInfo.info");
        observer.onEvent(FileObserver.CLOSE_WRITE, "com.game-AuthInfo.info");

        assertEquals(Collections.singletonList(ConfigType.PAY_INFO), told);
    }

    @Test
    public void anExpiredCacheEntryIsGone() throws Exception {
        ExpiringCache.put("short", "a", 50);
        ExpiringCache.put("long", "b", 60000);
        // Sleeping 300 ms leaves ample margin past the 50 ms entry, while the 60 s entry stays.
        Thread.sleep(300);
        assertNull(ExpiringCache.remove("short"));
        assertEquals("b", ExpiringCache.remove("long"));
    }

    @Test
    public void aFailedReportIsSentAgainAsAnErrorReportCarryingIt() throws Exception {
        MockWebServer web = new MockWebServer();
        web.enqueue(new MockResponse().setResponseCode(500));
        web.enqueue(new MockResponse().setBody("{\"code\":0}"));
        web.start();
        try {
            ReportManager.getInstance().init(new CidInfo("c1", "s1", "m1"), web.url("/report").toString());
            ReportManager.getInstance().report("4016", Collections.singletonMap("mid", "m-1"));

            RecordedRequest failed = web.takeRequest(10, TimeUnit.SECONDS);
            RecordedRequest retry = web.takeRequest(10, TimeUnit.SECONDS);
            JSONObject sent = new JSONObject(retry.getBody().readUtf8());
            // CidInfo's first value goes to cid and its second to id. Event 4020 is the error
            // report sent after the 500.
            assertEquals("/report?id=s1&cid=c1 4020", retry.getPath() + " " + sent.getString("eventId"));
            // The retry carries the failed request's body, Base64 encoded, as eventInfo.
            assertEquals(failed.getBody().readUtf8(), new String(Base64.decode(sent.getString("eventInfo"), Base64.DEFAULT)));
        } finally {
            web.shutdown();
        }
    }
}
