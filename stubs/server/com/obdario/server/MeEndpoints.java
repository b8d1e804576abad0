package com.obdario.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

/**
 * Me / wallet / share endpoints: coin balance, the coin products and orders (orders stay unpaid until
 * a payment is confirmed; the payment stand-ins never confirm one, only a test's own call
 * {@link #markPaid} does), share configuration and share reports, invitation lists, promotion shares
 * and profile visits.
 */
public final class MeEndpoints implements Server.Endpoints {

    /** The coin products: id, coins, price in yuan. */
    static final String[][] PRODUCTS = {
            {"coin6", "60", "6"},
            {"coin30", "300", "30"},
            {"coin98", "980", "98"},
    };

    private Store store;
    private String domain;

    @Override
    public void register(Server server) {
        store = server.store();
        domain = server.domain();
        registerGuard(server);
        server.route("user", "/getusercoin.php", this::coins);
        server.route("payment", "/getrechargelist.php", r -> rechargeList());
        server.route("payment", "/commitorder.php", this::commitOrder);
        server.route("sys", "/getshareconfig.php", r -> shareConfig());
        server.route("user", "/reportshare.php", this::reportShare);
        server.route("user", "/getinvitelist.php", this::inviteList);
        server.route("user", "/promoteshare.php", this::promoteShare);
        server.route("user", "/addvisitor.php", this::addVisitor);
        server.route("payment", "/bindalipay.php", this::bindAlipay);
        server.route("user", "/loginwithcode.php", this::suggestNickname);
        server.route("user", "/loginwithuser.php", this::completeProfile);
        server.route("user", "/getblacklist.php", this::blackList);
        server.route("user", "/removeblacklist.php", this::removeBlackList);
        server.route("user", "/addintimacyblack.php", this::addBlackList);
        server.route("sys", "/getcommonsetting.php", this::commonSetting);
        server.route("user", "/revertintimacyblack.php", this::removeBlackList);
        server.route("user", "/setremark.php", this::setRemark);
        server.route("sys", "/sendfeedback.php", this::feedback);
        server.route("user", "/uploadsignaudio.php", this::signAudio);
        server.route("sys", "/getsingsoundconf.php", r -> signSoundConf());
        server.route("sys", "/getmsgnotifysetting.php", this::msgNotifySetting);
        server.route("sys", "/post.php", this::savePrivacy);
        server.route("user", "/authenticate.php", r -> verification(r, "truename", "name"));
        server.route("user", "/authavatar.php", r -> verification(r, "avatar", "avatar"));
        server.route("payment", "/getmynoble.php", this::myNoble);
        // verification screens, recharge result, rose exchange (branch s2-mepay)
        server.route("payment", "/checkexchange.php", this::checkExchange);
        server.route("payment", "/getcredit.php", this::credit);
        server.route("payment", "/getexchangelist.php", this::exchangeList);
        server.route("payment", "/getpaylistlunbo.php", r -> payMarquee());
        server.route("payment", "/paycallback.php", this::payCallBack);
        server.route("payment", "/credit_list.php", this::creditPage);
        server.route("upload", "/setphotostatus.php", this::setPhotoStatus);
        server.route("user", "/authcar.php", r -> submitAuth(r, "car", "brand", "model"));
        server.route("user", "/authedu.php", r -> submitAuth(r, "education", "type"));
        server.route("user", "/authhouse.php", r -> submitAuth(r, "house", "city", "floorage", "house_type"));
        server.route("user", "/authincome.php", r -> submitAuth(r, "income", "income"));
        server.route("user", "/authinit.php", this::authInit);
        server.route("user", "/getcarbrands.php", r -> carBrands());
        server.route("user", "/getcarmodels.php", this::carModels);
        server.route("user", "/getverifyinfo.php", this::verifyInfo);
        server.route("user", "/requestauthjob.php", r -> submitAuth(r, "job", "type"));
        server.route("user", "/uploadauthphoto.php", this::uploadAuthPhoto);
        // profile screens (branch s2-profile)
        server.route("user", "/setuserinfo.php", this::setUserInfo);
        server.route("user", "/setuserinfofield.php", this::setSignText);
        server.route("user", "/requestavatarurls.php", this::avatarFromOss);
        server.route("upload", "/uploadalbumphoto.php", this::addAlbumPhoto);
        server.route("upload", "/deletephoto.php", this::deleteAlbumPhoto);
        server.route("upload", "/getalbumlist.php", this::albumList);
        server.route("user", "/changegender.php", this::changeGender);
        server.route("sys", "/getuserextconf.php", this::userExtConf);
        server.route("user", "/getaboutmedata.php", this::aboutMeData);
        server.route("upload", "/uploadpics.php", this::saveAboutMe);
        server.route("user", "/checksetaboutme.php", this::checkSetAboutMe);
        server.route("user", "/getuseraboutmeinfo.php", this::userAboutMeInfo);
    }

    /** The signed-in caller (common parameters _userid/_token), or null. */
    private JsonObject caller(Request r) {
        JsonObject user = store.get("users", r.get("_userid"));
        if (user == null || !user.has("token") || !user.get("token").getAsString().equals(r.get("_token"))) {
            return null;
        }
        return user;
    }

