package com.obdario.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

/**
 * VIP, nobility and wallet extras: the VIP page and pop-up (VIP products are bought through
 * payment/commitorder.php, with coins at once, else unpaid until {@link MeEndpoints#markPaid}), the nobility levels and
 * their check between two users, exchanging points (jifen) for coins, the call charge settings, the
 * recharge pop-up, the wallet fields, withdraw page and WeChat account binding of "my income", cash withdrawals of points, the mount
 * (car) store, the help page, the picture watermark and the ads of the app's places (ad./getadinfo.php). Nobility and mounts are bought like VIP through
 * commitorder.php and granted by {@link MeEndpoints#markPaid}.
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
    /** The withdrawals of points as cash to the bound Alipay account: id, points, yuan. */
    static final String[][] CASHES = {{"cash10", "1000", "10"}, {"cash50", "5000", "50"}};

    /** The exchange (to coins) or withdrawal (to cash) option id, or null. */
    static String[] exchangeOption(String id) {
        for (String[][] options : new String[][][]{EXCHANGES, CASHES}) {
            for (String[] option : options) {
                if (option[0].equals(id)) {
                    return option;
                }
            }
        }
        return null;
    }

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
        server.route("payment", "/getrechargepop.php", this::rechargePop);
        server.route("mall", "/withdraw_cash.php", this::withdrawPage);
        server.route("user", "/bindwechataccount.php", this::bindWechat);
        server.route("live", "/fetchlivelist.php", r -> carStore());
        server.route("live", "/fetchsingleparam.php", this::carDetail);
        server.route("setting", "/help.php", this::helpPage);
        server.route("sys", "/getwatermark.php", this::watermark);
        server.route("ad", "/getadinfo.php", this::adInfo);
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

    /** The nobility product id (noble + level): {id, level, price in yuan a month, title}, or null. */
    static String[] nobleProduct(String id) {
        for (String[] noble : NOBLES) {
            if (("noble" + noble[0]).equals(id)) {
                return new String[]{id, noble[0], String.valueOf(100 * Long.parseLong(noble[0])), noble[1]};
            }
        }
        return null;
    }

    /** The mounts (cars): id, name, kind (classic, luxury), price in yuan for 7 days (30 days: three times). */
    static final String[][] CARS = {{"1", "红色跑车", "classic", "30"}, {"2", "越野吉普", "classic", "20"},
            {"3", "加长礼车", "luxury", "88"}, {"4", "黄金战车", "luxury", "188"}};
    static final String[][] CAR_KINDS = {{"classic", "经典座驾"}, {"luxury", "豪华座驾"}};
    static final int[] CAR_DAYS = {7, 30};

    /** The mount product id (car + car id + _ + days): {id, car id, days, price in yuan, car name}, or null. */
    static String[] carProduct(String id) {
        for (String[] car : CARS) {
            for (int days : CAR_DAYS) {
                if (("car" + car[0] + "_" + days).equals(id)) {
                    long price = Long.parseLong(car[3]) * (days == 7 ? 1 : 3);
                    return new String[]{id, car[0], String.valueOf(days), String.valueOf(price), car[1]};
                }
            }
        }
        return null;
    }

    /**
     * Puts the paid mount in user's garage (cars: id, carname, title, pic, expired; a mount owned still runs on)
     * and rides it when the user rides none; under the store lock.
     */
    static void grantCar(JsonObject user, String productId) {
        String[] product = carProduct(productId);
        JsonArray cars = user.has("cars") && user.get("cars").isJsonArray() ? user.getAsJsonArray("cars") : new JsonArray();
        JsonObject owned = null;
        for (JsonElement car : cars) {
            owned = product[1].equals(Lists.str(car.getAsJsonObject(), "id")) ? car.getAsJsonObject() : owned;
        }
        LocalDate from = LocalDate.now();
        if (owned == null) {
            owned = kv("id", product[1], "carname", product[4], "title", product[4], "pic", "");
            cars.add(owned);
        } else if (LocalDate.parse(Lists.str(owned, "expired")).isAfter(from)) {
            from = LocalDate.parse(Lists.str(owned, "expired"));
        }
        owned.addProperty("expired", from.plusDays(Long.parseLong(product[2])).toString());
        user.add("cars", cars);
        if (Lists.str(user, "car").isEmpty()) {
            user.addProperty("car", product[1]);
        }
    }

    /** The mount store: its kinds in order, each with its mounts. */
    private Object carStore() {
        JsonObject data = new JsonObject();
        JsonArray kinds = new JsonArray();
        for (String[] kind : CAR_KINDS) {
            kinds.add(kv("key", kind[0], "name", kind[1]));
            JsonArray cars = new JsonArray();
            for (String[] car : CARS) {
                if (car[2].equals(kind[0])) {
                    cars.add(kv("id", car[0], "carname", car[1], "title", car[1], "pic", "", "pric", "¥" + car[3] + "起"));
                }
            }
            data.add(kind[0], cars);
        }
        data.add("type", kinds);
        return Lists.ok(data);
    }

    /** A mount (arg1: its id): name, what it is, its prices by duration and the mount the caller rides. */
    private Object carDetail(Request r) {
        JsonObject me = Lists.caller(store, r);
        if (me == null) {
            return Lists.relogin();
        }
        String[] car = null;
        for (String[] c : CARS) {
            car = c[0].equals(r.get("arg1")) ? c : car;
        }
        if (car == null) {
            return Server.Reply.error(404, "座驾不存在");
        }
        JsonArray prices = new JsonArray();
        for (int days : CAR_DAYS) {
            String[] product = carProduct("car" + car[0] + "_" + days);
            prices.add(kv("product_id", product[0], "pric", "¥" + product[3], "market_price", "", "timelong", days + "天",
                    "title", car[1] + " " + days + "天", "pay_modes", "alipay,wxpay"));
        }
        JsonObject data = kv("carname", car[1], "pic", "", "smalltitle", "座驾介绍", "remark", "进入房间时展示" + car[1] + "进场特效");
        data.add("price", prices);
        if (!Lists.str(me, "car").isEmpty()) {
            data.add("my_index_car", kv("id", Lists.str(me, "car"), "pic", ""));
        }
        return Lists.ok(data);
    }

    /** The rights of the nobility levels: level N has the first N. */
    static final String[] NOBLE_RIGHTS = {"贵族勋章", "进场特效", "专属座驾", "防踢防禁言", "榜单隐身"};

    /** Makes user noble of level for a month (more when the same level still runs); under the store lock. */
    static void grantNoble(JsonObject user, String level) {
        LocalDate from = LocalDate.now();
        try {
            LocalDate expired = LocalDate.parse(Lists.str(user, "nobility_expired"));
            from = level.equals(Lists.str(user, "nobility_level")) && expired.isAfter(from) ? expired : from;
        } catch (RuntimeException ignored) {
            // no nobility yet
        }
        user.addProperty("nobility_level", level);
        user.addProperty("nobility_name", nobleProduct("noble" + level)[3]);
        user.addProperty("nobility_expired", from.plusMonths(1).toString());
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
            String price = nobleProduct("noble" + noble[0])[2];
            level.add("info", kv("title", noble[1], "name", noble[1], "description",
                    String.join("、", java.util.Arrays.copyOf(NOBLE_RIGHTS, Integer.parseInt(noble[0]))),
                    "goldcoin", noble[1], "icon", "", "price_text", "¥" + price + "/月",
                    "product_id", "noble" + noble[0], "pay_modes", "alipay,wxpay"));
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

    /** Exchanges the caller's points for coins (or cash: withdraw) by the option exchangecode; refused without enough points. */
    private Object exchange(Request r) {
        JsonObject me = Lists.caller(store, r);
        if (me == null) {
            return Lists.relogin();
        }
        String[] option = exchangeOption(r.get("exchangecode"));
        if (option == null) {
            return Server.Reply.error(404, "兑换项不存在");
        }
        if (option[0].startsWith("cash")) {
            return withdraw(me, option);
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

    /** Withdraws option's points as cash to the caller's bound Alipay account (withdrawals: pending until paid out). */
    private Object withdraw(JsonObject me, String[] option) {
        String account = Lists.str(me, "alipay_account");
        if (account.isEmpty()) {
            return Server.Reply.error(304, "请先绑定支付宝账号");
        }
        long points = Long.parseLong(option[1]);
        String id = "w" + store.next("withdrawal");
        boolean done = store.update(() -> {
            if (Lists.num(me, "jifen") < points) {
                return false;
            }
            Lists.add(me, "jifen", -points);
            store.put("withdrawals", id, kv("id", id, "userid", Lists.str(me, "userid"), "points", option[1],
                    "yuan", option[2], "alipay_account", account, "status", "pending"));
            return true;
        });
        if (!done) {
            return Server.Reply.error(402, "积分不足，无法提现");
        }
        JsonObject reply = Server.Reply.ok("提现申请已提交");
        JsonObject detail = new JsonObject();
        detail.addProperty("title", "提现申请已提交");
        JsonArray list = new JsonArray();
        list.add(kv("label", "提现金额", "value", option[2] + "元", "value_expand", "", "icon", ""));
        list.add(kv("label", "支付宝账号", "value", account, "value_expand", "", "icon", ""));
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

    /** The recharge pop-up: the coin products (payment/commitorder.php) with the caller's balance, the pay apps and the pay button. */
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
        JsonObject payList = new JsonObject(); // type 1: paid in the pay app (2 would be a web page)
        payList.add("alipay", kv("type", "1", "name", "支付宝"));
        payList.add("wxpay", kv("type", "1", "name", "微信支付"));
        data.add("pay_list", payList);
        JsonArray button = new JsonArray(); // no tag: the button pays for the chosen product
        button.add(kv("text", "立即充值", "tag", ""));
        data.add("button", button);
        return Lists.ok(data);
    }

    /**
     * The recharge pop (RechargePopTask, the link obdario://recharge_pop) in content: the coin products to pay for in
     * the pay app (payment/commitorder.php), the caller's balance, and the way to the recharge screen (bottom_desc).
     */
    private Object rechargePop(Request r) {
        JsonObject me = Lists.caller(store, r);
        if (me == null) {
            return Lists.relogin();
        }
        JsonArray products = new JsonArray();
        for (String[] p : MeEndpoints.PRODUCTS) {
            products.add(kv("id", p[0], "product_id", p[0], "title", p[1] + "金币", "price", p[1] + "金币",
                    "price_text", "¥" + p[2], "pay_modes", "alipay,wxpay"));
        }
        JsonObject content = kv("title", "金币充值", "desc", "余额：" + Lists.num(me, "goldcoin") + "金币",
                "bottom_desc", "更多充值方式", "pay_modes", "alipay,wxpay", "skipurl", "", "url", "");
        content.add("data", products);
        content.add("alipay", kv("type", "1", "web_url", "")); // paid in the pay app, not on a web page
        content.add("wxpay", kv("type", "1", "web_url", ""));
        JsonObject reply = Server.Reply.ok("");
        reply.add("content", content);
        return reply;
    }

    /** What points are worth when withdrawn: a yuan a hundred. */
    static String cash(long points) {
        return String.format("%.2f", points / 100.0);
    }

    /** Adds to the balances of "my income" (live/requestliveinfo.php) the points' worth in cash and the ways to withdraw it. */
    static void wallet(JsonObject me, JsonObject data) {
        data.addProperty("usemoney", cash(Lists.num(me, "jifen")));
        data.addProperty("type", "");
        data.addProperty("bound", Lists.str(me, "alipay_account").isEmpty() ? "0" : "1");
        data.add("withdraw", kv("wx", "提现到微信", "alipay", "提现到支付宝"));
    }

    /**
     * The withdraw web page (type alipay or "" for WeChat) of the user its X-API-USERID / X-API-TOKEN headers
     * sign in: the points, their worth and the account the cash goes to, or that none is bound yet.
     */
    private Object withdrawPage(Request r) {
        JsonObject me = Lists.webUser(store, r);
        if (me == null) {
            return "<html><body><p>请重新登录</p></body></html>";
        }
        long points = Lists.num(me, "jifen");
        String account = "alipay".equals(r.get("type")) ? Lists.str(me, "alipay_account") : Lists.str(me, "wx_openid");
        return "<html><body><h3>可提现积分：" + points + "（" + cash(points) + "元）</h3><p>"
                + (account.isEmpty() ? "未绑定" + ("alipay".equals(r.get("type")) ? "支付宝" : "微信") + "账号，请先绑定"
                : "提现到：" + account) + "</p></body></html>";
    }

    /**
     * Binds the caller's WeChat account (openid, with the access token WeChat gave for it: checked with the WeChat
     * stand-in), to which the WeChat withdraw page sends the cash.
     */
    private Object bindWechat(Request r) {
        JsonObject me = Lists.caller(store, r);
        if (me == null) {
            return Lists.relogin();
        }
        String openid = r.get("openid");
        if (openid.isEmpty() || !openid.equals(WeChatEndpoints.openid(store, r.get("accesstoken")))) {
            return Server.Reply.error(403, "微信授权已失效，请重新授权");
        }
        store.update(() -> {
            me.addProperty("wx_openid", openid);
            me.addProperty("wx_nickname", r.get("nickname"));
            return null;
        });
        return Server.Reply.ok("绑定成功");
    }

    /** The help page's sections: act, title, text (from the rules this server applies). */
    static final String[][] HELP = {
            {"mycredit", "我的积分", "收到礼物，礼物值多少金币就得多少积分；积分可兑换金币（" + EXCHANGES[0][1] + "积分换"
                    + EXCHANGES[0][2] + "金币起），提现时每100积分折合1元。"},
            {"star", "魅力值", "收到礼物的金币价值计入魅力值；送出礼物计入财富值。"},
            {"callcharge", "通话收费", "可设置对陌生人的消息、语音、视频收费（每条或每分钟"
                    + String.join("/", PRICES) + "金币），收费设置只对陌生人有效。"},
    };

    /** The help page: every section, each under its act as anchor (act= only scrolls the app's view there). */
    private Object helpPage(Request r) {
        StringBuilder page = new StringBuilder("<html><body><h2>帮助中心</h2>");
        for (String[] section : HELP) {
            page.append("<h3 id=\"").append(section[0]).append("\">").append(section[1]).append("</h3><p>")
                    .append(section[2]).append("</p>");
        }
        return page.append("</body></html>").toString();
    }

    /** The watermark of pictures user arg1 (else the caller) saves or shares: the user's id, which is the invite code too. */
    private Object watermark(Request r) {
        JsonObject me = Lists.caller(store, r);
        if (me == null) {
            return Lists.relogin();
        }
        JsonObject user = store.get("users", r.get("arg1"));
        String id = Lists.str(user == null ? me : user, "userid");
        JsonObject reply = Server.Reply.ok("");
        reply.addProperty("invite_code", id);
        reply.addProperty("watermark", "ID:" + id);
        reply.addProperty("tips", "");
        return reply;
    }

    /**
     * The ads of a place, from table "ads" (aid, position, url, adpic, ...; none unless one is stored): asked by
     * "ordinal" (2 the recharge screen, 1 nearby, 3 chat) the place's ad as data ({} when none); asked by "adposition"
     * the place's ads as the data list, the first one's fields beside it (where the launch ad reads them); a live tab's
     * place as data.ad_info (its banners) and data.tv_info (its ad of type "tv", {} when none).
     */
    private Object adInfo(Request r) {
        String ordinal = r.get("ordinal");
        String position = ordinal.isEmpty() ? r.get("adposition") : ordinal;
        List<JsonObject> ads = Lists.rows(store, "ads", ad -> position.equals(Lists.str(ad, "position")));
        if (!ordinal.isEmpty()) {
            return Lists.ok(ads.isEmpty() ? new JsonObject() : ads.get(0).deepCopy());
        }
        for (JsonElement tab : LiveEndpoints.liveTabs()) { // a live list's tab (AdLiveTask): its banners and its TV slot (type "tv")
            if (position.equals(Lists.str(tab.getAsJsonObject(), "name"))) {
                JsonObject data = new JsonObject();
                List<JsonObject> tv = new java.util.ArrayList<>(ads);
                tv.removeIf(ad -> !"tv".equals(Lists.str(ad, "type")));
                ads.removeAll(tv);
                data.add("ad_info", Lists.page(ads, 0, ads.size()));
                data.add("tv_info", tv.isEmpty() ? new JsonObject() : tv.get(0).deepCopy());
                return Lists.ok(data);
            }
        }
        JsonObject reply = Lists.ok(Lists.page(ads, 0, ads.size()));
        for (Map.Entry<String, JsonElement> field : ads.isEmpty() ? new JsonObject().entrySet() : ads.get(0).entrySet()) {
            if (!reply.has(field.getKey())) {
                reply.add(field.getKey(), field.getValue().deepCopy());
            }
        }
        return reply;
    }
}
