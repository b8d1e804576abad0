package com.obdario.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;

/**
 * VIP, nobility and wallet extras: the VIP page and pop-up (VIP products are bought through
 * payment/commitorder.php, with coins at once, else unpaid until {@link MeEndpoints#markPaid}), the nobility levels and
 * their check between two users, exchanging points (jifen) for coins, the call charge settings and the
 * recharge pop-up.
 */
final class VipEndpoints implements Server.Endpoints {

    /** The VIP products: id, months, price in yuan. */
    static final String[][] VIP_PRODUCTS = {
            {"vip1", "1", "30"},
            {"vip3", "3", "78"},
            {"vip12", "12", "258"},
    };

    /** The nobility levels: level, title. */
    static final String[][] NOBLES = {{"1", "骑士"}, {"2", "子爵"}, {"3", "伯爵"}, {"4", "侯爵"}, {"5", "公爵"}};

    /** The exchanges of points for coins: id, points, coins. */
    static final String[][] EXCHANGES = {{"ex100", "100", "10"}, {"ex500", "500", "55"}, {"ex1000", "1000", "120"}};

    /** The call charge choices (cid = coins per message / minute); the first is the default. */
    static final String[] PRICES = {"0", "10", "20", "50", "100"};
    static final String[] CHARGE_KEYS = {"msg_price", "voice_price", "video_price"};

    private Store store;

    @Override
    public void register(Server server) {
        store = server.store();
        server.route("payment", "/getvipinfo.php", this::vipInfo);
        server.route("payment", "/getvippopup.php", this::vipPopup);
        server.route("user", "/getnobleinfo.php", r -> nobleInfo());
        server.route("payment", "/checknobilitylevel.php", this::checkNobility);
        server.route("payment", "/getexchangedata.php", this::exchangeData);
        server.route("payment", "/exchange.php", this::exchange);
        server.route("payment", "/getcallchargelist.php", this::callChargeList);
        server.route("payment", "/kxqcallcharge.php", this::callCharge);
        server.route("payment", "/getrechargepopup.php", this::rechargePopup);
    }

    static String[] vipProduct(String id) {
        for (String[] product : VIP_PRODUCTS) {
            if (product[0].equals(id)) {
                return product;
            }
        }
        return null;
    }

    /** Makes user VIP for months more (from the end of a running VIP time); under the store lock. */
    static void grantVip(JsonObject user, long months) {
        LocalDate from = LocalDate.now();
        try {
            LocalDate expired = LocalDate.parse(Lists.str(user, "vip_expired"));
            from = expired.isAfter(from) ? expired : from;
        } catch (RuntimeException ignored) {
            // no VIP time yet
        }
        user.addProperty("vip", "1");
        user.addProperty("vip_expired", from.plusMonths(months).toString());
    }

    /** Buys a VIP product with coins (10 coins a yuan): takes them and grants the months, or refuses. */
    static JsonObject buyVipWithCoins(Store store, JsonObject user, String[] vip) {
        long coins = Long.parseLong(vip[2]) * 10;
        boolean done = store.update(() -> {
            if (Lists.num(user, "goldcoin") < coins) {
                return false;
            }
            Lists.add(user, "goldcoin", -coins);
            grantVip(user, Long.parseLong(vip[1]));
            return true;
        });
        if (!done) {
            return Server.Reply.error(402, "金币不足，请先充值");
        }
        JsonObject reply = Server.Reply.ok("开通会员成功");
        reply.add("data", kv("paymode", "goldcoin", "vip", "1", "vip_expired", Lists.str(user, "vip_expired"),
                "goldcoin", Lists.str(user, "goldcoin")));
        return reply;
    }

    private static boolean isVip(JsonObject user) {
        return "1".equals(Lists.str(user, "vip")) && Lists.str(user, "vip_expired").compareTo(LocalDate.now().toString()) >= 0;
    }

