package com.rensavio.ad;

import static com.obdario.common.asynctask.SignAsyncTaskTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** rensavio.ad: init ZJ and request/show a reward ad. */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    private final List<String> events = new ArrayList<>();

    private final RewardAdListener listener = new RewardAdListener() {
        public void onCached(boolean verify) { events.add("cached"); }
        public void onClose() { events.add("close"); }
        public void onError(int code, String msg) { events.add("error " + code); }
        public void onLoaded() { events.add("loaded"); }
        public void onRewardedAdShow() { events.add("show"); }
        public void onSkippedVideo() { events.add("skipped"); }
        public void onVideoError() { events.add("videoError"); }
    };

    @Test
    public void zjRewardAdLoadsShowsAndCloses() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        boolean[] initialised = {false};
        AdManager.init(activity, AdManager.AD_TYPE_ZJ, new AdResultCallback() {
            public void onSuccess() { initialised[0] = true; }
            public void onFail() { }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(initialised[0]);

        // preloaded first, as advert.AdManager does; the listener's request then shows the cached ad
        AdManager.getInstance().loadAd("1001", "reward-code", activity, AdManager.AD_TYPE_ZJ);
        // the plug-in asks the ad server which network serves the slot first
        until(() -> AdManager.getInstance().getCurrentAd().isCached);
        AdManager.getInstance().getCurrentAd().loadRewardAd("1001", "reward-code", listener);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("show"), events);

        com.obdario.start.Phone.tap(activity.getWindow().getDecorView().findViewWithTag("ad_close"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("show", "close"), events);

        // the next request loads a new ad (the spent one is not shown again), and the one after shows it
        BaseAd ad = AdManager.getInstance().getCurrentAd();
        ad.loadRewardAd("1001", "reward-code", listener);
        until(() -> events.size() >= 3);
        assertEquals(List.of("show", "close", "cached"), events);
        ad.loadRewardAd("1001", "reward-code", listener);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("show", "close", "cached", "show"), events);
    }

    @Test
    public void requestBeforeTheAdIsCachedReportsAnError() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdManager.init(activity, AdManager.AD_TYPE_ZJ);
        AdManager.getInstance().loadAd("1001", "reward-code", activity, AdManager.AD_TYPE_ZJ);
        AdManager.getInstance().getCurrentAd().loadRewardAd("1001", "reward-code", listener);
        until(() -> events.size() >= 2);
        assertTrue(events.get(0).startsWith("error"));
        assertEquals("cached", events.get(1));
    }

    @Test
    public void showWithoutALoadedAdDoesNothing() {
        AdManager.getInstance().release();
        AdManager.getInstance().showAd();
        assertEquals("获取失败", AdManager.getInstance().getSdkVersion());
    }
}
