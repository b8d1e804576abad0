package com.obdario.find.activity;

import static com.obdario.chat.activity.ChatJobsTest.token;
import static com.obdario.common.asynctask.SignAsyncTaskTest.next;
import static com.obdario.common.asynctask.SignAsyncTaskTest.signedInUser;
import static com.obdario.common.asynctask.SignAsyncTaskTest.signedOut;
import static com.obdario.common.asynctask.SignAsyncTaskTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obdario.R;
import com.obdario.find.entity.LiveListEntity;
import com.obdario.live.player.activity.PlaybackActivity;
import com.obdario.live.streaming.activity.CapStreamingActivity;
import com.obdario.model.net.NetApi;
import com.obdario.server.Server;
import com.obdario.server.Store;
import com.obdario.start.Phone;
import com.obdario.view.activity.MainTabActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Live rooms from the launcher: the live tab's list, a viewer's room, a host going live. */
@RunWith(RobolectricTestRunner.class)
public class LiveJobsTest {

    /** Each test is a phone of its own: the main screen brings up its message hub (IICallReceiver) for its user. */
    @Before
    public void newProcess() throws Exception {
        java.lang.reflect.Field hub = com.obdario.model.receiver.IICallReceiver.class.getDeclaredField("instance");
        hub.setAccessible(true);
        hub.set(null, null);
        com.obdario.find.fragment.LiveListFragment.beautyConfig = null; // nor the beauty config loaded before
    }

    @After
    public void signOut() throws Exception {
        signedOut();
    }

    static Store store() {
        return Server.ensureStarted().store();
    }

    /** A user with this nickname who went live from its own phone (the server's enterlive): the user's id. */
    static String liveHost(String nickname, String title) {
        String host = signedInUser();
        NetApi.call("user", "/setinfo.php", "nickname", nickname);
        NetApi.call("live", "/enterlive.php", "_userid", host, "_token", token(), "title", title, "live_model", "1");
        return host;
    }

    /**
     * The app's user (coins bought before) opens the main screen from the launcher, signed in to the room
     * relay as the main screen signs in; the main screen.
     */
    static MainTabActivity home(long coins) throws Exception {
        MainTabActivity tabs = Phone.home();
        String me = com.rensavio.obdario.commonlibrary.constant.UserManager.getInstance().getUserId();
        store().update(() -> {
            store().get("users", me).addProperty("goldcoin", String.valueOf(coins));
            return null;
        });
        com.dorrerel.interfaces.DorrerelInterface.init(RuntimeEnvironment.getApplication(), me, token());
        com.dorrerel.interfaces.DorrerelInterface.loginSip(me, token(), me);
        return tabs;
    }

    /** The live tab's room tile of this host, scrolled to as a user scrolls the list. */
    static View tile(FindActivityNew live, String host) throws Exception {
        View[] tile = new View[1];
        until(() -> {
            GridView grid = first(live.getWindow().getDecorView(), GridView.class);
            for (int i = 0; grid != null && i < grid.getAdapter().getCount(); i++) {
                Object item = grid.getAdapter().getItem(i);
                if (item instanceof LiveListEntity && host.equals(((LiveListEntity) item).getUserid())) {
                    grid.setSelection(i);
                    Phone.idle();
                    tile[0] = grid.getChildAt(i - grid.getFirstVisiblePosition()).findViewById(R.id.iv_live_pic);
                    return true;
                }
            }
            return false;
        });
        return tile[0];
    }

    /** From the launcher, through the live tab, into the host's room. */
    static PlaybackActivity enterRoom(String host, long coins) throws Exception {
        FindActivityNew live = (FindActivityNew) Phone.tab(home(coins), "find");
        Phone.tap(tile(live, host));
        return next(live, PlaybackActivity.class);
    }

    /** From the launcher, through the live tab's go-live button (camera and microphone allowed before): the go-live screen. */
    static CapStreamingActivity goLiveScreen() throws Exception {
        return goLiveScreen(home(0));
    }

