package com.obdario.nearby.view;

import static com.obdario.common.asynctask.SignAsyncTaskTest.signedInUser;
import static com.obdario.common.asynctask.SignAsyncTaskTest.until;
import static com.obdario.nearby.view.NearbyJobsTest.row;
import static com.obdario.nearby.view.NearbyJobsTest.tap;
import static com.obdario.nearby.view.NearbyJobsTest.wheels;
import static com.obdario.view.activity.AreaJobsTest.turn;
import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;
import com.obdario.common.asynctask.SignAsyncTaskTest;
import com.obdario.model.net.NetApi;
import com.obdario.nearby.view.fragment.SearchSampleFragmentNew;
import com.obdario.server.Server;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Search by area: the card page's search, its area wheel from the bundled city.json. */
@RunWith(RobolectricTestRunner.class)
public class AreaSearchJobsTest {

    @After
    public void tearDown() throws Exception {
        Server.ensureStarted().store().remove("config", "nearby");
        SignAsyncTaskTest.signedOut();
    }

    /** A user next to the last NearbyJobsTest.nearbyUser with a nickname, living in province/city. */
    private static String user(String nickname, String province, String city) {
        String id = signedInUser();
        NetApi.call("user", "/setinfo.php", "nickname", nickname, "gender", "2");
        NetApi.call("user", "/setuserinfo.php", "province", province, "city", city);
        NetApi.call("sys", "/uploadlocation.php", "latitude", NearbyJobsTest.lat, "longitude", "100.0010");
        return id;
    }

    @Test
    public void searchByAreaListsOnlyThatCity() throws Exception {
        NearbyJobsTest.nearbyUser("路人");
        String hangzhou = user("杭州人", "浙江", "杭州");
        String wuhan = user("武汉人", "湖北", "武汉");
        NearbyJobsTest.operatorSets("nearlist_default", "card");
        NearByUserFragment page = NearbyJobsTest.nearbyTab(NearbyJobsTest.home());
        YinYuan2Activity cards = (YinYuan2Activity) page.getActivity();
        until(() -> page.userList.stream().anyMatch(u -> wuhan.equals(u.getUserid())));
        ShadowActivity.IntentForResult[] opened = new ShadowActivity.IntentForResult[1];
        SearchSampleFragmentNew form = NearbyJobsTest.search(cards, opened);
        RecyclerView conditions = form.getView().findViewById(R.id.recyclerView_hot);
        tap(row(conditions, "所在地").findViewById(R.id.cl_root));
        turn(wheels().get(0), "浙江");
        turn(wheels().get(1), "杭州");
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        row(conditions, "杭州");
        NearbyJobsTest.complete(cards, form, opened[0]);
        until(() -> page.userList.stream().noneMatch(u -> wuhan.equals(u.getUserid())) && !page.userList.isEmpty());
        assertEquals(hangzhou, page.userList.get(0).getUserid());
    }
}
