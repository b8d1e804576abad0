package com.obdario.nearby.view;

import static com.obdario.common.asynctask.SignAsyncTaskTest.signedInUser;
import static com.obdario.common.asynctask.SignAsyncTaskTest.signedOut;
import static com.obdario.common.asynctask.SignAsyncTaskTest.until;
import static org.junit.Assert.assertEquals;
import static com.obdario.view.activity.AreaJobsTest.turn;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.lib.WheelView;
import com.obdario.R;
import com.obdario.control.init.AppPrefs;
import com.obdario.control.init.ApplicationBase;
import com.obdario.model.net.NetApi;
import com.obdario.nearby.view.fragment.SearchLevelFragment;
import com.obdario.nearby.view.fragment.SearchSampleFragmentNew;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Issue 7, search by area: the search screen's area wheel offers the bundled city.json. */
@RunWith(RobolectricTestRunner.class)
public class AreaSearchJobsTest {

    private static double nextLat = 20 + System.nanoTime() % 200000 / 10000.0;

    @After
    public void tearDown() throws Exception {
        signedOut();
    }

    /** A user at lat with a nickname, living in province/city. */
    private static String user(String lat, String nickname, String province, String city) {
        String id = signedInUser();
        NetApi.call("user", "/setinfo.php", "nickname", nickname, "gender", "2");
        NetApi.call("user", "/setuserinfo.php", "province", province, "city", city);
        NetApi.call("sys", "/uploadlocation.php", "latitude", lat, "longitude", "100.0010");
        return id;
    }

    @Test
    public void searchByAreaListsOnlyThatCity() throws Exception {
        String lat = String.format("%.4f", nextLat += 0.5);
        String hangzhou = user(lat, "杭州人", "浙江", "杭州");
        String wuhan = user(lat, "武汉人", "湖北", "武汉");
        signedInUser();
        ApplicationBase.getLoginUser().setGender("1");
        AppPrefs.commitUserString("nearlist_1114", "[{\"name\":\"nearby\",\"title\":\"附近\",\"type\":\"0\"}]");
        NetApi.call("sys", "/uploadlocation.php", "latitude", lat, "longitude", "100.0000");
        YinYuan2Activity cards = Robolectric.buildActivity(YinYuan2Activity.class, new Intent()).setup().get();
        YinYuanFragment page = (YinYuanFragment) cards.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof YinYuanFragment).findFirst().get();
        until(() -> page.userList.stream().anyMatch(u -> wuhan.equals(u.getUserid())));
        NearbyJobsTest.afterLastTap();
        cards.findViewById(R.id.iv_card_search).performClick();
        ShadowActivity.IntentForResult open = shadowOf(cards).getNextStartedActivityForResult();
        NearBySearchActivity search = Robolectric.buildActivity(NearBySearchActivity.class, open.intent).setup().get();
        SearchSampleFragmentNew form = (SearchSampleFragmentNew) search.getSupportFragmentManager().getFragments().stream()
                .filter(f -> !(f instanceof SearchLevelFragment)).findFirst().get();
        RecyclerView conditions = form.getView().findViewById(R.id.recyclerView_hot);
        until(() -> conditions.getAdapter().getItemCount() > 0);
        NearbyJobsTest.afterLastTap();
        NearbyJobsTest.itemShowing(conditions, "所在地").findViewById(R.id.cl_root).performClick();
        ViewGroup picker = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        List<WheelView> wheels = new ArrayList<>();
        NearbyJobsTest.collect(picker, WheelView.class, wheels);
        turn(wheels.get(0), "浙江");
        turn(wheels.get(1), "杭州");
        NearbyJobsTest.click(picker, "确定");
        NearbyJobsTest.itemShowing(conditions, "杭州");
        search.findViewById(R.id.tv_complete).performClick();
        shadowOf(cards).receiveResult(open.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        until(() -> page.userList.stream().noneMatch(u -> wuhan.equals(u.getUserid())) && !page.userList.isEmpty());
        assertEquals(hangzhou, page.userList.get(0).getUserid());
    }
}
