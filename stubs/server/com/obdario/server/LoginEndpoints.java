package com.obdario.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.weilingkeji.sjb.tcp.BBXXPP;
import java.util.List;

/**
 * Login part: the guest mock home's list (FakeMainActivity), password change, invitation code after sign-up,
 * users recommended to follow after sign-up, binding a mobile number (the "my" tab's row for a user with none;
 * setmobile: BindMobileActivity; genericrequest: the new number of KXQSettingNewPhoneActivity and its code),
 * the account deletion page; the user agreement and privacy policy pages (user/policy.php, user/privacy.php, the
 * agreement dialog's links and the About page) and the About page's lists of personal data and SDKs collecting it
 * (user/privacy_information.php, user/privacy_sdk.php), its community standards (user/standards.php) and the filing number
 * the operator registered (user/app_filing.php); one-tap login by carrier token (loginbytoken: no carrier can check a
 * token here); the start-up calls of the main screen: the RTP relays of calls (sys/getrtplist.php) and the caller's
 * one-key greeting settings (chat/requestonekeyaccost.php); whether sign-up asks for an invitation code.
 */
final class LoginEndpoints implements Server.Endpoints {

    private Store store;
    private Server server;

    @Override
    public void register(Server server) {
        store = server.store();
        this.server = server;
        server.route("user", "/changepassword.php", this::changePassword);
        server.route("user", "/getattractlist.php", this::attractList);
        server.route("user", "/setinvite.php", this::setInvite);
        server.route("nearby", "/getrecommendlist.php", this::recommendList);
        server.route("user", "/setmobile.php", r -> bindMobile(r, r.get("mobile"), r.get("verifycode")));
        server.route("sys", "/genericrequest.php", r -> bindMobile(r, r.get("targetid"), r.get("extra")));
        server.route("user", "/cancelaccount.php", this::cancelAccount);
        server.route("user", "/policy.php", r -> document("用户协议", "欢迎使用心美。注册和使用心美即表示你同意本协议："
                + "请如实填写资料，文明交友，不发布违法、色情、欺诈信息；违反者账号将被限制或封禁。"));
        server.route("user", "/privacy.php", r -> document("隐私政策", "心美只在提供服务所需时收集你的手机号、资料、"
                + "位置和设备信息，不向第三方出售；你可以在账号与安全中修改资料或注销账号。"));
        server.route("user", "/privacy_information.php", r -> document("个人信息收集清单", "手机号：登录和找回账号；"
                + "昵称、头像、生日、性别：资料展示；位置：附近的人和距离；设备信息：账号安全。"));
        server.route("user", "/privacy_sdk.php", r -> document("第三方SDK清单", "推送、定位、音视频通话、支付和分享所用的"
                + "SDK，只收集其功能所需的设备信息和位置，不用于其他目的。"));
        server.route("user", "/standards.php", r -> document("社群规范", "尊重他人，真诚交友；不发布色情、暴力、赌博、诈骗和"
                + "广告信息，不骚扰、辱骂他人；违反规范的内容将被删除，账号将被限制或封禁。"));
        server.route("user", "/app_filing.php", r -> { // the filing number the operator registered (table config, key app_filing)
            String number = Lists.str(store.get("config", "app_filing"), "number");
            return document("ICP备案编号", number.isEmpty() ? "备案信息尚未登记" : "本应用的ICP备案编号：" + number);
        });
        server.route("user", "/loginbytoken.php", r -> Server.Reply.error(310, "本机号码认证失败，请使用手机号登录"));
        server.route("sys", "/getrtplist.php", r -> rtpList());
        server.route("chat", "/requestonekeyaccost.php", this::oneKeyAccost);
    }

    /**
     * Whether sign-up asks the user for an invitation code (isinvite of login.php and setinfo.php): while the
     * invitation switch is on (settings/invite, switch "1") and the user has none yet.
     */
    static String invite(Store store, JsonObject user) {
        JsonObject setting = store.get("settings", "invite");
        return setting != null && "1".equals(Lists.str(setting, "switch")) && Lists.str(user, "inviter").isEmpty() ? "1" : "0";
    }

    /**
     * The launch page's ads put up (table ads, type "1", their id also the position ad./getadinfo.php answers them
     * under) and not yet over, as the config lists them (adid: id, dateline of the last change, status 1).
     */
    static JsonArray launchAds(Store store) {
        JsonArray ads = new JsonArray();
        for (JsonObject ad : Lists.rows(store, "ads", a -> "1".equals(Lists.str(a, "type"))
                && Lists.num(a, "end_time") > Lists.now())) {
            JsonObject entry = new JsonObject();
            entry.addProperty("id", Lists.str(ad, "position"));
            entry.addProperty("dateline", Lists.num(ad, "dateline"));
            entry.addProperty("status", 1);
            ads.add(entry);
        }
        return ads;
    }

    private static String document(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                + "</h1><p>" + body + "</p></body></html>";
    }

    /** The media relays calls go through: this server's relay host (RtpListUpdateTask keeps them as one line). */
    private Object rtpList() {
        JsonObject data = new JsonObject();
        JsonArray list = new JsonArray();
        list.add("im." + server.domain());
        data.add("list", list);
        return Lists.ok(data);
    }

