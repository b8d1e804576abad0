package com.obdario.chat.activity;

import static com.obdario.chat.activity.ChatJobsTest.actAs;
import static com.obdario.chat.activity.ChatJobsTest.afterLastTap;
import static com.obdario.chat.activity.ChatJobsTest.dialog;
import static com.obdario.chat.activity.ChatJobsTest.first;
import static com.obdario.chat.activity.ChatJobsTest.longPress;
import static com.obdario.chat.activity.ChatJobsTest.messageTab;
import static com.obdario.chat.activity.ChatJobsTest.phone;
import static com.obdario.chat.activity.ChatJobsTest.say;
import static com.obdario.chat.activity.ChatJobsTest.screen;
import static com.obdario.chat.activity.ChatJobsTest.shows;
import static com.obdario.chat.activity.ChatJobsTest.type;
import static com.obdario.chat.activity.ChatJobsTest.user;
import static com.obdario.common.asynctask.SignAsyncTaskTest.next;
import static com.obdario.common.asynctask.SignAsyncTaskTest.signedInUser;
import static com.obdario.common.asynctask.SignAsyncTaskTest.signedOut;
import static com.obdario.common.asynctask.SignAsyncTaskTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorrerel.interfaces.DorrerelInterface;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.obdario.R;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.LikeMeBean;
import com.obdario.chatroom.activity.ChatRoomChatActivity;
import com.obdario.family.activity.FamilyInfoDetailActivity;
import com.obdario.family.activity.FamilyJobsTest;
import com.obdario.localdata.cleaner.LocalDataCleaner;
import com.obdario.model.net.NetApi;
import com.obdario.server.Server;
import com.obdario.start.Phone;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The message tab from the launcher: clearing and deleting conversations, searching the chat history, the
 * requests (blind dates) and the friends (intimate friends, my friends) of the list's header; the screens no screen opens (who liked me,
 * the message folder, the chat square) opened as their own code opens them.
 */
@RunWith(RobolectricTestRunner.class)
public class RecentChatJobsTest {

    @After
    public void signOut() throws Exception {
        DorrerelInterface.loginOut(false);
        LocalDataCleaner.clean(); // what the app's logout clears
        signedOut();
    }

    @Test
    public void clearAllRemovesEveryConversationAndItsMessages() throws Exception {
        String[] b = user();
        String[] c = user();
        String[] a = user();
        actAs(b[0], b[1]);
        say(a[0], "to a from b");
        actAs(c[0], c[1]);
        say(a[0], "to a from c");
        RecentChatActivityNew tab = messageTab(phone(a));
        shows(tab, "to a from b  (1)");
        longPress(shows(tab, "to a from c  (1)"));
        afterLastTap();
        Phone.tap(dialog(), "清空消息列表");
        Phone.tap(dialog(), "确认");
        until(() -> RecentMessageDao.getInstance(a[0]).getRecentMessages().isEmpty());
        assertTrue(ChatMessageDao.getInstance(a[0]).queryMessages(b[0], "", 0, 20).isEmpty());
        assertTrue(ChatMessageDao.getInstance(a[0]).queryMessages(c[0], "", 0, 20).isEmpty());
    }

    @Test
    public void searchFindsTheConversationWithTheMessage() throws Exception {
        String[] b = user();
        String[] c = user();
        String[] a = user();
        actAs(b[0], b[1]);
        say(a[0], "see you at the harbour");
        actAs(c[0], c[1]);
        say(a[0], "good night");
        RecentChatActivityNew tab = messageTab(phone(a));
        shows(tab, "good night  (1)");
        Phone.tap(screen(tab), "搜索");
        MessageSearchActivity search = next(tab, MessageSearchActivity.class);
        first(screen(search), EditText.class).setText("harbour");
        shows(search, "聊天记录");
        Phone.tap(shows(search, "see you at the harbour")); // the one message that holds it
        NewChatActivity chat = next(search, NewChatActivity.class);
        assertEquals(b[0], chat.getToUserId());
        assertEquals(String.valueOf(ChatMessageDao.getInstance(a[0]).queryMessages(b[0], "", 0, 20).get(0).get_ID()),
                chat.getIntent().getStringExtra("KEY_ID"));
        shows(chat, ": see you at the harbour");
    }

