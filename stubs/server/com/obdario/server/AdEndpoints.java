package com.obdario.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * A plain stand-in of the ad plug-in's DSP server (host api.adnetwork.example, ApiUrls of
 * com.zj.zjdsp): an ad request is answered with one placeholder ad made for the request's slot
 * (kept in table dsp_ads), and the events the plug-in reports (show, click, close, ...) are kept in
 * table dsp_events. No real ads, bidding or billing.
 */
final class AdEndpoints implements Server.Endpoints {

    private Store store;

    @Override
    public void register(Server server) {
        store = server.store();
        server.route("", "/api/v2/android/adverts", this::adverts);
        server.route("", "/api/v2/android/events", this::event);
        server.route("", "/api/v2/android/slot_config", this::slotConfig);
    }

    private static JsonObject json(Request r) {
        return r.body.trim().startsWith("{") ? JsonParser.parseString(r.body).getAsJsonObject() : new JsonObject();
    }

    /** One placeholder ad for slot_id (of kind ad_type), stored so its events can be checked. */
    private Object adverts(Request r) {
        JsonObject q = json(r);
        String slot = Lists.str(q, "slot_id");
        JsonObject reply = new JsonObject();
        if (slot.isEmpty()) {
            reply.addProperty("code", 400);
            reply.addProperty("msg", "slot_id missing");
            return reply;
        }
        String id = "dsp" + store.next("dsp_ad");
        JsonObject ad = new JsonObject();
        ad.addProperty("id", id);
        ad.addProperty("slot_id", slot);
        ad.addProperty("ad_type", Lists.str(q, "ad_type"));
        ad.addProperty("title", "Ad " + Lists.str(q, "ad_type") + " " + slot);
        ad.addProperty("ecpm", 0);
        JsonObject action = new JsonObject();
        action.addProperty("type", 1);
        action.addProperty("url", "");
        ad.add("action", action);
        ad.addProperty("time", Lists.now());
        ad.addProperty("user_id", Lists.str(q, "user_id")); // a rewarded video's user, for the reward callback
        nativeParts(ad, id);
        store.put("dsp_ads", id, ad);
        JsonArray data = new JsonArray();
        data.add(ad);
        reply.addProperty("code", 0);
        reply.add("data", data);
        return reply;
    }

    /** Keeps an event of an ad this server gave out; a click is answered with the ad's URL. */
    private Object event(Request r) {
        JsonObject q = json(r);
        JsonObject ad = store.get("dsp_ads", Lists.str(q, "ad_id"));
        JsonObject reply = new JsonObject();
        if (ad == null) {
            reply.addProperty("code", 404);
            reply.addProperty("msg", "unknown ad");
            return reply;
        }
        JsonObject event = new JsonObject();
        event.addProperty("ad_id", Lists.str(q, "ad_id"));
        event.addProperty("slot_id", Lists.str(ad, "slot_id"));
        event.addProperty("event", Lists.str(q, "event"));
        event.addProperty("time", Lists.now());
        keepReportValues(q, event);
        store.put("dsp_events", String.valueOf(store.next("dsp_event")), event);
        if ("onReward".equals(Lists.str(q, "event"))) {
            DailyEndpoints.videoWatched(store, ad); // the publisher's reward callback
        }
        JsonObject data = new JsonObject();
        data.addProperty("url", ad.getAsJsonObject("action").get("url").getAsString());
        reply.addProperty("code", 0);
        reply.add("data", data);
        return reply;
    }

    /** A self-rendered (native / feed) ad's own parts: its text and images, served under this host. */
    private static void nativeParts(JsonObject ad, String id) {
        ad.addProperty("desc", "Placeholder ad " + id);
        ad.addProperty("image", "https://api.adnetwork.example/creative/" + id + ".png");
        ad.addProperty("logo", "https://api.adnetwork.example/creative/logo.png");
    }

    /** The values a report carries besides the event and ad (a click's coordinates, a message), kept with it. */
    private static void keepReportValues(JsonObject q, JsonObject event) {
        for (String key : q.keySet()) {
            if (!event.has(key) && !q.get(key).isJsonNull()) event.add(key, q.get(key));
        }
    }

    /**
     * The publisher's config of a slot (table dsp_slots, by slot_id): the ad network that serves it
     * ("channel") and the network's slot id ("code_id"). A slot without one is served by this DSP.
     */
    private Object slotConfig(Request r) {
        JsonObject source = store.get("dsp_slots", Lists.str(json(r), "slot_id"));
        JsonObject reply = new JsonObject();
        if (source == null) {
            reply.addProperty("code", 404);
            reply.addProperty("msg", "slot not configured");
            return reply;
        }
        reply.addProperty("code", 0);
        reply.add("data", source);
        return reply;
    }
}
