package com.obdario.nearby.view;

import static com.obdario.common.asynctask.SignAsyncTaskTest.until;
import static com.obdario.common.asynctask.SignAsyncTaskTest.signedInUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.dorrerel.tools.SharePreferenceHelp;
import com.obdario.R;
import com.rensavio.obdario.commonlibrary.constant.UserManager;
import com.obdario.view.activity.SetCommonValueActivity;
import com.obdario.control.init.AppPrefs;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.view.activity.KXQAccostActivity;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import android.os.Looper;
import androidx.recyclerview.widget.RecyclerView;
import com.obdario.model.net.NetApi;
import com.bigkoo.pickerview.lib.WheelView;
import com.obdario.nearby.view.fragment.SearchLevelFragment;
import com.obdario.nearby.view.fragment.SearchSampleFragmentNew;
import java.time.LocalDate;
import com.obdario.common.dialog.AccostDialog;
import com.obdario.me.view.activity.HeartListActivity;
import com.obdario.view.activity.ReportPhotosDescAcivity;
import org.robolectric.shadows.ShadowToast;
import com.obdario.nearby.activity.KXQAccurateSearchActivity;
import com.obdario.nearby.activity.KXQWaitingBlindDataDialogActivity;
import android.view.inputmethod.EditorInfo;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Issue 7: nearby and people discovery, driven through the screens. */
@RunWith(RobolectricTestRunner.class)
public class NearbyJobsTest {

