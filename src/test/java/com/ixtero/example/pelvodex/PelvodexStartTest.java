package com.ixtero.example.pelvodex;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.ListView;

import com.ixtero.example.R;
import com.ixtero.example.Screens;
import com.pelvodex.paymentmain.vo.UserBean;
import com.pelvodex.paymentuserinfo.WindowActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import okhttp3.mockwebserver.MockWebServer;
import stubserver.PelvodexStubServer;

/** The start: the stand-in server on this machine, the host opens the window, each tab page is drawn. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp")
public class PelvodexStartTest {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new PelvodexStubServer(context.getString(R.string.pelvodex_appkey)));
        // A fixed port rather than a random one, because the loop below counts requests arriving
        // here. start throws if the port is taken.
        server.start(18804);
        try {
            WindowActivity window = Robolectric.buildActivity(WindowActivity.class,
                    PelvodexHost.windowIntent(context, new UserBean("1001", "player1001", ""))).setup().get();
            ListView gifts = window.giftBagLayout.findViewById(R.id.lv_game_gift);
            // Polls for up to 500 × 10 ms (about 5 s) until the gift list has an adapter and at
            // least three requests have arrived. It does not fail on timeout; the tab assertions
            // do.
            for (int i = 0; i < 500 && (gifts.getAdapter() == null || server.getRequestCount() < 3); i++) {
                Thread.sleep(10);
                shadowOf(getMainLooper()).idle();
            }
            String[] tabs = {"giftbag", "activity", "coupons", "openservice"};
            for (int tab = 0; tab < tabs.length; tab++) {
                window.selectTab(tab);
                // One second of looper time lets each tab's page load before it is drawn.
                shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
                String texts = Screens.shoot(window, "pelvodex-" + tabs[tab]);
                System.out.println("== pelvodex-" + tabs[tab] + ".png\n" + texts);
                // Every tab must show the user name given in the UserBean.
                assertTrue(texts, texts.contains("player1001"));
            }
        } finally {
            // Shut down in finally so the port is free for the next run.
            server.shutdown();
        }
    }
}