    /** Two of B's messages hold the word: the row counts them and opens the conversation's hits, one of which opens the chat. */
    @Test
    public void searchWithSeveralHitsListsThemInTheConversation() throws Exception {
        String[] b = user();
        String[] a = user();
        actAs(b[0], b[1]);
        say(a[0], "harbour at noon");
        say(a[0], "no, harbour at one");
        RecentChatActivityNew tab = messageTab(phone(a));
        Phone.tap(screen(tab), "搜索");
        MessageSearchActivity search = next(tab, MessageSearchActivity.class);
        first(screen(search), EditText.class).setText("harbour");
        Phone.tap(shows(search, "2条相关聊天记录"));
        MessageMoreSearchActivity hits = next(search, MessageMoreSearchActivity.class);
        shows(hits, "no, harbour at one"); // the word searched again in the conversation
        Phone.tap(shows(hits, "harbour at noon"));
        NewChatActivity chat = next(hits, NewChatActivity.class);
        assertEquals(b[0], chat.getToUserId());
        assertEquals(String.valueOf(ChatMessageDao.getInstance(a[0]).queryMessages(b[0], "", 0, 20).get(0).get_ID()),
                chat.getIntent().getStringExtra("KEY_ID"));
    }

    /** B greets A: A's list header 请求 shows the request and when it was sent; 同意 makes them friends and the request leaves the list. */
    @Test
    public void agreedBlindDateRequestMakesFriendsAndLeavesTheList() throws Exception {
        String[] b = user();
        String[] a = user();
        actAs(b[0], b[1]);
        NetApi.accost(b[0], a[0], "chat", "", ""); // B greets A
        RecentChatActivityNew tab = messageTab(phone(a));
        Phone.tap(screen(tab), "请求");
        KXQBlindDateRequestActivity requests = next(tab, KXQBlindDateRequestActivity.class);
        long sent = com.obdario.server.Server.ensureStarted().store().table("accosts").entrySet().stream()
                .map(e -> e.getValue().getAsJsonObject()).filter(e -> a[0].equals(e.get("targetuserid").getAsString()))
                .findFirst().get().get("time").getAsLong();
        shows(requests, "发起时间：" + new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(sent * 1000)));
        Phone.tap(shows(requests, "同意"));
        until(() -> friendsOf().contains(b[0]));
        RecyclerView list = requests.findViewById(R.id.mDataRv);
        until(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().isEmpty());
        assertEquals(0, JsonParser.parseString(NetApi.getAccostRequestList("0", "20").content).getAsJsonObject()
                .getAsJsonArray("data").size());
    }

    private static List<String> friendsOf() {
        List<String> ids = new ArrayList<>();
        for (JsonElement row : JsonParser.parseString(NetApi.call("user", "/getfriendlist.php").content).getAsJsonObject()
                .getAsJsonArray("data")) {
            ids.add(row.getAsJsonObject().get("userid").getAsString());
        }
        return ids;
    }

    /** A sent C one gift, B five: the message tab's 关注 opens the friends, whose 可能是TA们 ranks B first by intimacy. */
    @Test
    public void intimateFriendsAreRankedByTheGiftsExchanged() throws Exception {
        String[] b = user();
        String[] c = user();
        String[] a = user();
        NetApi.call("payment", "/sign.php"); // 10 coins
        NetApi.call("gift", "/sendgift.php", "id", "1", "userid", c[0], "giftnumber", "1");
        NetApi.call("gift", "/sendgift.php", "id", "1", "userid", b[0], "giftnumber", "5");
        RecentChatActivityNew tab = messageTab(phone(a));
        Phone.tap(screen(tab), "关注");
        com.obdario.me.view.activity.FriendsActivity friends = next(tab, com.obdario.me.view.activity.FriendsActivity.class);
        Phone.tap(screen(friends), "可能是TA们");
        android.view.View first = row(shows(friends, "u" + b[0]));
        android.view.View second = row(shows(friends, "u" + c[0]));
        assertTrue(first.getY() < second.getY());
        Phone.find(first, "5"); // its intimacy: the gold of the gifts
        Phone.find(second, "1");
    }

    /**
     * 关注 -> 我的好友, scrolled down: each friend's row shows the voice signature's button only when the friend has one.
     * Opened again, the list is loaded again (with the version the last load stored) and still holds every friend.
     */
    @Test
    public void friendsShowTheirVoiceSignaturesWhenScrolledTo() throws Exception {
        String[] a = user();
        List<String> voiced = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            String[] f = user();
            NetApi.call("user", "/addfollow.php", "_userid", a[0], "_token", a[1], "userid", f[0]);
            NetApi.call("user", "/addfollow.php", "_userid", f[0], "_token", f[1], "userid", a[0]);
            if (i >= 10) { // the last ten have a voice signature the operator approved
                voiced.add(f[0]);
                Server.ensureStarted().store().update(() -> {
                    com.google.gson.JsonObject friend = Server.ensureStarted().store().get("users", f[0]);
                    friend.addProperty("signsound", "https://oss.example.com/get.php?key=signsound/" + f[0]);
                    return friend;
                });
            }
        }
        RecentChatActivityNew tab = messageTab(phone(a));
        Phone.tap(screen(tab), "关注");
        com.obdario.me.view.activity.FriendsActivity friends = next(tab, com.obdario.me.view.activity.FriendsActivity.class);
        Phone.tap(screen(friends), "我的好友");
        until(() -> friendList(screen(friends)).getAdapter().getItemCount() == 20);
        RecyclerView list = friendList(screen(friends));
        for (int step = 0; step < 40; step++) { // down the list and back up: rows are rebound to other friends
            list.scrollToPosition(step < 20 ? step : 39 - step);
            Phone.idle();
            for (int c = 0; c < list.getChildCount(); c++) {
                android.view.View child = list.getChildAt(c);
                String id = ((com.obdario.nearby.entity.UserBaseInfo) child.findViewById(R.id.item_layout).getTag()).getUserid();
                assertEquals(id, voiced.contains(id), child.findViewById(R.id.rl_user_signsound).getVisibility() == android.view.View.VISIBLE);
            }
        }
        Thread.sleep(1100); // the next load stores a later version
        int version = com.obdario.control.init.AppPrefs.getUserInt("friendListVersion_" + a[0], 0);
        Phone.tap(screen(tab), "关注");
        com.obdario.me.view.activity.FriendsActivity again = next(tab, com.obdario.me.view.activity.FriendsActivity.class);
        Phone.tap(screen(again), "我的好友");
        until(() -> com.obdario.control.init.AppPrefs.getUserInt("friendListVersion_" + a[0], 0) != version);
        assertEquals(20, friendList(screen(again)).getAdapter().getItemCount());
    }

    /** The friend list (我的好友) inside a view tree. */
    private static RecyclerView friendList(android.view.View view) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof com.obdario.me.view.adapter.AZItemAdapter) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = friendList(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The list row holding v. */
    private static android.view.View row(android.view.View v) {
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (android.view.View) v.getParent();
        }
        return v;
    }

    /**
     * The discover tab's 聊天广场 counts who is in the halls and opens the chat square (obdario://chat_square); a hall's
     * row enters the family's chat room, a non-member as a visitor, whose message reaches the leader until the leader's
     * 访客禁言 mutes visitors: then the relay refuses it.
     */
    @Test
    public void chatSquareListsTheFamilyHallsAndEntersOne() throws Exception {
        FamilyJobsTest.User leader = FamilyJobsTest.user();
        String name = "厅" + (System.nanoTime() % 100000);
        FamilyInfoDetailActivity page = FamilyJobsTest.create(leader, name, "欢迎");
        String roomId = "family_" + page.getIntent().getStringExtra("familyId");
        String[] visitor = user();
        android.app.Activity discover = Phone.tab(phone(visitor), "discover");
        int inHalls = Server.ensureStarted().store().table("familymembers").size(); // every family's members, in its hall
        shows(discover, "已有" + inHalls + "人在这里嗨~");
        ChatSquareActivity square = ChatMoreJobsTest.fromDiscover(discover, "聊天广场", ChatSquareActivity.class);
        Phone.tap(shows(square, name));
        ChatRoomChatActivity hall = next(square, ChatRoomChatActivity.class);
        assertEquals(roomId, hall.getIntent().getStringExtra("room_id"));
        first(screen(hall), EditText.class).setText("路过打个招呼");
        Phone.tap(screen(hall), "发送");
        assertEquals(2, hall.chatAdapter.getItem(0).getState());

        actAs(leader.id, leader.token);
        until(() -> ChatMessageDao.getInstance(leader.id).queryMessages(leader.id, roomId, 20).stream()
                .anyMatch(m -> "路过打个招呼".equals(m.getBody())));
        Phone.tap(screen(FamilyJobsTest.settings(page)), "访客禁言");
        until(() -> "1".equals(FamilyJobsTest.setting(roomId.substring("family_".length()), "visitor_forbidden")));

        actAs(visitor[0], visitor[1]);
        first(screen(hall), EditText.class).setText("还能说话吗");
        Phone.tap(screen(hall), "发送");
        com.obdario.chat.entity.ChatMessage refused = hall.chatAdapter.getItem(hall.chatAdapter.getCount() - 1);
        assertEquals("还能说话吗", refused.getBody());
        assertEquals(4, refused.getState());
    }

    /** Who liked me: nothing opens it (README); liking back makes it mutual, then the row's button opens the chat. */
    @Test
    public void likeBackFromWhoLikedMeMakesItMutualAndOpensTheChat() throws Exception {
        String[] b = user();
        String a = signedInUser();
        NetApi.call("user", "/favorite.php", "userid", b[0], "type", "0"); // A likes B's card
        actAs(b[0], b[1]);
        KXQLikeMeActivity likes = Robolectric.buildActivity(KXQLikeMeActivity.class).setup().get();
        RecyclerView list = likes.findViewById(R.id.likeMeRv);
        List<?> rows = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        until(() -> rows.size() == 1);
        LikeMeBean row = (LikeMeBean) rows.get(0);
        assertEquals(a, row.getUserid());
        assertEquals("1", row.getFavorited_status());
        Phone.idle();
        Phone.tap(list.getChildAt(0).findViewById(R.id.statusLayout)); // like back
        until(() -> "2".equals(row.getFavorited_status()));
        ChatJobsTest.afterLastTap();
        Phone.tap(list.getChildAt(0).findViewById(R.id.statusLayout)); // now mutual: chat
        NewChatActivity chat = next(likes, NewChatActivity.class);
        assertEquals(a, chat.getToUserId());
    }

    @Test
    public void batchDeleteRemovesTheChosenConversation() throws Exception {
        String[] b = user();
        String[] c = user();
        String[] a = user();
        actAs(b[0], b[1]);
        say(a[0], "b here");
        actAs(c[0], c[1]);
        say(a[0], "c here");
        RecentChatActivityNew tab = messageTab(phone(a));
        shows(tab, "c here  (1)");
        longPress(shows(tab, "b here  (1)"));
        afterLastTap();
        Phone.tap(dialog(), "批量删除");
        DeleteRecentChatActivity select = next(tab, DeleteRecentChatActivity.class);
        android.widget.TextView delete = select.findViewById(R.id.btn_delete_all);
        until(delete::isEnabled); // B's conversation comes chosen
        assertEquals("批量删除 (1)", delete.getText().toString());
        Phone.tap(delete);
        Phone.tap(dialog(), "删除");
        until(() -> RecentMessageDao.getInstance(a[0]).getRecentMessages().size() == 1);
        assertEquals(c[0], RecentMessageDao.getInstance(a[0]).getRecentMessages().get(0).getUserid());
        assertTrue(ChatMessageDao.getInstance(a[0]).queryMessages(b[0], "", 0, 20).isEmpty());
    }

    /** The message folder: nothing opens it (README); it lists the conversations and a row opens its chat. */
    @Test
    public void messageFolderListsTheConversationsAndOpensOne() throws Exception {
        String[] b = user();
        String[] a = user();
        actAs(a[0], a[1]);
        say(b[0], "hi from a");
        actAs(b[0], b[1]);
        until(() -> !RecentMessageDao.getInstance(b[0]).getRecentMessages().isEmpty());
        RecentStrangerChatActivityNew folder = Robolectric.buildActivity(RecentStrangerChatActivityNew.class).setup().get();
        Phone.tap(shows(folder, a[0] + "\nhi from a"));
        NewChatActivity chat = next(folder, NewChatActivity.class);
        assertEquals(a[0], chat.getToUserId());
        assertEquals("hi from a", chat.chatAdapter.getItem(0).getBody());
    }
}
