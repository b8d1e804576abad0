package com.obdario.view.activity;

import static com.obdario.common.asynctask.SignAsyncTaskTest.signedInUser;
import static com.obdario.common.asynctask.SignAsyncTaskTest.signedOut;
import static com.obdario.common.asynctask.SignAsyncTaskTest.untilTimed;
import static com.obdario.view.activity.MeJobsTest.click;
import static com.obdario.view.activity.MeJobsTest.find;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obdario.R;
import com.obdario.model.net.NetApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The area pickers, which read the bundled city.json: own area on the profile, search by area. */
@RunWith(RobolectricTestRunner.class)
public class AreaJobsTest {

    @Before
    public void appCompatVectorCheck() {
        try {
            androidx.appcompat.content.res.AppCompatResources.getDrawable(RuntimeEnvironment.getApplication(), R.drawable.accosted_heart_icon);
        } catch (RuntimeException expected) {
            // see MeJobsTest: the first AppCompat vector check throws here, later ones are skipped
        }
    }

    @After
    public void tearDown() throws Exception {
        signedOut();
    }

    private static JsonObject call(String sub, String path, Object... kv) {
        return JsonParser.parseString(NetApi.call(sub, path, kv).content).getAsJsonObject();
    }

    /** Picks the entry showing text in the shown single-choice dialog. */
    private static void choose(String text) {
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (text.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                list.performItemClick(null, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError(text + " not offered");
    }

    /** Issue 13: the base-info screen's area row offers city.json's provinces and cities; the pick is stored on the server. */
    @Test
    @Config(qualifiers = "h3000dp")
    public void ownAreaIsStoredOnServer() throws Exception {
        String userId = signedInUser();
        UserBaseInfoActivity edit = Robolectric.buildActivity(UserBaseInfoActivity.class).setup().get();
        View list = edit.findViewById(com.rensavio.im.R.id.recyclerView);
        untilTimed(() -> find(list, "所在地", TextView.class) != null);
        click(list, "所在地");
        choose("浙江");
        choose("杭州");
        untilTimed(() -> "杭州".equals(call("user", "/getuserinfo.php", "userid", userId).get("city").getAsString()));
        assertEquals("浙江", call("user", "/getuserinfo.php", "userid", userId).get("province").getAsString());
        untilTimed(() -> find(list, "浙江·杭州", TextView.class) != null);
    }
}
