package com.zj.zjsdkplug;

import static com.obdario.common.asynctask.SignAsyncTaskTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obdario.server.Server;
import com.zj.zjsdk.ZjSdk;
import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjFeedAdLoader;
import com.zj.zjsdk.ad.ZjNativeAd;
import com.zj.zjsdk.ad.natives.ZjNativeAdContainer;
import com.zj.zjsdk.ad.natives.ZjNativeAdData;
import com.zj.zjsdk.ad.natives.ZjNativeAdEventListener;
import com.zj.zjsdk.ad.natives.ZjNativeAdLoader;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The ad plug-in's native / feed jobs: the ZJ SDK (host) hands the request to the plug-in's loaders. */
@RunWith(RobolectricTestRunner.class)
public class AdPluginNativeJobsTest {

    private final List<String> events = new ArrayList<>();

    /** The ad server's config of slot: served by source's network (none for the DSP itself). */
    private static void servedBy(String slot, String source) {
        JsonObject config = new JsonObject();
        config.addProperty("channel", source);
        if (!"zjdsp".equals(source)) Server.ensureStarted().store().put("dsp_slots", slot, config);
    }

    /** The ads a slot's network loader hands back through the host's native API. */
    @SuppressWarnings("unchecked")
    private static List<ZjNativeAdData> nativeAds(Activity activity, String slot, String source) throws Exception {
        AtomicReference<Object> ads = new AtomicReference<>();
        ZjNativeAdLoader loader = new ZjNativeAdLoader(activity, slot, new ZjNativeAdLoader.Listener() {
            public void onZjNativeAdLoaded(List<ZjNativeAdData> list) { ads.set(list); }
            public void onZjAdError(ZjAdError error) { ads.set(source + ": " + error); }
        });
        servedBy(slot, source);
        loader.loadAd(1);
        until(() -> ads.get() != null);
        assertTrue(String.valueOf(ads.get()), ads.get() instanceof List);
        return (List<ZjNativeAdData>) ads.get();
    }

    @SuppressWarnings("unchecked")
    private static List<ZjNativeAd> feedAds(Activity activity, String slot, String source, ViewGroup container) throws Exception {
        AtomicReference<Object> ads = new AtomicReference<>();
        ZjFeedAdLoader loader = new ZjFeedAdLoader(activity, slot, container, new ZjFeedAdLoader.Listener() {
            public void onZjFeedAdLoaded(List<ZjNativeAd> list) { ads.set(list); }
            public void onZjAdError(ZjAdError error) { ads.set(source + ": " + error); }
        });
        servedBy(slot, source);
        loader.loadAd(0);
        until(() -> ads.get() != null);
        assertTrue(String.valueOf(ads.get()), ads.get() instanceof List);
        return (List<ZjNativeAd>) ads.get();
    }

    /** The DSP server's latest ad for a slot, and the events it kept for that ad. */
    private static JsonObject storedAd(String slot) {
        JsonObject table = Server.ensureStarted().store().table("dsp_ads");
        JsonObject last = null;
        for (String id : table.keySet()) {
            JsonObject ad = table.getAsJsonObject(id);
            if (slot.equals(ad.get("slot_id").getAsString())
                    && (last == null || Integer.parseInt(id.substring(3)) > Integer.parseInt(last.get("id").getAsString().substring(3)))) last = ad;
        }
        return last;
    }

    private static JsonObject dspEvent(String adId, String name) {
        JsonObject table = Server.ensureStarted().store().table("dsp_events");
        for (String id : table.keySet()) {
            JsonObject e = table.getAsJsonObject(id);
            if (adId.equals(e.get("ad_id").getAsString()) && name.equals(e.get("event").getAsString())) return e;
        }
        return null;
    }

    /** The app's own views for a self-rendered ad: a container 300 px high with a title the ad is clicked through. */
    private TextView bind(Activity activity, ZjNativeAdData ad) {
        return bind(activity, ad, false);
    }

    /** The same, the container itself among the click views when containerClicks. */
    private TextView bind(Activity activity, ZjNativeAdData ad, boolean containerClicks) {
        ZjNativeAdContainer container = new ZjNativeAdContainer(activity);
        TextView title = new TextView(activity);
        title.setText(ad.getTitle());
        container.addView(title, new FrameLayout.LayoutParams(-1, -2));
        activity.setContentView(container, new ViewGroup.LayoutParams(-1, 300));
        ad.setNativeAdEventListener(new ZjNativeAdEventListener() {
            public void onZjAdShown() { events.add("shown"); }
            public void onZjAdClicked() { events.add("clicked"); }
            public void onZjAdError(ZjAdError error) { events.add("error " + error); }
        });
        List<View> clickViews = new ArrayList<>();
        clickViews.add(title);
        if (containerClicks) clickViews.add(container);
        ad.bindAdToView(activity, container, null, clickViews);
        return title;
    }

