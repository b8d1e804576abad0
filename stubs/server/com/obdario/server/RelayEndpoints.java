package com.obdario.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Relay of the SIP stand-in's signals between users (calls and messages): im./send.php keeps one signal
 * (kind REGISTER/UNREGISTER/INVITE/ANSWER/BYE/MESSAGE, from, to, body) for its addressee and answers its
 * SIP code (a MESSAGE to a live room goes to everyone in it, a gift in it paid; one to a family's room to its members, from a member or a visitor the family lets speak; a call is billed at its
 * end; a call to a user who is offline waits for them as an offline call; the AV chat layer's call
 * signals, carried as MESSAGEs, get their media room and are billed alike); im./poll.php answers the signed-in caller's pending signals ("list") and clears them.
 */
final class RelayEndpoints implements Server.Endpoints {

    private static final String ROOM_CHAT = "roomchat_";
    private static final String FAMILY = "family_";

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
            return Lists.relogin();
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
            if ("MESSAGE".equals(kind) && to.startsWith(ROOM_CHAT)) {
                return roomMessage(from, to, r.get("body"));
            }
            if ("MESSAGE".equals(kind) && to.startsWith(FAMILY)) {
                return familyMessage(from, to.substring(FAMILY.length()), r.get("body"));
            }
            if (to.isEmpty() || store.get("users", to) == null) {
                return 404;
            }
            if ("INVITE".equals(kind) && !affords(from, to, r.get("body"))) {
                return 619;
            }
            // a call to a user who is not signed in to the relay waits as an offline call: the caller
            // keeps ringing and the callee is told of it (an "offline_call" push) when it signs in
            if ("INVITE".equals(kind) && !online.has(to)) {
                return offlineCall(from, to, r.get("body"));
            }
            if ("MESSAGE".equals(kind)) {
                avCall(from, to, r.get("body"), online.has(to));
            }
            queue(store, kind, from, to, r.get("body"));
            if ("MESSAGE".equals(kind)) {
                ChatEndpoints.record(store, from, to, r.get("body")); // the conversation's last message, for the message list's history
            }
            call(kind, from, to, r.get("body"));
            return 200;
        });
        JsonObject reply = Server.Reply.ok("ok");
        reply.addProperty("code", code);
        return reply;
    }

    /**
     * An INVITE is answered 619 and not sent unless this holds:
     * whether the caller's coins pay the first minute of a call ("callid|audio" or "callid|video...") at the
     * callee's voice or video price (charge settings; a free call always). Under the store lock.
     */
    private boolean affords(String from, String to, String body) {
        JsonObject callee = store.get("users", to);
        JsonObject charge = callee.has("charge") ? callee.getAsJsonObject("charge") : null;
        String media = body != null && body.contains("|video") ? "video" : "voice";
        return Lists.num(store.get("users", from), "goldcoin") >= Lists.num(charge, media + "_price");
    }

    /**
     * A message to a live room ("roomchat_<roomid>_<sender>") goes to everyone in the room but its
     * sender (in a call's message room, an avrooms entry, to the other side of the call); a gift in it (its
     * Message {"gift":{id},"Forward":[receivers],"giftNum"}) is paid first (402 and nothing sent when the
     * sender's coins don't reach). Under the store lock.
     */
    private int roomMessage(String from, String to, String body) {
        String roomid = to.substring(ROOM_CHAT.length());
        if (roomid.endsWith("_" + from)) {
            roomid = roomid.substring(0, roomid.length() - from.length() - 1);
        }
        JsonObject room = store.get("rooms", roomid);
        JsonObject call = store.get("avrooms", roomid); // a call's message room: its caller and callee
        JsonObject sender = store.get("users", from);
        if (call == null && (room == null || !"connected".equals(Lists.str(room, "status")))) {
            return 404;
        }
        try {
            JsonObject packet = com.google.gson.JsonParser.parseString(new String(java.util.Base64.getDecoder().decode(body),
                    java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject();
            JsonObject message = com.google.gson.JsonParser.parseString(Lists.str(packet, "Message")).getAsJsonObject();
            JsonObject gift = message.has("gift") ? store.get("giftcatalog", Lists.str(message.getAsJsonObject("gift"), "id")) : null;
            if (gift != null) {
                long num = Math.max(1, Lists.num(packet, "filelength"));
                JsonArray receivers = message.getAsJsonArray("Forward");
                if (Lists.num(sender, "goldcoin") < Lists.num(gift, "price") * num * receivers.size()) {
                    return 402;
                }
                for (com.google.gson.JsonElement receiver : receivers) {
                    Lists.transfer(store, sender, receiver.getAsString(), gift, num, roomid, "");
                }
            }
        } catch (RuntimeException notAGift) {
            // a plain text message
        }
        java.util.Set<String> members = new java.util.LinkedHashSet<>();
        if (call != null) {
            members.add(Lists.str(call, "caller"));
            members.add(Lists.str(call, "callee"));
        } else {
            members.addAll(room.getAsJsonObject("viewers").keySet());
            members.add(Lists.str(room, "userid"));
        }
        members.remove(from);
        for (String member : members) {
            queue(store, "MESSAGE", from, member, body);
        }
        return 200;
    }

    /**
     * A message to a family's chat room ("family_<familyid>") goes to every member of the family but its sender;
     * one who is not a member (a visitor of its hall) sends only while the family lets visitors in and speak
     * (is_stranger "1", visitor_forbidden "0"), else nothing (403). Under the store lock.
     */
    private int familyMessage(String from, String familyId, String body) {
        JsonObject sender = store.get("familymembers", from);
        JsonObject family = store.get("families", familyId);
        boolean visitorsSpeak = "1".equals(Lists.str(family, "is_stranger")) && "0".equals(Lists.str(family, "visitor_forbidden"));
        if (!visitorsSpeak && (sender == null || !familyId.equals(Lists.str(sender, "familyid")))) {
            return 403;
        }
        for (JsonObject member : Lists.rows(store, "familymembers", m -> familyId.equals(Lists.str(m, "familyid")))) {
            String userid = Lists.str(member, "userid");
            if (!userid.equals(from)) {
                queue(store, "MESSAGE", from, userid, body);
            }
        }
        return 200;
    }

    /**
     * Follows a call (relay_calls table, by call id): INVITE opens it, the callee's ANSWER 200 connects
     * it, a BYE of either side ends it and bills the caller each begun minute at the callee's voice or
     * video price (charge settings), at most the caller's coins, to the callee's points (calls table).
     * Under the store lock.
     */
    private void call(String kind, String from, String to, String body) {
        String[] parts = body.split("\\|");
        JsonObject calls = store.table("relay_calls");
        if ("INVITE".equals(kind) && parts.length > 1) {
            JsonObject call = new JsonObject();
            call.addProperty("caller", from);
            call.addProperty("callee", to);
            call.addProperty("media", parts[1].startsWith("video") ? "video" : "voice");
            calls.add(parts[0], call);
        } else if ("ANSWER".equals(kind) && parts.length > 1 && calls.has(parts[0])) {
            if ("200".equals(parts[1])) {
                calls.getAsJsonObject(parts[0]).addProperty("start", System.currentTimeMillis());
            } else {
                calls.remove(parts[0]);
            }
        } else if ("BYE".equals(kind) && calls.has(parts[0])) {
            JsonObject call = calls.remove(parts[0]).getAsJsonObject();
            if (!call.has("start")) {
                return;
            }
            long seconds = (System.currentTimeMillis() - call.get("start").getAsLong()) / 1000;
            JsonObject caller = store.get("users", Lists.str(call, "caller"));
            JsonObject callee = store.get("users", Lists.str(call, "callee"));
            JsonObject charge = callee != null && callee.has("charge") ? callee.getAsJsonObject("charge") : null;
            long price = Lists.num(charge, Lists.str(call, "media") + "_price");
            long cost = Math.min((seconds / 60 + 1) * price, Math.max(0, Lists.num(caller, "goldcoin")));
            if (caller != null && callee != null && cost > 0) {
                Lists.add(caller, "goldcoin", -cost);
                Lists.add(callee, "jifen", cost);
            }
            call.addProperty("seconds", seconds);
            call.addProperty("gold", cost);
            call.addProperty("endtime", Lists.now());
            store.table("calls").add(parts[0], call);
        }
    }

    /**
     * The AV chat layer's call signals (a MESSAGE {"cmd":"callState","data":{state, callType, roomId}}),
     * which the relay passes on as any message: the call request (state 0) gets the IM server's answer,
     * a MESSAGE {"cmd":"avChatExt","avChatExt":{state, roomId, token, toToken, msgRoomId, timeOut}} (state
     * 0 and a new media room, its tokens for both sides, in the avrooms table; state 3 when the callee is
     * offline); the invite (1), the callee in the room (9), a refusal (5, 6, 11) and the hang-up (10)
     * follow the call in relay_calls as the SIP signals do, so it is billed the same. Under the store lock.
     */
    private void avCall(String from, String to, String body, boolean calleeOnline) {
        JsonObject data;
        try {
            JsonObject packet = com.google.gson.JsonParser.parseString(new String(java.util.Base64.getDecoder().decode(body),
                    java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject();
            if (!"callState".equals(Lists.str(packet, "cmd")) || !packet.has("data")) {
                return;
            }
            data = packet.getAsJsonObject("data");
        } catch (RuntimeException notACallSignal) {
            return;
        }
        long state = Lists.num(data, "state");
        String room = Lists.str(data, "roomId");
        String type = Lists.str(data, "callType");
        if (state == 0) {
            JsonObject answer = new JsonObject();
            answer.addProperty("state", calleeOnline ? 0 : 3);
            if (calleeOnline) {
                String roomId = "av" + store.next("avrooms");
                JsonObject media = new JsonObject();
                media.addProperty("caller", from);
                media.addProperty("callee", to);
                media.addProperty("token", java.util.UUID.randomUUID().toString());
                media.addProperty("totoken", java.util.UUID.randomUUID().toString());
                store.table("avrooms").add(roomId, media);
                answer.addProperty("roomId", roomId);
                answer.addProperty("token", Lists.str(media, "token"));
                answer.addProperty("toToken", Lists.str(media, "totoken"));
                answer.addProperty("msgRoomId", roomId); // the call's message room (its gifts, its appraisal)
                answer.addProperty("timeOut", 60000);
            }
            JsonObject push = new JsonObject();
            push.addProperty("cmd", "avChatExt");
            push.add("avChatExt", answer);
            queue(store, "MESSAGE", to, from, java.util.Base64.getEncoder().encodeToString(
                    push.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8)));
        } else if (state == 1) {
            call("INVITE", from, to, room + "|" + (type.startsWith("video") ? "video" : "audio"));
        } else if (state == 9) {
            call("ANSWER", from, to, room + "|200");
        } else if (state == 5 || state == 6 || state == 11) {
            call("ANSWER", from, to, room + "|486");
        } else if (state == 10) {
            call("BYE", from, to, room);
        }
    }

    /**
     * An INVITE ("callid|media") to a user who is offline: the call is opened as any (relay_calls) and
     * kept 60 s in the offlinecalls table; the callee gets a MESSAGE {"cmd":"offline_call","offline_call":
     * {callid, from_uid, valid_time (s)}} to read when it signs in. Under the store lock.
     */
    private int offlineCall(String from, String to, String body) {
        String[] parts = body.split("\\|");
        if (parts.length < 2) {
            return 480;
        }
        call("INVITE", from, to, body);
        int colon = parts[1].indexOf(':');
        JsonObject offline = new JsonObject();
        offline.addProperty("callid", parts[0]);
        offline.addProperty("from_uid", from);
        offline.addProperty("valid_time", String.valueOf(System.currentTimeMillis() / 1000 + 60));
        JsonObject stored = offline.deepCopy();
        stored.addProperty("to", to);
        stored.addProperty("calltype", colon > 0 ? parts[1].substring(colon + 1) : "N");
        store.table("offlinecalls").add(parts[0], stored);
        JsonObject push = new JsonObject();
        push.addProperty("cmd", "offline_call");
        push.add("offline_call", offline);
        queue(store, "MESSAGE", from, to, java.util.Base64.getEncoder().encodeToString(
                push.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8)));
        return 200;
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
            return Lists.relogin();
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
