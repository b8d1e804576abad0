package com.obdario.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.List;

/** Login part: the guest mock home's list (FakeMainActivity), password change, invitation code after sign-up. */
final class LoginEndpoints implements Server.Endpoints {

    private Store store;

    @Override
    public void register(Server server) {
        store = server.store();
        server.route("user", "/changepassword.php", this::changePassword);
        server.route("user", "/getattractlist.php", this::attractList);
        server.route("user", "/setinvite.php", this::setInvite);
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

    /** arg1 the old password (checked when passwordtype is "1"), arg2 the new one. */
    private Object changePassword(Request r) {
        JsonObject user = Lists.caller(store, r);
        if (user == null) {
            return Lists.relogin();
        }
        String stored = Lists.str(user, "password");
        if ("1".equals(r.get("passwordtype")) && !stored.isEmpty() && !stored.equals(r.get("arg1"))) {
            return Server.Reply.error(104, "旧密码错误");
        }
        String password = r.get("arg2");
        if (password.length() < 6 || password.length() > 16) {
            return Server.Reply.error(105, "密码长度不正确");
        }
        store.update(() -> {
            user.addProperty("password", password);
            return user;
        });
        return Server.Reply.ok("密码修改成功");
    }

    /** The invitation code is the inviter's user id (targetid); it is kept as the caller's "inviter", once. */
    private Object setInvite(Request r) {
        JsonObject user = Lists.caller(store, r);
        if (user == null) {
            return Lists.relogin();
        }
        String inviter = r.get("targetid");
        if (store.get("users", inviter) == null || inviter.equals(Lists.str(user, "userid"))) {
            return Server.Reply.error(320, "邀请码无效");
        }
        if (!Lists.str(user, "inviter").isEmpty()) {
            return Server.Reply.error(321, "已填写过邀请码");
        }
        store.update(() -> {
            user.addProperty("inviter", inviter);
            return user;
        });
        return Server.Reply.ok("邀请码已提交");
    }
}
