package com.ixtero.example.toolbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.view.ViewParent;

import com.ixtero.example.R;
import com.ixtero.example.Screens;
import com.ixtero.example.ixtero.GameActivity;
import com.cydator.dialog.PlanDetailDialog;
import com.cydator.floatwindow.TouchSpotRegistry;
import com.cydator.sdk.feature.view.GmTouchSpotView;
import com.ixtero.sdk.autoclick.ClickRecordStore;
import com.ixtero.sdk.config.GmtBoxHelper;
import com.ixtero.sdk.floatbar.FloatBarManager;
import com.ixtero.sdk.model.PathRecordList;
import com.ixtero.sdk.model.RecordBean;
import com.ixtero.sdk.record.RecordManager;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockWebServer;
import stubserver.AssistantStubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The toolbox's jobs on the example game, started as the mine page does (GmtBoxHelper); each panel is shot into target/screens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ToolboxJobsTest {
    private ActivityController<GameActivity> controller;
    private GameActivity game;

    private Object instrumentation;

    @Before
    public void setUp() {
        // Saved before the toolbox can replace it, and restored in tearDown.
        instrumentation = ReflectionHelpers.getField(RuntimeEnvironment.getActivityThread(), "mInstrumentation");
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        game = controller.get();
        // init must run before any openBox call.
        GmtBoxHelper.getInstance().init(game);
    }

    /** The toolbox puts its own instrumentation in (Robolectric's own finishes the test) and keeps its panels per process. */
    @After
    public void tearDown() {
        // These fields are static. A panel left over from one test would otherwise be reused by
        // the next.
        FloatBarManager.simulateClickPanel = null;
        FloatBarManager.remotePlansDialog = null;
        ReflectionHelpers.setField(RuntimeEnvironment.getActivityThread(), "mInstrumentation", instrumentation);
    }

    /** Opens the toolbox and picks one of its tools; returns the panel it shows. */
    private View openTool(int index, String tag) {
        GmtBoxHelper.getInstance().openBox();
        AlertDialog box = (AlertDialog) ShadowDialog.getLatestDialog();
        // The index picks the tool, as these tests use it: 0 small window, 1 auto click, 2 screen
        // record, 3 shared plans, 4 click guide.
        box.getListView().performItemClick(null, index, index);
        ShadowLooper.idleMainLooper();
        // Null when no fragment with that tag was added, in which case the cast succeeds but
        // getView throws.
        return ((DialogFragment) game.getFragmentManager().findFragmentByTag(tag)).getView();
    }

    private View child(View root, String name) {
        // getIdentifier gives 0 for an unknown name, so a misspelt id yields null rather than an
        // exception.
        return root.findViewById(game.getResources().getIdentifier(name, "id", game.getPackageName()));
    }

    @Test
    public void smallWindowHoldsTheGameViewAndGivesItBack() throws Exception {
        // Overlay permission is granted before the panel opens.
        ShadowSettings.setCanDrawOverlays(true);
        View gameView = game.findViewById(R.id.ixtero_example_game_view);
        // The original parent is kept to prove that the view moves away and later returns to the
        // same container.
        ViewParent parent = gameView.getParent();
        View panel = openTool(0, "pipDialog");
        Screens.shoot(panel, "toolbox-pip-panel");
        child(panel, "gamehelper_pip_open").performClick();
        ShadowLooper.idleMainLooper();

        assertNotSame(parent, gameView.getParent());
        // The game view sits two levels below the small window's root. That root is what is
        // checked and drawn.
        View window = (View) gameView.getParent().getParent();
        assertTrue(window.isAttachedToWindow());
        Screens.shoot(window, "toolbox-small-window");

        // Pausing and resuming the game is what gives the game view back. After that, the small
        // window has no parent.
        controller.pause().resume();
        ShadowLooper.idleMainLooper();
        assertSame(parent, gameView.getParent());
        assertEquals(null, window.getParent());
    }

    private DialogFragment dialog(String tag) {
        return (DialogFragment) game.getFragmentManager().findFragmentByTag(tag);
    }

    /** Runs the main looper until the condition holds (at most 10 s): requests and copies run on other threads. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // The deadline uses wall-clock time, not looper time, because the awaited work runs on
        // real threads.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // Checked once more after the loop, so a timeout fails with "timed out".
        assertTrue("timed out", condition.getAsBoolean());
    }

    private int[] countTouchDowns(View view) {
        // One-element array so the listener can count. Returning true consumes every event.
        int[] downs = {0};
        view.setOnTouchListener((v, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                downs[0]++;
            }
            return true;
        });
        return downs;
    }

    private static MotionEvent touch(int action, long time, float x, float y) {
        // downTime is fixed at 1000 ms and eventTime is given per event. Meta state is 0.
        return MotionEvent.obtain(1000, time, action, x, y, 0);
    }

    @Test
    public void autoClickSchemeIsSavedRunOnTheGameAndRenamed() throws Exception {
        View gameView = game.findViewById(R.id.ixtero_example_game_view);
        int[] taps = countTouchDowns(gameView);
        View panel = openTool(1, "simulateClickPanel");
        Screens.shoot(panel, "toolbox-click-panel");
        child(panel, "gamehelper_simulate_click_new_click").performClick();
        ShadowLooper.idleMainLooper();
        ViewGroup bar = FloatBarManager.floatBars.get(GameActivity.class.getName());
        bar.getChildAt(0).performClick();
        // The spot the new scheme placed. It is dragged from its own position onto the game view,
        // 40 px inside its top-left corner in window coordinates.
        View spot = TouchSpotRegistry.spotViews.valueAt(0);
        int[] at = new int[2];
        gameView.getLocationInWindow(at);
        RecordBean step = ((GmTouchSpotView) spot).getBean();
        spot.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 1000, step.positionX, step.positionY));
        spot.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 1050, at[0] + 40, at[1] + 40));
        Screens.shoot(game, "toolbox-auto-click");

        // Bar children as these tests use them: 0 adds a spot, 1 starts or stops, 2 saves, 3
        // closes.
        bar.getChildAt(2).performClick();
        ShadowLooper.idleMainLooper();
        View nameDialog = dialog("gamehelper_click_input_dialog").getView();
        ((EditText) child(nameDialog, "et_input")).setText("打怪");
        Screens.shoot(nameDialog, "toolbox-scheme-name");
        child(nameDialog, "save_ok").performClick();
        assertEquals("打怪", ClickRecordStore.getRecords().get(0).getName());
        assertEquals(1, ClickRecordStore.getRecords().get(0).getRecords().size());

        bar.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // 100 ms of looper time must give exactly two taps on the game view from the one saved
        // spot.
        assertEquals(2, taps[0]);
        // The second click stops the run, so later looper time adds no taps.
        bar.getChildAt(1).performClick();

        bar.getChildAt(2).performClick();
        ShadowLooper.idleMainLooper();
        nameDialog = dialog("gamehelper_click_input_dialog").getView();
        ((EditText) child(nameDialog, "et_input")).setText("打怪二");
        child(nameDialog, "save_ok").performClick();
        assertEquals("打怪二", ClickRecordStore.getRecords().get(0).getName());
        // Saving again under a new name replaces the scheme, leaving one record.
        assertEquals(1, ClickRecordStore.getRecords().size());
        bar.getChildAt(3).performClick();
        // Closing removes the spot from its window.
        assertEquals(null, spot.getParent());
    }

    @Test
    public void pathIsRecordedSavedWithItsLoopAndReplayed() throws Exception {
        View gameView = game.findViewById(R.id.ixtero_example_game_view);
        int[] downs = countTouchDowns(gameView);
        View panel = openTool(1, "simulateClickPanel");
        child(panel, "gamehelper_simulate_click_new_path").performClick();
        ShadowLooper.idleMainLooper();
        ViewGroup bar = FloatBarManager.simulateClickBars.get(GameActivity.class.getName());
        bar.getChildAt(0).performClick();
        int[] at = new int[2];
        gameView.getLocationInWindow(at);
        View decor = game.getWindow().getDecorView();
        // A three-point swipe at (20,20), (80,40) and (140,60) from the game view's corner. It is
        // saved as three coordinates.
        decor.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 1000, at[0] + 20, at[1] + 20));
        decor.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 1050, at[0] + 80, at[1] + 40));
        decor.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 1100, at[0] + 140, at[1] + 60));
        Screens.shoot(game, "toolbox-path-record");

        bar.getChildAt(2).performClick();
        ShadowLooper.idleMainLooper();
        View settings = dialog("gm_simulate_click_setting").getView();
        ((EditText) child(settings, "gamehelper_simulate_click_setting_edit_name")).setText("连招");
        child(settings, "gamehelper_simulate_click_setting_loop_specify").performClick();
        ((EditText) child(settings, "gamehelper_simulate_click_setting_loop_specify_edit")).setText("2");
        Screens.shoot(settings, "toolbox-path-settings");
        child(settings, "gamehelper_simulate_click_setting_save").performClick();
        PathRecordList saved = ClickRecordStore.getPathRecords().get(0);
        assertEquals("连招", saved.getName());
        assertEquals(2, saved.getLoopCount());
        assertEquals(3, saved.getRecordModelList().get(0).getCoordinates().size());

        // Reset so that only replayed touches are counted.
        downs[0] = 0;
        bar.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(2, downs[0]);
        bar.getChildAt(3).performClick();

        ListView list = (ListView) child(openTool(1, "simulateClickPanel"), "gamehelper_simulate_click_list");
        // The listener is called directly on row 0, which opens the rename dialog.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        ShadowLooper.idleMainLooper();
        View rename = dialog("gamehelper_remote_click_input_dialog").getView();
        ((EditText) child(rename, "gm_remote_click_et_input")).setText("连招二");
        Screens.shoot(rename, "toolbox-scheme-rename");
        child(rename, "gm_remote_click_save_ok").performClick();
        assertEquals("连招二", ClickRecordStore.getPathRecords().get(0).getName());
    }

    @Test
    public void sharedPlansAreListedAndRatedThroughTheServer() throws Exception {
        MockWebServer web = new MockWebServer();
        AssistantStubServer server = new AssistantStubServer(game.getString(R.string.toolbox_response_key));
        web.setDispatcher(server);
        web.start(18806);
        try {
            View plans = openTool(3, "gmspace_simulate_click_remote_plans_dialog");
            // The list exists only once its fragment is added, so it is checked for null first.
            // The wait ends when one full page is listed.
            await(() -> child(plans, "gamehelper_fragment_plan_lv") != null
                    && ((ListView) child(plans, "gamehelper_fragment_plan_lv")).getCount() == AssistantStubServer.PAGE_SIZE);
            Screens.shoot(plans, "toolbox-remote-plans");
            child(plans, "gamehelper_simulate_click_remote_verify_tab").performClick();
            await(() -> child(plans, "gamehelper_fragment_verify_lv") != null
                    && ((ListView) child(plans, "gamehelper_fragment_verify_lv")).getCount() == 3);
            Screens.shoot(plans, "toolbox-remote-verify");
            child(plans, "gamehelper_simulate_click_remote_plan_tab").performClick();
            ShadowLooper.idleMainLooper();

            ListView list = (ListView) child(plans, "gamehelper_fragment_plan_lv");
            // The row is built by the adapter and clicked directly, not through the list.
            list.getAdapter().getView(0, null, list).performClick();
            ShadowLooper.idleMainLooper();
            View detail = dialog("gm_plan_detail").getView();
            Screens.shoot(detail, "toolbox-plan-detail");
            assertEquals("720*1280（9:16）", ((TextView) child(detail, "gamehelper_simulate_click_plan_detail_resolution")).getText().toString());
            assertEquals(View.VISIBLE, child(detail, "gamehelper_simulate_click_plan_detail_resolution_tip").getVisibility());
            child(detail, "gamehelper_simulate_click_plan_detail_good").performClick();
            // Waits until the server records downUpNum "1" for plan p1 and the dialog's current
            // plan has useStatus 2.
            await(() -> "1".equals(server.plan("p1").get("downUpNum")) && PlanDetailDialog.Companion.getCurrentPlan().useStatus == 2);
            child(plans, "gamehelper_simulate_click_remote_plan_filter").performClick();
            ShadowLooper.idleMainLooper();
            Screens.shoot(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "toolbox-plan-filter");
        } finally {
            web.shutdown();
        }
    }

    @Test
    public void screenIsRecordedListedRenamedAndSavedToTheGallery() throws Exception {
        View panel = openTool(2, "screenRecordPanel");
        child(panel, "gamehelper_screen_record_bar").performClick();
        ShadowLooper.idleMainLooper();
        ViewGroup bar = FloatBarManager.recordBar;
        bar.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        Intent capture = shadowOf(game).getNextStartedActivityForResult().intent;
        // The capture request is answered with RESULT_OK and an empty intent, as if the user
        // allowed recording.
        shadowOf(game).receiveResult(capture, Activity.RESULT_OK, new Intent());
        ShadowLooper.idleMainLooper();
        Screens.shoot(bar, "toolbox-record-bar");
        // The second tap on the same button stops recording, leaving one recording.
        bar.getChildAt(0).performClick();
        assertEquals(1, RecordManager.listRecordings().size());

        View list = openTool(2, "screenRecordPanel");
        Screens.shoot(list, "toolbox-record-panel");
        ((ListView) child(list, "gamehelper_screen_record_list")).performItemClick(null, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();
        View name = dialog("gamehelper_screen_record_input_dialog").getView();
        EditText input = (EditText) child(name, "et_input");
        // Scrolled to the start so the shot shows the beginning of the input.
        input.scrollTo(0, 0);
        Screens.shoot(name, "toolbox-record-name");
        input.setText("boss");
        child(name, "save_ok").performClick();
        // The typed name gains ".mp4".
        assertEquals("boss.mp4", RecordManager.listRecordings().get(0).getFileName());

        // Storage permission is granted just before the gallery save.
        shadowOf(game.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ((ListView) child(list, "gamehelper_screen_record_list")).performItemClick(null, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        // The save runs off the main thread, so the test waits for the toast. Its text is compared
        // verbatim.
        await(() -> "已保存到相册".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void clickGuideLoadsTheGuidePageOfItsSetting() throws Exception {
        GmtBoxHelper.getInstance().openBox();
        Screens.shoot(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "toolbox-box");
        View guide = openTool(4, "gm_click_guide");
        WebView web = (WebView) child(guide, "webview");
        // The guide URL comes from the app's own resources.
        assertEquals(game.getString(R.string.toolbox_guide_url), shadowOf(web).getLastLoadedUrl());
        Screens.shoot(guide, "toolbox-click-guide");
        child(guide, "back").performClick();
        ShadowLooper.idleMainLooper();
        // Back removes the guide fragment.
        assertEquals(null, game.getFragmentManager().findFragmentByTag("gm_click_guide"));
    }
}
