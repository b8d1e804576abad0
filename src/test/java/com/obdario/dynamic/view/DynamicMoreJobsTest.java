package com.obdario.dynamic.view;

import static com.obdario.common.asynctask.SignAsyncTaskTest.next;
import static com.obdario.common.asynctask.SignAsyncTaskTest.until;
import static com.obdario.dynamic.view.DynamicJobsTest.feed;
import static com.obdario.dynamic.view.DynamicJobsTest.row;
import static com.obdario.dynamic.view.DynamicJobsTest.shown;
import static com.obdario.dynamic.view.DynamicJobsTest.signIn;
import static com.obdario.common.asynctask.SignAsyncTaskTest.untilTimed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import com.dorrerel.interfaces.DorrerelInterface;
import com.google.gson.JsonParser;
import com.obdario.R;
import com.rensavio.android.data.db.chat.CacheManager;
import com.obdario.model.net.NetApi;
import com.obdario.more.view.PayJobsTest;
import com.obdario.server.Server;
import com.obdario.share.ShareHelper2;
import com.obdario.start.Phone;
import com.obdario.view.activity.MainTabActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** More dynamics jobs (share, banners and invite cards...), from the launcher through their screens. */
@RunWith(RobolectricTestRunner.class)
public class DynamicMoreJobsTest {

    @org.junit.Before
    public void phoneReady() throws Exception {
        com.obdario.dynamic.view.DynamicJobsTest.phone();
    }

