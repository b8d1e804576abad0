package com.obdario.nearby.view;

import static com.obdario.common.asynctask.SignAsyncTaskTest.next;
import static com.obdario.common.asynctask.SignAsyncTaskTest.signedInUser;
import static com.obdario.common.asynctask.SignAsyncTaskTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.baidu.location.LocationClient;
import com.bigkoo.pickerview.lib.WheelView;
import com.dorrerel.tools.SharePreferenceHelp;
import com.google.gson.JsonObject;
import com.obdario.R;
import com.obdario.common.asynctask.SignAsyncTaskTest;
import com.obdario.common.dialog.AccostDialog;
import com.obdario.model.net.NetApi;
import com.obdario.nearby.activity.KXQAccurateSearchActivity;
import com.obdario.nearby.activity.KXQWaitingBlindDataDialogActivity;
import com.obdario.nearby.view.fragment.SearchLevelFragment;
import com.obdario.nearby.view.fragment.SearchSampleFragmentNew;
import com.obdario.server.Server;
import com.obdario.start.Phone;
import com.obdario.view.activity.MainTabActivity;
import com.obdario.view.activity.ReportPhotosDescAcivity;
import com.obdario.view.activity.SetCommonValueActivity;
import android.view.inputmethod.EditorInfo;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Nearby and people: each job from the launcher's nearby ("yinyuan") tab, tapping what the screens show. */
@RunWith(RobolectricTestRunner.class)
public class NearbyJobsTest {

    @After
    public void tearDown() throws Exception {
        Server.ensureStarted().store().remove("config", "nearby");
        SignAsyncTaskTest.signedOut();
    }

    /** A place of this test only (a new one each call), so users of other tests are farther away. */
    static String lat;
    private static double nextLat = 20 + System.nanoTime() % 200000 / 10000.0;

    /** A user with a nickname whose phone reported a new place (lat), and the signed-in user then. */
    public static String nearbyUser(String nickname) {
        lat = String.format("%.4f", nextLat += 0.5);
        String id = signedInUser();
        NetApi.call("user", "/setinfo.php", "nickname", nickname, "gender", "2");
        NetApi.call("sys", "/uploadlocation.php", "latitude", lat, "longitude", "100.0010");
        return id;
    }

    /** The operator's setting of the nearby tab (config/nearby on the server): "nearlist_default" "card", "marriage_popup" "1". */
    static void operatorSets(String key, String value) {
        JsonObject nearby = new JsonObject();
        nearby.addProperty(key, value);
        Server.ensureStarted().store().put("config", "nearby", nearby);
    }

    /** A new user's phone, next to the last nearbyUser, with location allowed, opened from the launcher. */
    static MainTabActivity home() throws Exception {
        com.obdario.common.asynctask.SignAsyncTaskTest.newProcess();
        LocationClient.setLocationSetting(Double.parseDouble(lat), 100.0, null, null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION);
        MainTabActivity tabs = Phone.home();
        // the main screen's start reports the phone's place
        String me = prefs().getString("userid", "");
        until(() -> Double.parseDouble(Server.ensureStarted().store().get("users", me).get("lat").getAsString()) == Double.parseDouble(lat));
        // the screens the main screen opened itself at its start (permissions) are the login part's
        Phone.idle();
        while (shadowOf(tabs).getNextStartedActivity() != null) {
            Phone.idle();
        }
        return tabs;
    }

