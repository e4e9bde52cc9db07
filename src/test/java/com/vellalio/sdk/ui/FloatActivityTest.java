package com.vellalio.sdk.ui;

import static com.ixtero.example.vellalio.VellalioGame.click;
import static com.ixtero.example.vellalio.VellalioGame.find;
import static com.ixtero.example.vellalio.VellalioGame.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.base.sdk.base.BaseHViewPagerFragment;
import com.ixtero.example.Screens;
import com.ixtero.example.vellalio.VellalioApplication;
import com.ixtero.example.vellalio.VellalioGame;
import com.ixtero.example.vellalio.VellalioGameActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
@Config(application = VellalioApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FloatActivityTest {
    @Rule
    public final VellalioGame game = new VellalioGame();

    /** Signs player01 in from the game and taps the float ball, which opens the user centre. */
    private FloatActivity centre() throws Exception {
        game.stub.addUser("player01", "secret1");
        VellalioGameActivity activity = game.game();
        game.signIn(activity, "player01", "secret1");
        // The ball's view sits in the private field mFloatView of the FloatView singleton, so
        // reflection is used to click it.
        Field ball = FloatView.class.getDeclaredField("mFloatView");
        ball.setAccessible(true);
        ((View) ball.get(FloatView.getInstance())).performClick();
        // The click only records an intent. The centre is built from that intent and taken through
        // setup by hand.
        FloatActivity centre = Robolectric.buildActivity(FloatActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        return centre;
    }

    /** The page on top of the shown tab, once its list or views are there. */
    private View page(FloatActivity centre) throws InterruptedException {
        // Runs messages posted up to one second ahead, such as delayed page loads, before looking
        // for the page.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        final View[] page = new View[1];
        game.await(() -> {
            for (Fragment tab : centre.getSupportFragmentManager().getFragments()) {
                if (!tab.isHidden() && tab instanceof BaseHViewPagerFragment) {
                    BaseHViewPagerFragment pager = (BaseHViewPagerFragment) tab;
                    // ViewPager creates its pages only when measured, so the pager is measured at
                    // 1280x720 before its current page is read.
                    pager.mViewPager.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
                    // Only a visible tab's pager counts. The page is the fragment at its current
                    // index, and the wait continues until that fragment has a view.
                    page[0] = pager.mFragments.get(pager.mIndex).getView();
                }
            }
            return page[0] != null;
        });
        return page[0];
    }

    private void tab(FloatActivity centre, int index) {
        ViewGroup menu = centre.findViewById(centre.getResources().getIdentifier("vellalio_float_menu", "id", centre.getPackageName()));
        View item = menu.getChildAt(index);
        (item.hasOnClickListeners() ? item : ((ViewGroup) item).getChildAt(0)).performClick();
        ShadowLooper.idleMainLooper();
    }

    private RecyclerView list(View page, int size) throws InterruptedException {
        RecyclerView list = (RecyclerView) find(page, "vellalio_recyclerView");
        // Waits for the exact count, so a list that is still filling or has extra rows makes the
        // wait fail.
        game.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == size);
        // RecyclerView binds no holders until laid out. Without this,
        // findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    private static View row(RecyclerView list, int position) {
        // Laid out again on every call so rows rebound after a data change are current.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** How many vouchers the first tab of my vouchers lists (-1 before it is there). */
    private static int unused(FloatActivity centre, View mine, int list) {
        // The my-vouchers pager only creates its first page once the whole window is laid out.
        laidOut(centre);
        RecyclerView unused = mine.findViewById(list);
        return unused == null ? -1 : unused.getAdapter().getItemCount();
    }

    /** The centre laid out as on screen, so that pagers make their pages. */
    private static View laidOut(FloatActivity centre) {
        View decor = centre.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
        ShadowLooper.idleMainLooper();
        return decor;
    }

    private static String text(View root, String id) {
        return ((TextView) find(root, id)).getText().toString();
    }

    @Test
    @Config(qualifiers = "land")
    public void theFloatBallOpensTheUserCentreWithItsFiveTabs() throws Exception {
        FloatActivity centre = centre();
        // Screenshot names and expected view ids pair up by index, in the order of the five menu
        // entries.
        String[] shots = {"my", "pay", "gift", "voucher", "order"};
        String[] ids = {"vellalio_system_msg_view", "vellalio_platform_money", "vellalio_my_gift", "vellalio_my_voucher", "vellalio_game_pay"};
        for (int i = 0; i < shots.length; i++) {
            tab(centre, i);
            find(page(centre), ids[i]);
            Screens.shoot(centre, "vellalio-centre-" + shots[i]);
        }
    }

    @Test
    public void myCentreChangesThePasswordReadsTheMessagesPageByPageAndSwitchesAccount() throws Exception {
        FloatActivity centre = centre();
        View my = page(centre);
        // The red dot shows the stub's 12 unread messages before the password page is opened.
        game.await(() -> "12".equals(text(my, "vellalio_red_dot")));
        click(my, "vellalio_update_password_view");
        View password = page(centre);
        type(password, "vellalio_old_password", "secret1");
        type(password, "vellalio_new_password", "secret2");
        type(password, "vellalio_renew_password", "secret2");
        Screens.shoot(centre, "vellalio-centre-password");
        click(password, "vellalio_update_password_confirm");
        // Changing the password closes its page. The first tab's child stack is back to one
        // fragment when that is done.
        game.await(() -> centre.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments().size() == 1);
        click(my, "vellalio_system_msg_view");
        View messages = page(centre);
        // The first load brings 10 of the 12 messages. The load-more below fetches the last 2.
        RecyclerView list = list(messages, 10);
        SmartRefreshLayout refresh = (SmartRefreshLayout) find(messages, "vellalio_refresh_layout");
        refresh.autoLoadMore();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        list = list(messages, 12);
        // mEnableLoadMore is private. Once all 12 messages are loaded it must be false so no
        // further page is requested.
        Field loadMore = SmartRefreshLayout.class.getDeclaredField("mEnableLoadMore");
        loadMore.setAccessible(true);
        assertFalse(loadMore.getBoolean(refresh));
        Screens.shoot(centre, "vellalio-centre-messages");
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        game.await(() -> ShadowDialog.getLatestDialog() instanceof com.vellalio.sdk.dialog.NormalDialog);
        Screens.shoot(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "vellalio-centre-message");
        assertTrue(game.stub.hasPassword("player01", "secret2"));
        ShadowDialog.getLatestDialog().dismiss();
        click(my, "vellalio_switch_account_view");
        Screens.shoot(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "vellalio-centre-switch");
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "vellalio_confirm");
        // Confirming the account switch closes the user centre.
        game.await(centre::isFinishing);
    }

    @Test
    public void myCentreBindsAPhoneThenMovesItToAnother() throws Exception {
        FloatActivity centre = centre();
        View my = page(centre);
        click(my, "vellalio_bind_phone_view");
        View bind = page(centre);
        type(bind, "vellalio_bind_phone_num", "13600136000");
        click(bind, "vellalio_verify_code_send");
        game.await(() -> game.stub.smsCode("13600136000") != null);
        type(bind, "vellalio_verify", game.stub.smsCode("13600136000"));
        click(bind, "vellalio_bind_phone_confirm");
        game.await(() -> "13600136000".equals(game.stub.mobile("player01")));
        // The bind-phone row shows the number once the binding has come back.
        game.await(() -> "13600136000".equals(text(find(my, "vellalio_bind_phone_view"), "vellalio_content_view")));
        click(my, "vellalio_bind_phone_view");
        View rebind = page(centre);
        // The old code is kept so the wait below only ends on a freshly sent one.
        String old = game.stub.smsCode("13600136000");
        click(rebind, "vellalio_verify_code_send");
        game.await(() -> game.stub.smsCode("13600136000") != null && !game.stub.smsCode("13600136000").equals(old));
        type(rebind, "vellalio_verify", game.stub.smsCode("13600136000"));
        click(rebind, "vellalio_rebind_phone_confirm");
        // Verifying the old phone turns the same button into the confirm step for the new number.
        game.await(() -> "确认绑定".equals(text(rebind, "vellalio_rebind_phone_confirm")));
        type(rebind, "vellalio_rebind_phone_num", "13700137000");
        click(rebind, "vellalio_verify_code_send");
        game.await(() -> game.stub.smsCode("13700137000") != null);
        type(rebind, "vellalio_verify", game.stub.smsCode("13700137000"));
        Screens.shoot(centre, "vellalio-centre-rebind");
        click(rebind, "vellalio_rebind_phone_confirm");
        game.await(() -> "13700137000".equals(game.stub.mobile("player01")));
    }

    @Test
    public void myCentreShowsRealNameServiceAndAgreements() throws Exception {
        FloatActivity centre = centre();
        click(page(centre), "vellalio_certification_view");
        page(centre);
        Screens.shoot(centre, "vellalio-centre-realname");
        click(page(centre), "vellalio_certification_back");
        click(page(centre), "vellalio_service_view");
        // The service page lists the stub's 3 entries.
        list(page(centre), 3);
        Screens.shoot(centre, "vellalio-centre-service");
        click(page(centre), "vellalio_list_back");
        click(page(centre), "vellalio_agreement_view");
        click(page(centre), "vellalio_privacy_agreement");
        View details = page(centre);
        // The agreement text loads after the page appears, so the test waits for the
        // privacy-policy wording.
        game.await(() -> text(details, "vellalio_content").contains("隐私政策"));
        Screens.shoot(centre, "vellalio-centre-agreement");
    }

    /** Recharges 10 coins (the first amount, WeChat) and leaves the WeChat page; returns the order. */
    private String recharge(FloatActivity centre) throws Exception {
        tab(centre, 1);
        click(page(centre), "vellalio_confirm");
        game.await(() -> !game.stub.orders("player01").isEmpty());
        return game.stub.orders("player01").get(0);
    }

    private void pick(int option) {
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((android.widget.NumberPicker) find(picker, "options1")).setValue(option);
        click(picker, "btnSubmit");
    }

    @Test
    public void coinsRechargedOnTheWeChatPageShowInTheCoinLogByType() throws Exception {
        FloatActivity centre = centre();
        String order = recharge(centre);
        // The order was placed as WeChat wap payment.
        assertEquals("wx-wap", game.stub.payType(order));
        // Only marking the order paid on the stub credits the coins. The last argument 0 is the
        // allowed delta for the double compare.
        game.stub.setPaid(order);
        assertEquals(10, game.stub.coins("player01"), 0);
        click(page(centre), "vellalio_pay_details");
        View details = page(centre);
        list(details, 1);
        click(details, "vellalio_type");
        Screens.shoot(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "vellalio-centre-type-picker");
        // Option 2 is a type with no entries, so the list empties and the not_data view shows.
        pick(2);
        list(details, 0);
        game.await(() -> find(details, "not_data").getVisibility() == View.VISIBLE);
        click(details, "vellalio_month");
        Screens.shoot(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "vellalio-centre-month-picker");
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "btnSubmit");
        // Submitting the month picker unchanged keeps the current month. Locale.ROOT keeps the
        // digits ASCII, as in the label.
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM", java.util.Locale.ROOT).format(new java.util.Date()), text(details, "vellalio_month"));
    }

    @Test
    public void anUnpaidOrderIsListedByTypeCancelledAndShownInDetail() throws Exception {
        FloatActivity centre = centre();
        String order = recharge(centre);
        tab(centre, 4);
        View orders = page(centre);
        click(orders, "vellalio_game_pay");
        // Option 1 lists the one unpaid order.
        pick(1);
        RecyclerView list = list(orders, 1);
        Screens.shoot(centre, "vellalio-centre-orders");
        click(list.findViewHolderForAdapterPosition(0).itemView, "vellalio_cancel_pay");
        // Cancelling rebinds the row, so row() lays out again and reads a fresh holder rather than
        // the cached one.
        game.await(() -> "已取消".equals(text(row(list, 0), "vellalio_pay_status")));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        View details = page(centre);
        game.await(() -> text(details, "vellalio_water_details_content").contains(order));
        Screens.shoot(centre, "vellalio-centre-order-details");
    }

    @Test
    public void aGiftIsReceivedOnceAndItsCodeListedInMyGifts() throws Exception {
        FloatActivity centre = centre();
        tab(centre, 2);
        RecyclerView gifts = list(page(centre), 3);
        click(gifts.findViewHolderForAdapterPosition(0).itemView, "vellalio_receive_gift");
        game.await(() -> ShadowDialog.getLatestDialog() instanceof com.vellalio.sdk.dialog.CopyDialog);
        Screens.shoot(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "vellalio-centre-gift-code");
        String code = text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "vellalio_normal_content");
        ShadowDialog.getLatestDialog().dismiss();
        click(page(centre), "vellalio_my_gift");
        // Laying out the window makes the my-gifts pager create its page, so the code can be found
        // there.
        game.await(() -> code.equals(text(laidOut(centre), "vellalio_activation_code")));
        page(centre);
        Screens.shoot(centre, "vellalio-centre-my-gifts");
    }

    @Test
    public void aVoucherIsReceivedOnceAndAnotherConvertedByCode() throws Exception {
        FloatActivity centre = centre();
        tab(centre, 3);
        RecyclerView vouchers = list(page(centre), 3);
        // The third voucher, at position 2, is the one received.
        click(vouchers.findViewHolderForAdapterPosition(2).itemView, "vellalio_voucher_receive");
        game.await(() -> "已领取".equals(text(row(vouchers, 2), "vellalio_voucher_receive")));
        click(page(centre), "vellalio_my_voucher");
        View mine = page(centre);
        int list = centre.getResources().getIdentifier("vellalio_recyclerView", "id", centre.getPackageName());
        // Exactly one unused voucher after receiving.
        game.await(() -> unused(centre, mine, list) == 1);
        click(mine, "vellalio_convert_voucher");
        View convert = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // WELCOME8 is a code the stub converts into a second voucher.
        type(convert, "vellalio_code", "WELCOME8");
        Screens.shoot(convert, "vellalio-centre-voucher-convert");
        click(convert, "vellalio_convert");
        game.await(() -> unused(centre, mine, list) == 2);
        Screens.shoot(centre, "vellalio-centre-my-vouchers");
    }
}