    /** Another user shares a post from its row's share button (the blog tab) to QQ; QQ gets the post's page and the share is counted. */
    @Test
    public void sharePostToQq() throws Exception {
        signIn();
        String text = "share me " + System.nanoTime();
        String blogId = DynamicJobsTest.published("content", text);
        MainTabActivity home = Phone.home();
        String[] me = DynamicJobsTest.me();
        ShareHelper2.init(); // the share configuration the app loads at start
        PayJobsTest.qqOnThePhone();
        DynamicListFragmentNew feed = feed(home);
        Phone.tap(row(feed, text).findViewById(R.id.tv_shares));
        BlogShareView sheet = next(feed.getActivity(), BlogShareView.class);
        Phone.tap(sheet.findViewById(R.id.layout_qq));
        until(() -> shadowOf(sheet).peekNextStartedActivity() != null);
        Intent sent = shadowOf(sheet).getNextStartedActivity();
        assertNotNull(String.valueOf(ShadowToast.getTextOfLatestToast()), sent);
        assertEquals("com.tencent.mobileqq", sent.getPackage());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT), sent.getStringExtra(Intent.EXTRA_TEXT).contains("/share/?blog=" + blogId));
        until(() -> Server.ensureStarted().store().table("shares").toString()
                .contains("\"userid\":\"" + me[0] + "\",\"channel\":\"qq\""));
    }

    /**
     * A user left without posts: their profile, opened from the nearby tab while they had one, shows it in its blog
     * row; they delete it; their blog list, opened from the row, shows the invite card, whose button opens the chat.
     */
    @Test
    public void inviteCardOpensChatWithUser() throws Exception {
        String[] quiet = DynamicJobsTest.nearbyAuthor("静主");
        String blogId = DynamicJobsTest.published("content", "soon gone");
        com.obdario.nearby.view.UserInfoDetailActivity profile = com.obdario.nearby.view.NearbyJobsTest.detailOf("静主");
        View cell = DynamicJobsTest.blogCell(profile, blogId);
        String[] me = DynamicJobsTest.me();
        DynamicJobsTest.become(quiet);
        NetApi.deleteBlog(blogId);
        DynamicJobsTest.become(me);
        Phone.tap(cell);
        DynamicListActivity list = next(profile, DynamicListActivity.class);
        untilTimed(() -> shown(list).contains("邀请Ta发动态"));
        Phone.tap(list.findViewById(R.id.tv_blog_invite));
        Intent chat = shadowOf(list).getNextStartedActivity();
        assertEquals(com.obdario.chat.activity.NewChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(quiet[0], chat.getStringExtra("userid"));
    }

    /**
     * The dynamic banners of the discover tab: the page asks the server for its banners (the newest love stories)
     * and keeps them for its banner view (no screen shows them: showValraRa has no body in the code).
     */
    @Test
    public void discoverTabLoadsDynamicBanners() throws Exception {
        MainTabActivity home = Phone.home();
        String text = "banner story " + System.nanoTime();
        String storyId = JsonParser.parseString(NetApi.call("blognew", "/publishlovestory.php", "storystatus", text,
                "topic", "2", "arg2", "0", "uploadedurls", "[\"https://oss.obdario.test/love/banner.jpg\"]").content)
                .getAsJsonObject().get("id").getAsString();
        Phone.tab(home, "discover");
        String key = "KEY_GET_LOVE_HISTORY_CACHE_discover";
        untilTimed(() -> String.valueOf(CacheManager.getInstance().getString(key)).contains(text));
        com.google.gson.JsonObject first = JsonParser.parseString(CacheManager.getInstance().getString(key))
                .getAsJsonArray().get(0).getAsJsonObject();
        assertEquals(storyId, first.get("sid").getAsString());
        assertEquals("https://oss.obdario.test/love/banner.jpg", first.get("adpic").getAsString());
        assertEquals("恋爱了", first.get("corner_text").getAsString());
    }

    /** The author taps a comment notice (notices from the blog tab's title): the post's detail page opens with the comment. */
    @Test
    public void noticeOpensThePost() throws Exception {
        MainTabActivity home = Phone.home();
        String[] author = DynamicJobsTest.me();
        String text = "noticed post " + System.nanoTime();
        NetApi.call("blognew", "/publishblog.php", "content", text);
        String blogId = JsonParser.parseString(NetApi.call("blognew", "/requestbloglist.php", "arg1", author[0]).content)
                .getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsString();
        signIn();
        String comment = "seen " + System.nanoTime();
        NetApi.call("blognew", "/comment_publish.php", "blog_id", blogId, "content", comment);
        DynamicJobsTest.become(author);
        DynamicListActivity list = (DynamicListActivity) Phone.tab(home, "blog");
        Phone.tap(((com.obdario.common.view.XMTitleView) list.findViewById(R.id.title_view)).getHomeTitle().noticeButton);
        com.obdario.dynamic.XMBlogNoticeListActivity notices = next(list, com.obdario.dynamic.XMBlogNoticeListActivity.class);
        untilTimed(() -> shown(notices).contains(comment));
        Phone.tap(notices.getWindow().getDecorView(), comment);
        untilTimed(() -> shadowOf(notices).peekNextStartedActivity() != null);
        assertEquals(blogId, ((com.obdario.dynamic.entity.BlogEntity) shadowOf(notices).peekNextStartedActivity()
                .getSerializableExtra("entity")).getId());
        Dynamic_Details_Activity detail = next(notices, Dynamic_Details_Activity.class);
        untilTimed(() -> shown(detail).contains(comment));
    }

    /**
     * Blog authorization: the remind dialog (no code of the app shows it yet: the IM event blog_authorization_remind
     * has no listener; built here as its caller would, with the remind's data); "no" refuses and the server keeps it.
     */
    @Test
    public void refuseBlogAuthorization() throws Exception {
        String[] other = signIn();
        String[] me = signIn();
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        com.obdario.common.dialog.BlogAuthorizationRemindDialog dialog = new com.obdario.common.dialog.BlogAuthorizationRemindDialog(host);
        dialog.setRemindBean(new com.google.gson.Gson().fromJson("{\"remind_id\":\"" + other[0]
                + "\",\"message\":\"允许Ta查看你的动态吗？\"}", com.obdario.dynamic.bean.DynamicAuthorizationRemindBean.class));
        dialog.show();
        assertEquals("允许Ta查看你的动态吗？", ((android.widget.TextView) dialog.findViewById(com.rensavio.im.R.id.tv_content)).getText().toString());
        Phone.tap(dialog.findViewById(R.id.tv_no));
        assertTrue(!dialog.isShowing());
        until(() -> String.valueOf(Server.ensureStarted().store().get("blog_auths", me[0] + "_" + other[0])).contains("\"authvalue\":\"2\""));
    }

    /** A post with a topic shows the topic over its row in the blog tab (the row's topic head). */
    @Test
    public void feedRowShowsPostTopic() throws Exception {
        signIn();
        String text = "topic post " + System.nanoTime();
        String topic = "周末去哪儿" + System.nanoTime() % 1000;
        NetApi.call("blognew", "/publishblog.php", "content", text, "topic", topic);
        View row = row(feed(Phone.home()), text);
        assertEquals(topic, ((android.widget.TextView) row.findViewById(R.id.tv_topic)).getText().toString());
        Phone.assertShown(row.findViewById(R.id.fl_topic));
    }

    /**
     * Gift and greeting from the full-screen gallery: its gift button sends the greeting gift with its text that an
     * earlier greeting elsewhere (the nearby list's, paid there by the server) left in CommonUtil; the service sends
     * them without a second purchase. The author gets the greeting in their chat.
     */
    @Test
    public void giftAndGreetFromFullScreenGallery() throws Exception {
        String[] author = DynamicJobsTest.nearbyAuthor("礼主");
        DynamicScrollActivity gallery = galleryAfterGreeting(author, "礼主", false);
        String[] me = DynamicJobsTest.me();
        View gift = gallery.findViewById(R.id.ll_gift);
        untilTimed(() -> gift.getVisibility() == View.VISIBLE);
        Phone.tap(gift);
        assertEquals("打招呼已发出", String.valueOf(ShadowToast.getTextOfLatestToast()));
        android.app.Application app = RuntimeEnvironment.getApplication();
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (com.obdario.chat.asynctask.SendGiftIntentService.class.getName().equals(i.getComponent().getClassName())) {
                Robolectric.buildIntentService(com.obdario.chat.asynctask.SendGiftIntentService.class, i).create().handleIntent();
            }
        }
        greetingArrived(author, me);
    }

    /** author, signed in and online, finds me's greeting text and its gift (the rose) in their chat with me. */
    static void greetingArrived(String[] author, String[] me) throws InterruptedException {
        DorrerelInterface.loginOut(false);
        DynamicJobsTest.become(author);
        online(author);
        com.obdario.chat.dao.ChatMessageDao messages = com.obdario.chat.dao.ChatMessageDao.getInstance(author[0]);
        until(() -> messages.queryMessages(me[0], "", 0, 20).size() >= 2);
        java.util.List<com.obdario.chat.entity.ChatMessage> got = messages.queryMessages(me[0], "", 0, 20);
        assertTrue(got.get(0).getBody(), got.get(0).getBody().startsWith("你好，很高兴认识你"));
        assertEquals(6, got.get(1).getCommType());
        assertTrue(got.get(1).getBody(), got.get(1).getBody().contains("\"name\":\"玫瑰\""));
    }

    /** With a balance below the greeting gift's price the gallery's gift button shows the recharge pop-up and sends nothing. */
    @Test
    public void galleryGiftWithoutCoinsAsksForRecharge() throws Exception {
        DynamicScrollActivity gallery = galleryAfterGreeting(DynamicJobsTest.nearbyAuthor("充主"), "充主", true);
        View gift = gallery.findViewById(R.id.ll_gift);
        untilTimed(() -> gift.getVisibility() == View.VISIBLE);
        Phone.tap(gift);
        com.obdario.more.view.PayJobsTest.rechargePopup();
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            assertTrue(!com.obdario.chat.asynctask.SendGiftIntentService.class.getName().equals(i.getComponent().getClassName()));
        }
    }

    /**
     * The phone's user (me) opens the profile of author (nickname, a nearby user with a new picture post) from the
     * nearby tab, greets author elsewhere first (the nearby list's greeting), then opens the post full screen from
     * the profile's blog row.
     */
    static DynamicScrollActivity galleryAfterGreeting(String[] author, String nickname, boolean spendAll) throws Exception {
        String blogId = DynamicJobsTest.published("content", "gift me", "imglist", "[\"" + DynamicJobsTest.storedPicture(author[0]) + "\"]");
        com.obdario.nearby.view.UserInfoDetailActivity profile = com.obdario.nearby.view.NearbyJobsTest.detailOf(nickname);
        greet(author, DynamicJobsTest.me(), spendAll);
        return DynamicJobsTest.galleryOf(profile, blogId);
    }

    /**
     * author posts the picture; me greets author elsewhere first (the nearby list's greeting, which leaves its gift
     * and text in CommonUtil), optionally spends all coins; me is online with the start's settings. Answers the blog id.
     */
    static String postAndGreet(String[] author, String[] me, boolean spendAll, String picture) throws Exception {
        DynamicJobsTest.become(author);
        String blogId = DynamicJobsTest.published("content", "gift me", "imglist", "[\"" + picture + "\"]");
        greet(author, me, spendAll);
        return blogId;
    }

    /** me greets author elsewhere (as postAndGreet), optionally spends all coins, and is online with the start's settings. */
    static void greet(String[] author, String[] me, boolean spendAll) throws Exception {
        DynamicJobsTest.become(me);
        NetApi.call("payment", "/sign.php");
        java.util.concurrent.atomic.AtomicReference<Object> greeted = new java.util.concurrent.atomic.AtomicReference<>();
        new com.obdario.common.asynctask.AccostAsyncTask(new com.rensavio.obdario.commonlibrary.asynctask.TaskCallback<com.obdario.live.entity.AccostInfoBean>() {
            @Override
            public void onSuccess(com.obdario.live.entity.AccostInfoBean result) {
                greeted.set(result);
            }

            @Override
            public void onFailure(com.rensavio.android.sdk.net.ErrorItem error) {
                greeted.set(error);
            }
        }, me[0], author[0], "nearlist", "", (com.obdario.nearby.entity.UserBaseInfo) null).execute();
        until(() -> greeted.get() != null);
        long coins = JsonParser.parseString(NetApi.call("user", "/getusercoin.php").content).getAsJsonObject().get("goldcoin").getAsLong();
        assertEquals(9, coins); // the greeting's gift (the cheapest, 1 coin) is paid by the server's accost
        if (spendAll) {
            NetApi.call("gift", "/sendgift.php", "userid", author[0], "id", "1", "giftnumber", "9");
            coins = JsonParser.parseString(NetApi.call("user", "/getusercoin.php").content).getAsJsonObject().get("goldcoin").getAsLong();
            assertEquals(0, coins);
        }
        com.obdario.common.util.CommonUtil.setGoldCoin(String.valueOf(coins)); // the balance as the wallet keeps it
        new com.obdario.common.asynctask.AfterBeanTask(null).execute(); // the settings, as the app's start loads them
        until(() -> "0".equals(com.obdario.control.init.ApplicationBase.getAppConfig().getLight_switch()));
        online(me);
    }

    /** The user signed in to the message relay, as the app's start does. */
    static void online(String[] user) throws InterruptedException {
        DorrerelInterface.init(RuntimeEnvironment.getApplication(), user[0], user[1]);
        DorrerelInterface.loginSip(user[0], user[1], user[0]);
        until(DorrerelInterface::checkIsOnLine);
    }

    @org.junit.After
    public void signOut() {
        DorrerelInterface.loginOut(false);
    }

    /** The shown text view with the given text, or null. */
    static View textView(View view, String text) {
        if (view instanceof android.widget.TextView && view.isShown() && text.contentEquals(((android.widget.TextView) view).getText())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = textView(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