    /** Renders a feed ad into its container, its listener writing into events. */
    private void render(ZjNativeAd feedAd, ViewGroup feedContainer) {
        feedAd.setExpressInteractionListener(new ZjNativeAd.FeedFullVideoAdInteractionListener() {
            public void onAdShow(View view, int type) { events.add("shown"); }
            public void onAdClicked(View view, int type) { events.add("clicked"); }
            public void onRenderSuccess(View view, float width, float height) { events.add("rendered"); }
            public void onRenderFail(View view, ZjAdError error) { events.add("error " + error); }
            public void onZjAdClose() { events.add("closed"); }
        });
        feedAd.render(feedContainer);
    }

    private static Activity activity() {
        Server.ensureStarted();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ZjSdk.init(activity, "zj-app", null);
        return activity;
    }

    @Test
    public void nativeAdsFromTheDspAndTheNetworksThroughThePlugin() throws Exception {
        Activity activity = activity();
        ZjNativeAdData ad = nativeAds(activity, "native-slot", "zjdsp").get(0);
        JsonObject stored = storedAd("native-slot");
        assertEquals(stored.get("title").getAsString(), ad.getTitle());
        assertEquals(stored.get("image").getAsString(), ad.getImgUrl());

        TextView title = bind(activity, ad);
        String adId = stored.get("id").getAsString();
        until(() -> dspEvent(adId, "onVisible") != null);
        com.obdario.start.Phone.tap(title);
        until(() -> dspEvent(adId, "EVENT_CLICK") != null);
        assertEquals(List.of("shown", "clicked"), events);

        // the other networks' loaders, over their SDK stand-ins (placeholder ads; numeric slot ids as some networks take)
        for (String source : List.of("gdt", "ks", "baidu", "octopus", "pangle", "ym", "youmi")) {
            assertFalse(source, nativeAds(activity, "7001", source).isEmpty());
        }

        // express feed ads: the DSP's, rendered into the app's container (shown: kept by the DSP server), and GroMore's
        FrameLayout feedContainer = new FrameLayout(activity);
        activity.setContentView(feedContainer);
        ZjNativeAd feedAd = feedAds(activity, "feed-slot", "zjdsp", feedContainer).get(0);
        feedAd.render(feedContainer);
        JsonObject storedFeed = storedAd("feed-slot");
        assertEquals(storedFeed.get("title").getAsString(), ((TextView) feedContainer.getChildAt(0)).getText().toString());
        until(() -> dspEvent(storedFeed.get("id").getAsString(), "onVisible") != null);
        assertFalse(feedAds(activity, "7002", "gromore", feedContainer).isEmpty());
    }

    @Test
    public void anOctopusAdBoundToAContainerOfTwoViewsIsShownAndClicked() throws Exception {
        Activity activity = activity();
        ZjNativeAdData ad = nativeAds(activity, "7003", "octopus").get(0);
        // the app's views: a title and a description, both moved into the network's own ad view
        ZjNativeAdContainer container = new ZjNativeAdContainer(activity);
        TextView title = new TextView(activity);
        title.setText(ad.getTitle());
        TextView desc = new TextView(activity);
        container.addView(title, new FrameLayout.LayoutParams(-1, -2));
        container.addView(desc, new FrameLayout.LayoutParams(-1, -2));
        activity.setContentView(container, new ViewGroup.LayoutParams(-1, 300));
        ad.setNativeAdEventListener(new ZjNativeAdEventListener() {
            public void onZjAdShown() { events.add("shown"); }
            public void onZjAdClicked() { events.add("clicked"); }
            public void onZjAdError(ZjAdError error) { events.add("error " + error); }
        });
        ad.bindAdToView(activity, container, null, List.of(title));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(title.getParent(), desc.getParent());
        com.obdario.start.Phone.tap(title);
        assertEquals(List.of("shown", "clicked"), events);
    }

