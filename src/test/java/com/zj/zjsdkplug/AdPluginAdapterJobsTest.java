package com.zj.zjsdkplug;

import static com.obdario.common.asynctask.SignAsyncTaskTest.next;
import static com.obdario.common.asynctask.SignAsyncTaskTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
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
import com.zj.zjsdkplug.internal.activity.RewardActivity;
import com.zj.zjsdkplug.internal.activity.WebGameActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The ad plug-in's network adapters: the ad server's config of a slot names the network
 * (channel) that serves it, and the plug-in loads the ad through that network's adapter.
 */
@RunWith(RobolectricTestRunner.class)
public class AdPluginAdapterJobsTest {

    private final List<String> events = new ArrayList<>();

    /** The publisher's config of slot on the ad server: served by channel. */
    private static void slotServedBy(String slot, String channel, String... params) {
        JsonObject source = new JsonObject();
        source.addProperty("channel", channel);
        source.addProperty("code_id", channel + "-" + slot);
        for (int i = 0; i + 1 < params.length; i += 2) source.addProperty(params[i], params[i + 1]);
        Server.ensureStarted().store().put("dsp_slots", slot, source);
    }

    private static Activity screen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ZjSdk.init(activity, "zj-app", null);
        return activity;
    }

    private List<String> splash(Activity activity, FrameLayout container, String slot) throws Exception {
        final List<String> seen = new ArrayList<>();
        new ZjSplashAd(activity, new ZjSplashAdListener() {
            public void onZjAdLoaded() { seen.add("loaded"); }
            public void onZjAdShow() { seen.add("show"); }
            public void onZjAdClicked() { seen.add("click"); }
            public void onZjAdTickOver() { seen.add("tickOver"); }
            public void onZjAdDismissed() { seen.add("dismissed"); }
            public void onZjAdError(ZjAdError error) { seen.add("error " + error); }
        }, slot, 3000).fetchAndShowIn(container);
        until(() -> seen.contains("show"));
        return seen;
    }

    @Test
    public void splashSlotsServedByCsjTtAndPangleAppOpen() throws Exception {
        slotServedBy("csj-splash-slot", "csj");
        slotServedBy("tt-splash-slot", "tt");
        slotServedBy("open-splash-slot", "pangle");
        Activity activity = screen();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);

        // CSJ: the network's splash view in the container, over after its countdown
        List<String> csj = splash(activity, container, "csj-splash-slot");
        assertEquals("AD", ((TextView) container.getChildAt(0)).getText().toString());
        com.obdario.start.Phone.tap(container.getChildAt(0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(List.of("loaded", "show", "click", "tickOver", "dismissed"), csj);

        // the older TT splash: its view replaces what the container held
        List<String> tt = splash(activity, container, "tt-splash-slot");
        assertEquals(1, container.getChildCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(List.of("loaded", "show", "tickOver", "dismissed"), tt);

        // Pangle app-open: over the whole screen until closed
        List<String> open = splash(activity, container, "open-splash-slot");
        com.obdario.start.Phone.tap(activity.findViewById(android.R.id.content).findViewWithTag("ad_close"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("loaded", "show", "tickOver", "dismissed"), open);
    }

    /** The app's rewarded request for slot (as its com.rensavio.ad.ZjRewardAd makes it), loaded; its events go to seen. */
    private static ZjRewardVideoAd loadedRewardAd(Activity activity, String slot, final List<String> seen) throws Exception {
        ZjRewardVideoAd ad = new ZjRewardVideoAd(activity, slot, new ZjRewardVideoAdListener() {
            public void onZjAdLoaded(String id) { seen.add("loaded"); }
            public void onZjAdVideoCached() { seen.add("cached"); }
            public void onZjAdShow() { seen.add("show"); }
            public void onZjAdShowError(ZjAdError error) { seen.add("showError " + error); }
            public void onZjAdClick() { seen.add("click"); }
            public void onZjAdVideoComplete() { seen.add("complete"); }
            public void onZjAdClose() { seen.add("close"); }
            public void onZjAdError(ZjAdError error) { seen.add("error " + error); }
            public void onZjAdReward(String id) { seen.add("reward " + id); }
            public void onZjAdTradeId(String tradeId, String userId, boolean verified) { seen.add("trade " + userId + " " + verified); }
        });
        ad.setUserId("u7");
        ad.loadAd();
        until(() -> seen.contains("cached") || seen.stream().anyMatch(e -> e.startsWith("error")));
        return ad;
    }

    /** A rewarded ad for slot shown over a screen and closed: the app's listener's events. */
    private List<String> rewarded(String slot) throws Exception {
        Activity activity = screen();
        List<String> seen = new ArrayList<>();
        loadedRewardAd(activity, slot, seen).showAD();
        until(() -> seen.contains("show"));
        com.obdario.start.Phone.tap(activity.findViewById(android.R.id.content).findViewWithTag("ad_close"));
        shadowOf(Looper.getMainLooper()).idle();
        return seen;
    }

    @Test
    public void rewardedSlotsServedByPangleAndTtFullScreen() throws Exception {
        slotServedBy("pangle-reward-slot", "pangle");
        slotServedBy("tt-reward-slot", "tt");
        List<String> rewarded = List.of("loaded", "cached", "show", "complete", "reward %s", "trade u7 true", "close");
        for (String slot : List.of("pangle-reward-slot", "tt-reward-slot")) {
            List<String> expected = new ArrayList<>(rewarded);
            expected.set(4, "reward " + slot);
            assertEquals(slot, expected, rewarded(slot));
        }
    }

    /** The plug-in's web page (no screen of the app opens it: opened with the extras its onCreate reads). */
    private static WebGameActivity webPage() {
        Activity activity = screen();
        return Robolectric.buildActivity(WebGameActivity.class, new Intent(activity, WebGameActivity.class)
                .putExtra("a", "https://m.obdario.test/game.html").putExtra("c", "device-1")).setup().get();
    }

    @Test
    public void interstitialSlotsServedByPangleAndCsjFullScreen() throws Exception {
        for (String channel : List.of("pangle", "pangle_full", "csj_full")) {
            String slot = channel + "-interstitial-slot";
            slotServedBy(slot, channel);
            WebGameActivity page = webPage();
            // the page's script: ZjJSAdSdk.loadAd(type 2 = interstitial, slot, extra, s2c user id)
            page.systemAdBridge.loadAd("2", slot, "", "");
            until(() -> String.valueOf(shadowOf(page.systemWebView).getLastEvaluatedJavascript()).contains("onZjAdShow"));
            com.obdario.start.Phone.tap(page.findViewById(android.R.id.content).findViewWithTag("ad_close"));
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(channel, shadowOf(page.systemWebView).getLastEvaluatedJavascript().contains("\"onZjAdClosed\""));
        }
    }

    /** The page's ZjJSAdSdkCallback calls (the last one so far first) while the main looper runs until idle. */
    private static List<String> pageHears(WebGameActivity page, List<String> heard) {
        while (true) {
            String js = shadowOf(page.systemWebView).getLastEvaluatedJavascript();
            if (js != null && (heard.isEmpty() || !heard.get(heard.size() - 1).equals(js))) heard.add(js);
            if (shadowOf(Looper.getMainLooper()).isIdle()) return heard;
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    @Test
    public void redPacketAskedForByAWebPageThroughAdLauncher() throws Exception {
        WebGameActivity page = webPage();
        // type 9 = red packet: a rewarded video whose reward opens the packet (step 1)
        page.systemAdBridge.loadAd("9", "h5-red-packet-slot", "level-2", "u7");
        until(() -> String.valueOf(shadowOf(page.systemWebView).getLastEvaluatedJavascript()).contains("onZjAdShow"));
        View close = page.findViewById(android.R.id.content).findViewWithTag("ad_close");
        com.obdario.start.Phone.assertShown(close); // shown with a size; clicked without idling, so each callback the page hears is seen
        close.performClick();
        List<String> heard = pageHears(page, new ArrayList<>());
        // the page hears: (shown,) the packet's reward for step 1, closed
        assertEquals(3, heard.size());
        assertTrue(heard.get(1), heard.get(1).contains("\"onZjAdReward\",\"{\\\"reward\\\":0.0,\\\"step:\\\":1,\\\"isMultipleReward\\\":true}\""));
        assertTrue(heard.get(2), heard.get(2).contains("\"onZjAdClosed\""));
    }

    @Test
    public void miniProgramAdAskedForByAWebPageNeedsWeChat() throws Exception {
        WebGameActivity page = webPage();
        // type 12 = mini program: without the plug-in's WeChat app id (network 11) it can't open one
        page.systemAdBridge.loadAd("12", "h5-mini-slot", "", "");
        List<String> heard = pageHears(page, new ArrayList<>());
        assertEquals(1, heard.size());
        assertTrue(heard.get(0), heard.get(0).contains("ZjJSAdSdkCallback(\"onZjAdError\",\"\u6e20\u9053\u914d\u7f6e\u9519\u8bef\")"));

        // with one, WeChat itself is needed, and it is not installed here
        com.zj.zjsdkplug.internal.settings.AdSettingsHolder.ConfigCenter.getInstance().getSettings().getPlatform(11).appId = "wx-app";
        page.systemAdBridge.loadAd("12", "h5-mini-slot", "", "");
        pageHears(page, heard);
        assertTrue(heard.get(1), heard.get(1).contains("ZjJSAdSdkCallback(\"onZjAdError\",\"\u672a\u5b89\u88c5\u5fae\u4fe1\")"));
    }

    @Test
    public void dspVideoByUrlPlaysOnThePluginsRewardScreen() throws Exception {
        // the DSP slot's config names a video by URL: the plug-in plays it on its reward screen
        slotServedBy("url-reward-slot", "zjdsp", "lv_url", "https://cdn.adnetwork.example/v/1.mp4");
        Activity activity = screen();
        List<String> seen = new ArrayList<>();
        loadedRewardAd(activity, "url-reward-slot", seen).showAD();
        RewardActivity reward = next(activity, RewardActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(List.of("loaded", "cached", "show"), seen);

        // no way out before the reward: back is refused
        reward.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(reward.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(List.of("loaded", "cached", "show", "complete", "reward url-reward-slot", "trade u7 true"), seen);
        reward.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(reward.isFinishing());
        assertEquals("close", seen.get(seen.size() - 1));
    }

    @Test
    public void webGameScreenLoadsItsPageAndClosesWhenThePageExits() throws Exception {
        WebGameActivity page = webPage();
        // the page as asked, its own address as referer, and what it reads about its host
        assertEquals("https://m.obdario.test/game.html", shadowOf(page.systemWebView).getLastLoadedUrl());
        assertEquals("https://m.obdario.test/game.html", shadowOf(page.systemWebView).getLastAdditionalHttpHeaders().get("Referer"));
        com.zj.zjsdkplug.internal.webbridge.SystemJsBridge host = (com.zj.zjsdkplug.internal.webbridge.SystemJsBridge)
                shadowOf(page.systemWebView).getJavascriptInterface("ZjJSSdk");
        assertEquals("device-1", host.getDeviceId());
        assertEquals(ZjSdk.SDK_VERSION, host.getVersion());

        // the game's script ends it: ActivityHelper.gameExit()
        ((WebGameActivity.ExitBridge) shadowOf(page.systemWebView).getJavascriptInterface("ActivityHelper")).gameExit();
        assertTrue(page.isFinishing());
    }
}
