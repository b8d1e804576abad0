package com.obdario.nearby.view;

import static com.obdario.common.asynctask.SignAsyncTaskTest.next;
import static com.obdario.common.asynctask.SignAsyncTaskTest.until;
import static com.obdario.nearby.view.NearbyJobsTest.actAs;
import static com.obdario.nearby.view.NearbyJobsTest.chooseMore;
import static com.obdario.nearby.view.NearbyJobsTest.detailOf;
import static com.obdario.nearby.view.NearbyJobsTest.nearbyUser;
import static com.obdario.nearby.view.NearbyJobsTest.prefs;
import static com.obdario.nearby.view.NearbyJobsTest.row;
import static com.obdario.nearby.view.NearbyJobsTest.tap;
import static com.obdario.nearby.view.NearbyJobsTest.untilShows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.dorrerel.tools.SharePreferenceHelp;
import com.obdario.R;
import com.obdario.common.asynctask.SignAsyncTaskTest;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.view.activity.HeartListActivity;
import com.obdario.me.view.activity.KXQAccostActivity;
import com.obdario.model.net.NetApi;
import com.obdario.more.view.PayJobsTest;
import com.obdario.server.Server;
import com.obdario.start.Phone;
import com.obdario.view.activity.MainTabActivity;
import com.obdario.view.activity.MeJobsTest;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Nearby and people: block, share, greetings, hearts and the mate-selection popup, from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class NearbyMoreJobsTest {

    @After
    public void tearDown() throws Exception {
        Server.ensureStarted().store().remove("config", "nearby");
        SignAsyncTaskTest.signedOut();
    }

    /** Blocked from the detail page's "more" menu: gone from the nearby list, unblocked from the page's bottom bar. */
    @Test
    public void blockThenUnblockFromDetailPage() throws Exception {
        String other = nearbyUser("小黑");
        UserInfoDetailActivity detail = detailOf("小黑");
        chooseMore(detail, "拉黑");
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认");
        until(() -> NetApi.call("user", "/getblacklist.php").content.contains("\"" + other + "\""));
        assertFalse(NetApi.call("nearby", "/getnearlist.php", "page", "1").content.contains(other));
        untilShows(detail.findViewById(android.R.id.content), "移出黑名单");
        tap(detail.findViewById(android.R.id.content), "移出黑名单");
        until(() -> detail.findViewById(R.id.ll_remove_black_list).getVisibility() == View.GONE);
        assertFalse(NetApi.call("user", "/getblacklist.php").content.contains("\"" + other + "\""));
        assertTrue(NetApi.call("nearby", "/getnearlist.php", "page", "1").content.contains(other));
    }

    /** A user's profile shared to QQ from the detail page's "more" menu, its channels loaded as a login loads them. */
    @Test
    public void shareProfileToQq() throws Exception {
        String other = nearbyUser("小享");
        MainTabActivity tabs = NearbyJobsTest.home();
        String me = prefs().getString("userid", "");
        // the share channels as a process loads them at its start for the user signed in (IICallReceiver, once a
        // test JVM: its later tests start an app for a new user in the same process)
        com.obdario.share.ShareHelper2.init();
        PayJobsTest.qqOnThePhone();
        UserInfoDetailActivity detail = NearbyJobsTest.openRow(NearbyJobsTest.nearbyTab(tabs), "小享");
        tap(detail.findViewById(com.rensavio.im.R.id.iv_right));
        tap(row(ShadowDialog.getLatestDialog().findViewById(R.id.share_rv), "QQ"));
        until(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent sent = shadowOf(detail).getNextStartedActivity();
        assertEquals("com.tencent.mobileqq", sent.getPackage());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT), sent.getStringExtra(Intent.EXTRA_TEXT).contains("/share/?userid=" + other));
        until(() -> Server.ensureStarted().store().table("shares").toString()
                .contains("\"userid\":\"" + me + "\",\"channel\":\"qq\""));
    }

    /** The greeting list, from the "my" tab's 我的相亲 row (its tag obdario://accost_list). */
    @Test
    public void greetingListShowsWhoGreetedMe() throws Exception {
        nearbyUser("小蓝");
        String other = prefs().getString("userid", "");
        KXQAccostActivity accosts = receivedGreetings(other, prefs().getString("token", ""), 1);
        RecyclerView received = accosts.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.accost_rv);
        until(() -> received.getAdapter().getItemCount() > 0 && received.getAdapter().getItemViewType(0) == 0);
        tap(row(received, "小蓝").findViewById(R.id.tv_nickname));
        assertEquals(other, next(accosts, UserInfoDetailActivity.class).getIntent().getStringExtra("userid"));
    }

    /** The greeting list pages on: a pull up at the end of its first 20 greetings shows the 21st below them. */
    @Test
    public void greetingListLoadsItsNextPage() throws Exception {
        nearbyUser("小页");
        KXQAccostActivity accosts = receivedGreetings(prefs().getString("userid", ""), prefs().getString("token", ""), 21);
        View page = accosts.getSupportFragmentManager().getFragments().get(1).getView();
        RecyclerView received = page.findViewById(R.id.accost_rv);
        until(() -> received.getAdapter().getItemCount() == 20 && received.getAdapter().getItemViewType(0) == 0);
        received.scrollToPosition(19);
        View refresh = page.findViewById(com.rensavio.im.R.id.smartRefreshLayout);
        Phone.drag(refresh, refresh.getHeight() * 0.8f, refresh.getHeight() * 0.2f);
        until(() -> received.getAdapter().getItemCount() == 21);
    }

    /** I sign in, the other user greets me count times, and I open the "my" tab's 我的相亲 on its received tab. */
    private KXQAccostActivity receivedGreetings(String other, String otherToken, int count) throws Exception {
        MainTabActivity tabs = NearbyJobsTest.home();
        String me = prefs().getString("userid", "");
        String myToken = prefs().getString("token", "");
        actAs(other, otherToken);
        for (int i = 0; i < count; i++) {
            NetApi.accost(other, me, "nearlist", "", "2");
        }
        actAs(me, myToken);
        android.app.Activity my = MeJobsTest.myTab(tabs);
        MeJobsTest.tapRow(my, "我的相亲");
        KXQAccostActivity accosts = next(my, KXQAccostActivity.class);
        tapTab(accosts, 1);
        return accosts;
    }

    /**
     * Hearts: a user who liked me shows in the heart list my own page's 心动 row opens (the own page found by my ID in
     * the card page's search), and its greeting button greets them.
     */
    @Test
    public void heartListGreetsWhoLikedMe() throws Exception {
        nearbyUser("小心");
        String other = prefs().getString("userid", "");
        String otherToken = prefs().getString("token", "");
        NearbyJobsTest.operatorSets("nearlist_default", "card");
        YinYuan2Activity cards = (YinYuan2Activity) NearbyJobsTest.nearbyTab(NearbyJobsTest.home()).getActivity();
        String me = prefs().getString("userid", "");
        String myToken = prefs().getString("token", "");
        actAs(other, otherToken);
        NetApi.call("user", "/like.php", "userid", me, "type", "1");
        actAs(me, myToken);
        NetApi.call("payment", "/sign.php");
        UserInfoDetailActivity own = ownPage(cards, me);
        until(() -> "1".equals(((android.widget.TextView) own.findViewById(R.id.tv_be_love)).getText().toString()));
        tap(own.findViewById(R.id.ll_be_love));
        HeartListActivity hearts = next(own, HeartListActivity.class);
        tapTab(hearts, 1);
        RecyclerView likedMe = hearts.getSupportFragmentManager().getFragments().get(1).getView().findViewById(com.rensavio.im.R.id.recyclerView);
        until(() -> likedMe.getAdapter().getItemCount() > 0);
        tap(row(likedMe, "小心").findViewById(R.id.iv_guide_anim));
        com.obdario.server.Store store = com.obdario.server.Server.ensureStarted().store();
        until(() -> store.table("accosts").entrySet().stream().anyMatch(a -> // sent as me (the request reads my session as it goes)
                me.equals(a.getValue().getAsJsonObject().get("userid").getAsString())));
        actAs(other, otherToken);
        assertTrue(NetApi.call("chat", "/getaccostrequestlist.php", "userid", "likeme", "pageindex", "0").content
                .contains("\"userid\":\"" + me + "\""));
    }

    /** Taps the tab of a screen's page tabs (TabLayout) at index. */
    static void tapTab(android.app.Activity screen, int index) {
        com.google.android.material.tabs.TabLayout tabs = NearbyJobsTest.collect(screen.getWindow().getDecorView(),
                com.google.android.material.tabs.TabLayout.class, new java.util.ArrayList<>()).get(0);
        tap(tabs.getTabAt(index).view);
        // the pager turns to the page as the clock moves and the screen is drawn, frame by frame as on a phone
        androidx.viewpager.widget.ViewPager pager = NearbyJobsTest.collect(screen.getWindow().getDecorView(),
                androidx.viewpager.widget.ViewPager.class, new java.util.ArrayList<>()).get(0);
        android.graphics.Canvas frame = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888));
        try {
            SignAsyncTaskTest.untilTimed(() -> {
                screen.getWindow().getDecorView().draw(frame);
                return pager.getScrollX() == index * pager.getWidth();
            });
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** The own detail page, found by the own ID in the card page's search. */
    static UserInfoDetailActivity ownPage(YinYuan2Activity cards, String me) throws Exception {
        com.obdario.nearby.view.fragment.SearchSampleFragmentNew form =
                NearbyJobsTest.search(cards, new org.robolectric.shadows.ShadowActivity.IntentForResult[1]);
        ((android.widget.TextView) form.getView().findViewById(R.id.search_et)).setText(me);
        tap(form.getView().findViewById(R.id.tv_search));
        until(() -> shadowOf(form.getActivity()).peekNextStartedActivity() != null);
        UserInfoDetailActivity own = next(form.getActivity(), UserInfoDetailActivity.class);
        until(() -> me.equals(own.userInfo.getUserid()));
        return own;
    }

    /** The mate-selection popup the nearby list opens with the config its answer carries: the education chosen is kept. */
    @Test
    public void marriageConditionsFromNearbyListAreKept() throws Exception {
        nearbyUser("小婚");
        NearbyJobsTest.operatorSets("marriage_popup", "1");
        NearByUserFragment list = NearbyJobsTest.nearbyTab(NearbyJobsTest.home());
        String me = prefs().getString("userid", "");
        MarriageConditionActivity popup = next(list.getActivity(), MarriageConditionActivity.class);
        View page = popup.findViewById(android.R.id.content);
        Phone.assertShown(Phone.find(page, "设置你的择偶条件"));
        // the rows: age, height, education, income
        RecyclerView rows = popup.findViewById(R.id.rv_data);
        tap(rows.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_value));
        NearbyJobsTest.wheels().get(0).setCurrentItem(2);
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        untilShows(popup.findViewById(R.id.rv_data), "本科");
        tap(popup.findViewById(R.id.tv_apply));
        assertTrue(popup.isFinishing());
        SharePreferenceHelp prefs = SharePreferenceHelp.getInstance(ApplicationBase.appContext);
        assertEquals("4", prefs.getStringValue("key_search_education_selected_" + me));
        assertEquals("本科", prefs.getStringValue("key_search_education_selected_name_" + me));
    }
    /**
     * The emoji panel's 闪萌 tab (EmojiFragment's ShanmengView) shows the server's sticker recommendations: its hot words
     * and gifs. No screen of the present code shows a panel's host from the launcher: the love story page is opened by its route.
     */
    @Test
    public void emojiPanelStickerTabShowsRecommendations() throws Exception {
        com.obdario.login.activity.LoginJobsTest.loggedInUser();
        String story = com.google.gson.JsonParser.parseString(NetApi.call("blognew", "/publishlovestory.php", "storystatus", "ours",
                "topic", "2", "arg2", "0", "uploadedurls", "[\"https://oss.obdario.test/love/s.jpg\"]").content)
                .getAsJsonObject().get("id").getAsString();
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/love/ValraRaDetailActivity").withString("KEY_ID", story).navigation();
        android.app.Activity page = org.robolectric.Robolectric.buildActivity(com.rensavio.obdario.history.ui.ValraRaDetailActivity.class,
                shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().visible().get();
        tap(page.findViewById(R.id.expressCheckBox));
        tap(page.getWindow().getDecorView(), "闪萌");
        RecyclerView stickers = page.findViewById(R.id.recyclerView_shanmeng);
        until(() -> stickers.getAdapter().getItemCount() > 2);
        Phone.assertShown(Phone.find(stickers, "哈哈"));
        Phone.assertShown(stickers.getLayoutManager().findViewByPosition(2));
    }
}
