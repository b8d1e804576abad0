package com.obdario.nearby.view;

import static com.obdario.common.asynctask.SignAsyncTaskTest.signedInUser;
import static com.obdario.common.asynctask.SignAsyncTaskTest.until;
import static com.obdario.nearby.view.NearbyJobsTest.chooseMore;
import static com.obdario.nearby.view.NearbyJobsTest.nearbyUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.bigkoo.pickerview.lib.WheelView;
import com.dorrerel.tools.SharePreferenceHelp;
import com.google.gson.Gson;
import com.obdario.common.entity.NearlistBean;
import com.obdario.control.init.ApplicationBase;
import java.util.ArrayList;
import java.util.List;
import androidx.recyclerview.widget.RecyclerView;
import com.obdario.R;
import com.obdario.chat.net.UserLoginBiz;
import com.obdario.server.Server;
import com.obdario.share.ShareHelper2;
import com.obdario.model.net.NetApi;
import com.obdario.more.view.BlackListActivity;
import com.obdario.more.view.PayJobsTest;
import com.rensavio.obdario.commonlibrary.constant.UserManager;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Issue 7: more jobs around a user's detail page, driven through the screens. */
@RunWith(RobolectricTestRunner.class)
public class NearbyMoreJobsTest {

    @After
    public void signOut() {
        UserManager.getInstance().setUserId("");
        UserManager.getInstance().setToken("");
    }

    /** Blocked from the detail page, seen in the blacklist screen, unblocked from their page's bottom bar. */
    @Test
    public void unblockFromDetailPageAfterBlock() throws Exception {
        String other = nearbyUser("小解");
        signedInUser();
        chooseMore(other, "拉黑");
        ShadowDialog.getLatestDialog().findViewById(R.id.control_customize_dialog_button_ok).performClick();
        until(() -> NetApi.call("user", "/getblacklist.php").content.contains("\"" + other + "\""));
        BlackListActivity blacklist = Robolectric.buildActivity(BlackListActivity.class, new Intent()).setup().get();
        RecyclerView list = blacklist.findViewById(R.id.recycler_rv);
        until(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
            return list.getAdapter().getItemCount() == 1 && list.getChildCount() > 0;
        });
        list.getChildAt(0).performClick();
        Intent next = shadowOf(blacklist).getNextStartedActivity();
        assertEquals(other, next.getStringExtra("userid"));
        UserInfoDetailActivity detail = Robolectric.buildActivity(UserInfoDetailActivity.class, next).setup().get();
        View unblock = detail.findViewById(R.id.ll_remove_black_list);
        until(() -> detail.userInfo != null && other.equals(detail.userInfo.getUserid()) && unblock.getVisibility() == View.VISIBLE);
        unblock.performClick();
        until(() -> unblock.getVisibility() == View.GONE);
        assertFalse(NetApi.call("user", "/getblacklist.php").content.contains("\"" + other + "\""));
    }

    /** A user's profile shared to QQ from the detail page's "more" menu (share channels and share_conf as the app loads them). */
    @Test
    public void shareProfileToQq() throws Exception {
        String other = nearbyUser("小享");
        String me = signedInUser();
        ShareHelper2.init();
        UserLoginBiz.loadLoginConfig();
        PayJobsTest.qqOnThePhone();
        UserInfoDetailActivity detail = Robolectric.buildActivity(UserInfoDetailActivity.class,
                new Intent().putExtra("userid", other).putExtra("comefrom", "nearlist")).setup().get();
        until(() -> other.equals(detail.userInfo.getUserid()));
        NearbyJobsTest.afterLastTap();
        detail.findViewById(com.rensavio.im.R.id.iv_right).performClick();
        NearbyJobsTest.clickItem(ShadowDialog.getLatestDialog().findViewById(R.id.share_rv), "QQ");
        until(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent sent = shadowOf(detail).getNextStartedActivity();
        assertEquals("com.tencent.mobileqq", sent.getPackage());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT), sent.getStringExtra(Intent.EXTRA_TEXT).contains("/share/?userid=" + other));
        until(() -> Server.ensureStarted().store().table("shares").toString()
                .contains("\"userid\":\"" + me + "\",\"channel\":\"qq\""));
    }

    /**
     * The marriage-conditions popup with the config the nearby list answer carries (NearlistBean.marriage_conditions_popup);
     * opened as the nearby page would (no reader of that answer field is in the present code): the chosen education is kept
     * as the nearby search condition.
     */
    @Test
    public void marriageConditionsFromNearbyListAreKept() throws Exception {
        nearbyUser("小婚");
        String me = com.obdario.login.activity.LoginJobsTest.loggedInUser();
        NearlistBean answer = new Gson().fromJson(NetApi.call("nearby", "/getnearlist.php", "page", "1").content, NearlistBean.class);
        MarriageConditionActivity popup = Robolectric.buildActivity(MarriageConditionActivity.class,
                new Intent().putExtra("KEY_MARRIAGE_CONFIG_DATA", answer.getMarriage_conditions_popup())).setup().get();
        assertFalse(popup.isFinishing());
        assertTrue(answer.getMarriage_conditions_popup().getTitle(), NearbyJobsTest.shows(popup.findViewById(android.R.id.content), "设置你的择偶条件"));
        RecyclerView rows = popup.findViewById(R.id.rv_data);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        // the rows: age, height, education, income
        rows.findViewHolderForAdapterPosition(2).itemView.performClick();
        ViewGroup picker = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        List<WheelView> wheels = new ArrayList<>();
        NearbyJobsTest.collect(picker, WheelView.class, wheels);
        wheels.get(0).setCurrentItem(2);
        NearbyJobsTest.click(picker, "确定");
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        assertTrue(NearbyJobsTest.shows(rows, "本科"));
        popup.findViewById(R.id.tv_apply).performClick();
        assertTrue(popup.isFinishing());
        SharePreferenceHelp prefs = SharePreferenceHelp.getInstance(ApplicationBase.appContext);
        assertEquals("4", prefs.getStringValue("key_search_education_selected_" + me));
        assertEquals("本科", prefs.getStringValue("key_search_education_selected_name_" + me));
    }
}
