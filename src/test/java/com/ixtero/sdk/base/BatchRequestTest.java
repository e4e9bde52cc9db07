package com.ixtero.sdk.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixtero.sdk.IxteroStub;
import com.ixtero.sdk.api3.ItemListRequest;
import com.ixtero.sdk.api3.RedActivityRequest;
import com.ixtero.sdk.api3.RoleReportRequest;
import com.ixtero.sdk.core.SdkFacade;
import com.ixtero.sdk.paging.PageResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.IxteroStubServer;

@RunWith(RobolectricTestRunner.class)
public class BatchRequestTest {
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
    public void requestsAreSignedWithTheAppKeyAndCarryTheCommonParameters() {
        // This first request goes out without any signed-in session.
        assertTrue(new ItemListRequest().fetchList().isSuccess());
        String token = stub.server.openSession("u1");
        assertTrue(new RoleReportRequest().reportRole("u1", token, "r1", "Hero", "1", "S1", "1", 0).isSuccess());
        // The common parameters are read from the first 902 call that the server saw.
        Map<String, String> common = stub.server.callsOf(902).get(0).common;
        assertEquals("10001", common.get("appid"));
        assertEquals("10000", common.get("channelid"));
        // params holds the commands as a JSON array, each with its cmd number.
        assertTrue(common.get("params").startsWith("[{") && common.get("params").contains("\"cmd\":902"));
        // No parameter may go out with an empty name.
        assertFalse(common.containsKey(""));

        // A token the stub never opened is answered with NOT_SIGNED_IN, not with a sign error.
        RoleReportRequest stranger = new RoleReportRequest().reportRole("u1", "made-up-token", "r1", "Hero", "1", "S1", "1", 0);
        assertEquals(IxteroStubServer.NOT_SIGNED_IN, stranger.getResultCode());

        String key = SdkFacade.config.getAppKey();
        // With a wrong app key the signature no longer matches. SdkFacade.config is shared, so
        // finally puts the key back for later tests.
        SdkFacade.config.setAppKey("not-the-key");
        try {
            ItemListRequest refused = new ItemListRequest().fetchList();
            assertFalse(refused.isSuccess());
            assertEquals(IxteroStubServer.BAD_SIGN, refused.getResultCode());
            assertEquals("bad sign", refused.getMessage());
        } finally {
            SdkFacade.config.setAppKey(key);
        }
    }

    @Test
    public void repliesAreReadPerCommandWithTheirCodes() {
        BatchRequest ok = reply("[{\"cmd\":5,\"code\":1,\"message\":\"done\",\"data\":{}}]");
        assertTrue(ok.isSuccess());
        assertEquals("done", ok.getMessage());

        BatchRequest failed = reply("[{\"cmd\":5,\"code\":3,\"message\":\"no such user\"}]");
        assertFalse(failed.isSuccess());
        assertEquals(3, failed.getResultCode());
        assertEquals("no such user", failed.getMessage());

        // A body that is an object rather than the array of command replies fails, but its message
        // is still read.
        BatchRequest refused = reply("{\"message\":\"server busy\"}");
        assertFalse(refused.isSuccess());
        assertEquals("server busy", refused.getMessage());

        // Code 200011 shows its message as a toast posted to the main looper, hence the idle. The
        // second command's code 1 does not make the batch succeed.
        BatchRequest notice = reply("[{\"cmd\":5,\"code\":200011,\"message\":\"under maintenance\"},{\"cmd\":6,\"code\":1}]");
        ShadowLooper.idleMainLooper();
        assertFalse(notice.isSuccess());
        assertEquals("under maintenance", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void redEnvelopeTasksAreReadFromTheirOwnSlots() {
        RedActivityRequest request = new RedActivityRequest();
        // task is a JSON string inside the JSON. Slots 1, 2 and 3 hold the level, power and
        // level-or-power tasks, so they count 1, 1 and 3; slot 0 is an object.
        request.handleSuccessResult(2404, "{\"red_balance\":\"0\",\"activity\":\"{}\",\"task\":\"[{},"
                + "[{\\\"type\\\":1}],[{\\\"type\\\":2}],[{\\\"type\\\":1},{\\\"type\\\":2},{\\\"type\\\":3}]]\"}", "");
        assertTrue(request.isSuccess());
        assertEquals(1, request.levelTasks.size());
        assertEquals(1, request.powerTasks.size());
        assertEquals(3, request.levelOrPowerTasks.size());
    }

    @Test
    public void listPagesTellTheViewWhetherMoreFollow() throws Exception {
        List<Boolean> hasMore = new ArrayList<>();
        ListPresenter<ListPresenter.ListView2<String>, String> presenter = new ListPresenter<ListPresenter.ListView2<String>, String>(
                new PagesView(hasMore)) {
            @Override
            public PageResult<String> loadPage(int page, String lastId) {
                // Only page 1 reports hasnext 1, so the view should see true and then false.
                return PageResult.fromJson6("{\"list\":[\"a\"],\"hasnext\":" + (page == 1 ? 1 : 0) + ",\"lastid\":\"a\"}", String.class);
            }
        };
        // Each call loads the page numbered by its argument. Each page is awaited before the next
        // call, so the flags arrive in page order.
        presenter.showError(1);
        stub.await(() -> hasMore.size() == 1);
        presenter.showError(2);
        stub.await(() -> hasMore.size() == 2);
        assertEquals("[true, false]", hasMore.toString());
    }

    /**
     * Feeds the raw reply bytes straight in, with no network call.
     */
    private static BatchRequest reply(String body) {
        BatchRequest request = new BatchRequest();
        request.setResponseData(body.getBytes(StandardCharsets.UTF_8));
        return request;
    }

    /**
     * Records only each page's hasMore flag; the other view callbacks are left empty.
     */
    private static class PagesView implements ListPresenter.ListView2<String> {
        private final List<Boolean> hasMore;

        PagesView(List<Boolean> hasMore) {
            this.hasMore = hasMore;
        }

        @Override
        public void showPage(List<String> list, boolean more) {
            hasMore.add(more);
        }

        @Override
        public void showLoading() {
        }

        @Override
        public void showEmpty() {
        }

        @Override
        public void showError(int errCode) {
        }

        @Override
        public void showCachedPage(List<String> list, boolean more) {
        }

        @Override
        public void onItemClicked(int position, String model) {
        }
    }
}
