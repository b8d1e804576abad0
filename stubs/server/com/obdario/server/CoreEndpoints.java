package com.obdario.server;

import com.google.gson.JsonObject;
import com.weilingkeji.sjb.tcp.BBXXPP;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Map;

/**
 * Core endpoints: realm name (domain bootstrap), init data and configuration, SMS codes, register and
 * login, user info.
 */
final class CoreEndpoints implements Server.Endpoints {

    /** The key the app decrypts the realm name answer with (RealmNameTask). */
    static final String REALM_KEY = "CRYPTO_KEY_PLACEHOLDER";
    /** The key the app decrypts its own mobile number with (UserInfo.mobile, MyCrpty.serverCrptyDecryp). */
    static final String MOBILE_KEY = "YOUR_CRYPT_KEY";
    /** The suffix of PostInitDataTask's signature. */
    static final String INIT_SALT = "SIGN_SALT_PLACEHOLDER";
    /** How long an SMS code stays valid. */
    static final long CODE_MILLIS = 10 * 60 * 1000;

    private static final SecureRandom RANDOM = new SecureRandom();

    private Server server;
    private Store store;

    @Override
    public void register(Server server) {
        this.server = server;
        this.store = server.store();
        server.route("sys", "/getrealmname.php", this::realmName);
        server.route("sys", "/postinitdata.php", this::initData);
        server.route("sys", "/requestconfig.php", this::config);
        server.route("sys", "/checkupgrade.php", this::upgrade);
        server.route("sys", "/fetchupgrade.php", this::upgrade);
        server.route("sys", "/ping.php", r -> Server.Reply.ok("pong"));
        server.route("user", "/getverifycode.php", r -> sendCode(r.get("mobile"), r.get("smstype")));
        server.route("user", "/requestcode.php", r -> sendCode(r.get("telephone"), "login"));
        server.route("user", "/requestlogincode.php", r -> sendCode(r.get("phone_number"), "login"));
        server.route("user", "/requestregistercode.php", r -> sendCode(r.get("phone_number"), "register"));
        server.route("user", "/verifycodecomparison.php", this::compareCode);
        server.route("user", "/register.php", this::registerUser);
        server.route("user", "/login.php", this::login);
        server.route("user", "/loginbypassword.php", this::login);
        server.route("user", "/loginforpassword.php", this::login);
        server.route("user", "/getuserinfo.php", this::userInfo);
        server.route("user", "/requestuserinfo.php", this::userInfo);
        server.route("user", "/setinfo.php", this::setInfo);
        server.route("user", "/avatar.php", this::avatar);
        server.route("user", "/getuserset.php", this::getSettings);
        server.route("user", "/setuserset.php", this::setSettings);
        server.route("upload", "/file.php", this::file);
        for (String path : new String[]{"/uploadimage.php", "/uploadvideo.php", "/uploadossfile.php",
                "/uploadmessagefile.php"}) {
            server.route("upload", path, this::upload);
        }
    }

    // ------------------------------------------------------------------ bootstrap

    private Object realmName(Request r) {
        JsonObject reply = Server.Reply.ok("");
        BBXXPP cipher = BBXXPP.getInstance();
        reply.addProperty("data", cipher.CustAmuIExt(REALM_KEY, server.domain()));
        JsonObject help = new JsonObject();
        help.addProperty("help_url", "https://setting." + server.domain() + "/help.php");
        help.addProperty("service_url", "https://m." + server.domain() + "/help/");
        reply.addProperty("help_data", cipher.CustAmuIExt(REALM_KEY, help.toString()));
        return reply;
    }

    private Object initData(Request r) {
        String expected = md5(md5(r.get("channel") + r.get("baseurl") + r.get("deviceid") + r.get("platform")
                + r.get("versionname")) + INIT_SALT);
        if (!expected.equals(r.get("signature"))) {
            return Server.Reply.error(1, "signature mismatch");
        }
        JsonObject device = new JsonObject();
        r.params.forEach(device::addProperty);
        device.addProperty("time", System.currentTimeMillis() / 1000);
        store.put("devices", r.get("deviceid"), device);
        JsonObject reply = Server.Reply.ok("");
        reply.add("data", configData());
        return reply;
    }