    /** The screens keep the signed-in user in UserManager, which outlives the test: signed out again. */
    @After
    public void signOut() {
        UserManager.getInstance().setUserId("");
        UserManager.getInstance().setToken("");
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    /** A place of this test only (a new one each call), so users of other tests are farther away. */
    static String lat;
    private static double nextLat = 20 + System.nanoTime() % 200000 / 10000.0;

    /** A user with a nickname whose phone reported a new place (lat), and the signed-in user then. */
    static String nearbyUser(String nickname) {
        lat = String.format("%.4f", nextLat += 0.5);
        String id = signedInUser();
        NetApi.call("user", "/setinfo.php", "nickname", nickname, "gender", "2");
        NetApi.call("sys", "/uploadlocation.php", "latitude", lat, "longitude", "100.0010");
        return id;
    }

    /** The nearby tab as MainTabActivity opens it, for a new user next to the last nearbyUser, its list loaded. */
    static NearByUserFragment nearbyTab() throws InterruptedException {
        signedInUser();
        NetApi.call("sys", "/uploadlocation.php", "latitude", lat, "longitude", "100.0000");
        NearByActivityNew activity = Robolectric.buildActivity(NearByActivityNew.class, new Intent()).setup().get();
        NearByUserFragment list = (NearByUserFragment) activity.getSupportFragmentManager().getFragments().get(0);
        until(() -> !list.userList.isEmpty());
        RecyclerView recycler = list.getView().findViewById(com.rensavio.im.R.id.recyclerView);
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void nearbyTabListsUsersAndOpensDetail() throws Exception {
        String other = nearbyUser("小美");
        NearByUserFragment list = nearbyTab();
        NearByActivityNew activity = (NearByActivityNew) list.getActivity();
        assertEquals(other, list.userList.get(0).getUserid());
        RecyclerView recycler = list.getView().findViewById(com.rensavio.im.R.id.recyclerView);
        recycler.getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserInfoDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(other, next.getStringExtra("userid"));
    }

    @Test
    public void detailPageShowsTheUser() throws Exception {
        String other = nearbyUser("小丽");
        signedInUser();
        Intent intent = new Intent().putExtra("userid", other).putExtra("comefrom", "nearlist");
        UserInfoDetailActivity detail = Robolectric.buildActivity(UserInfoDetailActivity.class, intent).setup().get();
        until(() -> other.equals(detail.userInfo.getUserid()));
        assertEquals("小丽", detail.userInfo.getNickname());
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(SharePreferenceHelp.FILE_NAME, Context.MODE_PRIVATE);
    }

    /** The item of a dialog's or page's RecyclerView that shows text, scrolled to, laid out and clicked. */
    static void clickItem(RecyclerView recycler, String text) {
        itemShowing(recycler, text).performClick();
    }

    /** The item of a RecyclerView that shows text, scrolled to and laid out. */
    static View itemShowing(RecyclerView recycler, String text) {
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < recycler.getAdapter().getItemCount(); i++) {
            recycler.scrollToPosition(i);
            recycler.measure(0, 0);
            recycler.layout(0, 0, 1080, 1920);
            View item = recycler.findViewHolderForAdapterPosition(i).itemView;
            if (shows(item, text)) {
                return item;
            }
        }
        throw new AssertionError("no item " + text);
    }

    static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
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

    /** The detail page of a user, opened as the nearby list opens it, with its "more" menu's item chosen. */
    static UserInfoDetailActivity chooseMore(String userId, String item) throws InterruptedException {
        UserInfoDetailActivity detail = Robolectric.buildActivity(UserInfoDetailActivity.class,
                new Intent().putExtra("userid", userId).putExtra("comefrom", "nearlist")).setup().get();
        until(() -> userId.equals(detail.userInfo.getUserid()));
        afterLastTap();
        detail.findViewById(com.rensavio.im.R.id.iv_right).performClick();
        Dialog more = ShadowDialog.getLatestDialog();
        clickItem(more.findViewById(R.id.operation_rv), item);
        return detail;
    }

    @Test
    public void followFromDetailPageShowsInTheirFans() throws Exception {
        String other = nearbyUser("小红");
        String otherToken = prefs().getString("token", "");
        String me = signedInUser();
        UserInfoDetailActivity detail = chooseMore(other, "关注");
        until(() -> "1".equals(detail.userInfo.getIsfollowed()));
        prefs().edit().putString("userid", other).putString("token", otherToken).commit();
        String fans = NetApi.call("user", "/getfanslist.php", "page", "0").content;
        assertTrue(fans, fans.contains("\"userid\":\"" + me + "\""));
    }

    @Test
    public void blockFromDetailPageHidesThemNearby() throws Exception {
        String other = nearbyUser("小黑");
        signedInUser();
        NetApi.call("sys", "/uploadlocation.php", "latitude", lat, "longitude", "100.0000");
        assertTrue(NetApi.call("nearby", "/getnearlist.php", "page", "1").content.contains(other));
        chooseMore(other, "拉黑");
        ShadowDialog.getLatestDialog().findViewById(R.id.control_customize_dialog_button_ok).performClick();
        until(() -> NetApi.call("user", "/getblacklist.php").content.contains("\"" + other + "\""));
        assertFalse(NetApi.call("nearby", "/getnearlist.php", "page", "1").content.contains(other));
    }

    @Test
    public void greetFromNearbyListReachesThem() throws Exception {
        String other = nearbyUser("小青");
        String otherToken = prefs().getString("token", "");
        NearByUserFragment list = nearbyTab();
        String me = prefs().getString("userid", "");
        RecyclerView recycler = list.getView().findViewById(com.rensavio.im.R.id.recyclerView);
        recycler.getChildAt(0).findViewById(R.id.view_state).performClick();
        until(() -> "1".equals(list.userList.get(0).getXq_status()));
        prefs().edit().putString("userid", other).putString("token", otherToken).commit();
        String received = NetApi.call("chat", "/getaccostrequestlist.php", "userid", "likeme", "pageindex", "0").content;
        assertTrue(received, received.contains("\"userid\":\"" + me + "\""));
    }

    @Test
    public void greetingListShowsWhoGreetedMe() throws Exception {
        String other = nearbyUser("小紫");
        String otherToken = prefs().getString("token", "");
        String me = nearbyUser("小蓝");
        NetApi.accost(me, other, "nearlist", "", "2");
        prefs().edit().putString("userid", other).putString("token", otherToken).commit();
        KXQAccostActivity accosts = Robolectric.buildActivity(KXQAccostActivity.class, new Intent()).setup().get();
        RecyclerView received = (RecyclerView) accosts.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.accost_rv);
        until(() -> received.getAdapter().getItemCount() > 0 && received.getAdapter().getItemViewType(0) == 0);
        clickItem(received, "小蓝");
        Intent next = shadowOf(accosts).getNextStartedActivity();
        assertEquals(me, next.getStringExtra("userid"));
    }

