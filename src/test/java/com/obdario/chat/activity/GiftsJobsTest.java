package com.obdario.chat.activity;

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
import com.obdario.daily.activity.DailySignLocalActivity;
import com.obdario.discover.view.activity.DiscoverActivity;
import com.obdario.nearby.view.GiftWallActivity;
import com.obdario.ranking.activity.RankIndexActivity;
import com.obdario.view.activity.RankingActivity;

import com.google.gson.JsonParser;
import com.obdario.R;
import com.obdario.common.activity.CommonDialogActivity;
import com.obdario.model.net.NetApi;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Issue 10: gifts, rankings and discover, each job driven through its screens. */
@RunWith(RobolectricTestRunner.class)
public class GiftsJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Leaves no signed-in user (nor a relay session) to the next test. */
    @After
    public void signOut() throws Exception {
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

    /** Opens the gift shop for a receiver, picks the cheapest gift and presses send on its detail screen. */
    private Activity sendCheapestGift(String receiver) {
        GiftShopActivity shop = Robolectric.buildActivity(GiftShopActivity.class,
                new Intent(app, GiftShopActivity.class).putExtra("userId", receiver)).setup().get();
        runServices(com.obdario.chat.asynctask.GetGiftListIntentService.class);
        GridView grid = shop.findViewById(R.id.grid);
        assertNotNull(grid);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent detail = shadowOf(shop).getNextStartedActivity();
        assertEquals(GiftDetailActivity.class.getName(), detail.getComponent().getClassName());
        GiftDetailActivity screen = Robolectric.buildActivity(GiftDetailActivity.class, detail).setup().get();
        screen.findViewById(R.id.gift_btn).performClick();
        runServices(com.obdario.chat.asynctask.SendGiftIntentService.class);
        return screen;
    }

    @Test
    public void giftFromTheShopTakesCoinsOrAsksForRecharge() throws Exception {
        String receiver = signedInUser();
        signedInUser();
        assertEquals(0, coins());
        sendCheapestGift(receiver);
        Intent recharge = shadowOf(app).getNextStartedActivity();
        assertNotNull(recharge);
        assertEquals(CommonDialogActivity.class.getName(), recharge.getComponent().getClassName());

        NetApi.call("payment", "/sign.php");
        assertEquals(10, coins());
        sendCheapestGift(receiver);
        assertEquals(9, coins());

        // the receiver's gift wall (its profile's gift row opens it) lists the rose
        GiftWallActivity wall = Robolectric.buildActivity(GiftWallActivity.class,
                new Intent(app, GiftWallActivity.class).putExtra("KEY_USERID", receiver)).setup().get();
        GridView gifts = (GridView) ((ViewGroup) wall.findViewById(android.R.id.content)).getChildAt(0);
        untilTimed(() -> gifts.getCount() > 0);
        ViewGroup cell = (ViewGroup) gifts.getAdapter().getView(0, null, gifts);
        assertEquals("玫瑰 x1", ((TextView) cell.getChildAt(1)).getText().toString());
    }

    /** The chat's gift button, the panel's first gift (the rose) picked and sent once it shows the balance. */
    private static void sendRoseFromThePanel(NewChatActivity chat, String balance) throws Exception {
        row(chat.findViewById(android.R.id.content), "礼物").performClick();
        View rose = await(chat.extraPanelLayout, "玫瑰");
        until(() -> ((TextView) chat.findViewById(R.id.tv_live_goldcoin)).getText().toString().equals(balance));
        rose.performClick();
        chat.findViewById(R.id.btn_live_send_gift).performClick();
        runServices(com.obdario.chat.asynctask.SendGiftIntentService.class);
    }

    @Test
    public void giftFromTheChatPanelPaysAndShowsInTheChat() throws Exception {
        String receiver = signedInUser();
        signedInUser();
        NewChatActivity chat = Robolectric.buildActivity(NewChatActivity.class,
                new Intent().putExtra("userid", receiver)).setup().get();
        sendRoseFromThePanel(chat, "0");
        assertEquals(com.obdario.more.view.RechargeCoinsActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        NetApi.call("payment", "/sign.php");
        chat.closeGiftPanel();
        sendRoseFromThePanel(chat, "10");
        assertEquals(9, coins());
        assertEquals(1, chat.chatAdapter.getCount());
        assertEquals(6, chat.chatAdapter.getItem(0).getCommType());
        assertTrue(NetApi.call("gift", "/getmygifts.php", "arg1", receiver).content.contains("玫瑰"));
    }

    @Test
    public void giftFromTheChatPanelReachesTheReceiver() throws Exception {
        String receiver = signedInUser();
        String receiverToken = ChatJobsTest.token();
        String sender = signedInUser();
        ChatJobsTest.actAs(sender, ChatJobsTest.token());
        NetApi.call("payment", "/sign.php");
        NewChatActivity chat = Robolectric.buildActivity(NewChatActivity.class,
                new Intent().putExtra("userid", receiver)).setup().get();
        sendRoseFromThePanel(chat, "10");
        chat.finish();

        ChatJobsTest.actAs(receiver, receiverToken);
        com.obdario.chat.dao.ChatMessageDao messages = com.obdario.chat.dao.ChatMessageDao.getInstance(receiver);
        until(() -> !messages.queryMessages(sender, "", 0, 20).isEmpty());
        assertEquals(6, messages.queryMessages(sender, "", 0, 20).get(0).getCommType());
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

    /** Runs the main looper until a view under root shows part (10 s at most) and returns it. */
    public static View await(View root, String part) throws InterruptedException {
        try {
            untilTimed(() -> row(root, part) != null);
        } catch (AssertionError e) {
            throw new AssertionError("not shown: " + part);
        }
        return row(root, part);
    }

    @Test
    public void rankIndexListsTheUserWhoReceivedAGift() throws Exception {
        String receiver = signedInUser();
        String name = "Rosa" + receiver;
        NetApi.call("user", "/setinfo.php", "nickname", name);
        signedInUser();
        NetApi.call("payment", "/sign.php");
        sendCheapestGift(receiver);

        ARouter.getInstance().build("/app/RankIndexActivity").navigation();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(RankIndexActivity.class.getName(), open.getComponent().getClassName());
        Activity ranks = Robolectric.buildActivity(RankIndexActivity.class, open).setup().get();
        await(ranks.getWindow().getDecorView(), name);
    }

    @Test
    public void ranksTabListsTheUserWhoReceivedAGift() throws Exception {
        String receiver = signedInUser();
        String name = "Mira" + receiver;
        NetApi.call("user", "/setinfo.php", "nickname", name);
        signedInUser();
        NetApi.call("payment", "/sign.php");
        sendCheapestGift(receiver);

        // the "ranks" tab's intent (MainTabActivity): its boards come with the config, the charm board's day list first
        Activity ranks = Robolectric.buildActivity(RankingActivity.class, new Intent(app, RankingActivity.class)).setup().get();
        await(ranks.getWindow().getDecorView(), "日榜");
        await(ranks.getWindow().getDecorView(), name);
    }

    @Test
    public void roomRankingListsWhoSentInTheRoom() throws Exception {
        String receiver = signedInUser();
        String sender = signedInUser();
        NetApi.call("user", "/setinfo.php", "nickname", "Kai" + sender);
        NetApi.call("payment", "/sign.php");
        String room = "room" + System.nanoTime();
        NetApi.sendGift(receiver, "2", "1", "", room, "0", "");

        // nothing in the present code builds this route; its extras as the screen reads them
        java.util.ArrayList<com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItem> tabs = new java.util.ArrayList<>();
        tabs.add(new com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItem("日榜", "day"));
        tabs.add(new com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItem("总榜", "all"));
        ARouter.getInstance().build("/app/RankRoomActivity").withString("KEY_ROOM_ID", room)
                .withSerializable("KEY_TABS", tabs).navigation();
        Intent open = shadowOf(app).getNextStartedActivity();
        Activity ranks = Robolectric.buildActivity(com.obdario.ranking.activity.RankRoomActivity.class, open).setup().get();
        await(ranks.getWindow().getDecorView(), "Kai" + sender);
    }

    @Test
    public void discoverShowsTheMenuAndOpensItsEntries() throws Exception {
        signedInUser();
        DiscoverActivity discover = Robolectric.buildActivity(DiscoverActivity.class).setup().get();
        View sign = await(discover.getWindow().getDecorView(), "每日签到");
        sign.findViewById(R.id.ll_discover).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(DailySignLocalActivity.class.getName(), next.getComponent().getClassName());
    }
}
