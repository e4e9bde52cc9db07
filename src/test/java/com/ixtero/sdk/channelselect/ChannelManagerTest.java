package com.ixtero.sdk.channelselect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.Environment;
import android.util.Base64;

import com.ixtero.example.R;
import com.ixtero.example.ixtero.GameActivity;
import com.ixtero.sdk.IxteroStub;
import com.ixtero.sdk.account.BindAccountFragment3;
import com.ixtero.sdk.account.LoginPanel;
import com.ixtero.sdk.callback.ResultCallback;
import com.ixtero.sdk.cloudgame.YsyCloudGame;
import com.ixtero.sdk.common.user.UserInfo;
import com.veltefen.messagesdk.util.MessageRegistry;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockWebServer;
import stubserver.IxteroStubServer;
import stubserver.VeltefenStubServer;

/** The cloud-game channels as the login panel reaches them: ChannelManager.init (from BaseSDK.init), then showService. */
@RunWith(RobolectricTestRunner.class)
public class ChannelManagerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> results = new ArrayList<>();
    private String sourceDir;
    private MockWebServer web;

    @Before
    public void setUp() {
        sourceDir = app.getApplicationInfo().sourceDir;
        // External storage must read as mounted for the cloud device's files to be written and
        // found.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() throws Exception {
        // The application object outlives the test, and packageWith points its sourceDir at a
        // temporary file.
        app.getApplicationInfo().sourceDir = sourceDir;
        // The manager is a singleton that keeps its chosen service; clearing it lets the next init
        // choose again.
        ChannelManager.getInstance().service = null;
        // Stops the message watching that a cloud-device init starts, so it cannot reach into the
        // next test.
        MessageRegistry.stopWatching();
        if (web != null) {
            web.shutdown();
        }
    }

    /** Builds the package with these META-INF markers and starts the channels as BaseSDK.init does. */
    private void startWithMarkers(String... markers) throws Exception {
        packageWith(markers);
        ChannelManager.getInstance().init(app, (tag, msg) -> { });
    }

    /**
     * Writes an empty zip whose only content is the marker entry names under META-INF. sourceDir
     * then points the SDK at it as the installed package.
     */
    private void packageWith(String... markers) throws Exception {
        File apk = tmp.newFile("game.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            for (String marker : markers) {
                zip.putNextEntry(new ZipEntry("META-INF/" + marker));
                zip.closeEntry();
            }
        }
        app.getApplicationInfo().sourceDir = apk.getPath();
    }

    /** The cloud device: this package's cid file and its player's config file. */
    private VeltefenStubServer cloudDevice(String player) throws Exception {
        // The message server has to listen on the port of the configured URL, because the SDK
        // takes its address from that resource.
        VeltefenStubServer server = new VeltefenStubServer();
        web = new MockWebServer();
        web.setDispatcher(server);
        web.start(HttpUrl.parse(app.getString(R.string.veltefen_message_server)).port());
        // The cid file holds "cid,sid,mtoken" separated by commas, and the .info file holds the
        // player's JSON.
        File dir = new File(Environment.getExternalStorageDirectory(), "hmcp-apkinfos");
        new File(dir, "AuthInfo").mkdirs();
        Files.write(new File(dir, app.getPackageName() + "-cid").toPath(), "cid7,sid7,mtoken7".getBytes());
        Files.write(new File(dir, app.getPackageName() + ".info").toPath(), player.getBytes());
        return server;
    }

    /** What the login panel (LaunchFragment.goToHome) does when a channel service exists. */
    private void showService() {
        // A real GameActivity is built so showService has an activity to show on.
        Activity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        assertTrue(ChannelManager.getInstance().hasService());
        ChannelManager.getInstance().showService(game, new ResultCallback() {
            @Override
            public void onResult(boolean success, String info) {
                results.add(success + " " + info);
            }
        });
    }

    @Test
    public void offTheCloudTheLoginPanelStartsWithoutACloudUser() throws Exception {
        // The HAIMA marker is present but the device files are not, so init succeeds with no user
        // and login status 0.
        startWithMarkers("ISHAIMACLOUD");
        showService();
        assertEquals("[true cloud game initialize success]", results.toString());
        assertNull(ChannelManager.getInstance().getUser());
        assertEquals(0, ChannelManager.getInstance().getLoginStatus());
    }

    @Test
    public void onACloudDeviceTheLoginTakesTheDevicesUserAndMessagesReachTheServer() throws Exception {
        // The device files are written before init so that init finds them.
        VeltefenStubServer server = cloudDevice("{\"userid\":\"u7\",\"username\":\"player7\",\"token\":\"t7\"}");
        startWithMarkers("ISHAIMACLOUD");

        showService();
        assertEquals("[true cloud game initialize success]", results.toString());
        UserInfo user = ChannelManager.getInstance().getUser();
        assertEquals("u7 player7 t7", user.getUserId() + " " + user.getUserName() + " " + user.getToken());
        assertEquals(1, ChannelManager.getInstance().getLoginStatus());
        // The link with the cid from the cid file is made off the test thread, hence the wait.
        await(() -> server.links.contains("cid7"));
        assertEquals(app.getPackageName(), server.registrations.get(0).getJSONObject("data").getString("packageName"));

        // bindToken sends the order number as a message whose data is Base64. The 4016 event then
        // reports that message's mid with the result.
        ChannelManager.getInstance().bindToken("order-7");
        await(() -> !server.messages.isEmpty() && server.reports.stream().anyMatch(r -> "4016".equals(r.optString("eventId"))));
        JSONObject message = new JSONObject(server.messages.get(0));
        assertEquals("order-7", new String(Base64.decode(message.getString("data"), Base64.DEFAULT), StandardCharsets.UTF_8));
        JSONObject result = server.reports.stream().filter(r -> "4016".equals(r.optString("eventId"))).findFirst().get()
                .getJSONObject("eventInfo");
        assertEquals(message.getString("mid") + " true", result.getString("mid") + " " + result.getBoolean("success"));
    }

    @Test
    public void onACloudDeviceTheLoginPanelSignsInTheCloudsPlayer() throws Exception {
        // Closing the stub at the end of the block stops its server even if an assertion fails.
        try (IxteroStub stub = IxteroStub.start()) {
            IxteroStubServer.Account account = stub.server.addAccount("cloudplayer", "secret07");
            // The session token comes from the stub, so the panel's sign-in with it is accepted.
            cloudDevice(new JSONObject().put("userid", account.userId).put("username", "cloudplayer")
                    .put("token", stub.server.openSession(account.userId)).toString());
            packageWith("ISHAIMACLOUD");
            LoginPanel panel = new LoginPanel(stub, true);
            panel.screen(BindAccountFragment3.class);
            // Two seconds of main-looper time let the panel's delayed work run before the pick.
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            panel.pick(0);
            assertEquals("Signed in · cp100001-1", panel.signedIn());
        }
    }

    @Test
    public void theXcloudplayChannelWinsAndInitsOnItsStandIn() throws Exception {
        // With both markers present the ISCLOUD service is chosen. The second showService answers
        // that it is already initialized.
        startWithMarkers("ISCLOUD", "ISHAIMACLOUD");
        assertTrue(ChannelManager.getInstance().service instanceof YsyCloudGame);
        showService();
        showService();
        assertEquals("[true cloud game initialize success, true cloud game has been initialized]", results.toString());
        assertNull(ChannelManager.getInstance().getUser());
    }

    /**
     * Polls every 20 ms for at most 10 s, then checks once more so a timeout fails with "timed
     * out".
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
