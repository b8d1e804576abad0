package com.obdario.view.activity;

import static com.obdario.common.asynctask.SignAsyncTaskTest.signedInUser;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obdario.R;
import com.obdario.model.net.NetApi;
import com.obdario.nearby.view.XMUserInfoDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Issue 13, the "me" part: own profile, verification and settings against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class MeJobsTest {

    private static JsonObject call(String sub, String path, Object... kv) {
        return JsonParser.parseString(NetApi.call(sub, path, kv).content).getAsJsonObject();
    }

    /** Text of the view id once it equals the wanted text (or what it shows after 10 s). */
    static String shown(Activity activity, int id, String wanted) throws InterruptedException {
        String seen = null;
        for (int i = 0; i < 200 && !wanted.equals(seen); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            TextView view = activity.findViewById(id);
            seen = view == null ? null : String.valueOf(view.getText());
        }
        return seen;
    }

    /** The "my" tab, as MainTabActivity builds its intent, shows the nickname stored on the server. */
    @Test
    public void meTabShowsOwnProfileFromServer() throws Exception {
        String userId = signedInUser();
        call("user", "/setuserinfo.php", "nickname", "Mina");
        Intent my = new Intent(RuntimeEnvironment.getApplication(), XMUserInfoDetailActivity.class);
        my.putExtra("key_user_id", userId);
        my.putExtra("KEY_COME_FROM", "home_tab");
        XMUserInfoDetailActivity me = Robolectric.buildActivity(XMUserInfoDetailActivity.class, my).setup().get();
        assertEquals("Mina", shown(me, R.id.tv_name, "Mina"));
    }
}