    static CapStreamingActivity goLiveScreen(MainTabActivity tabs) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        FindActivityNew live = (FindActivityNew) Phone.tab(tabs, "find");
        Phone.tap(live.findViewById(com.rensavio.im.R.id.iv_right));
        return next(tabs, CapStreamingActivity.class);
    }

    /** The go-live screen, started with title: the host's room is open. */
    static CapStreamingActivity goLive(String title) throws Exception {
        CapStreamingActivity cap = goLiveScreen();
        ((TextView) cap.findViewById(R.id.et_live_title)).setText(title);
        Phone.tap(shows(cap.getWindow().getDecorView(), "开始直播")); // once the live config is in
        String me = com.rensavio.obdario.commonlibrary.constant.UserManager.getInstance().getUserId();
        until(() -> store().get("rooms", "live_" + me) != null && cap.getSupportFragmentManager().getFragments().stream().anyMatch(f ->
                f instanceof com.obdario.live.streaming.Fragment.ContentFragment && me.equals(((com.obdario.live.streaming.Fragment.ContentFragment) f).getAnchorId())));
        return cap;
    }

    /** The first shown view of a kind inside a view tree. */
    static <V extends View> V first(View view, Class<V> kind) {
        if (kind.isInstance(view) && view.isShown()) {
            return kind.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            V found = first(((ViewGroup) view).getChildAt(i), kind);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The shown view of a tree whose text is text, once it shows. */
    static TextView shows(View root, String text) throws Exception {
        until(() -> LiveRoomJobsTest.text(root, text) != null);
        return (TextView) LiveRoomJobsTest.text(root, text);
    }

    @Test
    public void viewerEntersAHostsRoomFromTheLiveTab() throws Exception {
        String host = liveHost("Ada", "evening talk");
        PlaybackActivity room = enterRoom(host, 0);
        String me = com.rensavio.obdario.commonlibrary.constant.UserManager.getInstance().getUserId();
        until(() -> store().get("rooms", "live_" + host).getAsJsonObject("viewers").has(me));
        shows(room.getWindow().getDecorView(), "Ada ");
    }

    @Test
    public void liveListShowsTheOperatorsBannerAndItsFollowTabTheFollowedHostsRoom() throws Exception {
        String other = liveHost("Ola", "not followed");
        String host = liveHost("Fay", "followed");
        JsonObject ad = new JsonObject(); // the banner the operator puts up (below) for the live list's hot tab
        ad.addProperty("aid", "live" + host);
        ad.addProperty("position", "hot");
        ad.addProperty("adpic", "https://gift." + NetApi.getDomain() + "/gift/image/1.png");
        ad.addProperty("url", "https://www." + NetApi.getDomain() + "/ad/live.html");
        try {
            FindActivityNew live = (FindActivityNew) Phone.tab(home(0), "find");
            View screen = live.getWindow().getDecorView();

            // the host's room, whose card follows the host; back on the list, its 关注 tab
            Phone.tap(tile(live, host));
            PlaybackActivity room = next(live, PlaybackActivity.class);
            Phone.tap(shows(room.getWindow().getDecorView(), "Fay "));
            until(() -> room.findViewById(R.id.tv_info_follow) != null && room.findViewById(R.id.tv_info_follow).isShown());
            Phone.tap(room.findViewById(R.id.tv_info_follow));
            String me = com.rensavio.obdario.commonlibrary.constant.UserManager.getInstance().getUserId();
            until(() -> store().get("follows", me + ">" + host) != null);
            room.finish();
            first(screen, GridView.class).setSelection(0); // back on the list, scrolled to its top
            Phone.tap(screen, "关注");
            com.obdario.dynamic.view.DynamicJobsTest.frames(live); // the pager turns to the page
            com.obdario.find.view.LiveListFocusView focus = first(screen, com.obdario.find.view.LiveListFocusView.class);
            GridView followed = focus.findViewById(R.id.gridView);
            until(() -> followed.isShown() && followed.getAdapter() != null && followed.getAdapter().getCount() == 1);
            assertEquals(host, ((LiveListEntity) followed.getAdapter().getItem(0)).getUserid());
            Phone.hold(followed.getChildAt(0).findViewById(R.id.iv_live_pic), java.time.Duration.ZERO); // a finger on it opens his room
            assertEquals(host, shadowOf(live).getNextStartedActivity().getStringExtra("liveAnchorId"));

            // the banner goes up after the list laid out its rooms (as a new phone's ads' answer comes): back on 热门,
            // the tab asks for its ads again; a finger on the banner, a quarter across, opens its link
            store().put("ads", "live" + host, ad);
            Phone.tap(screen, "热门");
            com.obdario.dynamic.view.DynamicJobsTest.frames(live);
            until(() -> first(screen, com.obdario.find.view.BannerView.class) != null); // its picture, once loaded
            until(() -> first(first(screen, com.obdario.find.view.BannerView.class), android.widget.ImageView.class).getDrawable() != null);
            Phone.hold(first(first(screen, com.obdario.find.view.BannerView.class), android.widget.ImageView.class), 0.25f, java.time.Duration.ZERO);
            assertEquals(ad.get("url").getAsString(), shadowOf(live).getNextStartedActivity().getStringExtra("url"));
        } finally {
            store().remove("ads", "live" + host);
        }
    }

    @Test
    public void hostGoesLiveFromTheLiveTabAndEndsIt() throws Exception {
        CapStreamingActivity cap = goLive("morning show");
        String me = com.rensavio.obdario.commonlibrary.constant.UserManager.getInstance().getUserId();
        JsonObject room = store().get("rooms", "live_" + me);
        assertEquals("morning show", room.get("title").getAsString());

        // back asks whether to end the live; ending it closes the room
        cap.onBackPressed();
        Phone.idle();
        androidx.fragment.app.DialogFragment ask = (androidx.fragment.app.DialogFragment)
                cap.getSupportFragmentManager().findFragmentByTag("LiveTipsFragmentDialog");
        Phone.tap(ask.getDialog().getWindow().getDecorView(), "确定");
        assertTrue(cap.isFinishing());
        until(() -> "disconnected".equals(room.get("status").getAsString()));
    }

    @Test
    public void hostPicksABeautyLevelBeforeGoingLive() throws Exception {
        // the operator sets the go-live beauty levels, 3档 the default
        store().put("config", "beauty", com.google.gson.JsonParser.parseString("{\"default_level\":\"3\",\"beauty\":["
                + "{\"name\":\"2\",\"beautify\":\"0.25\",\"whiten\":\"0.5\",\"bigeye\":\"0.125\",\"smallface\":\"0.375\",\"pink\":\"0.625\",\"redden\":\"0.875\",\"filter_num\":\"40\",\"filter_type\":\"KJQingXi\"},"
                + "{\"name\":\"3\",\"beautify\":\"0.75\",\"whiten\":\"0.5\",\"bigeye\":\"0.5\",\"smallface\":\"0.5\",\"pink\":\"0.5\",\"redden\":\"0.5\",\"filter_num\":\"60\",\"filter_type\":\"KJMianHuaTang\"}]}").getAsJsonObject());
        try {
            MainTabActivity tabs = home(0);
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
            com.obdario.view.activity.MeJobsTest.tapRow(com.obdario.view.activity.MeJobsTest.myTab(tabs), "美颜设置"); // loads the config
            until(() -> com.obdario.find.fragment.LiveListFragment.beautyConfig != null);
            CapStreamingActivity cap = goLiveScreen(tabs);
            Phone.tap(cap.getWindow().getDecorView(), "美颜");
            android.widget.SeekBar beautify = cap.findViewById(R.id.live_beauty_seekbar1);
            assertEquals(75, beautify.getProgress()); // the panel opens at the default level
            Phone.hold(beautify, java.time.Duration.ZERO); // a finger moves the 美颜 slider
            assertTrue(beautify.getProgress() != 75);
            TextView level = Phone.find(cap.getWindow().getDecorView(), "2档");
            Phone.tap(level);
            // the sliders take the level's values from the config and the level is marked
            int[] sliders = {R.id.live_beauty_seekbar1, R.id.live_beauty_seekbar2, R.id.live_beauty_seekbar3, R.id.live_beauty_seekbar4,
                    R.id.live_pink_seekbar1, R.id.live_redden_seekbar2, R.id.live_filter_seekbar};
            int[] values = {25, 50, 12, 37, 62, 87, 40};
            for (int i = 0; i < sliders.length; i++) {
                assertEquals(values[i], ((android.widget.SeekBar) cap.findViewById(sliders[i])).getProgress());
            }
            assertTrue(level.isSelected());
            // the level is kept as the user's own choice (the next panel and the camera start from it)
            assertEquals(1, com.obdario.control.init.AppPrefs.getUserInt("seted_level__", 0));
            assertEquals(2, com.obdario.control.init.AppPrefs.getUserInt("beauty_current_level_click__", -1));
        } finally {
            store().remove("config", "beauty");
        }
    }

    @Test
    public void viewerSendsAGiftAndTopsTheRoomsRanking() throws Exception {
        String host = liveHost("Bo", "gift night");
        PlaybackActivity room = enterRoom(host, 1000);
        String me = com.rensavio.obdario.commonlibrary.constant.UserManager.getInstance().getUserId();
        View screen = room.getWindow().getDecorView();
        Phone.tap(screen, "礼物");
        TextView balance = room.findViewById(R.id.tv_live_goldcoin); // the panel shows the balance the server gives it
        until(() -> "1000".equals(String.valueOf(balance.getText())));
        // 爱心 (10 coins), a gift sent one at a time
        Phone.tap(shows(screen, "爱心"));
        Phone.tap(room.findViewById(R.id.btn_live_send_gift));
        until(() -> "10".equals(store().get("users", host).get("jifen").getAsString()));
        assertEquals(990, Long.parseLong(store().get("users", me).get("goldcoin").getAsString()));

        // the room's contribution ranking of the day puts me first
        room.onBackPressed();
        Phone.tap(screen, "贡献榜 ");
        shows(screen, "榜首 u" + me);
    }

    @Test
    public void roomMessagesReachAViewer() throws Exception {
        String host = liveHost("Cy", "talk");
        String hostToken = token();
        PlaybackActivity room = enterRoom(host, 0);
        until(() -> NetApi.call("live", "/requestroomusers.php", "roomid", "live_" + host).ServerCallBackInfo.contains("\"count\":2"));

        // the host's phone says hello in the room (a chat packet to the room, as ChatMessageFactory builds it)
        String packet = new org.json.JSONObject().put("cmd", "ClientMsg").put("MsgType", "Text").put("Message", "hello all")
                .put("nickname", "Cy").put("from_userid", host).put("to_userid", "live_" + host).toString();
        NetApi.call("im", "/send.php", "_userid", host, "_token", hostToken, "kind", "MESSAGE",
                "to", "roomchat_live_" + host + "_" + host, "body", java.util.Base64.getEncoder().encodeToString(packet.getBytes("UTF-8")));
        shows(room.getWindow().getDecorView(), "Cy: hello all");
    }

    @Test
    public void viewerSharesTheRoomsLink() throws Exception {
        String host = liveHost("Di", "share me");
        PlaybackActivity room = enterRoom(host, 0);
        String me = com.rensavio.obdario.commonlibrary.constant.UserManager.getInstance().getUserId();
        View screen = room.getWindow().getDecorView();
        shows(screen, "Di ");
        until(() -> !com.obdario.share.ShareHelper2.getShareList().isEmpty() // the share setup the main screen started
                && !com.obdario.control.init.AppPrefs.getUserString("live_share_user", "").isEmpty()); // and the room's live config
        Phone.tap(screen, "分享");
        Phone.tap(shows(screen, "复制链接"));
        ClipboardManager clip = (ClipboardManager) room.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://m." + NetApi.getDomain() + "/live/?anchor=" + host + "&roomid=live_" + host + "&from=" + me,
                clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void invitingAFriendEarnsARedPacket() throws Exception {
        JsonObject packets = new JsonObject(); // the operator shows the red packet
        packets.addProperty("listpackets", "1");
        store().put("config", "listpackets", packets);
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION);
        home(0); // the main screen keeps the config it loaded: the next start shows the red packet
        MainTabActivity tabs = com.obdario.login.activity.LoginJobsTest.mainTabs();
        store().remove("config", "listpackets");
        String me = com.rensavio.obdario.commonlibrary.constant.UserManager.getInstance().getUserId();
        String myToken = token();
        // a friend signs up with my invitation on their phone
        signedInUser();
        NetApi.call("user", "/setinvite.php", "targetid", me);
        RuntimeEnvironment.getApplication().getSharedPreferences(com.dorrerel.tools.SharePreferenceHelp.FILE_NAME, Context.MODE_PRIVATE)
                .edit().putString("userid", me).putString("token", myToken).commit(); // my phone again

        // the main screen's red packet button
        Phone.tap(tabs.findViewById(R.id.iv_red_paper));
        com.obdario.live.activity.InviteForRedPaperActivity invite = next(tabs, com.obdario.live.activity.InviteForRedPaperActivity.class);
        TextView invited = invite.findViewById(R.id.tv_invited_people);
        until(() -> "1".contentEquals(invited.getText()));
        assertEquals("10", ((TextView) invite.findViewById(R.id.tv_get_red_paper)).getText().toString());
    }
}
