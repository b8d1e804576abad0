package com.obdario.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.List;

/** Login part: the guest mock home's list (FakeMainActivity) of users with a complete profile. */
final class LoginEndpoints implements Server.Endpoints {

    private Store store;

    @Override
    public void register(Server server) {
        store = server.store();
        server.route("user", "/getattractlist.php", this::attractList);
    }

    /**
     * Users with a complete profile of the gender sent (the app sends it as "userid": the opposite of the one
     * the guest chose; empty: any), newest first, 20 at most; default_gender is the gender listed.
     */
    private Object attractList(Request r) {
        String gender = r.get("userid");
        List<JsonObject> users = Lists.rows(store, "users", u -> "0".equals(Lists.str(u, "isblank"))
                && (gender.isEmpty() || gender.equals(Lists.str(u, "gender"))));
        users.sort((a, b) -> Long.compare(Lists.num(b, "regtime"), Lists.num(a, "regtime")));
        JsonArray data = new JsonArray();
        for (int i = 0; i < users.size() && data.size() < 20; i++) {
            data.add(Lists.card(users.get(i)));
        }
        JsonObject reply = Server.Reply.ok("");
        reply.add("data", data);
        reply.addProperty("default_gender", gender);
        return reply;
    }
}