    @Test
    public void searchByUserIdOpensTheirPage() throws Exception {
        String other = nearbyUser("小橙");
        signedInUser();
        NearBySearchActivity search = Robolectric.buildActivity(NearBySearchActivity.class, new Intent()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((TextView) search.findViewById(R.id.search_et)).setText(other);
        search.findViewById(R.id.tv_search).performClick();
        until(() -> shadowOf(search).peekNextStartedActivity() != null);
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(UserInfoDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(other, next.getStringExtra("userid"));
    }

    @Test
    public void cardPageShowsUsersNearbyFirst() throws Exception {
        String other = nearbyUser("小绿");
        signedInUser();
        // what login keeps of the server's config: the user's gender and the card page's tabs ("nearlist")
        ApplicationBase.getLoginUser().setGender("1");
        AppPrefs.commitUserString("nearlist_1114", "[{\"name\":\"nearby\",\"title\":\"附近\",\"type\":\"0\"}]");
        NetApi.call("sys", "/uploadlocation.php", "latitude", lat, "longitude", "100.0000");
        YinYuan2Activity cards = Robolectric.buildActivity(YinYuan2Activity.class, new Intent()).setup().get();
        YinYuanFragment page = (YinYuanFragment) cards.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof YinYuanFragment).findFirst().get();
        until(() -> !page.userList.isEmpty());
        assertEquals(other, page.userList.get(0).getUserid());
    }

    @Test
    public void unfollowFromDetailPageEndsTheFollow() throws Exception {
        String other = nearbyUser("小灰");
        signedInUser();
        NetApi.addFollow(other);
        assertTrue(NetApi.call("user", "/getfollowlist.php", "pageindex", "0").content.contains("\"userid\":\"" + other + "\""));
        UserInfoDetailActivity detail = chooseMore(other, "取消关注");
        until(() -> !"1".equals(detail.userInfo.getIsfollowed()));
        assertFalse(NetApi.call("user", "/getfollowlist.php", "pageindex", "0").content.contains("\"userid\":\"" + other + "\""));
    }

    @Test
    public void remarkNameFromDetailPageIsKept() throws Exception {
        String other = nearbyUser("小棕");
        signedInUser();
        NetApi.addFollow(other);
        UserInfoDetailActivity detail = chooseMore(other, "设置备注名");
        Intent next = shadowOf(detail).getNextStartedActivity();
        SetCommonValueActivity remark = Robolectric.buildActivity(SetCommonValueActivity.class, next).setup().get();
        ((TextView) remark.findViewById(R.id.et_input)).setText("阿棕");
        remark.findViewById(R.id.tv_right).performClick();
        until(() -> NetApi.call("user", "/getfollowlist.php", "pageindex", "0").content.contains("\"remark\":\"阿棕\""));
    }

    /** The card page ("缘分" tab in card mode) for a new user of gender 1 next to the last nearbyUser, its first page loaded. */
    static YinYuanFragment cardPage() throws InterruptedException {
        signedInUser();
        ApplicationBase.getLoginUser().setGender("1");
        AppPrefs.commitUserString("nearlist_1114", "[{\"name\":\"nearby\",\"title\":\"附近\",\"type\":\"0\"}]");
        NetApi.call("sys", "/uploadlocation.php", "latitude", lat, "longitude", "100.0000");
        YinYuan2Activity cards = Robolectric.buildActivity(YinYuan2Activity.class, new Intent()).setup().get();
        YinYuanFragment page = (YinYuanFragment) cards.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof YinYuanFragment).findFirst().get();
        until(() -> !page.userList.isEmpty());
        return page;
    }