    /** The caller's one-key greeting settings as kept (none yet: an empty set). */
    private Object oneKeyAccost(Request r) {
        JsonObject me = Lists.caller(store, r);
        if (me == null) {
            return Lists.relogin();
        }
        JsonObject kept = store.get("onekeyaccost", Lists.str(me, "userid"));
        return Lists.ok(kept == null ? new JsonObject() : kept);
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
        if ("1".equals(r.get("passwordtype")) && !stored.isEmpty() && !stored.equals(r.get("arg1"))
                && !stored.equals(BBXXPP.getInstance().CustAmuIExt(CoreEndpoints.REALM_KEY, r.get("arg1")))) {
            return Server.Reply.error(104, "旧密码错误");
        }
        String password = r.get("arg2");
        if (password.length() < 6 || password.length() > 16) {
            return Server.Reply.error(105, "密码长度不正确");
        }
        store.update(() -> {
            user.addProperty("password", BBXXPP.getInstance().CustAmuIExt(CoreEndpoints.REALM_KEY, password));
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

    /**
     * Users recommended to the caller (NewRecommendAnchorActivity, arg1 the scene): complete profiles of the other
     * gender that the caller does not follow yet, newest first, 6 at most; type "follow" (followed in one batch).
     */
    private Object recommendList(Request r) {
        JsonObject me = Lists.caller(store, r);
        if (me == null) {
            return Lists.relogin();
        }
        String myId = Lists.str(me, "userid");
        String myGender = Lists.str(me, "gender");
        List<JsonObject> users = Lists.rows(store, "users", u -> "0".equals(Lists.str(u, "isblank"))
                && !myId.equals(Lists.str(u, "userid")) && (myGender.isEmpty() || !myGender.equals(Lists.str(u, "gender")))
                && store.get("follows", myId + ">" + Lists.str(u, "userid")) == null);
        users.sort((a, b) -> Long.compare(Lists.num(b, "regtime"), Lists.num(a, "regtime")));
        JsonArray entities = new JsonArray();
        for (int i = 0; i < users.size() && entities.size() < 6; i++) {
            JsonObject card = Lists.card(users.get(i));
            card.addProperty("address", Lists.str(users.get(i), "location"));
            card.addProperty("selected", true);
            entities.add(card);
        }
        JsonObject data = new JsonObject();
        data.addProperty("type", "follow");
        data.addProperty("description", "关注推荐的人，第一时间收到动态");
        data.addProperty("goldcoin", Lists.str(me, "goldcoin"));
        data.add("recommendEntities", entities);
        return Lists.ok(data);
    }

    /**
     * The "my" tab's menu (my_menu_new) for a caller with no bound number: a last group whose row 绑定手机号 opens
     * obdario://mobile_verify (BindMobileActivity).
     */
    static void bindMobileRow(JsonObject reply, JsonObject me) {
        if (!Lists.str(me, "mobile").isEmpty() || !reply.has("my_menu_new")) {
            return;
        }
        JsonObject row = new JsonObject();
        row.addProperty("type", "mobile");
        row.addProperty("text", "绑定手机号");
        row.addProperty("tag", "obdario://mobile_verify");
        JsonArray group = new JsonArray();
        group.add(row);
        reply.getAsJsonArray("my_menu_new").add(group);
    }

    /**
     * Binds the caller's mobile number (or changes it), with the SMS code sent to it; a number bound to another
     * account is refused; the number bound before is freed.
     */
    private Object bindMobile(Request r, String mobile, String code) {
        JsonObject me = Lists.caller(store, r);
        if (me == null) {
            return Lists.relogin();
        }
        String myId = Lists.str(me, "userid");
        if (!mobile.matches("[0-9]{11}")) {
            return Server.Reply.error(101, "手机号码格式不正确");
        }
        JsonObject link = store.get("mobiles", mobile);
        if (link != null && !myId.equals(Lists.str(link, "userid"))) {
            return Server.Reply.error(106, "该手机号已绑定其他账号");
        }
        if (!Server.part(CoreEndpoints.class).checkCode(mobile, code, true)) {
            return Server.Reply.error(102, "验证码错误");
        }
        store.update(() -> {
            String old = Lists.str(me, "mobile");
            if (!old.isEmpty() && !old.equals(mobile)) {
                store.remove("mobiles", old);
            }
            JsonObject bound = new JsonObject();
            bound.addProperty("userid", myId);
            store.put("mobiles", mobile, bound);
            me.addProperty("mobile", mobile);
            return me;
        });
        return Server.Reply.ok("手机号绑定成功");
    }

    /**
     * The account deletion page (AfterBean.logout_url, opened in SetHelpActivity, which sends the session as
     * X-API-USERID / X-API-TOKEN): it asks to confirm; its form (the session as fields, confirm=1) deletes the
     * account: the session ends, the mobile number is freed, the user is kept as cancelled.
     */
    private Object cancelAccount(Request r) {
        String userid = r.get("_userid").isEmpty() ? r.headers.getOrDefault("x-api-userid", "") : r.get("_userid");
        String token = r.get("_token").isEmpty() ? r.headers.getOrDefault("x-api-token", "") : r.get("_token");
        JsonObject user = store.get("users", userid);
        if (user == null || token.isEmpty() || !token.equals(Lists.str(user, "token"))) {
            return page("请先登录后再注销账号");
        }
        if (!"1".equals(r.get("confirm"))) {
            return page("<p>注销后，账号的资料、消息和金币都将清除且无法恢复。</p><form method=\"post\">"
                    + "<input type=\"hidden\" name=\"_userid\" value=\"" + userid + "\">"
                    + "<input type=\"hidden\" name=\"_token\" value=\"" + token + "\">"
                    + "<input type=\"hidden\" name=\"confirm\" value=\"1\"><button type=\"submit\">确认注销</button></form>");
        }
        store.update(() -> {
            store.remove("mobiles", Lists.str(user, "mobile"));
            user.remove("token");
            user.addProperty("cancelled", true);
            return user;
        });
        return page("<p>账号已注销</p>");
    }

    private static String page(String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>注销账号</title></head><body>" + body + "</body></html>";
    }
}
