package com.obdario.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Calls: the coin products of the in-call recharge sheet (the products of {@link MeEndpoints#PRODUCTS},
 * bought through commitorder), who is in a call's room, the end of a call (recorded in the calls table
 * with its length; the answer offers the gifts to thank with) and the rating of a call (callappraises
 * table, one per caller and room), the voice match's waiting queue (matchqueue table: search, list,
 * quit; two users who look for each other are paired and both told through the relay), the random
 * video match (videoqueue table, paired the same way), the state of a call that waited for its offline
 * callee (getofflinecalldata, in the caller's call modes), the check before a voice call (checkvoipcall:
 * the callee's price, the caller's call modes) and the app's settings after login (getafterdata); the heart (message) match:
 * joinmatch puts the caller in the heartqueue table or pairs them with the longest waiting user of the
 * wanted genders (heartmatches table; both told through the relay: {"cmd":"heartMatch","heartMatch":card}),
 * getmatchinfo counts the users waiting in each match (with the heart match's waiting avatars and the
 * caller's last heart match partner), getmatchstate tells the caller's heart match state.
 */
final class CallEndpoints implements Server.Endpoints {

    private Store store;

    @Override
    public void register(Server server) {
        store = server.store();
        server.route("payment", "/getcallproductlist.php", this::callProductList);
        server.route("chat", "/getcallend.php", this::callEnd);
        server.route("chat", "/callappraise.php", this::appraise);
        server.route("chat", "/checkvoipcall.php", this::checkVoipCall);
        server.route("chat", "/getofflinecalldata.php", this::offlineCallData);
        server.route("live", "/requestroomusers.php", this::roomUsers);
        server.route("sys", "/getafterdata.php", r -> afterData(server.domain()));
        server.route("match", "/getboyqueue.php", this::matchQueue);
        server.route("match", "/searchmatch.php", this::searchMatch);
        server.route("match", "/quitaudiomatch.php", this::quitMatch);
        server.route("match", "/startvideomatch.php", this::startVideoMatch);
        server.route("match", "/quitvideomatch.php", this::quitVideoMatch);
        server.route("match", "/joinmatch.php", this::joinHeartMatch);
        server.route("match", "/getmatchinfo.php", this::matchInfo);
        server.route("match", "/getmatchstate.php", this::matchState);
        server.route("match", "/getmatchrule.php", r -> Server.Reply.ok("心动匹配：和同时在等待的人配对，配对后直接开始聊天；离开等待页面即退出匹配。"));
    }

    private static JsonObject record(String... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            o.addProperty(pairs[i], pairs[i + 1]);
        }
        return o;
    }

    /** The users waiting in the voice match (matchqueue table), longest waiting first, without the caller. */
    private Object matchQueue(Request r) {
        JsonObject me = Lists.caller(store, r);
        if (me == null) {
            return Lists.relogin();
        }
        String myId = Lists.str(me, "userid");
        List<JsonObject> waiting = Lists.rows(store, "matchqueue", w -> !myId.equals(Lists.str(w, "userid")));
        waiting.sort(Comparator.comparingLong(w -> Lists.num(w, "since")));
        JsonArray queue = new JsonArray();
        for (JsonObject w : waiting) {
            JsonObject card = Lists.card(store, Lists.str(w, "userid"));
            if (!card.has("avatar")) {
                card.addProperty("avatar", "");
            }
            queue.add(card);
        }
        JsonObject reply = Server.Reply.ok("");
        JsonObject params = new JsonObject();
        params.addProperty("fm_channel", "voice");
        reply.add("params", params);
        reply.add("queue", queue);
        return reply;
    }

    /** The caller starts searching a voice match partner: joins the waiting queue. */
    private Object searchMatch(Request r) {
        JsonObject me = Lists.caller(store, r);
        if (me == null) {
            return Lists.relogin();
        }
        String myId = Lists.str(me, "userid");
        String from = r.get("fromgender");
        String to = r.get("togender");
        String gender = Lists.str(me, "gender");
        store.update(() -> {
            // the longest waiting user of the other gender (0: not set, pairs with anyone) is paired with me; the
            // app's search sends fromgender and togender as fixed values ("1", "1"), not as genders
            String partner = pairOrQueue("matchqueue", myId, from, to, w -> {
                String theirs = Lists.str(store.get("users", Lists.str(w, "userid")), "gender");
                return "0".equals(gender) || "0".equals(theirs) || !gender.equals(theirs);
            });
            if (partner == null) {
                return null;
            }
            String matchid = String.valueOf(store.next("matches"));
            pushPaired("matchedGirl", "audio", "voice_price", matchid, partner, myId);
            pushPaired("matchedGirl", "audio", "voice_price", matchid, myId, partner);
            return null;
        });
        return Server.Reply.ok("正在匹配");
    }

    /**
     * Tells a user (IM push through the relay: a MESSAGE {"cmd":cmd, cmd:card}) whom the voice ("matchedGirl")
     * or video ("videoMatch") match paired them with, at the partner's price for it; under the store lock.
     */
    private void pushPaired(String cmd, String calltype, String priceKey, String matchid, String to, String partner) {
        JsonObject card = Lists.card(store, partner);
        JsonObject user = store.get("users", partner);
        JsonObject charge = user != null && user.has("charge") ? user.getAsJsonObject("charge") : null;
        String price = Lists.str(charge, priceKey);
        card.addProperty("matchid", matchid);
        card.addProperty("goldcoin", price.isEmpty() ? VipEndpoints.PRICES[0] : price);
        card.addProperty("calltype", calltype);
        pushCard(cmd, card, partner, to);
    }

    /**
     * The caller starts a random video match: paired with the longest waiting other user (both told
     * through the relay: {"cmd":"videoMatch","videoMatch":card}), else waits in the videoqueue table.
     */
    private Object startVideoMatch(Request r) {
        JsonObject me = Lists.caller(store, r);
        if (me == null) {
            return Lists.relogin();
        }
        String myId = Lists.str(me, "userid");
        store.update(() -> {
            String partner = pairOrQueue("videoqueue", myId, "", "", w -> true);
            if (partner == null) {
                return null;
            }
            String matchid = String.valueOf(store.next("matches"));
            pushPaired("videoMatch", "video", "video_price", matchid, partner, myId);
            pushPaired("videoMatch", "video", "video_price", matchid, myId, partner);
            return null;
        });
        return Server.Reply.ok("正在匹配");
    }

    /** The caller stops the video match: leaves its queue. */
    private Object quitVideoMatch(Request r) {
        JsonObject me = Lists.caller(store, r);
        if (me == null) {
            return Lists.relogin();
        }
        store.remove("videoqueue", Lists.str(me, "userid"));
        return Server.Reply.ok("已退出匹配");
    }

    /** The caller stops searching: leaves the waiting queue. */
    private Object quitMatch(Request r) {
        JsonObject me = Lists.caller(store, r);
        if (me == null) {
            return Lists.relogin();
        }
        store.remove("matchqueue", Lists.str(me, "userid"));
        store.remove("heartqueue", Lists.str(me, "userid")); // the heart match's waiting screen leaves the same way
        return Server.Reply.ok("已退出匹配");
    }

    /** The app's settings after login (AfterBean): what the chat and call screens read, the rest default. */
    private Object afterData(String domain) {
        JsonObject reply = Server.Reply.ok("");
        reply.addProperty("logout_url", "https://user." + domain + "/cancelaccount.php"); // account deletion (LoginEndpoints)
        reply.addProperty("light_flash", "0");
        reply.addProperty("light_switch", "0"); // gift buttons on others' posts, not the super-like
        JsonObject chat = new JsonObject();
        chat.addProperty("num", 1);
        chat.addProperty("time", 3);
        JsonObject sendGift = new JsonObject();
        sendGift.add("chat", chat);
        reply.add("send_gift_conf", sendGift);
        // the floating banner of a new message while the app is in the background: on unless the user turns it off
        JsonObject offSite = new JsonObject();
        offSite.addProperty("off_site_message_enable", "1");
        offSite.addProperty("off_site_audio_video_enable", "0");
        offSite.addProperty("off_site_style", "0");
        reply.add("off_site_conf", offSite);
        reply.addProperty("message_list_top_show", "1"); // the message list's header entries (follows, requests, notices)
        reply.addProperty("show_signin_entrance", "1"); // the "my" tab's sign-in row (MeFragment asks for the sign state)
        ChatEndpoints.gifSettings(store, domain, reply); // the gif stickers of the chat input
        return reply;
    }

    /** The coin products one can buy during a call, with the caller's balance. */
    private Object callProductList(Request r) {
        JsonObject me = Lists.caller(store, r);
        if (me == null) {
            return Lists.relogin();
        }
        JsonArray list = new JsonArray();
        for (String[] p : MeEndpoints.PRODUCTS) {
            list.add(record("product_id", p[0], "num", p[1], "price", p[2], "price_text", p[2] + "元"));
        }
        JsonObject data = new JsonObject();
        data.addProperty("gold", String.valueOf(Lists.num(me, "goldcoin")));
        data.addProperty("pay_modes", "alipay,wxpay");
        data.add("list", list);
        return Lists.ok(data);
    }

    /** Records the end of the caller's call (room, seconds) and offers the gifts to thank with, cheapest first. */
    private Object callEnd(Request r) {
        JsonObject me = Lists.caller(store, r);
        if (me == null) {
            return Lists.relogin();
        }
        String roomid = r.get("roomid");
        String myId = Lists.str(me, "userid");
        if (!roomid.isEmpty()) {
            store.update(() -> {
                JsonObject call = record("roomid", roomid, "userid", myId, "times", r.get("times"));
                call.addProperty("endtime", Lists.now());
                store.table("calls").add(roomid + ">" + myId, call);
                return null;
            });
        }
        List<JsonObject> gifts = Lists.rows(store, "giftcatalog", g -> !"blind_box".equals(Lists.str(g, "gift_type")));
        gifts.sort(Comparator.comparingLong(g -> Lists.num(g, "price")));
        JsonArray data = new JsonArray();
        for (JsonObject gift : gifts.subList(0, Math.min(8, gifts.size()))) {
            JsonObject row = gift.deepCopy();
            row.addProperty("selected", "0");
            data.add(row);
        }
        return Lists.ok(data);
    }

    /**
     * The call state of an offline call (offlinecalls table, by callid targetuserid, from userid) for its
     * callee, once: still ringing (1) while its caller waits and it is valid, else ended (10).
     */
    private Object offlineCallData(Request r) {
        JsonObject me = Lists.caller(store, r);
        if (me == null) {
            return Lists.relogin();
        }
        String callid = r.get("targetuserid");
        JsonObject call = store.get("offlinecalls", callid);
        if (call == null || !Lists.str(me, "userid").equals(Lists.str(call, "to")) || !r.get("userid").equals(Lists.str(call, "from_uid"))) {
            return Server.Reply.error(404, "通话不存在");
        }
        store.remove("offlinecalls", callid);
        long left = Lists.num(call, "valid_time") * 1000 - System.currentTimeMillis();
        JsonObject open = store.get("relay_calls", callid);
        boolean ringing = left > 0 && open != null && !open.has("start");
        JsonObject data = record("state", ringing ? "1" : "10", "callType", Lists.str(call, "calltype"), "roomId", callid,
                "callee", Lists.str(call, "to"), "expiredTime", String.valueOf(Math.max(0, left)), "roomToken", "",
                "audioModel", callModel(store.get("users", Lists.str(call, "from_uid")), "audio_model"),
                "videoModel", callModel(store.get("users", Lists.str(call, "from_uid")), "video_model"), "cId", callid);
        return Lists.ok(data);
    }

    /**
     * A user's call mode, its stored call config (users' "callconfig": audio_model / video_model, 0 the
     * SIP relay, 1 or 2 the AV chat layer), 0 when not set.
     */
    private static String callModel(JsonObject user, String key) {
        JsonObject config = user != null && user.has("callconfig") ? user.getAsJsonObject("callconfig") : null;
        return Lists.str(config, key).isEmpty() ? "0" : Lists.str(config, key);
    }

    /**
     * The check before a voice call (arg3 the callee): the callee's voice price a minute (goldcoin) and
     * the call modes the caller's call config gives.
     */
    private Object checkVoipCall(Request r) {
        JsonObject me = Lists.caller(store, r);
        if (me == null) {
            return Lists.relogin();
        }
        JsonObject callee = store.get("users", r.get("arg3"));
        if (callee == null) {
            return Server.Reply.error(404, "用户不存在");
        }
        JsonObject charge = callee.has("charge") ? callee.getAsJsonObject("charge") : null;
        JsonObject reply = Server.Reply.ok("");
        reply.addProperty("goldcoin", Lists.num(charge, "voice_price"));
        reply.addProperty("voip_switch", 0);
        reply.addProperty("audio_model", callModel(me, "audio_model"));
        reply.addProperty("video_model", callModel(me, "video_model"));
        return reply;
    }

    /** The caller rates a call: face (1 dislike, 2 normal, 3 like) and a comment, about the other user. */
    private Object appraise(Request r) {
        JsonObject me = Lists.caller(store, r);
        if (me == null) {
            return Lists.relogin();
        }
        String roomid = r.get("roomid");
        String type = r.get("type");
        if (roomid.isEmpty()) {
            return Server.Reply.error(404, "通话不存在");
        }
        if (!type.equals("1") && !type.equals("2") && !type.equals("3")) {
            return Server.Reply.error(400, "请选择评价");
        }
        String myId = Lists.str(me, "userid");
        store.update(() -> {
            JsonObject rating = record("roomid", roomid, "userid", myId, "touserid", r.get("userid"),
                    "times", r.get("times"), "type", type, "comment", r.get("comment"));
            rating.addProperty("time", Lists.now());
            store.table("callappraises").add(roomid + ">" + myId, rating);
            return null;
        });
        return Server.Reply.ok("评价成功");
    }

    /**
     * The users in a room (the host first, then the viewers), a page of them (arg2 offset, arg3 size);
     * a room that is gone or closed answers 502, so the call ends.
     */
    private Object roomUsers(Request r) {
        JsonObject room = store.get("rooms", r.get("roomid"));
        if (room == null || !"connected".equals(Lists.str(room, "status"))) {
            return Server.Reply.error(502, "通话已结束");
        }
        List<JsonObject> users = new ArrayList<>();
        users.add(Lists.card(store, Lists.str(room, "userid")));
        JsonObject viewers = room.has("viewers") ? room.getAsJsonObject("viewers") : new JsonObject();
        for (String id : viewers.keySet()) {
            users.add(Lists.card(store, id));
        }
        int size = r.getInt("arg3", 20);
        JsonObject reply = Lists.ok(Lists.page(users, Math.max(0, r.getInt("arg2", 0)), size <= 0 ? 20 : size));
        reply.addProperty("count", users.size());
        return reply;
    }

    /** A gender wanted by one side ("0" or empty: anyone) fits the other side's gender. */
    /** The longest waiting user of queue whom wanted accepts, taken off the queue; else I wait there (null). */
    private String pairOrQueue(String queue, String myId, String from, String to, java.util.function.Predicate<JsonObject> wanted) {
        List<JsonObject> waiting = Lists.rows(store, queue, w -> !myId.equals(Lists.str(w, "userid")) && wanted.test(w));
        waiting.sort(Comparator.comparingLong(w -> Lists.num(w, "since")));
        if (waiting.isEmpty()) {
            JsonObject wait = record("userid", myId, "fromgender", from, "togender", to);
            wait.addProperty("since", System.currentTimeMillis());
            store.table(queue).add(myId, wait);
            return null;
        }
        String partner = Lists.str(waiting.get(0), "userid");
        store.table(queue).remove(partner);
        store.table(queue).remove(myId);
        return partner;
    }

    private static boolean fits(String wanted, String gender) {
        return wanted.isEmpty() || "0".equals(wanted) || wanted.equals(gender);
    }

    /**
     * The caller waits for a heart match (fromgender: theirs, togender: wanted; 0 anyone): paired with the
     * longest waiting user whom each side wants, else queued in the heartqueue table.
     */
    private Object joinHeartMatch(Request r) {
        JsonObject me = Lists.caller(store, r);
        if (me == null) {
            return Lists.relogin();
        }
        String myId = Lists.str(me, "userid");
        String from = r.get("fromgender");
        String to = r.get("togender");
        store.update(() -> {
            String partner = pairOrQueue("heartqueue", myId, from, to,
                    w -> fits(Lists.str(w, "togender"), from) && fits(to, Lists.str(w, "fromgender")));
            if (partner == null) {
                return null;
            }
            String matchid = String.valueOf(store.next("matches"));
            JsonObject match = record("matchid", matchid, "userid", partner, "touserid", myId);
            match.addProperty("time", Lists.now());
            store.table("heartmatches").add(matchid, match);
            pushHeartMatched(matchid, partner, myId);
            pushHeartMatched(matchid, myId, partner);
            return null;
        });
        return Server.Reply.ok("正在匹配");
    }

    /** Tells user to, from partner, through the relay (an IM MESSAGE {"cmd":cmd, cmd:card}). */
    private void pushCard(String cmd, JsonObject card, String partner, String to) {
        JsonObject push = new JsonObject();
        push.addProperty("cmd", cmd);
        push.add(cmd, card);
        RelayEndpoints.queue(store, "MESSAGE", partner, to,
                java.util.Base64.getEncoder().encodeToString(push.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8)));
    }

    private void pushHeartMatched(String matchid, String to, String partner) {
        JsonObject card = Lists.card(store, partner);
        card.addProperty("matchid", matchid);
        card.addProperty("myavatar", Lists.str(store.get("users", to), "avatar"));
        card.addProperty("calltype", "msg");
        pushCard("heartMatch", card, partner, to);
    }

    /** The caller's latest heart match (heartmatches table), or null. */
    private JsonObject lastHeartMatch(String myId) {
        List<JsonObject> mine = Lists.rows(store, "heartmatches", m -> myId.equals(Lists.str(m, "userid"))
                || myId.equals(Lists.str(m, "touserid")));
        mine.sort(Comparator.comparingLong(m -> Lists.num(m, "matchid")));
        return mine.isEmpty() ? null : mine.get(mine.size() - 1);
    }

    /** How many others wait in each match; the heart match also with their avatars and my last partner. */
    private Object matchInfo(Request r) {
        JsonObject me = Lists.caller(store, r);
        if (me == null) {
            return Lists.relogin();
        }
        String myId = Lists.str(me, "userid");
        JsonObject data = new JsonObject();
        data.add("match", record("match_num", String.valueOf(Lists.rows(store, "matchqueue",
                w -> !myId.equals(Lists.str(w, "userid"))).size()), "title", "语音匹配", "desc", "{num}人正在等待语音匹配"));
        data.add("video_match", record("match_num", String.valueOf(Lists.rows(store, "videoqueue",
                w -> !myId.equals(Lists.str(w, "userid"))).size()), "title", "视频匹配", "desc", "{num}人正在等待视频匹配"));
        List<JsonObject> hearts = Lists.rows(store, "heartqueue", w -> !myId.equals(Lists.str(w, "userid")));
        hearts.sort(Comparator.comparingLong(w -> Lists.num(w, "since")));
        JsonArray avatars = new JsonArray();
        for (JsonObject w : hearts) {
            String avatar = Lists.str(store.get("users", Lists.str(w, "userid")), "avatar");
            if (!avatar.isEmpty()) {
                avatars.add(avatar);
            }
        }
        JsonObject msg = record("match_num", String.valueOf(hearts.size()), "title", "心动匹配", "desc", "{num}人正在等你聊天");
        msg.add("avatar", avatars);
        data.add("msg_match", msg);
        JsonObject last = lastHeartMatch(myId);
        if (last != null) {
            String partner = myId.equals(Lists.str(last, "userid")) ? Lists.str(last, "touserid") : Lists.str(last, "userid");
            JsonObject card = Lists.card(store, partner);
            String name = Lists.str(card, "nickname");
            data.add("sip_msg_match", record("title", "心动匹配成功", "desc", "快去和" + (name.isEmpty() ? "TA" : name) + "打个招呼吧",
                    "avatar", Lists.str(card, "avatar")));
        }
        return Lists.ok(data);
    }

    /** The caller's heart match state: waiting, matched (with whom) or none. */
    private Object matchState(Request r) {
        JsonObject me = Lists.caller(store, r);
        if (me == null) {
            return Lists.relogin();
        }
        String myId = Lists.str(me, "userid");
        if (store.get("heartqueue", myId) != null) {
            return Server.Reply.ok("waiting");
        }
        JsonObject last = lastHeartMatch(myId);
        return Server.Reply.ok(last == null ? "none" : "matched:" + Lists.str(last, "matchid"));
    }
}
