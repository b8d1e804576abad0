package com.obdario.nearby.view;

import static com.obdario.common.asynctask.SignAsyncTaskTest.next;
import static com.obdario.common.asynctask.SignAsyncTaskTest.until;
import static com.obdario.nearby.view.NearbyJobsTest.actAs;
import static com.obdario.nearby.view.NearbyJobsTest.detailOf;
import static com.obdario.nearby.view.NearbyJobsTest.nearbyUser;
import static com.obdario.nearby.view.NearbyJobsTest.prefs;
import static com.obdario.nearby.view.NearbyJobsTest.tap;
import static com.obdario.nearby.view.NearbyJobsTest.untilShows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.obdario.R;
import com.obdario.common.asynctask.SignAsyncTaskTest;
import com.obdario.control.init.ApplicationBase;
import com.obdario.model.net.NetApi;
import com.obdario.nearby.view.kt.KXQTuhaoMeiliLevelActivity;
import com.obdario.server.Server;
import com.obdario.view.activity.GetMedalListActivity;
import com.obdario.view.activity.GuardListActivity;
import com.obdario.view.activity.MainTabActivity;
import com.obdario.view.activity.MeJobsTest;
import com.obdario.view.activity.MateSelectionActivity;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Nearby and people: what a user's detail page leads to (gift wall, medals, levels, mate selection), from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class NearbyProfileJobsTest {

    @After
    public void tearDown() throws Exception {
        Server.ensureStarted().store().remove("config", "nearby");
        SignAsyncTaskTest.signedOut();
    }

    /** A greeting from a new user with the day's coins (it carries the cheapest gift, 1 coin) to the user signed in last. */
    private static void greetedWithGift() {
        String other = prefs().getString("userid", "");
        SignAsyncTaskTest.signedInUser();
        NetApi.call("payment", "/sign.php");
        NetApi.accost(prefs().getString("userid", ""), other, "nearlist", "", "2");
    }

    @Test
    public void giftWallShowsTheGiftsReceived() throws Exception {
        String other = nearbyUser("小礼");
        greetedWithGift();
        UserInfoDetailActivity detail = detailOf("小礼");
        untilShows(detail.findViewById(android.R.id.content), "礼物墙");
        tap(detail.findViewById(android.R.id.content), "礼物墙");
        GiftWallActivity wall = next(detail, GiftWallActivity.class);
        assertEquals(other, wall.getIntent().getStringExtra("KEY_USERID"));
        List<GridView> grids = NearbyJobsTest.collect(wall.getWindow().getDecorView(), GridView.class, new ArrayList<>());
        until(() -> grids.get(0).getAdapter().getCount() == 1);
    }

    @Test
    public void medalWallOpensFromDetailPage() throws Exception {
        String other = nearbyUser("小勋");
        UserInfoDetailActivity detail = detailOf("小勋");
        tap(detail.findViewById(android.R.id.content), "勋章墙");
        GetMedalListActivity wall = next(detail, GetMedalListActivity.class);
        assertEquals(other, wall.getIntent().getStringExtra("userid"));
        TextView lit = wall.findViewById(R.id.tv_light_count);
        until(() -> lit.getText().toString().startsWith("已点亮0/"));
        untilShows(wall.findViewById(R.id.meda_grid), "浪漫骑士");
    }

    /** The charm badge on the page of a user given a gift shows their charm: its value and level. */
    @Test
    public void charmBadgeShowsTheGiftsReceived() throws Exception {
        nearbyUser("小魅");
        greetedWithGift();
        UserInfoDetailActivity detail = detailOf("小魅");
        tap(detail.findViewById(R.id.iv_meili));
        View honor = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("魅力值", ((TextView) honor.findViewById(R.id.tv_meili_value_desc)).getText().toString());
        assertEquals("1", ((TextView) honor.findViewById(R.id.tv_meili_value)).getText().toString());
        assertEquals("Lv1", ((TextView) honor.findViewById(R.id.tv_meili_level)).getText().toString());
    }

    /** A user's guards, who sent them gifts (GuardListActivity, by the intent its own code reads: nothing opens it); a row opens the guard's page. */
    @Test
    public void guardListShowsWhoSentGifts() throws Exception {
        String other = nearbyUser("小守");
        greetedWithGift();
        String giver = prefs().getString("userid", "");
        NearbyJobsTest.home();
        com.obdario.user.model.UserInfo user = new com.obdario.user.model.UserInfo();
        user.setUserid(other);
        GuardListActivity guards = org.robolectric.Robolectric.buildActivity(GuardListActivity.class,
                new android.content.Intent(ApplicationBase.appContext, GuardListActivity.class).putExtra("UserInfo", user)).setup().get();
        View list = guards.findViewById(R.id.plv_guard_user_list);
        untilShows(list, "亲密度 1  守护天使");
        tap(list, "亲密度 1  守护天使");
        assertEquals(giver, next(guards, UserInfoDetailActivity.class).getIntent().getStringExtra("userid"));
    }

    /** The own charm level screen, from the "my" tab's 魅力等级 row (its tag obdario://richcharm). */
    @Test
    public void charmLevelCountsTheGiftsReceived() throws Exception {
        nearbyUser("小级");
        MainTabActivity tabs = NearbyJobsTest.home();
        String me = prefs().getString("userid", "");
        String myToken = prefs().getString("token", "");
        SignAsyncTaskTest.signedInUser();
        NetApi.call("payment", "/sign.php");
        NetApi.accost(prefs().getString("userid", ""), me, "nearlist", "", "2");
        actAs(me, myToken);
        android.app.Activity my = MeJobsTest.myTab(tabs);
        MeJobsTest.tapRow(my, "魅力等级");
        KXQTuhaoMeiliLevelActivity level = next(my, KXQTuhaoMeiliLevelActivity.class);
        TextView value = level.findViewById(R.id.tv_value);
        until(() -> "1".equals(value.getText().toString()));
        assertEquals("Lv1", ((TextView) level.findViewById(R.id.tv_level)).getText().toString());
        assertEquals("距离升级还需9魅力值", ((TextView) level.findViewById(R.id.tv_upgrade_left)).getText().toString());
    }

    /** The mate-selection row of the own page (found by the own ID in the card page's search) opens its editor. */
    @Test
    public void mateSelectionFromOwnPageIsKept() throws Exception {
        nearbyUser("小择");
        NearbyJobsTest.operatorSets("nearlist_default", "card");
        YinYuan2Activity cards = (YinYuan2Activity) NearbyJobsTest.nearbyTab(NearbyJobsTest.home()).getActivity();
        String me = prefs().getString("userid", "");
        UserInfoDetailActivity own = NearbyMoreJobsTest.ownPage(cards, me);
        untilShows(own.findViewById(android.R.id.content), "未填写");
        tap(own.findViewById(R.id.rel_tag));
        ShadowActivity.IntentForResult open = org.robolectric.Shadows.shadowOf(own).getNextStartedActivityForResult();
        org.robolectric.Shadows.shadowOf(own).getNextStartedActivity();
        MateSelectionActivity edit = org.robolectric.Robolectric.buildActivity(MateSelectionActivity.class, open.intent).setup().get();
        List<EditText> inputs = NearbyJobsTest.collect(edit.findViewById(android.R.id.content), EditText.class, new ArrayList<>());
        inputs.get(0).setText("25-30");
        tap(edit.findViewById(android.R.id.content), "保存");
        until(edit::isFinishing);
        org.robolectric.Shadows.shadowOf(own).receiveResult(open.intent, org.robolectric.Shadows.shadowOf(edit).getResultCode(),
                org.robolectric.Shadows.shadowOf(edit).getResultIntent());
        untilShows(own.findViewById(android.R.id.content), "25-30");
        assertTrue(NetApi.call("user", "/getuserdetail.php", "userid", me).content.contains("\"marriage_age\":\"25-30\""));
    }

    /** The picture as the picture selector answers the card page's request 188 (no screen of the present code asks for it). */
    @Test
    public void ownAvatarSetOnCardPageIsStored() throws Exception {
        nearbyUser("小卡");
        NearbyJobsTest.operatorSets("nearlist_default", "card");
        YinYuan2Activity cards = (YinYuan2Activity) NearbyJobsTest.nearbyTab(NearbyJobsTest.home()).getActivity();
        String me = prefs().getString("userid", "");
        java.io.File picture = java.io.File.createTempFile("avatar", ".jpg");
        java.nio.file.Files.write(picture.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        LocalMedia media = new LocalMedia();
        media.setPath(picture.getPath());
        media.setCompressPath(picture.getPath());
        cards.onActivityResult(188, android.app.Activity.RESULT_OK, PictureSelector.putIntentResult(java.util.Collections.singletonList(media)));
        until(() -> ApplicationBase.getUserInfo().getAvatar() != null && ApplicationBase.getUserInfo().getAvatar().startsWith("http"));
        String detail = NetApi.call("user", "/getuserdetail.php", "userid", me).content;
        assertTrue(detail, detail.contains("\"avatar\":\"" + ApplicationBase.getUserInfo().getAvatar() + "\""));
    }
    /** Another user's voice signature (recorded, approved by the operator) plays on their detail page, and its 赞 reaches the server. */
    @Test
    public void voiceSignatureOnDetailPagePlaysAndIsPraised() throws Exception {
        String other = nearbyUser("小声");
        com.obdario.server.Store store = Server.ensureStarted().store();
        String url = "https://upload." + Server.ensureStarted().domain() + "/file.php?type=audio&mid=" + store.saveFile(new byte[]{35, 33, 65, 77, 82, 10});
        store.update(() -> {
            com.google.gson.JsonObject user = store.get("users", other);
            user.addProperty("signsound", url);
            user.addProperty("signsoundtime", "7");
            user.addProperty("signsoundstatus", "2");
            return user;
        });
        NearByUserFragment list = NearbyJobsTest.nearbyTab(NearbyJobsTest.home());
        UserInfoDetailActivity detail = NearbyJobsTest.openRow(list, "小声");
        View row = signatureRow(detail);
        tap(row.findViewById(R.id.clVoiceSignature));
        until(() -> new java.io.File(com.obdario.common.util.AppPaths.audioDir, com.obdario.control.tools.MediaManager.getFileName(url)).length() == 6);
        tap(row, "赞 0");
        until(() -> "1".equals(store.get("users", other).get("signsound_praises").getAsString()));
        untilShows(row, "已赞 1");
        // her page opened again shows the praise; praised a second time, the server refuses and both keep 1
        detail.onBackPressed();
        View again = signatureRow(NearbyJobsTest.openRow(list, "小声"));
        untilShows(again, "已赞 1");
        tap(again, "已赞 1");
        until(() -> "你已经赞过了".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        untilShows(again, "已赞 1");
        assertEquals("1", store.get("users", other).get("signsound_praises").getAsString());
    }

    private static View signatureRow(UserInfoDetailActivity detail) {
        return NearbyJobsTest.row(NearbyJobsTest.collect(detail.findViewById(android.R.id.content),
                androidx.recyclerview.widget.RecyclerView.class, new ArrayList<>()).get(0), "语音签名");
    }
}
