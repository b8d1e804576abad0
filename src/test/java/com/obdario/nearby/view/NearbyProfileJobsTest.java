package com.obdario.nearby.view;

import static com.obdario.common.asynctask.SignAsyncTaskTest.signedInUser;
import static com.obdario.common.asynctask.SignAsyncTaskTest.until;
import static com.obdario.nearby.view.NearbyJobsTest.collect;
import static com.obdario.nearby.view.NearbyJobsTest.nearbyUser;
import static com.obdario.nearby.view.NearbyJobsTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import com.obdario.R;
import com.obdario.model.net.NetApi;
import com.rensavio.obdario.commonlibrary.constant.UserManager;
import java.util.ArrayList;
import java.util.List;
import android.widget.TextView;
import com.obdario.view.activity.GetMedalListActivity;
import android.widget.EditText;
import com.obdario.view.activity.MateSelectionActivity;
import org.robolectric.shadows.ShadowActivity;
import com.obdario.nearby.view.kt.KXQTuhaoMeiliLevelActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.obdario.control.init.ApplicationBase;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Issue 7: what a user's detail page leads to (gift wall, medals, mate selection, ...), driven through the screens. */
@RunWith(RobolectricTestRunner.class)
public class NearbyProfileJobsTest {

    @After
    public void signOut() {
        UserManager.getInstance().setUserId("");
        UserManager.getInstance().setToken("");
    }

    /** A user's detail page as the nearby list opens it, loaded and laid out until it shows text. */
    static UserInfoDetailActivity detailShowing(String userId, String text) throws InterruptedException {
        UserInfoDetailActivity detail = Robolectric.buildActivity(UserInfoDetailActivity.class,
                new Intent().putExtra("userid", userId).putExtra("comefrom", "nearlist")).setup().get();
        View root = detail.findViewById(android.R.id.content);
        until(() -> {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 5000);
            return shows(root, text);
        });
        return detail;
    }


    @Test
    public void giftWallShowsTheGiftsReceived() throws Exception {
        String other = nearbyUser("小礼");
        String me = signedInUser();
        NetApi.call("payment", "/sign.php");
        // a greeting carries the cheapest gift
        NetApi.accost(me, other, "nearlist", "", "2");
        UserInfoDetailActivity detail = detailShowing(other, "礼物墙");
        List<View> titles = new ArrayList<>();
        collect(detail.findViewById(android.R.id.content), View.class, titles);
        titles.stream().filter(v -> v.getId() == R.id.userinfoItemTitleView).findFirst().get().performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(other, next.getStringExtra("KEY_USERID"));
        GiftWallActivity wall = Robolectric.buildActivity(GiftWallActivity.class, next).setup().get();
        List<GridView> grids = new ArrayList<>();
        collect(wall.getWindow().getDecorView(), GridView.class, grids);
        until(() -> grids.get(0).getAdapter().getCount() == 1);
    }

    @Test
    public void medalWallOpensFromDetailPage() throws Exception {
        String other = nearbyUser("小勋");
        signedInUser();
        UserInfoDetailActivity detail = detailShowing(other, "小勋");
        detail.findViewById(R.id.rl_medal).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(other, next.getStringExtra("userid"));
        GetMedalListActivity wall = Robolectric.buildActivity(GetMedalListActivity.class, next).setup().get();
        TextView lit = wall.findViewById(R.id.tv_light_count);
        until(() -> lit.getText().toString().startsWith("已点亮0/"));
        View grid = wall.findViewById(R.id.meda_grid);
        until(() -> shows(grid, "浪漫骑士"));
    }

    @Test
    public void mateSelectionFromOwnPageIsKept() throws Exception {
        String me = com.obdario.login.activity.LoginJobsTest.loggedInUser();
        UserInfoDetailActivity own = detailShowing(me, "未填写");
        own.findViewById(R.id.rel_tag).performClick();
        ShadowActivity.IntentForResult open = shadowOf(own).getNextStartedActivityForResult();
        MateSelectionActivity edit = Robolectric.buildActivity(MateSelectionActivity.class, open.intent).setup().get();
        List<EditText> inputs = new ArrayList<>();
        collect(edit.findViewById(android.R.id.content), EditText.class, inputs);
        inputs.get(0).setText("25-30");
        NearbyJobsTest.click(edit.findViewById(android.R.id.content), "保存");
        until(edit::isFinishing);
        shadowOf(own).receiveResult(open.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        View root = own.findViewById(android.R.id.content);
        until(() -> {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 5000);
            return shows(root, "25-30");
        });
        assertTrue(NetApi.call("user", "/getuserdetail.php", "userid", me).content.contains("\"marriage_age\":\"25-30\""));
    }

    /** Opened as the code would (no caller builds its intent in the present code): the charm level of a user given a gift. */
    @Test
    public void charmLevelCountsTheGiftsReceived() throws Exception {
        String other = com.obdario.login.activity.LoginJobsTest.loggedInUser();
        String otherToken = NearbyJobsTest.prefs().getString("token", "");
        String me = signedInUser();
        NetApi.call("payment", "/sign.php");
        // a greeting carries the cheapest gift (1 coin)
        NetApi.accost(me, other, "nearlist", "", "2");
        NearbyJobsTest.prefs().edit().putString("userid", other).putString("token", otherToken).commit();
        KXQTuhaoMeiliLevelActivity level = Robolectric.buildActivity(KXQTuhaoMeiliLevelActivity.class,
                new Intent().putExtra("KEY_TM_TYPE", "charm")).setup().get();
        TextView value = level.findViewById(R.id.tv_value);
        until(() -> "1".equals(value.getText().toString()));
        assertEquals("Lv1", ((TextView) level.findViewById(R.id.tv_level)).getText().toString());
        assertEquals("距离升级还需9魅力值", ((TextView) level.findViewById(R.id.tv_upgrade_left)).getText().toString());
    }

    /** The picture as the picture selector answers the card page's request 188 (no screen of the present code asks for it). */
    @Test
    public void ownAvatarSetOnCardPageIsStored() throws Exception {
        nearbyUser("小卡");
        YinYuanFragment page = NearbyJobsTest.cardPage();
        String me = NearbyJobsTest.prefs().getString("userid", "");
        YinYuan2Activity cards = (YinYuan2Activity) page.getActivity();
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
}
