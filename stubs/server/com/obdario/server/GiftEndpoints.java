package com.obdario.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Gifts, rankings and discover (issue 10), beside LiveEndpoints' catalogue, sending and boards: the chat
 * gift panel's list, a user's gift wall (the gifts the user received, from the gift log, added up per gift, most valuable first) and
 * the discover page's menu (groups of entries, each opening its screen through its link).
 */
final class GiftEndpoints implements Server.Endpoints {

    private Store store;

    @Override
    public void register(Server server) {
        store = server.store();
        server.route("gift", "/getmygifts.php", this::myGifts);
        server.route("sys", "/getdiscovermenu.php", r -> discoverMenu());
        server.route("gift", "/requestgiftlist.php", this::panelGifts);
    }

    /** The gift panel's list (type 3: the noble gifts, else the others), cheapest first. */
    private Object panelGifts(Request r) {
        boolean noble = "3".equals(r.get("type"));
        List<JsonObject> gifts = Lists.rows(store, "giftcatalog", g -> noble == "1".equals(Lists.str(g, "noble")));
        gifts.sort(Comparator.comparingLong(g -> Lists.num(g, "price")));
        JsonArray data = new JsonArray();
        gifts.forEach(data::add);
        JsonObject reply = Lists.ok(data);
        reply.addProperty("window_type", "1");
        return reply;
    }

    /** arg1: the wall's user (the caller when empty). */
    private Object myGifts(Request r) {
        JsonObject me = Lists.caller(store, r);
        if (me == null) {
            return Lists.relogin();
        }
        String userid = r.get("arg1").isEmpty() ? Lists.str(me, "userid") : r.get("arg1");
        Map<String, long[]> perGift = new LinkedHashMap<>();
        for (JsonObject log : Lists.rows(store, "giftlog", l -> userid.equals(Lists.str(l, "to")))) {
            long[] sum = perGift.computeIfAbsent(Lists.str(log, "giftid"), k -> new long[2]);
            sum[0] += Lists.num(log, "num");
            sum[1] += Lists.num(log, "gold");
        }
        JsonArray data = new JsonArray();
        perGift.entrySet().stream().sorted((a, b) -> Long.compare(b.getValue()[1], a.getValue()[1])).forEach(e -> {
            JsonObject gift = store.get("giftcatalog", e.getKey());
            JsonObject item = new JsonObject();
            item.addProperty("giftid", e.getKey());
            item.addProperty("name", Lists.str(gift, "name"));
            item.addProperty("image", Lists.str(gift, "image"));
            item.addProperty("num", String.valueOf(e.getValue()[0]));
            data.add(item);
        });
        JsonObject reply = Lists.ok(data);
        reply.addProperty("show_giftwall", "1");
        return reply;
    }

    private static JsonObject entry(String type, String text, String subtext, String tag) {
        JsonObject item = new JsonObject();
        item.addProperty("type", type);
        item.addProperty("text", text);
        item.addProperty("subtext", subtext);
        item.addProperty("tag", tag);
        item.addProperty("icon", "");
        item.addProperty("subicon", "");
        item.addProperty("flag", "");
        return item;
    }

    /** The menu: the rankings (with their top three), then the daily tasks. */
    private Object discoverMenu() {
        JsonArray ranks = new JsonArray();
        ranks.add(entry("ranks", "排行榜", "魅力榜 土豪榜", "obdario://ranks"));
        JsonArray tasks = new JsonArray();
        tasks.add(entry("sign", "每日签到", "签到领金币", "obdario://sign_daily"));
        JsonArray groups = new JsonArray();
        groups.add(ranks);
        groups.add(tasks);
        // the dynamics: the blog square (obdario://bloglist: the hot and newest posts)
        JsonArray blogs = new JsonArray();
        blogs.add(entry("bloglist", "动态广场", "热门和最新动态", "obdario://bloglist"));
        groups.add(blogs);
        JsonObject reply = Lists.ok(groups);
        reply.addProperty("refresh", 60); // seconds between reloads of the top three
        return reply;
    }
}
