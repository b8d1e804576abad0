package com.obdario.chat.activity;

import static com.obdario.chat.activity.ChatJobsTest.actAs;
import static com.obdario.chat.activity.ChatJobsTest.dialog;
import static com.obdario.chat.activity.ChatJobsTest.messageTab;
import static com.obdario.chat.activity.ChatJobsTest.openChat;
import static com.obdario.chat.activity.ChatJobsTest.phone;
import static com.obdario.chat.activity.ChatJobsTest.say;
import static com.obdario.chat.activity.ChatJobsTest.screen;
import static com.obdario.chat.activity.ChatJobsTest.shows;
import static com.obdario.chat.activity.ChatJobsTest.showsPart;
import static com.obdario.chat.activity.ChatJobsTest.type;
import static com.obdario.chat.activity.ChatJobsTest.user;
import static com.obdario.common.asynctask.SignAsyncTaskTest.next;
import static com.obdario.common.asynctask.SignAsyncTaskTest.signedOut;
import static com.obdario.common.asynctask.SignAsyncTaskTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dorrerel.interfaces.DorrerelInterface;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.obdario.R;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chatroom.activity.ChatRoomChatActivity;
import com.obdario.dynamic.XMBlogNoticeListActivity;
import com.obdario.family.activity.FamilyActivity;
import com.obdario.family.activity.FamilyInfoDetailActivity;
import com.obdario.localdata.cleaner.LocalDataCleaner;
import com.obdario.model.net.NetApi;
import com.obdario.more.view.PrivilegeActivity;
import com.obdario.server.Server;
import com.obdario.start.Phone;
import com.obdario.view.activity.MainTabActivity;
import com.rensavio.im.avchat.RensaVioIMManager;
import com.rensavio.obdario.commonlibrary.constant.UserManager;

import java.io.InputStream;
import java.net.URL;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Issue 24, more of the chat from the launcher: the secretary's notices, gif stickers, the function menu, family rooms, IM at start. */
@RunWith(RobolectricTestRunner.class)
public class ChatMoreJobsTest {

    @After
    public void signOut() throws Exception {
        DorrerelInterface.loginOut(false);
        LocalDataCleaner.clean(); // what the app's logout clears
        signedOut();
    }

    /** A's blind-date request is answered: the secretary tells A, and the list header's 通知 opens its notice. */
    @Test
    public void secretaryTellsTheRequesterTheBlindDateAnswerAndItIsReadInItsList() throws Exception {
        String[] b = user();
        String[] a = user();
        NetApi.accost(a[0], b[0], "chat", "", ""); // A greets B
        actAs(b[0], b[1]);
        String accost = JsonParser.parseString(NetApi.getAccostRequestList("0", "20").content).getAsJsonObject()
                .getAsJsonArray("data").get(0).getAsJsonObject().get("accost_id").getAsString();
        assertEquals(0, JsonParser.parseString(NetApi.respondFriendRequest(a[0], "agree", accost).content)
                .getAsJsonObject().get("errno").getAsInt());

        RecentChatActivityNew tab = messageTab(phone(a));
        shows(tab, "1"); // the notices' unread count
        Phone.tap(screen(tab), "通知");
        XMBlogNoticeListActivity notices = next(tab, XMBlogNoticeListActivity.class);
        Phone.tap(shows(notices, "小秘书"));
        shows(notices, "u" + b[0] + "同意了你的相亲请求，你们已成为好友");
        until(() -> RecentMessageDao.getInstance(a[0]).getByUserId("8000").getNewNum() == 0);
    }

    @Test
    public void typedGifKeywordOffersTheCatalogueAndATappedGifReachesTheOtherUserWhoAddsItToTheStickers() throws Exception {
        String[] b = user();
        String[] a = user();
        actAs(b[0], b[1]);
        say(a[0], "lol");
        NewChatActivity chat = openChat(messageTab(phone(a)), "lol  (1)");
        chat.getInputEditText().setText("哈哈");
        RecyclerView gifs = chat.findViewById(R.id.recyclerView_gif);
        until(() -> gifs.getAdapter().getItemCount() == 2); // the catalogue's two gifs of the keyword
        Phone.idle();
        Phone.tap(gifs.getChildAt(0).findViewById(com.xinmei.android.R.id.cardView));
        assertEquals(View.GONE, gifs.getVisibility());
        assertEquals("", chat.getInputEditText().getText().toString());
        until(() -> chat.chatAdapter.getCount() == 2); // its still frame, downloaded, then uploaded
        ChatMessage sent = chat.chatAdapter.getItem(1);
        until(() -> ChatMessageDao.getInstance(a[0]).getMessageById(sent.getMsgID()).getBody().startsWith("f"));
        String mid = ChatMessageDao.getInstance(a[0]).getMessageById(sent.getMsgID()).getBody();
        chat.finish();

        actAs(b[0], b[1]);
        until(() -> ChatMessageDao.getInstance(b[0]).getMessageById(sent.getMsgID()) != null);
        ChatMessage got = ChatMessageDao.getInstance(b[0]).getMessageById(sent.getMsgID());
        assertEquals(1, got.getCommType());
        assertEquals(mid, got.getBody());
        try (InputStream in = new URL(NetApi.getImageUrl(mid, null)).openStream()) {
            assertEquals("GIF89a", new String(in.readAllBytes(), 0, 6, "ISO-8859-1"));
        }
        NewChatActivity theirs = openChat(messageTab(phone(b)), "[图片]  (1)"); // its menu's 添加到表情: B's stickers hold it
        Phone.press(showsPart(theirs, ": [图片]"));
        Phone.tap(dialog(), "添加到表情");
        com.obdario.server.Store store = Server.ensureStarted().store();
        until(() -> store.table("expressions").entrySet().stream().map(e -> e.getValue().getAsJsonObject())
                .anyMatch(e -> b[0].equals(e.get("userid").getAsString())
                        && ("/" + mid).equals(store.get("stickers", e.get("faceId").getAsString()).get("faceUrl").getAsString())));
    }

