package com.pelvodex.paymentuserinfo;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtero.example.R;
import com.ixtero.example.pelvodex.PelvodexHost;
import com.pelvodex.CouponsAdapter;
import com.pelvodex.LoadingDialog;
import com.pelvodex.paymentmain.util.PaymentConstants;
import com.pelvodex.paymentmain.util.UserCacheUtil;
import com.pelvodex.paymentmain.vo.UserBean;
import com.pelvodex.paymentuserinfo.bean.GameInfoBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import okhttp3.mockwebserver.MockWebServer;
import stubserver.PelvodexStubServer;

/**
 * Robolectric runs the activity on a paused main looper, so every wait below has to idle that
 * looper itself. Replies posted from background threads reach the views only when it is drained.
 */
@RunWith(RobolectricTestRunner.class)
public class WindowActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private MockWebServer server;

    /**
     * Every test binds the same fixed port, so the server is shut down after each test to free the
     * port for the next one. The field stays null in tests that never start a server.
     */
    @After
    public void stopServer() throws Exception {
        if (server != null) {
            server.shutdown();
        }
    }

    /**
     * The stub answers per appkey. Passing any other appkey, as the empty-list test does, gives
     * empty gift and coupon lists.
     */
    private void startServer(String appkey) throws Exception {
        server = new MockWebServer();
        server.setDispatcher(new PelvodexStubServer(appkey));
        server.start(18804);
    }

    private WindowActivity open(String name) {
        return Robolectric.buildActivity(WindowActivity.class,
                PelvodexHost.windowIntent(context, new UserBean("1001", name, ""))).setup().get();
    }

    /**
     * Polls for up to 5 seconds. Each round sleeps 10 ms and then idles the main looper, so that
     * results posted from worker threads get delivered. The condition is checked once before the
     * first idle, and the test fails when time runs out.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
    }

    private static TextView rowButton(ListView list, int position) {
        shadowOf(getMainLooper()).idle();
        // getChildAt counts only the rows on screen, so the adapter position is shifted by the
        // first visible position. The looper is idled first so the rows are laid out and bound.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        return row.findViewById(R.id.pelvodex_item_button);
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void giftBagIsReceivedItsCodeCopiedAndShownAgainOnceReceived() throws Exception {
        startServer(context.getString(R.string.pelvodex_appkey));
        WindowActivity window = open("player");
        final ListView list = window.giftBagLayout.findViewById(R.id.lv_game_gift);
        // The stub serves three gift bags for this appkey.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);

        rowButton(list, 0).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.contentTv) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("领取成功", text(dialog, R.id.titleTv));
        assertEquals("礼包码：NEW-0001", text(dialog, R.id.contentTv));
        dialog.findViewById(R.id.buttonTv).performClick();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("NEW-0001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertFalse(dialog.isShowing());

        // The received code is written back into the row's url field. Waiting for it makes sure
        // the row is rebound before its button text is read.
        waitFor(() -> "NEW-0001".equals(((GameInfoBean.DataBean) list.getAdapter().getItem(0)).getUrl()));
        TextView again = rowButton(list, 0);
        assertEquals("已领取", again.getText().toString());
        again.performClick();
        // A bag that was already received shows its dialog at once, without a request, so no wait
        // is needed here.
        Dialog shown = ShadowDialog.getLatestDialog();
        assertEquals("您已领取过礼包码", text(shown, R.id.titleTv));
        assertEquals("礼包码：NEW-0001", text(shown, R.id.contentTv));
    }

    @Test
    public void couponsLoadMoreAndReloadAfterAReceive() throws Exception {
        startServer(context.getString(R.string.pelvodex_appkey));
        WindowActivity window = open("player");
        final ListView list = window.couponsLayout.findViewById(R.id.lv_game_gift);
        // The list carries a footer, so its adapter is a HeaderViewListAdapter. The coupon data is
        // read from the CouponsAdapter it wraps.
        final CouponsAdapter coupons = (CouponsAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        waitFor(() -> coupons.getData() != null && coupons.getData().size() == 20);

        // The last position is the footer. Clicking it loads the next page, which takes the list
        // from 20 to 25 coupons.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        waitFor(() -> coupons.getData().size() == 25);

        rowButton(list, 0).performClick();
        waitFor(() -> "领取成功：满10减1元".equals(ShadowToast.getTextOfLatestToast()));
        // After a receive the list is reloaded from the first page. The size drops back from 25 to
        // 20, and the first coupon is marked received.
        waitFor(() -> coupons.getData().size() == 20 && coupons.getData().get(0).getReceived() == 1);
        assertEquals("已领取", rowButton(list, 0).getText().toString());
    }

    @Test
    public void logoutClearsTheCacheEndsTheSessionAndClosesTheWindow() throws Exception {
        startServer(context.getString(R.string.pelvodex_appkey));
        SharedPreferences cache = context.getSharedPreferences(UserCacheUtil.CACHE_FILE, Context.MODE_PRIVATE);
        cache.edit().putString("name", "player").commit();
        final WindowActivity window = open("player");

        window.logoutIcon.performClick();
        // Logout finishes the activity only after the server's reply, so the test waits for
        // isFinishing instead of asserting at once.
        waitFor(window::isFinishing);
        assertTrue(cache.getAll().isEmpty());
        assertNull(PaymentConstants.NOW_LOGIN_USER);
    }

    @Test
    public void refusedLogoutShowsTheServersMessageAndKeepsTheWindow() throws Exception {
        startServer(context.getString(R.string.pelvodex_appkey));
        // A blank name makes the server refuse the logout.
        WindowActivity window = open(" ");

        window.logoutIcon.performClick();
        waitFor(() -> "用户名不能为空".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(window.isFinishing());
        assertNotNull(PaymentConstants.NOW_LOGIN_USER);
    }

    @Test
    public void tabsAndSwipesSwitchPagesAndTheHighlight() throws Exception {
        startServer(context.getString(R.string.pelvodex_appkey));
        WindowActivity window = open("player");

        ViewGroup pages = window.scrollLayout;
        // The swipe runs along the vertical middle, from x 200 through 150 to 20, which is 180 px
        // to the left. That moves the pages from screen 0 to screen 1.
        int y = pages.getHeight() / 2;
        long t = SystemClock.uptimeMillis();
        pages.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, y, 0));
        pages.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 150, y, 0));
        pages.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 20, y, 0));
        pages.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 20, y, 0));
        shadowOf(getMainLooper()).idle();
        assertEquals(1, window.scrollLayout.getCurScreen());
        assertEquals(View.VISIBLE, window.activityIcon.getVisibility());
        assertEquals(View.INVISIBLE, window.giftBagIcon.getVisibility());

        window.couponsTab.performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(2, window.scrollLayout.getCurScreen());
        assertEquals(Color.parseColor("#99CC33"), window.couponsText.getCurrentTextColor());
        assertEquals(View.VISIBLE, window.couponsIcon.getVisibility());
        assertEquals(View.INVISIBLE, window.activityIcon.getVisibility());
    }

    @Test
    public void emptyListsShowTheNoDataView() throws Exception {
        startServer("another-game");
        WindowActivity window = open("player");

        for (View page : new View[]{window.giftBagLayout, window.couponsLayout}) {
            final View empty = page.findViewById(R.id.nodataIv);
            waitFor(() -> empty.getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, page.findViewById(R.id.lv_game_gift).getVisibility());
        }
    }

    @Test
    public void orientationSizesThePanel() throws Exception {
        startServer(context.getString(R.string.pelvodex_appkey));
        WindowActivity portrait = open("player");
        RelativeLayout.LayoutParams panel = (RelativeLayout.LayoutParams) portrait.contentLayout.getLayoutParams();
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, panel.width);
        assertEquals(464, panel.height);
        assertEquals(View.VISIBLE, portrait.verticalImage.getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, portrait.getRequestedOrientation());

        // Qualifiers apply only to activities created afterwards, so a second window is opened for
        // landscape.
        RuntimeEnvironment.setQualifiers("land");
        WindowActivity landscape = open("player");
        panel = (RelativeLayout.LayoutParams) landscape.contentLayout.getLayoutParams();
        assertEquals(360, panel.width);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, panel.height);
        assertEquals(View.VISIBLE, landscape.horizontalImage.getVisibility());
        assertEquals(View.GONE, landscape.verticalImage.getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, landscape.getRequestedOrientation());
    }

    @Test
    public void aFailedRequestTakesTheProgressAway() throws Exception {
        // No server is started, so every request fails. The wait succeeds only once two loading
        // dialogs have been shown and neither is still showing.
        open("player");

        waitFor(() -> {
            int loadings = 0;
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog instanceof LoadingDialog) {
                    loadings++;
                    if (dialog.isShowing()) {
                        return false;
                    }
                }
            }
            return loadings == 2;
        });
    }
}
