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

/** The ad plug-in's jobs: the ZJ SDK (host) hands each ad to the plug-in, which loads and shows it. */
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

        com.obdario.start.Phone.tap(container.getChildAt(0));
        until(() -> dspEvents("splash-slot").contains("EVENT_CLICK"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(List.of("loaded", "show", "click", "tickOver", "dismissed"), events);
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void rewardVideoThroughThePluginRewardsTheAppsListener() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ZjSdk.init(activity, "zj-app", null);
        // as the app's com.rensavio.ad.ZjRewardAd asks for it
        ZjRewardVideoAd ad = new ZjRewardVideoAd(activity, "reward-slot", new ZjRewardVideoAdListener() {
            public void onZjAdLoaded(String id) { events.add("loaded " + id); }
            public void onZjAdVideoCached() { events.add("cached"); }
            public void onZjAdShow() { events.add("show"); }
            public void onZjAdShowError(ZjAdError error) { events.add("showError " + error); }
            public void onZjAdClick() { events.add("click"); }
            public void onZjAdVideoComplete() { events.add("complete"); }
            public void onZjAdClose() { events.add("close"); }
            public void onZjAdError(ZjAdError error) { events.add("error " + error); }
            public void onZjAdReward(String id) { events.add("reward " + id); }
            public void onZjAdTradeId(String tradeId, String userId, boolean verified) { events.add("trade " + userId + " " + verified); }
        });
        ad.setUserId("u1");
        ad.loadAd();
        until(() -> events.contains("cached"));
        ad.showAD();
        until(() -> events.contains("show"));
        View root = activity.findViewById(android.R.id.content);
        com.obdario.start.Phone.tap(root.findViewWithTag("ad_close"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("loaded reward-slot", "cached", "show", "complete", "reward reward-slot", "trade u1 true", "close"), events);

        // shown once: a second show without a new load is refused
        ad.showAD();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.get(events.size() - 1).startsWith("showError"));
    }

    /** The plug-in's web page: no screen of the app opens it, so it is opened with the extras its onCreate reads. */
    private static WebGameActivity webPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ZjSdk.init(activity, "zj-app", null);
        return Robolectric.buildActivity(WebGameActivity.class, new Intent(activity, WebGameActivity.class)
                .putExtra("a", "https://m.obdario.test/game.html").putExtra("c", "device-1")).setup().get();
    }

    @Test
    public void rewardedAdAskedForByAWebPageThroughAdLauncher() throws Exception {
        WebGameActivity page = webPage();
        // the page's script: ZjJSAdSdk.loadAd(type 1 = rewarded, slot, extra, s2c user id)
        page.systemAdBridge.loadAd("1", "h5-reward-slot", "level-3", "u1");
        until(() -> String.valueOf(shadowOf(page.systemWebView).getLastEvaluatedJavascript()).contains("onZjAdShow"));
        View close = page.findViewById(android.R.id.content).findViewWithTag("ad_close");
        com.obdario.start.Phone.assertShown(close); // shown with a size; clicked without idling, so each callback the page hears is seen
        close.performClick();
        List<String> calls = new ArrayList<>();
        calls.add(shadowOf(page.systemWebView).getLastEvaluatedJavascript());
        while (!shadowOf(Looper.getMainLooper()).isIdle()) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            String js = shadowOf(page.systemWebView).getLastEvaluatedJavascript();
            if (!calls.get(calls.size() - 1).equals(js)) calls.add(js);
        }
        // the page hears: shown, rewarded (with its slot), closed
        assertEquals(3, calls.size());
        assertTrue(calls.get(1), calls.get(1).contains("ZjJSAdSdkCallback(\"onZjAdReward\",\"h5-reward-slot\")"));
        assertTrue(calls.get(2), calls.get(2).contains("\"onZjAdClose\""));
    }

    @Test
    public void interstitialAskedForByAWebPageThroughAdLauncher() throws Exception {
        WebGameActivity page = webPage();
        // type 2 = interstitial
        page.systemAdBridge.loadAd("2", "h5-interstitial-slot", "", "");
        until(() -> String.valueOf(shadowOf(page.systemWebView).getLastEvaluatedJavascript()).contains("onZjAdShow"));
        com.obdario.start.Phone.tap(page.findViewById(android.R.id.content).findViewWithTag("ad_close"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(page.systemWebView).getLastEvaluatedJavascript().contains("\"onZjAdClosed\""));
    }
}