    private static String field(JsonObject object, String name, String fallback) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? fallback : value.getAsString();
    }

    private Object coins(Request r) {
        JsonObject user = caller(r);
        if (user == null) {
            return Lists.relogin();
        }
        JsonObject reply = Server.Reply.ok("");
        reply.addProperty("goldcoin", field(user, "goldcoin", "0"));
        reply.addProperty("jifen", field(user, "jifen", "0"));
        return reply;
    }

    private Object rechargeList() {
        JsonArray list = new JsonArray();
        for (String[] product : PRODUCTS) {
            JsonObject item = new JsonObject();
            item.addProperty("id", product[0]);
            item.addProperty("title", product[1] + "金币");
            item.addProperty("price_text", "¥" + product[2]);
            item.addProperty("list_title", product[1] + "金币"); // the cell texts of the product grids, and the price's size (sp)
            item.addProperty("price_text_font_size", "14");
            item.addProperty("pay_modes", "wxpay,alipay");
            item.addProperty("default_selected", list.size() == 0 ? "1" : "0"); // the first one is preselected
            list.add(item);
        }
        JsonObject reply = Server.Reply.ok("");
        reply.add("data", list);
        reply.addProperty("pay_modes", "alipay,wxpay"); // the pay modes of the in-call sheet, Alipay chosen
        reply.addProperty("selected_pay", "alipay");
        JsonObject payList = new JsonObject(); // both paid in their apps (type 1), none on a web page
        for (String mode : new String[]{"alipay", "wxpay"}) {
            JsonObject how = new JsonObject();
            how.addProperty("type", "1");
            how.addProperty("web_url", "");
            payList.add(mode, how);
        }
        reply.add("pay_list", payList);
        return reply;
    }

    private static String[] product(String id) {
        for (String[] product : PRODUCTS) {
            if (product[0].equals(id)) {
                return product;
            }
        }
        return null;
    }

    /** Makes an unpaid order for a coin product and answers what the chosen pay mode needs. */
    private Object commitOrder(Request r) {
        JsonObject user = caller(r);
        if (user == null) {
            return Lists.relogin();
        }
        String productId = r.first("proid", "product_id", "id");
        String[] product = product(productId);
        String[] vip = VipEndpoints.vipProduct(productId);
        String[] noble = VipEndpoints.nobleProduct(productId);
        String[] car = VipEndpoints.carProduct(productId);
        if (product == null && vip == null && noble == null && car == null) {
            return Server.Reply.error(404, "商品不存在");
        }
        if (product == null) {
            product = new String[]{productId, "0", vip != null ? vip[2] : noble != null ? noble[2] : car[3]};
        }
        String payMode = r.first("paytype", "payType", "paymode");
        if (vip != null && payMode.equals("goldcoin")) {
            return VipEndpoints.buyVipWithCoins(store, user, vip);
        }
        if (!payMode.equals("alipay") && !payMode.equals("wxpay")) {
            return Server.Reply.error(405, "不支持的支付方式");
        }
        String orderId = "o" + store.next("order");
        JsonObject order = new JsonObject();
        order.addProperty("orderid", orderId);
        order.addProperty("userid", user.get("userid").getAsString());
        order.addProperty("to_username", r.get("to_username"));
        order.addProperty("product", productId);
        order.addProperty("coins", product[1]);
        order.addProperty("price", product[2]);
        order.addProperty("paymode", payMode);
        order.addProperty("status", "unpaid");
        if (vip != null) {
            order.addProperty("vipmonths", vip[1]);
        }
        if (noble != null) {
            order.addProperty("noblelevel", noble[1]);
        }
        if (car != null) {
            order.addProperty("car", productId);
        }
        order.addProperty("time", System.currentTimeMillis() / 1000);
        store.put("orders", orderId, order);
        Server.log("order " + orderId + " for " + productId + " by " + user.get("userid").getAsString() + " (unpaid)");
        JsonObject data = new JsonObject();
        data.addProperty("orderid", orderId);
        data.addProperty("paymode", payMode);
        if (payMode.equals("alipay")) {
            String orderInfo = "out_trade_no=" + orderId + "&total_amount=" + product[2] + "&subject=" + product[1] + "coins";
            data.addProperty("alipay_sign", Base64.getEncoder().encodeToString(orderInfo.getBytes(StandardCharsets.UTF_8)));
        } else {
            JsonObject args = new JsonObject();
            args.addProperty("appid", "wx_obdario");
            args.addProperty("partnerid", "obdario");
            args.addProperty("prepayid", orderId);
            args.addProperty("package", "Sign=WXPay");
            args.addProperty("noncestr", orderId);
            args.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            args.addProperty("sign", CoreEndpoints.md5(orderId + product[2]));
            data.add("wxpay_args", args);
        }
        JsonObject reply = Server.Reply.ok("下单成功");
        reply.add("data", data);
        return reply;
    }

    /**
     * Confirms the payment of an unpaid order and credits its coins or VIP months (to the user it was
     * bought for, else the buyer). For tests only: no payment stand-in ever confirms a payment.
     */
    public static boolean markPaid(Server server, String orderId) {
        Store store = server.store();
        JsonObject order = store.get("orders", orderId);
        if (order == null || !"unpaid".equals(order.get("status").getAsString())) {
            return false;
        }
        return store.update(() -> {
            JsonObject user = store.get("users", order.get("userid").getAsString());
            if (user == null) {
                return false;
            }
            long coins = Long.parseLong(field(user, "goldcoin", "0")) + Long.parseLong(order.get("coins").getAsString());
            user.addProperty("goldcoin", String.valueOf(coins));
            if (order.has("vipmonths")) {
                VipEndpoints.grantVip(user, order.get("vipmonths").getAsLong());
            }
            if (order.has("noblelevel")) {
                VipEndpoints.grantNoble(user, order.get("noblelevel").getAsString());
            }
            if (order.has("car")) {
                VipEndpoints.grantCar(user, order.get("car").getAsString());
            }
            order.addProperty("status", "paid");
            return true;
        });
    }

    private Object shareConfig() {
        JsonArray list = new JsonArray();
        String[][] channels = {{"weixin", "微信好友"}, {"weixin_moments", "朋友圈"}, {"qq", "QQ"}, {"qzone", "QQ空间"}};
        for (String[] channel : channels) {
            JsonObject item = new JsonObject();
            item.addProperty("type", channel[0]);
            item.addProperty("title", "一起来玩吧");
            item.addProperty("body", "邀请你加入");
            item.addProperty("url", "https://m." + System.getProperty("obdario.domain", "obdario.test") + "/share/");
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("share_list", list);
        JsonArray first = new JsonArray();
        first.add("分享给好友");
        first.add("好友通过你的分享注册，你可获得奖励");
        data.add("first_tip", first);
        JsonArray second = new JsonArray();
        second.add("邀请有礼");
        second.add("邀请越多，奖励越多");
        data.add("second_tip", second);
        data.addProperty("invite_info", "https://m." + System.getProperty("obdario.domain", "obdario.test") + "/invite/");
        JsonObject reply = Server.Reply.ok("");
        reply.add("data", data);
        return reply;
    }

    private Object reportShare(Request r) {
        JsonObject user = caller(r);
        if (user == null) {
            return Lists.relogin();
        }
        JsonObject record = new JsonObject();
        record.addProperty("userid", user.get("userid").getAsString());
        record.addProperty("channel", r.get("channel"));
        record.addProperty("tag", r.get("tag"));
        record.addProperty("from", r.get("from"));
        record.addProperty("time", System.currentTimeMillis() / 1000);
        store.put("shares", String.valueOf(store.next("share")), record);
        return Server.Reply.ok("");
    }

    /** The users the caller invited (type invite) or the rewards for them (type income), a page at a time. */
    private Object inviteList(Request r) {
        JsonObject user = caller(r);
        if (user == null) {
            return Lists.relogin();
        }
        String me = user.get("userid").getAsString();
        int offset = Math.max(0, r.getInt("offset", 0));
        int limit = Math.max(1, r.getInt("limit", 20));
        long dayStart = System.currentTimeMillis() / 1000 - 86400;
        JsonArray invited = new JsonArray();
        int today = 0;
        for (Map.Entry<String, JsonElement> entry : store.table("users").entrySet()) {
            JsonObject other = entry.getValue().getAsJsonObject();
            if (me.equals(field(other, "inviter", ""))) {
                invited.add(other);
                if (Long.parseLong(field(other, "regtime", "0")) >= dayStart) {
                    today++;
                }
            }
        }
        JsonArray page = new JsonArray();
        for (int i = offset; i < invited.size() && i < offset + limit; i++) {
            JsonObject other = invited.get(i).getAsJsonObject();
            JsonObject row = new JsonObject();
            row.addProperty("userid", field(other, "userid", ""));
            row.addProperty("nickname", field(other, "nickname", ""));
            row.addProperty("avatar", field(other, "avatar", ""));
            row.addProperty("time", field(other, "regtime", ""));
            row.addProperty("reward", "0");
            page.add(row);
        }
        JsonObject data = new JsonObject();
        data.addProperty("invite_all_num", String.valueOf(invited.size()));
        data.addProperty("invite_day_num", String.valueOf(today));
        data.addProperty("income_all_num", "0");
        data.addProperty("income_day_num", "0");
        data.addProperty("exchange_tag", "");
        data.add("list", page);
        JsonObject reply = Server.Reply.ok("");
        reply.add("data", data);
        return reply;
    }

    private Object promoteShare(Request r) {
        return caller(r) == null ? Lists.relogin() : Server.Reply.ok("");
    }

    /** Records that the caller looked at userid's profile (the other user's visitor list shows it). */
    private Object addVisitor(Request r) {
        JsonObject user = caller(r);
        if (user == null) {
            return Lists.relogin();
        }
        String visited = r.get("userid");
        if (store.get("users", visited) == null) {
            return Server.Reply.error(201, "用户不存在");
        }
        // the same visit record the profile view keeps (NearbyEndpoints): visitor>owner
        String me = user.get("userid").getAsString();
        JsonObject visit = new JsonObject();
        visit.addProperty("visitor", me);
        visit.addProperty("owner", visited);
        visit.addProperty("time", System.currentTimeMillis() / 1000);
        visit.addProperty("seen", false);
        store.put("visits", me + ">" + visited, visit);
        return Server.Reply.ok("");
    }

    /** Keeps the Alipay account (and holder's name) exchanged money is paid to. */
    private Object bindAlipay(Request r) {
        JsonObject user = caller(r);
        if (user == null) {
            return Lists.relogin();
        }
        String account = r.get("account").trim();
        String name = r.get("name").trim();
        if (account.isEmpty() || name.isEmpty()) {
            return Server.Reply.error(400, "请填写支付宝账号和真实姓名");
        }
        store.update(() -> {
            user.addProperty("alipay_account", account);
            user.addProperty("alipay_name", name);
            return user;
        });
        return Server.Reply.ok("绑定成功");
    }

    private static final String[] NICKNAME_WORDS = {"晴天", "微风", "星河", "小鹿", "木子", "南山", "清欢", "初夏"};

    /** A free nickname suggestion for registration (a word and four digits no user has yet). */
    private Object suggestNickname(Request r) {
        java.util.Random random = new java.util.Random();
        String nickname;
        do {
            nickname = NICKNAME_WORDS[random.nextInt(NICKNAME_WORDS.length)] + (1000 + random.nextInt(9000));
        } while (nicknameTaken(nickname));
        JsonObject reply = Server.Reply.ok("");
        reply.addProperty("nickname", nickname);
        return reply;
    }

    private boolean nicknameTaken(String nickname) {
        for (Map.Entry<String, JsonElement> entry : store.table("users").entrySet()) {
            if (nickname.equals(field(entry.getValue().getAsJsonObject(), "nickname", ""))) {
                return true;
            }
        }
        return false;
    }

    /** Registration completed: the profile fields sent (nickname, gender, birthday, ...) are kept. */
    private Object completeProfile(Request r) {
        JsonObject user = caller(r);
        if (user == null) {
            return Lists.relogin();
        }
        String nickname = r.get("nickname").trim();
        if (nickname.isEmpty() && field(user, "nickname", "").isEmpty()) {
            return Server.Reply.error(303, "请填写昵称");
        }
        store.update(() -> {
            for (String key : new String[]{"nickname", "gender", "birthday", "avatar", "signtext", "job", "education",
                    "height", "area", "inviter"}) {
                if (!r.get(key).isEmpty()) {
                    user.addProperty(key, r.get(key));
                }
            }
            user.addProperty("isblank", "0");
            return user;
        });
        JsonObject reply = Server.Reply.ok("资料已保存");
        reply.addProperty("nickname", field(user, "nickname", ""));
        return reply;
    }

    private JsonArray list(JsonObject user, String name) {
        if (!user.has(name) || !user.get(name).isJsonArray()) {
            user.add(name, new JsonArray());
        }
        return user.getAsJsonArray(name);
    }

    /** The users the caller blocked (id, nickname, avatar). */
    private Object blackList(Request r) {
        JsonObject user = caller(r);
        if (user == null) {
            return Lists.relogin();
        }
        JsonArray rows = new JsonArray();
        for (JsonElement id : list(user, "blacklist")) {
            JsonObject other = store.get("users", id.getAsString());
            if (other != null) {
                JsonObject row = new JsonObject();
                row.addProperty("userid", id.getAsString());
                row.addProperty("nickname", field(other, "nickname", ""));
                row.addProperty("avatar", field(other, "avatar", ""));
                rows.add(row);
            }
        }
        JsonObject reply = Server.Reply.ok("");
        reply.add("data", rows);
        return reply;
    }

    /** The server-defined privacy switches (name, key, default status; "1" checks the general settings' box). */
    static final String[][] PRIVACY_SWITCHES = {
            {"展示我的收入", "show_income", "1"},
            {"隐藏我收到的礼物", "user_gift_invisible", "0"}, // gifts shown: the default invisibleList gives the VIP switches
            {"接收系统搭讪", "accept_sys_accost", "1"},
    };

    /** The common / privacy switches with the caller's stored status (setuserset keeps them). */
    private Object commonSetting(Request r) {
        JsonObject user = caller(r);
        JsonObject settings = user != null && user.has("settings") ? user.getAsJsonObject("settings") : new JsonObject();
        JsonArray group = new JsonArray();
        for (String[] s : PRIVACY_SWITCHES) {
            JsonObject item = new JsonObject();
            item.addProperty("name", s[0]);
            item.addProperty("key", s[1]);
            item.addProperty("status", field(settings, s[1], s[2]));
            group.add(item);
        }
        JsonArray config = new JsonArray();
        config.add(group);
        JsonObject reply = Server.Reply.ok("");
        reply.add("config", config);
        return reply;
    }

    /** Blocks another user (chat settings' "拉黑"): added once to the caller's black list. */
    private Object addBlackList(Request r) {
        JsonObject user = caller(r);
        if (user == null) {
            return Lists.relogin();
        }
        String other = r.get("userid");
        if (store.get("users", other) == null || other.equals(user.get("userid").getAsString())) {
            return Server.Reply.error(201, "用户不存在");
        }
        store.update(() -> {
            JsonArray blocked = list(user, "blacklist");
            if (!blocked.contains(new com.google.gson.JsonPrimitive(other))) {
                blocked.add(other);
            }
            return user;
        });
        return Server.Reply.ok("已拉黑");
    }

    private Object removeBlackList(Request r) {
        JsonObject user = caller(r);
        if (user == null) {
            return Lists.relogin();
        }
        String other = r.get("userid");
        boolean removed = store.update(() -> {
            JsonArray blocked = list(user, "blacklist");
            for (int i = 0; i < blocked.size(); i++) {
                if (blocked.get(i).getAsString().equals(other)) {
                    blocked.remove(i);
                    return true;
                }
            }
            return false;
        });
        return removed ? Server.Reply.ok("已移出黑名单") : Server.Reply.error(404, "该用户不在黑名单中");
    }

    /** The caller's remark name for another user ("" clears it). */
    private Object setRemark(Request r) {
        JsonObject user = caller(r);
        if (user == null) {
            return Lists.relogin();
        }
        String other = r.get("userid");
        if (store.get("users", other) == null) {
            return Server.Reply.error(201, "用户不存在");
        }
        String remark = r.get("remarkname").trim();
        if (remark.length() > 20) {
            return Server.Reply.error(400, "备注名过长");
        }
        store.update(() -> {
            JsonObject remarks = user.has("remarks") ? user.getAsJsonObject("remarks") : new JsonObject();
            if (remark.isEmpty()) {
                remarks.remove(other);
            } else {
                remarks.addProperty(other, remark);
            }
            user.add("remarks", remarks);
            return user;
        });
        return Server.Reply.ok("备注已保存");
    }

    /** Feedback: contact (arg1) and description (arg2), kept for the operators. */
    private Object feedback(Request r) {
        JsonObject user = caller(r);
        String text = r.get("arg2").trim();
        if (text.isEmpty()) {
            return Server.Reply.error(400, "请填写反馈内容");
        }
        JsonObject record = new JsonObject();
        record.addProperty("userid", user == null ? "" : user.get("userid").getAsString());
        record.addProperty("contact", r.get("arg1"));
        record.addProperty("content", text);
        record.addProperty("time", System.currentTimeMillis() / 1000);
        store.put("feedback", String.valueOf(store.next("feedback")), record);
        return Server.Reply.ok("感谢您的反馈");
    }

    /** A new voice signature: kept for review (status 1) until approved. */
    private Object signAudio(Request r) {
        JsonObject user = caller(r);
        if (user == null) {
            return Lists.relogin();
        }
        byte[] audio = r.files.get("filepath");
        if (audio == null || audio.length == 0) {
            return Server.Reply.error(400, "请先录制语音");
        }
        // kept as a stored object, served back at its address (as OssEndpoints serves uploads)
        String key = "signsound/" + user.get("userid").getAsString() + "_" + System.currentTimeMillis();
        JsonObject object = new JsonObject();
        object.addProperty("mid", store.saveFile(audio));
        object.addProperty("owner", user.get("userid").getAsString());
        store.put("oss", key, object);
        String url = "https://oss." + domain + "/get.php?key=" + java.net.URLEncoder.encode(key, StandardCharsets.UTF_8);
        store.update(() -> {
            user.addProperty("signsound_verify", url);
            user.addProperty("duration_verify", r.get("duration"));
            user.addProperty("signsoundstatus", "1");
            return user;
        });
        JsonObject reply = Server.Reply.ok("语音签名已提交审核");
        reply.addProperty("signsound", url);
        reply.addProperty("signsoundstatus", "1");
        return reply;
    }

    /** The voice signature's recording limits (seconds) and the recorder's hint. */
    private Object signSoundConf() {
        JsonObject reply = Server.Reply.ok("");
        reply.addProperty("min_time", "5");
        reply.addProperty("max_time", "60");
        reply.addProperty("bottom_slogan", "用声音介绍一下自己吧");
        reply.addProperty("show_next_button", "1");
        return reply;
    }

    /** The notification screen's server-defined switches (kept with the caller's settings, "1" = on). */
    private Object msgNotifySetting(Request r) {
        JsonObject user = caller(r);
        if (user == null) {
            return Lists.relogin();
        }
        JsonObject settings = user.has("settings") ? user.getAsJsonObject("settings") : new JsonObject();
        JsonObject item = new JsonObject();
        item.addProperty("name", "个性化推荐");
        item.addProperty("key", "user_feature");
        item.addProperty("status", field(settings, "user_feature", "1"));
        JsonArray group = new JsonArray();
        group.add(item);
        JsonArray config = new JsonArray();
        config.add(group);
        JsonObject reply = Server.Reply.ok("");
        reply.add("config", config);
        return reply;
    }

    /** The own privacy switches (VIP privileges: hide badge, guard, ...) as the user's invisible_list. */
    static final String[][] INVISIBLE = {
            {"badge_invisible", "隐藏我的勋章"},
            {"guardian_invisible", "隐藏我的守护"},
            {"user_gift_invisible", "隐藏我收到的礼物"},
    };

    static JsonArray invisibleList(JsonObject user) {
        JsonObject settings = user.has("settings") ? user.getAsJsonObject("settings") : new JsonObject();
        JsonArray list = new JsonArray();
        for (String[] k : INVISIBLE) {
            JsonObject item = new JsonObject();
            item.addProperty("id", k[0]);
            item.addProperty("name", k[1]);
            item.addProperty("status", field(settings, k[0], "0"));
            list.add(item);
        }
        return list;
    }

    /** The privacy switches SetPrivacyActivity posts on leaving: each known key's "1"/"0" kept. */
    private Object savePrivacy(Request r) {
        JsonObject user = caller(r);
        if (user == null) {
            return Lists.relogin();
        }
        store.update(() -> {
            JsonObject settings = user.has("settings") ? user.getAsJsonObject("settings") : new JsonObject();
            for (String[] k : INVISIBLE) {
                if (r.get(k[0]).equals("0") || r.get(k[0]).equals("1")) {
                    settings.addProperty(k[0], r.get(k[0]));
                }
            }
            user.add("settings", settings);
            return user;
        });
        return Server.Reply.ok("");
    }

    /** A verification request of that kind (real name with name + ID card, avatar): kept as under review. */
    private Object verification(Request r, String kind, String required) {
        JsonObject user = caller(r);
        if (user == null) {
            return Lists.relogin();
        }
        if (kind.equals("truename")) {
            if (r.get("name").trim().isEmpty() || !r.get("idcard").trim().matches("[0-9]{17}[0-9Xx]")) {
                return Server.Reply.error(400, "请填写正确的姓名和身份证号");
            }
        } else if (field(user, required, "").isEmpty()) {
            return Server.Reply.error(400, "请先上传头像");
        }
        store.update(() -> {
            user.addProperty(kind + "verify", "1");
            return user;
        });
        return Server.Reply.ok("认证已提交，请等待审核");
    }

    /** A user's nobility (level 0: none). */
    private Object myNoble(Request r) {
        JsonObject user = store.get("users", r.first("userid", "_userid"));
        if (user == null) {
            return Server.Reply.error(201, "用户不存在");
        }
        JsonObject data = new JsonObject();
        data.addProperty("level", field(user, "nobility_level", "0"));
        data.addProperty("name", field(user, "nobility_name", ""));
        data.addProperty("expired", field(user, "nobility_expired", ""));
        long level = Lists.num(user, "nobility_level");
        JsonArray rights = new JsonArray();
        for (int i = 0; i < level && i < VipEndpoints.NOBLE_RIGHTS.length; i++) {
            JsonObject right = new JsonObject();
            right.addProperty("name", VipEndpoints.NOBLE_RIGHTS[i]);
            rights.add(right);
        }
        data.addProperty("privilege_num", String.valueOf(rights.size()));
        data.add("rights_data", rights);
        JsonObject reply = Server.Reply.ok("");
        reply.add("data", data);
        return reply;
    }
    // ---------------------------------------------------------------- verification (branch s2-mepay)

    /** The verifications a user can apply for: kind, title, the form's comefrom name. */
    static final String[][] AUTH_KINDS = {
            {"education", "学历认证", "education_verify"},
            {"car", "车辆认证", "car_verify"},
            {"house", "房产认证", "house_verify"},
            {"job", "职业认证", "job_verify"},
            {"income", "收入认证", "income_verify"},
    };

    /** Car brands (id, name, initial) and their models. */
    static final String[][] CAR_BRANDS = {
            {"1", "奥迪", "A", "A4L,A6L,Q5L"},
            {"2", "宝马", "B", "3系,5系,X3"},
            {"3", "比亚迪", "B", "汉,唐,秦PLUS"},
            {"4", "丰田", "F", "凯美瑞,卡罗拉,RAV4"},
            {"5", "大众", "D", "帕萨特,迈腾,途观L"},
    };

    /** Stores a verification request of the caller (pending review) after checking its fields and photos. */
    private Object submitAuth(Request r, String kind, String... required) {
        JsonObject user = caller(r);
        if (user == null) {
            return Lists.relogin();
        }
        for (String name : required) {
            if (r.get(name).trim().isEmpty()) {
                return Server.Reply.error(400, "请完善认证信息");
            }
        }
        boolean online = "education".equals(kind) && !r.get("verifycode").trim().isEmpty();
        JsonArray pics = new JsonArray();
        try {
            JsonElement parsed = com.google.gson.JsonParser.parseString(r.get("pic").isEmpty() ? "[]" : r.get("pic"));
            if (parsed.isJsonArray()) {
                pics = parsed.getAsJsonArray();
            }
        } catch (RuntimeException e) {
            return Server.Reply.error(400, "图片信息有误");
        }
        if (pics.size() == 0 && !online) {
            return Server.Reply.error(400, "请上传认证照片");
        }
        String userid = user.get("userid").getAsString();
        JsonObject record = new JsonObject();
        for (Map.Entry<String, String> param : r.params.entrySet()) {
            if (!param.getKey().startsWith("_") && !param.getKey().equals("pic")) {
                record.addProperty(param.getKey(), param.getValue());
            }
        }
        record.add("pic", pics);
        record.addProperty("userid", userid);
        record.addProperty("kind", kind);
        record.addProperty("status", "1");
        record.addProperty("time", System.currentTimeMillis() / 1000);
        store.put("auths", userid + ":" + kind, record);
        Server.log("verification " + kind + " of " + userid + " submitted (pending review)");
        return Server.Reply.ok("提交成功，请耐心等待审核");
    }

    /** The texts and choices of a verification form. */
    private Object authInit(Request r) {
        String comefrom = r.get("comefrom");
        String kind = "";
        for (String[] k : AUTH_KINDS) {
            kind = k[2].equals(comefrom) ? k[0] : kind;
        }
        if (kind.isEmpty()) {
            return Server.Reply.error(400, "未知的认证类型");
        }
        JsonObject data = new JsonObject();
        JsonArray choices = new JsonArray();
        if (kind.equals("house")) {
            data.addProperty("title", "上传房产证或购房合同，审核通过后展示房产认证标识");
            for (String c : new String[]{"一居室", "二居室", "三居室", "四居室", "别墅"}) {
                choices.add(c);
            }
        } else if (kind.equals("education")) {
            data.addProperty("title", "上传学历证书或填写学信网在线验证码");
            data.addProperty("verifycode_default_desc", "请输入12位在线验证码");
            data.addProperty("is_show_education_info", "1");
            for (String c : new String[]{"大专", "本科", "硕士", "博士"}) {
                choices.add(c);
            }
        } else {
            data.addProperty("title", "上传证明材料，审核通过后展示认证标识");
        }
        data.add("select_list", choices);
        data.addProperty("bottom_content", "认证资料仅用于审核，不会对外展示");
        JsonObject reply = Server.Reply.ok("");
        reply.add("data", data);
        return reply;
    }

    /** The top card's row of entries (the login config's nav: MeTopBinder), each opening its link. */
    static JsonArray nav() {
        JsonArray nav = new JsonArray();
        for (String[] entry : new String[][]{{"vip", "会员", "obdario://viplist"}, {"ranks", "排行榜", "obdario://ranks"},
                {"bloglist", "动态广场", "obdario://bloglist"}, {"extension", "推广", "obdario://extension"}}) {
            JsonObject item = new JsonObject();
            item.addProperty("type", entry[0]);
            item.addProperty("text", entry[1]);
            item.addProperty("tag", entry[2]);
            item.addProperty("icon", "");
            nav.add(item);
        }
        return nav;
    }

    /** The caller's verifications with their state (0 none, 1 under review, 2 passed). */
    /**
     * The "me" page's menu, sent with the visitor count (VisitorNewCountAsyncTask keeps it): the VIP and
     * verification cards and the menu groups, each row's tag a link the app opens (its type names the row).
     */
    static void myMenu(JsonObject reply) {
        reply.addProperty("my_menu_vip", "{\"show\":\"1\",\"text\":\"开通会员 尊享特权\",\"tag\":\"obdario://viplist\"}");
        reply.addProperty("my_menu_verify", "{\"show\":\"1\",\"text\":\"完成认证 提升信任度\",\"tag\":\"obdario://userverify\"}");
        String[][][] groups = {
                {{"nobility", "贵族", "obdario://noble_buy"}, {"car", "座驾装扮中心", ""}},
                {{"recharge", "充值", "obdario://recharge_pop"}, {"exchange", "积分兑换", "obdario://exchange_money"}},
                {{"verify", "认证中心", "obdario://userverify"}, {"signin", "签到", "obdario://sign_daily"}},
                {{"accost_list", "我的相亲", "obdario://accost_list"}, {"richcharm", "魅力等级", "obdario://richcharm"}},
                {{"setinfo", "完善资料", "obdario://setinfo?type=1"}, {"signtext", "文字签名", "obdario://text_signature"}},
                {{"settings", "通用设置", "obdario://common_setting"}, {"about", "关于我们", "obdario://aboutme"}},
                {{"family", "我的家族", "obdario://family"}}, // the family home (FamilyActivity)
                {{"beauty", "美颜设置", ""}}, // MeFragment loads the beauty config (live/getbeautyconfig.php)
        };
        JsonArray menu = new JsonArray();
        for (String[][] group : groups) {
            JsonArray rows = new JsonArray();
            for (String[] row : group) {
                JsonObject item = new JsonObject();
                item.addProperty("type", row[0]);
                item.addProperty("text", row[1]);
                item.addProperty("tag", row[2]);
                rows.add(item);
            }
            menu.add(rows);
        }
        reply.add("my_menu_new", menu);
    }

    private Object verifyInfo(Request r) {
        JsonObject user = caller(r);
        if (user == null) {
            return Lists.relogin();
        }
        String userid = user.get("userid").getAsString();
        JsonArray list = new JsonArray();
        int sort = 1;
        for (String[] k : AUTH_KINDS) {
            JsonObject record = store.get("auths", userid + ":" + k[0]);
            String status = record == null ? "0" : field(record, "status", "0");
            JsonObject item = new JsonObject();
            item.addProperty("title", k[1]);
            item.addProperty("status", status);
            item.addProperty("sort", String.valueOf(sort++));
            // a kind not under review opens its form (the types VerifyLauncher names: education 4 ... income 8)
            item.addProperty("tag", status.equals("1") ? "" : "obdario://verify_submit?type=" + (2 + sort));
            item.addProperty("button_desc", status.equals("0") ? "去认证" : status.equals("1") ? "审核中" : "已认证");
            item.addProperty("button_after", status.equals("1") ? "审核中" : status.equals("3") ? "重新认证" : "");
            list.add(item);
        }
        // the avatar's checks: its photo review (obdario://avatar_verify) and the real-person check (obdario://real_verify)
        String[][] avatarChecks = {{"头像认证", field(user, "avatar_review", "").isEmpty() ? "0" : "1", "obdario://avatar_verify"},
                {"真人认证", field(user, "avatarverify", "0"), "obdario://real_verify"}};
        for (String[] check : avatarChecks) {
            JsonObject item = new JsonObject();
            item.addProperty("title", check[0]);
            item.addProperty("status", check[1]);
            item.addProperty("sort", String.valueOf(sort++));
            item.addProperty("tag", check[1].equals("1") ? "" : check[2]);
            item.addProperty("button_desc", check[1].equals("1") ? "审核中" : "去认证");
            item.addProperty("button_after", check[1].equals("1") ? "审核中" : "");
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.addProperty("page_title", "认证中心");
        data.addProperty("tips", "完成认证，提升信任度");
        data.addProperty("bottom_content", "认证资料仅用于审核，不会对外展示");
        data.add("list", list);
        JsonObject reply = Server.Reply.ok("");
        // GetVerifyinfoAsyncTask reads the fields from the top level of the answer
        data.entrySet().forEach(e -> reply.add(e.getKey(), e.getValue()));
        reply.add("data", data);
        return reply;
    }

    private Object carBrands() {
        JsonArray list = new JsonArray();
        for (String[] brand : CAR_BRANDS) {
            JsonObject item = new JsonObject();
            item.addProperty("id", brand[0]);
            item.addProperty("name", brand[1]);
            item.addProperty("letter", brand[2]);
            item.addProperty("image", "");
            list.add(item);
        }
        JsonObject reply = Server.Reply.ok("");
        reply.add("data", list);
        return reply;
    }

    private Object carModels(Request r) {
        for (String[] brand : CAR_BRANDS) {
            if (brand[0].equals(r.get("brandid"))) {
                JsonArray list = new JsonArray();
                for (String model : brand[3].split(",")) {
                    list.add(model);
                }
                JsonObject reply = Server.Reply.ok("");
                reply.add("data", list);
                return reply;
            }
        }
        return Server.Reply.error(404, "品牌不存在");
    }

    /** The photo the caller took on the avatar check: kept, and the avatar check is pending review. */
    private Object uploadAuthPhoto(Request r) {
        JsonObject user = caller(r);
        if (user == null) {
            return Lists.relogin();
        }
        byte[] photo = r.files.get("filepath");
        if (photo == null || photo.length == 0) {
            return Server.Reply.error(400, "请上传照片");
        }
        String mid = store.saveFile(photo);
        store.update(() -> {
            user.addProperty("authphoto", mid);
            user.addProperty("authphoto_type", r.get("type"));
            user.addProperty("avatarverify", "1");
            return user;
        });
        return Server.Reply.ok("照片已提交，请等待审核");
    }

    /** Who may see an album photo of the caller: status 1 only its owner, 0 everyone. */
    private Object setPhotoStatus(Request r) {
        JsonObject user = caller(r);
        if (user == null) {
            return Lists.relogin();
        }
        JsonObject photo = store.get("photos", r.get("id"));
        if (photo == null) {
            return Server.Reply.error(404, "照片不存在");
        }
        if (!field(photo, "userid", "").equals(user.get("userid").getAsString())) {
            return Server.Reply.error(403, "只能设置自己的照片");
        }
        String status = r.get("status").equals("1") ? "1" : "0";
        store.update(() -> {
            photo.addProperty("status", status);
            photo.addProperty("desc", r.get("desc"));
            return photo;
        });
        JsonObject reply = Server.Reply.ok("设置成功");
        reply.addProperty("status", status);
        return reply;
    }

    // ---------------------------------------------------------------- credit, exchange, recharge result (branch s2-mepay)

    /** The caller's coins and points; type "jifen" also lists the exchange tabs. */
    private Object credit(Request r) {
        JsonObject user = caller(r);
        if (user == null) {
            return Lists.relogin();
        }
        JsonObject data = new JsonObject();
        data.addProperty("type", r.get("type"));
        data.addProperty("goldcoin", field(user, "goldcoin", "0"));
        data.addProperty("jifen", field(user, "jifen", "0"));
        data.addProperty("gold_slogan", "金币可用于送礼、聊天和通话");
        data.addProperty("jifen_slogan", "积分可兑换金币");
        JsonArray tabs = new JsonArray(); // the tab show_tab names is shown first (else coins)
        String shown = "cash".equals(r.get("show_tab")) ? "cash" : "goldcoin";
        for (String[] t : new String[][]{{"goldcoin", "兑换金币"}, {"cash", "提现"}}) {
            JsonObject tab = new JsonObject();
            tab.addProperty("name", t[0]);
            tab.addProperty("title", t[1]);
            tab.addProperty("default", shown.equals(t[0]) ? "1" : "0");
            tabs.add(tab);
        }
        data.add("tab", tabs);
        JsonObject reply = Server.Reply.ok("");
        reply.add("data", data);
        return reply;
    }

    /** The exchange choices (credit cash: points to cash on Alipay, else to coins); address "-1" while no Alipay account is bound. */
    private Object exchangeList(Request r) {
        JsonObject user = caller(r);
        if (user == null) {
            return Lists.relogin();
        }
        boolean cash = "cash".equals(r.get("credit"));
        JsonArray list = new JsonArray();
        for (String[] ex : cash ? VipEndpoints.CASHES : VipEndpoints.EXCHANGES) {
            JsonObject item = new JsonObject();
            String worth = ex[2] + (cash ? "元" : "金币");
            item.addProperty("id", ex[0]);
            item.addProperty("title", worth);
            item.addProperty("description", ex[1] + "积分");
            item.addProperty("title_tips", "确定用" + ex[1] + "积分" + (cash ? "提现" : "兑换") + worth + "？");
            list.add(item);
        }
        JsonObject reply = Server.Reply.ok("");
        reply.addProperty("address", field(user, "alipay_account", "").isEmpty() ? "-1" : field(user, "alipay_account", ""));
        reply.add("data", list);
        return reply;
    }

    /** Before an exchange: the choice exists, the caller has the points and a bound Alipay account. */
    private Object checkExchange(Request r) {
        JsonObject user = caller(r);
        if (user == null) {
            return Lists.relogin();
        }
        String[] option = VipEndpoints.exchangeOption(r.get("id"));
        if (option == null) {
            return Server.Reply.error(404, "兑换项不存在");
        }
        if (Lists.num(user, "jifen") < Long.parseLong(option[1])) {
            return Server.Reply.error(402, "积分不足，无法兑换");
        }
        if (field(user, "alipay_account", "").isEmpty()) {
            return Server.Reply.error(304, "请先绑定支付宝账号"); // the screens open the binding page on 304
        }
        JsonObject data = new JsonObject();
        data.addProperty("addname", field(user, "alipay_name", ""));
        data.addProperty("address", field(user, "alipay_account", ""));
        JsonObject reply = Server.Reply.ok("");
        reply.add("data", data);
        return reply;
    }

    /** What the caller's latest paid order of the product brought; error while none is paid. */
    /**
     * The web page of the caller's coin (type goldcoin) or point (jifen) record, for the in-app web screen,
     * which signs in with the X-API-USERID / X-API-TOKEN headers: the balance, then the paid orders.
     */
    private Object creditPage(Request r) {
        JsonObject user = Lists.webUser(store, r);
        if (user == null) {
            return "<html><body><p>请重新登录</p></body></html>";
        }
        String type = "jifen".equals(r.get("type")) ? "jifen" : "goldcoin";
        StringBuilder page = new StringBuilder("<html><body><h3>").append("jifen".equals(type) ? "积分" : "金币")
                .append("余额：").append(field(user, type, "0")).append("</h3><ul>");
        if ("goldcoin".equals(type)) {
            for (String id : store.table("orders").keySet()) {
                JsonObject order = store.get("orders", id);
                if (user.get("userid").getAsString().equals(field(order, "userid", "")) && "paid".equals(field(order, "status", ""))) {
                    page.append("<li>充值 +").append(field(order, "coins", "0")).append("</li>");
                }
            }
        }
        return page.append("</ul></body></html>").toString();
    }

    private Object payCallBack(Request r) {
        JsonObject user = caller(r);
        if (user == null) {
            return Lists.relogin();
        }
        String userid = user.get("userid").getAsString();
        String productId = r.first("proid", "product_id");
        JsonObject paid = null;
        for (JsonObject order : Lists.rows(store, "orders", o -> field(o, "userid", "").equals(userid)
                && field(o, "status", "").equals("paid") && field(o, "product", "").equals(productId))) {
            paid = paid == null || Lists.num(order, "time") >= Lists.num(paid, "time") ? order : paid;
        }
        if (paid == null) {
            return Server.Reply.error(404, "订单未支付");
        }
        JsonObject data = new JsonObject();
        data.addProperty("title", "充值成功");
        data.addProperty("subtitle", "获得" + field(paid, "coins", "0") + "金币");
        data.addProperty("img_url", "");
        JsonArray lines = new JsonArray();
        JsonObject line = new JsonObject();
        line.addProperty("title", "金币余额");
        line.addProperty("subtitle", field(user, "goldcoin", "0"));
        line.addProperty("img_url", "");
        lines.add(line);
        data.add("desc_list", lines);
        JsonObject reply = Server.Reply.ok("");
        reply.add("data", data);
        return reply;
    }

    /** The ten latest paid recharges, one line each, for the recharge dialog's marquee. */
    private Object payMarquee() {
        java.util.List<JsonObject> paid = Lists.rows(store, "orders", o -> field(o, "status", "").equals("paid"));
        paid.sort((a, b) -> Long.compare(Lists.num(b, "time"), Lists.num(a, "time")));
        JsonArray lines = new JsonArray();
        for (JsonObject order : paid.subList(0, Math.min(10, paid.size()))) {
            JsonObject buyer = store.get("users", field(order, "userid", ""));
            lines.add((buyer == null ? "用户" : field(buyer, "nickname", "用户")) + " 充值了" + field(order, "coins", "0") + "金币");
        }
        JsonObject reply = Server.Reply.ok("");
        reply.add("pay_list", lines);
        return reply;
    }

    /** Profile fields a user may change on the base-info screen (besides any ext_ field). */
    private static final java.util.Set<String> PROFILE_FIELDS = java.util.Set.of("nickname", "birthday", "height",
            "weight", "area", "province", "city", "hometown", "hometown_p", "hometown_c", "job", "occupation", "education", "school", "income",
            "marital", "marriage", "house", "car", "children", "signtext", "interest", "constellation", "company");

    /**
     * Saves the profile fields sent (a map {key: the field, field: value}, or a whole profile);
     * answers the field named by key as data.basic_conf.
     */
    private Object setUserInfo(Request r) {
        JsonObject user = caller(r);
        if (user == null) {
            return Lists.relogin();
        }
        if (r.params.containsKey("nickname") && r.get("nickname").trim().isEmpty()) {
            return Server.Reply.error(303, "昵称不能为空");
        }
        store.update(() -> {
            for (Map.Entry<String, String> e : r.params.entrySet()) {
                if (PROFILE_FIELDS.contains(e.getKey()) || (e.getKey().startsWith("ext_") && e.getKey().length() <= 64)) {
                    user.addProperty(e.getKey(), e.getValue().trim());
                }
            }
            return user;
        });
        JsonObject reply = Server.Reply.ok("保存成功");
        String key = r.get("key");
        if (!key.isEmpty()) {
            JsonObject conf = new JsonObject();
            conf.addProperty("key", key);
            conf.addProperty("value", profileValue(user, key));
            conf.addProperty("only_read", "0");
            JsonObject data = new JsonObject();
            data.add("basic_conf", conf);
            reply.add("data", data);
        }
        return reply;
    }

    /**
     * Sets the caller's text signature: SetUserInfoStringTask sends the text as "field" and, as
     * "value", "1" when it is to be posted to the caller's blog too (kept as signtext_to_blog).
     */
    private Object setSignText(Request r) {
        JsonObject user = caller(r);
        if (user == null) {
            return Lists.relogin();
        }
        String text = r.get("field").trim();
        if (text.length() > 30) {
            return Server.Reply.error(303, "签名最多30个字");
        }
        store.update(() -> {
            user.addProperty("signtext", text);
            user.addProperty("signtext_to_blog", "1".equals(r.get("value")) ? "1" : "0");
            return user;
        });
        return Server.Reply.ok("保存成功");
    }

    /**
     * Makes a picture the caller put in object storage their avatar. UserLoginHelper.getAvatarUrls
     * sends the picture's URL as "userid" and, as "token", "1" when the avatar is to be reviewed
     * first (it then waits as avatar_review, answered 313).
     */
    private Object avatarFromOss(Request r) {
        JsonObject user = caller(r);
        if (user == null) {
            return Lists.relogin();
        }
        String url = r.get("userid");
        int at = url.indexOf("/get.php?key=");
        String key = at < 0 ? "" : java.net.URLDecoder.decode(url.substring(at + 13), java.nio.charset.StandardCharsets.UTF_8);
        JsonObject object = key.isEmpty() ? null : store.get("oss", key);
        if (object == null || !user.get("userid").getAsString().equals(field(object, "owner", ""))) {
            return Server.Reply.error(404, "头像图片不存在");
        }
        boolean review = "1".equals(r.get("token"));
        store.update(() -> {
            user.addProperty(review ? "avatar_review" : "avatar", url);
            return user;
        });
        JsonObject reply = review ? Server.Reply.error(313, "上传成功，等待后台审核") : Server.Reply.ok("头像已更新");
        reply.addProperty("avatar", url);
        reply.addProperty("avatar_large", url);
        return reply;
    }

    /** Adds a picture the caller put in object storage (ossimgpath: its key) to their album. */
    private Object addAlbumPhoto(Request r) {
        JsonObject user = caller(r);
        if (user == null) {
            return Lists.relogin();
        }
        String key = r.get("ossimgpath");
        JsonObject object = key.isEmpty() ? null : store.get("oss", key);
        if (object == null || !user.get("userid").getAsString().equals(field(object, "owner", ""))) {
            return Server.Reply.error(404, "照片不存在");
        }
        long id = store.next("photo");
        JsonObject photo = new JsonObject();
        photo.addProperty("id", id);
        photo.addProperty("userid", user.get("userid").getAsString());
        photo.addProperty("url", "https://oss." + domain + "/get.php?key=" + java.net.URLEncoder.encode(key, java.nio.charset.StandardCharsets.UTF_8));
        photo.addProperty("description", "");
        photo.addProperty("status", "0");
        photo.addProperty("time", System.currentTimeMillis() / 1000);
        store.put("photos", String.valueOf(id), photo);
        JsonObject reply = Server.Reply.ok("上传成功");
        reply.add("data", photo);
        return reply;
    }

    /** Takes one of the caller's photos (id) out of their album. */
    private Object deleteAlbumPhoto(Request r) {
        JsonObject user = caller(r);
        if (user == null) {
            return Lists.relogin();
        }
        JsonObject photo = store.get("photos", r.get("id"));
        if (photo == null) {
            return Server.Reply.error(404, "照片不存在");
        }
        if (!field(photo, "userid", "").equals(user.get("userid").getAsString())) {
            return Server.Reply.error(403, "只能删除自己的照片");
        }
        store.remove("photos", r.get("id"));
        return Server.Reply.ok("删除成功");
    }

    /** A user's album (userid, else the caller's); photos seen only by their owner (status 1) are left out for others. */
    private Object albumList(Request r) {
        JsonObject me = caller(r);
        if (me == null) {
            return Lists.relogin();
        }
        String owner = r.get("userid").isEmpty() ? me.get("userid").getAsString() : r.get("userid");
        boolean own = owner.equals(me.get("userid").getAsString());
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonElement> e : store.table("photos").entrySet()) {
            JsonObject photo = e.getValue().getAsJsonObject();
            if (owner.equals(field(photo, "userid", "")) && (own || !"1".equals(field(photo, "status", "0")))) {
                list.add(photo);
            }
        }
        JsonObject reply = Server.Reply.ok("");
        reply.add("data", list);
        return reply;
    }

    /** Sets the caller's gender ("1" man, "2" woman). */
    private Object changeGender(Request r) {
        JsonObject user = caller(r);
        if (user == null) {
            return Lists.relogin();
        }
        String gender = r.get("gender");
        if (!"1".equals(gender) && !"2".equals(gender)) {
            return Server.Reply.error(400, "请选择性别");
        }
        store.update(() -> {
            user.addProperty("gender", gender);
            return user;
        });
        JsonObject reply = Server.Reply.ok("性别已修改");
        reply.addProperty("gender", gender);
        return reply;
    }

    /** The about-me parts: type, title, hint text. */
    private static final String[][] ABOUT_ME = {
            {"introduce", "自我介绍", "介绍一下自己吧"},
            {"emotion", "感情经历", "说说你的感情经历"},
            {"family", "家庭背景", "说说你的家庭"},
            {"life", "生活习惯", "说说你的生活习惯"},
            {"love", "爱情观", "说说你的爱情观"},
    };

    private static String[] aboutMeType(String type) {
        for (String[] t : ABOUT_ME) {
            if (t[0].equals(type)) {
                return t;
            }
        }
        return null;
    }

    /** The caller's saved about-me part of the given type (text and pictures) and its limits. */
    private Object aboutMeData(Request r) {
        JsonObject user = caller(r);
        if (user == null) {
            return Lists.relogin();
        }
        String[] type = aboutMeType(r.get("type").isEmpty() ? "introduce" : r.get("type"));
        if (type == null) {
            return Server.Reply.error(400, "没有这一项");
        }
        JsonObject saved = user.has("aboutme") && user.getAsJsonObject("aboutme").has(type[0])
                ? user.getAsJsonObject("aboutme").getAsJsonObject(type[0]) : null;
        JsonObject data = new JsonObject();
        data.addProperty("description", saved == null ? "" : field(saved, "description", ""));
        data.add("pic", saved != null && saved.has("pic") ? saved.get("pic") : new JsonArray());
        JsonObject conf = new JsonObject();
        conf.addProperty("default", type[2]);
        conf.addProperty("pic_max", "2");
        conf.addProperty("pic_min", "introduce".equals(type[0]) ? "1" : "0");
        conf.addProperty("text_max", "200");
        conf.addProperty("text_min", "30");
        conf.addProperty("top_tag", type[1]);
        JsonObject reply = Server.Reply.ok("");
        reply.add("data", data);
        reply.add("conf", conf);
        return reply;
    }

    /** Saves the caller's about-me part: its text (30 to 200 characters) and up to 2 pictures. */
    private Object saveAboutMe(Request r) {
        JsonObject user = caller(r);
        if (user == null) {
            return Lists.relogin();
        }
        String[] type = aboutMeType(r.get("type").isEmpty() ? "introduce" : r.get("type"));
        String content = r.get("content").trim();
        if (type == null) {
            return Server.Reply.error(400, "没有这一项");
        }
        if (content.codePointCount(0, content.length()) < 30 || content.codePointCount(0, content.length()) > 200) {
            return Server.Reply.error(400, "请填写30到200个字");
        }
        JsonArray pics = new JsonArray();
        try {
            JsonElement sent = com.google.gson.JsonParser.parseString(r.get("pics").isEmpty() ? "[]" : r.get("pics"));
            if (sent.isJsonArray()) {
                for (JsonElement pic : sent.getAsJsonArray()) {
                    if (pic.isJsonObject() && !field(pic.getAsJsonObject(), "url", "").isEmpty() && pics.size() < 2) {
                        JsonObject p = new JsonObject();
                        p.addProperty("url", field(pic.getAsJsonObject(), "url", ""));
                        p.addProperty("width", field(pic.getAsJsonObject(), "width", "0"));
                        p.addProperty("height", field(pic.getAsJsonObject(), "height", "0"));
                        pics.add(p);
                    }
                }
            }
        } catch (RuntimeException e) {
            return Server.Reply.error(400, "图片有误");
        }
        store.update(() -> {
            JsonObject aboutMe = user.has("aboutme") ? user.getAsJsonObject("aboutme") : new JsonObject();
            JsonObject part = new JsonObject();
            part.addProperty("description", content);
            part.add("pic", pics);
            aboutMe.add(type[0], part);
            user.add("aboutme", aboutMe);
            return user;
        });
        return Server.Reply.ok("保存成功");
    }

    /** A profile row's shown value; a key "a-b" (province-city) shows "a·b". */
    private static String profileValue(JsonObject user, String key) {
        if (!key.contains("-")) {
            return "gender".equals(key) ? ("1".equals(field(user, key, "")) ? "男" : "2".equals(field(user, key, "")) ? "女" : "")
                    : field(user, key, "");
        }
        StringBuilder value = new StringBuilder();
        for (String part : key.split("-")) {
            String v = field(user, part, "");
            if (!v.isEmpty() && !value.toString().equals(v)) {
                value.append(value.length() > 0 ? "·" : "").append(v);
            }
        }
        return value.toString();
    }

    private static JsonObject labels(int maxSelect, String... options) {
        JsonObject conf = new JsonObject();
        conf.add("list", strings(options));
        conf.addProperty("max_select_count", maxSelect);
        conf.addProperty("max_custom_length", 8);
        return conf;
    }

    private static JsonArray strings(String... values) {
        JsonArray array = new JsonArray();
        for (String v : values) {
            array.add(v);
        }
        return array;
    }

    private static final String[] EDUCATION = {"高中及以下", "大专", "本科", "硕士", "博士"};
    private static final String[] INCOME = {"5000以下", "5000-10000", "10000-20000", "20000-50000", "50000以上"};
    private static final String[] JOBS = {"学生", "教师", "医生", "工程师", "设计师", "销售", "公务员", "自由职业", "其他"};

    /**
     * The rows of the caller's base-info screen (key, title, current value, how it is edited:
     * input_type 1 text, 2 one choice of input_data, 4 province and city) and the choice lists.
     */
    private Object userExtConf(Request r) {
        JsonObject user = caller(r);
        if (user == null) {
            return Lists.relogin();
        }
        JsonArray heights = new JsonArray();
        for (int cm = 140; cm <= 210; cm++) {
            heights.add(cm + "cm");
        }
        JsonArray weights = new JsonArray();
        for (int kg = 35; kg <= 120; kg++) {
            weights.add(kg + "kg");
        }
        Object[][] rows = {
                {"nickname", "昵称", "1", null, "10"},
                {"gender", "性别", "2", strings("男", "女"), null},
                {"birthday", "生日", "3", null, null},
                {"height", "身高", "2", heights, null},
                {"ext_weight", "体重", "2", weights, null},
                {"province-city", "所在地", "4", null, null},
                {"job", "职业", "3", null, null},
                {"education", "学历", "2", strings(EDUCATION), null},
                {"income", "月收入", "2", strings(INCOME), null},
                {"signtext", "个性签名", "1", null, "30"},
        };
        JsonArray basic = new JsonArray();
        JsonArray keyMap = new JsonArray();
        for (int i = 0; i < rows.length; i++) {
            JsonObject row = new JsonObject();
            String key = (String) rows[i][0];
            row.addProperty("key", key);
            row.addProperty("title", (String) rows[i][1]);
            row.addProperty("value", profileValue(user, key));
            row.addProperty("input_type", (String) rows[i][2]);
            row.addProperty("submit_title", (String) rows[i][1]);
            row.addProperty("submit_button_text", "保存");
            row.addProperty("dark_text", "请填写" + rows[i][1]);
            row.addProperty("only_read", "0");
            if (rows[i][3] != null) {
                row.add("input_data", (JsonArray) rows[i][3]);
            }
            if (rows[i][4] != null) {
                row.addProperty("max_input", (String) rows[i][4]);
            }
            basic.add(row);
            JsonObject type = new JsonObject();
            type.addProperty("type", String.valueOf(i + 1));
            type.addProperty("key", key);
            keyMap.add(type);
        }
        JsonObject data = new JsonObject();
        data.add("basic_conf", basic);
        data.add("basic_key_map", keyMap);
        data.add("job", strings(JOBS));
        data.add("marriage_education", strings(EDUCATION));
        data.add("marriage_income", strings(INCOME));
        data.add("ext_weight", weights);
        // the tags and hobbies to pick from (LabelActivity, HobbyLabelActivity): options, most picked, longest own entry
        data.add("ext_tags", labels(8, "温柔", "幽默", "靠谱", "爱笑", "宅", "文艺", "运动达人", "吃货"));
        data.add("ext_sport", labels(6, "跑步", "游泳", "羽毛球", "健身", "瑜伽"));
        data.add("ext_music", labels(6, "流行", "民谣", "摇滚", "古典"));
        data.add("ext_food", labels(6, "火锅", "川菜", "粤菜", "日料"));
        data.add("ext_movie", labels(6, "喜剧", "爱情", "科幻", "悬疑"));
        data.add("ext_book", labels(6, "小说", "历史", "诗歌", "漫画"));
        data.add("ext_tour", labels(6, "海边", "古镇", "雪山", "草原"));
        // the profile's items to fill in step by step (ImproveInformationActivity; signtext: ImproveSignActivity), how much is filled
        String[] improve = {"height", "ext_weight", "job", "education", "signtext"};
        JsonArray items = new JsonArray();
        int filled = 0;
        for (String key : improve) {
            JsonObject item = new JsonObject();
            item.addProperty("key", key);
            item.addProperty("value", field(user, key, ""));
            item.addProperty("is_must", "0");
            items.add(item);
            filled += field(user, key, "").isEmpty() ? 0 : 1;
        }
        data.add("item_list", items);
        data.addProperty("proportion", String.valueOf(filled * 100 / improve.length));
        JsonObject title = new JsonObject();
        title.addProperty("title", "完善资料");
        title.addProperty("sub_title", "资料越完整，越容易遇到合适的人");
        data.add("title_content", title);
        JsonObject signTitle = new JsonObject();
        signTitle.addProperty("title", "写一句签名");
        signTitle.addProperty("sub_title", "让别人更了解你");
        data.add("sign_title_content", signTitle);
        data.addProperty("avatar_verify", field(user, "avatar_verify", "0"));
        data.addProperty("avatar_verify_status", field(user, "avatar_verify_status", "0"));
        data.addProperty("real_verify", field(user, "real_verify", "0"));
        JsonObject reply = Server.Reply.ok("");
        reply.add("data", data);
        return reply;
    }

    /** Whether the caller may edit the about-me introduction now (signed-in users may). */
    private Object checkSetAboutMe(Request r) {
        return caller(r) == null ? Lists.relogin() : Server.Reply.ok("");
    }

    /** A user's introduction (requestkey: the user id, else the caller): text, pictures, review state. */
    private Object userAboutMeInfo(Request r) {
        JsonObject me = caller(r);
        if (me == null) {
            return Lists.relogin();
        }
        JsonObject user = r.get("requestkey").isEmpty() ? me : store.get("users", r.get("requestkey"));
        if (user == null) {
            return Server.Reply.error(404, "用户不存在");
        }
        JsonObject saved = user.has("aboutme") && user.getAsJsonObject("aboutme").has("introduce")
                ? user.getAsJsonObject("aboutme").getAsJsonObject("introduce") : null;
        JsonObject data = new JsonObject();
        data.addProperty("default_content", ABOUT_ME[0][2]);
        data.addProperty("description", saved == null ? "" : field(saved, "description", ""));
        data.add("pic", saved != null && saved.has("pic") ? saved.get("pic") : new JsonArray());
        JsonObject verify = new JsonObject();
        verify.addProperty("status", saved == null ? "-1" : "1");
        verify.addProperty("desc", saved == null ? "未填写" : "已通过");
        data.add("verify", verify);
        JsonObject reply = Server.Reply.ok("");
        reply.add("data", data);
        return reply;
    }

    // ---- guard (watch) lists: a user's guards are those who sent them gifts, the biggest giver is the angel ----

    private void registerGuard(Server server) {
        server.route("nearby", "/getwatchsoonlist.php", r -> guardList(r, false));
        server.route("nearby", "/getwatcheverlist.php", r -> guardList(r, true));
        server.route("user", "/getguardinfo.php", this::guardInfo);
    }

    /** A user's (arg1) guards, a page from offset arg2 of size arg3 (GuardInfoTask): their givers, the biggest first. */
    private Object guardInfo(Request r) {
        if (caller(r) == null) {
            return Lists.relogin();
        }
        java.util.List<JsonObject> guards = new java.util.ArrayList<>();
        for (Map.Entry<String, Long> giver : giversTo(r.get("arg1"))) {
            JsonObject guard = Lists.card(store, giver.getKey());
            guard.addProperty("friendly", String.valueOf(giver.getValue()));
            guard.addProperty("watch_honor", guards.isEmpty() ? "守护天使" : "守护者");
            guards.add(guard);
        }
        return Lists.ok(Lists.page(guards, r.getInt("arg2", 0), r.getInt("arg3", 20)));
    }

    /** Gold each sender gave the receiver (giftlog), biggest first. */
    private java.util.List<Map.Entry<String, Long>> giversTo(String receiver) {
        Map<String, Long> gold = new java.util.HashMap<>();
        for (JsonObject log : Lists.rows(store, "giftlog", l -> receiver.equals(Lists.str(l, "to")))) {
            gold.merge(Lists.str(log, "from"), Lists.num(log, "gold"), Long::sum);
        }
        java.util.List<Map.Entry<String, Long>> list = new java.util.ArrayList<>(gold.entrySet());
        list.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        return list;
    }

    /**
     * mine false: who guards the caller (getwatchsoonlist); true: whom the caller guards (getwatcheverlist).
     * is_angel "1" for the biggest giver of the guarded user, "0" for the others (percent: share of the angel's gold).
     */
    private Object guardList(Request r, boolean mine) {
        JsonObject me = caller(r);
        if (me == null) {
            return Lists.relogin();
        }
        String myId = me.get("userid").getAsString();
        java.util.Set<String> others = new java.util.LinkedHashSet<>();
        if (mine) {
            for (JsonObject log : Lists.rows(store, "giftlog", l -> myId.equals(Lists.str(l, "from")))) {
                others.add(Lists.str(log, "to"));
            }
        } else {
            giversTo(myId).forEach(e -> others.add(e.getKey()));
        }
        JsonArray list = new JsonArray();
        for (String other : others) {
            java.util.List<Map.Entry<String, Long>> givers = giversTo(mine ? other : myId);
            String guard = mine ? myId : other;
            long top = givers.get(0).getValue();
            long gave = givers.stream().filter(e -> e.getKey().equals(guard)).mapToLong(Map.Entry::getValue).sum();
            boolean angel = givers.get(0).getKey().equals(guard);
            JsonObject user = store.get("users", other);
            JsonObject item = new JsonObject();
            item.addProperty("userid", other);
            for (String key : new String[]{"nickname", "avatar", "age", "gender"}) {
                item.addProperty(key, Lists.str(user, key));
            }
            item.addProperty("friendly", String.valueOf(gave));
            item.addProperty("is_angel", angel ? "1" : "0");
            item.addProperty("percent", String.valueOf(top == 0 ? 0 : gave * 100 / top));
            item.addProperty("watch_type", angel ? "1" : "0");
            item.addProperty("watch_name", angel ? "守护天使" : "守护者");
            item.addProperty("watch_honor", angel ? "守护天使" : "守护者");
            item.addProperty("description", angel ? "守护值第一" : "距守护天使还差" + (top - gave) + "守护值");
            item.addProperty("tips_message", angel ? "" : "再送" + (top - gave + 1) + "金币的礼物即可成为守护天使");
            list.add(item);
        }
        JsonObject reply = Server.Reply.ok("");
        JsonObject data = new JsonObject();
        data.add("list", list);
        reply.add("data", data);
        return reply;
    }
}
