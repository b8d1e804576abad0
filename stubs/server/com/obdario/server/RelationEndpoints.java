package com.obdario.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.function.Function;

/**
 * Follow relations read from the follow links NearbyEndpoints keeps (table follows, key from>to): whom
 * the caller follows, the fans, the friends (following each other), the users who like the caller or whom the caller likes (heart
 * list, table likes), removing a fan and following several users at once.
 */
final class RelationEndpoints implements Server.Endpoints {

    private Store store;

    @Override
    public void register(Server server) {
        store = server.store();
        server.route("user", "/getfollowlist.php", r -> list(r, "from", "to", "pageindex", false));
        server.route("user", "/getfanslist.php", r -> list(r, "to", "from", "page", false));
        server.route("user", "/getfriendlist.php", r -> list(r, "from", "to", "pageindex", true));
        server.route("user", "/getheartlist.php", this::heartList);
        server.route("user", "/removefan.php", this::removeFan);
        server.route("user", "/batchfollow.php", this::batchFollow);
    }

    private boolean follows(String from, String to) {
        return store.get("follows", from + ">" + to) != null;
    }

    /** A row of a relation list: the other user's card, the caller's remark, follow state and link time. */
    private JsonObject row(JsonObject me, String other, JsonObject link) {
        JsonObject row = Lists.card(store, other);
        JsonObject remarks = me.has("remarks") ? me.getAsJsonObject("remarks") : new JsonObject();
        row.addProperty("remark", Lists.str(remarks, other));
        row.addProperty("isfollowed", follows(Lists.str(me, "userid"), other) ? "1" : "0");
        row.addProperty("isfans", follows(other, Lists.str(me, "userid")) ? "1" : "0");
        row.addProperty("dateline", Lists.str(link, "time"));
        return row;
    }

    private JsonObject page(List<JsonObject> links, int offset, int size, Function<JsonObject, JsonObject> toRow) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : Lists.page(links, offset, size)) {
            rows.add(toRow.apply(e.getAsJsonObject()));
        }
        JsonObject reply = Lists.ok(rows);
        reply.addProperty("count", links.size());
        reply.addProperty("time", Lists.now());
        return reply;
    }

    /**
     * The caller's links where the caller is {@code mine} (from: follows, to: fans), newest first, paged
     * by a 0-based page of 20; friends keeps only the links followed back, all in one page (its pageindex is the
     * app's stored list version).
     */
    private Object list(Request r, String mine, String theirs, String pageKey, boolean friends) {
        JsonObject me = Lists.caller(store, r);
        if (me == null) {
            return Lists.relogin();
        }
        String myId = Lists.str(me, "userid");
        List<JsonObject> links = Lists.rows(store, "follows", f -> myId.equals(Lists.str(f, mine))
                && (!friends || follows(Lists.str(f, theirs), myId)));
        int size = friends ? Math.max(links.size(), 1) : 20;
        JsonObject reply = page(links, friends ? 0 : Lists.offset(r, size, "offset", pageKey, 0), size,
                f -> row(me, Lists.str(f, theirs), f));
        reply.addProperty("show_del", "1");
        reply.addProperty("version", Lists.now());
        return reply;
    }

    /** The users who follow userid (the caller when empty), paged by pageindex (0-based) and pagesize. */
    private Object heartList(Request r) {
        JsonObject me = Lists.caller(store, r);
        if (me == null) {
            return Lists.relogin();
        }
        // HeartListTask sends the list type as userid (mylike: whom the caller likes, likeme: who likes the
        // caller), the page size as pageindex and the offset as pagesize
        boolean mine = "mylike".equals(r.get("userid"));
        String myId = Lists.str(me, "userid");
        List<JsonObject> links = Lists.rows(store, "likes", f -> myId.equals(Lists.str(f, mine ? "from" : "to")));
        links.sort(java.util.Comparator.comparingLong((JsonObject f) -> Lists.num(f, "time")).reversed());
        int size = r.getInt("pageindex", 20);
        return page(links, Math.max(0, r.getInt("pagesize", 0)), size, f -> {
            JsonObject row = row(me, Lists.str(f, mine ? "to" : "from"), f);
            row.addProperty("dateline", Lists.dateline(Lists.num(f, "time"))); // shown as it comes; the follow lists keep the number
            return row;
        });
    }

    /** Removes the fan arg1: that user no longer follows the caller. */
    private Object removeFan(Request r) {
        JsonObject me = Lists.caller(store, r);
        if (me == null) {
            return Lists.relogin();
        }
        String key = r.first("arg1", "userid") + ">" + Lists.str(me, "userid");
        if (store.get("follows", key) == null) {
            return Server.Reply.error(404, "该用户不是你的粉丝");
        }
        store.remove("follows", key);
        JsonObject reply = Server.Reply.ok("已移除粉丝");
        reply.addProperty("userid", r.first("arg1", "userid"));
        return reply;
    }

    /** Follows every known user of userids (comma separated) but the caller; answers the ids followed. */
    private Object batchFollow(Request r) {
        JsonObject me = Lists.caller(store, r);
        if (me == null) {
            return Lists.relogin();
        }
        String myId = Lists.str(me, "userid");
        JsonArray done = store.update(() -> {
            JsonArray ids = new JsonArray();
            for (String id : r.get("userids").split(",")) {
                id = id.trim();
                if (!id.isEmpty() && !id.equals(myId) && store.get("users", id) != null) {
                    JsonObject link = new JsonObject();
                    link.addProperty("from", myId);
                    link.addProperty("to", id);
                    link.addProperty("time", Lists.now());
                    store.table("follows").add(myId + ">" + id, link);
                    ids.add(id);
                }
            }
            return ids;
        });
        if (done.size() == 0) {
            return Server.Reply.error(201, "没有可关注的用户");
        }
        JsonObject reply = Lists.ok(done);
        reply.addProperty("content", "关注成功");
        return reply;
    }
}
