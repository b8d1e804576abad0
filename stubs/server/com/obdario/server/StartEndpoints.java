package com.obdario.server;

import com.google.gson.JsonObject;

/**
 * What the app sends around its start: a greeting from a recommended-user card, the share check,
 * the permission report and the online-time report.
 */
final class StartEndpoints implements Server.Endpoints {

    private Store store;

    @Override
    public void register(Server server) {
        store = server.store();
        server.route("nearby", "/blinddataaccost.php", this::blindAccost);
        server.route("sys", "/checkshare.php", this::checkShare);
        server.route("sys", "/reportpermissions.php", this::permissions);
        server.route("user", "/uploadtime.php", this::uploadTime);
    }

    /** A greeting from the caller to userid (kept in table accosts with its source); answers the user's card. */
    private Object blindAccost(Request r) {
        JsonObject me = Lists.caller(store, r);
        if (me == null) {
            return Lists.relogin();
        }
        String target = r.get("userid");
        if (store.get("users", target) == null || target.equals(Lists.str(me, "userid"))) {
            return Server.Reply.error(201, "用户不存在");
        }
        String id = String.valueOf(store.next("accost"));
        JsonObject accost = new JsonObject();
        accost.addProperty("id", id);
        accost.addProperty("userid", Lists.str(me, "userid"));
        accost.addProperty("targetuserid", target);
        accost.addProperty("scene", r.get("comefrom"));
        accost.addProperty("content", "你好，很高兴认识你");
        accost.addProperty("time", Lists.now());
        store.put("accosts", id, accost);
        JsonObject reply = Server.Reply.ok("打招呼成功");
        reply.add("userBaseInfo", Lists.card(store, target));
        reply.addProperty("xq_status", "1");
        reply.addProperty("show_times", String.valueOf(Lists.rows(store, "accosts",
                a -> Lists.str(me, "userid").equals(Lists.str(a, "userid"))).size()));
        return reply;
    }

    /** Whether target (a user, blog or live room, or a user's profile page: "userinfo") may be shared: it must exist. */
    private Object checkShare(Request r) {
        if (Lists.caller(store, r) == null) {
            return Lists.relogin();
        }
        String target = r.get("target");
        boolean known = target.isEmpty() || "userinfo".equals(target) || store.get("users", target) != null || store.get("blogs", target) != null
                || store.get("rooms", target) != null;
        return known ? Server.Reply.ok("") : Server.Reply.error(404, "分享的内容不存在");
    }

    /** Keeps the caller's permission state (location, notification, floating window) and where it was read. */
    private Object permissions(Request r) {
        JsonObject me = Lists.caller(store, r);
        if (me == null) {
            return Lists.relogin();
        }
        JsonObject state = new JsonObject();
        for (String key : new String[]{"is_location", "is_notification", "is_floating", "source"}) {
            state.addProperty(key, r.get(key));
        }
        state.addProperty("time", Lists.now());
        store.put("permissions", Lists.str(me, "userid"), state);
        return Server.Reply.ok("");
    }

    /** The caller is online now: keeps the time of the report and adds the time since the last one (up to 10 min). */
    private Object uploadTime(Request r) {
        JsonObject me = Lists.caller(store, r);
        if (me == null) {
            return Lists.relogin();
        }
        long now = Lists.now();
        store.update(() -> {
            long last = Lists.num(me, "lastactive");
            if (last > 0 && now - last <= 600) {
                Lists.add(me, "onlinetime", now - last);
            }
            me.addProperty("lastactive", String.valueOf(now));
            return null;
        });
        JsonObject reply = Server.Reply.ok("");
        reply.addProperty("onlinetime", Lists.str(me, "onlinetime"));
        return reply;
    }
}
