package com.obdario.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Live rooms, gifts, medals, air drops (red packets of gifts) and rankings. Coins are the users'
 * "goldcoin"; a gift's value moves from the sender's goldcoin to the receiver's "jifen" and is logged
 * (table giftlog), which the rankings add up.
 */
final class LiveEndpoints implements Server.Endpoints {

    /** errno of a gift the sender can't pay for (the chat gift panel opens the recharge dialog). */
    static final int COINS_SHORT = 502;
    /** errno of a medal's gifts the caller can't pay for. */
    static final int MEDAL_COINS_SHORT = 619;
    /** errno of a room where another air drop still runs (callers check errno > 5000). */
    static final int DROP_RUNNING = 5001;

    private static final SecureRandom RANDOM = new SecureRandom();

    private Store store;
    private String domain;

    @Override
    public void register(Server server) {
        store = server.store();
        domain = server.domain();
        seed();
        server.route("live", "/enterlive.php", this::enterLive);
        server.route("live", "/callroom.php", this::callRoom);
        server.route("live", "/joinliveroom.php", this::joinRoom);
        server.route("live", "/requestsimple.php", this::leaveRoom);
        server.route("live", "/requestliveinfo.php", this::liveInfo);
        server.route("live", "/requestlivestatus.php", this::liveStatus);
        server.route("live", "/applymicusers.php", this::micUsers);
        server.route("live", "/applymictoken.php", this::micToken);
        server.route("live", "/removeapplymic.php", this::removeMic);
        server.route("live", "/follow.php", this::follow);
        server.route("live", "/fetchapiresult.php", this::viewerCard);
        server.route("live", "/usercars.php", r -> Lists.ok(list(store.get("users", r.get("userid")), "cars")));
        server.route("live", "/airdropstatus.php", this::dropStatus);
        server.route("live", "/callairdrop.php", this::callDrop);
        server.route("live", "/airdropdetail.php", this::dropDetail);
        server.route("gift", "/getredpacket.php", this::grab);
        server.route("live", "/requestcallback.php", this::sendRedPacket);
        server.route("live", "/requestwithparam.php", this::openRedPacket);
        server.route("live", "/fetchdata.php", this::inviteRedPackets);
        server.route("live", "/fetchbyid.php", this::openInviteRedPacket);
        server.route("live", "/roomranklist.php", this::roomRank);
        server.route("live", "/requestroom.php", this::anchorRank);
        server.route("live", "/getmymedallist.php", this::myMedals);
        server.route("live", "/setlivemedal.php", this::wearMedal);
        server.route("gift", "/medalgifts.php", this::medalGifts);
        server.route("user", "/lightupmedal.php", this::lightUp);
        server.route("gift", "/getgiftlist.php", this::giftList);
        server.route("gift", "/sendgift.php", this::sendGift);
        server.route("gift", "/animlist.php", this::animList);
        server.route("nearby", "/ranktypes.php", r -> Lists.ok(rankTypes()));
        server.route("nearby", "/ranklist.php", this::rankList);
        server.route("nearby", "/getranklisttop3.php", this::top3);
        server.route("chat", "/roomlist.php", this::roomList);
        server.route("game", "/closegame.php", this::closeGame);
        server.route("live", "/getlivelist.php", this::liveList);
        registerRoomPart(server);
    }

    // ------------------------------------------------------------------ catalogue

