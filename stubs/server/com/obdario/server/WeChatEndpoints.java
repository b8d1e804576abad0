package com.obdario.server;

import com.google.gson.JsonObject;

/**
 * A plain stand-in of WeChat's open-platform web API (host api.weixin.qq.com), which the app asks for the access token
 * of a WeChat sign-in (sns/oauth2/access_token, with the code WeChat's app answered) and for the signed-in WeChat user
 * (sns/userinfo). Here each code stands for one WeChat account, whose open id is made from the app id and the code; the
 * tokens given out are kept (table wechattokens), so that only those are answered, and the replacement server checks a
 * bound account's token against them. No real WeChat accounts.
 */
final class WeChatEndpoints implements Server.Endpoints {

    private Store store;

    @Override
    public void register(Server server) {
        store = server.store();
        server.route("", "/sns/oauth2/access_token", this::token);
        server.route("", "/sns/userinfo", this::userInfo);
    }

    private static JsonObject error(int code, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("errcode", code);
        reply.addProperty("errmsg", message);
        return reply;
    }

    private Object token(Request r) {
        String code = r.get("code");
        if (code.isEmpty()) {
            return error(40029, "invalid code");
        }
        String openid = "o" + Integer.toHexString((r.get("appid") + "/" + code).hashCode());
        String token = "t" + store.next("wechattoken") + Long.toHexString(System.nanoTime());
        JsonObject kept = new JsonObject();
        kept.addProperty("openid", openid);
        kept.addProperty("time", Lists.now());
        store.put("wechattokens", token, kept);
        JsonObject reply = new JsonObject();
        reply.addProperty("access_token", token);
        reply.addProperty("expires_in", 7200);
        reply.addProperty("openid", openid);
        reply.addProperty("scope", "snsapi_userinfo");
        return reply;
    }

    /** The open id the token was given for ("" for a token this stand-in did not give out). */
    static String openid(Store store, String token) {
        JsonObject kept = store.get("wechattokens", token == null ? "" : token);
        return kept == null ? "" : Lists.str(kept, "openid");
    }

    private Object userInfo(Request r) {
        String openid = openid(store, r.get("access_token"));
        if (openid.isEmpty() || !openid.equals(r.get("openid"))) {
            return error(40001, "invalid credential");
        }
        JsonObject user = new JsonObject();
        user.addProperty("openid", openid);
        user.addProperty("nickname", "微信用户" + openid.substring(1, Math.min(5, openid.length())));
        user.addProperty("sex", 0);
        user.addProperty("province", "");
        user.addProperty("city", "");
        user.addProperty("country", "CN");
        user.addProperty("headimgurl", "");
        return user;
    }
}