    @Test
    public void searchByAgeListsOnlyThoseAges() throws Exception {
        String young = nearbyUser("二十二");
        NetApi.call("user", "/setinfo.php", "birthday", LocalDate.now().minusYears(22).minusDays(1).toString());
        String old = nearbyUser("四十");
        NetApi.call("user", "/setinfo.php", "birthday", LocalDate.now().minusYears(40).minusDays(1).toString());
        YinYuanFragment page = cardPage();
        YinYuan2Activity cards = (YinYuan2Activity) page.getActivity();
        assertTrue(page.userList.stream().anyMatch(u -> old.equals(u.getUserid())));
        afterLastTap();
        cards.findViewById(R.id.iv_card_search).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult open = shadowOf(cards).getNextStartedActivityForResult();
        NearBySearchActivity search = Robolectric.buildActivity(NearBySearchActivity.class, open.intent).setup().get();
        SearchSampleFragmentNew form = (SearchSampleFragmentNew) search.getSupportFragmentManager().getFragments().stream()
                .filter(f -> !(f instanceof SearchLevelFragment)).findFirst().get();
        RecyclerView conditions = form.getView().findViewById(R.id.recyclerView_hot);
        until(() -> conditions.getAdapter().getItemCount() > 0);
        afterLastTap();
        itemShowing(conditions, "年龄").findViewById(R.id.cl_root).performClick();
        // the age wheels: from 20 (after the empty choice and 18, 19) to 25 (the sixth from 20)
        ViewGroup picker = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        java.util.List<WheelView> wheels = new java.util.ArrayList<>();
        collect(picker, WheelView.class, wheels);
        wheels.get(0).setCurrentItem(3);
        wheels.get(1).setCurrentItem(5);
        click(picker, "确定");
        search.findViewById(R.id.tv_complete).performClick();
        assertTrue(search.isFinishing());
        shadowOf(cards).receiveResult(open.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        until(() -> page.userList.stream().noneMatch(u -> old.equals(u.getUserid())) && !page.userList.isEmpty());
        assertEquals(young, page.userList.get(0).getUserid());
    }

    /** ClickUtils keeps the time of the last tap from test to test while the clock starts again: moved past it. */
    static void afterLastTap() {
        long wait = com.rensavio.obdario.commonlibrary.utils.ClickUtils.getLastClickTime() + 1000 - android.os.SystemClock.elapsedRealtime();
        if (wait > 0) {
            org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofMillis(wait));
        }
    }

    static <T extends View> void collect(View view, Class<T> type, java.util.List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }

    /** Clicks the view showing text. */
    static void click(View root, String text) {
        java.util.List<TextView> texts = new java.util.ArrayList<>();
        collect(root, TextView.class, texts);
        texts.stream().filter(t -> text.equals(t.getText().toString())).findFirst()
                .orElseThrow(() -> new AssertionError("no " + text)).performClick();
    }

    /** Opened as the message list's batch greeting button would (its caller is not in the present code). */
    @Test
    public void batchGreetingReachesTheNearestUsers() throws Exception {
        String other = nearbyUser("小批");
        String otherToken = prefs().getString("token", "");
        String me = signedInUser();
        NetApi.call("user", "/setinfo.php", "nickname", "批量", "gender", "1");
        NetApi.call("sys", "/uploadlocation.php", "latitude", lat, "longitude", "100.0000");
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        AccostDialog dialog = new AccostDialog(host);
        dialog.setSource(AccostDialog.SourceTags.MESSAGE_LIST);
        dialog.show();
        RecyclerView counts = dialog.findViewById(com.rensavio.im.R.id.recyclerView);
        until(() -> counts.getAdapter().getItemCount() > 0);
        itemShowing(counts, "5人");
        dialog.findViewById(R.id.rel_accost).performClick();
        until(() -> !dialog.isShowing());
        prefs().edit().putString("userid", other).putString("token", otherToken).commit();
        String received = NetApi.call("chat", "/getaccostrequestlist.php", "userid", "likeme", "pageindex", "0").content;
        assertTrue(received, received.contains("\"userid\":\"" + me + "\""));
    }

