package com.obdario.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Gifts, rankings and discover, beside LiveEndpoints' catalogue, sending and boards: the chat
 * gift panel's list, a user's gift wall (the gifts the user received, from the gift log, added up per gift, most valuable first) and
 * the discover page's menu (groups of entries, each opening its screen through its link), and the icons of the
 * gift and medal catalogue.
 */
final class GiftEndpoints implements Server.Endpoints {

    private Store store;

    @Override
    public void register(Server server) {
        store = server.store();
        server.route("gift", "/getmygifts.php", this::myGifts);
        server.route("sys", "/getdiscovermenu.php", r -> discoverMenu());
        server.route("gift", "/requestgiftlist.php", this::panelGifts);
        server.route("gift", "/image/", r -> icon(r, "giftcatalog"));
        server.route("gift", "/medal/", r -> icon(r, "medals"));
    }

    /**
     * The icon of a gift or medal of the catalogue (gift/image/N.png, gift/medal/N.png): a plain placeholder, a
     * PNG of one solid colour per id; an id not in the catalogue has none.
     */
    private Object icon(Request r, String table) throws java.io.IOException {
        String file = r.path.substring(r.path.lastIndexOf('/') + 1);
        String id = file.endsWith(".png") ? file.substring(0, file.length() - 4) : "";
        if (id.isEmpty() || store.get(table, id) == null) {
            return Server.Reply.error(404, "no such icon");
        }
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB);
        int colour = java.awt.Color.HSBtoRGB(Math.floorMod(id.hashCode() * 5, 12) / 12f, "medals".equals(table) ? 0.4f : 0.7f, 0.9f);
        for (int i = 0; i < 64 * 64; i++) {
            image.setRGB(i % 64, i / 64, colour);
        }
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", png);
        return png.toByteArray();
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

    /** The menu: the rankings (with their top three), the random voice and video match, the call settings, then the daily tasks. */
    private Object discoverMenu() {
        JsonArray ranks = new JsonArray();
        ranks.add(entry("ranks", "排行榜", "魅力榜 土豪榜", "obdario://ranks"));
        JsonArray match = new JsonArray();
        match.add(entry("randomchat", "语音速配", "随机语音聊天", "obdario://randomchat"));
        match.add(entry("random_video_chat", "视频速配", "随机视频聊天", "obdario://randomVideoChat"));
        JsonArray calls = new JsonArray();
        calls.add(entry("charge_set", "收费设置", "消息和通话价格", "obdario://charge_set"));
        calls.add(entry("msg_tips_rule", "免打扰", "语音和视频呼叫", "obdario://msg_tips_rule"));
        JsonArray tasks = new JsonArray();
        tasks.add(entry("sign", "每日签到", "签到领金币", "obdario://sign_daily"));
        JsonArray groups = new JsonArray();
        groups.add(ranks);
        groups.add(match);
        groups.add(calls);
        groups.add(tasks);
        // the dynamics: the blog square (obdario://bloglist: the hot and newest posts)
        JsonArray blogs = new JsonArray();
        blogs.add(entry("bloglist", "动态广场", "热门和最新动态", "obdario://bloglist"));
        groups.add(blogs);
        // the chat square (obdario://chat_square: ChatSquareActivity) and the family home (obdario://family: FamilyActivity)
        JsonArray rooms = new JsonArray();
        rooms.add(entry("chat_room", "聊天广场", "", "obdario://chat_square"));
        rooms.add(entry("family", "家族", "", "obdario://family"));
        groups.add(rooms);
        JsonObject reply = Lists.ok(groups);
        reply.addProperty("refresh", 60); // seconds between reloads of the top three
        return reply;
    }
}