    private JsonObject configData() {
        JsonObject data = new JsonObject();
        data.addProperty("time", System.currentTimeMillis() / 1000);
        data.addProperty("user_refresh_time", 600);
        data.addProperty("permission_cache_time", 86400);
        data.addProperty("report_type", "[\"广告\",\"色情\",\"欺诈\",\"其他\"]");
        data.addProperty("toast_config", "");
        mainScreenConfig(data);
        JsonObject entryPopup = store.get("popups", "entry"); // the main screen's entry popup put up (switch, desc)
        if (entryPopup != null) {
            data.add("allow_entry_popup", entryPopup);
        }
        return data;
    }

    /** Bottom tabs of the main screen (button_tabs, a JSON text) and the keys UserLoginBiz needs before them. */
    /** The main screen's tabs: every part the app offers has its tab. */
    static final String[][] TABS = {{"yinyuan", "缘分"}, {"svideo", "视频"}, {"blog", "动态"}, {"message", "消息"},
            {"ranks", "排行"}, {"discover", "发现"}, {"find", "直播"}, {"task", "任务"}, {"extension", "推广"}, {"my", "我的"}};

    private static void mainScreenConfig(JsonObject data) {
        com.google.gson.JsonArray tabs = new com.google.gson.JsonArray();
        for (String[] tab : TABS) {
            JsonObject t = new JsonObject();
            t.addProperty("name", tab[0]);
            t.addProperty("title", tab[1]);
            tabs.add(t);
        }
        data.addProperty("button_tabs", tabs.toString());
        JsonObject config = new JsonObject();
        config.add("first_payment", new JsonObject());
        JsonObject myMenu = new JsonObject();
        myMenu.addProperty("share", "0");
        config.add("my_menu", myMenu);
        data.add("config", config);
        for (String key : new String[]{"msg_unlock", "randomchat", "vip_img", "priv_img", "gift_tag_img", "share_conf"}) {
            data.add(key, new JsonObject());
        }
        data.add("nearlist", new com.google.gson.JsonArray());
        data.add("medal_img", new com.google.gson.JsonArray());
        JsonObject blogConf = new JsonObject();
        JsonObject video = new JsonObject();
        video.addProperty("min_duration", "3");
        video.addProperty("max_duration", "60");
        blogConf.add("video", video);
        data.add("blog_conf", blogConf);
    }

    private Object config(Request r) {
        JsonObject reply = Server.Reply.ok("");
        JsonObject data = configData();
        for (Map.Entry<String, com.google.gson.JsonElement> entry : data.entrySet()) {
            reply.add(entry.getKey(), entry.getValue());
        }
        reply.add("data", data);
        // the app settings block UserLoginBiz.loadLoginConfig reads: call timing in seconds (VoipConfig)
        JsonObject app = new JsonObject();
        app.addProperty("voip_conf", "{\"wait_time\":30,\"alert_time\":30,\"video_wait_time\":30,"
                + "\"video_alert_time\":30,\"limit_gold\":0,\"voip_tips\":\"\"}");
        app.add("first_payment", new JsonObject());
        app.add("adid", LoginEndpoints.launchAds(store)); // the launch page's ads put up (AppStartPager shows them)
        JsonObject release = store.get("releases", "latest");
        if (release != null && newerVersion(Lists.str(release, "version"), r.first("version"))) {
            reply.addProperty("tag", "obdario://upgrade"); // the link the app opens with the config: its version check
        }
        JsonObject menu = new JsonObject();
        menu.addProperty("share", "");
        app.add("my_menu", menu);
        app.add("nav", MeEndpoints.nav()); // the "my" tab's top card entries
        JsonObject packets = store.get("config", "listpackets"); // the main screen's red packet, as the operator set it ("1": shown)
        if (packets != null) {
            app.add("listpackets", packets.get("listpackets"));
        }
        reply.add("config", app);
        // the blocks loadLoginConfig reads after it: match, images, shares, blog and the live list's tabs
        for (String block : new String[]{"msg_unlock", "randomchat", "vip_img", "priv_img", "gift_tag_img", "share_conf"}) {
            reply.add(block, new JsonObject());
        }
        // a profile share (UserinfoTitleView3): its title ({nickname} replaced) and the page link the user id is appended to
        JsonObject share = reply.getAsJsonObject("share_conf");
        share.addProperty("title", "{nickname}的主页");
        share.addProperty("body", "来认识一下吧");
        share.addProperty("url", "https://m." + server.domain() + "/share/?userid=");
        // the nearby tab: its pages (one: everyone nearby) and whether it shows them as a list or as cards
        reply.add("nearlist", com.google.gson.JsonParser.parseString("[{\"name\":\"nearby\",\"title\":\"附近\",\"type\":\"0\"}]"));
        reply.addProperty("nearlist_default", nearlistDefault());
        // the wealth and charm level badges ({n}: the level)
        reply.addProperty("tuhao_icon", "https://gift." + server.domain() + "/level/wealth_{n}.png");
        reply.addProperty("charm_icon_f", "https://gift." + server.domain() + "/level/charm_{n}.png");
        reply.addProperty("charm_icon_m", "https://gift." + server.domain() + "/level/charm_{n}.png");
        reply.add("medal_img", new com.google.gson.JsonArray());
        JsonObject blog = new JsonObject();
        blog.add("video", data.getAsJsonObject("blog_conf").get("video")); // the post picker's video durations (seconds)
        reply.add("blog_conf", blog);
        reply.add("live_tabs", LiveEndpoints.liveTabs());
        reply.add("ranklist", LiveEndpoints.rankTypes()); // the ranks tab's boards and their sub-boards
        reply.addProperty("blog_tabs", DynamicEndpoints.blogTabs()); // the blog feed's tabs (JSON text)
        reply.addProperty("friend_tabs", "[{\"title\":\"可能是TA们\",\"name\":\"intimacy\"},{\"title\":\"我的好友\",\"name\":\"friend\"},"
                + "{\"title\":\"我关注的\",\"name\":\"focus\"},{\"title\":\"关注我的\",\"name\":\"fans\"}]"); // FriendsActivity's tabs, its default order, with their titles
        return reply;
    }

