package com.zj.zjsdkplug.internal.slot;

import android.os.Handler;
import android.os.Looper;

import com.zj.zjdsp.internal.common.ApiUrls;
import com.zj.zjdsp.internal.report.EventReporter;

import org.json.JSONObject;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Which ad network serves a slot: the ad server's config of the slot (its "channel" and the
 * network's "code_id"), asked for off the main thread and answered on it. A slot the server has no
 * config for (or an unreachable server) answers channel "" and the slot's own id as code id, and
 * the caller uses its default network.
 */
public final class SlotSources {
    private static final ExecutorService IO = Executors.newSingleThreadExecutor();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public interface Answer {
        void onSource(String channel, SlotConfig slot);
    }

    private SlotSources() {
    }

    public static void fetch(final String posId, final String adType, final Answer answer) {
        IO.execute(new Runnable() {
            @Override
            public void run() {
                JSONObject source = null;
                try {
                    JSONObject body = new JSONObject();
                    body.put("slot_id", posId);
                    body.put("ad_type", adType);
                    source = EventReporter.post(ApiUrls.baseUrl() + "/api/v2/android/slot_config", body).optJSONObject("data");
                } catch (Exception ignored) {
                }
                final String channel = source != null ? source.optString("channel") : "";
                final SlotConfig slot = source != null && !source.optString("code_id").isEmpty()
                        ? new SlotConfig(source.optString("code_id"), source) : new SlotConfig(posId, new JSONObject());
                slot.slotId = posId;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        answer.onSource(channel, slot);
                    }
                });
            }
        });
    }
}
