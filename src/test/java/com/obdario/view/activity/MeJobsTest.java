package com.obdario.view.activity;

import static com.obdario.common.asynctask.SignAsyncTaskTest.next;
import static com.obdario.common.asynctask.SignAsyncTaskTest.untilTimed;
import static com.obdario.common.asynctask.SignAsyncTaskTest.signedInUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obdario.R;
import com.obdario.control.init.ApplicationBase;
import com.obdario.start.Phone;
import com.rensavio.obdario.commonlibrary.constant.UserManager;
import com.obdario.me.view.activity.AuthenticationCenterActivity;
import com.obdario.model.net.NetApi;
import com.obdario.nearby.view.XMUserInfoDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The "me" part: own profile, verification and settings against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class MeJobsTest {

    /**
     * AppCompat checks its vector setup once, on the first AppCompatImageView.setImageResource, through
     * androidx.appcompat.resources.R.drawable.abc_vector_test; AAR resources are not in the app's resource
     * apk here (ids 0x7e......), so that first check throws. It is made here, once, before the screens run.
     */
    @Before
    public void appCompatVectorCheck() {
        try {
            androidx.appcompat.content.res.AppCompatResources.getDrawable(RuntimeEnvironment.getApplication(), R.drawable.accosted_heart_icon);
        } catch (RuntimeException expected) {
            // NotFoundException of abc_vector_test; later calls skip the check
        }
    }

    /** ClickUtils keeps the last tap's time (a static) across tests, whose clocks start over. */
    @Before
    public void noEarlierTap() throws Exception {
        java.lang.reflect.Field last = com.rensavio.obdario.commonlibrary.utils.ClickUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
    }

    static JsonObject call(String sub, String path, Object... kv) {
        return JsonParser.parseString(NetApi.call(sub, path, kv).content).getAsJsonObject();
    }

    /** A field of the user's profile as the server answers it (getuserinfo), null when unset. */
    static String profile(String userId, String key) {
        JsonObject user = call("user", "/getuserinfo.php", "userid", userId);
        return user.has(key) ? user.get(key).getAsString() : null;
    }

    /** The first view under root (depth first) showing text, or of the class when text is null. */
    public static View find(View root, String text, Class<?> type) {
        if (type.isInstance(root) && (text == null || text.equals(String.valueOf(((TextView) root).getText())))) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the row showing text of a list (ListView, GridView, a dialog's list): shown, it is the list's item click. */
    public static void tapItem(View root, String text) {
        View row = Phone.find(root, text);
        while (!(row.getParent() instanceof android.widget.AdapterView)) {
            row = (View) row.getParent();
        }
        tapItem((android.widget.AdapterView<?>) row.getParent(), row);
    }

    /** Taps the row of the list, which must be shown: the list takes it as its item click. */
    public static void tapItem(android.widget.AdapterView<?> list, View row) {
        Phone.assertShown(row);
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        Phone.idle();
    }

    /** A finger on v (down, then up, at its centre), for controls that act on touches (switches that ask the server first). */
    public static void touch(View v) {
        Phone.assertShown(v);
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        Phone.idle();
    }

    /** The "my" tab of a signed-in user's main screen, once its hub (MeFragment) shows the server's menu. */
    public static Activity myTab() throws Exception {
        return myTab(Phone.home());
    }

    public static Activity myTab(com.obdario.view.activity.MainTabActivity tabs) throws Exception {
        Activity my = Phone.tab(tabs, "my");
        untilTimed(() -> find(my.getWindow().getDecorView(), "开通会员 尊享特权", TextView.class) != null); // the VIP card, sent with the menu
        return my;
    }

    /** Taps the "my" tab's row showing text, scrolling the hub's list to it as a user would. */
    public static void tapRow(Activity my, String text) throws Exception {
        tapIn(my.findViewById(R.id.recyclerView_menu), text);
    }

    /** Taps the row of the list showing text, scrolling the list to it first as a user would. */
    public static void tapIn(androidx.recyclerview.widget.RecyclerView list, String text) throws Exception {
        untilTimed(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        scrolledTo(list, text);
        Phone.tap(list, text);
    }

    /** Scrolls the list item by item until a row shows text; whether one does. */
    static boolean scrolledTo(androidx.recyclerview.widget.RecyclerView list, String text) {
        for (int i = 0; find(list, text, TextView.class) == null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            Phone.idle();
        }
        return find(list, text, TextView.class) != null;
    }

    /** The screen of that type the activity opened (once it did: a link may first fetch what the screen needs), past any other it opened. */
    public static <T extends Activity> T opened(Activity from, Class<T> type) throws Exception {
        untilTimed(() -> {
            Intent started;
            while ((started = shadowOf(from).peekNextStartedActivity()) != null && !type.getName().equals(started.getComponent().getClassName())) {
                shadowOf(from).getNextStartedActivity();
            }
            return started != null;
        });
        return next(from, type);
    }

    /** The user's own page, as the "my" tab's top card (the name) opens it. */
    static XMUserInfoDetailActivity ownPage(Activity my) throws Exception {
        Phone.tap(my.getWindow().getDecorView(), ApplicationBase.getUserInfo().getNickname());
        XMUserInfoDetailActivity own = next(my, XMUserInfoDetailActivity.class);
        untilTimed(() -> find(own.getWindow().getDecorView(), "编辑", TextView.class) != null);
        return own;
    }

    /** The profile editor, as the own page's 编辑 opens it from the "my" tab. */
    public static UserBaseInfoActivity editor() throws Exception {
        XMUserInfoDetailActivity own = ownPage(myTab());
        Phone.tap(own.getWindow().getDecorView(), "编辑");
        UserBaseInfoActivity edit = next(own, UserBaseInfoActivity.class);
        untilTimed(() -> find(edit.findViewById(com.rensavio.im.R.id.recyclerView), "昵称", TextView.class) != null);
        return edit;
    }

    /** A user of the server named name, signed in on the phone only to set up; returns id and token. */
    public static String[] otherUser(String name) {
        String id = signedInUser();
        call("user", "/setuserinfo.php", "nickname", name);
        return new String[]{id, RuntimeEnvironment.getApplication().getSharedPreferences(
                com.dorrerel.tools.SharePreferenceHelp.FILE_NAME, android.content.Context.MODE_PRIVATE).getString("token", "")};
    }

    /** A call made by that user (their session given with the call). */
    static JsonObject as(String[] user, String sub, String path, Object... kv) {
        Object[] all = new Object[kv.length + 4];
        all[0] = "_userid";
        all[1] = user[0];
        all[2] = "_token";
        all[3] = user[1];
        System.arraycopy(kv, 0, all, 4, kv.length);
        return call(sub, path, all);
    }

    /** The "my" tab shows the own hub (its top card with the own 心美号); the card opens the own page with the user's name from the server and an edit button. */
    @Test
    public void meTabShowsOwnHubAndPage() throws Exception {
        Activity my = myTab();
        String userId = UserManager.getInstance().getUserId();
        View root = my.getWindow().getDecorView();
        Phone.assertShown(Phone.find(root, "开通会员 尊享特权"));
        Phone.assertShown(Phone.find(root, "完成认证 提升信任度"));
        untilTimed(() -> find(root, "心美号:" + userId, TextView.class) != null);
        Phone.assertShown(Phone.find(root, "心美号:" + userId));
        XMUserInfoDetailActivity own = ownPage(my);
        Phone.assertShown(Phone.find(own.getWindow().getDecorView(), "u" + userId));
    }

    /** Editing the nickname in the profile editor (my tab, own page, 编辑) stores it on the server. */
    @Test
    public void editNicknameIsStoredOnServer() throws Exception {
        UserBaseInfoActivity edit = editor();
        String userId = UserManager.getInstance().getUserId();
        tapIn(edit.findViewById(com.rensavio.im.R.id.recyclerView), "昵称");
        Dialog dialog = ShadowDialog.getLatestDialog();
        View input = find(dialog.getWindow().getDecorView(), null, EditText.class);
        ((EditText) input).setText("Lumi");
        Phone.tap(dialog.getWindow().getDecorView(), "保存");
        untilTimed(() -> "Lumi".equals(profile(userId, "nickname")));
    }

    /** Height (a picker) and job (OccupationActivity, as the editor's row opens it) chosen in the profile editor are stored on the server. */
    @Test
    public void editHeightAndJobAreStoredOnServer() throws Exception {
        UserBaseInfoActivity edit = editor();
        String userId = UserManager.getInstance().getUserId();
        androidx.recyclerview.widget.RecyclerView list = edit.findViewById(com.rensavio.im.R.id.recyclerView);
        tapIn(list, "身高");
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((com.bigkoo.pickerview.lib.WheelView) find(picker, null, com.bigkoo.pickerview.lib.WheelView.class)).setCurrentItem(35);
        Phone.tap(picker, "确定");
        untilTimed(() -> "175cm".equals(profile(userId, "height")));

        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2)); // past ClickUtils' fast-tap guard
        tapIn(list, "职业");
        Intent open = shadowOf(edit).getNextStartedActivityForResult().intent;
        OccupationActivity jobs = Robolectric.buildActivity(OccupationActivity.class, open).setup().get();
        androidx.recyclerview.widget.RecyclerView one = jobs.findViewById(R.id.recyclerViewOne);
        untilTimed(() -> find(one, "教育", TextView.class) != null);
        tapIn(one, "教育");
        tapIn(jobs.findViewById(R.id.recyclerViewTwo), "不限"); // the whole group: its name is the job
        assertTrue(jobs.isFinishing());
        shadowOf(edit).receiveResult(open, shadowOf(jobs).getResultCode(), shadowOf(jobs).getResultIntent());
        untilTimed(() -> "教育".equals(profile(userId, "job")));
    }

    /** A text signature typed on the screen the "my" tab's 文字签名 row opens (obdario://text_signature) is stored on the server. */
    @Test
    public void textSignatureIsStoredOnServer() throws Exception {
        Activity my = myTab();
        String userId = UserManager.getInstance().getUserId();
        tapRow(my, "文字签名");
        ImproveSignActivity sign = opened(my, ImproveSignActivity.class);
        ((EditText) sign.findViewById(R.id.et_input)).setText("Slow mornings, long walks");
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        Phone.tap(sign.findViewById(R.id.bnt_next));
        untilTimed(() -> "Slow mornings, long walks".equals(profile(userId, "signtext")));
    }

    /** A user I follow shows on the "focus" tab of FriendsActivity, opened by the "my" tab's 关注 count. */
    @Test
    public void followedUserShowsInFriendsFocusTab() throws Exception {
        String[] odile = otherUser("Odile");
        com.obdario.login.activity.LoginJobsTest.loggedInUser();
        assertEquals(0, JsonParser.parseString(NetApi.addFollow(odile[0]).content).getAsJsonObject().get("errno").getAsInt());
        Activity my = myTab(com.obdario.login.activity.LoginJobsTest.mainTabs());
        Phone.tap(my.getWindow().getDecorView(), "关注");
        com.obdario.me.view.activity.FriendsActivity friends = next(my, com.obdario.me.view.activity.FriendsActivity.class);
        untilTimed(() -> find(friends.getWindow().getDecorView(), "Odile", TextView.class) != null);
        Phone.assertShown(Phone.find(friends.getWindow().getDecorView(), "Odile"));
    }

    /** A user who follows me shows on the fans tab the "my" tab's 粉丝 count opens. */
    @Test
    public void followerShowsInFansList() throws Exception {
        String[] fern = otherUser("Fern");
        String me = com.obdario.login.activity.LoginJobsTest.loggedInUser();
        assertEquals(0, as(fern, "user", "/addfollow.php", "arg1", me).get("errno").getAsInt());
        Activity my = myTab(com.obdario.login.activity.LoginJobsTest.mainTabs());
        Phone.tap(my.getWindow().getDecorView(), "粉丝");
        com.obdario.me.view.activity.FriendsActivity fans = next(my, com.obdario.me.view.activity.FriendsActivity.class);
        untilTimed(() -> find(fans.getWindow().getDecorView(), "Fern", TextView.class) != null);
        Phone.assertShown(Phone.find(fans.getWindow().getDecorView(), "Fern"));
    }

    /** A profile I viewed counts in the "my" tab's 足迹 and shows in KXQMyVisitorLogsActivity ("whom I viewed"), which that count opens. */
    @Test
    public void viewedProfileShowsInMyVisitLog() throws Exception {
        String[] ilse = otherUser("Ilse");
        com.obdario.login.activity.LoginJobsTest.loggedInUser();
        call("user", "/getuserinfo.php", "userid", ilse[0]); // her profile viewed
        Activity my = myTab(com.obdario.login.activity.LoginJobsTest.mainTabs());
        untilTimed(() -> call("user", "/getvisitorlist.php", "userid", "myvisit").get("total").getAsString() // the stored visits, hers among them
                .equals(String.valueOf(((TextView) my.findViewById(R.id.footprint_num_tv)).getText())));
        Phone.assertShown(my.findViewById(R.id.footprint_num_tv));
        Phone.tap(my.getWindow().getDecorView(), "足迹");
        com.obdario.me.view.activity.kt.KXQMyVisitorLogsActivity log = next(my, com.obdario.me.view.activity.kt.KXQMyVisitorLogsActivity.class);
        untilTimed(() -> find(log.getWindow().getDecorView(), "Ilse", TextView.class) != null);
        Phone.assertShown(Phone.find(log.getWindow().getDecorView(), "Ilse"));
    }

    /** Another user's view of my profile counts in the "my" tab's 访客 (one, new) and shows in my visitors list (KXQVisiteMeActivity), which that count opens. */
    @Test
    public void profileVisitShowsInVisitorsList() throws Exception {
        String[] vera = otherUser("Vera");
        String me = com.obdario.login.activity.LoginJobsTest.loggedInUser();
        as(vera, "user", "/getuserinfo.php", "userid", me); // she views my profile
        Activity my = myTab(com.obdario.login.activity.LoginJobsTest.mainTabs());
        untilTimed(() -> "1".equals(String.valueOf(((TextView) my.findViewById(R.id.visitors_num_tv)).getText())));
        Phone.assertShown(my.findViewById(R.id.visitors_num_tv));
        Phone.assertShown(Phone.find(my.getWindow().getDecorView(), "+1")); // the new visitor
        Phone.tap(my.getWindow().getDecorView(), "访客");
        com.obdario.me.view.activity.kt.KXQVisiteMeActivity visitors = next(my, com.obdario.me.view.activity.kt.KXQVisiteMeActivity.class);
        untilTimed(() -> find(visitors.getWindow().getDecorView(), "Vera", TextView.class) != null);
        Phone.assertShown(Phone.find(visitors.getWindow().getDecorView(), "Vera"));
    }

    /** 搭讪 on my visitor with no coins for the greeting's gift (the server offers none then): the recharge pop-up shows. */
    @Test
    public void accostOnVisitorWithoutCoinsAsksForRecharge() throws Exception {
        String[] vera = otherUser("Vera");
        String me = com.obdario.login.activity.LoginJobsTest.loggedInUser();
        as(vera, "user", "/getuserinfo.php", "userid", me); // she views my profile
        Activity my = myTab(com.obdario.login.activity.LoginJobsTest.mainTabs());
        untilTimed(() -> "1".equals(String.valueOf(((TextView) my.findViewById(R.id.visitors_num_tv)).getText())));
        Phone.tap(my.getWindow().getDecorView(), "访客");
        com.obdario.me.view.activity.kt.KXQVisiteMeActivity visitors = next(my, com.obdario.me.view.activity.kt.KXQVisiteMeActivity.class);
        untilTimed(() -> find(visitors.getWindow().getDecorView(), "搭讪", TextView.class) != null);
        Phone.tap(visitors.getWindow().getDecorView(), "搭讪");
        com.obdario.more.view.PayJobsTest.rechargePopup();
    }

    /**
     * The "my" tab's top card carries the login config's entries (排行榜 opens the rankings), and the menu's 签到 row,
     * shown once the server's config offers sign-in and the sign state came, opens the sign-in screen, where a sign-in is done.
     */
    @Test
    public void hubOffersTopEntriesAndSignIn() throws Exception {
        com.obdario.view.activity.MainTabActivity tabs = Phone.home();
        untilTimed(() -> "1".equals(ApplicationBase.getAppConfig().getShow_signin_entrance())); // the config the start page loads
        Activity my = myTab(tabs);
        Phone.tap(my.getWindow().getDecorView(), "排行榜");
        opened(my, com.obdario.ranking.activity.RankIndexActivity.class);
        untilTimed(() -> scrolledTo(my.findViewById(R.id.recyclerView_menu), "签到")); // shown once the sign state came
        tapRow(my, "签到");
        com.obdario.daily.activity.DailySignLocalActivity sign = opened(my, com.obdario.daily.activity.DailySignLocalActivity.class);
        untilTimed(() -> ((TextView) sign.findViewById(R.id.textViewSign)).length() > 0); // the sign state it loads
        Phone.tap(sign.findViewById(R.id.textViewSign));
        untilTimed(() -> ShadowDialog.getLatestDialog() instanceof com.obdario.daily.view.SignSuccessDialog);
    }

    /** "About us" (the "my" tab's 关于我们 row) shows the app's version; its privacy policy row loads the policy from the app's server domain; the server serves its personal data list, community standards and filing number. */
    @Test
    public void aboutPagePrivacyPolicyLoadsFromServer() throws Exception {
        Activity my = myTab();
        tapRow(my, "关于我们");
        SetAboutActivity about = next(my, SetAboutActivity.class);
        Phone.assertShown(Phone.find(about.getWindow().getDecorView(), "版本:5.9.4"));
        Phone.tap(about.findViewById(R.id.set_about_privacy_layout));
        Intent page = shadowOf(about).getNextStartedActivity();
        assertEquals(SetHelpActivity.class.getName(), page.getComponent().getClassName());
        // created only: on resume the page's script is called, which a WebView here takes as its last URL
        SetHelpActivity help = Robolectric.buildActivity(SetHelpActivity.class, page).create().get();
        android.webkit.WebView web = (android.webkit.WebView) find(help.getWindow().getDecorView(), null, android.webkit.WebView.class);
        assertEquals(com.obdario.common.WebUrls.privacyUrl, shadowOf(web).getLastLoadedUrl());
        assertTrue(com.obdario.common.WebUrls.privacyUrl.startsWith("http://user." + NetApi.getBaseDomain() + "/"));
        Phone.tap(about.findViewById(R.id.set_about_privacy_information_layout)); // a list page the server serves
        assertTrue(page(shadowOf(about).getNextStartedActivity()).contains("<h1>个人信息收集清单</h1>"));
        Phone.tap(about.getWindow().getDecorView(), "社群规范");
        assertTrue(page(shadowOf(about).getNextStartedActivity()).contains("<h1>社群规范</h1>"));
        JsonObject filing = new JsonObject(); // the operator registers the app's filing number
        filing.addProperty("number", "测ICP备12345678号-1");
        com.obdario.server.Server.ensureStarted().store().put("config", "app_filing", filing);
        Phone.tap(about.getWindow().getDecorView(), "ICP备案编号");
        assertTrue(page(shadowOf(about).getNextStartedActivity()).contains("测ICP备12345678号-1"));
    }

    /** The page a web screen's intent (SetHelpActivity) names, as the server serves it. */
    static String page(Intent web) throws Exception {
        assertEquals(SetHelpActivity.class.getName(), web.getComponent().getClassName());
        try (java.io.InputStream in = new java.net.URL(web.getStringExtra("url")).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    /**
     * The older verify menu's ID entry opens the real-name form; a name and a well-formed ID number are checked by the
     * server and the request waits there for review. No screen of the present code opens MoreVerifyActivity.
     */
    @Test
    public void realNameVerificationReachesServer() throws Exception {
        String userId = signedInUser();
        com.obdario.more.view.MoreVerifyActivity menu = Robolectric.buildActivity(com.obdario.more.view.MoreVerifyActivity.class).setup().get();
        Phone.tap(menu.findViewById(R.id.layout_your_id));
        SetYourRealAuthActivity form = com.obdario.common.asynctask.SignAsyncTaskTest.next(menu, SetYourRealAuthActivity.class);
        View root = form.getWindow().getDecorView();
        java.util.List<EditText> inputs = new java.util.ArrayList<>();
        collect(root, EditText.class, inputs);
        inputs.get(0).setText("Li Ming");
        inputs.get(1).setText("11010519491231002X");
        Phone.tap(root, "提交认证");
        untilTimed(() -> "1".equals(profile(userId, "truenameverify")));
    }

    /** A malformed ID number is refused on the real-name form itself: nothing reaches the server. */
    @Test
    public void realNameFormRefusesMalformedIdNumber() throws Exception {
        String userId = signedInUser();
        SetYourRealAuthActivity form = Robolectric.buildActivity(SetYourRealAuthActivity.class).setup().get();
        java.util.List<EditText> inputs = new java.util.ArrayList<>();
        collect(form.getWindow().getDecorView(), EditText.class, inputs);
        inputs.get(0).setText("Li Ming");
        inputs.get(1).setText("1101051949");
        Phone.tap(form.getWindow().getDecorView(), "提交认证");
        assertEquals("请填写正确的姓名和身份证号码", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(null, profile(userId, "truenameverify"));
    }

    /** Every view of the type under root, depth first. */
    static <T extends View> void collect(View root, Class<T> type, java.util.List<T> into) {
        if (type.isInstance(root)) {
            into.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                collect(((ViewGroup) root).getChildAt(i), type, into);
            }
        }
    }

    /** A submitted income verification is stored for review; the verification center (the "my" tab's 认证中心 row) shows it under review. */
    @Test
    public void verificationCenterShowsSubmittedRequest() throws Exception {
        com.obdario.login.activity.LoginJobsTest.loggedInUser();
        assertEquals(0, call("user", "/authincome.php", "income", "5000-8000", "pic", "[\"auth/income1.jpg\"]").get("errno").getAsInt());
        Activity my = myTab(com.obdario.login.activity.LoginJobsTest.mainTabs());
        tapRow(my, "认证中心");
        AuthenticationCenterActivity center = next(my, AuthenticationCenterActivity.class);
        View root = center.getWindow().getDecorView();
        untilTimed(() -> find(root, "收入认证", TextView.class) != null);
        View row = find(root, "收入认证", TextView.class);
        while (find(row, "审核中", TextView.class) == null && row.getParent() instanceof View) {
            row = (View) row.getParent();
        }
        Phone.assertShown(find(row, "审核中", TextView.class));
    }

    /** Turning a message notification switch in SystemSettingsActivity stores it on the server (setuserset), read back by getuserset. */
    @Test
    public void notificationSwitchIsStoredOnServer() throws Exception {
        signedInUser();
        new com.obdario.common.asynctask.AfterBeanTask(null).execute();
        untilTimed(() -> com.obdario.control.init.ApplicationBase.getAppConfig() != null);
        SystemSettingsActivity settings = Robolectric.buildActivity(SystemSettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        int before = call("user", "/getuserset.php").getAsJsonObject("data").has("receive_message_nomessage")
                ? call("user", "/getuserset.php").getAsJsonObject("data").get("receive_message_nomessage").getAsInt() : 0;
        Phone.tap(settings.findViewById(R.id.receive_message_nomessage_layout));
        untilTimed(() -> call("user", "/getuserset.php").getAsJsonObject("data").has("receive_message_nomessage")
                && call("user", "/getuserset.php").getAsJsonObject("data").get("receive_message_nomessage").getAsInt() == 1 - before);
    }

    /** The voice/video reminder switch of SystemSettingsActivity, turned off, stays off when the screen comes back. */
    @Test
    public void voiceVideoReminderSwitchStaysOffOnResume() throws Exception {
        com.obdario.login.activity.LoginJobsTest.loggedInUser(); // the settings are kept under the app's user
        new com.obdario.common.asynctask.AfterBeanTask(null).execute();
        untilTimed(() -> com.obdario.control.init.ApplicationBase.getAppConfig() != null);
        org.robolectric.android.controller.ActivityController<SystemSettingsActivity> controller =
                Robolectric.buildActivity(SystemSettingsActivity.class).setup();
        android.widget.CheckBox box = ((com.obdario.more.view.kt.KXQMoreSettingItemView) controller.get().findViewById(R.id.setting_notice_system)).getCheckBox();
        assertTrue(box.isChecked());
        Phone.tap(box);
        controller.pause().resume();
        assertTrue(!box.isChecked());
    }

    /** A user blocked from chat settings shows in BlackListActivity; its remove button takes them off the server's list. */
    @Test
    public void blackListShowsAndRemovesBlockedUser() throws Exception {
        String other = signedInUser();
        call("user", "/setuserinfo.php", "nickname", "Rex");
        signedInUser();
        assertEquals(0, JsonParser.parseString(NetApi.addIntimacyBlack(other).content).getAsJsonObject().get("errno").getAsInt());
        com.obdario.more.view.BlackListActivity black = Robolectric.buildActivity(com.obdario.more.view.BlackListActivity.class).setup().get();
        View list = black.findViewById(R.id.recycler_rv);
        untilTimed(() -> find(list, "Rex", TextView.class) != null);
        Phone.tap(find(list, null, ViewGroup.class).findViewById(R.id.remove_tv));
        untilTimed(() -> call("user", "/getblacklist.php").getAsJsonArray("data").size() == 0);
    }

    /** A privacy switch touched in PrivacySettingActivity is stored on the server and read back there and on screen. */
    @Test
    public void privacySwitchIsStoredOnServer() throws Exception {
        signedInUser();
        com.obdario.more.view.PrivacySettingActivity privacy = Robolectric.buildActivity(com.obdario.more.view.PrivacySettingActivity.class).setup().get();
        View list = privacy.findViewById(R.id.rv);
        untilTimed(() -> find(list, "隐藏我收到的礼物", TextView.class) != null);
        View row = find(list, "隐藏我收到的礼物", TextView.class);
        while (row.findViewById(R.id.cb_check) == null) {
            row = (View) row.getParent();
        }
        android.widget.CheckBox box = row.findViewById(R.id.cb_check);
        assertTrue(box.isChecked()); // this screen checks a status "0"
        // ClickUtils keeps the last tap's time across tests; the clock moves past it
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(60));
        touch(box);
        untilTimed(() -> "1".equals(call("sys", "/getcommonsetting.php").getAsJsonArray("config").get(0).getAsJsonArray()
                .get(1).getAsJsonObject().get("status").getAsString()));
        untilTimed(() -> !box.isChecked());
    }

    /** Feedback typed in SetFanngkActivity reaches the server's feedback store with the sender. */
    @Test
    public void feedbackReachesServer() throws Exception {
        String userId = signedInUser();
        SetFanngkActivity feedback = Robolectric.buildActivity(SetFanngkActivity.class).setup().get();
        ((EditText) feedback.findViewById(R.id.editText_contact)).setText("qq 12345");
        ((EditText) feedback.findViewById(R.id.editText_description)).setText("Voice rooms echo " + userId);
        Phone.tap(feedback.findViewById(R.id.btn_submit));
        untilTimed(() -> com.obdario.server.Server.ensureStarted().store().table("feedback").toString()
                .contains("Voice rooms echo " + userId));
    }

    /**
     * The debug screen SetIpActivity keeps the SIP server typed in and offers it again in its list. MeActivity's button
     * opens it, but MeActivity hides that button in every build and nothing opens MeActivity: the intent that button builds.
     */
    @Test
    public void debugServerAddressIsKeptAndOfferedAgain() throws Exception {
        signedInUser();
        com.obdario.more.view.SetIpActivity set = Robolectric.buildActivity(com.obdario.more.view.SetIpActivity.class).setup().get();
        ((EditText) set.findViewById(R.id.setIp)).setText("sip.obdario.test");
        ((EditText) set.findViewById(R.id.setIpPort)).setText("5060");
        Phone.tap(set.findViewById(R.id.btn_sub));
        assertTrue(set.isFinishing());
        com.obdario.more.view.SetIpActivity again = Robolectric.buildActivity(com.obdario.more.view.SetIpActivity.class).setup().get();
        EditText ip = again.findViewById(R.id.setIp);
        assertEquals("sip.obdario.test", String.valueOf(ip.getText()));
        ip.setText("");
        tapItem(again.findViewById(R.id.listview_setip), "sip.obdario.test:5060");
        assertEquals("sip.obdario.test", String.valueOf(ip.getText()));
    }
}
