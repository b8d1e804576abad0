package com.zj.zjsdkplug;

import static com.obdario.common.asynctask.SignAsyncTaskTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obdario.server.Server;
import com.zj.zjsdk.ZjSdk;
import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjRewardVideoAd;
import com.zj.zjsdk.ad.ZjRewardVideoAdListener;
import com.zj.zjsdk.ad.ZjSplashAd;
import com.zj.zjsdk.ad.ZjSplashAdListener;
import com.zj.zjsdkplug.internal.activity.WebGameActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Issue 16, the ad plug-in's jobs: the ZJ SDK (host) hands each ad to the plug-in, which loads and shows it. */
@RunWith(RobolectricTestRunner.class)
public class AdPluginJobsTest {

    private final List<String> events = new ArrayList<>();

    /** The events the DSP server kept for a slot. */
    private static List<String> dspEvents(String slot) {
        List<String> found = new ArrayList<>();
        JsonObject table = Server.ensureStarted().store().table("dsp_events");
        for (String id : table.keySet()) {
            JsonObject e = table.getAsJsonObject(id);
            if (slot.equals(e.get("slot_id").getAsString())) found.add(e.get("event").getAsString());
        }
        return found;
    }

    @Test
    public void splashAdFromTheDspServerShownThroughThePlugin() throws Exception {
        Server.ensureStarted();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        new ZjSplashAd(activity, new ZjSplashAdListener() {
            public void onZjAdLoaded() { events.add("loaded"); }
            public void onZjAdShow() { events.add("show"); }
            public void onZjAdClicked() { events.add("click"); }
            public void onZjAdTickOver() { events.add("tickOver"); }
            public void onZjAdDismissed() { events.add("dismissed"); }
            public void onZjAdError(ZjAdError error) { events.add("error " + error); }
        }, "splash-slot", 3000).fetchAndShowIn(container);

        until(() -> events.contains("show"));
        assertEquals(List.of("loaded", "show"), events);
        assertEquals("Ad Splash splash-slot", ((TextView) container.getChildAt(0)).getText().toString());
        until(() -> dspEvents("splash-slot").contains("onVisible"));

        container.getChildAt(0).performClick();
        until(() -> dspEvents("splash-slot").contains("EVENT_CLICK"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(List.of("loaded", "show", "click", "tickOver", "dismissed"), events);
        assertEquals(0, container.getChildCount());
    }
}
