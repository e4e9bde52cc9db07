/*
 * Drives the reward screens end to end against a local stub server. Each test seeds the stub's
 * data under its own key (r1 to r8), opens a HomePanel for that key and pushes a screen. It then
 * polls until rows or recorded server calls appear, takes screenshots and checks what the stub
 * recorded. A fresh stub starts before each test, and after each test the panel state is reset
 * before the stub is closed, so neither seeded data nor open screens carry into the next test.
 * Server calls are checked by their numeric command through callsOf, and lists are measured by
 * laid-out children or by adapter data.
 */
package com.ixtero.sdk.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ixtero.example.Screens;
import com.ixtero.sdk.HomePanel;
import com.ixtero.sdk.IxteroStub;
import com.ixtero.sdk.adapter.RedPowerTaskAdapter;
import com.ixtero.sdk.api.BaseSDK;
import com.ixtero.sdk.api.RoleInfo;
import com.ixtero.sdk.bind.QrCodeDialog;
import com.ixtero.sdk.bind.RoleBindDialog;
import com.ixtero.sdk.common.ResourceIds;
import com.ixtero.sdk.common.entity.RedPowerTaskInfo;
import com.ixtero.sdk.session.UserSession;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;

/** Issue 12: welfare lists and red-envelope rewards, from the home panel after sign-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class RewardsTest {
    /**
     * Shared by setUp, each test and tearDown; it stays null if start throws, which is why
     * tearDown checks it before closing.
     */
    private IxteroStub stub;

    @Before
    public void setUp() throws Exception {
        stub = IxteroStub.start();
    }

    @After
    public void tearDown() throws Exception {
        HomePanel.reset();
        if (stub != null) {
            stub.close();
        }
    }

    /**
     * Counts adapter items, not laid-out children, and gives 0 while no adapter is set, so await
     * can poll it before the screen has loaded.
     */
    private static int rows(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The items a list screen holds (its adapter's data, without load-more or header rows). */
    private static int rows(com.ixtero.sdk.ui2.ListFragment<?, ?> screen) {
        // A null adapter counts as 0, so polling before the screen binds its adapter does not
        // throw.
        return screen.adapter == null ? 0 : ((com.ixtero.framework.base.BaseRecyclerAdapter<?, ?>) screen.adapter).getDatas().size();
    }

    @Test
    public void couponsAreListedClaimedAndShownAsReceived() throws Exception {
        // Two coupons are seeded, so the wait for two laid-out rows means both reached the screen.
        stub.server.addCoupon(1, 11, "新手券", 500).addCoupon(3, 13, "游戏券", 1000);
        HomePanel panel = new HomePanel(stub, "r1");
        CouponTabFragment tabs = panel.push(CouponTabFragment.newInstance());
        // The voucher list is either on top of the panel by itself or held by the tab screen as
        // its available page; the same fragment is used in both cases.
        VoucherListFragment vouchers = panel.top(VoucherListFragment.class) != null ? panel.top(VoucherListFragment.class)
                : (VoucherListFragment) tabs.availableFragment;
        stub.await(() -> vouchers.recyclerView.getChildCount() >= 2);
        panel.shoot("ixtero_vouchers");

        // Clicking the first row's action button must lead to exactly one call recorded under
        // 10705.
        vouchers.recyclerView.getChildAt(0).findViewById(ResourceIds.IdRes.actionButton).performClick();
        stub.await(() -> stub.server.callsOf(10705).size() == 1);

        // The received button puts a CouponListFragment on top, which is read right after.
        panel.click(vouchers, ResourceIds.IdRes.receivedButton);
        CouponListFragment received = panel.top(CouponListFragment.class);
        // the one row, laid out in place of the "暂无代金券" hint that shows while the list is empty
        stub.awaitAsTimePasses(() -> received.recyclerView.getChildCount() == 1
                && received.recyclerView.getChildAt(0).findViewById(ResourceIds.IdRes.actionButton) != null);
        panel.shoot("ixtero_coupons_received");
        assertEquals("使用", ((TextView) received.recyclerView.getChildAt(0).findViewById(ResourceIds.IdRes.actionButton))
                .getText().toString());
    }

    @Test
    public void giftCodesAreClaimedKeptInTheGiftBoxAndTheWeChatCodeShowsItsQrCode() throws Exception {
        stub.server.addGift("g1", "新手礼包", 10);
        HomePanel panel = new HomePanel(stub, "r2");
        GiftCodeFragment gifts = panel.push(GiftCodeFragment.newInstance());
        // Waits for gift data before index 0 is read, since the list loads asynchronously.
        stub.await(() -> rows(gifts) >= 1);
        panel.shoot("ixtero_gift_codes");
        com.ixtero.sdk.common.entity.GiftInfo gift = (com.ixtero.sdk.common.entity.GiftInfo)
                ((com.ixtero.framework.base.BaseRecyclerAdapter<?, ?>) gifts.adapter).getDataAtIndex(0);
        // After the claim the wait re-reads index 0 from the adapter rather than the gift held
        // above, since the refreshed list may hold a new object, until its state is 2.
        gifts.onGiftClick(gift);
        stub.await(() -> stub.server.callsOf(602).size() == 1);
        stub.await(() -> ((com.ixtero.sdk.common.entity.GiftInfo) ((com.ixtero.framework.base.BaseRecyclerAdapter<?, ?>) gifts.adapter)
                .getDataAtIndex(0)).getState() == 2);

        // The dialog is dismissed after its screenshot so it does not cover the gift box screen
        // pushed next.
        gifts.officialCodeButton.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof QrCodeDialog);
        Screens.shoot(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "ixtero_wechat_gift_code");
        ShadowDialog.getLatestDialog().dismiss();

        GiftBoxFragment box = panel.push(GiftBoxFragment.newInstance());
        stub.await(() -> rows(box) >= 1);
        panel.shoot("ixtero_gift_box");
    }

    @Test
    public void aSecondClaimIsRefusedWithTheServersMessage() throws Exception {
        stub.server.addGift("g2", "周礼包", 5);
        HomePanel panel = new HomePanel(stub, "r3");
        GiftCodeFragment gifts = panel.push(GiftCodeFragment.newInstance());
        stub.await(() -> rows(gifts) >= 1);
        com.ixtero.sdk.common.entity.GiftInfo gift = (com.ixtero.sdk.common.entity.GiftInfo)
                ((com.ixtero.framework.base.BaseRecyclerAdapter<?, ?>) gifts.adapter).getDataAtIndex(0);
        // Both claims go straight through the presenter; after the second, the toast must read
        // 已领取过 while the stub still lists a single call under 602.
        gifts.presenter.claimGiftCode(gift.getId());
        stub.await(() -> stub.server.callsOf(602).size() == 1);
        gifts.presenter.claimGiftCode(gift.getId());
        stub.await(() -> "已领取过".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, stub.server.callsOf(602).size());
    }

    @Test
    public void rebatesAndCoinConsumptionAreListed() throws Exception {
        stub.server.addRebate("f1", "充值返利", "单日充值满100元返10%");
        stub.server.addRecord("r4", "consume", new JSONObject().put("appname", "Demo Game").put("money_order", "6.00")
                .put("type", "平台币").put("inserttime", "2026-12-12 20:00").put("state", "1"));
        HomePanel panel = new HomePanel(stub, "r4");
        RebateFragment rebates = panel.push(RebateFragment.newInstance());
        // Exactly one row is awaited, not at least one, so a doubled first page would fail here.
        stub.await(() -> rows(rebates) == 1);
        panel.shoot("ixtero_rebates");
        CoinConsumeFragment consumed = panel.push(CoinConsumeFragment.newInstance());
        stub.await(() -> rows(consumed) == 1);
        panel.shoot("ixtero_coin_consume");
        // the screen's own load call after the base's asks for the first page once, so nothing is listed twice
        assertEquals(1, rows(rebates));
    }

    @Test
    public void pagingStopsWhenTheServerSaysThereIsNoMore() throws Exception {
        // With twelve rebates and ten shown on the first page, the second page holds the remaining
        // two.
        for (int i = 1; i <= 12; i++) {
            stub.server.addRebate("f" + i, "充值返利" + i, "单日充值满100元返10%");
        }
        HomePanel panel = new HomePanel(stub, "r8");
        RebateFragment rebates = panel.push(RebateFragment.newInstance());
        stub.await(() -> rows(rebates) == 10);
        // Taken after the first page, so exactly one more 10601 call is allowed for the second
        // page and none for the scroll past the end.
        int asked = stub.server.callsOf(10601).size();
        scrollToEnd(rebates.recyclerView);
        stub.await(() -> rows(rebates) == 12);
        // A second scroll to the end after the last page must not ask again, because the server
        // has said there is no more.
        scrollToEnd(rebates.recyclerView);
        // Lets the second scroll settle before the calls are counted.
        stub.await(() -> true);
        assertEquals(asked + 1, stub.server.callsOf(10601).size());
    }

    /** The player scrolls to the list's last row, which asks for the next page. */
    private void scrollToEnd(RecyclerView list) {
        // Waits for laid-out rows first and needs the adapter set; the target is the last adapter
        // position, so with 10 items it scrolls to index 9.
        stub.await(() -> list.getChildCount() > 0);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
    }

    @Test
    public void memberScreensListTheMembersAndTakeAPhoneForOne() throws Exception {
        stub.server.addRecord("r5", "member", new JSONObject().put("id", "m1").put("title", "音乐会员7天")
                .put("describe", "填写手机号领取").put("status", 1).put("inserttime", "2026-12-01"));
        HomePanel panel = new HomePanel(stub, "r5");
        KuGouMemberFragment members = panel.push(KuGouMemberFragment.newInstance());
        stub.await(() -> rows(members) == 1);
        panel.shoot("ixtero_members");
        MemberListFragment claimed = panel.push(MemberListFragment.newInstance());
        stub.await(() -> rows(claimed) == 1);

        // Clicking the member item puts an AccountBindFragment on top, and its view must exist
        // before the input is found.
        members.onItemClick((com.ixtero.sdk.common.entity.KuGouMemberInfo)
                ((com.ixtero.framework.base.BaseRecyclerAdapter<?, ?>) members.adapter).getDataAtIndex(0));
        AccountBindFragment bind = panel.top(AccountBindFragment.class);
        stub.await(() -> bind.getView() != null);
        panel.shoot("ixtero_member_phone");
        ((EditText) HomePanel.find(bind, ResourceIds.IdRes.accountInput)).setText("13800138000");
        panel.click(bind, ResourceIds.IdRes.submitButton);
        // The phone is kept in the ixtero_users preferences under phone_ plus the member id, here
        // phone_m1; the empty default makes a missing entry fail.
        assertEquals("13800138000", RuntimeEnvironment.getApplication().getSharedPreferences("ixtero_users", 0)
                .getString("phone_m1", ""));
    }

    @Test
    public void redEnvelopeCentreBindsARoleClaimsATaskAndListsTheClaim() throws Exception {
        // The task is seeded with 200 as its second argument, which is the balance expected for r6
        // after the claim.
        stub.server.addRedLevelTask(5, 200);
        HomePanel panel = new HomePanel(stub, "r6");
        RoleInfo role = new RoleInfo();
        role.setRoleId("9001");
        role.setRoleName("Hero Nine");
        role.setRoleLevel("12");
        role.setServerId("3");
        role.setServerName("Server 3");
        // Reporting the role must reach the stub as one 902 call before the centre opens.
        BaseSDK.sendRoleInfo(role);
        stub.await(() -> stub.server.callsOf(902).size() == 1);

        RoleCenterFragment centre = panel.push(RoleCenterFragment.newInstance());
        stub.await(() -> stub.server.callsOf(2404).size() >= 1);
        // Opening the selector shows a dialog; the empty await lets it appear before it is read.
        centre.showRoleSelector();
        stub.await(() -> true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RoleBindDialog);
        // the player picks the server, then the role on it, and binds (the roles come a second later when none are kept)
        Spinner servers = dialog.findViewById(ResourceIds.IdRes.serverSpinner);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The server spinner must hold two entries before index 1, the second, is chosen.
        stub.await(() -> servers.getAdapter() != null && servers.getAdapter().getCount() == 2);
        servers.setSelection(1);
        stub.await(() -> true);
        Spinner roles = dialog.findViewById(ResourceIds.IdRes.roleSpinner);
        roles.setSelection(1);
        stub.await(() -> true);
        Screens.shoot(dialog.getWindow().getDecorView(), "ixtero_role_bind");
        dialog.findViewById(ResourceIds.IdRes.confirmButton).performClick();
        // The bind is sent as one 2403 call whose role field carries the role name set above.
        stub.await(() -> stub.server.callsOf(2403).size() == 1);
        assertEquals("Hero Nine", stub.server.callsOf(2403).get(0).command.optString("role"));
        // the dialog asks for the binding again a second after the bind's answer has come
        stub.awaitAsTimePasses(() -> com.ixtero.sdk.core.RedState.getInstance().getBindRoleInfo() != null);

        // back in the centre, the task list shows in the height the centre gives it, and the player taps the claim button
        RecyclerView tasks = panel.push(RoleCenterFragment.newInstance()).firstFragment.recyclerView;
        // Requiring the second row to have a height and be shown makes sure the claim button is on
        // screen before it is clicked.
        stub.await(() -> tasks.getChildCount() >= 2 && tasks.getChildAt(1).getHeight() > 0 && tasks.getChildAt(1).isShown());
        panel.shoot("ixtero_red_envelope_centre");
        // Row index 1 holds the seeded task, whose button must read 可领取 before the click.
        TextView claim = tasks.getChildAt(1).findViewById(ResourceIds.id.primaryView);
        assertEquals("可领取", claim.getText().toString());
        claim.performClick();
        stub.await(() -> stub.server.callsOf(2405).size() == 1);
        // The claim is one 2405 call, after which the stub credits the seeded 200 to r6.
        assertEquals(200, stub.server.redBalanceOf("r6"));

        ClaimRecordFragment records = panel.push(ClaimRecordFragment.newInstance());
        stub.await(() -> rows(records) == 1);
        panel.shoot("ixtero_red_claim_records");
    }

    @Test
    public void withdrawOpensTheWithdrawPageAndListsTheRecords() throws Exception {
        stub.server.addRecord("r7", "withdraw", new JSONObject().put("id", "w1").put("orderkey", "W1")
                .put("apply_money", "5.00").put("status", "1").put("inserttime", "2026-12-10 10:00"));
        HomePanel panel = new HomePanel(stub, "r7");
        UserCenterFragment centre = panel.push(UserCenterFragment.newInstance());
        // The user centre grid is awaited at three items, and item 1 is chosen before withdraw is
        // pressed.
        stub.await(() -> rows(centre.gridList) == 3);
        panel.shoot("ixtero_user_centre");
        centre.onItemClicked(1, (com.ixtero.sdk.bean.ResultInfo)
                ((com.ixtero.framework.base.BaseRecyclerAdapter<?, ?>) centre.gridList.getAdapter()).getDataAtIndex(1));
        panel.click(centre, ResourceIds.IdRes.withdrawButton);
        // Withdraw starts an ACTION_VIEW activity from the game activity, and the first 2401 call
        // sends money as 5.
        stub.await(() -> shadowOf(panel.game).peekNextStartedActivity() != null);
        Intent page = shadowOf(panel.game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("5", stub.server.callsOf(2401).get(0).command.optString("money"));

        RedBindFragment withdraw = panel.push(RedBindFragment.newInstance());
        // A call under either 2407 or 2408 shows that the records screen has asked for its data.
        stub.await(() -> stub.server.callsOf(2407).size() + stub.server.callsOf(2408).size() >= 1);
        panel.shoot("ixtero_withdraw_records");
    }

    @Test
    public void aFloatingRewardShowsItsRangeFromMinToMax() {
        // money_start 1 and money_end 20 are joined as 1元-20元 in the reward text.
        RedPowerTaskInfo task = new Gson().fromJson("{\"type\":3,\"red_type\":\"1\",\"money_start\":\"1\",\"money_end\":\"20\","
                + "\"state\":0,\"desc\":\"战力达到10万\"}", RedPowerTaskInfo.class);
        // The adapter is used here without any screen, so ResourceIds is set up from the
        // application before a holder is created.
        com.ixtero.sdk.common.ResourceIds.init(RuntimeEnvironment.getApplication());
        RedPowerTaskAdapter adapter = new RedPowerTaskAdapter();
        adapter.addDatas(Collections.singletonList(task));
        // A bare FrameLayout serves as the parent, with view type 0.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder((RedPowerTaskAdapter.RedPowerTaskViewHolder) holder, 0);
        assertEquals("1元-20元", ((RedPowerTaskAdapter.RedPowerTaskViewHolder) holder).getRewardText().getText().toString());
    }
}
