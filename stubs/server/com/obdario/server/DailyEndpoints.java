package com.obdario.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.YearMonth;

/**
 * Daily sign-in: a user signs once a day (table signs, key userid>yyyy-MM-dd) and gets the reward coins of
 * the day's place in a seven-day run of days signed in a row; a past day of this month may be signed
 * afterwards (make-up). The sign list of a month, the seven-day card and the sign answer read the table.
 * Also the promotion page (getpromoteinfo), the instruction popups seen (accessinstructionclick) and the
 * rewarded video's ad config (getadvideo).
 */
final class DailyEndpoints implements Server.Endpoints {

    /** Coins for the 1st .. 7th day signed in a row (the run starts over after the 7th). */
    static final long[] REWARDS = {10, 20, 30, 40, 50, 60, 100};

    private Store store;

    @Override
    public void register(Server server) {
        store = server.store();
        server.route("payment", "/getdailysignlist.php", this::signList);
        server.route("payment", "/getsigninfo.php", this::signInfo);
        server.route("payment", "/setsign.php", this::setSign);
        server.route("payment", "/sign.php", this::sign);
        server.route("user", "/getpromoteinfo.php", this::promoteInfo);
        server.route("sys", "/accessinstructionclick.php", this::instructionSeen);
        if (store.get("dsp_slots", "zj_reward_task") == null) { // the app's task videos are the DSP's (the publisher's slot config)
            JsonObject slot = new JsonObject();
            slot.addProperty("channel", "zjdsp");
            slot.addProperty("code_id", "zj_reward_task");
            store.put("dsp_slots", "zj_reward_task", slot);
        }
        server.route("ad", "/getadvideo.php", this::adVideo);
    }

    /** Coins a watched rewarded video of a scene gives (the ad config's complete_income); the web tasks' scene when none is named. */
    static final long VIDEO_REWARD = 5;

    /**
     * The ad network's reward callback: the user (the DSP ad's user_id) watched the rewarded video of a scene's
     * slot (zj_reward_scene) to its reward point; the user gets the scene's coins, once an ad (the ad is marked).
     */
    static void videoWatched(Store store, JsonObject ad) {
        JsonObject user = store.get("users", Lists.str(ad, "user_id"));
        if (user == null || ad.has("rewarded") || !Lists.str(ad, "slot_id").startsWith("zj_reward_")) {
            return;
        }
        store.update(() -> {
            ad.addProperty("rewarded", Lists.now());
            Lists.add(user, "goldcoin", VIDEO_REWARD);
            return null;
        });
    }

    /**
     * The rewarded video of a scene (userid: the scene the app asks for, adposition: its ad network): the ad
     * positions to load and the reward the video gives.
     */
    private Object adVideo(Request r) {
        if (Lists.caller(store, r) == null) {
            return Lists.relogin();
        }
        String scene = r.get("userid").isEmpty() ? "task" : r.get("userid");
        JsonObject reply = Server.Reply.ok("");
        reply.addProperty("ad_id", "tt_reward_" + scene);
        reply.addProperty("pre_ad_id", "");
        reply.addProperty("zj_ad_id", "zj_reward_" + scene);
        reply.addProperty("zj_pre_ad_id", "");
        reply.addProperty("title", "观看视频奖励");
        reply.addProperty("complete_income", String.valueOf(VIDEO_REWARD));
        reply.addProperty("unit", "金币");
        reply.addProperty("button_desc", "知道了");
        reply.addProperty("type", "coin");
        reply.addProperty("trigger", "");
        reply.addProperty("icon", "");
        reply.addProperty("tag", "");
        return reply;
    }

    /** The caller closed an instruction popup (instructionid: "card", the experience card, or "enter"): kept with how often (table instructions, key userid>instructionid). */
    private Object instructionSeen(Request r) {
        JsonObject me = Lists.caller(store, r);
        if (me == null) {
            return Lists.relogin();
        }
        String key = Lists.str(me, "userid") + ">" + r.get("instructionid");
        store.update(() -> {
            JsonObject seen = store.get("instructions", key);
            if (seen == null) {
                seen = new JsonObject();
                seen.addProperty("count", 0);
                store.table("instructions").add(key, seen);
            }
            seen.addProperty("count", Lists.num(seen, "count") + 1);
            seen.addProperty("time", Lists.now());
            return seen;
        });
        return Server.Reply.ok("");
    }

