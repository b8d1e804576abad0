package com.obdario.view.activity;

import static com.obdario.common.asynctask.SignAsyncTaskTest.signedInUser;
import static com.obdario.common.asynctask.SignAsyncTaskTest.signedOut;
import static com.obdario.common.asynctask.SignAsyncTaskTest.untilTimed;
import static com.obdario.view.activity.MeJobsTest.find;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.lib.WheelView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.obdario.R;
import com.obdario.me.model.bean.UserExtConfBean;
import com.obdario.me.view.activity.HouseVerifyActivity;
import com.obdario.server.Server;
import com.obdario.start.Phone;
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

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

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
                list.setSelection(i); // the list scrolled to it, as a finger does
                MeJobsTest.tapItem(list, text);
                return;
            }
        }
        throw new AssertionError(text + " not offered");
    }

    /** The profile editor's area row (my tab, own page, 编辑) offers city.json's provinces and cities; the pick is stored on the server. */
    @Test
    public void ownAreaIsStoredOnServer() throws Exception {
        UserBaseInfoActivity edit = MeJobsTest.editor();
        String userId = com.rensavio.obdario.commonlibrary.constant.UserManager.getInstance().getUserId();
        RecyclerView list = edit.findViewById(com.rensavio.im.R.id.recyclerView);
        MeJobsTest.tapIn(list, "所在地");
        choose("浙江");
        choose("杭州");
        untilTimed(() -> "杭州".equals(call("user", "/getuserinfo.php", "userid", userId).get("city").getAsString()));
        assertEquals("浙江", call("user", "/getuserinfo.php", "userid", userId).get("province").getAsString());
        untilTimed(() -> find(list, "浙江·杭州", TextView.class) != null);
    }

    /** The sign-up profile step's hometown row (its cascade picker reads city.json) stores the picked province and city. */
    @Test
    public void hometownIsStoredOnServer() throws Exception {
        String userId = signedInUser();
        ImproveInformationActivity step = Robolectric.buildActivity(ImproveInformationActivity.class, hometownStep()).setup().get();
        pickHometown(step);
        Phone.tap(step.findViewById(R.id.bnt_next));
        untilTimed(() -> Server.ensureStarted().store().get("users", userId).has("hometown_c"));
        assertEquals("湖北", Server.ensureStarted().store().get("users", userId).get("hometown_p").getAsString());
        assertEquals("宜昌", Server.ensureStarted().store().get("users", userId).get("hometown_c").getAsString());
    }

    /** A hometown picked on the sign-up profile step and left there offline is sent as its province and city when the step is finished later. */
    @Test
    public void hometownLeftOfflineIsStoredLater() throws Exception {
        String userId = signedInUser();
        ImproveInformationActivity step = Robolectric.buildActivity(ImproveInformationActivity.class, hometownStep()).setup().get();
        pickHometown(step);
        android.net.ConnectivityManager network = (android.net.ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        step.onBackPressed(); // left while offline
        shadowOf(network).setActiveNetworkInfo(online);
        ImproveInformationActivity later = Robolectric.buildActivity(ImproveInformationActivity.class, hometownStep()).setup().get();
        Phone.tap(later.findViewById(R.id.bnt_next));
        untilTimed(() -> Server.ensureStarted().store().get("users", userId).has("hometown_c"));
        assertEquals("湖北", Server.ensureStarted().store().get("users", userId).get("hometown_p").getAsString());
        assertEquals("宜昌", Server.ensureStarted().store().get("users", userId).get("hometown_c").getAsString());
    }

    /** Picks 湖北 宜昌 in the step's hometown row. */
    private static void pickHometown(ImproveInformationActivity step) throws Exception {
        RecyclerView rows = step.findViewById(com.xinmei.android.R.id.recycler_view);
        untilTimed(() -> rows.getChildCount() > 0);
        untilTimed(() -> { // the city list is read off the main thread: the row opens its picker once it is there
            Phone.tap(rows.getChildAt(0));
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        });
        ViewGroup picker = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        List<WheelView> wheels = new ArrayList<>();
        collect(picker, wheels);
        turn(wheels.get(0), "湖北");
        turn(wheels.get(1), "宜昌");
        Phone.tap(picker, "确定");
    }

    /** The sign-up profile step as its link would open it, with a step list holding an empty hometown row (the server's list, which LinkOpener hands in, has none). */
    private static Intent hometownStep() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ImproveInformationActivity.class);
        open.putExtra("bean", new Gson().fromJson("{\"data\":{\"proportion\":\"50\",\"item_list\":[{\"key\":\"hometown\",\"is_must\":\"1\","
                + "\"default_desc\":\"请选择家乡\"}]}}", UserExtConfBean.class));
        open.putExtra("type", "1");
        return open;
    }

    private static void collect(View view, List<WheelView> found) {
        if (view instanceof WheelView) {
            found.add((WheelView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    /** Turns the wheel to the entry showing text and lets it go (its listener links the next wheel). */
    public static void turn(WheelView wheel, String text) {
        for (int i = 0; i < wheel.getAdapter().getItemsCount(); i++) {
            if (text.equals(wheel.getContentText(wheel.getAdapter().getItem(i)))) {
                Phone.assertShown(wheel);
                wheel.setCurrentItem(i);
                wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
                wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
                return;
            }
        }
        throw new AssertionError(text + " not on the wheel");
    }
}
