package com.zj.zjdsp.internal.provider;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.zj.zjdsp.ad.assist.ZjDspAdError;
import com.zj.zjdsp.internal.common.ApiUrls;
import com.zj.zjdsp.internal.common.NamedThreadFactory;
import com.zj.zjdsp.internal.error.ErrorCode;
import com.zj.zjdsp.internal.model.AdData;
import com.zj.zjdsp.internal.report.EventReporter;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Requests a slot's ads from the DSP server (ApiUrls.advertsUrl, on a background thread) and hands
 * the answer to the loader on the main thread: {@link #dispatchResults} with {@link #adList}, or
 * {@link #notifyError}.
 */
public abstract class BaseAdLoader {
    private static final ExecutorService IO = Executors.newCachedThreadPool(new NamedThreadFactory("zjdsp"));
    protected static final Handler MAIN = new Handler(Looper.getMainLooper());
    public WeakReference<Activity> activityRef;
    public final String slotId;
    public final String adType;
    public String appId = "";
    public boolean downloadConfirm;
    public int lossReason;
    public List<AdData> adList;
    private int requestSeq;

    public BaseAdLoader(Activity activity, String slotId, String adType) {
        this.activityRef = new WeakReference<>(activity);
        this.slotId = slotId;
        this.adType = adType;
    }

    public abstract void notifyError(ZjDspAdError error);

    public abstract void dispatchResults();

    /** The answer arrived (before it is dispatched). */
    protected void onResults(List<AdData> ads) {
    }

    public Activity getActivity() {
        return activityRef != null ? activityRef.get() : null;
    }

    public void request(Map<String, Object> params) {
        request(params, 0);
    }

    /** Sends the request; with a timeout (ms), an answer coming later is dropped and TIMEOUT reported. */
    protected void request(final Map<String, Object> params, int timeoutMs) {
        final int seq = ++requestSeq;
        adList = null;
        if (timeoutMs > 0) {
            MAIN.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (seq == requestSeq) {
                        requestSeq++;
                        notifyError(ErrorCode.TIMEOUT);
                    }
                }
            }, timeoutMs);
        }
        IO.execute(new Runnable() {
            @Override
            public void run() {
                List<AdData> ads = null;
                try {
                    JSONObject body = new JSONObject();
                    body.put("slot_id", slotId);
                    body.put("ad_type", adType);
                    body.put("app_id", appId);
                    body.put("api_version", ApiUrls.apiVersion);
                    for (Map.Entry<String, Object> e : params.entrySet()) body.put(e.getKey(), e.getValue());
                    JSONArray data = EventReporter.post(ApiUrls.advertsUrl(), body).optJSONArray("data");
                    ads = new ArrayList<>();
                    for (int i = 0; data != null && i < data.length(); i++) {
                        ads.add(AdData.fromJson(slotId, data.getJSONObject(i)));
                    }
                } catch (Exception e) {
                    ads = null;
                }
                final List<AdData> result = ads;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (seq != requestSeq) return;
                        requestSeq++;
                        if (result == null) {
                            notifyError(ErrorCode.NETWORK);
                        } else {
                            adList = result;
                            onResults(result);
                            dispatchResults();
                        }
                    }
                });
            }
        });
    }
}
