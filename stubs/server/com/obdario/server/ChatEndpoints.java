package com.obdario.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Chat extras: blind-date answers, the chat square's family halls, intimate friends (by the gifts exchanged), likes
 * and who liked the caller, the message list's delete confirmations, the caller's sticker collection (stickers table: one record a sticker, expressions table:
 * userid>faceId), quick replies, a chat room's history (its stored messages and the gifts sent in it),
 * how much call time the caller's coins buy, a voice's text (a stand-in of speech recognition), buying a gift a web page offers, the play URL of a video, and
 * blocking a user from the chat settings (removefollow: arg1 the user; follows both ways end, the user joins
 * the caller's blacklist), the chat's mini games (their list, a room of one for two users, its stand-in play page), the
 * love tree's and the points mall's stand-in pages.
 */
final class ChatEndpoints implements Server.Endpoints {

    private Store store;
    private String domain;

    @Override
    public void register(Server server) {
        store = server.store();
        domain = server.domain();
        server.route("chat", "/expresslist.php", this::expressList);
        server.route("chat", "/searchchatgif.php", this::searchGif);
        server.route("chat", "/expresssave.php", this::expressSave);
        server.route("chat", "/expressupload.php", this::expressUpload);
        server.route("chat", "/expressdelete.php", this::expressDelete);
        server.route("chat", "/translatesound.php", this::translateSound);
        server.route("chat", "/quickmessagelist.php", this::quickList);
        server.route("chat", "/savequickmessage.php", this::saveQuick);
        server.route("chat", "/roomhistory.php", this::roomHistory);
        server.route("chat", "/talktime.php", this::talkTime);
        server.route("chat", "/sendgift.php", this::buyGift);
        server.route("upload", "/videourl.php", this::videoUrl);
        server.route("user", "/respondfriendrequest.php", this::respondFriendRequest);
        server.route("chat", "/getchatsquarelist.php", this::chatSquare);
        server.route("user", "/getintimacylist.php", this::intimacyList);
        server.route("user", "/favorite.php", this::favorite);
        server.route("payment", "/querylist.php", this::likeMeList);
        server.route("sys", "/getmsglistconfig.php", r -> msgListConfig());
        server.route("chat", "/getmsghistory.php", this::msgHistory);
        server.route("chat", "/getcommontags.php", this::deleteHistory);
        server.route("game", "/getgamelist.php", this::gameList);
        server.route("game", "/getgamedetail.php", this::gameRoom);
        server.route("m", "/game/index.php", this::gamePage);
        server.route("m", "/love_tree/index.php", this::loveTreePage);
        server.route("m", "/points_mall/index.php", this::pointsMallPage);
    }

    // ------------------------------------------------------------------ blind-date requests

    /**
     * The caller answers the blind-date request (greeting) of userid: targetid is the answer (agree / reject,
     * as the app's RespondFriendRequestTask passes it), action the request's accost id. Agreeing makes the two
     * friends (each follows the other); either answer is kept on the request, which leaves the pending list.
     */
    private Object respondFriendRequest(Request r) {
        JsonObject me = Lists.caller(store, r);
        if (me == null) {
            return Lists.relogin();
        }
        String myId = Lists.str(me, "userid");
        String from = r.get("userid");
        String answer = r.get("targetid");
        JsonObject accost = store.get("accosts", r.get("action"));
        if (accost == null || !myId.equals(Lists.str(accost, "targetuserid")) || !from.equals(Lists.str(accost, "userid"))) {
            return Server.Reply.error(404, "请求不存在");
        }
        if (!"agree".equals(answer) && !"reject".equals(answer)) {
            return Server.Reply.error(400, "参数错误");
        }
        if (!Lists.str(accost, "answer").isEmpty()) {
            return Server.Reply.error(403, "该请求已处理");
        }
        store.update(() -> {
            accost.addProperty("answer", answer);
            if ("agree".equals(answer)) {
                for (String[] pair : new String[][]{{myId, from}, {from, myId}}) {
                    if (store.get("follows", pair[0] + ">" + pair[1]) == null) {
                        JsonObject link = new JsonObject();
                        link.addProperty("from", pair[0]);
                        link.addProperty("to", pair[1]);
                        link.addProperty("time", Lists.now());
                        store.table("follows").add(pair[0] + ">" + pair[1], link);
                    }
                }
            }
            store.table("accosts").add(Lists.str(accost, "id"), accost);
            secretaryNotice(from, Lists.str(me, "nickname") + ("agree".equals(answer) ? "同意了你的相亲请求，你们已成为好友" : "拒绝了你的相亲请求"));
            return accost;
        });
        return Server.Reply.ok("agree".equals(answer) ? "你们已成为好友" : "已拒绝");
    }

    /**
     * A text message of the secretary account (userid 8000) to {@code to}, through the relay as a "ClientMsg"
     * packet (the fields ChatMessageFactory writes); under the store lock.
     */
    private void secretaryNotice(String to, String text) {
        JsonObject packet = new JsonObject();
        packet.addProperty("cmd", "ClientMsg");
        packet.addProperty("MsgID", "8000" + store.next("secretary_notices"));
        packet.addProperty("from_userid", "8000");
        packet.addProperty("to_userid", to);
        packet.addProperty("MsgType", "Text");
        packet.addProperty("Message", text);
        packet.addProperty("nickname", "小秘书");
        packet.addProperty("createTime", System.currentTimeMillis() / 1000);
        RelayEndpoints.queue(store, "MESSAGE", "8000", to, java.util.Base64.getEncoder()
                .encodeToString(packet.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8)));
    }

    // ------------------------------------------------------------------ gif stickers

    /**
     * The gif sticker catalogue (gifcatalog table, stored once: a keyword and its animated picture and still
     * frame, kept as files served by upload./file.php).
     */
    static void seedGifs(Store store, String domain) {
        if (store.table("gifcatalog").size() > 0) {
            return;
        }
        store.update(() -> {
            String[] keywords = {"哈哈", "哈哈", "晚安"};
            for (int i = 0; i < keywords.length; i++) {
                byte[] gif = {'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, (byte) i, 0, 0, ';'};
                String base = "https://upload." + domain + "/file.php?type=image&mid=";
                JsonObject row = new JsonObject();
                row.addProperty("keyword", keywords[i]);
                row.addProperty("origin", base + store.saveFile(gif));
                row.addProperty("still", base + store.saveFile(java.util.Arrays.copyOf(gif, 10)));
                store.table("gifcatalog").add(String.valueOf(i + 1), row);
            }
            return null;
        });
    }

    /** The chat settings of gif stickers (getafterdata): the panel on, its keywords those of the catalogue. */
    static void gifSettings(Store store, String domain, JsonObject reply) {
        seedGifs(store, domain);
        JsonArray keywords = new JsonArray();
        for (JsonObject row : Lists.rows(store, "gifcatalog", g -> true)) {
            if (!keywords.contains(row.get("keyword"))) {
                keywords.add(row.get("keyword"));
            }
        }
        reply.addProperty("sm_chat_enable", "1");
        reply.add("gif_keyword", keywords);
    }

    /** The catalogue's gifs of the keyword (data: origin/still/thumb urls). */
    private Object searchGif(Request r) {
        if (Lists.caller(store, r) == null) {
            return Lists.relogin();
        }
        seedGifs(store, domain);
        JsonArray data = new JsonArray();
        for (JsonObject row : Lists.rows(store, "gifcatalog", g -> Lists.str(g, "keyword").equals(r.get("keyword")))) {
            data.add(gif(row));
        }
        JsonObject reply = Server.Reply.ok("");
        reply.add("data", data);
        return reply;
    }

    /** A catalogue gif as the app reads it: origin/still/thumb urls. */
    static JsonObject gif(JsonObject row) {
        JsonObject gif = new JsonObject();
        for (String[] part : new String[][]{{"origin", "origin"}, {"still", "still"}, {"thumb", "still"}}) {
            JsonObject url = new JsonObject();
            url.addProperty("url", Lists.str(row, part[1]));
            gif.add(part[0], url);
        }
        return gif;
    }

    // ------------------------------------------------------------------ chat square

    /**
     * The chat square (the family halls): userid "hall" answers its tabs (tab_list) and official rooms (list:
     * none are kept here); a tab answers a page (pageindex offset, pagesize) of family halls as room_list,
     * largest first. The follow and visit tabs keep no followed or visited halls here: they answer the halls as
     * recommend_list.
     */
    private Object chatSquare(Request r) {
        JsonObject me = Lists.caller(store, r);
        if (me == null) {
            return Lists.relogin();
        }
        String myId = Lists.str(me, "userid");
        String tab = r.get("userid");
        JsonObject reply = Server.Reply.ok("");
        if ("hall".equals(tab)) {
            JsonArray tabs = new JsonArray();
            for (String[] t : new String[][]{{"recommend", "推荐"}, {"follow", "关注"}, {"visit", "来访"}}) {
                JsonObject row = new JsonObject();
                row.addProperty("tab", t[0]);
                row.addProperty("name", t[1]);
                tabs.add(row);
            }
            reply.add("tab_list", tabs);
            reply.add("list", new JsonArray());
            return reply;
        }
        JsonObject mine = store.get("familymembers", myId);
        List<JsonObject> halls = Lists.rows(store, "families", f -> true);
        halls.sort(java.util.Comparator.comparingInt((JsonObject f) -> -hallMembers(Lists.str(f, "id"))));
        int size = r.getInt("pagesize", 20);
        JsonArray rows = new JsonArray();
        for (JsonElement e : Lists.page(halls, r.getInt("pageindex", 0), size)) {
            JsonObject f = e.getAsJsonObject();
            String id = Lists.str(f, "id");
            JsonObject row = new JsonObject();
            for (String key : new String[]{"id", "name", "logo", "level", "is_stranger"}) {
                row.addProperty(key, Lists.str(f, key));
            }
            row.addProperty("room_id", "family_" + id);
            row.addProperty("membercount", String.valueOf(hallMembers(id)));
            row.addProperty("max_users", FamilyEndpoints.MAX_MEMBERS);
            row.addProperty("is_myself", mine != null && id.equals(Lists.str(mine, "familyid")) ? "1" : "0");
            row.addProperty("is_offical", "0");
            rows.add(row);
        }
        reply.add("follow".equals(tab) || "visit".equals(tab) ? "recommend_list" : "room_list", rows);
        reply.addProperty("total_count", halls.size());
        return reply;
    }

    private int hallMembers(String familyId) {
        return Lists.rows(store, "familymembers", m -> familyId.equals(Lists.str(m, "familyid"))).size();
    }

    // ------------------------------------------------------------------ intimacy

    /**
     * The caller's intimate friends: every user the caller exchanged gifts with (table giftlog, both ways), its
     * intimacy (friendly) the gold of those gifts; arg3 1 (the default) ranks by intimacy, any other by the
     * latest gift. As IntimacyListTask passes them, userid is the page size and page the offset.
     */
    private Object intimacyList(Request r) {
        JsonObject me = Lists.caller(store, r);
        if (me == null) {
            return Lists.relogin();
        }
        String myId = Lists.str(me, "userid");
        java.util.Map<String, long[]> friends = new java.util.HashMap<>(); // userid -> {gold, latest time}
        for (JsonObject log : Lists.rows(store, "giftlog", l -> myId.equals(Lists.str(l, "from")) ^ myId.equals(Lists.str(l, "to")))) {
            String other = myId.equals(Lists.str(log, "from")) ? Lists.str(log, "to") : Lists.str(log, "from");
            long[] f = friends.computeIfAbsent(other, k -> new long[2]);
            f[0] += Lists.num(log, "gold");
            f[1] = Math.max(f[1], Lists.num(log, "time"));
        }
        int rank = "1".equals(r.get("arg3")) || r.get("arg3").isEmpty() ? 0 : 1;
        List<String> order = new ArrayList<>(friends.keySet());
        order.removeIf(id -> store.get("users", id) == null);
        order.sort(java.util.Comparator.comparingLong((String id) -> -friends.get(id)[rank]));
        JsonObject remarks = me.has("remarks") ? me.getAsJsonObject("remarks") : new JsonObject();
        int size = r.getInt("userid", 20);
        int offset = r.getInt("page", 0);
        JsonArray rows = new JsonArray();
        for (String id : order.subList(Math.min(offset, order.size()), Math.min(offset + Math.max(1, size), order.size()))) {
            JsonObject row = Lists.card(store, id);
            row.addProperty("friendly", String.valueOf(friends.get(id)[0]));
            row.addProperty("friendly_icon_show", "1");
            row.addProperty("remark", Lists.str(remarks, id));
            row.addProperty("isfollowed", store.get("follows", myId + ">" + id) != null ? "1" : "0");
            rows.add(row);
        }
        JsonObject reply = Lists.ok(rows);
        reply.addProperty("data_num", String.valueOf(order.size()));
        return reply;
    }

    // ------------------------------------------------------------------ who liked me

    private boolean favorited(String from, String to) {
        return store.get("favorites", from + ">" + to) != null;
    }

    /** The caller likes userid (a card's heart, or liking back): favorited_status 2 when the like is mutual, else 1. */
    private Object favorite(Request r) {
        JsonObject me = Lists.caller(store, r);
        if (me == null) {
            return Lists.relogin();
        }
        String myId = Lists.str(me, "userid");
        String target = r.get("userid");
        if (store.get("users", target) == null || target.equals(myId)) {
            return Server.Reply.error(201, "用户不存在");
        }
        JsonObject like = new JsonObject();
        like.addProperty("from", myId);
        like.addProperty("to", target);
        like.addProperty("time", Lists.now());
        store.put("favorites", myId + ">" + target, like);
        JsonObject reply = Server.Reply.ok("喜欢成功");
        reply.addProperty("isfavorited", 1);
        reply.addProperty("favorited_status", favorited(target, myId) ? "2" : "1");
        return reply;
    }

    /** The users who liked the caller, newest first, by pages of 20 (param1 the page from 0); status 2 when liked back. */
    private Object likeMeList(Request r) {
        JsonObject me = Lists.caller(store, r);
        if (me == null) {
            return Lists.relogin();
        }
        String myId = Lists.str(me, "userid");
        List<JsonObject> likes = Lists.rows(store, "favorites", f -> myId.equals(Lists.str(f, "to")));
        likes.sort(java.util.Comparator.comparingLong((JsonObject f) -> -Lists.num(f, "time")));
        JsonArray rows = new JsonArray();
        for (JsonElement e : Lists.page(likes, r.getInt("param1", 0) * 20, 20)) {
            String from = Lists.str(e.getAsJsonObject(), "from");
            JsonObject row = Lists.card(store, from);
            row.addProperty("favorited_status", favorited(myId, from) ? "2" : "1");
            rows.add(row);
        }
        return Lists.ok(rows);
    }

    // ------------------------------------------------------------------ message list settings

    /** The message list's settings: the delete and batch-delete confirmations (title, text, buttons cancel / delete). */
    private Object msgListConfig() {
        JsonObject reply = Server.Reply.ok("");
        for (String key : new String[]{"delete_message_list_conf", "batch_delete_message_list_conf"}) {
            JsonObject buttons = new JsonObject();
            buttons.addProperty("title", "删除聊天");
            buttons.addProperty("desc", "删除后，聊天记录将无法恢复");
            JsonArray button = new JsonArray();
            for (String text : new String[]{"取消", "删除"}) {
                JsonObject b = new JsonObject();
                b.addProperty("text", text);
                button.add(b);
            }
            buttons.add("button", button);
            JsonObject conf = new JsonObject();
            conf.addProperty("show_button", "1");
            conf.add("button_conf", buttons);
            reply.add(key, conf);
        }
        return reply;
    }

    // ------------------------------------------------------------------ message history

    /**
     * A chat message the relay carried between two users (a "ClientMsg" packet): it becomes the last message of the
     * conversation of each side (msghistory table, owner>peer), one more unread for the addressee; under the store lock.
     */
    static void record(Store store, String from, String to, String body) {
        JsonObject packet;
        try {
            packet = JsonParser.parseString(new String(java.util.Base64.getDecoder().decode(body),
                    java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException notAPacket) {
            return;
        }
        if (!"ClientMsg".equals(Lists.str(packet, "cmd"))) {
            return;
        }
        for (String[] side : new String[][]{{from, to}, {to, from}}) {
            JsonObject old = store.get("msghistory", side[0] + ">" + side[1]);
            JsonObject row = new JsonObject();
            row.addProperty("owner", side[0]);
            row.addProperty("peer", side[1]);
            row.addProperty("from", from);
            row.addProperty("time", System.currentTimeMillis());
            row.add("packet", packet);
            row.addProperty("new_num", side[0].equals(to) ? Lists.num(old, "new_num") + 1 : 0);
            store.table("msghistory").add(side[0] + ">" + side[1], row);
        }
    }

    /**
     * The caller's conversations, newest first (pageindex the offset, pagesize the page), each with its last message;
     * data is Base64 JSON as the app decodes it (list, next_page, timestamp).
     */
    private Object msgHistory(Request r) {
        JsonObject me = Lists.caller(store, r);
        if (me == null) {
            return Lists.relogin();
        }
        String myId = Lists.str(me, "userid");
        List<JsonObject> rows = Lists.rows(store, "msghistory", h -> myId.equals(Lists.str(h, "owner")));
        rows.sort(java.util.Comparator.comparingLong((JsonObject h) -> -Lists.num(h, "time")));
        int offset = r.getInt("pageindex", 0);
        int size = Math.max(1, r.getInt("pagesize", 20));
        JsonArray list = new JsonArray();
        for (JsonElement e : Lists.page(rows, offset, size)) {
            JsonObject h = e.getAsJsonObject();
            JsonObject packet = h.getAsJsonObject("packet");
            JsonObject content = new JsonObject();
            content.addProperty("message", Lists.str(packet, "Message"));
            content.addProperty("msgID", Lists.str(packet, "MsgID"));
            content.addProperty("msgType", Lists.str(packet, "MsgType"));
            content.addProperty("nickname", Lists.str(packet, "nickname"));
            content.addProperty("filelength", Lists.str(packet, "filelength"));
            JsonObject msg = new JsonObject();
            msg.addProperty("fromid", Lists.str(h, "from"));
            msg.addProperty("toid", Lists.str(h, "from").equals(myId) ? Lists.str(h, "peer") : myId);
            msg.addProperty("time", Lists.dateline(Lists.num(h, "time") / 1000));
            msg.add("msgcontent", content);
            JsonObject row = new JsonObject();
            row.add("msg", msg);
            row.addProperty("new_num", String.valueOf(Lists.num(h, "new_num")));
            row.addProperty("flag_top", "0");
            row.add("userinfo", Lists.card(store, Lists.str(h, "peer")));
            list.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("next_page", offset + size < rows.size() ? "1" : "0");
        data.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        JsonObject reply = Server.Reply.ok("");
        reply.addProperty("data", java.util.Base64.getEncoder().encodeToString(data.toString()
                .getBytes(java.nio.charset.StandardCharsets.UTF_8)));
        return reply;
    }

    /**
     * The app deleted chat history (userid the caller, tagname the peer or a comma list of peers, tagtype all /
     * single_all / single_assign: whole conversations, one: the message tagvalue): the server's history forgets it.
     */
    private Object deleteHistory(Request r) {
        JsonObject me = Lists.caller(store, r);
        if (me == null) {
            return Lists.relogin();
        }
        String myId = Lists.str(me, "userid");
        store.update(() -> {
            for (String peer : r.get("tagname").split(",")) {
                JsonObject h = store.get("msghistory", myId + ">" + peer.trim());
                if (h != null && (!"one".equals(r.get("tagtype"))
                        || r.get("tagvalue").equals(Lists.str(h.getAsJsonObject("packet"), "MsgID")))) {
                    store.table("msghistory").remove(myId + ">" + peer.trim());
                }
            }
            return null;
        });
        return Server.Reply.ok("");
    }

    // ------------------------------------------------------------------ games

    /** The mini games one can play in a chat (gamecatalog table, stored once: name, icon and play page). */
    private Object gameList(Request r) {
        if (store.table("gamecatalog").size() == 0) {
            store.update(() -> {
                String[][] games = {{"1", "你画我猜"}, {"2", "五子棋"}};
                for (String[] g : games) {
                    JsonObject row = new JsonObject();
                    row.addProperty("id", g[0]);
                    row.addProperty("name", g[1]);
                    row.addProperty("icon", "");
                    row.addProperty("url", "https://m." + domain + "/game/index.php?id=" + g[0]);
                    store.table("gamecatalog").add(g[0], row);
                }
                return null;
            });
        }
        JsonArray games = new JsonArray();
        for (JsonObject g : Lists.rows(store, "gamecatalog", g -> true)) {
            games.add(g);
        }
        JsonObject data = new JsonObject();
        data.add("game_list", games);
        return Lists.ok(data);
    }

    /**
     * The caller invites userid to play gameid (GameDetailAsyncTask): a room of the game is opened for the two
     * (gamerooms table, by its room code) and answered as the H5 game (its play page with the room).
     */
    private Object gameRoom(Request r) {
        JsonObject me = Lists.caller(store, r);
        if (me == null) {
            return Lists.relogin();
        }
        gameList(r); // the catalogue, stored once
        JsonObject game = store.get("gamecatalog", r.get("gameid"));
        if (game == null || store.get("users", r.get("userid")) == null) {
            return Server.Reply.error(404, "游戏不存在");
        }
        String code = "g" + store.next("gameroom");
        JsonObject room = new JsonObject();
        room.addProperty("game_id", Lists.str(game, "id"));
        room.addProperty("gametype", Lists.str(game, "id"));
        room.addProperty("name", Lists.str(game, "name"));
        room.addProperty("url", Lists.str(game, "url") + "&room=" + code);
        room.addProperty("room_code", code);
        room.addProperty("is_game_match", "0");
        room.addProperty("gamestatus", "1");
        room.addProperty("createtime", String.valueOf(Lists.now()));
        room.addProperty("room_play_uid", Lists.str(me, "userid"));
        room.addProperty("otherId", r.get("userid"));
        store.put("gamerooms", code, room);
        return Lists.ok(room);
    }

    /** A game's play page: a plain stand-in (a game's own server is not rebuilt) naming the game and its room. */
    private Object gamePage(Request r) {
        JsonObject room = store.get("gamerooms", r.get("room"));
        JsonObject game = store.get("gamecatalog", r.get("id"));
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>游戏</title></head><body><h1>"
                + (game == null ? "游戏" : Lists.str(game, "name")) + "</h1><p>" + (room == null ? "房间不存在"
                : "房间 " + Lists.str(room, "room_code") + "：此处是游戏的占位页面") + "</p></body></html>";
    }

    /**
     * The love tree page of the caller and friendid (a user's detail carries it as love_tree), for the in-app web
     * screen (signed in with the X-API-USERID / X-API-TOKEN headers): a plain stand-in of the web activity, whose
     * button hands the app the love tree message for the friend (window.android.sendMessage).
     */
    private Object loveTreePage(Request r) {
        JsonObject me = Lists.webUser(store, r);
        JsonObject friend = store.get("users", r.get("friendid"));
        if (me == null || friend == null) {
            return SIGN_IN_AGAIN;
        }
        JsonObject body = new JsonObject();
        body.addProperty("friendid", Lists.str(friend, "userid"));
        body.addProperty("subtitle", Lists.str(me, "nickname") + "邀请你一起种下爱情树");
        JsonObject message = new JsonObject();
        message.addProperty("msgtype", "loveTree");
        message.add("body", body);
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>爱情树</title></head><body><h1>和"
                + Lists.str(friend, "nickname") + "的爱情树</h1><button data-msg='" + message.toString().replace("'", "&#39;")
                + "' onclick='android.sendMessage(this.dataset.msg)'>邀请TA一起种</button></body></html>";
    }

    private static final String SIGN_IN_AGAIN = "<!DOCTYPE html><html><body><p>请重新登录</p></body></html>";

    /**
     * The points mall (the chat's 更多 -> 赠送好物) for the in-app web screen, signed in by its headers: a plain
     * stand-in (a web shop is not rebuilt) naming the user and their points.
     */
    private Object pointsMallPage(Request r) {
        JsonObject me = Lists.webUser(store, r);
        return me == null ? SIGN_IN_AGAIN : "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>积分商城</title></head><body>"
                + "<h1>积分商城</h1><p>" + Lists.str(me, "nickname") + "的积分：" + Lists.num(me, "jifen")
                + "</p><p>此处是积分商城的占位页面</p></body></html>";
    }

    // ------------------------------------------------------------------ stickers

    private List<JsonObject> stickersOf(String userid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject link : Lists.rows(store, "expressions", e -> userid.equals(Lists.str(e, "userid")))) {
            JsonObject sticker = store.get("stickers", Lists.str(link, "faceId"));
            if (sticker != null) {
                JsonObject row = sticker.deepCopy();
                row.addProperty("time", Lists.str(link, "time"));
                for (String key : new String[]{"faceUrl", "faceThumbUrl"}) { // a kept file's path ("/mid") or "/" + a URL: its URL
                    String path = Lists.str(sticker, key).replaceFirst("^/", "");
                    row.addProperty(key, path.startsWith("http") ? path
                            : "https://upload." + domain + "/file.php?mid=" + path + "&type=expression");
                }
                out.add(row);
            }
        }
        return out;
    }

    private JsonObject collection(String userid, int page, int size) {
        List<JsonObject> all = stickersOf(userid);
        JsonObject reply = Lists.ok(Lists.page(all, (Math.max(1, page) - 1) * size, size));
        reply.addProperty("count", all.size());
        return reply;
    }

    /** Adds known stickers to the caller's collection (under the store lock). */
    private void collect(String userid, String faceId) {
        JsonObject link = new JsonObject();
        link.addProperty("userid", userid);
        link.addProperty("faceId", faceId);
        link.addProperty("time", Lists.now());
        link.addProperty("id", store.next("expression"));
        store.table("expressions").add(userid + ">" + faceId, link);
    }

    private Object expressList(Request r) {
        JsonObject me = Lists.caller(store, r);
        return me == null ? Lists.relogin() : collection(Lists.str(me, "userid"), r.getInt("page", 1), r.getInt("pagesize", 50));
    }

    private Object expressSave(Request r) {
        JsonObject me = Lists.caller(store, r);
        if (me == null) {
            return Lists.relogin();
        }
        String myId = Lists.str(me, "userid");
        int saved = store.update(() -> {
            int n = 0;
            for (String id : r.get("ids").split(",")) {
                if (store.get("stickers", id.trim()) != null) {
                    collect(myId, id.trim());
                    n++;
                }
            }
            return n;
        });
        return saved == 0 ? Server.Reply.error(404, "表情不存在") : collection(myId, 1, 1000);
    }

    /** Stickers given by URL (images: JSON array of src_url, file_md5, e_id), made and collected. */
    private Object expressUpload(Request r) {
        JsonObject me = Lists.caller(store, r);
        if (me == null) {
            return Lists.relogin();
        }
        JsonArray images;
        try {
            images = JsonParser.parseString(r.get("images")).getAsJsonArray();
        } catch (RuntimeException e) {
            return Server.Reply.error(400, "没有表情");
        }
        String myId = Lists.str(me, "userid");
        store.update(() -> {
            for (JsonElement e : images) {
                JsonObject image = e.getAsJsonObject();
                String faceId = Lists.str(image, "e_id");
                if (faceId.isEmpty() || store.get("stickers", faceId) == null) {
                    faceId = "e" + store.next("sticker");
                    JsonObject sticker = new JsonObject();
                    sticker.addProperty("faceId", faceId);
                    sticker.addProperty("faceUrl", Lists.str(image, "src_url"));
                    sticker.addProperty("faceThumbUrl", Lists.str(image, "src_url"));
                    sticker.addProperty("expressType", r.get("type"));
                    sticker.addProperty("fileMd5", Lists.str(image, "file_md5"));
                    sticker.addProperty("fileName", faceId);
                    sticker.addProperty("owner", myId);
                    store.table("stickers").add(faceId, sticker);
                }
                collect(myId, faceId);
            }
            return null;
        });
        return collection(myId, 1, 1000);
    }

    private Object expressDelete(Request r) {
        JsonObject me = Lists.caller(store, r);
        if (me == null) {
            return Lists.relogin();
        }
        String myId = Lists.str(me, "userid");
        store.update(() -> {
            for (String id : r.get("ids").split(",")) {
                store.table("expressions").remove(myId + ">" + id.trim());
            }
            return null;
        });
        return collection(myId, 1, 1000);
    }

    // ------------------------------------------------------------------ voice to text

    /**
     * A plain stand-in of speech recognition, which can't be had here: the voice (a kept file named by userid or
     * soundurl, as SoundTranslateTask's callers fill them) is read as AMR, and the text tells its length and how much
     * of it carries sound.
     */
    private Object translateSound(Request r) {
        if (Lists.caller(store, r) == null) {
            return Lists.relogin();
        }
        byte[] voice = store.loadFile(r.get("userid"));
        voice = voice != null ? voice : store.loadFile(r.get("soundurl").replaceFirst("^/", ""));
        byte[] head = "#!AMR\n".getBytes(java.nio.charset.StandardCharsets.US_ASCII);
        if (voice == null || voice.length < head.length || !java.util.Arrays.equals(head, java.util.Arrays.copyOf(voice, head.length))) {
            return Server.Reply.error(404, "无法识别该语音");
        }
        int[] sizes = {13, 14, 16, 18, 20, 21, 27, 32, 6}; // AMR-NB frame sizes (with their header byte) by type; others 1
        int frames = 0, sounding = 0;
        for (int at = head.length; at < voice.length; frames++) {
            int type = (voice[at] >> 3) & 15;
            sounding += type < 8 ? 1 : 0;
            at += type < sizes.length ? sizes[type] : 1;
        }
        JsonObject data = new JsonObject(); // 20 ms a frame
        data.addProperty("content", (frames + 25) / 50 + "秒语音，" + (sounding == 0 ? "没有听到说话" : "听到" + (sounding + 25) / 50 + "秒声音，无法识别内容"));
        data.addProperty("wait", "0");
        data.addProperty("outdate_time", "0");
        return Lists.ok(data);
    }

    // ------------------------------------------------------------------ quick replies

    private Object quickList(Request r) {
        JsonObject me = Lists.caller(store, r);
        if (me == null) {
            return Lists.relogin();
        }
        String myId = Lists.str(me, "userid");
        String keyword = r.get("keyword");
        String type = r.get("type");
        List<JsonObject> list = Lists.rows(store, "quickmessages", q -> myId.equals(Lists.str(q, "userid"))
                && Lists.str(q, "content").contains(keyword) && (type.isEmpty() || type.equals(Lists.str(q, "type"))));
        JsonArray rows = new JsonArray();
        for (JsonElement e : Lists.page(list, (Math.max(1, r.getInt("page", 1)) - 1) * 50, 50)) {
            JsonObject q = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.addProperty("id", Lists.str(q, "id"));
            row.addProperty("content", Lists.str(q, "content"));
            row.addProperty("type", Lists.str(q, "type"));
            rows.add(row);
        }
        JsonObject reply = Lists.ok(rows);
        reply.addProperty("count", list.size());
        return reply;
    }

    /** arg1 "1" adds text arg3, "2" changes reply arg2 to arg3, "3" deletes reply arg2 (the caller's own). */
    private Object saveQuick(Request r) {
        JsonObject me = Lists.caller(store, r);
        if (me == null) {
            return Lists.relogin();
        }
        String myId = Lists.str(me, "userid");
        String action = r.get("arg1");
        String text = r.get("arg3").trim();
        if (!"3".equals(action) && text.isEmpty()) {
            return Server.Reply.error(400, "请输入快捷回复内容");
        }
        if (text.length() > 100) {
            return Server.Reply.error(400, "快捷回复最多100字");
        }
        if ("1".equals(action)) {
            String id = String.valueOf(store.next("quickmessage"));
            JsonObject q = new JsonObject();
            q.addProperty("id", id);
            q.addProperty("userid", myId);
            q.addProperty("content", text);
            q.addProperty("type", "1");
            q.addProperty("time", Lists.now());
            store.put("quickmessages", id, q);
            JsonObject reply = Server.Reply.ok("添加成功");
            reply.addProperty("id", id);
            return reply;
        }
        JsonObject q = store.get("quickmessages", r.get("arg2"));
        if (q == null || !myId.equals(Lists.str(q, "userid"))) {
            return Server.Reply.error(404, "快捷回复不存在");
        }
        if ("3".equals(action)) {
            store.remove("quickmessages", r.get("arg2"));
            return Server.Reply.ok("删除成功");
        }
        if ("2".equals(action)) {
            store.update(() -> {
                q.addProperty("content", text);
                return null;
            });
            return Server.Reply.ok("修改成功");
        }
        return Server.Reply.error(400, "未知操作");
    }

    // ------------------------------------------------------------------ rooms, calls, gifts, videos

    /**
     * A chat room's messages, newest first: those kept in table roommessages (roomid, fromid, MsgType,
     * Message) and the gifts sent in the room; paged by page (from 1, 20 a page), after time start.
     */
    private Object roomHistory(Request r) {
        String roomid = r.get("roomid");
        long start = r.getInt("start", 0);
        List<JsonObject> messages = new ArrayList<>();
        for (JsonObject m : Lists.rows(store, "roommessages", m -> roomid.equals(Lists.str(m, "roomid")))) {
            messages.add(message(m, Lists.str(m, "fromid"), Lists.str(m, "MsgType"), Lists.str(m, "Message")));
        }
        for (JsonObject g : Lists.rows(store, "giftlog", g -> !roomid.isEmpty() && roomid.equals(Lists.str(g, "roomid")))) {
            JsonObject gift = store.get("giftcatalog", Lists.str(g, "giftid"));
            messages.add(message(g, Lists.str(g, "from"), "gift", "送出" + Lists.str(g, "num") + "个" + Lists.str(gift, "name")));
        }
        messages.removeIf(m -> Lists.num(m, "time") < start);
        messages.sort((a, b) -> Long.compare(Lists.num(b, "time"), Lists.num(a, "time")));
        JsonObject reply = Server.Reply.ok("");
        reply.add("messages", Lists.page(messages, (Math.max(1, r.getInt("page", 1)) - 1) * 20, 20));
        reply.addProperty("roomid", roomid);
        return reply;
    }

    private JsonObject message(JsonObject source, String from, String type, String text) {
        JsonObject content = new JsonObject();
        content.addProperty("cmd", "ClientMsg");
        content.addProperty("MsgType", type);
        content.addProperty("Message", text);
        content.addProperty("createTime", Lists.num(source, "time"));
        content.addProperty("nickname", Lists.str(store.get("users", from), "nickname"));
        content.addProperty("MsgID", Lists.str(source, "id"));
        JsonObject message = new JsonObject();
        message.addProperty("fromid", from);
        message.addProperty("time", Lists.num(source, "time"));
        message.add("msgcontent", content);
        return message;
    }

    /**
     * Minutes of call with userid (a user, or the host of a room of that id) the caller's coins still buy at
     * its video price: talk_status 0 enough, 1 one minute left, 2 none left (with a recharge button).
     */
    private Object talkTime(Request r) {
        JsonObject me = Lists.caller(store, r);
        if (me == null) {
            return Lists.relogin();
        }
        JsonObject peer = store.get("users", r.get("userid"));
        if (peer == null) {
            peer = store.get("users", Lists.str(store.get("rooms", r.get("userid")), "userid"));
        }
        JsonObject charge = peer != null && peer.has("charge") ? peer.getAsJsonObject("charge") : null;
        long price = Lists.num(charge, "video_price");
        long minutes = price <= 0 ? -1 : Lists.num(me, "goldcoin") / price;
        String status = minutes < 0 || minutes > 1 ? "0" : minutes == 1 ? "1" : "2";
        JsonObject reply = Server.Reply.ok("");
        reply.addProperty("talk_time", String.valueOf(minutes));
        reply.addProperty("talk_status", status);
        if ("2".equals(status)) {
            JsonObject dialog = new JsonObject();
            dialog.addProperty("content", "余额不足，请充值后继续通话");
            JsonArray buttons = new JsonArray();
            JsonObject recharge = new JsonObject();
            recharge.addProperty("text", "去充值");
            recharge.addProperty("tag", "recharge");
            buttons.add(recharge);
            dialog.add("button", buttons);
            reply.add("data", dialog);
        }
        return reply;
    }

    /** Buys gift giftid (offered by a web page) into the caller's backpack, paid from coins. */
    private Object buyGift(Request r) {
        JsonObject me = Lists.caller(store, r);
        if (me == null) {
            return Lists.relogin();
        }
        JsonObject gift = store.get("giftcatalog", r.get("giftid"));
        if (gift == null) {
            return Server.Reply.error(503, "礼物已下架");
        }
        long price = Lists.num(gift, "price");
        boolean paid = store.update(() -> {
            if (Lists.num(me, "goldcoin") < price) {
                return false;
            }
            Lists.add(me, "goldcoin", -price);
            JsonObject backpack = me.has("backpack") ? me.getAsJsonObject("backpack") : new JsonObject();
            Lists.add(backpack, Lists.str(gift, "id"), 1);
            me.add("backpack", backpack);
            return true;
        });
        if (!paid) {
            return Server.Reply.error(402, "金币不足，请充值");
        }
        JsonObject reply = Server.Reply.ok("购买成功，" + Lists.str(gift, "name") + "已放入背包");
        reply.addProperty("data", Lists.str(me, "goldcoin"));
        return reply;
    }

    /** The play URL of an uploaded video (its file id mid). */
    private Object videoUrl(Request r) {
        String mid = r.get("mid");
        if (store.loadFile(mid) == null) {
            return Server.Reply.error(404, "视频不存在");
        }
        JsonObject reply = Server.Reply.ok("");
        reply.addProperty("url", "https://upload." + domain + "/file.php?mid=" + mid + "&type=video");
        return reply;
    }

}