    private static JsonObject kv(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            o.addProperty(kv[i], kv[i + 1]);
        }
        return o;
    }

    private JsonObject vipPage(JsonObject user) {
        JsonObject page = Server.Reply.ok("");
        page.add("vip", kv("is_vip", isVip(user) ? "1" : "0", "expired", Lists.str(user, "vip_expired")));
        page.add("user", kv("avatar", Lists.str(user, "avatar"), "nickanme", Lists.str(user, "nickname")));
        JsonArray info = new JsonArray();
        for (String[] p : VIP_PRODUCTS) {
            info.add(kv("id", p[0], "title", p[1] + "个月会员", "list_title", p[1] + "个月", "subtitle",
                    "¥" + p[2], "price", p[2], "pay_modes", "goldcoin,wxpay,alipay", "appstore_buyid", ""));
        }
        page.add("info", info);
        JsonArray rights = new JsonArray();
        for (String[] right : new String[][]{{"专属标识", "尊贵会员标识"}, {"免费私信", "私信不扣金币"}, {"访客记录", "查看全部访客"}}) {
            rights.add(kv("name", right[0], "description", right[1], "img_url", "", "color_start", "", "color_end", ""));
        }
        page.add("rights", rights);
        // the same products and rights as one tab of the older VIP screen (VipActivity: data of VipTotal)
        JsonArray tabInfo = new JsonArray();
        for (String[] p : VIP_PRODUCTS) {
            tabInfo.add(kv("title", p[1] + "个月会员", "name", p[1] + "个月", "description", "", "goldcoin", "",
                    "icon", "", "price_text", "¥" + p[2], "product_id", p[0], "pay_modes", "wxpay,alipay"));
        }
        JsonObject tab = new JsonObject();
        tab.addProperty("title", "会员");
        tab.add("info", tabInfo);
        JsonArray tabRights = new JsonArray();
        for (JsonElement right : rights) {
            tabRights.add(kv("title", Lists.str(right.getAsJsonObject(), "name"),
                    "desc", Lists.str(right.getAsJsonObject(), "description"), "icon", ""));
        }
        tab.add("rights", tabRights);
        JsonArray tabs = new JsonArray();
        tabs.add(tab);
        page.add("data", tabs);
        JsonArray button = new JsonArray();
        button.add(kv("text", isVip(user) ? "续费会员" : "开通会员", "tag", "buy", "status", "1", "content", ""));
        page.add("button", button);
        JsonObject payConf = new JsonObject();
        payConf.add("alipay", kv("type", "alipay", "name", "支付宝", "icon", "", "web_url", ""));
        payConf.add("wxpay", kv("type", "wxpay", "name", "微信支付", "icon", "", "web_url", ""));
        page.add("pay_conf", payConf);
        page.addProperty("time", Lists.now());
        page.addProperty("md5", CoreEndpoints.md5(page.toString()));
        return page;
    }

    private Object vipInfo(Request r) {
        JsonObject me = Lists.caller(store, r);
        return me == null ? Lists.relogin() : vipPage(me);
    }

    /** The VIP pop-up: the VIP page for a caller who is no VIP, else errno 1 (nothing to show). */
    private Object vipPopup(Request r) {
        JsonObject me = Lists.caller(store, r);
        if (me == null) {
            return Lists.relogin();
        }
        if (isVip(me)) {
            return Server.Reply.error(1, "已是会员");
        }
        JsonObject data = new JsonObject();
        data.add("vip_info", vipPage(me));
        return Lists.ok(data);
    }

    private Object nobleInfo() {
        JsonArray levels = new JsonArray();
        for (String[] noble : NOBLES) {
            JsonObject level = kv("level", noble[0], "title", noble[1], "icon", "", "img_entrance", "", "is_promotion", "0");
            long coins = 1000L * Long.parseLong(noble[0]) * Long.parseLong(noble[0]);
            level.add("info", kv("title", noble[1], "name", noble[1], "description", noble[1] + "特权",
                    "goldcoin", String.valueOf(coins), "icon", "", "price_text", coins + "金币/月",
                    "product_id", "noble" + noble[0], "pay_modes", "goldcoin"));
            levels.add(level);
        }
        return Lists.ok(levels);
    }

    /** Whether the caller's nobility level reaches otherid's: errno 0, else 403 with what to do. */
    private Object checkNobility(Request r) {
        JsonObject me = Lists.caller(store, r);
        if (me == null) {
            return Lists.relogin();
        }
        JsonObject other = store.get("users", r.get("otherid"));
        if (other == null) {
            return Server.Reply.error(201, "用户不存在");
        }
        long mine = Lists.num(me, "nobility_level");
        long theirs = Lists.num(other, "nobility_level");
        JsonObject reply = mine >= theirs ? Server.Reply.ok("")
                : Server.Reply.error(403, "对方是" + NOBLES[(int) Math.min(theirs, NOBLES.length) - 1][1] + "，需要同等或更高的贵族等级");
        reply.addProperty("level", String.valueOf(mine));
        reply.addProperty("other_level", String.valueOf(theirs));
        return reply;
    }

    private Object exchangeData(Request r) {
        JsonObject me = Lists.caller(store, r);
        if (me == null) {
            return Lists.relogin();
        }
        JsonArray options = new JsonArray();
        for (String[] ex : EXCHANGES) {
            options.add(kv("id", ex[0], "title", ex[2] + "金币", "description", ex[1] + "积分", "title_tips", "",
                    "confirm_pop", "确定用" + ex[1] + "积分兑换" + ex[2] + "金币？"));
        }
        JsonObject data = kv("subject", "积分兑换金币", "detail_tag", "detail", "detail", "当前积分：" + Lists.num(me, "jifen"),
                "button_text", "立即兑换", "commission", "0", "column", "3", "title", "兑换金币");
        data.add("data", options);
        return Lists.ok(data);
    }

    /** Exchanges the caller's points for coins by the option exchangecode; refused without enough points. */
    private Object exchange(Request r) {
        JsonObject me = Lists.caller(store, r);
        if (me == null) {
            return Lists.relogin();
        }
        String[] option = null;
        for (String[] ex : EXCHANGES) {
            option = ex[0].equals(r.get("exchangecode")) ? ex : option;
        }
        if (option == null) {
            return Server.Reply.error(404, "兑换项不存在");
        }
        long points = Long.parseLong(option[1]);
        long coins = Long.parseLong(option[2]);
        boolean done = store.update(() -> {
            if (Lists.num(me, "jifen") < points) {
                return false;
            }
            Lists.add(me, "jifen", -points);
            Lists.add(me, "goldcoin", coins);
            return true;
        });
        if (!done) {
            return Server.Reply.error(402, "积分不足，无法兑换");
        }
        JsonObject reply = Server.Reply.ok("兑换成功");
        reply.add("data", kv("title", "兑换成功", "content", "已用" + points + "积分兑换" + coins + "金币",
                "button_text", "知道了", "tag", "close"));
        JsonObject detail = new JsonObject();
        detail.addProperty("title", "兑换成功");
        JsonArray list = new JsonArray();
        list.add(kv("label", "金币余额", "value", Lists.str(me, "goldcoin"), "value_expand", "", "icon", ""));
        list.add(kv("label", "积分余额", "value", Lists.str(me, "jifen"), "value_expand", "", "icon", ""));
        detail.add("list", list);
        detail.add("desc", new JsonArray());
        reply.add("exchange_data", detail);
        return reply;
    }

    private String charge(JsonObject user, String key) {
        String value = Lists.str(user.has("charge") ? user.getAsJsonObject("charge") : null, key);
        return value.isEmpty() ? (key.endsWith("price") ? PRICES[0] : "0") : value;
    }

    /** The message price choices with the caller's current one selected. */
    private Object callChargeList(Request r) {
        JsonObject me = Lists.caller(store, r);
        if (me == null) {
            return Lists.relogin();
        }
        JsonArray list = new JsonArray();
        for (String price : PRICES) {
            list.add(kv("name", price, "desc", "0".equals(price) ? "免费" : price + "金币/条", "extdesc", "",
                    "selected", price.equals(charge(me, "msg_price")) ? "1" : "0"));
        }
        return Lists.ok(list);
    }

    /** The caller's call charge settings ("act" init reads them, else the given ones are saved). */
    private Object callCharge(Request r) {
        JsonObject me = Lists.caller(store, r);
        if (me == null) {
            return Lists.relogin();
        }
        if (!"init".equals(r.get("act"))) {
            for (String key : CHARGE_KEYS) {
                if (!r.get(key).isEmpty() && !java.util.Arrays.asList(PRICES).contains(r.get(key))) {
                    return Server.Reply.error(403, "价格不可用");
                }
            }
            store.update(() -> {
                JsonObject charge = me.has("charge") ? me.getAsJsonObject("charge") : new JsonObject();
                for (String key : new String[]{"msg_price", "voice_price", "video_price", "video_switch", "dndenable"}) {
                    if (r.params.containsKey(key)) {
                        charge.addProperty(key, r.get(key));
                    }
                }
                me.add("charge", charge);
                return null;
            });
        }
        JsonObject conf = new JsonObject();
        JsonObject data = new JsonObject();
        for (String key : CHARGE_KEYS) {
            conf.addProperty(key, charge(me, key));
            conf.addProperty(key + "_desc", "0".equals(charge(me, key)) ? "免费" : charge(me, key) + "金币");
            JsonArray choices = new JsonArray();
            for (int i = 0; i < PRICES.length; i++) {
                choices.add(kv("cid", PRICES[i], "name", "0".equals(PRICES[i]) ? "免费" : PRICES[i] + "金币",
                        "level", String.valueOf(i)));
            }
            data.add(key, choices);
        }
        conf.addProperty("video_switch", charge(me, "video_switch"));
        conf.addProperty("dndenable", charge(me, "dndenable"));
        conf.addProperty("accept_sys_accost", "1");
        conf.addProperty("gender", Lists.str(me, "gender"));
        JsonObject reply = Server.Reply.ok("init".equals(r.get("act")) ? "" : "设置成功");
        reply.add("conf", conf);
        reply.add("data", data);
        reply.addProperty("change", "init".equals(r.get("act")) ? "0" : "1");
        // a save answers the price (or switch) it set
        String priceKey = "msg_price";
        for (String key : CHARGE_KEYS) {
            priceKey = r.params.containsKey(key) ? key : priceKey;
        }
        String switchKey = r.params.containsKey("video_switch") ? "video_switch" : "dndenable";
        reply.addProperty("switch", r.params.containsKey(switchKey) ? charge(me, switchKey) : "1");
        reply.addProperty("price", charge(me, priceKey));
        reply.addProperty("price_desc", conf.get(priceKey + "_desc").getAsString());
        reply.addProperty("bottom_desc", "收费设置只对陌生人有效");
        reply.addProperty("is_hidden_cupid", "0");
        reply.addProperty("message_tips", "");
        return reply;
    }

    /** The recharge pop-up: the coin products (payment/commitorder.php) with the caller's balance. */
    private Object rechargePopup(Request r) {
        JsonObject me = Lists.caller(store, r);
        if (me == null) {
            return Lists.relogin();
        }
        JsonArray products = new JsonArray();
        for (int i = 0; i < MeEndpoints.PRODUCTS.length; i++) {
            String[] p = MeEndpoints.PRODUCTS[i];
            products.add(kv("id", p[0], "list_title", p[1] + "金币", "price", p[2], "pay_modes", "wxpay,alipay",
                    "currency", "¥", "icon", "", "description", "", "default_selected", i == 0 ? "1" : "0"));
        }
        JsonObject data = kv("style", "1", "sub_title_text", "余额：" + Lists.num(me, "goldcoin") + "金币",
                "pay_modes", "wxpay,alipay", "selected_pay", "wxpay", "show_arrow", "0", "arrow_tag", "",
                "popupid", r.get("popupid"));
        data.addProperty("new_charge_popup_type", 0);
        data.add("data", products);
        return Lists.ok(data);
    }
}
