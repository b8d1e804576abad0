package com.obdario.dynamic.view;

import static com.obdario.common.asynctask.SignAsyncTaskTest.signedInUser;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.obdario.R;
import com.obdario.common.entity.AfterBean;
import com.obdario.control.init.AppPrefs;
import com.obdario.control.init.ApplicationBase;
import com.obdario.model.net.NetApi;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Issue 12: the dynamics jobs, driven through their screens against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class DynamicJobsTest {

    /** Runs the main looper while the server answers on background threads. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
    }

    static List<String> texts(View view, List<String> out) {
        if (view instanceof TextView && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    /** The blog tab (MainTabActivity's blogIntent) shows the posts of the server's feed. */
    @Test
    public void blogTabShowsPostsFromServer() throws Exception {
        signedInUser();
        String text = "feed post " + System.nanoTime();
        NetApi.call("blognew", "/publishblog.php", "content", text);
        // the server config the start would fetch (AfterBeanTask: getafterdata.php, not called or served yet)
        ApplicationBase.setAfterBean(new AfterBean());
        // the blog tabs the login config stores (UserLoginBiz.loadLoginConfig: blog_tabs)
        AppPrefs.commitUserString("dynamiclist_type", "[{\"name\":\"new\",\"title\":\"最新\"}]");
        DynamicListActivity list = Robolectric.buildActivity(DynamicListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DynamicListActivity.class)).setup().visible().get();
        settle();
        List<String> shown = texts(list.getWindow().getDecorView(), new ArrayList<>());
        assertTrue(String.valueOf(shown), shown.contains(text));
    }
}