    /** The nearby tab's users (the list, or a card page when the operator set cards), tapped in the main tabs, loaded. */
    static NearByUserFragment nearbyTab(MainTabActivity tabs) throws Exception {
        FragmentActivity tab = (FragmentActivity) Phone.tab(tabs, "yinyuan");
        NearByUserFragment list = (NearByUserFragment) tab.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof NearByUserFragment).findFirst().get();
        until(() -> !list.userList.isEmpty());
        return list;
    }

    /** The detail page a row of the nearby tab opens, tapped and loaded. */
    static UserInfoDetailActivity openRow(NearByUserFragment list, String nickname) throws Exception {
        tap(row(list.getView().findViewById(com.rensavio.im.R.id.recyclerView), nickname).findViewById(R.id.tv_nickname));
        UserInfoDetailActivity detail = next(list.getActivity(), UserInfoDetailActivity.class);
        until(() -> nickname.equals(detail.userInfo.getNickname()));
        return detail;
    }

    /** A user's detail page from the launcher: the nearby tab, their row. */
    public static UserInfoDetailActivity detailOf(String nickname) throws Exception {
        return openRow(nearbyTab(home()), nickname);
    }

    /** The detail page's "more" menu (its title bar's right button) with its item chosen. */
    public static void chooseMore(UserInfoDetailActivity detail, String item) {
        tap(detail.findViewById(com.rensavio.im.R.id.iv_right));
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), item);
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(SharePreferenceHelp.FILE_NAME, Context.MODE_PRIVATE);
    }

    /** Acts as another user through the server from now on (their session in the app's preferences). */
    static void actAs(String userId, String token) {
        prefs().edit().putString("userid", userId).putString("token", token).commit();
    }

    /** Taps a view as a finger does (Phone.tap), a second after the last tap (the app drops a double tap). */
    static void tap(View v) {
        afterLastTap();
        Phone.tap(v);
    }

    static void tap(View root, String text) {
        tap(Phone.find(root, text));
    }

    /** The row of a list that shows text, scrolled to as a user scrolls. */
    public static View row(RecyclerView recycler, String text) {
        Phone.idle();
        for (int i = 0; i < recycler.getAdapter().getItemCount(); i++) {
            recycler.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(i);
            if (holder != null && shows(holder.itemView, text)) {
                return holder.itemView;
            }
        }
        throw new AssertionError("no row " + text);
    }

    static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Runs the main looper (and its clock) until a view under root shows text. */
    static void untilShows(View root, String text) throws InterruptedException {
        SignAsyncTaskTest.untilTimed(() -> shows(root, text));
    }

    /** ClickUtils keeps the time of the last tap from test to test while the clock starts again: moved past it. */
    static void afterLastTap() {
        long wait = com.rensavio.obdario.commonlibrary.utils.ClickUtils.getLastClickTime() + 1000 - android.os.SystemClock.elapsedRealtime();
        if (wait > 0) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(wait));
        }
    }

    static <T extends View> List<T> collect(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
        return found;
    }

    /** The wheels of the picker dialog shown last. */
    static List<WheelView> wheels() {
        return collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), WheelView.class, new ArrayList<>());
    }

    /** The search screen the card page's search button opens, and the condition form it shows. */
    static SearchSampleFragmentNew search(YinYuan2Activity cards, ShadowActivity.IntentForResult[] opened) throws Exception {
        tap(cards.findViewById(R.id.iv_card_search));
        opened[0] = shadowOf(cards).getNextStartedActivityForResult();
        shadowOf(cards).getNextStartedActivity();
        NearBySearchActivity search = Robolectric.buildActivity(NearBySearchActivity.class, opened[0].intent).setup().get();
        SearchSampleFragmentNew form = (SearchSampleFragmentNew) search.getSupportFragmentManager().getFragments().stream()
                .filter(f -> !(f instanceof SearchLevelFragment)).findFirst().get();
        RecyclerView conditions = form.getView().findViewById(R.id.recyclerView_hot);
        until(() -> conditions.getAdapter().getItemCount() > 0);
        return form;
    }

    /** The search screen's 完成 with its result handed back to the card page, which loads again. */
    static void complete(YinYuan2Activity cards, SearchSampleFragmentNew form, ShadowActivity.IntentForResult opened) {
        Activity search = form.getActivity();
        tap(search.findViewById(com.xinmei.android.R.id.tv_complete));
        assertTrue(search.isFinishing());
        shadowOf(cards).receiveResult(opened.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
    }

    @Test
    public void nearbyTabListsUsersAndOpensDetail() throws Exception {
        String other = nearbyUser("小美");
        NearByUserFragment list = nearbyTab(home());
        assertEquals(other, list.userList.get(0).getUserid());
        UserInfoDetailActivity detail = openRow(list, "小美");
        assertEquals(other, detail.userInfo.getUserid());
        View page = detail.findViewById(android.R.id.content);
        Phone.assertShown(Phone.find(page, "ID:" + other));
        Phone.assertShown(Phone.find(page, "+关注"));
        Phone.assertShown(Phone.find(page, "心动"));
    }

    /** An unknown user's page (opened with the intent the lists build) says so and shows no profile. */
    @Test
    public void unknownUserPageShowsTheServerMessage() throws Exception {
        Phone.home();
        UserInfoDetailActivity detail = Robolectric.buildActivity(UserInfoDetailActivity.class,
                new android.content.Intent().putExtra("userid", "99999999").putExtra("comefrom", "nearlist")).setup().get();
        until(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(shows(detail.findViewById(android.R.id.content), "+关注"));
    }

    @Test
    public void followThenUnfollowFromDetailPage() throws Exception {
        String other = nearbyUser("小红");
        UserInfoDetailActivity detail = detailOf("小红");
        tap(detail.findViewById(android.R.id.content), "+关注");
        until(() -> NetApi.call("user", "/getfollowlist.php", "pageindex", "0").content.contains("\"userid\":\"" + other + "\""));
        until(() -> "1".equals(detail.userInfo.getIsfollowed()));
        chooseMore(detail, "取消关注");
        until(() -> !NetApi.call("user", "/getfollowlist.php", "pageindex", "0").content.contains("\"userid\":\"" + other + "\""));
    }

    @Test
    public void detailPageMessageButtonOpensTheChat() throws Exception {
        String other = nearbyUser("小绿");
        UserInfoDetailActivity detail = detailOf("小绿");
        tap(detail.findViewById(android.R.id.content), "私信");
        assertEquals(other, next(detail, com.obdario.chat.activity.NewChatActivity.class).getToUserId());
    }

    @Test
    public void greetFromNearbyListReachesThem() throws Exception {
        String other = nearbyUser("小青");
        String otherToken = prefs().getString("token", "");
        NearByUserFragment list = nearbyTab(home());
        String me = prefs().getString("userid", "");
        tap(row(list.getView().findViewById(com.rensavio.im.R.id.recyclerView), "小青").findViewById(R.id.view_state));
        until(() -> "1".equals(list.userList.get(0).getXq_status()));
        untilShows(list.getView(), "待同意");
        actAs(other, otherToken);
        String received = NetApi.call("chat", "/getaccostrequestlist.php", "userid", "likeme", "pageindex", "0").content;
        assertTrue(received, received.contains("\"userid\":\"" + me + "\""));
    }

    @Test
    public void cardPageShowsUsersNearbyFirst() throws Exception {
        String other = nearbyUser("小绿");
        operatorSets("nearlist_default", "card");
        NearByUserFragment page = nearbyTab(home());
        assertTrue(page instanceof YinYuanFragment);
        assertEquals(other, page.userList.get(0).getUserid());
        Phone.assertShown(Phone.find(page.getActivity().getWindow().getDecorView(), "小绿"));
    }

    @Test
    public void searchByUserIdOpensTheirPage() throws Exception {
        String other = nearbyUser("小橙");
        operatorSets("nearlist_default", "card");
        YinYuan2Activity cards = (YinYuan2Activity) nearbyTab(home()).getActivity();
        SearchSampleFragmentNew form = search(cards, new ShadowActivity.IntentForResult[1]);
        ((TextView) form.getView().findViewById(R.id.search_et)).setText(other);
        tap(form.getView().findViewById(R.id.tv_search));
        until(() -> shadowOf(form.getActivity()).peekNextStartedActivity() != null);
        UserInfoDetailActivity detail = next(form.getActivity(), UserInfoDetailActivity.class);
        until(() -> "小橙".equals(detail.userInfo.getNickname()));
    }

    @Test
    public void searchByAgeListsOnlyThoseAges() throws Exception {
        String young = nearbyUser("二十二");
        NetApi.call("user", "/setinfo.php", "birthday", LocalDate.now().minusYears(22).minusDays(1).toString());
        String old = nearbyUser("四十");
        NetApi.call("user", "/setinfo.php", "birthday", LocalDate.now().minusYears(40).minusDays(1).toString());
        operatorSets("nearlist_default", "card");
        NearByUserFragment page = nearbyTab(home());
        YinYuan2Activity cards = (YinYuan2Activity) page.getActivity();
        until(() -> page.userList.stream().anyMatch(u -> old.equals(u.getUserid())));
        ShadowActivity.IntentForResult[] opened = new ShadowActivity.IntentForResult[1];
        searchAges20To25(cards, opened);
        until(() -> page.userList.stream().noneMatch(u -> old.equals(u.getUserid())) && !page.userList.isEmpty());
        assertEquals(young, page.userList.get(0).getUserid());
    }

    /** The card page's search with its age row set from 20 to 25, completed. */
    static void searchAges20To25(YinYuan2Activity cards, ShadowActivity.IntentForResult[] opened) throws Exception {
        SearchSampleFragmentNew form = search(cards, opened);
        tap(row(form.getView().findViewById(R.id.recyclerView_hot), "年龄").findViewById(R.id.cl_root));
        // the age wheels: from 20 (after the empty choice and 18, 19) to 25 (the sixth from 20)
        wheels().get(0).setCurrentItem(3);
        wheels().get(1).setCurrentItem(5);
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        complete(cards, form, opened[0]);
    }

    /** The search screen's 重置 after an age search: opened again, its age row shows 不限. */
    @Test
    public void resetSearchShowsAgeUnlimited() throws Exception {
        nearbyUser("小重");
        operatorSets("nearlist_default", "card");
        YinYuan2Activity cards = (YinYuan2Activity) nearbyTab(home()).getActivity();
        ShadowActivity.IntentForResult[] opened = new ShadowActivity.IntentForResult[1];
        searchAges20To25(cards, opened);
        Activity again = search(cards, opened).getActivity();
        tap(again.findViewById(R.id.tv_reset));
        assertTrue(again.isFinishing());
        shadowOf(cards).receiveResult(opened[0].intent, shadowOf(again).getResultCode(), shadowOf(again).getResultIntent());
        SearchSampleFragmentNew reset = search(cards, opened);
        Phone.assertShown(Phone.find(row(reset.getView().findViewById(R.id.recyclerView_hot), "年龄"), "不限"));
    }

    /** The card page's filter (筛选): women only. */
    @Test
    public void filterBySexListsOnlyWomen() throws Exception {
        nearbyUser("她");
        String man = signedInUser();
        NetApi.call("user", "/setinfo.php", "nickname", "他", "gender", "1");
        NetApi.call("sys", "/uploadlocation.php", "latitude", lat, "longitude", "100.0005");
        operatorSets("nearlist_default", "card");
        NearByUserFragment page = nearbyTab(home());
        YinYuan2Activity cards = (YinYuan2Activity) page.getActivity();
        // a new man sees women first: the filter opens on 女, and 不限 lists him too
        tap(cards.findViewById(com.rensavio.im.R.id.iv_right));
        ShadowActivity.IntentForResult opened = shadowOf(cards).getNextStartedActivityForResult();
        shadowOf(cards).getNextStartedActivity();
        NearbyFilterActivity filter = Robolectric.buildActivity(NearbyFilterActivity.class, opened.intent).setup().get();
        tap(filter.findViewById(android.R.id.content), "女");
        assertTrue(filter.isFinishing());
        shadowOf(cards).receiveResult(opened.intent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        until(() -> !page.userList.isEmpty() && page.userList.stream().allMatch(u -> "2".equals(u.getGender())));
        assertTrue(page.userList.stream().noneMatch(u -> man.equals(u.getUserid())));
    }

    @Test
    public void remarkNameFromDetailPageIsKept() throws Exception {
        String other = nearbyUser("小棕");
        UserInfoDetailActivity detail = detailOf("小棕");
        tap(detail.findViewById(android.R.id.content), "+关注");
        until(() -> "1".equals(detail.userInfo.getIsfollowed()));
        chooseMore(detail, "设置备注名");
        SetCommonValueActivity remark = next(detail, SetCommonValueActivity.class);
        ((TextView) remark.findViewById(R.id.et_input)).setText("阿棕");
        tap(remark.findViewById(R.id.tv_right));
        until(() -> NetApi.call("user", "/getfollowlist.php", "pageindex", "0").content.contains("\"remark\":\"阿棕\""));
        assertTrue(NetApi.call("user", "/getfollowlist.php", "pageindex", "0").content.contains(other));
    }

    @Test
    public void reportFromDetailPageIsSent() throws Exception {
        String other = nearbyUser("小报");
        UserInfoDetailActivity detail = detailOf("小报");
        chooseMore(detail, "举报");
        ReportPhotosDescAcivity report = next(detail, ReportPhotosDescAcivity.class);
        assertEquals(other, report.getIntent().getStringExtra("userid"));
        View page = report.findViewById(android.R.id.content);
        tap(page, "提交");
        assertEquals("请先填写举报原因哦", ShadowToast.getTextOfLatestToast());
        tap(report.findViewById(R.id.view_reason));
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        ((TextView) report.findViewById(R.id.et_input)).setText("一直发广告");
        tap(page, "提交");
        until(report::isFinishing);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("举报成功"));
    }

    @Test
    public void likeBackFromDetailPageShowsTheMatch() throws Exception {
        String other = nearbyUser("小心");
        String otherToken = prefs().getString("token", "");
        MainTabActivity tabs = home();
        String me = prefs().getString("userid", "");
        String myToken = prefs().getString("token", "");
        actAs(other, otherToken);
        NetApi.call("user", "/like.php", "userid", me, "type", "1");
        actAs(me, myToken);
        UserInfoDetailActivity detail = openRow(nearbyTab(tabs), "小心");
        // the match overlay pulses as long as it shows: frames only run as the clock moves, until it is closed
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        try {
            tap(detail.findViewById(android.R.id.content), "心动");
            List<MatchView> match = collect(detail.findViewById(android.R.id.content), MatchView.class, new ArrayList<>());
            until(() -> match.get(0).getVisibility() == View.VISIBLE);
            assertEquals("2", detail.userInfo.getFavorited_status());
            tap(match.get(0).findViewById(com.rensavio.im.R.id.iv_close));
        } finally {
            org.robolectric.shadows.ShadowChoreographer.setPaused(false);
        }
        untilShows(detail.findViewById(android.R.id.content), "已互相心动");
    }

    /** The batch greeting dialog as the message list's button would open it (no screen of the present code opens it). */
    @Test
    public void batchGreetingReachesTheNearestUsers() throws Exception {
        String other = nearbyUser("小批");
        String otherToken = prefs().getString("token", "");
        MainTabActivity tabs = home();
        String me = prefs().getString("userid", "");
        AccostDialog dialog = new AccostDialog(tabs);
        dialog.setSource(AccostDialog.SourceTags.MESSAGE_LIST);
        dialog.show();
        RecyclerView counts = dialog.findViewById(com.rensavio.im.R.id.recyclerView);
        until(() -> counts.getAdapter().getItemCount() > 0);
        row(counts, "5人");
        tap(dialog.findViewById(R.id.rel_accost));
        until(() -> !dialog.isShowing());
        actAs(other, otherToken);
        String received = NetApi.call("chat", "/getaccostrequestlist.php", "userid", "likeme", "pageindex", "0").content;
        assertTrue(received, received.contains("\"userid\":\"" + me + "\""));
    }

    /** The precise search as its code opens it (no screen of the present code starts it). */
    @Test
    public void preciseSearchThenBlindDateWaits() throws Exception {
        String other = nearbyUser("小精");
        String otherToken = prefs().getString("token", "");
        home();
        String me = prefs().getString("userid", "");
        KXQAccurateSearchActivity search = Robolectric.buildActivity(KXQAccurateSearchActivity.class, new android.content.Intent()).setup().get();
        TextView input = search.findViewById(R.id.search_et);
        input.setText(other);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView results = search.findViewById(R.id.searchResultRV);
        until(() -> results.getVisibility() == View.VISIBLE && results.getAdapter().getItemCount() > 1);
        tap(row(results, "小精").findViewById(R.id.bt_layout));
        until(() -> shadowOf(search).peekNextStartedActivity() != null);
        KXQWaitingBlindDataDialogActivity waiting = next(search, KXQWaitingBlindDataDialogActivity.class);
        assertEquals("小精", waiting.getIntent().getStringExtra("KEY_NICKNAME"));
        actAs(other, otherToken);
        String received = NetApi.call("chat", "/getaccostrequestlist.php", "userid", "likeme", "pageindex", "0").content;
        assertTrue(received, received.contains("\"userid\":\"" + me + "\""));
    }
}
