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

    @Override
    public void register(Server server) {
        store = server.store();
        server.route("user", "/getusercoin.php", this::coins);
        server.route("payment", "/getrechargelist.php", r -> rechargeList());
        server.route("payment", "/commitorder.php", this::commitOrder);
        server.route("sys", "/getshareconfig.php", r -> shareConfig());
        server.route("user", "/reportshare.php", this::reportShare);
        server.route("user", "/getinvitelist.php", this::inviteList);
        server.route("user", "/promoteshare.php", this::promoteShare);
        server.route("user", "/addvisitor.php", this::addVisitor);
        server.route("payment", "/bindalipay.php", this::bindAlipay);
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
            return Server.Reply.error(613, "请重新登录");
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
            item.addProperty("pay_modes", "wxpay,alipay");
            list.add(item);
        }
        JsonObject reply = Server.Reply.ok("");
        reply.add("data", list);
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
            return Server.Reply.error(613, "请重新登录");
        }
        String productId = r.first("proid", "product_id", "id");
        String[] product = product(productId);
        if (product == null) {
            return Server.Reply.error(404, "商品不存在");
        }
        String payMode = r.first("paytype", "payType", "paymode");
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
     * Confirms the payment of an unpaid order and credits its coins (to the user it was bought for,
     * else the buyer). For tests only: no payment stand-in ever confirms a payment.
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
            return Server.Reply.error(613, "请重新登录");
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
            return Server.Reply.error(613, "请重新登录");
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
        return caller(r) == null ? Server.Reply.error(613, "请重新登录") : Server.Reply.ok("");
    }

    /** Records that the caller looked at userid's profile (the other user's visitor list shows it). */
    private Object addVisitor(Request r) {
        JsonObject user = caller(r);
        if (user == null) {
            return Server.Reply.error(613, "请重新登录");
        }
        String visited = r.get("userid");
        if (store.get("users", visited) == null) {
            return Server.Reply.error(201, "用户不存在");
        }
        JsonObject visit = new JsonObject();
        visit.addProperty("userid", visited);
        visit.addProperty("visitor", user.get("userid").getAsString());
        visit.addProperty("time", System.currentTimeMillis() / 1000);
        store.put("visits", String.valueOf(store.next("visit")), visit);
        return Server.Reply.ok("");
    }

    /** Keeps the Alipay account (and holder's name) exchanged money is paid to. */
    private Object bindAlipay(Request r) {
        JsonObject user = caller(r);
        if (user == null) {
            return Server.Reply.error(613, "请重新登录");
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
}