    /**
     * The promotion ("extension") page: the caller's invitation code (its user id, which setinvite takes), the
     * tabs of its lists and the ranking of users by how many users they invited (users' "inviter").
     */
    private Object promoteInfo(Request r) {
        JsonObject me = Lists.caller(store, r);
        if (me == null) {
            return Lists.relogin();
        }
        String code = Lists.str(me, "userid");
        java.util.Map<String, Integer> invited = new java.util.HashMap<>();
        for (JsonObject user : Lists.rows(store, "users", u -> !Lists.str(u, "inviter").isEmpty())) {
            invited.merge(Lists.str(user, "inviter"), 1, Integer::sum);
        }
        JsonArray ranking = new JsonArray();
        invited.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue()).limit(20).forEach(e -> {
            JsonObject inviter = store.get("users", e.getKey());
            JsonObject row = new JsonObject();
            row.addProperty("avatar", Lists.str(inviter, "avatar"));
            row.addProperty("img_url", "");
            row.addProperty("desc", Lists.str(inviter, "nickname") + " 邀请了" + e.getValue() + "人");
            ranking.add(row);
        });
        JsonArray tabs = new JsonArray();
        String[][] names = {{"invitation", "邀请榜"}, {"income", "我的收益"}, {"my", "我的邀请"}};
        for (String[] name : names) {
            JsonObject tab = new JsonObject();
            tab.addProperty("name", name[0]);
            tab.addProperty("title", name[1]);
            tab.addProperty("default", "invitation".equals(name[0]) ? "1" : "0");
            tabs.add(tab);
        }
        JsonObject poster = new JsonObject();
        poster.addProperty("poster_invite_code", code);
        poster.addProperty("poster_button_hide", "0");
        poster.addProperty("poster_qrcode_url", "https://www." + System.getProperty("obdario.domain", "obdario.test") + "/invite?code=" + code);
        poster.add("poster_list", new JsonArray());
        JsonObject link = new JsonObject();
        link.addProperty("title", "邀请好友");
        link.addProperty("content", "填写邀请码 " + code);
        link.addProperty("url", "https://www." + System.getProperty("obdario.domain", "obdario.test") + "/invite?code=" + code);
        link.addProperty("pic", "");
        link.addProperty("appid", "");
        JsonObject data = new JsonObject();
        data.addProperty("invite_code", code);
        data.addProperty("title", "邀请好友");
        data.addProperty("subtitle", "");
        data.addProperty("title_desc", "好友填写你的邀请码，你们都得奖励");
        data.add("desc_list", new JsonArray());
        data.add("ranklist_tab", tabs);
        data.add("invitation_ranklist", ranking);
        data.add("poster_share_conf", poster);
        data.add("url_share_conf", link);
        data.add("share_type_conf", new JsonArray());
        data.add("share_cfg", new JsonObject());
        return Lists.ok(data);
    }

    private boolean signed(String userid, LocalDate day) {
        return store.get("signs", userid + ">" + day) != null;
    }

    /** Days signed in a row up to and including day (0 when day is not signed). */
    private int run(String userid, LocalDate day) {
        int n = 0;
        while (signed(userid, day.minusDays(n))) {
            n++;
        }
        return n;
    }

    private static long reward(int run) {
        return REWARDS[(Math.max(1, run) - 1) % REWARDS.length];
    }

    /** Signs day for the user and credits its reward; null when the day is signed already. */
    private JsonObject mark(JsonObject user, LocalDate day) {
        String userid = Lists.str(user, "userid");
        return store.update(() -> {
            if (signed(userid, day)) {
                return null;
            }
            JsonObject sign = new JsonObject();
            sign.addProperty("userid", userid);
            sign.addProperty("day", day.toString());
            sign.addProperty("feeling_type", "1");
            sign.addProperty("time", Lists.now());
            store.table("signs").add(userid + ">" + day, sign);
            long coins = reward(run(userid, day));
            sign.addProperty("coins", String.valueOf(coins));
            Lists.add(user, "goldcoin", coins);
            return sign;
        });
    }

    private static JsonObject item(JsonObject sign) {
        LocalDate day = LocalDate.parse(Lists.str(sign, "day"));
        JsonObject item = new JsonObject();
        item.addProperty("day", String.valueOf(day.getDayOfMonth()));
        item.addProperty("month", String.valueOf(day.getMonthValue()));
        item.addProperty("feeling_type", Lists.str(sign, "feeling_type"));
        item.addProperty("time_format", day.toString());
        return item;
    }

    private JsonArray month(String userid, YearMonth month) {
        JsonArray out = new JsonArray();
        for (int d = 1; d <= month.lengthOfMonth(); d++) {
            JsonObject sign = store.get("signs", userid + ">" + month.atDay(d));
            if (sign != null) {
                out.add(item(sign));
            }
        }
        return out;
    }

    /** The caller's signs of the month arg1 (yyyyMM, else this month) and of the months around it. */
    private Object signList(Request r) {
        JsonObject me = Lists.caller(store, r);
        if (me == null) {
            return Lists.relogin();
        }
        YearMonth month = YearMonth.now();
        if (r.get("arg1").matches("\\d{6}")) {
            month = YearMonth.of(Integer.parseInt(r.get("arg1").substring(0, 4)),
                    Math.max(1, Math.min(12, Integer.parseInt(r.get("arg1").substring(4)))));
        }
        String userid = Lists.str(me, "userid");
        JsonObject data = new JsonObject();
        data.add("last_month", month(userid, month.minusMonths(1)));
        data.add("this_month", month(userid, month));
        data.add("next_month", month(userid, month.plusMonths(1)));
        JsonObject reply = Lists.ok(data);
        reply.addProperty("page_title", month.getYear() + "年" + month.getMonthValue() + "月签到");
        return reply;
    }

    private static JsonObject button(String text, String tag, String tips) {
        JsonObject button = new JsonObject();
        button.addProperty("button_text", text);
        button.addProperty("tag", tag);
        button.addProperty("tips", tips);
        return button;
    }

    /** The seven-day card of the user (the caller when userid is empty): today's place in the run, its rewards. */
    private JsonObject card(String userid) {
        LocalDate today = LocalDate.now();
        boolean signedToday = signed(userid, today);
        int run = run(userid, signedToday ? today : today.minusDays(1));
        int done = signedToday ? (run - 1) % REWARDS.length + 1 : run % REWARDS.length;
        JsonArray list = new JsonArray();
        for (int i = 0; i < REWARDS.length; i++) {
            JsonObject item = new JsonObject();
            boolean isToday = signedToday ? i == done - 1 : i == done;
            item.addProperty("day", String.valueOf(i + 1));
            item.addProperty("day_text", isToday ? "今天" : "第" + (i + 1) + "天");
            item.addProperty("name", REWARDS[i] + "金币");
            item.addProperty("number", String.valueOf(REWARDS[i]));
            item.addProperty("desc", "签到得" + REWARDS[i] + "金币");
            item.addProperty("img_type", "coin");
            item.addProperty("img_url", "");
            item.addProperty("is_sign", i < done ? "0" : "1");
            item.addProperty("sign_status", i < done ? "1" : isToday ? "0" : "2");
            item.addProperty("is_tomorrow", i == done && signedToday ? "1" : "0");
            item.addProperty("tips", "");
            list.add(item);
        }
        JsonObject buttons = new JsonObject();
        buttons.add("first", signedToday ? button("今日已签到", "signed", "明天再来")
                : button("签到", "sign", "签到得" + REWARDS[done % REWARDS.length] + "金币"));
        buttons.add("second", button("签到日历", "obdario://sign_calendar", ""));
        JsonObject card = Server.Reply.ok("");
        card.addProperty("title", "已连续签到" + run + "天");
        card.addProperty("is_sign", signedToday ? "0" : "1");
        card.addProperty("sign_num", String.valueOf(done));
        card.add("button_info", buttons);
        card.add("sign_list", list);
        return card;
    }

    private Object signInfo(Request r) {
        JsonObject me = Lists.caller(store, r);
        if (me == null) {
            return Lists.relogin();
        }
        String userid = r.get("userid").isEmpty() ? Lists.str(me, "userid") : r.get("userid");
        return store.get("users", userid) == null ? Server.Reply.error(201, "用户不存在") : card(userid);
    }

    /** Today's sign-in of the caller: the reward and the new card; a second one the same day is refused. */
    private Object sign(Request r) {
        JsonObject me = Lists.caller(store, r);
        if (me == null) {
            return Lists.relogin();
        }
        JsonObject sign = mark(me, LocalDate.now());
        if (sign == null) {
            return Server.Reply.error(301, "今天已经签到过了，明天再来吧");
        }
        JsonObject reply = card(Lists.str(me, "userid"));
        String coins = Lists.str(sign, "coins");
        reply.addProperty("content", "签到成功，获得" + coins + "金币");
        reply.addProperty("day_text", "已签到");
        JsonObject popup = new JsonObject();
        popup.addProperty("type", "coin");
        popup.addProperty("value", coins);
        popup.addProperty("message", "签到成功，获得" + coins + "金币");
        popup.addProperty("times", reply.get("sign_num").getAsString());
        reply.add("popup_info", popup);
        reply.addProperty("goldcoin", Lists.str(me, "goldcoin"));
        return reply;
    }

    /** Signs day arg1 of this month (today, or a missed past day); refused for a signed or a future day. */
    private Object setSign(Request r) {
        JsonObject me = Lists.caller(store, r);
        if (me == null) {
            return Lists.relogin();
        }
        LocalDate today = LocalDate.now();
        int day = r.getInt("arg1", today.getDayOfMonth());
        if (day < 1 || day > today.getDayOfMonth()) {
            return Server.Reply.error(302, "只能补签本月已过去的日子");
        }
        JsonObject sign = mark(me, today.withDayOfMonth(day));
        if (sign == null) {
            return Server.Reply.error(301, day == today.getDayOfMonth() ? "今天已经签到过了，明天再来吧" : "这一天已经签到过了");
        }
        JsonObject reply = Server.Reply.ok("签到成功，获得" + Lists.str(sign, "coins") + "金币");
        reply.add("feeling_item", item(sign));
        reply.addProperty("hint", reply.get("content").getAsString());
        reply.addProperty("goldcoin", Lists.str(me, "goldcoin"));
        return reply;
    }
}
