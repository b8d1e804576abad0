package com.obdario.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/** Helpers the parts share: the signed-in caller, records of a table, paging, user cards, envelopes, gift transfers. */
final class Lists {
    private Lists() {
    }

    /** The signed-in caller (common parameters _userid/_token), or null. */
    static JsonObject caller(Store store, Request r) {
        JsonObject user = store.get("users", r.get("_userid"));
        return user == null || !user.has("token") || !user.get("token").getAsString().equals(r.get("_token"))
                ? null : user;
    }

    /** The user the in-app web screen signs in as (its X-API-USERID / X-API-TOKEN headers), or null. */
    static JsonObject webUser(Store store, Request r) {
        JsonObject me = store.get("users", r.headers.getOrDefault("x-api-userid", ""));
        return me != null && str(me, "token").equals(r.headers.get("x-api-token")) ? me : null;
    }

    static JsonObject relogin() {
        return Server.Reply.error(613, "请重新登录");
    }

    /** ok envelope with data. */
    static JsonObject ok(JsonElement data) {
        JsonObject reply = Server.Reply.ok("");
        reply.add("data", data);
        return reply;
    }

    static String str(JsonObject record, String key) {
        return record != null && record.has(key) && record.get(key).isJsonPrimitive()
                ? record.get(key).getAsString() : "";
    }

    static long num(JsonObject record, String key) {
        try {
            return Long.parseLong(str(record, key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** A time in seconds as the app shows a dateline: yyyy-MM-dd HH:mm:ss. */
    static String dateline(long seconds) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(seconds * 1000));
    }

    /** The records of a table that match, newest (highest "time", then key) first. */
    static List<JsonObject> rows(Store store, String table, Predicate<JsonObject> filter) {
        List<JsonObject> out = new ArrayList<>();
        synchronized (store) {
            for (Map.Entry<String, JsonElement> e : store.table(table).entrySet()) {
                if (e.getValue().isJsonObject() && filter.test(e.getValue().getAsJsonObject())) {
                    out.add(e.getValue().getAsJsonObject());
                }
            }
        }
        out.sort(Comparator.comparingLong((JsonObject o) -> num(o, "time")).thenComparingLong(o -> num(o, "id"))
                .reversed());
        return out;
    }

    /** One page (offset, size) of a list as a JSON array of copies. */
    static JsonArray page(List<JsonObject> list, int offset, int size) {
        JsonArray out = new JsonArray();
        for (int i = Math.max(0, offset); i < list.size() && out.size() < (size <= 0 ? 20 : size); i++) {
            out.add(list.get(i).deepCopy());
        }
        return out;
    }

    /** The offset of a request paged by offset, or by a page number (first page 0 or 1 as given). */
    static int offset(Request r, int size, String offsetKey, String pageKey, int firstPage) {
        if (!r.get(offsetKey).isEmpty()) {
            return r.getInt(offsetKey, 0);
        }
        return Math.max(0, r.getInt(pageKey, firstPage) - firstPage) * size;
    }

    /** Age in years from a birthday yyyy-MM-dd, -1 when unknown. */
    static int age(String birthday) {
        try {
            return Period.between(LocalDate.parse(birthday.trim().substring(0, 10)), LocalDate.now()).getYears();
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /** The public card of a user (what list rows show). */
    static JsonObject card(JsonObject user) {
        JsonObject card = new JsonObject();
        for (String key : new String[]{"userid", "nickname", "avatar", "gender", "signtext", "signsound",
                "signsoundtime", "birthday", "location", "vip", "nobility_level", "avatar_verify", "real_verify"}) {
            card.addProperty(key, str(user, key));
        }
        card.addProperty("username", str(user, "nickname"));
        int age = age(str(user, "birthday"));
        card.addProperty("age", age < 0 ? "" : String.valueOf(age));
        return card;
    }

    /** The card of a user id, or a card holding only the id when the user is unknown. */
    static JsonObject card(Store store, String userid) {
        JsonObject user = store.get("users", userid);
        if (user != null) {
            return card(user);
        }
        JsonObject card = new JsonObject();
        card.addProperty("userid", userid);
        return card;
    }

    /** Adds to a user's number field. */
    static void add(JsonObject user, String key, long amount) {
        user.addProperty(key, String.valueOf(num(user, key) + amount));
    }

    /** Moves value coins from sender to receiver for num of gift and logs it (under the store lock). */
    static void transfer(Store store, JsonObject from, String to, JsonObject gift, long num, String roomid, String blogid) {
        long value = num(gift, "price") * num;
        add(from, "goldcoin", -value);
        JsonObject receiver = store.get("users", to);
        if (receiver != null) {
            add(receiver, "jifen", value);
            add(receiver, "charm", value);
        }
        add(from, "wealth", value);
        String id = String.valueOf(store.next("giftlog"));
        JsonObject log = new JsonObject();
        for (String[] kv : new String[][]{{"id", id}, {"from", str(from, "userid")}, {"to", to},
                {"giftid", str(gift, "id")}, {"num", String.valueOf(num)}, {"gold", String.valueOf(value)},
                {"roomid", roomid}, {"blogid", blogid}}) {
            log.addProperty(kv[0], kv[1]);
        }
        log.addProperty("time", now());
        store.table("giftlog").add(id, log);
        JsonObject room = store.get("rooms", roomid);
        if (room != null) {
            add(room, "gold", value);
        }
        JsonObject blog = store.get("blogs", blogid);
        if (blog != null) {
            add(blog, "gifts", num);
        }
    }
}
