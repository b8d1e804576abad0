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
import static com.obdario.common.asynctask.SignAsyncTaskTest.untilTimed;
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
import com.rensavio.obdario.commonlibrary.view.express.AnimationExpressView;

import java.io.InputStream;
import java.net.URL;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** More of the chat from the launcher: the secretary's notices, gif and own stickers, the function menu, family rooms, IM at start. */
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

    /** A's gif reaches B, who adds it to the stickers; B's chat's 表情 shows it: a tap sends it to A, a long press deletes it. */
    @Test
    public void tappedGifReachesTheOtherUserWhoAddsItToTheStickersSendsItBackAndDeletesIt() throws Exception {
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

        Phone.tap(screen(theirs), "表情");
        AnimationExpressView stickers = ChatJobsTest.first(screen(theirs), AnimationExpressView.class);
        until(() -> stickers.getAdapter().getItemCount() == 1);
        Phone.idle();
        Phone.tap(stickers.getChildAt(0));
        ChatMessage back = theirs.chatAdapter.getItem(theirs.chatAdapter.getCount() - 1);
        assertEquals(2, back.getState());
        String faceId = back.getUserExt().getImage_id();
        assertEquals("/" + mid, store.get("stickers", faceId).get("faceUrl").getAsString());
        Phone.press(stickers.getChildAt(0));
        Phone.tap(dialog(), "确认");
        until(() -> stickers.getAdapter().getItemCount() == 0);
        assertTrue(store.table("expressions").entrySet().stream().noneMatch(e -> b[0].equals(e.getValue().getAsJsonObject().get("userid").getAsString())));
        theirs.finish();

        actAs(a[0], a[1]); // A gets the sticker as a picture that names it
        until(() -> ChatMessageDao.getInstance(a[0]).getMessageById(back.getMsgID()) != null);
        ChatMessage sticker = ChatMessageDao.getInstance(a[0]).getMessageById(back.getMsgID());
        assertEquals(faceId, sticker.getUserExt().getImage_id());
        try (InputStream in = new URL(sticker.getBody()).openStream()) {
            assertEquals("GIF89a", new String(in.readAllBytes(), 0, 6, "ISO-8859-1"));
        }
    }

    /**
     * The chat's 更多 shows its functions; 赠送贵族 opens the nobility levels (obdario://noble_buy), 赠送好物 the points mall
     * page of the signed-in user.
     */
    @Test
    public void functionMenuOpensTheNobilityLevelsAndThePointsMall() throws Exception {
        String[] b = user();
        String[] a = user();
        actAs(b[0], b[1]);
        say(a[0], "play?");
        NewChatActivity chat = openChat(messageTab(phone(a)), "play?  (1)");
        Phone.tap(screen(chat), "更多");
        Phone.tap(shows(chat, "赠送贵族"));
        ViewPager levels = next(chat, PrivilegeActivity.class).findViewById(R.id.vip_pager);
        until(() -> levels.getAdapter() != null && levels.getAdapter().getCount() == 5);
        Phone.tap(shows(chat, "赠送好物"));
        com.obdario.view.activity.SetHelpActivity mall = Robolectric.buildActivity(com.obdario.view.activity.SetHelpActivity.class,
                shadowOf(chat).getNextStartedActivity()).create().get(); // before its page scripts
        String html = com.obdario.more.view.PayJobsTest.page(ChatJobsTest.first(screen(mall), android.webkit.WebView.class));
        assertTrue(html, html.contains("<h1>积分商城</h1><p>u" + a[0] + "的积分：0</p>"));
    }

    /**
     * 更多 -> 游戏 lists the server's games; a game tapped invites the partner with the H5 game message and opens the
     * game's page (its room on the server); the partner's chat shows the invite, which opens the same room's page.
     */
    @Test
    public void aGameFromTheMenuInvitesThePartnerAndBothOpenItsPage() throws Exception {
        String[] b = user();
        String[] a = user();
        actAs(b[0], b[1]);
        say(a[0], "play?");
        NewChatActivity chat = openChat(messageTab(phone(a)), "play?  (1)");
        Phone.tap(screen(chat), "更多");
        Phone.tap(shows(chat, "游戏"));
        GameListActivity games = next(chat, GameListActivity.class);
        Phone.tap(shows(games, "五子棋"));
        until(games::isFinishing);
        Intent mine = next(chat, com.obdario.view.activity.SetHelpActivity.class).getIntent();
        String room = mine.getStringExtra(com.rensavio.obdario.commonlibrary.constant.IntentKeys.GAME_ROOM_CODE);
        try (InputStream in = new URL(mine.getStringExtra("url")).openStream()) {
            assertTrue(new String(in.readAllBytes(), "UTF-8").contains("<h1>五子棋</h1><p>房间 " + room + "："));
        }
        shows(chat, "[游戏] 五子棋");
        chat.finish();

        NewChatActivity theirs = openChat(messageTab(phone(b)), "[游戏] 五子棋  (1)");
        Phone.tap(showsPart(theirs, ": [游戏] 五子棋"));
        Intent their = next(theirs, com.obdario.view.activity.SetHelpActivity.class).getIntent();
        assertEquals(room, their.getStringExtra(com.rensavio.obdario.commonlibrary.constant.IntentKeys.GAME_ROOM_CODE));
        assertEquals(mine.getStringExtra("url"), their.getStringExtra("url"));
        assertTrue(their.getBooleanExtra(com.rensavio.obdario.commonlibrary.constant.IntentKeys.IS_GAME_WEB, false));
    }

    /** 更多 -> 游戏, then the phone turns: the games screen is built again with its pages. */
    @Test
    public void gamesScreenIsBuiltAgainWhenThePhoneTurns() throws Exception {
        String[] b = user();
        String[] a = user();
        actAs(b[0], b[1]);
        say(a[0], "play?");
        NewChatActivity chat = openChat(messageTab(phone(a)), "play?  (1)");
        Phone.tap(screen(chat), "更多");
        Phone.tap(shows(chat, "游戏"));
        GameListActivity games = next(chat, GameListActivity.class);
        shows(games, "五子棋");
        games.recreate();
        Phone.idle();
    }

    /** B said something to A; A opens the chat from the message tab and its tool row's 更多: the chat, its functions shown. */
    private static NewChatActivity functions(String[] a, String[] b) throws Exception {
        actAs(b[0], b[1]);
        say(a[0], "hey " + b[0]);
        NewChatActivity chat = openChat(messageTab(phone(a)), "hey " + b[0] + "  (1)");
        Phone.tap(screen(chat), "更多");
        return chat;
    }

    /** 更多 -> 守护 opens the guard page, whose first tab shows whom I guard: the partner, whom my gifts made me the angel of. */
    @Test
    public void guardFunctionOpensTheGuardPageWithThePartnerIGuard() throws Exception {
        String[] b = user();
        String[] a = user();
        NetApi.call("payment", "/sign.php"); // the daily sign-in's coins
        NetApi.call("gift", "/sendgift.php", "id", "1", "userid", b[0], "giftnumber", "3");
        NewChatActivity chat = functions(a, b);
        Phone.tap(shows(chat, "守护"));
        com.obdario.more.view.WatchNewActivity page = next(chat, com.obdario.more.view.WatchNewActivity.class);
        shows(page, "守护值第一");
        assertEquals(b[0], ((com.obdario.more.entity.WatchEntity) page.findViewById(R.id.watch_angel_head_img).getTag()).getUserid());
    }

    /** 更多 -> 位置 opens the places near the phone's location; the place picked reaches the partner as a position card. */
    @Test
    public void positionFunctionSendsThePickedPlaceToThePartner() throws Exception {
        String[] b = user();
        NetApi.uploadLocation("39.9152", "116.4041"); // B posted from a place near the phone's location
        String place = "湖畔" + System.nanoTime() % 100000;
        NetApi.call("blognew", "/publishblog.php", "content", "here", "name", place, "address", "东街", "city", "北京市", "province", "北京市");
        String[] a = user();
        NewChatActivity chat = functions(a, b);
        Phone.tap(shows(chat, "位置"));
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        com.obdario.dynamic.view.DynamicBaiDuLoactionActivity places =
                Robolectric.buildActivity(com.obdario.dynamic.view.DynamicBaiDuLoactionActivity.class, pick).setup().get();
        Phone.tap(shows(places, place));
        shadowOf(chat).receiveResult(pick, android.app.Activity.RESULT_OK, shadowOf(places).getResultIntent());
        shows(chat, "[位置] " + place);
        chat.finish();

        NewChatActivity theirs = openChat(messageTab(phone(b)), "[位置] " + place + "  (1)");
        ChatMessage got = theirs.chatAdapter.getItem(theirs.chatAdapter.getCount() - 1);
        assertTrue(com.obdario.chat.utils.ChatMessageUtils.isPositionMessage(got));
        assertEquals(place, got.getBody());
    }

    /** 更多 -> 家族邀请 sends the partner my family's invitation, as its page's 邀请好友 -> 好友 does; the partner's tap opens the family's page. */
    @Test
    public void familyInviteFunctionSendsMyFamilyWhosePageThePartnerOpens() throws Exception {
        String[] b = user();
        String[] a = user();
        String name = "家" + (System.nanoTime() % 100000);
        NetApi.call("family", "/sendfamilyrequest.php", "arg1", name, "arg2", "欢迎", "arg3", "1", "arg4", "create"); // A's family
        String familyId = "";
        for (java.util.Map.Entry<String, JsonElement> f : Server.ensureStarted().store().table("families").entrySet()) {
            if (name.equals(f.getValue().getAsJsonObject().get("name").getAsString())) {
                familyId = f.getKey();
            }
        }
        NewChatActivity chat = functions(a, b);
        Phone.tap(shows(chat, "家族邀请"));
        showsPart(chat, "邀请你加入家族「" + name + "」");
        chat.finish();

        RecentChatActivityNew tab = messageTab(phone(b));
        Phone.tap(showsPart(tab, "邀请你加入家族「" + name + "」"));
        NewChatActivity theirs = next(tab, NewChatActivity.class);
        Phone.tap(showsPart(theirs, "邀请你加入家族「" + name + "」"));
        assertEquals(familyId, next(theirs, FamilyInfoDetailActivity.class).getIntent().getStringExtra("familyId"));
    }

    /**
     * 更多 -> 爱情树 opens the love tree page the partner's profile carries; the page's invite (its button hands the app
     * its message, as the page's script does) reaches the partner as the love tree message.
     */
    @Test
    public void loveTreeFunctionOpensTheTreePageWhoseInviteReachesThePartner() throws Exception {
        String[] b = user();
        String[] a = user();
        NewChatActivity chat = functions(a, b);
        until(() -> chat.chatUserInfo != null); // the partner's profile, loaded as the chat opened
        Phone.tap(shows(chat, "爱情树"));
        com.obdario.view.activity.SetHelpActivity page = next(chat, com.obdario.view.activity.SetHelpActivity.class);
        java.net.HttpURLConnection get = (java.net.HttpURLConnection) new URL(page.getIntent().getStringExtra("url")).openConnection();
        get.setRequestProperty("X-API-USERID", a[0]); // as the web screen signs in
        get.setRequestProperty("X-API-TOKEN", a[1]);
        java.util.regex.Matcher button;
        try (InputStream in = get.getInputStream()) {
            button = java.util.regex.Pattern.compile("data-msg='([^']*)' onclick='android.sendMessage\\(this.dataset.msg\\)'")
                    .matcher(new String(in.readAllBytes(), "UTF-8"));
        }
        assertTrue(button.find());
        android.webkit.WebView web = ChatJobsTest.first(screen(page), android.webkit.WebView.class);
        ((com.obdario.common.interfaces.JsAndroidInterface) shadowOf(web).getJavascriptInterface("android"))
                .sendMessage(button.group(1).replace("&#39;", "'"));
        page.finish();
        shows(chat, "u" + a[0] + "邀请你一起种下爱情树"); // sent from the page, shown in my chat too
        chat.finish();

        NewChatActivity theirs = openChat(messageTab(phone(b)), "u" + a[0] + "邀请你一起种下爱情树  (1)");
        ChatMessage got = theirs.chatAdapter.getItem(theirs.chatAdapter.getCount() - 1);
        assertEquals(b[0], got.getUserExt().getLoveTreeEntity().getFriendid());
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
        untilTimed(() -> !RensaVioIMManager.getInstance().isLoggedIn());
        assertEquals("", UserManager.getInstance().getUserId());
        assertTrue(!DorrerelInterface.checkIsOnLine());
    }
}
