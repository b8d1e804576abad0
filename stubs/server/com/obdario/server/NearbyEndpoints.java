package com.obdario.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Comparator;
import java.util.List;

/**
 * Nearby and dynamics: users near the caller, greetings, follow, visitors, user detail, blogs with their
 * praises, collects and comments.
 */
final class NearbyEndpoints implements Server.Endpoints {

    private Store store;
    private String domain;

    @Override
    public void register(Server server) {
        store = server.store();
        domain = server.domain();
        server.route("nearby", "/getnearlist.php", this::nearlist);
        server.route("sys", "/uploadlocation.php", this::location);
        server.route("nearby", "/checksignsoundpermission.php", this::signsoundPermission);
        server.route("chat", "/accost.php", this::accost);
        server.route("chat", "/getaccostrequestlist.php", this::accostList);
        server.route("user", "/addfollow.php", r -> follow(r, r.first("arg1", "userid"), true));
        server.route("user", "/cancelfollow.php", r -> follow(r, r.first("uid", "userid"), false));
        server.route("user", "/getuserdetail.php", this::userDetail);
        server.route("user", "/removefollow.php", this::block);
        server.route("user", "/getvisitorlist.php", this::visitors);
        server.route("user", "/getvisitornewcount.php", r -> visitorCount(r, true));
        server.route("user", "/getvisitornum.php", r -> visitorCount(r, false));
        server.route("blognew", "/publishblog.php", this::publish);
        server.route("blognew", "/deleteblog.php", this::deleteBlog);
        server.route("blognew", "/requestbloglist.php", this::blogList);
        server.route("blognew", "/requestbloglistwithtag.php", this::blogList);
        server.route("blognew", "/blog_detail.php", this::blogDetail);
        server.route("blognew", "/blog_praises.php", r -> mark(r, "praises", "praised_by"));
        server.route("blognew", "/praiseblog.php", r -> mark(r, "praises", "praised_by"));
        server.route("blognew", "/blog_collect.php", r -> mark(r, "collects", "collected_by"));
        server.route("blognew", "/praises_list.php", this::praisesList);
        server.route("blognew", "/comment_list.php", this::commentList);
        server.route("blognew", "/comment_publish.php", this::comment);
        server.route("blognew", "/comment_delete.php", this::deleteComment);
        server.route("blognew", "/praisecomment.php", this::praiseComment);
        server.route("blognew", "/reportshare.php", this::shareBlog);
        server.route("blognew", "/requestshare.php", this::shareBlog);
        // profile pages
        server.route("blognew", "/getbloglist4.php", this::latestBlogs);
        server.route("user", "/getevaluate.php", r -> evaluation(r.first("targetid", "userid")));
        server.route("chat", "/aichat_eva.php", r -> evaluation(r.first("targetid", "userid")));
        server.route("user", "/searchuser.php", this::searchUser);
        server.route("user", "/setuserinfomap.php", this::setUserInfoMap);
        server.route("user", "/submitinfo.php", this::checkSignSound);
        server.route("user", "/praisesoundsign.php", this::praiseSignSound);
        server.route("nearby", "/getsmrecmdlist.php", this::stickerRecommendations);
        server.route("user", "/getsearchdata.php", this::searchForm);
        server.route("user", "/like.php", this::like);
        server.route("user", "/report.php", this::report);
        server.route("live", "/getmedallist.php", this::medalWall);
        server.route("nearby", "/gettuhaocharm.php", r -> level(r, "wealth", "rich_value", "土豪值"));
        server.route("nearby", "/getcharmrank.php", r -> level(r, "charm", "charm_value", "魅力值"));
        server.route("chat", "/getbatchaccost.php", this::batchAccostForm);
        server.route("chat", "/sendbatchaccost.php", this::batchAccost);
    }

    // ------------------------------------------------------------------ nearby

    /** A filter value, from the request or from its params map (JSON). */
    private static String filter(Request r, JsonObject params, String... keys) {
        for (String key : keys) {
            if (!r.get(key).isEmpty()) {
                return r.get(key);
            }
            if (!Lists.str(params, key).isEmpty()) {
                return Lists.str(params, key);
            }
        }
        return "";
    }

