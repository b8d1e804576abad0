package com.obdario.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Relay of the SIP stand-in's signals between users (calls and messages): im./send.php keeps one signal
 * (kind REGISTER/UNREGISTER/INVITE/ANSWER/BYE/MESSAGE, from, to, body) for its addressee and answers its
 * SIP code; im./poll.php answers the signed-in caller's pending signals ("list") and clears them.
 */
final class RelayEndpoints implements Server.Endpoints {

    private Store store;

    @Override
    public void register(Server server) {
        this.store = server.store();
        server.route("im", "/send.php", this::send);
        server.route("im", "/poll.php", this::poll);
    }

    private boolean signedIn(Request r) {
        JsonObject user = store.get("users", r.get("_userid"));
        return user != null && user.has("token") && user.get("token").getAsString().equals(r.get("_token"));
    }

    private Object send(Request r) {
        if (!signedIn(r)) {
            return Server.Reply.error(613, "请重新登录");
        }
        String kind = r.get("kind");
        String from = r.get("_userid");
        String to = r.get("to");
        int code = store.update(() -> {
            JsonObject online = store.table("relay_online");
            if ("REGISTER".equals(kind)) {
                online.addProperty(from, true);
                return 200;
            }
            if ("UNREGISTER".equals(kind)) {
                online.remove(from);
                return 200;
            }
            if (to.isEmpty() || store.get("users", to) == null) {
                return 404;
            }
            // a call can only ring a user who is signed in to the relay; messages wait for the addressee
            if ("INVITE".equals(kind) && !online.has(to)) {
                return 480;
            }
            queue(store, kind, from, to, r.get("body"));
            return 200;
        });
        JsonObject reply = Server.Reply.ok("ok");
        reply.addProperty("code", code);
        return reply;
    }

    /** Keeps one signal for its addressee (under the store lock); the server's own pushes go this way too. */
    static void queue(Store store, String kind, String from, String to, String body) {
        JsonObject signal = new JsonObject();
        signal.addProperty("kind", kind);
        signal.addProperty("from", from);
        signal.addProperty("to", to);
        signal.addProperty("body", body);
        signal.addProperty("time", System.currentTimeMillis());
        JsonObject queues = store.table("relay_queue");
        if (!queues.has(to)) {
            queues.add(to, new JsonArray());
        }
        queues.getAsJsonArray(to).add(signal);
    }

    private Object poll(Request r) {
        if (!signedIn(r)) {
            return Server.Reply.error(613, "请重新登录");
        }
        String user = r.get("_userid");
        JsonArray list = store.update(() -> {
            JsonObject queues = store.table("relay_queue");
            JsonArray pending = queues.has(user) ? queues.getAsJsonArray(user) : new JsonArray();
            queues.remove(user);
            return pending;
        });
        JsonObject reply = Server.Reply.ok("ok");
        reply.add("list", list);
        return reply;
    }
}
