package com.obdario.chat.activity;

import static com.obdario.common.asynctask.SignAsyncTaskTest.next;
import static com.obdario.common.asynctask.SignAsyncTaskTest.signedInUser;
import static com.obdario.common.asynctask.SignAsyncTaskTest.signedOut;
import static com.obdario.common.asynctask.SignAsyncTaskTest.until;
import static com.obdario.common.asynctask.SignAsyncTaskTest.untilTimed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obdario.R;
import com.obdario.common.activity.CommonDialogActivity;
import com.obdario.daily.activity.DailySignLocalActivity;
import com.obdario.dynamic.view.DynamicListActivityNew;
import com.obdario.model.net.NetApi;
import com.obdario.nearby.view.YinYuan2Activity;
import com.obdario.ranking.activity.RankIndexActivity;
import com.obdario.server.Server;
import com.obdario.start.Phone;
import com.obdario.view.activity.MainTabActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

/** Gifts, rankings and discover, each job from the launcher through what the screens show (Phone.tap). */
@RunWith(RobolectricTestRunner.class)
public class GiftsJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Leaves no signed-in user, relay session, open tab screen or operator setting to the next test. */
    @After
    public void signOut() throws Exception {
        new CallJobsTest().closeTabs();
        Server.ensureStarted().store().remove("config", "nearby");
        new ChatJobsTest().signOut();
        signedOut();
    }

    /** Runs the started services of the given class (an IntentService's work, on this thread) until none is left. */
    static void runServices(Class<? extends IntentService> type) {
        Application app = RuntimeEnvironment.getApplication();
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
                Robolectric.buildIntentService(type, i).create().handleIntent();
            }
        }
        idle();
    }

    public static void idle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static long coins() {
        return JsonParser.parseString(NetApi.call("user", "/getusercoin.php").content).getAsJsonObject()
                .get("goldcoin").getAsLong();
    }

    /** A user named name + id who received a rose from a second user (signed in after); the receiver's id. */
    private static String roseReceiver(String name) {
        String receiver = signedInUser();
        NetApi.call("user", "/setinfo.php", "nickname", name + receiver);
        signedInUser();
        NetApi.call("payment", "/sign.php");
        NetApi.sendGift(receiver, "1", "1", "", "", "0", "");
        return receiver;
    }

    /** The shown text under the screen's window containing part, once it shows (30 s at most). */
    private static TextView shown(Activity screen, String part) throws InterruptedException {
        until(() -> CallJobsTest.showing(screen.getWindow().getDecorView(), part) != null);
        return CallJobsTest.showing(screen.getWindow().getDecorView(), part);
    }

    /**
     * Job 79: the discover tab's 动态广场 row opens the blog list (obdario://bloglist); a post's 礼物 opens the gift shop for
     * its author; its first gift (the rose) and 赠送 on its detail screen: without coins the recharge pop-up shows (its
     * payment unpaid), with them the rose goes to the author.
     */
    @Test
    public void giftShopFromTheBlogListTakesCoinsOrAsksForRecharge() throws Exception {
        String author = signedInUser();
        String post = "看海 " + System.nanoTime();
        NetApi.call("blognew", "/publishblog.php", "content", post);
        MainTabActivity tabs = Phone.home(); // no coins
        Activity discover = CallJobsTest.discover(tabs);
        Phone.tap(shown(discover, "动态广场"));
        DynamicListActivityNew blogs = next(discover, DynamicListActivityNew.class);
        CallJobsTest.opened.add(blogs);
        Phone.tap(CallJobsTest.showing((View) shown(blogs, post).getParent(), "礼物"));
        GiftShopActivity shop = next(blogs, GiftShopActivity.class);
        runServices(com.obdario.chat.asynctask.GetGiftListIntentService.class);
        GridView grid = shop.findViewById(R.id.grid);
        until(() -> grid.getChildCount() > 0);
        Phone.tap(grid.getChildAt(0));
        GiftDetailActivity detail = next(shop, GiftDetailActivity.class);
        Phone.tap(detail.getWindow().getDecorView(), "赠送");
        runServices(com.obdario.chat.asynctask.SendGiftIntentService.class);
        Intent recharge = shadowOf(app).getNextStartedActivity(); // the recharge pop-up, as the my tab's 充值 shows it
        assertNotNull(recharge);
        assertEquals(CommonDialogActivity.class.getName(), recharge.getComponent().getClassName());
        Robolectric.buildActivity(CommonDialogActivity.class, recharge).setup();
        com.obdario.more.view.PayJobsTest.paysUnpaid(com.obdario.more.view.PayJobsTest.rechargePopup());

        NetApi.call("payment", "/sign.php");
        assertEquals(10, coins());
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1)); // no earlier tap is "fast"
        Phone.tap(detail.getWindow().getDecorView(), "赠送");
        runServices(com.obdario.chat.asynctask.SendGiftIntentService.class);
        assertEquals(9, coins());
        assertTrue(NetApi.call("gift", "/getmygifts.php", "arg1", author).content.contains("玫瑰"));
    }

    /**
     * Job 78: the chat the message tab opens, its 礼物 button, the panel's rose sent: without coins the recharge pop-up shows;
     * with them the rose is paid, shows in the chat and reaches the other user through the relay.
     */
    @Test
    public void giftFromTheChatPanelPaysShowsAndReachesTheReceiver() throws Exception {
        String[] receiver = CallJobsTest.other();
        MainTabActivity tabs = CallJobsTest.home();
        NewChatActivity chat = CallJobsTest.chat(tabs, receiver);
        sendRoseFromThePanel(chat, "0");
        com.obdario.more.view.PayJobsTest.rechargePopup(); // the recharge pop-up over the chat

        NetApi.call("payment", "/sign.php");
        chat.closeGiftPanel();
        sendRoseFromThePanel(chat, "10");
        assertEquals(9, coins());
        assertEquals(6, chat.chatAdapter.getItem(chat.chatAdapter.getCount() - 1).getCommType());
        JsonObject gift = CallJobsTest.signal(receiver[0], receiver[1], "MESSAGE");
        String packet = new String(java.util.Base64.getDecoder().decode(gift.get("body").getAsString()),
                java.nio.charset.StandardCharsets.UTF_8);
        assertTrue(packet, packet.contains("玫瑰"));
    }

    /**
     * Job 78, two gifts sent back to back from the chat panel, the second more than the coins left: the gift service's
     * worker handles both before the main thread runs their results; the first's result shows its gift in the chat.
     */
    @Test
    public void twoGiftsSentBackToBackShowTheirOwnGift() throws Exception {
        String[] receiver = CallJobsTest.other();
        MainTabActivity tabs = CallJobsTest.home();
        CallJobsTest.coins(com.rensavio.obdario.commonlibrary.constant.UserManager.getInstance().getUserId(), 10);
        NewChatActivity chat = CallJobsTest.chat(tabs, receiver);
        for (String gift : new String[] {"爱心", "玫瑰"}) {
            Phone.tap(chat.getWindow().getDecorView(), "礼物");
            until(() -> CallJobsTest.showing(chat.extraPanelLayout, gift) != null
                    && ((TextView) chat.findViewById(R.id.tv_live_goldcoin)).getText().toString().equals("10"));
            ShadowSystemClock.advanceBy(Duration.ofMinutes(1)); // no earlier tap is "fast"
            Phone.tap(CallJobsTest.showing(chat.extraPanelLayout, gift));
            Phone.tap(chat.findViewById(R.id.btn_live_send_gift));
            idle();
            chat.closeGiftPanel();
        }
        // one service handles its queued intents in turn, as its worker does
        IntentService service = Robolectric.buildIntentService(com.obdario.chat.asynctask.SendGiftIntentService.class).create().get();
        java.lang.reflect.Method handle = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        handle.setAccessible(true);
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (i.getComponent().getClassName().equals(com.obdario.chat.asynctask.SendGiftIntentService.class.getName())) {
                handle.invoke(service, i);
            }
        }
        idle();
        String last = chat.chatAdapter.getItem(chat.chatAdapter.getCount() - 1).getBody();
        assertTrue(last, last.contains("爱心"));
    }

    /** The chat's gift button, the panel's first gift (the rose) picked and sent once it shows the balance. */
    private static void sendRoseFromThePanel(NewChatActivity chat, String balance) throws Exception {
        Phone.tap(chat.getWindow().getDecorView(), "礼物");
        until(() -> CallJobsTest.showing(chat.extraPanelLayout, "玫瑰") != null
                && ((TextView) chat.findViewById(R.id.tv_live_goldcoin)).getText().toString().equals(balance));
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1)); // no earlier tap is "fast"
        Phone.tap(CallJobsTest.showing(chat.extraPanelLayout, "玫瑰"));
        Phone.tap(chat.findViewById(R.id.btn_live_send_gift));
        runServices(com.obdario.chat.asynctask.SendGiftIntentService.class);
    }

    /** Whether a TextView under root shows text containing part, or a row of a list under root would. */
    static boolean shows(View root, String part) {
        return row(root, part) != null;
    }

    /** The view under root (a list's rows bound as its adapter binds them) showing text containing part, or null. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static View row(View root, String part) {
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(part)) {
            return root;
        }
        if (root instanceof RecyclerView && ((RecyclerView) root).getAdapter() != null) {
            RecyclerView.Adapter adapter = ((RecyclerView) root).getAdapter();
            for (int i = 0; i < adapter.getItemCount(); i++) {
                RecyclerView.ViewHolder holder = adapter.createViewHolder((RecyclerView) root, adapter.getItemViewType(i));
                adapter.bindViewHolder(holder, i);
                if (row(holder.itemView, part) != null) {
                    return holder.itemView;
                }
            }
        }
        if (root instanceof AdapterView && ((AdapterView<?>) root).getAdapter() != null) {
            Adapter adapter = ((AdapterView<?>) root).getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                View item = adapter.getView(i, null, (ViewGroup) root);
                if (row(item, part) != null) {
                    return item;
                }
            }
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = row(((ViewGroup) root).getChildAt(i), part);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs the main looper until a view under root shows part (30 s at most) and returns it. */
    public static View await(View root, String part) throws InterruptedException {
        try {
            untilTimed(() -> row(root, part) != null);
        } catch (AssertionError e) {
            throw new AssertionError("not shown: " + part);
        }
        return row(root, part);
    }

    /** Job 161: the ranks tab shows its boards (the config's), the charm board's day list first, with the rose's receiver. */
    @Test
    public void ranksTabListsTheUserWhoReceivedAGift() throws Exception {
        String receiver = roseReceiver("Mira");
        Activity ranks = Phone.tab(Phone.home(), "ranks");
        CallJobsTest.opened.add(ranks);
        Phone.assertShown(shown(ranks, "日榜"));
        Phone.assertShown(shown(ranks, "Mira" + receiver));
    }

    /** The ranks tab's help icon (title bar, right) opens the ranking help page. */
    @Test
    public void ranksTabHelpIconOpensTheRankingHelp() throws Exception {
        Activity ranks = Phone.tab(Phone.home(), "ranks");
        CallJobsTest.opened.add(ranks);
        Phone.tap(((com.obdario.common.view.CommonTitleView) ranks.findViewById(com.xinmei.android.R.id.commonTitleView)).getIv_right());
        Intent help = shadowOf(ranks).getNextStartedActivity();
        assertEquals(com.obdario.view.activity.SetHelpActivity.class.getName(), help.getComponent().getClassName());
        assertEquals(com.obdario.rank.config.HelpConfig.Urls.RANK_HELP_URL, help.getStringExtra("url"));
    }

    /**
     * Job 162: in card mode (the operator's config/nearby nearlist_default "card") the nearby tab's card page has the
     * rank button; it opens the ranking index, which lists the rose's receiver.
     */
    @Test
    public void cardPageRankButtonOpensTheRankingIndex() throws Exception {
        String receiver = roseReceiver("Rosa");
        JsonObject nearby = new JsonObject();
        nearby.addProperty("nearlist_default", "card");
        Server.ensureStarted().store().put("config", "nearby", nearby);
        YinYuan2Activity cards = (YinYuan2Activity) Phone.tab(Phone.home(), "yinyuan");
        CallJobsTest.opened.add(cards);
        Phone.tap(cards.findViewById(R.id.iv_card_rank));
        RankIndexActivity index = next(cards, RankIndexActivity.class);
        CallJobsTest.opened.add(index);
        // the board beside the first may load first: Rosa shows once the first board's row is there
        until(() -> CallJobsTest.showing(index.getWindow().getDecorView(), "Rosa" + receiver).getGlobalVisibleRect(new android.graphics.Rect()));
        Phone.assertShown(shown(index, "Rosa" + receiver));
    }

    /**
     * Job 163: the room ranking shows who sent most in the room first, above the list of the others (nothing in the
     * present code builds its route: README).
     */
    @Test
    public void roomRankingShowsTheFirstAboveTheOthers() throws Exception {
        String receiver = signedInUser();
        String room = "room" + System.nanoTime();
        String[] senders = new String[2];
        for (int i = 0; i < 2; i++) {
            senders[i] = signedInUser();
            NetApi.call("user", "/setinfo.php", "nickname", "Kai" + senders[i]);
            CallJobsTest.coins(senders[i], 100);
            NetApi.sendGift(receiver, "2", String.valueOf(2 - i), "", room, "0", ""); // 爱心: the first twice
        }

        // its extras as the screen reads them: the boards its pages' code names (tuhao, charm)
        java.util.ArrayList<com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItem> tabs = new java.util.ArrayList<>();
        tabs.add(new com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItem("贡献榜", "tuhao"));
        tabs.add(new com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItem("魅力榜", "charm"));
        ARouter.getInstance().build("/app/RankRoomActivity").withString("KEY_ROOM_ID", room)
                .withSerializable("KEY_TABS", tabs).navigation();
        Intent open = shadowOf(app).getNextStartedActivity();
        Activity ranks = Robolectric.buildActivity(com.obdario.ranking.activity.RankRoomActivity.class, open).setup().get();
        TextView second = shown(ranks, "Kai" + senders[1]);
        TextView first = shown(ranks, "Kai" + senders[0]);
        assertEquals(R.id.tv_user_name, first.getId());
        Phone.assertShown(first);
        View header = (View) first.getParent().getParent();
        assertTrue(((android.graphics.drawable.ColorDrawable) header.getBackground()).getColor() != first.getCurrentTextColor()); // readable
        TextView offer = header.findViewById(R.id.tv_offer_value);
        Phone.assertShown(offer);
        assertEquals("20", offer.getText().toString());
        int[] at = new int[2];
        offer.getLocationOnScreen(at);
        int offerBottom = at[1] + offer.getHeight();
        second.getLocationOnScreen(at);
        assertTrue(offerBottom <= at[1]); // the first above the list
    }

    /**
     * Job 164: the discover tab shows the server's menu: the rankings row with its top three (the charm board's name,
     * its receivers' avatars), which opens that board of the ranking index, and the daily sign-in.
     */
    @Test
    public void discoverShowsTheTopThreeAndOpensItsEntries() throws Exception {
        roseReceiver("Lu");
        Activity discover = CallJobsTest.discover(Phone.home());
        TextView charm = shown(discover, "魅力榜");
        Phone.assertShown(charm);
        View top = ((View) charm.getParent()).findViewById(R.id.ll_ranklist);
        Phone.assertShown(top);
        assertTrue(((ViewGroup) top).getChildCount() > 0);
        Phone.tap(charm);
        Intent board = shadowOf(discover).getNextStartedActivity();
        assertEquals(RankIndexActivity.class.getName(), board.getComponent().getClassName());
        assertEquals("charm_list", board.getStringExtra("curShowName"));

        Phone.tap(shown(discover, "每日签到"));
        assertEquals(DailySignLocalActivity.class.getName(),
                shadowOf(discover).getNextStartedActivity().getComponent().getClassName());
    }
}