    private static JsonObject record(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            o.addProperty(kv[i], kv[i + 1]);
        }
        return o;
    }

    /** The gift and medal catalogue, stored once. */
    private void seed() {
        if (store.table("giftcatalog").size() > 0) {
            return;
        }
        store.update(() -> {
            String[][] gifts = {{"1", "玫瑰", "1", ""}, {"2", "爱心", "10", ""}, {"3", "么么哒", "52", ""},
                    {"4", "跑车", "520", "svga"}, {"5", "火箭", "1314", "svga"}, {"6", "盲盒", "99", ""}};
            for (String[] g : gifts) {
                JsonObject gift = record("id", g[0], "name", g[1], "price", g[2], "anim_type", g[3], "type", "1",
                        "gift_type", "6".equals(g[0]) ? "blind_box" : "normal", "num", "1",
                        "image", "https://gift." + domain + "/image/" + g[0] + ".png",
                        "anim_zip", g[3].isEmpty() ? "" : "https://gift." + domain + "/anim/" + g[0] + ".zip",
                        "time_stamp", String.valueOf(Lists.now()));
                gift.addProperty("multi", "1".equals(g[0]) ? "1" : "0"); // roses go as a combo
                store.table("giftcatalog").add(g[0], gift);
            }
            store.table("medals").add("1", medal("1", "浪漫骑士", "1", "1", "2"));
            store.table("medals").add("2", medal("2", "守护之星", "2", "3", "4"));
            return null;
        });
    }

    private JsonObject medal(String id, String name, String type, String... giftIds) {
        JsonObject medal = record("id", id, "name", name, "type", type,
                "image", "https://gift." + domain + "/medal/" + id + ".png");
        JsonArray gifts = new JsonArray();
        for (String g : giftIds) {
            gifts.add(g);
        }
        medal.add("gifts", gifts);
        return medal;
    }

    private static JsonArray list(JsonObject record, String key) {
        return record != null && record.has(key) && record.get(key).isJsonArray()
                ? record.getAsJsonArray(key).deepCopy() : new JsonArray();
    }

    /** The live tab's pages (FindActivityNew's tabs, as the login config carries them): hot first, then those followed. */
    static JsonArray liveTabs() {
        return com.google.gson.JsonParser.parseString("[{\"name\":\"hot\",\"title\":\"热门\",\"colnum\":2,\"is_default\":1},"
                + "{\"name\":\"follow\",\"title\":\"关注\",\"colnum\":2}]").getAsJsonArray();
    }

    /**
     * A page (offset, limit) of the rooms live now (a host's room, not a call's), newest first, with their hosts; tab
     * "follow" only the rooms of hosts the caller follows (the other tabs, "recommend" among them, all rooms).
     */
    private Object liveList(Request r) {
        String myId = "follow".equals(r.get("tab")) ? Lists.str(Lists.caller(store, r), "userid") : null;
        List<JsonObject> rooms = Lists.rows(store, "rooms",
                room -> "connected".equals(Lists.str(room, "status")) && Lists.str(room, "touid").isEmpty()
                        && (myId == null || store.get("follows", myId + ">" + Lists.str(room, "userid")) != null));
        rooms.sort(Comparator.comparing((JsonObject room) -> Lists.str(room, "time")).reversed());
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject room : rooms) {
            JsonObject row = Lists.card(store, Lists.str(room, "userid"));
            row.addProperty("roomid", Lists.str(room, "roomid"));
            row.addProperty("roomname", Lists.str(room, "title"));
            row.addProperty("live_model", Lists.str(room, "live_model"));
            row.addProperty("status", "1");
            row.addProperty("usernum", String.valueOf(room.has("viewers") ? room.getAsJsonObject("viewers").size() : 0));
            rows.add(row);
        }
        int limit = r.getInt("limit", 20);
        return Lists.ok(Lists.page(rows, Math.max(0, r.getInt("offset", 0)), limit <= 0 ? 20 : limit));
    }

    private static String encode(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    // ------------------------------------------------------------------ gifts

    /** The gift shop: tabs (type) and each tab's gifts; with a gift id (chattype), that gift or a blind box draw. */
    private Object giftList(Request r) {
        List<JsonObject> gifts = Lists.rows(store, "giftcatalog", g -> true);
        gifts.sort(Comparator.comparingLong(g -> Lists.num(g, "price")));
        String giftId = r.get("chattype");
        if (!giftId.isEmpty()) {
            JsonObject gift = store.get("giftcatalog", giftId);
            if (gift == null) {
                return Server.Reply.error(503, "礼物已下架");
            }
            if ("blind_box".equals(Lists.str(gift, "gift_type"))) {
                List<JsonObject> prizes = new ArrayList<>(gifts);
                prizes.removeIf(g -> "blind_box".equals(Lists.str(g, "gift_type")));
                gift = prizes.get(RANDOM.nextInt(prizes.size()));
            }
            JsonObject reply = Server.Reply.ok("");
            reply.addProperty("data", encode(gift.toString()));
            return reply;
        }
        JsonObject tab = record("key", "1", "name", "礼物", "type", "1");
        JsonArray types = new JsonArray();
        types.add(tab);
        JsonObject data = new JsonObject();
        JsonArray all = new JsonArray();
        gifts.forEach(all::add);
        data.add("1", all);
        JsonObject reply = Lists.ok(data);
        reply.add("type", types);
        reply.addProperty("window_type", "1");
        return reply;
    }

    /** Sends num of a gift to each receiver (comma list), paid from the caller's coins. */
    private Object sendGift(Request r) {
        JsonObject me = Lists.caller(store, r);
        if (me == null) {
            return Lists.relogin();
        }
        JsonObject gift = store.get("giftcatalog", r.get("id"));
        if (gift == null) {
            return Server.Reply.error(503, "礼物已下架");
        }
        List<String> receivers = new ArrayList<>();
        for (String id : r.get("userid").split(",")) {
            if (store.get("users", id.trim()) != null) {
                receivers.add(id.trim());
            }
        }
        long num = Math.max(1, r.getInt("giftnumber", 1));
        if (receivers.isEmpty()) {
            return Server.Reply.error(201, "用户不存在");
        }
        long cost = Lists.num(gift, "price") * num * receivers.size();
        Boolean paid = store.update(() -> {
            if (Lists.num(me, "goldcoin") < cost) {
                return false;
            }
            receivers.forEach(to -> Lists.transfer(store, me, to, gift, num, r.get("roomid"), r.get("blogid")));
            return true;
        });
        if (!paid) {
            return Server.Reply.error(COINS_SHORT, "金币不足，请充值");
        }
        JsonObject data = new JsonObject();
        data.addProperty("goldcoin", Lists.str(me, "goldcoin"));
        data.addProperty("message_tips", "");
        JsonObject reply = Lists.ok(data);
        reply.addProperty("content", "赠送成功");
        reply.addProperty("goldcoin", Lists.str(me, "goldcoin"));
        return reply;
    }

    /** Gifts with an animation changed after the given time. */
    private Object animList(Request r) {
        long since = r.getInt("time", 0);
        JsonArray list = new JsonArray();
        for (JsonObject g : Lists.rows(store, "giftcatalog", g -> !Lists.str(g, "anim_zip").isEmpty()
                && Lists.num(g, "time_stamp") > since)) {
            list.add(record("id", Lists.str(g, "id"), "type", Lists.str(g, "anim_type"), "anim_zip",
                    Lists.str(g, "anim_zip"), "time_stamp", Lists.str(g, "time_stamp")));
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("time", String.valueOf(Lists.now()));
        return Lists.ok(data);
    }

    // ------------------------------------------------------------------ medals

    private JsonArray medalGiftList(JsonObject medal) {
        JsonArray gifts = new JsonArray();
        for (JsonElement id : list(medal, "gifts")) {
            JsonObject gift = store.get("giftcatalog", id.getAsString());
            if (gift != null) {
                gifts.add(gift.deepCopy());
            }
        }
        return gifts;
    }

    private static long sum(JsonArray gifts) {
        long sum = 0;
        for (JsonElement g : gifts) {
            sum += Lists.num(g.getAsJsonObject(), "price");
        }
        return sum;
    }

    private Object medalGifts(Request r) {
        JsonObject me = Lists.caller(store, r);
        if (me == null) {
            return Lists.relogin();
        }
        JsonObject medal = store.get("medals", r.get("medalid"));
        if (medal == null) {
            return Server.Reply.error(404, "勋章不存在");
        }
        JsonArray gifts = medalGiftList(medal);
        JsonObject data = new JsonObject();
        data.add("gifts", gifts);
        data.addProperty("sumgold", String.valueOf(sum(gifts)));
        JsonObject reply = Lists.num(me, "goldcoin") < sum(gifts)
                ? Server.Reply.error(MEDAL_COINS_SHORT, "金币不足，请充值") : Server.Reply.ok("");
        reply.add("data", data);
        return reply;
    }

    /** Lights a medal up for userid: the caller sends the medal's gifts to that user. */
    private Object lightUp(Request r) {
        JsonObject me = Lists.caller(store, r);
        if (me == null) {
            return Lists.relogin();
        }
        JsonObject medal = store.get("medals", r.get("medalid"));
        String to = r.get("userid");
        if (medal == null || store.get("users", to) == null) {
            return Server.Reply.error(404, "勋章不存在");
        }
        JsonArray gifts = medalGiftList(medal);
        long sum = sum(gifts);
        Boolean paid = store.update(() -> {
            if (Lists.num(me, "goldcoin") < sum) {
                return false;
            }
            gifts.forEach(g -> Lists.transfer(store, me, to, g.getAsJsonObject(), 1, "", ""));
            JsonObject owned = store.get("usermedals", to + ":" + Lists.str(medal, "id"));
            if (owned == null) {
                owned = record("userid", to, "medalid", Lists.str(medal, "id"), "is_wear", "0");
                owned.addProperty("time", Lists.now());
                store.table("usermedals").add(to + ":" + Lists.str(medal, "id"), owned);
            }
            return true;
        });
        if (!paid) {
            return Server.Reply.error(MEDAL_COINS_SHORT, "金币不足，请充值");
        }
        JsonObject data = record("id", Lists.str(medal, "id"), "name", Lists.str(medal, "name"), "image",
                Lists.str(medal, "image"), "sumgold", String.valueOf(sum));
        data.add("gifts", gifts);
        JsonObject reply = Lists.ok(data);
        reply.addProperty("content", "点亮成功");
        return reply;
    }

    private Object myMedals(Request r) {
        String userid = r.first("arg1", "userid");
        JsonArray medals = new JsonArray();
        for (JsonObject owned : Lists.rows(store, "usermedals", m -> userid.equals(Lists.str(m, "userid")))) {
            JsonObject medal = store.get("medals", Lists.str(owned, "medalid"));
            if (medal != null) {
                JsonObject row = medal.deepCopy();
                row.remove("gifts");
                row.addProperty("is_wear", Lists.str(owned, "is_wear"));
                medals.add(row);
            }
        }
        return Lists.ok(medals);
    }

    /** Wears one of the caller's medals (taking off the others). */
    private Object wearMedal(Request r) {
        JsonObject me = Lists.caller(store, r);
        if (me == null) {
            return Lists.relogin();
        }
        String myId = Lists.str(me, "userid");
        String medalid = r.get("medalid");
        if (store.get("usermedals", myId + ":" + medalid) == null) {
            return Server.Reply.error(404, "还没有点亮这枚勋章");
        }
        store.update(() -> {
            Lists.rows(store, "usermedals", m -> myId.equals(Lists.str(m, "userid")))
                    .forEach(m -> m.addProperty("is_wear", medalid.equals(Lists.str(m, "medalid")) ? "1" : "0"));
            return null;
        });
        return Server.Reply.ok("佩戴成功");
    }

    // ------------------------------------------------------------------ live rooms

    private String roomOf(String userid) {
        return "live_" + userid;
    }

    /** Opens (or reopens) the caller's room. */
    private Object enterLive(Request r) {
        JsonObject me = Lists.caller(store, r);
        if (me == null) {
            return Lists.relogin();
        }
        String myId = Lists.str(me, "userid");
        String roomid = roomOf(myId);
        JsonObject room = store.update(() -> {
            JsonObject room1 = record("roomid", roomid, "userid", myId, "title", r.get("title"), "touid",
                    r.get("touid"), "live_type", r.get("live_type"), "mode", r.get("mode"), "callid", r.get("callid"),
                    "live_model", r.get("live_model"), "status", "connected", "gold", "0",
                    "roomtoken", Long.toHexString(RANDOM.nextLong()));
            room1.addProperty("time", Lists.now());
            room1.add("viewers", new JsonObject());
            room1.add("applicants", new JsonArray());
            store.table("rooms").add(roomid, room1);
            return room1;
        });
        JsonObject data = new JsonObject();
        data.addProperty("roomid", encode(roomid));
        data.addProperty("msgroomid", encode(roomid));
        data.addProperty("roomtoken", Lists.str(room, "roomtoken"));
        data.addProperty("pushaddr", encode("rtmp://live." + domain + "/live/" + roomid));
        data.addProperty("live_model", r.get("live_model"));
        return Lists.ok(data);
    }

    private JsonObject room(Request r, String... keys) {
        JsonObject room = store.get("rooms", r.first(keys));
        return room;
    }

    private Object callRoom(Request r) {
        JsonObject room = room(r, "roomid");
        if (room == null) {
            return Server.Reply.error(404, "房间不存在");
        }
        store.update(() -> {
            room.addProperty("callid", r.get("callid"));
            return null;
        });
        return Server.Reply.ok("");
    }

    private JsonObject roomInfo(JsonObject room, String myId) {
        JsonObject host = Lists.card(store, Lists.str(room, "userid"));
        JsonObject info = record("roomid", Lists.str(room, "roomid"), "userid", Lists.str(room, "userid"),
                "nickname", Lists.str(host, "nickname"), "avatar", Lists.str(host, "avatar"), "username",
                Lists.str(host, "nickname"), "title", Lists.str(room, "title"), "status", Lists.str(room, "status"),
                "live_model", Lists.str(room, "live_model"), "live_type", Lists.str(room, "live_type"),
                "usernum", String.valueOf(room.getAsJsonObject("viewers").size()), "gold", Lists.str(room, "gold"),
                "isfollow", store.get("follows", myId + ">" + Lists.str(room, "userid")) != null ? "1" : "0",
                "role", myId.equals(Lists.str(room, "userid")) ? "1" : "0",
                "playurl", "rtmp://live." + domain + "/live/" + Lists.str(room, "roomid"));
        info.addProperty("duration", ("connected".equals(Lists.str(room, "status")) ? Lists.now()
                : Lists.num(room, "endtime")) - Lists.num(room, "time"));
        return info;
    }

    /** The caller joins a room (by room id, else the anchor's room). */
    private Object joinRoom(Request r) {
        JsonObject me = Lists.caller(store, r);
        if (me == null) {
            return Lists.relogin();
        }
        JsonObject room = room(r, "arg1", "roomid");
        if (room == null && !r.get("arg2").isEmpty()) {
            room = store.get("rooms", roomOf(r.get("arg2")));
        }
        if (room == null) {
            return Server.Reply.error(404, "房间不存在");
        }
        String myId = Lists.str(me, "userid");
        JsonObject joined = room;
        if (!myId.equals(Lists.str(room, "userid")) && "connected".equals(Lists.str(room, "status"))) {
            store.update(() -> {
                joined.getAsJsonObject("viewers").addProperty(myId, Lists.now());
                return null;
            });
        }
        return Lists.ok(roomInfo(room, myId));
    }

    /** The caller leaves a room (arg1): a viewer leaves its viewers; its anchor ends the live. */
    private Object leaveRoom(Request r) {
        JsonObject me = Lists.caller(store, r);
        if (me == null) {
            return Lists.relogin();
        }
        JsonObject room = room(r, "arg1", "roomid");
        if (room == null) {
            return Server.Reply.error(404, "房间不存在");
        }
        String myId = Lists.str(me, "userid");
        store.update(() -> {
            if (myId.equals(Lists.str(room, "userid"))) {
                room.addProperty("status", "disconnected");
                room.addProperty("endtime", Lists.now());
            } else {
                room.getAsJsonObject("viewers").remove(myId);
            }
            return null;
        });
        return Lists.ok(roomInfo(room, myId));
    }

    /** With "goldcoin" the caller's coins and points; with a room id that room's summary too. */
    private Object liveInfo(Request r) {
        JsonObject me = Lists.caller(store, r);
        if (me == null) {
            return Lists.relogin();
        }
        JsonObject room = room(r, "arg1", "roomid");
        JsonObject data = room == null ? new JsonObject() : roomInfo(room, Lists.str(me, "userid"));
        data.addProperty("goldcoin", String.valueOf(Lists.num(me, "goldcoin")));
        data.addProperty("jifen", String.valueOf(Lists.num(me, "jifen")));
        VipEndpoints.wallet(me, data);
        return Lists.ok(data);
    }

    private Object liveStatus(Request r) {
        JsonObject room = room(r, "arg1", "roomid");
        if (room == null && !r.get("arg2").isEmpty()) {
            room = store.get("rooms", roomOf(r.get("arg2")));
        }
        return room == null ? Server.Reply.error(404, "房间不存在")
                : Lists.ok(record("status", Lists.str(room, "status"), "roomid", Lists.str(room, "roomid")));
    }

    /** Mic applicants of a room; for a PK (pktype set) the anchors of the other open rooms. */
    private Object micUsers(Request r) {
        JsonObject room = room(r, "roomid");
        if (room == null) {
            return Server.Reply.error(404, "房间不存在");
        }
        JsonArray users = new JsonArray();
        String pk = r.get("pktype");
        if (!pk.isEmpty() && !"0".equals(pk)) {
            for (JsonObject other : Lists.rows(store, "rooms", o -> "connected".equals(Lists.str(o, "status"))
                    && !Lists.str(o, "roomid").equals(Lists.str(room, "roomid")))) {
                JsonObject card = Lists.card(store, Lists.str(other, "userid"));
                card.addProperty("giftgold", Lists.str(other, "gold"));
                users.add(card);
            }
        } else {
            for (JsonElement id : list(room, "applicants")) {
                users.add(Lists.card(store, id.getAsString()));
            }
        }
        return Lists.ok(users);
    }

    /**
     * A viewer asking for its own mic is put on the applicants; the host picking a user (an applicant or
     * another anchor) gets the room token and that user's stream id.
     */
    private Object micToken(Request r) {
        JsonObject me = Lists.caller(store, r);
        JsonObject room = room(r, "roomid");
        if (me == null) {
            return Lists.relogin();
        }
        if (room == null) {
            return Server.Reply.error(404, "房间不存在");
        }
        String myId = Lists.str(me, "userid");
        String userid = r.get("userid");
        if (!myId.equals(Lists.str(room, "userid"))) {
            store.update(() -> {
                JsonArray applicants = room.getAsJsonArray("applicants");
                if (!applicants.contains(new com.google.gson.JsonPrimitive(myId))) {
                    applicants.add(myId);
                }
                return null;
            });
            return Server.Reply.ok("已申请连麦");
        }
        store.update(() -> {
            room.getAsJsonArray("applicants").remove(new com.google.gson.JsonPrimitive(userid));
            room.addProperty("micuser", userid);
            return null;
        });
        JsonObject reply = Server.Reply.ok("");
        reply.addProperty("roomtoken", Lists.str(room, "roomtoken"));
        reply.addProperty("stream_id", encode(Lists.str(room, "roomid") + "_" + userid));
        return reply;
    }

    /** The host takes a user (userid) off the applicants, ending the link when that user is on the mic; a viewer takes back the application. */
    private Object removeMic(Request r) {
        JsonObject me = Lists.caller(store, r);
        JsonObject room = room(r, "roomid");
        if (me == null) {
            return Lists.relogin();
        }
        if (room == null) {
            return Server.Reply.error(404, "房间不存在");
        }
        String myId = Lists.str(me, "userid");
        String userid = r.get("userid");
        store.update(() -> {
            if (myId.equals(Lists.str(room, "userid"))) {
                room.getAsJsonArray("applicants").remove(new com.google.gson.JsonPrimitive(userid));
                if (userid.equals(Lists.str(room, "micuser"))) {
                    room.remove("micuser");
                }
            } else {
                room.getAsJsonArray("applicants").remove(new com.google.gson.JsonPrimitive(myId));
            }
            return null;
        });
        return Server.Reply.ok("");
    }

    /** The caller follows the anchor (userid, else the room's anchor). */
    private Object follow(Request r) {
        JsonObject me = Lists.caller(store, r);
        if (me == null) {
            return Lists.relogin();
        }
        JsonObject room = room(r, "roomid");
        String anchor = r.get("userid").isEmpty() && room != null ? Lists.str(room, "userid") : r.get("userid");
        String myId = Lists.str(me, "userid");
        if (store.get("users", anchor) == null || anchor.equals(myId)) {
            return Server.Reply.error(201, "用户不存在");
        }
        JsonObject link = record("from", myId, "to", anchor);
        link.addProperty("time", Lists.now());
        store.put("follows", myId + ">" + anchor, link);
        JsonObject reply = Lists.ok(record("isfollowed", "1"));
        reply.addProperty("content", "关注成功");
        return reply;
    }

    /** A user's card in a live room (arg1 the user, arg2 the room): whether I follow them, what they gave there. */
    private Object viewerCard(Request r) {
        JsonObject me = Lists.caller(store, r);
        if (me == null) {
            return Lists.relogin();
        }
        String userid = r.get("arg1");
        if (store.get("users", userid) == null) {
            return Server.Reply.error(201, "用户不存在");
        }
        JsonObject card = Lists.card(store, userid);
        card.addProperty("isfollow", store.get("follows", Lists.str(me, "userid") + ">" + userid) != null ? "1" : "0");
        long gave = 0;
        for (JsonObject log : Lists.rows(store, "giftlog", l -> userid.equals(Lists.str(l, "from"))
                && r.get("arg2").equals(Lists.str(l, "roomid")))) {
            gave += Lists.num(log, "gold");
        }
        card.addProperty("giftgold", String.valueOf(gave));
        return Lists.ok(card);
    }

    private Object roomList(Request r) {
        String type = r.get("type");
        List<JsonObject> rooms = Lists.rows(store, "rooms", o -> "connected".equals(Lists.str(o, "status"))
                && (type.isEmpty() || "0".equals(type) || type.equals(Lists.str(o, "live_type"))));
        JsonArray rows = new JsonArray();
        for (JsonElement e : Lists.page(rooms, r.getInt("offset", 0), r.getInt("pagesize", 20))) {
            rows.add(roomInfo(e.getAsJsonObject(), r.get("_userid")));
        }
        JsonObject data = record("list_name", "房间", "title", "房间", "total_count", String.valueOf(rooms.size()));
        data.add("data", rows);
        return Lists.ok(data);
    }

    private Object closeGame(Request r) {
        if (Lists.caller(store, r) == null) {
            return Lists.relogin();
        }
        JsonObject game = record("roomcode", r.get("roomcode"), "msgid", r.get("msgid"), "status", "closed",
                "closedby", r.get("_userid"));
        game.addProperty("time", Lists.now());
        store.put("games", r.get("roomcode"), game);
        return Server.Reply.ok("游戏已关闭");
    }

    // ------------------------------------------------------------------ air drops

    private JsonObject runningDrop(String roomid) {
        for (JsonObject drop : Lists.rows(store, "airdrops", d -> roomid.equals(Lists.str(d, "roomid")))) {
            if (drop.getAsJsonObject("received").size() < Lists.num(drop, "total")
                    && Lists.now() - Lists.num(drop, "time") < 300) {
                return drop;
            }
        }
        return null;
    }

    private Object dropStatus(Request r) {
        return runningDrop(r.get("roomid")) != null
                ? Server.Reply.error(DROP_RUNNING, "当前房间正在空投，请稍后再试") : Server.Reply.ok("");
    }

    /** Drops num of a gift into a room, in total parts the viewers grab (getredpacket.php). */
    private Object callDrop(Request r) {
        JsonObject me = Lists.caller(store, r);
        if (me == null) {
            return Lists.relogin();
        }
        JsonObject gift = store.get("giftcatalog", r.get("giftid"));
        long num = r.getInt("num", 0);
        long total = r.getInt("total", 0);
        if (gift == null || num <= 0 || total <= 0 || total > num) {
            return Server.Reply.error(400, "空投参数不正确");
        }
        if (runningDrop(r.get("roomid")) != null) {
            return Server.Reply.error(DROP_RUNNING, "当前房间正在空投，请稍后再试");
        }
        long cost = Lists.num(gift, "price") * num;
        String id = store.update(() -> {
            if (Lists.num(me, "goldcoin") < cost) {
                return null;
            }
            Lists.add(me, "goldcoin", -cost);
            Lists.add(me, "wealth", cost);
            String dropId = String.valueOf(store.next("airdrop"));
            JsonObject drop = record("id", dropId, "userid", Lists.str(me, "userid"), "roomid", r.get("roomid"),
                    "giftid", Lists.str(gift, "id"), "num", String.valueOf(num), "total", String.valueOf(total));
            drop.addProperty("time", Lists.now());
            drop.add("received", new JsonObject());
            store.table("airdrops").add(dropId, drop);
            return dropId;
        });
        if (id == null) {
            return Server.Reply.error(COINS_SHORT, "金币不足，请充值");
        }
        return Lists.ok(record("id", id, "goldcoin", Lists.str(me, "goldcoin")));
    }

    /** The caller grabs one part of a drop: its gifts' value goes to the caller's coins. */
    private Object grab(Request r) {
        JsonObject me = Lists.caller(store, r);
        if (me == null) {
            return Lists.relogin();
        }
        JsonObject drop = store.get("airdrops", r.first("arg1", "id"));
        if (drop == null) {
            return Server.Reply.error(404, "红包不存在");
        }
        String myId = Lists.str(me, "userid");
        JsonObject gift = store.get("giftcatalog", Lists.str(drop, "giftid"));
        String result = store.update(() -> {
            JsonObject received = drop.getAsJsonObject("received");
            long total = Lists.num(drop, "total");
            if (received.has(myId)) {
                return "你已经抢过了";
            }
            if (received.size() >= total) {
                return "红包已抢完";
            }
            long left = Lists.num(drop, "num");
            for (Map.Entry<String, JsonElement> e : received.entrySet()) {
                left -= e.getValue().getAsLong();
            }
            long partsLeft = total - received.size();
            long got = partsLeft == 1 ? left : 1 + RANDOM.nextInt((int) Math.max(1, left - partsLeft + 1));
            received.addProperty(myId, got);
            Lists.add(me, "goldcoin", got * Lists.num(gift, "price"));
            return null;
        });
        if (result != null) {
            return Server.Reply.error(405, result);
        }
        JsonObject reply = Server.Reply.ok("抢到" + drop.getAsJsonObject("received").get(myId).getAsLong() + "个"
                + Lists.str(gift, "name"));
        reply.add("data", record("num", drop.getAsJsonObject("received").get(myId).getAsString(),
                "goldcoin", Lists.str(me, "goldcoin")));
        return reply;
    }

    /**
     * The caller sends a red packet of coins into a live room (arg1 room, arg2 coins, arg3 shares,
     * arg4 greeting): the coins leave the sender (refused when short), the packet is kept (redpackets)
     * and everyone in the room is told (a RedPacket chat packet with the packet id as "extra").
     */
    private Object sendRedPacket(Request r) {
        JsonObject me = Lists.caller(store, r);
        if (me == null) {
            return Lists.relogin();
        }
        JsonObject room = store.get("rooms", r.get("arg1"));
        long coins = r.getInt("arg2", 0);
        long shares = r.getInt("arg3", 0);
        if (room == null || !"connected".equals(Lists.str(room, "status"))) {
            return Server.Reply.error(404, "房间不存在");
        }
        if (coins <= 0 || shares <= 0 || shares > coins) {
            return Server.Reply.error(400, "红包参数不正确");
        }
        String myId = Lists.str(me, "userid");
        JsonObject packet = store.update(() -> {
            if (Lists.num(me, "goldcoin") < coins) {
                return null;
            }
            Lists.add(me, "goldcoin", -coins);
            String id = String.valueOf(store.next("redpackets"));
            JsonObject p1 = record("packetsid", id, "userid", myId, "roomid", Lists.str(room, "roomid"), "goldnum",
                    String.valueOf(coins), "num", String.valueOf(shares), "content", r.get("arg4"), "packetstp", "0");
            p1.add("received", new JsonObject());
            store.table("redpackets").add(id, p1);
            JsonObject note = record("cmd", "ClientMsg", "MsgType", "RedPacket", "Message", "发了一个红包",
                    "nickname", Lists.str(me, "nickname"), "from_userid", myId, "to_userid", Lists.str(room, "roomid"), "extra", id);
            String body = Base64.getEncoder().encodeToString(note.toString().getBytes(StandardCharsets.UTF_8));
            java.util.Set<String> members = new java.util.LinkedHashSet<>(room.getAsJsonObject("viewers").keySet());
            members.add(Lists.str(room, "userid"));
            members.remove(myId);
            members.forEach(member -> RelayEndpoints.queue(store, "MESSAGE", myId, member, body));
            return p1;
        });
        if (packet == null) {
            return Server.Reply.error(COINS_SHORT, "金币不足，请先充值");
        }
        JsonObject reply = Lists.ok(record("packetsid", Lists.str(packet, "packetsid")));
        reply.addProperty("content", "红包已发出");
        return reply;
    }

    /** Coins of the red packet an inviter gets for each user who took their invitation. */
    private static final String INVITE_REWARD = "10";

    /**
     * The caller's invitation red packets: one for each user who gave the caller's invitation code
     * (made once, kept in redpackets "for" the caller), with how many were invited and their coins.
     */
    private Object inviteRedPackets(Request r) {
        JsonObject me = Lists.caller(store, r);
        if (me == null) {
            return Lists.relogin();
        }
        String myId = Lists.str(me, "userid");
        JsonArray packets = store.update(() -> {
            JsonArray out = new JsonArray();
            for (JsonObject invited : Lists.rows(store, "users", u -> myId.equals(Lists.str(u, "inviter")))) {
                String id = "invite_" + Lists.str(invited, "userid");
                JsonObject packet = store.get("redpackets", id);
                if (packet == null) {
                    packet = record("packetsid", id, "userid", Lists.str(invited, "userid"), "for", myId,
                            "goldnum", INVITE_REWARD, "num", "1", "content", "邀请好友红包", "packetstp", "0");
                    packet.add("received", new JsonObject());
                    store.table("redpackets").add(id, packet);
                }
                JsonObject row = Lists.card(invited);
                row.addProperty("packetsid", id);
                row.addProperty("goldnum", INVITE_REWARD);
                row.addProperty("packetstime", "0");
                row.addProperty("status", packet.getAsJsonObject("received").size() > 0 ? 1 : 0);
                out.add(row);
            }
            return out;
        });
        JsonObject data = record("usernum", String.valueOf(packets.size()),
                "moneynum", String.valueOf(packets.size() * Long.parseLong(INVITE_REWARD)));
        data.add("data", packets);
        return Lists.ok(data);
    }

    /** The caller opens the invitation red packet of the user they invited (arg1). */
    private Object openInviteRedPacket(Request r) {
        return openRedPacket(r, "invite_" + r.get("arg1"));
    }

    /** The caller opens a red packet (arg1): a random share of what is left, once each, into their coins. */
    private Object openRedPacket(Request r) {
        return openRedPacket(r, r.get("arg1"));
    }

    private Object openRedPacket(Request r, String packetId) {
        JsonObject me = Lists.caller(store, r);
        if (me == null) {
            return Lists.relogin();
        }
        JsonObject packet = store.get("redpackets", packetId);
        if (packet == null) {
            return Server.Reply.error(404, "红包不存在");
        }
        String myId = Lists.str(me, "userid");
        if (packet.has("for") && !myId.equals(Lists.str(packet, "for"))) {
            return Server.Reply.error(403, "这不是你的红包");
        }
        String refused = store.update(() -> {
            JsonObject received = packet.getAsJsonObject("received");
            if (received.has(myId)) {
                return "你已经抢过了";
            }
            long shares = Lists.num(packet, "num");
            if (received.size() >= shares) {
                return "红包已抢完";
            }
            long left = Lists.num(packet, "goldnum");
            for (Map.Entry<String, JsonElement> e : received.entrySet()) {
                left -= e.getValue().getAsLong();
            }
            long sharesLeft = shares - received.size();
            long got = sharesLeft == 1 ? left : 1 + RANDOM.nextInt((int) Math.max(1, left - sharesLeft + 1));
            received.addProperty(myId, got);
            Lists.add(me, "goldcoin", got);
            return null;
        });
        if (refused != null) {
            return Server.Reply.error(405, refused);
        }
        String got = packet.getAsJsonObject("received").get(myId).getAsString();
        return Lists.ok(record("goldnum", got, "packetstp", "0", "fromtp", "0", "content", Lists.str(packet, "content")));
    }

    private Object dropDetail(Request r) {
        JsonObject drop = store.get("airdrops", r.get("id"));
        if (drop == null) {
            return Server.Reply.error(404, "空投不存在");
        }
        JsonObject gift = store.get("giftcatalog", Lists.str(drop, "giftid"));
        JsonObject owner = Lists.card(store, Lists.str(drop, "userid"));
        JsonObject received = drop.getAsJsonObject("received");
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonElement> e : received.entrySet()) {
            JsonObject row = Lists.card(store, e.getKey());
            row.addProperty("num", e.getValue().getAsString());
            list.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("userinfo", record("userid", Lists.str(owner, "userid"), "nickname", Lists.str(owner, "nickname"),
                "avatar", Lists.str(owner, "avatar")));
        data.addProperty("status_text", "已领取" + received.size() + "/" + Lists.str(drop, "total") + "份");
        data.addProperty("gift_name", Lists.str(gift, "name"));
        data.addProperty("gift_image", Lists.str(gift, "image"));
        data.add("receive_list", list);
        return Lists.ok(data);
    }

    // ------------------------------------------------------------------ rankings

    static JsonArray rankTypes() {
        JsonArray types = new JsonArray();
        String[][] boards = {{"charm_list", "魅力榜"}, {"tuhao_list", "土豪榜"}};
        for (String[] board : boards) {
            JsonObject type = record("name", board[0], "title", board[1], "type", board[0]);
            JsonArray sub = new JsonArray();
            for (String[] s : new String[][]{{"day", "日榜"}, {"week", "周榜"}, {"all", "总榜"}}) {
                sub.add(record("name", s[0], "title", s[1], "type", s[0], "parentName", board[0]));
            }
            type.add("subrank", sub);
            types.add(type);
        }
        // the family board (families by prestige, FamilyEndpoints.board): its rows open the family's page
        JsonObject families = record("name", "family_list", "title", "家族榜", "type", "family_list");
        JsonArray all = new JsonArray();
        all.add(record("name", "all", "title", "总榜", "type", "all", "parentName", "family_list"));
        families.add("subrank", all);
        types.add(families);
        return types;
    }

    private static long since(String period) {
        return "day".equals(period) ? Lists.now() - 86400 : "week".equals(period) ? Lists.now() - 7 * 86400 : 0;
    }

    /** Users ranked by the gold of the gifts they received (charm) or sent (tuhao), in a time window. */
    private List<JsonObject> ranking(String board, String period, String roomid) {
        String key = "charm_list".equals(board) ? "to" : "from";
        long from = since(period);
        Map<String, Long> totals = new LinkedHashMap<>();
        for (JsonObject log : Lists.rows(store, "giftlog", l -> Lists.num(l, "time") >= from
                && (roomid == null || roomid.equals(Lists.str(l, "roomid"))))) {
            totals.merge(Lists.str(log, key), Lists.num(log, "gold"), Long::sum);
        }
        List<JsonObject> out = new ArrayList<>();
        totals.forEach((userid, gold) -> {
            JsonObject row = Lists.card(store, userid);
            row.addProperty("gold", String.valueOf(gold));
            row.addProperty("desc", String.valueOf(gold));
            out.add(row);
        });
        out.sort(Comparator.comparingLong((JsonObject o) -> Lists.num(o, "gold")).reversed());
        return out;
    }

    private Object rankList(Request r) {
        String board = r.get("parenttype");
        if ("family_list".equals(board)) {
            return Lists.ok(Lists.page(FamilyEndpoints.board(store), r.getInt("offset", 0), r.getInt("pagesize", 20)));
        }
        if (!"charm_list".equals(board) && !"tuhao_list".equals(board)) {
            return Lists.ok(new JsonArray());
        }
        return Lists.ok(Lists.page(ranking(board, r.get("type"), null), r.getInt("offset", 0),
                r.getInt("pagesize", 20)));
    }

    /** Ranking of a room (type charm: who received the most in it, else who sent the most; day or week, else all time). */
    private Object roomRank(Request r) {
        String board = "charm".equals(r.get("type")) ? "charm_list" : "tuhao_list";
        return Lists.ok(Lists.page(ranking(board, r.get("type"), r.get("roomid")), r.getInt("offset", 0),
                r.getInt("pagesize", 20)));
    }

    /**
     * Contribution ranking of a live user's room (roomid: the anchor's id; arg2 the period, day or week,
     * else all time; arg3 offset, arg4 page size): who sent the most there, "giftgold" each.
     */
    private Object anchorRank(Request r) {
        List<JsonObject> rows = ranking("tuhao_list", r.get("arg2"), roomOf(r.get("roomid")));
        rows.forEach(row -> row.addProperty("giftgold", Lists.str(row, "gold")));
        return Lists.ok(Lists.page(rows, r.getInt("arg3", 0), r.getInt("arg4", 20)));
    }

    private Object top3(Request r) {
        JsonArray boards = new JsonArray();
        for (JsonElement t : rankTypes()) {
            JsonObject type = t.getAsJsonObject();
            JsonObject board = record("name", Lists.str(type, "name"), "title", Lists.str(type, "title"));
            String name = Lists.str(type, "name");
            board.add("data", Lists.page("family_list".equals(name) ? FamilyEndpoints.board(store)
                    : ranking(name, "week", null), 0, 3));
            boards.add(board);
        }
        return Lists.ok(boards);
    }

    // ------------------------------------------------------------------ live room: kicks, the ended screen (branch live)

    private void registerRoomPart(Server server) {
        server.route("live", "/kickout.php", this::kickOut);
        server.route("live", "/requestlivestring.php", this::endedRoom);
        server.route("user", "/getfollowstatus.php", this::followUser);
        server.route("live", "/fetch.php", this::liveConfig);
        server.route("live", "/fetchbyparam.php", this::pendingLink);
        server.route("live", "/getbeautyconfig.php", this::beautyConfig);
    }

    /** The go-live beauty config as the operator set it (config/beauty: its levels, default_level), at the answer's top level as the app reads it. */
    private Object beautyConfig(Request r) {
        JsonObject reply = Server.Reply.ok("");
        JsonObject beauty = store.get("config", "beauty");
        if (beauty != null) {
            beauty.deepCopy().entrySet().forEach(e -> reply.add(e.getKey(), e.getValue()));
        }
        return reply;
    }

    /**
     * The go-live screen's config for the caller: where it is, and the room's share texts, the host's
     * (live_share_main) and its viewers' (live_share_user), with the placeholders the app fills in.
     */
    private Object liveConfig(Request r) {
        JsonObject me = Lists.caller(store, r);
        if (me == null) {
            return Lists.relogin();
        }
        JsonObject data = record("address", Lists.str(me, "area"));
        String page = "https://m." + domain + "/live/?anchor={anchor_userid}&roomid={roomid}&from={from_userid}";
        data.add("live_share_main", record("title", "{anchor_name}正在直播", "body", "快来看我的直播吧", "url", page, "imgurl", ""));
        data.add("live_share_user", record("title", "{anchor_name}正在直播", "body", "我在看，一起来吧", "url", page, "imgurl", ""));
        return Lists.ok(data);
    }

    /** A link the server keeps for the caller to open once (a notice page), as a page; empty when there is none. */
    private Object pendingLink(Request r) {
        JsonObject me = Lists.caller(store, r);
        JsonObject link = me == null ? null : store.get("notices", Lists.str(me, "userid"));
        if (link == null) {
            return "";
        }
        store.update(() -> store.table("notices").remove(Lists.str(me, "userid")));
        return Lists.str(link, "url");
    }

    /** The room's anchor puts a viewer out (arg1 the room, arg2 the user): the user leaves its viewers. */
    private Object kickOut(Request r) {
        JsonObject me = Lists.caller(store, r);
        if (me == null) {
            return Lists.relogin();
        }
        JsonObject room = store.get("rooms", r.get("arg1"));
        if (room == null || !"connected".equals(Lists.str(room, "status"))) {
            return Server.Reply.error(404, "房间不存在");
        }
        if (!Lists.str(me, "userid").equals(Lists.str(room, "userid"))) {
            return Server.Reply.error(403, "只有主播可以踢人");
        }
        String userid = r.get("arg2");
        boolean was = store.update(() -> room.getAsJsonObject("viewers").remove(userid) != null);
        return was ? Server.Reply.ok("已将" + r.get("arg3") + "踢出房间") : Server.Reply.error(404, "该用户不在房间里");
    }

    /**
     * A live room's summary for its ended screen (arg1 the room): its host's card and up to three
     * rooms live now (the busiest first) to go on to.
     */
    private Object endedRoom(Request r) {
        JsonObject room = store.get("rooms", r.get("arg1"));
        if (room == null) {
            return Server.Reply.error(404, "房间不存在");
        }
        JsonObject data = Lists.card(store, Lists.str(room, "userid"));
        data.addProperty("gold", Lists.str(room, "gold"));
        List<JsonObject> live = Lists.rows(store, "rooms", o -> "connected".equals(Lists.str(o, "status"))
                && Lists.str(o, "touid").isEmpty() && !Lists.str(o, "roomid").equals(Lists.str(room, "roomid")));
        live.sort(Comparator.comparingInt((JsonObject o) -> o.getAsJsonObject("viewers").size()).reversed());
        JsonArray recommend = new JsonArray();
        for (JsonObject o : live.subList(0, Math.min(3, live.size()))) {
            JsonObject host = Lists.card(store, Lists.str(o, "userid"));
            recommend.add(record("roomid", Lists.str(o, "roomid"), "userid", Lists.str(o, "userid"),
                    "nickname", Lists.str(host, "nickname"), "pic", Lists.str(host, "avatar"), "status", "1",
                    "usernum", String.valueOf(o.getAsJsonObject("viewers").size()), "live_model", Lists.str(o, "live_model"),
                    "playaddr", "rtmp://live." + domain + "/live/" + Lists.str(o, "roomid")));
        }
        data.add("recommend", recommend);
        return Lists.ok(data);
    }

    /** The caller follows a user (arg1); isfollowed 1 when the user follows back, else 2. */
    private Object followUser(Request r) {
        JsonObject me = Lists.caller(store, r);
        if (me == null) {
            return Lists.relogin();
        }
        String myId = Lists.str(me, "userid");
        String userid = r.get("arg1");
        if (store.get("users", userid) == null || userid.equals(myId)) {
            return Server.Reply.error(201, "用户不存在");
        }
        JsonObject link = record("from", myId, "to", userid);
        link.addProperty("time", Lists.now());
        store.put("follows", myId + ">" + userid, link);
        JsonObject reply = Server.Reply.ok("关注成功");
        reply.addProperty("isfollowed", store.get("follows", userid + ">" + myId) != null ? 1 : 2);
        return reply;
    }


}