    private static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static double coordinate(String value) {
        try {
            return value.isEmpty() ? Double.NaN : Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    private void keepLocation(JsonObject user, String lat, String lng) {
        if (user != null && !Double.isNaN(coordinate(lat)) && !Double.isNaN(coordinate(lng))) {
            store.update(() -> {
                user.addProperty("lat", lat);
                user.addProperty("lng", lng);
                return user;
            });
        }
    }

    private Object location(Request r) {
        JsonObject user = Lists.caller(store, r);
        if (user == null) {
            return Lists.relogin();
        }
        keepLocation(user, r.get("latitude"), r.get("longitude"));
        return Server.Reply.ok("");
    }

    /** Users near the caller, nearest first (users without a location last), filtered by sex and age. */
    private Object nearlist(Request r) {
        JsonObject me = Lists.caller(store, r);
        JsonObject params = new JsonObject();
        try {
            JsonElement p = JsonParser.parseString(r.get("params"));
            if (p.isJsonObject()) {
                params = p.getAsJsonObject();
            }
        } catch (RuntimeException ignored) {
            // no filters
        }
        String lat = r.first("lat", "nowlatitude");
        String lng = r.first("lng", "nowlongtitude");
        keepLocation(me, lat, lng);
        double myLat = coordinate(lat.isEmpty() ? Lists.str(me, "lat") : lat);
        double myLng = coordinate(lng.isEmpty() ? Lists.str(me, "lng") : lng);
        String sex = filter(r, params, "sex", "gender");
        int minAge = -1;
        int maxAge = -1;
        String age = filter(r, params, "age");
        if (age.matches("\\d+[-|]\\d+")) {
            String[] ends = age.split("[-|]");
            minAge = Integer.parseInt(ends[0]);
            maxAge = Integer.parseInt(ends[1]);
            if (minAge <= 18 && maxAge >= 80) {
                // the whole range the app offers: "不限"
                minAge = -1;
                maxAge = -1;
            }
        }
        // an area "province|city" (a city "不限" or empty: the whole province)
        String[] area = filter(r, params, "location", "area").split("\\|");
        if (!filter(r, params, "min_age", "minage").isEmpty()) {
            minAge = Integer.parseInt(filter(r, params, "min_age", "minage").trim());
        }
        if (!filter(r, params, "max_age", "maxage").isEmpty()) {
            maxAge = Integer.parseInt(filter(r, params, "max_age", "maxage").trim());
        }
        String myId = me == null ? r.get("_userid") : Lists.str(me, "userid");
        int fromAge = minAge;
        int toAge = maxAge;
        List<JsonObject> users = Lists.rows(store, "users", u -> {
            int a = Lists.age(Lists.str(u, "birthday"));
            return !Lists.str(u, "userid").equals(myId) && !"1".equals(Lists.str(u, "isblank"))
                    && !blocked(me, Lists.str(u, "userid")) && !blocked(u, myId)
                    && (sex.isEmpty() || sex.equals("0") || sex.equals(Lists.str(u, "gender")))
                    && (fromAge < 0 || a >= fromAge) && (toAge < 0 || a >= 0 && a <= toAge)
                    && inArea(u, area);
        });
        users.sort(Comparator.comparingDouble(u -> {
            double d = distanceKm(myLat, myLng, coordinate(Lists.str(u, "lat")), coordinate(Lists.str(u, "lng")));
            return Double.isNaN(d) ? Double.MAX_VALUE : d;
        }));
        int size = r.getInt("pagesize", 20);
        int offset = Lists.offset(r, size, "offset", "page", 1);
        JsonArray rows = new JsonArray();
        for (JsonElement e : Lists.page(users, offset, size)) {
            JsonObject u = e.getAsJsonObject();
            JsonObject card = Lists.card(u);
            double d = distanceKm(myLat, myLng, coordinate(Lists.str(u, "lat")), coordinate(Lists.str(u, "lng")));
            card.addProperty("distance", Double.isNaN(d) ? "" : String.format("%.2fkm", d));
            card.addProperty("isfollowed", follows(myId, Lists.str(u, "userid")) ? "1" : "0");
            // blind-date (greeting) state: 0 none, 1 greeted and waiting for an answer
            boolean greeted = !Lists.rows(store, "accosts", a -> myId.equals(Lists.str(a, "userid"))
                    && Lists.str(u, "userid").equals(Lists.str(a, "targetuserid"))).isEmpty();
            card.addProperty("xq_status", greeted ? "1" : "0");
            rows.add(card);
        }
        JsonObject reply = Lists.ok(rows);
        reply.addProperty("count", String.valueOf(users.size()));
        // the mate-selection popup, once for each user, while the operator has it on (config/nearby)
        JsonObject config = store.get("config", "nearby");
        if (me != null && config != null && "1".equals(Lists.str(config, "marriage_popup")) && !me.has("marriage_popup_shown")) {
            store.update(() -> {
                me.addProperty("marriage_popup_shown", Lists.now());
                return null;
            });
            reply.add("marriage_conditions_popup", marriagePopup());
        }
        return reply;
    }

    /** The marriage-conditions popup of the nearby list (NearlistBean.marriage_conditions_popup): its texts and the choices of education and income. */
    private static JsonObject marriagePopup() {
        JsonObject popup = new JsonObject();
        popup.addProperty("title", "设置你的择偶条件");
        popup.addProperty("desc", "为你推荐更合适的人");
        popup.addProperty("button_text", "确定");
        popup.addProperty("default_age", "");
        popup.addProperty("show_close", "1");
        String[][][] maps = {{{"不限", ""}, {"大专", "3"}, {"本科", "4"}, {"硕士及以上", "5"}},
                {{"不限", ""}, {"5千以下", "1"}, {"5千-1万", "2"}, {"1万以上", "3"}}};
        String[] names = {"education_map", "income_map"};
        for (int i = 0; i < names.length; i++) {
            JsonArray list = new JsonArray();
            for (String[] choice : maps[i]) {
                JsonObject item = new JsonObject();
                item.addProperty("name", choice[0]);
                item.addProperty("value", choice[1]);
                list.add(item);
            }
            popup.add(names[i], list);
        }
        return popup;
    }

    /** Whether a user's province (and city) are those of an area {province, city}; an empty area matches all. */
    private static boolean inArea(JsonObject user, String[] area) {
        String province = area[0].trim();
        String city = area.length > 1 ? area[1].trim() : "";
        String[] own = Lists.str(user, "area").split("[-|]");
        String userProvince = Lists.str(user, "province").isEmpty() ? own[0] : Lists.str(user, "province");
        String userCity = Lists.str(user, "city").isEmpty() && own.length > 1 ? own[1] : Lists.str(user, "city");
        return province.isEmpty() || province.equals("不限") || province.equals(userProvince)
                && (city.isEmpty() || city.equals("不限") || city.equals(userCity));
    }

    private Object signsoundPermission(Request r) {
        if (Lists.caller(store, r) == null) {
            return Lists.relogin();
        }
        JsonObject user = store.get("users", r.get("userid"));
        if (user == null) {
            return Server.Reply.error(201, "用户不存在");
        }
        return Lists.str(user, "signsound").isEmpty()
                ? Server.Reply.error(404, "该用户还没有语音签名") : Server.Reply.ok("");
    }

    /** A greeting from the caller to the target, kept (table accosts) with the small gift it sends. */
    private Object accost(Request r) {
        JsonObject me = Lists.caller(store, r);
        if (me == null) {
            return Lists.relogin();
        }
        // most callers name the greeted user first (userid) and put the gift / message ids after it
        String target = store.get("users", r.first("targetuserid", "touserid")) == null
                && !r.get("userid").equals(Lists.str(me, "userid")) ? r.get("userid") : r.first("targetuserid", "touserid");
        if (store.get("users", target) == null) {
            return Server.Reply.error(201, "用户不存在");
        }
        String text = "你好，很高兴认识你" + (Lists.str(me, "nickname").isEmpty() ? "" : "，我是" + Lists.str(me, "nickname"));
        JsonObject accost = new JsonObject();
        accost.addProperty("id", String.valueOf(store.next("accost")));
        accost.addProperty("userid", Lists.str(me, "userid"));
        accost.addProperty("targetuserid", target);
        accost.addProperty("scene", r.get("scene"));
        accost.addProperty("content", text);
        accost.addProperty("time", Lists.now());
        // the greeting carries the cheapest gift when the caller can pay for it
        JsonObject gift = Lists.rows(store, "giftcatalog", g -> true).stream()
                .min(Comparator.comparingLong(g -> Lists.num(g, "price"))).orElse(null);
        boolean withGift = store.update(() -> {
            if (gift != null && Lists.num(me, "goldcoin") >= Lists.num(gift, "price")) {
                Lists.transfer(store, me, target, gift, 1, "", "");
                accost.addProperty("giftid", Lists.str(gift, "id"));
            }
            store.table("accosts").add(accost.get("id").getAsString(), accost);
            return accost.has("giftid");
        });
        JsonObject msg = new JsonObject();
        msg.addProperty("id", accost.get("id").getAsString());
        msg.addProperty("content", text);
        JsonObject data = new JsonObject();
        data.add("msg_info", msg);
        if (withGift) {
            data.add("gift_info", gift.deepCopy());
            // the tip a screen shows before greeting with this gift (its text and price)
            JsonObject dialog = new JsonObject();
            dialog.addProperty("content", "送出" + Lists.str(gift, "name") + "向Ta打招呼");
            dialog.addProperty("gold", Lists.str(gift, "price"));
            data.add("dialog", dialog);
        }
        JsonObject reply = Lists.ok(data);
        reply.addProperty("content", "打招呼成功");
        return reply;
    }

    /** The caller's greetings, newest first: userid "melike" the ones sent, else the ones received; the other user's card per row, with when it was sent (start_time). */
    private Object accostList(Request r) {
        JsonObject me = Lists.caller(store, r);
        if (me == null) {
            return Lists.relogin();
        }
        String myId = Lists.str(me, "userid");
        boolean sent = "melike".equals(r.first("userid", "arg1"));
        // the received ones wait for an answer (respondfriendrequest): answered ones leave the list
        List<JsonObject> accosts = Lists.rows(store, "accosts", a -> myId.equals(Lists.str(a, sent ? "userid" : "targetuserid"))
                && (sent || Lists.str(a, "answer").isEmpty()));
        accosts.sort(Comparator.comparingLong((JsonObject a) -> Lists.num(a, "id")).reversed());
        int size = r.getInt("pagesize", 20);
        JsonArray rows = new JsonArray();
        for (JsonElement e : Lists.page(accosts, Lists.offset(r, size, "offset", "pageindex", 0), size)) {
            JsonObject a = e.getAsJsonObject();
            JsonObject row = Lists.card(store, Lists.str(a, sent ? "targetuserid" : "userid"));
            row.addProperty("accost_id", Lists.str(a, "id"));
            row.addProperty("time", Lists.num(a, "time"));
            row.addProperty("dateline", Lists.dateline(Lists.num(a, "time")));
            row.addProperty("start_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(Lists.num(a, "time") * 1000)));
            row.addProperty("status", "0");
            rows.add(row);
        }
        JsonObject reply = Lists.ok(rows);
        reply.addProperty("accost_num", String.valueOf(accosts.size()));
        return reply;
    }

    // ------------------------------------------------------------------ follow, detail, visitors

    private boolean follows(String from, String to) {
        return store.get("follows", from + ">" + to) != null;
    }

    private boolean likes(String from, String to) {
        return store.get("likes", from + ">" + to) != null;
    }

    /** The caller likes (type 1) or super-likes (type 2) a user (table likes, key from>to); mutual likes are a match. */
    private Object like(Request r) {
        JsonObject me = Lists.caller(store, r);
        if (me == null) {
            return Lists.relogin();
        }
        String myId = Lists.str(me, "userid");
        String target = r.get("userid");
        if (store.get("users", target) == null || target.equals(myId)) {
            return Server.Reply.error(201, "用户不存在");
        }
        if (blocked(store.get("users", target), myId)) {
            return Server.Reply.error(303, "对方已将你拉黑");
        }
        JsonObject link = new JsonObject();
        link.addProperty("from", myId);
        link.addProperty("to", target);
        link.addProperty("type", "2".equals(r.get("type")) ? "2" : "1");
        link.addProperty("time", Lists.now());
        store.put("likes", myId + ">" + target, link);
        boolean match = likes(target, myId);
        JsonObject reply = Server.Reply.ok(match ? "你们互相心动了" : "心动成功");
        reply.addProperty("favorited_status", match ? "2" : "1");
        return reply;
    }

    /**
     * A report (table reports): the reported user (or blog, photo, comment, room, family by the scene
     * comefrom), the reason type, the description and the uploaded screenshots (pic, a JSON array).
     */
    private Object report(Request r) {
        JsonObject me = Lists.caller(store, r);
        if (me == null) {
            return Lists.relogin();
        }
        if ("user".equals(r.get("comefrom")) && store.get("users", r.get("userid")) == null) {
            return Server.Reply.error(201, "用户不存在");
        }
        if (r.getInt("type", -1) < 0) {
            return Server.Reply.error(303, "请先填写举报原因哦");
        }
        String id = String.valueOf(store.next("report"));
        JsonObject report = new JsonObject();
        report.addProperty("id", id);
        report.addProperty("reporter", Lists.str(me, "userid"));
        for (String key : new String[]{"userid", "comefrom", "type", "content", "pic", "img_url", "photo_id", "blog_id",
                "comment_id", "mid", "room_id", "family_id"}) {
            report.addProperty(key, r.get(key));
        }
        report.addProperty("time", Lists.now());
        store.put("reports", id, report);
        return Server.Reply.ok("举报成功，我们会尽快核实处理");
    }

    /** A user's medal wall (arg1): every medal, lit (is_own 1) when the user owns it; text counts the lit ones. */
    private Object medalWall(Request r) {
        String owner = r.first("arg1", "userid");
        if (store.get("users", owner) == null) {
            return Server.Reply.error(201, "用户不存在");
        }
        JsonArray medals = new JsonArray();
        int lit = 0;
        for (JsonObject medal : Lists.rows(store, "medals", m -> true)) {
            boolean own = store.get("usermedals", owner + ":" + Lists.str(medal, "id")) != null;
            lit += own ? 1 : 0;
            JsonObject row = medal.deepCopy();
            row.remove("gifts");
            row.addProperty("is_own", own ? "1" : "0");
            row.addProperty("image_lighten", Lists.str(medal, "image"));
            row.addProperty("desc", "送出勋章礼物即可为TA点亮");
            medals.add(row);
        }
        JsonObject reply = Lists.ok(medals);
        reply.addProperty("text", "已点亮" + lit + "/" + medals.size());
        return reply;
    }

    /** The value a level starts at (Lv1 from 0). */
    private static final long[] LEVELS = {0, 10, 100, 1000, 10000, 100000, 1000000};

    /** The level of a value: Lv1 from 0, then one level for each value of LEVELS reached. */
    private static int levelOf(long value) {
        int level = 1;
        while (level < LEVELS.length && value >= LEVELS[level]) {
            level++;
        }
        return level;
    }

    /** A user's wealth or charm honour (UserHonor): its level, value and level text. */
    private static JsonObject honor(JsonObject user, String field) {
        JsonObject honor = new JsonObject();
        int level = levelOf(Lists.num(user, field));
        honor.addProperty("level", String.valueOf(level));
        honor.addProperty("value", String.valueOf(Lists.num(user, field)));
        honor.addProperty("name", Lists.str(user, "nickname"));
        honor.addProperty("level_text", "Lv" + level);
        return honor;
    }

    /** The caller's wealth (coins given) or charm (coins received) level and the way to the next one. */
    private Object level(Request r, String field, String valueKey, String valueName) {
        JsonObject me = Lists.caller(store, r);
        if (me == null) {
            return Lists.relogin();
        }
        long value = Lists.num(me, field);
        int level = levelOf(value);
        boolean top = level == LEVELS.length;
        JsonObject info = new JsonObject();
        info.addProperty("avatar", Lists.str(me, "avatar"));
        info.addProperty("name", Lists.str(me, "nickname"));
        info.addProperty("gender", Lists.str(me, "gender"));
        info.addProperty("level", "Lv" + level);
        info.addProperty("level_text", "Lv" + level);
        info.addProperty(valueKey, String.valueOf(value));
        info.addProperty("next_level_text", top ? "已满级" : "Lv" + (level + 1));
        long need = top ? 0 : LEVELS[level] - value;
        info.addProperty("progress_need", String.valueOf(need));
        info.addProperty("progress_need_text", top ? "已达最高等级" : "距离升级还需" + need + valueName);
        info.addProperty("progress_speed", String.valueOf(value - LEVELS[level - 1]));
        info.addProperty("progress_bar", String.valueOf(top ? 1 : LEVELS[level] - LEVELS[level - 1]));
        info.addProperty("what_message", valueName + "由送出（土豪）或收到（魅力）的礼物金币累计，每1金币计1点");
        JsonArray area = new JsonArray();
        for (int i = 1; i <= LEVELS.length; i++) {
            JsonObject step = new JsonObject();
            step.addProperty("name", "Lv" + i);
            step.addProperty("img", "https://gift." + domain + "/level/" + i + ".png");
            area.add(step);
        }
        info.add("area", area);
        JsonObject reply = Server.Reply.ok("");
        reply.add("info", info);
        reply.addProperty("success", "1");
        return reply;
    }

    private Object follow(Request r, String target, boolean on) {
        JsonObject me = Lists.caller(store, r);
        if (me == null) {
            return Lists.relogin();
        }
        String myId = Lists.str(me, "userid");
        if (store.get("users", target) == null || target.equals(myId)) {
            return Server.Reply.error(201, "用户不存在");
        }
        if (on) {
            JsonObject link = new JsonObject();
            link.addProperty("from", myId);
            link.addProperty("to", target);
            link.addProperty("time", Lists.now());
            store.put("follows", myId + ">" + target, link);
        } else {
            store.remove("follows", myId + ">" + target);
        }
        JsonObject reply = Server.Reply.ok(on ? "关注成功" : "已取消关注");
        reply.addProperty("isfollowed", on ? "1" : "0");
        reply.addProperty("userid", target);
        return reply;
    }

    /** Blocks arg1: it joins the caller's blacklist and the follows between the two end. */
    private Object block(Request r) {
        JsonObject me = Lists.caller(store, r);
        if (me == null) {
            return Lists.relogin();
        }
        String myId = Lists.str(me, "userid");
        String target = r.first("arg1", "userid");
        if (store.get("users", target) == null || target.equals(myId)) {
            return Server.Reply.error(201, "用户不存在");
        }
        store.update(() -> {
            if (!me.has("blacklist") || !me.get("blacklist").isJsonArray()) {
                me.add("blacklist", new JsonArray());
            }
            if (!me.getAsJsonArray("blacklist").contains(new com.google.gson.JsonPrimitive(target))) {
                me.getAsJsonArray("blacklist").add(target);
            }
            return me;
        });
        store.remove("follows", myId + ">" + target);
        store.remove("follows", target + ">" + myId);
        return Server.Reply.ok("拉黑成功");
    }

    private static boolean blocked(JsonObject user, String other) {
        return user != null && user.has("blacklist") && user.get("blacklist").isJsonArray()
                && user.getAsJsonArray("blacklist").contains(new com.google.gson.JsonPrimitive(other));
    }

    private Object userDetail(Request r) {
        JsonObject user = store.get("users", r.first("userid", "_userid"));
        if (user == null) {
            return Server.Reply.error(201, "用户不存在");
        }
        JsonObject me = Lists.caller(store, r);
        String id = Lists.str(user, "userid");
        String myId = Lists.str(me, "userid");
        if (me != null && !myId.equals(id)) {
            JsonObject visit = new JsonObject();
            visit.addProperty("visitor", myId);
            visit.addProperty("owner", id);
            visit.addProperty("time", Lists.now());
            visit.addProperty("seen", false);
            store.put("visits", myId + ">" + id, visit);
        }
        JsonObject data = Lists.card(user);
        data.addProperty("isfollowed", follows(myId, id) ? "1" : "0");
        // hearts (likes): 1 the caller likes the user, 2 both like each other
        data.addProperty("favorited_status", !likes(myId, id) ? "0" : likes(id, myId) ? "2" : "1");
        data.addProperty("fans", Lists.rows(store, "follows", f -> id.equals(Lists.str(f, "to"))).size());
        data.addProperty("follows", Lists.rows(store, "follows", f -> id.equals(Lists.str(f, "from"))).size());
        data.addProperty("blogs", Lists.rows(store, "blogs", b -> id.equals(Lists.str(b, "userid"))).size());
        data.addProperty("goldcoin", me != null && myId.equals(id) ? Lists.str(user, "goldcoin") : "");
        // the hearts the user received (like_sum) and the wealth and charm levels its badges show
        data.addProperty("like_sum", String.valueOf(Lists.rows(store, "likes", l -> id.equals(Lists.str(l, "to"))).size()));
        data.add("tuhao_honor", honor(user, "wealth"));
        data.add("charm_honor", honor(user, "charm"));
        // the voice signature's praises, and whether the caller praised it (praisesoundsign.php)
        data.addProperty("soundsignpraise", Lists.str(user, "signsound_praises").isEmpty() ? "0" : Lists.str(user, "signsound_praises"));
        data.addProperty("soundsign_praised", user.has("signsound_praised_by") && user.getAsJsonObject("signsound_praised_by").has(myId) ? "1" : "0");
        // the mate-selection requirements set through setuserinfomap
        user.entrySet().stream().filter(e -> e.getKey().startsWith("marriage_")).forEach(e -> data.add(e.getKey(), e.getValue()));
        if (me != null && !myId.equals(id)) { // the love tree the caller may grow with the user (its page: ChatEndpoints)
            JsonObject tree = new JsonObject();
            tree.addProperty("act_img", "");
            tree.addProperty("act_url", "https://m." + System.getProperty("obdario.domain", "obdario.test") + "/love_tree/index.php?friendid=" + id);
            data.add("love_tree", tree);
        }
        // the app reads the profile from the envelope itself (UserInfoLoadTask) or from its data
        JsonObject reply = Lists.ok(data);
        data.entrySet().forEach(e -> reply.add(e.getKey(), e.getValue()));
        return reply;
    }

    private List<JsonObject> visitsOf(String owner) {
        return Lists.rows(store, "visits", v -> owner.equals(Lists.str(v, "owner")));
    }

    private Object visitors(Request r) {
        JsonObject me = Lists.caller(store, r);
        if (me == null) {
            return Lists.relogin();
        }
        // the visitor screens send their list type instead of a user: "visitme" (my visitors), "myvisit" (whom I visited)
        boolean mine = r.get("userid").equals("myvisit");
        String owner = r.get("userid").isEmpty() || r.get("userid").equals("visitme") || mine ? Lists.str(me, "userid") : r.get("userid");
        List<JsonObject> visits = mine ? Lists.rows(store, "visits", v -> owner.equals(Lists.str(v, "visitor"))) : visitsOf(owner);
        JsonArray rows = new JsonArray();
        for (JsonElement e : Lists.page(visits, r.getInt("offset", 0), r.getInt("pagesize", 100))) {
            JsonObject card = Lists.card(store, Lists.str(e.getAsJsonObject(), mine ? "owner" : "visitor"));
            card.addProperty("dateline", Lists.str(e.getAsJsonObject(), "time"));
            rows.add(card);
        }
        if (owner.equals(Lists.str(me, "userid")) && !mine) {
            store.update(() -> {
                visits.forEach(v -> v.addProperty("seen", true));
                return null;
            });
        }
        JsonObject reply = Lists.ok(rows);
        reply.addProperty("total", String.valueOf(visits.size()));
        reply.addProperty("is_look", "1");
        return reply;
    }

    /** The caller's visitor count: all, or (fresh) those not listed yet, with the "my" tab's menu and counts. */
    private Object visitorCount(Request r, boolean fresh) {
        JsonObject me = Lists.caller(store, r);
        if (me == null) {
            return Lists.relogin();
        }
        long count = visitsOf(Lists.str(me, "userid")).stream()
                .filter(v -> !fresh || !v.get("seen").getAsBoolean()).count();
        if (!fresh) {
            JsonObject reply = Server.Reply.ok("");
            reply.addProperty("data", String.valueOf(count));
            return reply;
        }
        JsonObject data = new JsonObject();
        data.addProperty("count", String.valueOf(count));
        JsonObject reply = Lists.ok(data);
        reply.addProperty("count", String.valueOf(count));
        MeEndpoints.myMenu(reply);
        LoginEndpoints.bindMobileRow(reply, me);
        // the "my" tab's counts (MeFragment): my visitors (all; those not told before, the newest one's avatar) and whom I visited
        String myId = Lists.str(me, "userid");
        List<JsonObject> visits = visitsOf(myId);
        List<JsonObject> untold = visits.stream().filter(v -> !v.has("told")).collect(java.util.stream.Collectors.toList());
        JsonObject visitme = new JsonObject();
        visitme.addProperty("total", String.valueOf(visits.size()));
        visitme.addProperty("new", String.valueOf(untold.size()));
        visitme.addProperty("image", untold.isEmpty() ? "" : Lists.str(store.get("users", Lists.str(untold.get(untold.size() - 1), "visitor")), "avatar"));
        store.update(() -> {
            untold.forEach(v -> v.addProperty("told", true));
            return null;
        });
        reply.add("visitme", visitme);
        JsonObject footprint = new JsonObject();
        footprint.addProperty("total", String.valueOf(Lists.rows(store, "visits", v -> myId.equals(Lists.str(v, "visitor"))).size()));
        reply.add("footprint", footprint);
        return reply;
    }

    // ------------------------------------------------------------------ blogs

    /** Publishes a blog: text, pictures (imglist, a JSON list of URLs), a video, a topic or tag. */
    private Object publish(Request r) {
        JsonObject me = Lists.caller(store, r);
        if (me == null) {
            return Lists.relogin();
        }
        boolean video = "svideo".equals(r.get("extra"));
        String text = video ? "" : r.first("content", "draftcontent");
        JsonArray pictures = new JsonArray();
        try {
            JsonElement list = JsonParser.parseString(r.get("imglist"));
            if (list.isJsonArray()) {
                for (JsonElement e : list.getAsJsonArray()) {
                    JsonObject picture = new JsonObject();
                    picture.addProperty("thumb", e.getAsString());
                    picture.addProperty("large", e.getAsString());
                    pictures.add(picture);
                }
            }
        } catch (RuntimeException ignored) {
            // no pictures
        }
        String videoUrl = video ? r.get("draftcontent") : "";
        if (!videoUrl.isEmpty() && pictures.size() == 0) {
            // the cover the app uploads beside the video (VideoPublishTask: the video's object name + ".jpg")
            JsonObject cover = new JsonObject();
            cover.addProperty("thumb", videoUrl + ".jpg");
            cover.addProperty("large", videoUrl + ".jpg");
            pictures.add(cover);
        }
        if (text.trim().isEmpty() && pictures.size() == 0 && videoUrl.isEmpty() && r.get("netsoundpath").isEmpty()) {
            return Server.Reply.error(400, "请输入动态内容");
        }
        String id = String.valueOf(store.next("blog"));
        JsonObject blog = Lists.card(me);
        blog.addProperty("id", id);
        blog.addProperty("description", text);
        blog.add("pictures", pictures);
        blog.addProperty("pic_nums", pictures.size());
        blog.addProperty("video_url", videoUrl);
        blog.addProperty("sound", r.get("netsoundpath"));
        blog.addProperty("soundtime", r.get("soundtime"));
        blog.addProperty("blog_tag", r.first("topic", video ? "draftlocation" : "drafttopic", "tag"));
        blog.addProperty("location", video ? r.get("drafttopic") : r.first("address", "name", "draftlocation"));
        blog.addProperty("blog_type", video ? "svideo" : "0"); // "1" is the feed's signature kind (no share button)
        if (!r.get("name").isEmpty()) {
            // the place picked for the post (DynamicPositionEntity's fields)
            JsonObject place = new JsonObject();
            for (String key : new String[]{"name", "address", "city", "province"}) {
                place.addProperty(key, r.get(key));
            }
            blog.add("place", place);
        }
        blog.addProperty("time", Lists.now());
        blog.addProperty("dateline", Lists.dateline(Lists.num(blog, "time")));
        blog.addProperty("praises", "0");
        blog.addProperty("comments", "0");
        blog.addProperty("collects", "0");
        blog.addProperty("shares", "0");
        blog.add("praised_by", new JsonObject());
        blog.add("collected_by", new JsonObject());
        store.put("blogs", id, blog);
        JsonObject reply = Server.Reply.ok("发布成功");
        reply.addProperty("blog_id", id);
        JsonObject data = new JsonObject();
        data.addProperty("id", id);
        data.addProperty("blog_id", id);
        reply.add("data", data);
        return reply;
    }

    private Object deleteBlog(Request r) {
        JsonObject me = Lists.caller(store, r);
        if (me == null) {
            return Lists.relogin();
        }
        String id = r.first("blogid", "blog_id", "arg1");
        JsonObject blog = store.get("blogs", id);
        if (blog == null || !Lists.str(blog, "userid").equals(Lists.str(me, "userid"))) {
            return Server.Reply.error(404, "动态不存在");
        }
        store.update(() -> {
            store.table("blogs").remove(id);
            Lists.rows(store, "comments", c -> id.equals(Lists.str(c, "blog_id")))
                    .forEach(c -> store.table("comments").remove(Lists.str(c, "id")));
            return null;
        });
        return Server.Reply.ok("删除成功");
    }

    /** A blog as the caller sees it (own praise / collect marks, without the internal sets). */
    static JsonObject view(JsonObject blog, String myId) {
        JsonObject out = blog.deepCopy();
        out.addProperty("is_praise", blog.getAsJsonObject("praised_by").has(myId) ? "1" : "0");
        out.addProperty("is_collect", blog.getAsJsonObject("collected_by").has(myId) ? "1" : "0");
        out.remove("praised_by");
        out.remove("collected_by");
        // the share data of the post (BlogShareView's ShareEntity): its page, the author's title, its text and picture
        JsonObject share = new JsonObject();
        share.addProperty("blog_id", Lists.str(blog, "id"));
        share.addProperty("title", Lists.str(blog, "nickname") + "的动态");
        share.addProperty("body", Lists.str(blog, "description"));
        share.addProperty("url", "https://m." + System.getProperty("obdario.domain", "obdario.test") + "/share/?blog=" + Lists.str(blog, "id"));
        share.addProperty("imgurl", blog.getAsJsonArray("pictures").size() > 0
                ? Lists.str(blog.getAsJsonArray("pictures").get(0).getAsJsonObject(), "thumb") : Lists.str(blog, "avatar"));
        out.add("share", share);
        return out;
    }

    /**
     * Blogs newest first: all, a user's (arg1 = owner id, or a type naming a user: a profile's list), of a type
     * name (arg2, "friend" / "follow" = followed users, "hot" = most praised first) or with a tag.
     */
    private Object blogList(Request r) {
        String myId = r.get("_userid");
        String type = r.get("arg2");
        String owner = r.get("arg1").isEmpty() && store.get("users", type) != null ? type : r.get("arg1");
        boolean followed = type.equals("friend") || type.equals("follow");
        String tag = r.get("tag");
        List<JsonObject> blogs = Lists.rows(store, "blogs", b -> (owner.isEmpty() || owner.equals(Lists.str(b, "userid")))
                && (!followed || follows(myId, Lists.str(b, "userid")))
                && (tag.isEmpty() || tag.equals(Lists.str(b, "blog_tag"))));
        if (type.equals("hot")) {
            // the hot list: most praised first (newest first among equals)
            blogs.sort(Comparator.comparingLong((JsonObject b) -> Lists.num(b, "praises")).reversed());
        }
        int size = r.getInt("pagesize", 20);
        int offset = Lists.offset(r, size, "offset", r.params.containsKey("pagenum") ? "pagenum" : "pageindex", 0);
        JsonArray rows = new JsonArray();
        for (JsonElement e : Lists.page(blogs, offset, size)) {
            rows.add(view(e.getAsJsonObject(), myId));
        }
        if (blogs.isEmpty() && offset == 0 && !owner.equals(myId) && store.get("users", owner) != null) {
            // another user's list without posts: the invite card (BlogEntity TYPE_INVITE) asking them to post
            JsonObject invite = Lists.card(store, owner);
            invite.addProperty("id", "invite" + owner);
            invite.addProperty("blog_type", "3");
            invite.addProperty("noBlogDesc", "Ta还没有发布动态");
            invite.addProperty("noBlogDesc2", "邀请Ta发动态");
            invite.addProperty("is_show_invite_before", "1");
            invite.addProperty("is_show_invite_after", "1");
            rows.add(invite);
        }
        JsonObject reply = Lists.ok(rows);
        reply.addProperty("type", type);
        reply.addProperty("timestamp", String.valueOf(Lists.now()));
        return reply;
    }

    private Object blogDetail(Request r) {
        JsonObject blog = store.get("blogs", r.get("blog_id"));
        if (blog == null) {
            return Server.Reply.error(404, "动态不存在");
        }
        JsonObject reply = Lists.ok(view(blog, r.get("_userid")));
        // the blog's fields also at the top: the notice pages and the hot list read the whole answer as a BlogEntity
        view(blog, r.get("_userid")).entrySet().forEach(e -> reply.add(e.getKey(), e.getValue()));
        return reply;
    }

    /** Toggles the caller's praise or collect of a blog; answers the new count and mark. */
    private Object mark(Request r, String countKey, String setKey) {
        JsonObject me = Lists.caller(store, r);
        if (me == null) {
            return Lists.relogin();
        }
        JsonObject blog = store.get("blogs", r.first("blog_id", "arg1"));
        if (blog == null) {
            return Server.Reply.error(404, "动态不存在");
        }
        String myId = Lists.str(me, "userid");
        boolean on = store.update(() -> {
            JsonObject set = blog.getAsJsonObject(setKey);
            boolean add = !set.has(myId);
            if (add) {
                set.addProperty(myId, Lists.now());
            } else {
                set.remove(myId);
            }
            blog.addProperty(countKey, String.valueOf(set.size()));
            return add;
        });
        boolean praise = "praises".equals(countKey);
        JsonObject reply = Server.Reply.ok(praise ? (on ? "点赞成功" : "已取消点赞") : (on ? "收藏成功" : "已取消收藏"));
        reply.addProperty(countKey, Lists.str(blog, countKey));
        reply.addProperty(praise ? "is_praise" : "is_collect", on ? "1" : "0");
        return reply;
    }

    /**
     * Toggles the caller's praise of a comment (c_id): the comment keeps its count, and the label "作者赞过" while
     * the blog's author praises it.
     */
    private Object praiseComment(Request r) {
        JsonObject me = Lists.caller(store, r);
        if (me == null) {
            return Lists.relogin();
        }
        JsonObject comment = store.get("comments", r.first("c_id", "comment_id"));
        if (comment == null) {
            return Server.Reply.error(404, "评论不存在");
        }
        JsonObject blog = store.get("blogs", Lists.str(comment, "blog_id"));
        String myId = Lists.str(me, "userid");
        boolean on = store.update(() -> {
            if (!comment.has("praised_by")) {
                comment.add("praised_by", new JsonObject());
            }
            JsonObject set = comment.getAsJsonObject("praised_by");
            boolean add = !set.has(myId);
            if (add) {
                set.addProperty(myId, Lists.now());
            } else {
                set.remove(myId);
            }
            comment.addProperty("praises", String.valueOf(set.size()));
            comment.addProperty("praises_text", blog != null && set.has(Lists.str(blog, "userid")) ? "作者赞过" : "");
            return add;
        });
        JsonObject reply = Server.Reply.ok(on ? "点赞成功" : "已取消点赞");
        reply.addProperty("praises", Lists.str(comment, "praises"));
        reply.addProperty("is_praises", on ? "1" : "0");
        return reply;
    }

    /** A share of a blog (arg1 = its id) by the caller: counted on the blog; answers the new count (share). */
    private Object shareBlog(Request r) {
        JsonObject me = Lists.caller(store, r);
        if (me == null) {
            return Lists.relogin();
        }
        JsonObject blog = store.get("blogs", r.first("arg1", "blog_id"));
        if (blog == null) {
            return Server.Reply.error(404, "动态不存在");
        }
        String shares = store.update(() -> {
            blog.addProperty("shares", String.valueOf(Lists.num(blog, "shares") + 1));
            return Lists.str(blog, "shares");
        });
        JsonObject reply = Server.Reply.ok("分享成功");
        reply.addProperty("share", shares);
        return reply;
    }

    private Object praisesList(Request r) {
        JsonObject blog = store.get("blogs", r.get("blog_id"));
        if (blog == null) {
            return Server.Reply.error(404, "动态不存在");
        }
        List<JsonObject> praises = new java.util.ArrayList<>();
        blog.getAsJsonObject("praised_by").entrySet().forEach(e -> {
            JsonObject row = Lists.card(store, e.getKey());
            row.addProperty("id", e.getKey());
            row.addProperty("blog_id", Lists.str(blog, "id"));
            row.addProperty("time", e.getValue().getAsLong());
            row.addProperty("dateline", Lists.dateline(e.getValue().getAsLong()));
            praises.add(row);
        });
        praises.sort(Comparator.comparingLong((JsonObject o) -> Lists.num(o, "time")).reversed());
        JsonObject reply = Lists.ok(Lists.page(praises, r.getInt("offset", 0), r.getInt("limit", 20)));
        reply.addProperty("count", String.valueOf(praises.size()));
        return reply;
    }

    private Object commentList(Request r) {
        String blogId = r.get("blog_id");
        if (store.get("blogs", blogId) == null) {
            return Server.Reply.error(404, "动态不存在");
        }
        List<JsonObject> comments = Lists.rows(store, "comments", c -> blogId.equals(Lists.str(c, "blog_id")));
        JsonObject reply = Lists.ok(Lists.page(comments, r.getInt("offset", 0), r.getInt("limit", 20)));
        reply.addProperty("count", String.valueOf(comments.size()));
        return reply;
    }

    private Object comment(Request r) {
        JsonObject me = Lists.caller(store, r);
        if (me == null) {
            return Lists.relogin();
        }
        JsonObject blog = store.get("blogs", r.get("blog_id"));
        if (blog == null) {
            return Server.Reply.error(404, "动态不存在");
        }
        if (r.get("content").trim().isEmpty()) {
            return Server.Reply.error(400, "请输入评论内容");
        }
        String id = String.valueOf(store.next("comment"));
        JsonObject comment = Lists.card(me);
        comment.addProperty("id", id);
        comment.addProperty("blog_id", Lists.str(blog, "id"));
        comment.addProperty("content", r.get("content"));
        comment.addProperty("replyto_userid", r.get("replyto_userid"));
        comment.addProperty("replyto_nickname", Lists.str(store.get("users", r.get("replyto_userid")), "nickname"));
        comment.addProperty("vip_level", Lists.str(me, "vip"));
        comment.addProperty("time", Lists.now());
        comment.addProperty("dateline", Lists.dateline(Lists.num(comment, "time")));
        store.update(() -> {
            store.table("comments").add(id, comment);
            blog.addProperty("comments", String.valueOf(Lists.num(blog, "comments") + 1));
            return null;
        });
        JsonObject reply = Server.Reply.ok("评论成功");
        reply.addProperty("comment_id", id);
        reply.addProperty("dateline", comment.get("dateline").getAsString());
        return reply;
    }

    /** Deletes a comment: its writer or the blog's owner may. */
    private Object deleteComment(Request r) {
        JsonObject me = Lists.caller(store, r);
        if (me == null) {
            return Lists.relogin();
        }
        JsonObject comment = store.get("comments", r.get("comment_id"));
        JsonObject blog = comment == null ? null : store.get("blogs", Lists.str(comment, "blog_id"));
        String myId = Lists.str(me, "userid");
        if (comment == null || !myId.equals(Lists.str(comment, "userid")) && !myId.equals(Lists.str(blog, "userid"))) {
            return Server.Reply.error(404, "评论不存在");
        }
        store.update(() -> {
            store.table("comments").remove(Lists.str(comment, "id"));
            if (blog != null) {
                blog.addProperty("comments", String.valueOf(Math.max(0, Lists.num(blog, "comments") - 1)));
            }
            return null;
        });
        return Server.Reply.ok("删除成功");
    }

    // ------------------------------------------------------------------ profile pages

    /** A user's blogs, newest first (at most pagesize, 20 by default). */
    private Object latestBlogs(Request r) {
        String owner = r.first("userid", "arg1");
        String myId = r.get("_userid");
        List<JsonObject> blogs = Lists.rows(store, "blogs", b -> owner.equals(Lists.str(b, "userid")));
        JsonArray rows = new JsonArray();
        for (JsonElement e : Lists.page(blogs, 0, r.getInt("pagesize", 20))) {
            rows.add(view(e.getAsJsonObject(), myId));
        }
        return Lists.ok(rows);
    }

    /**
     * Evaluations of a user (table "evaluations": targetid, userid, ability, attitude, comment_tag,
     * content, time): count, average scores, tag counts and the latest evaluations.
     */
    private Object evaluation(String targetId) {
        List<JsonObject> rows = Lists.rows(store, "evaluations", e -> targetId.equals(Lists.str(e, "targetid")));
        double ability = 0;
        double attitude = 0;
        java.util.Map<String, Integer> tags = new java.util.LinkedHashMap<>();
        JsonArray data = new JsonArray();
        for (JsonObject e : rows) {
            ability += score(e, "ability");
            attitude += score(e, "attitude");
            String tag = Lists.str(e, "comment_tag");
            if (!tag.isEmpty()) {
                tags.merge(tag, 1, Integer::sum);
            }
            JsonObject item = new JsonObject();
            item.addProperty("id", Lists.str(e, "id"));
            item.addProperty("healer_userid", targetId);
            item.addProperty("comment_tag", tag);
            item.addProperty("content", Lists.str(e, "content"));
            item.addProperty("dateline", Lists.dateline(Lists.num(e, "time")));
            JsonObject author = Lists.card(store, Lists.str(e, "userid"));
            if (author != null) {
                author.entrySet().forEach(f -> item.add(f.getKey(), f.getValue()));
            }
            data.add(item);
        }
        JsonArray commentTag = new JsonArray();
        tags.forEach((name, count) -> {
            JsonObject tag = new JsonObject();
            tag.addProperty("name", name);
            tag.addProperty("count", count);
            commentTag.add(tag);
        });
        JsonObject reply = Lists.ok(data);
        int count = rows.size();
        reply.addProperty("count", count);
        reply.addProperty("ability", String.format(java.util.Locale.US, "%.1f", count == 0 ? 0 : ability / count));
        reply.addProperty("attitude", String.format(java.util.Locale.US, "%.1f", count == 0 ? 0 : attitude / count));
        reply.add("comment_tag", commentTag);
        return reply;
    }

    private static double score(JsonObject record, String key) {
        try {
            return Double.parseDouble(Lists.str(record, key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Users whose id is the given userid or keyword, or whose nickname contains the keyword. */
    private Object searchUser(Request r) {
        String userId = r.get("userid");
        String keyword = r.get("keyword");
        List<JsonObject> users = Lists.rows(store, "users", u -> !userId.isEmpty() ? userId.equals(Lists.str(u, "userid"))
                : !keyword.isEmpty() && (keyword.equals(Lists.str(u, "userid")) || Lists.str(u, "nickname").contains(keyword)));
        if (users.isEmpty()) {
            return Server.Reply.error(404, "没有找到该用户");
        }
        int size = r.getInt("pagesize", 20);
        JsonArray rows = new JsonArray();
        String myId = r.get("_userid");
        for (JsonElement e : Lists.page(users, Math.max(0, r.getInt("page", 0)) * size, size)) {
            JsonObject card = Lists.card(e.getAsJsonObject());
            // blind-date (greeting) state as in the nearby list: 0 none, 1 greeted
            card.addProperty("xq_status", Lists.rows(store, "accosts", a -> myId.equals(Lists.str(a, "userid"))
                    && Lists.str(card, "userid").equals(Lists.str(a, "targetuserid"))).isEmpty() ? "0" : "1");
            rows.add(card);
        }
        return Lists.ok(rows);
    }

    private static final java.util.Set<String> FIXED_FIELDS = new java.util.HashSet<>(java.util.Arrays.asList(
            "userid", "token", "password", "goldcoin", "coin", "vip", "nobility_level", "avatar_verify", "real_verify"));

    /** Sets the caller's profile fields sent (common parameters and account fields excepted). */
    private Object setUserInfoMap(Request r) {
        JsonObject me = Lists.caller(store, r);
        if (me == null) {
            return Lists.relogin();
        }
        store.update(() -> {
            r.params.forEach((key, value) -> {
                if (!key.startsWith("_") && !FIXED_FIELDS.contains(key) && !key.equals("userinfomap")) {
                    me.addProperty(key, value);
                }
            });
            return null;
        });
        return Server.Reply.ok("保存成功");
    }

    /** Whether the user's sign sound can be played: it must have one. */
    private Object checkSignSound(Request r) {
        JsonObject user = store.get("users", r.first("arg1", "userid"));
        if (user == null) {
            return Server.Reply.error(201, "用户不存在");
        }
        return Lists.str(user, "signsound").isEmpty() ? Server.Reply.error(404, "TA还没有语音签名") : Server.Reply.ok("");
    }

    /** The caller praises a user's sign sound, once (a second praise is refused); answers the praise count. */
    private Object praiseSignSound(Request r) {
        JsonObject me = Lists.caller(store, r);
        if (me == null) {
            return Lists.relogin();
        }
        JsonObject user = store.get("users", r.first("arg1", "userid"));
        if (user == null) {
            return Server.Reply.error(201, "用户不存在");
        }
        String myId = Lists.str(me, "userid");
        if (user.has("signsound_praised_by") && user.getAsJsonObject("signsound_praised_by").has(myId)) {
            return Server.Reply.error(303, "你已经赞过了");
        }
        int count = store.update(() -> {
            if (!user.has("signsound_praised_by")) {
                user.add("signsound_praised_by", new JsonObject());
            }
            JsonObject set = user.getAsJsonObject("signsound_praised_by");
            set.addProperty(myId, Lists.now());
            user.addProperty("signsound_praises", String.valueOf(set.size()));
            return set.size();
        });
        JsonObject reply = Server.Reply.ok("");
        reply.addProperty("praises", String.valueOf(count));
        return reply;
    }

    /**
     * The emoji panel's sticker recommendations (闪萌, ShanmengView): the gif catalogue's keywords as hot words, and a
     * page of its gifs (page: the offset, pagesize).
     */
    private Object stickerRecommendations(Request r) {
        if (Lists.caller(store, r) == null) {
            return Lists.relogin();
        }
        ChatEndpoints.seedGifs(store, domain);
        List<JsonObject> gifs = Lists.rows(store, "gifcatalog", g -> true);
        JsonArray tags = new JsonArray();
        gifs.stream().map(g -> g.get("keyword")).distinct().forEach(tags::add);
        JsonArray imgs = new JsonArray();
        for (JsonElement gif : Lists.page(gifs, r.getInt("page", 0), r.getInt("pagesize", 20))) {
            imgs.add(ChatEndpoints.gif(gif.getAsJsonObject()));
        }
        JsonObject data = new JsonObject();
        data.add("hot_tags", tags);
        data.add("hot_imgs", imgs);
        return Lists.ok(data);
    }

    // ------------------------------------------------------------------ search form, batch greeting

    private static JsonObject condition(String key, String type, String title, String section, String... options) {
        JsonObject c = new JsonObject();
        c.addProperty("key", key);
        c.addProperty("type", type);
        c.addProperty("title", title);
        c.addProperty("is_auto", "1");
        if (section != null) {
            c.addProperty("section", section);
        }
        if (options.length > 0) {
            JsonArray list = new JsonArray();
            for (int i = 0; i + 1 < options.length; i += 2) {
                JsonObject o = new JsonObject();
                o.addProperty("name", options[i]);
                o.addProperty("value", options[i + 1]);
                list.add(o);
            }
            c.add("options", list);
        }
        return c;
    }

    /**
     * The search form: ordinary conditions (sex, age, area) and advanced ones (height, education, income,
     * marital status); condition_info holds the caller's mate-selection requirements (marriage_ fields).
     */
    private Object searchForm(Request r) {
        JsonObject me = Lists.caller(store, r);
        if (me == null) {
            return Lists.relogin();
        }
        JsonArray ordinary = new JsonArray();
        ordinary.add(condition("gender", "1", "性别", null, "不限", "0", "男", "1", "女", "2"));
        ordinary.add(condition("age", "2", "年龄", "18|80|岁"));
        ordinary.add(condition("location", "4", "所在地", null));
        JsonArray senior = new JsonArray();
        senior.add(condition("height", "2", "身高", "150|200|cm"));
        senior.add(condition("education", "1", "学历", null, "不限", "", "大专", "大专", "本科", "本科", "硕士", "硕士", "博士", "博士"));
        senior.add(condition("income", "1", "月收入", null, "不限", "", "5千以下", "1", "5千-1万", "2", "1万-2万", "3", "2万以上", "4"));
        senior.add(condition("marital", "1", "婚姻状况", null, "不限", "", "未婚", "1", "离异", "2", "丧偶", "3"));
        JsonObject info = new JsonObject();
        me.entrySet().stream().filter(e -> e.getKey().startsWith("marriage_"))
                .forEach(e -> info.add(e.getKey().substring("marriage_".length()), e.getValue()));
        JsonObject data = new JsonObject();
        data.add("ordinary", ordinary);
        data.add("senior", senior);
        data.addProperty("option_tips", "1");
        data.add("condition_info", info);
        return Lists.ok(data);
    }

    private static final int[] BATCH_SIZES = {5, 10, 20};

    /** The batch greeting form (called with the caller's gender and the source screen): counts to pick, a default message. */
    private Object batchAccostForm(Request r) {
        if (Lists.caller(store, r) == null) {
            return Lists.relogin();
        }
        JsonArray nums = new JsonArray();
        for (int n : BATCH_SIZES) {
            JsonObject num = new JsonObject();
            num.addProperty("num", String.valueOf(n));
            num.addProperty("selected", n == BATCH_SIZES[0] ? "1" : "0");
            nums.add(num);
        }
        JsonObject reply = Server.Reply.ok("");
        reply.addProperty("title", "一键心动");
        reply.addProperty("custom_msg", "你好，很高兴认识你");
        reply.addProperty("button", "立即心动");
        reply.addProperty("tips", "");
        reply.addProperty("hide_time", "0");
        reply.add("accost_num", nums);
        return reply;
    }

    /**
     * Greets (accost) the nearest users of the other sex not greeted yet, as many as asked (userid: the
     * message, targetid: the count, as the dialog sends them); answers how many were greeted.
     */
    private Object batchAccost(Request r) {
        JsonObject me = Lists.caller(store, r);
        if (me == null) {
            return Lists.relogin();
        }
        String myId = Lists.str(me, "userid");
        String text = r.get("userid").trim();
        int count = Math.max(0, Math.min(r.getInt("targetid", 0), BATCH_SIZES[BATCH_SIZES.length - 1]));
        if (text.isEmpty() || count == 0) {
            return Server.Reply.error(303, "请先输入心动信息");
        }
        double lat = coordinate(Lists.str(me, "lat"));
        double lng = coordinate(Lists.str(me, "lng"));
        String gender = Lists.str(me, "gender");
        List<JsonObject> users = Lists.rows(store, "users", u -> !myId.equals(Lists.str(u, "userid"))
                && !"1".equals(Lists.str(u, "isblank")) && (gender.isEmpty() || !gender.equals(Lists.str(u, "gender")))
                && !blocked(me, Lists.str(u, "userid")) && !blocked(u, myId)
                && Lists.rows(store, "accosts", a -> myId.equals(Lists.str(a, "userid"))
                        && Lists.str(u, "userid").equals(Lists.str(a, "targetuserid"))).isEmpty());
        users.sort(Comparator.comparingDouble(u -> {
            double d = distanceKm(lat, lng, coordinate(Lists.str(u, "lat")), coordinate(Lists.str(u, "lng")));
            return Double.isNaN(d) ? Double.MAX_VALUE : d;
        }));
        List<JsonObject> targets = users.subList(0, Math.min(count, users.size()));
        store.update(() -> {
            for (JsonObject u : targets) {
                JsonObject accost = new JsonObject();
                accost.addProperty("id", String.valueOf(store.next("accost")));
                accost.addProperty("userid", myId);
                accost.addProperty("targetuserid", Lists.str(u, "userid"));
                accost.addProperty("scene", "batch");
                accost.addProperty("content", text);
                accost.addProperty("time", Lists.now());
                store.table("accosts").add(accost.get("id").getAsString(), accost);
            }
            return null;
        });
        return Server.Reply.ok(targets.isEmpty() ? "附近暂时没有可以心动的人" : "已向" + targets.size() + "位用户发出心动");
    }
}