    @Test
    public void likeBackFromDetailPageShowsTheMatchAndHeartLists() throws Exception {
        String other = nearbyUser("小心");
        String otherToken = prefs().getString("token", "");
        String me = signedInUser();
        String myToken = prefs().getString("token", "");
        prefs().edit().putString("userid", other).putString("token", otherToken).commit();
        NetApi.call("user", "/like.php", "userid", me, "type", "1");
        prefs().edit().putString("userid", me).putString("token", myToken).commit();
        UserInfoDetailActivity detail = Robolectric.buildActivity(UserInfoDetailActivity.class,
                new Intent().putExtra("userid", other).putExtra("comefrom", "nearlist")).setup().get();
        until(() -> other.equals(detail.userInfo.getUserid()));
        afterLastTap();
        // the match overlay pulses as long as it shows: frames only run as the clock moves, until it is closed
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        try {
            detail.findViewById(R.id.btn_like).performClick();
            java.util.List<MatchView> match = new java.util.ArrayList<>();
            collect(detail.findViewById(android.R.id.content), MatchView.class, match);
            until(() -> match.get(0).getVisibility() == View.VISIBLE);
            assertEquals("2", detail.userInfo.getFavorited_status());
            match.get(0).findViewById(R.id.iv_close).performClick();
        } finally {
            org.robolectric.shadows.ShadowChoreographer.setPaused(false);
        }
        // the heart list, as the own page's "be loved" row opens it: both tabs show the other user
        HeartListActivity hearts = Robolectric.buildActivity(HeartListActivity.class, new Intent()).setup().get();
        for (androidx.fragment.app.Fragment tab : hearts.getSupportFragmentManager().getFragments()) {
            RecyclerView list = tab.getView().findViewById(com.rensavio.im.R.id.recyclerView);
            until(() -> list.getAdapter().getItemCount() > 0);
            itemShowing(list, "小心");
        }
    }

    @Test
    public void reportFromDetailPageIsSent() throws Exception {
        String other = nearbyUser("小报");
        signedInUser();
        UserInfoDetailActivity detail = chooseMore(other, "举报");
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(other, next.getStringExtra("userid"));
        ReportPhotosDescAcivity report = Robolectric.buildActivity(ReportPhotosDescAcivity.class, next).setup().get();
        View title = report.findViewById(android.R.id.content);
        click(title, "提交");
        assertEquals("请先填写举报原因哦", ShadowToast.getTextOfLatestToast());
        report.findViewById(R.id.view_reason).performClick();
        ViewGroup picker = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        click(picker, "确定");
        ((TextView) report.findViewById(R.id.et_input)).setText("一直发广告");
        click(title, "提交");
        until(report::isFinishing);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("举报成功"));
    }

    /** Opened as the code would open it (no caller builds its intent in the present code). */
    @Test
    public void preciseSearchThenBlindDateWaits() throws Exception {
        String other = nearbyUser("小精");
        String otherToken = prefs().getString("token", "");
        String me = signedInUser();
        KXQAccurateSearchActivity search = Robolectric.buildActivity(KXQAccurateSearchActivity.class, new Intent()).setup().get();
        TextView input = search.findViewById(R.id.search_et);
        input.setText(other);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView results = search.findViewById(R.id.searchResultRV);
        until(() -> results.getVisibility() == View.VISIBLE && results.getAdapter().getItemCount() > 1);
        afterLastTap();
        itemShowing(results, "小精").findViewById(R.id.bt_layout).performClick();
        until(() -> shadowOf(search).peekNextStartedActivity() != null);
        Intent waiting = shadowOf(search).getNextStartedActivity();
        assertEquals(KXQWaitingBlindDataDialogActivity.class.getName(), waiting.getComponent().getClassName());
        assertEquals("小精", waiting.getStringExtra("KEY_NICKNAME"));
        Robolectric.buildActivity(KXQWaitingBlindDataDialogActivity.class, waiting).setup();
        prefs().edit().putString("userid", other).putString("token", otherToken).commit();
        String received = NetApi.call("chat", "/getaccostrequestlist.php", "userid", "likeme", "pageindex", "0").content;
        assertTrue(received, received.contains("\"userid\":\"" + me + "\""));
    }
}