    @Test
    public void clickOnANativeAdReportsItsCoordinatesAndTheFeedAdsPriceIsProbed() throws Exception {
        Activity activity = activity();
        ZjNativeAdData ad = nativeAds(activity, "native-touch-slot", "zjdsp").get(0);
        TextView title = bind(activity, ad);
        View container = (View) title.getParent();
        until(() -> container.getHeight() == 300);
        // a tap on the ad's own view (below its title), then the click on the title
        container.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 40f, 250f, 0));
        container.dispatchTouchEvent(MotionEvent.obtain(0, 80, MotionEvent.ACTION_UP, 42f, 251f, 0));
        com.obdario.start.Phone.tap(title);
        String adId = storedAd("native-touch-slot").get("id").getAsString();
        until(() -> dspEvent(adId, "EVENT_CLICK") != null);
        JsonObject click = dspEvent(adId, "EVENT_CLICK");
        assertEquals(40, click.get("ad_click_point_down_x").getAsInt());
        assertEquals(250, click.get("ad_click_point_down_y").getAsInt());
        assertEquals(42, click.get("ad_click_point_up_x").getAsInt());
        assertEquals(251, click.get("ad_click_point_up_y").getAsInt());
        // on screen: where the ad's container is
        int[] onScreen = new int[2];
        container.getLocationOnScreen(onScreen);
        assertEquals(onScreen[1], click.get("scr_click_point_down_y").getAsInt());
        assertEquals(container.getWidth(), click.get("ad_width").getAsInt());
        assertEquals(300, click.get("ad_height").getAsInt());
        assertTrue(click.get("click_ts").getAsLong() > 0);

        // a feed ad's price is read through the value probe: without the check values the plug-in is given
        // (none here) the probe refuses (negative) and the price reads 0
        FrameLayout feedContainer = new FrameLayout(activity);
        assertEquals(0, feedAds(activity, "feed-slot", "zjdsp", feedContainer).get(0).getECPM());
        assertEquals(0, feedAds(activity, "7002", "gromore", feedContainer).get(0).getECPM());
    }

    @Test
    public void aFingersTapOnANativeAdsClickViewsIsTrackedAndClicks() throws Exception {
        Activity activity = activity();
        ZjNativeAdData ad = nativeAds(activity, "native-finger-slot", "zjdsp").get(0);
        TextView title = bind(activity, ad, true);
        until(() -> events.contains("shown"));
        // a finger on the title: its point in the ad is tracked and the click reported with it
        com.obdario.start.Phone.hold(title, Duration.ZERO);
        String adId = storedAd("native-finger-slot").get("id").getAsString();
        until(() -> dspEvent(adId, "EVENT_CLICK") != null);
        JsonObject click = dspEvent(adId, "EVENT_CLICK");
        assertEquals(title.getWidth() / 2, click.get("ad_click_point_down_x").getAsInt());
        assertEquals(title.getHeight() / 2, click.get("ad_click_point_down_y").getAsInt());
        // a finger on the container itself (a click view, below the title): a click too
        com.obdario.start.Phone.hold((View) title.getParent(), Duration.ZERO);
        assertEquals(List.of("shown", "clicked", "clicked"), events);
    }

    @Test
    public void aFeedAdScrolledOutAndBackInIsShownOnce() throws Exception {
        Activity activity = activity();
        FrameLayout feedContainer = new FrameLayout(activity);
        activity.setContentView(feedContainer);
        ZjNativeAd feedAd = feedAds(activity, "feed-once-slot", "zjdsp", feedContainer).get(0);
        render(feedAd, feedContainer);
        shadowOf(Looper.getMainLooper()).idle();
        // the ad's row leaves the screen and comes back, as in a recycling list: still one show
        ViewGroup list = (ViewGroup) feedContainer.getParent();
        list.removeView(feedContainer);
        shadowOf(Looper.getMainLooper()).idle();
        list.addView(feedContainer);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, java.util.Collections.frequency(events, "shown"));
        assertFalse(events.toString(), events.stream().anyMatch(e -> e.startsWith("error")));
    }

    @Test
    public void aTapOnAFeedAdIsReportedAsAClick() throws Exception {
        Activity activity = activity();
        FrameLayout feedContainer = new FrameLayout(activity);
        activity.setContentView(feedContainer);
        ZjNativeAd feedAd = feedAds(activity, "feed-click-slot", "zjdsp", feedContainer).get(0);
        render(feedAd, feedContainer);
        shadowOf(Looper.getMainLooper()).idle();
        com.obdario.start.Phone.tap(feedContainer.getChildAt(0));
        until(() -> events.contains("clicked"));
        // the plug-in's ad events (its log): the tap is a click (5), not a close (6)
        List<String> logged = new ArrayList<>();
        for (org.robolectric.shadows.ShadowLog.LogItem item : org.robolectric.shadows.ShadowLog.getLogsForTag("event")) logged.add(item.msg);
        assertTrue(logged.toString(), logged.stream().anyMatch(m -> m.startsWith("5 ")));
        assertFalse(logged.toString(), logged.stream().anyMatch(m -> m.startsWith("6 ")));
    }
}