    private Object upgrade(Request r) {
        // the newest release put out (releases/latest: version, title, description, mid of its APK, force "1")
        JsonObject release = store.get("releases", "latest");
        if (release != null && newerVersion(Lists.str(release, "version"), r.first("version"))) {
            JsonObject reply = Server.Reply.ok("发现新版本");
            JsonObject data = new JsonObject();
            data.addProperty("upgrade", "1".equals(Lists.str(release, "force")) ? 2 : 1);
            data.addProperty("version", Lists.str(release, "version"));
            data.addProperty("title", Lists.str(release, "title"));
            data.addProperty("description", Lists.str(release, "description"));
            data.addProperty("download", fileUrl(Lists.str(release, "mid"), "file"));
            reply.add("data", data);
            return reply;
        }
        JsonObject reply = Server.Reply.ok("已是最新版本");
        JsonObject data = new JsonObject();
        data.addProperty("upgrade", 0);
        data.addProperty("version", r.first("version"));
        reply.add("data", data);
        return reply;
    }

    /** Whether dotted version a is above b ("2.10" above "2.9"). */
    static boolean newerVersion(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length && x[i].matches("[0-9]+") ? Long.parseLong(x[i]) : 0;
            long q = i < y.length && y[i].matches("[0-9]+") ? Long.parseLong(y[i]) : 0;
            if (p != q) {
                return p > q;
            }
        }
        return false;
    }

    // ------------------------------------------------------------------ SMS codes

    private Object sendCode(String mobile, String type) {
        if (!mobile.matches("\\+?[0-9]{5,20}")) {
            return Server.Reply.error(101, "手机号码格式不正确");
        }
        String code = String.format("%04d", RANDOM.nextInt(10000)); // LoginEnterCodeActivity submits at 4 digits
        JsonObject record = new JsonObject();
        record.addProperty("code", code);
        record.addProperty("type", type);
        record.addProperty("expires", System.currentTimeMillis() + CODE_MILLIS);
        store.put("sms", mobile, record);
        Server.log("SMS to " + mobile + ": verification code " + code + " (" + type + ")");
        return Server.Reply.ok("验证码已发送");
    }

    /** Whether code is the valid code last sent to mobile; a valid code is used up when consume is set. */
    boolean checkCode(String mobile, String code, boolean consume) {
        JsonObject record = store.get("sms", mobile);
        if (record == null || code.isEmpty() || record.get("expires").getAsLong() < System.currentTimeMillis()
                || !record.get("code").getAsString().equals(code)) {
            return false;
        }
        if (consume) {
            store.remove("sms", mobile);
        }
        return true;
    }

    private Object compareCode(Request r) {
        if (!checkCode(r.get("mobile"), r.get("verifycode"), false)) {
            return Server.Reply.error(102, "验证码错误");
        }
        JsonObject reply = Server.Reply.ok("");
        reply.addProperty("is_new", userByMobile(r.get("mobile")) == null ? "1" : "0"); // LoginActivity registers "1"
        return reply;
    }

    // ------------------------------------------------------------------ accounts

    private JsonObject userByMobile(String mobile) {
        JsonObject link = store.get("mobiles", mobile);
        return link == null ? null : store.get("users", link.get("userid").getAsString());
    }

    private Object registerUser(Request r) {
        String mobile = r.get("mobile");
        if (userByMobile(mobile) != null) {
            return Server.Reply.error(103, "该手机号已注册");
        }
        if (!checkCode(mobile, r.get("verifycode"), true)) {
            return Server.Reply.error(102, "验证码错误");
        }
        JsonObject user = store.update(() -> {
            String userid = String.valueOf(100000 + store.next("userid"));
            JsonObject u = new JsonObject();
            u.addProperty("userid", userid);
            u.addProperty("mobile", mobile);
            u.addProperty("nickname", "");
            u.addProperty("gender", "0");
            u.addProperty("avatar", "");
            u.addProperty("isblank", "1");
            // a password is kept encrypted, as the app sends it back; a code registration sends none: the server makes one
            u.addProperty("password", BBXXPP.getInstance().CustAmuIExt(REALM_KEY, !r.get("password").isEmpty() ? r.get("password")
                    : new BigInteger(64, RANDOM).toString(36)));
            u.addProperty("devicestr", r.get("devicestr"));
            u.addProperty("regtime", System.currentTimeMillis() / 1000);
            store.table("users").add(userid, u);
            JsonObject link = new JsonObject();
            link.addProperty("userid", userid);
            store.table("mobiles").add(mobile, link);
            return u;
        });
        Server.log("registered user " + user.get("userid").getAsString() + " for " + mobile);
        return loginReply(user, r.get("password"));
    }

    private Object login(Request r) {
        String mobile = r.first("mobile", "username");
        String code = r.first("verifycode", "code");
        String password = r.get("password");
        JsonObject user = userByMobile(mobile);
        if (!code.isEmpty()) {
            if (!checkCode(mobile, code, user != null)) {
                return Server.Reply.error(102, "验证码错误");
            }
            if (user == null) {
                return Server.Reply.error(301, "该手机号未注册");
            }
        } else {
            if (user == null) {
                return Server.Reply.error(301, "该手机号未注册");
            }
            String stored = user.has("password") ? user.get("password").getAsString() : "";
            // login.php takes the encrypted form, the password screen the password as typed
            if (password.isEmpty() || !password.equals(stored) && !BBXXPP.getInstance().CustAmuIExt(REALM_KEY, password).equals(stored)) {
                return Server.Reply.error(104, "密码错误");
            }
        }
        if (user.has("blocked") && user.get("blocked").getAsBoolean()) {
            JsonObject reply = Server.Reply.error(612, "账号已被封禁");
            reply.addProperty("appeal_url", "https://m." + server.domain() + "/activity/2021/appeal/index.php");
            return reply;
        }
        return loginReply(user, password);
    }

    /** Makes a new session token and answers with the login keys the app reads. */
    private JsonObject loginReply(JsonObject user, String password) {
        String token = new BigInteger(128, RANDOM).toString(16);
        store.update(() -> {
            user.addProperty("token", token);
            if (!password.isEmpty() && (!user.has("password") || user.get("password").getAsString().isEmpty())) {
                user.addProperty("password", password);
            }
            return user;
        });
        JsonObject reply = Server.Reply.ok("登录成功");
        for (String key : new String[]{"userid", "gender", "avatar", "isblank"}) {
            reply.add(key, user.get(key));
        }
        reply.addProperty("token", token);
        // the app decrypts the stored "password" with the key it encrypted its own password with: it gets its own back
        reply.addProperty("password", user.get("password").getAsString());
        reply.addProperty("reset_pw", user.get("password").getAsString().isEmpty() ? "0" : "1");
        reply.addProperty("isinvite", LoginEndpoints.invite(store, user));
        reply.addProperty("open_attractlist", "0");
        reply.addProperty("nearlist_default", nearlistDefault());
        return reply;
    }

    /** How the nearby tab shows users, "list" or "card": as the operator set it (config/nearby), else a list. */
    private String nearlistDefault() {
        JsonObject nearby = store.get("config", "nearby");
        return nearby == null ? "list" : Lists.str(nearby, "nearlist_default");
    }

    /** The signed-in caller (common parameters _userid/_token), or null. */
    JsonObject caller(Request r) {
        JsonObject user = store.get("users", r.get("_userid"));
        if (user == null || !user.has("token") || !user.get("token").getAsString().equals(r.get("_token"))) {
            return null;
        }
        return user;
    }

    private static JsonObject publicProfile(JsonObject user) {
        JsonObject profile = user.deepCopy();
        profile.remove("password");
        profile.remove("token");
        profile.remove("devicestr");
        profile.remove("mobile");
        return profile;
    }

    private Object userInfo(Request r) {
        JsonObject user = store.get("users", r.first("userid", "_userid"));
        if (user == null) {
            return Server.Reply.error(201, "用户不存在");
        }
        JsonObject profile = publicProfile(user);
        JsonObject viewer = caller(r);
        if (viewer != null && !viewer.get("userid").equals(user.get("userid"))) {
            // another user's profile viewed: the visit its owner's visitor list shows (as getuserdetail keeps it)
            JsonObject visit = new JsonObject();
            visit.addProperty("visitor", viewer.get("userid").getAsString());
            visit.addProperty("owner", user.get("userid").getAsString());
            visit.addProperty("time", System.currentTimeMillis() / 1000);
            visit.addProperty("seen", false);
            store.put("visits", viewer.get("userid").getAsString() + ">" + user.get("userid").getAsString(), visit);
        }
        if (!profile.has("role")) {
            profile.addProperty("role", "0"); // an ordinary user ("1": a healer)
        }
        String id = user.get("userid").getAsString(); // the counts a profile shows: fans and whom the user follows
        profile.addProperty("username", id); // the account's number (心美号), as the "my" tab's top card shows it
        profile.addProperty("followers", String.valueOf(Lists.rows(store, "follows", f -> id.equals(Lists.str(f, "to"))).size()));
        profile.addProperty("following", String.valueOf(Lists.rows(store, "follows", f -> id.equals(Lists.str(f, "from"))).size()));
        if (viewer != null && viewer.get("userid").equals(user.get("userid"))) {
            profile.add("invisible_list", MeEndpoints.invisibleList(user)); // the own privacy switches (SetPrivacyActivity)
            if (!Lists.str(user, "mobile").isEmpty()) { // the own bound number, encrypted as the app keeps it
                profile.addProperty("mobile", BBXXPP.getInstance().CustAmuIExt(MOBILE_KEY, Lists.str(user, "mobile")));
            }
            // the own visitor and footprint counts (the top card's, as the visitor count answer gives them too)
            profile.addProperty("visitors", String.valueOf(Lists.rows(store, "visits", v -> id.equals(Lists.str(v, "owner"))).size()));
            profile.addProperty("footprints", String.valueOf(Lists.rows(store, "visits", v -> id.equals(Lists.str(v, "visitor"))).size()));
        }
        JsonObject reply = Server.Reply.ok("");
        profile.entrySet().forEach(e -> reply.add(e.getKey(), e.getValue()));
        reply.add("data", profile);
        return reply;
    }

    private Object setInfo(Request r) {
        JsonObject user = caller(r);
        if (user == null) {
            return Lists.relogin();
        }
        String nickname = r.get("nickname").trim();
        if (nickname.isEmpty() && !user.has("nickname")) {
            return Server.Reply.error(303, "请填写昵称");
        }
        store.update(() -> {
            for (String key : new String[]{"nickname", "birthday", "gender", "signtext", "avatar", "hobby", "job",
                    "education", "inviter"}) {
                if (!r.get(key).isEmpty()) {
                    user.addProperty(key, r.get(key));
                }
            }
            user.addProperty("isblank", "0");
            return user;
        });
        JsonObject reply = Server.Reply.ok("资料已保存");
        JsonObject data = new JsonObject();
        data.add("avatar", user.get("avatar"));
        data.add("avatar_large", user.get("avatar"));
        data.add("gender", user.get("gender"));
        data.addProperty("isinvite", LoginEndpoints.invite(store, user));
        data.addProperty("nearlist_default", nearlistDefault());
        reply.add("data", data);
        return reply;
    }

    /** Parameters every request carries; they are not settings. */
    private static final java.util.Set<String> COMMON_PARAMS = java.util.Set.of("_userid", "_token", "userid",
            "token", "platform", "version");
    /** Settings kept with the call charges too (read back by the charge screens). */
    private static final String[] CHARGE_SETTINGS = {"video_switch", "dndenable"};

    /** The caller's message settings (defaults until set). */
    private Object getSettings(Request r) {
        JsonObject user = caller(r);
        if (user == null) {
            return Lists.relogin();
        }
        JsonObject data = user.has("settings") ? user.getAsJsonObject("settings").deepCopy() : new JsonObject();
        for (String key : new String[]{"receive_message", "system_sound", "shake", "voice_video_notice"}) {
            if (!data.has(key)) {
                data.addProperty(key, 1);
            }
        }
        data.addProperty("userid", user.get("userid").getAsString());
        JsonObject reply = Server.Reply.ok("");
        reply.add("data", data);
        return reply;
    }

    private Object setSettings(Request r) {
        JsonObject user = caller(r);
        if (user == null) {
            return Lists.relogin();
        }
        // every key sent is a setting (message, privacy and do-not-disturb switches and times)
        JsonObject sent = new JsonObject();
        for (java.util.Map.Entry<String, String> e : r.params.entrySet()) {
            if (!COMMON_PARAMS.contains(e.getKey()) && !e.getKey().isEmpty() && e.getKey().length() <= 64) {
                sent.addProperty(e.getKey(), e.getValue());
            }
        }
        store.update(() -> {
            JsonObject settings = user.has("settings") ? user.getAsJsonObject("settings") : new JsonObject();
            for (String key : sent.keySet()) {
                settings.add(key, sent.get(key));
            }
            user.add("settings", settings);
            JsonObject charge = user.has("charge") ? user.getAsJsonObject("charge") : new JsonObject();
            for (String key : CHARGE_SETTINGS) {
                if (sent.has(key)) {
                    charge.add(key, sent.get(key));
                    user.add("charge", charge);
                }
            }
            return user;
        });
        JsonObject reply = Server.Reply.ok("设置已保存");
        reply.add("data", sent);
        return reply;
    }

    /** URL under which a kept file is served. */
    String fileUrl(String mid, String type) {
        return "https://upload." + server.domain() + "/file.php?mid=" + mid + "&type=" + type;
    }

    private Object file(Request r) {
        byte[] bytes = store.loadFile(r.get("mid"));
        return bytes == null ? Server.Reply.error(404, "no such file") : bytes;
    }

    /** Keeps the uploaded file of the request; answers its id (mid) and URL (src_url / url). */
    private Object upload(Request r) {
        if (caller(r) == null) {
            return Lists.relogin();
        }
        // uploadossfile names an object the caller already put in the object storage (remotename "/key")
        JsonObject object = r.files.isEmpty() ? store.get("oss", r.get("remotename").replaceAll("^/+|/+$", "")) : null;
        if (object != null && !r.get("_userid").equals(Lists.str(object, "owner"))) {
            object = null;
        }
        if (r.files.isEmpty() && object == null) {
            return Server.Reply.error(400, "没有上传文件");
        }
        String mid = object != null ? Lists.str(object, "mid") : store.saveFile(r.files.values().iterator().next());
        String type = r.path.contains("video") ? "video" : r.path.contains("image") ? "image" : "file";
        JsonObject reply = Server.Reply.ok("上传成功");
        reply.addProperty("mid", mid);
        reply.addProperty("src_url", fileUrl(mid, type));
        reply.addProperty("url", fileUrl(mid, type));
        if (!r.get("msgid").isEmpty()) {
            reply.addProperty("msgid", r.get("msgid"));
        }
        return reply;
    }

    private Object avatar(Request r) {
        JsonObject user = caller(r);
        if (user == null) {
            return Lists.relogin();
        }
        String avatar = r.files.containsKey("avatar")
                ? fileUrl(store.saveFile(r.files.get("avatar")), "image") : r.get("avatar");
        if (avatar.isEmpty()) {
            return Server.Reply.error(313, "头像保存失败");
        }
        store.update(() -> {
            user.addProperty("avatar", avatar);
            return user;
        });
        JsonObject reply = Server.Reply.ok("头像已更新");
        reply.addProperty("avatar", avatar);
        reply.addProperty("avatar_large", avatar);
        reply.add("gender", user.get("gender"));
        return reply;
    }

    static String md5(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, hash));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