    /** The chat's 更多 shows its functions; 赠送贵族 opens the nobility levels (obdario://noble_buy), 游戏 lists the server's games. */
    @Test
    public void functionMenuOpensTheGameList() throws Exception {
        String[] b = user();
        String[] a = user();
        actAs(b[0], b[1]);
        say(a[0], "play?");
        NewChatActivity chat = openChat(messageTab(phone(a)), "play?  (1)");
        Phone.tap(screen(chat), "更多");
        Phone.tap(shows(chat, "赠送贵族"));
        ViewPager levels = next(chat, PrivilegeActivity.class).findViewById(R.id.vip_pager);
        until(() -> levels.getAdapter() != null && levels.getAdapter().getCount() == 5);
        ChatJobsTest.afterLastTap();
        Phone.tap(shows(chat, "游戏"));
        GameListActivity games = next(chat, GameListActivity.class);
        shows(games, "五子棋");
    }

    /** A family's members talk in its room: what one writes there reaches the other through the relay. */
    @Test
    public void familyRoomMessageReachesTheOtherMember() throws Exception {
        String[] b = user();
        String name = "家" + (System.nanoTime() % 100000);
        NetApi.call("family", "/sendfamilyrequest.php", "arg1", name, "arg2", "欢迎", "arg3", "1", "arg4", "create");
        String familyId = "";
        for (java.util.Map.Entry<String, JsonElement> f : Server.ensureStarted().store().table("families").entrySet()) {
            if (name.equals(f.getValue().getAsJsonObject().get("name").getAsString())) {
                familyId = f.getKey();
            }
        }
        NetApi.call("family", "/setfamilyjoinconf.php", "arg1", familyId, "arg2", "1", "arg3", "1",
                "charmlevel", "", "tuhaolevel", ""); // anyone may join at once
        String[] a = user();
        NetApi.call("family", "/joinfamily.php", "familyid", familyId, "joinreason", "");
        // the member's family home (the discover tab's 家族: obdario://family), its head (my family), the page's 进入聊天室
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        FamilyActivity home = fromDiscover(Phone.tab(phone(a), "discover"), "家族", FamilyActivity.class);
        until(() -> { // the head shows my family once its answer is in (the list below may show the name first)
            com.obdario.family.View.FamilyListHeadView head = ChatJobsTest.first(screen(home), com.obdario.family.View.FamilyListHeadView.class);
            return head != null && head.isShown() && name.contentEquals(ChatJobsTest.first(head, android.widget.TextView.class).getText());
        });
        Phone.tap(Phone.find(ChatJobsTest.first(screen(home), com.obdario.family.View.FamilyListHeadView.class), name));
        FamilyInfoDetailActivity page = next(home, FamilyInfoDetailActivity.class);
        Phone.tap(shows(page, "进入聊天室"));
        ChatRoomChatActivity room = next(page, ChatRoomChatActivity.class);
        ChatJobsTest.first(screen(room), android.widget.EditText.class).setText("大家好");
        Phone.tap(screen(room), "发送");
        assertEquals(2, room.chatAdapter.getItem(0).getState());
        room.finish();

        actAs(b[0], b[1]);
        String roomId = "family_" + familyId;
        until(() -> ChatMessageDao.getInstance(b[0]).queryMessages(b[0], roomId, 20).stream()
                .anyMatch(m -> "大家好".equals(m.getBody())));
    }

    /** The screen the discover tab's row showing text opens (the row's link). */
    static <T extends android.app.Activity> T fromDiscover(android.app.Activity discover, String text, Class<T> type) throws Exception {
        RecyclerView menu = discover.findViewById(com.rensavio.im.R.id.recyclerView);
        until(() -> menu.getAdapter() != null && menu.getAdapter().getItemCount() > 0);
        Phone.tap(com.obdario.nearby.view.NearbyJobsTest.row(menu, text), text);
        return next(discover, type);
    }

    /** A signed-in user's phone from the launcher: the main screen signs in to IM and SIP; a kick-off signs out. */
    @Test
    public void mainScreenSignsIntoTheImAndAKickOffSignsOutOfIt() throws Exception {
        MainTabActivity tabs = Phone.home();
        until(() -> RensaVioIMManager.getInstance().isLoggedIn()); // ChatInitTask: IM initialised, logged in
        until(DorrerelInterface::checkIsOnLine); // and SIP, which carries the messages
        tabs.sendBroadcast(new Intent(BroadcastActions.ACTION_LOGIN_ERROR)); // signed in elsewhere
        until(() -> !RensaVioIMManager.getInstance().isLoggedIn());
        assertEquals("", UserManager.getInstance().getUserId());
        assertTrue(!DorrerelInterface.checkIsOnLine());
    }
}
