package com.rendavia.hn.sdk.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;

import com.ixtero.example.Screens;
import com.ixtero.example.hn.HnGameActivity;
import com.rendavia.hn.sdk.HNMGSDK;
import com.rendavia.hn.sdk.HnGame;
import com.rendavia.hn.sdk.application.HNMGApplication;
import com.rendavia.hn.sdk.bean.CHPayParamsBean;
import com.rendavia.hn.sdk.utils.CHSharedPreferencess;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = HNMGApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PayOrderTaskTest {
    @Rule
    public final HnGame game = new HnGame();

    /**
     * Polls about 5 seconds for an activity the game started. Every page must open as ACTION_VIEW.
     */
    private Intent openedPage() throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            Intent next = shadowOf(game.activity).getNextStartedActivity();
            if (next != null) {
                assertEquals(Intent.ACTION_VIEW, next.getAction());
                return next;
            }
            HnGame.idle();
        }
        throw new AssertionError("no page opened");
    }

    @Test
    public void anAccountTheServerDoesNotKnowIsSentToTheBindPage() throws Exception {
        game.login();
        game.click(2);
        game.await("logged out");
        game.click(4);
        // Paying while logged out opens the bind page and leaves the status unchanged.
        assertEquals("/user/bind.html", openedPage().getData().getPath());
        assertEquals("logged out", game.status().getText().toString());
    }

    @Test
    public void theWebRoutePaysOnThePageAndItsStateIsAskedOnReturn() throws Exception {
        game.login();
        // The route task runs to completion before the pay click, so that click takes the web
        // route.
        TruthTask webRoute = new TruthTask("1");
        webRoute.execute("{\"uid\":\"g0\",\"userid\":\"g0\",\"username\":\"guest_g0\",\"token\":\"t1\"}");
        for (int i = 0; i < 500 && webRoute.getStatus() != AsyncTask.Status.FINISHED; i++) {
            HnGame.idle();
        }
        game.click(4);
        // The page's ext parameter is the order ID that was saved under that key before the page
        // opened.
        String order = openedPage().getData().getQueryParameter("ext");
        assertEquals(order, ((CHPayParamsBean) CHSharedPreferencess.getSharedPreferencesByObject(game.activity, "jerKo97")).getOrderID());
        game.request("POST", "/pay/getOrderUrl.html");

        // Each resume asks the order's state. While the order is unpaid, the status stays at
        // login.
        game.controller.pause().resume();
        game.request("GET", "/pay/status.html");
        assertTrue(game.status().getText().toString().startsWith("playing as"));
        game.stub.setPaid(order);
        game.controller.pause().resume();
        game.await("10 pay success");
        // A paid order is removed from the pending pay list.
        assertTrue(HNMGSDK.getInstance().getGoPayList().isEmpty());
    }

    @Test
    public void anOrderTheServerRefusesPaysNothing() throws Exception {
        game.login();
        CHPayParamsBean nothing = HnGameActivity.gems();
        // Without a product id the server refuses the order. The progress dialog must close and
        // the status stays at login.
        nothing.setProductId(null);
        HNMGSDK.getInstance().pay(nothing);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(Screens.shoot(progress.getWindow().getDecorView(), "hn-order").contains("正在获取订单号"));
        game.request("POST", "/pay/getOrderNo.html");
        for (int i = 0; i < 500 && progress.isShowing(); i++) {
            HnGame.idle();
        }
        assertFalse(progress.isShowing());
        assertTrue(game.status().getText().toString().startsWith("playing as"));
    }
}
