package com.obdario.nearby.view;

import static com.obdario.common.asynctask.SignAsyncTaskTest.signedInUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import androidx.recyclerview.widget.RecyclerView;
import com.obdario.common.entity.AfterBean;
import com.obdario.control.init.ApplicationBase;
import com.obdario.model.net.NetApi;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Issue 7: nearby and people discovery, driven through the screens. */
@RunWith(RobolectricTestRunner.class)
public class NearbyJobsTest {

    /** Runs the main looper until the condition holds (10 s at most). */
    static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Signs in a new user; the server config the app fetches after login (AfterBeanTask, not wired yet) is the default one. */
    static String signedIn() {
        ApplicationBase.setAfterBean(new AfterBean());
        return signedInUser();
    }

    /** A place of this run only, so users of other tests are farther away. */
    static final String LAT = String.format("%.4f", 20 + System.nanoTime() % 200000 / 10000.0);

    /** A user with a nickname whose phone reported a place next to LAT. */
    static String nearbyUser(String nickname) {
        String id = signedInUser();
        NetApi.call("user", "/setinfo.php", "nickname", nickname, "gender", "2");
        NetApi.call("sys", "/uploadlocation.php", "latitude", LAT, "longitude", "100.0010");
        return id;
    }

    @Test
    public void nearbyTabListsUsersAndOpensDetail() throws Exception {
        String other = nearbyUser("小美");
        signedIn();
        NetApi.call("sys", "/uploadlocation.php", "latitude", LAT, "longitude", "100.0000");
        NearByActivityNew activity = Robolectric.buildActivity(NearByActivityNew.class, new Intent()).setup().get();
        NearByUserFragment list = (NearByUserFragment) activity.getSupportFragmentManager().getFragments().get(0);
        until(() -> !list.userList.isEmpty());
        assertEquals(other, list.userList.get(0).getUserid());
        RecyclerView recycler = list.getView().findViewById(com.rensavio.im.R.id.recyclerView);
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1080, 1920);
        recycler.getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserInfoDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(other, next.getStringExtra("userid"));
    }
}
