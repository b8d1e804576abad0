package com.obdario.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;

/**
 * Families: creating one (the caller becomes its leader, role 15), lists, search and detail, join and quit
 * applications the leader or an admin (role 10) accepts or ignores, direct joins when the family needs no
 * review, transfer of leadership, settings, join conditions, follows, sign-ins and the members' gift
 * ranking. Tables: families (id), familymembers (userid: one family a user), familyapplies (id),
 * familyfollows (userid>familyid). Some paths are named after what RequestByTypeTask's types send there
 * (type 2 join application: applycreatefamily, 3 sign-in: applyrenamefamily, 4 quit application:
 * applytransferfamily, 5/6 declaration/name: getbadgelist, 7 dissolve application: getfamilymicinfo,
 * 85 join: getroomnameinfo). The logo is uploaded as a file to getfamilystatus.php (FamilyStatusTask); a refused
 * join check recommends up to three families that would take the caller (popo_info). getadfamily.php: the family
 * home's banners, the ads stored for place "family" (table ads, as ad./getadinfo.php answers them); getroomlist.php the
 * families' halls as chat rooms, with their members.
 */
final class FamilyEndpoints implements Server.Endpoints {

    static final String LEADER = "15";
    static final String ADMIN = "10";
    static final String MEMBER = "1";
    static final int MAX_MEMBERS = 200;

    private Store store;
    private Server server;

    @Override
    public void register(Server server) {
        store = server.store();
        this.server = server;
        server.route("family", "/getfamilystatus.php", this::uploadLogo);
        server.route("family", "/sendfamilyrequest.php", this::request);
        server.route("family", "/getfamilylist.php", this::familyList);
        server.route("family", "/getfamilyinfo.php", this::familyPage);
        server.route("family", "/queryfamily.php", this::query);
        server.route("family", "/getfamilydetail.php", this::detail);
        server.route("family", "/checkfamily.php", this::check);
        server.route("family", "/checkjoinfamily.php", r -> checkJoin(r, r.get("familyid")));
        server.route("family", "/joinfamily.php", r -> join(r, r.get("familyid"), r.get("joinreason")));
        server.route("family", "/getroomnameinfo.php", r -> join(r, r.get("arg1"), ""));
        server.route("family", "/applycreatefamily.php", r -> join(r, r.get("arg1"), r.get("arg2")));
        server.route("family", "/applytransferfamily.php", this::quit);
        server.route("family", "/getfamilydata.php", this::familyData);
        server.route("family", "/postfamilyaction.php", this::transfer);
        server.route("family", "/setfamilyconfig.php", this::config);
        server.route("family", "/getfamilyjoinconf.php", this::joinConf);
        server.route("family", "/setfamilyjoinconf.php", this::setJoinConf);
        server.route("family", "/getfamilyfollow.php", this::follow);
        server.route("family", "/getbadgelist.php", this::editInfo);
        server.route("family", "/togglefamily.php", r -> setText(r, "notice", r.get("arg2"), "公告已更新"));
        server.route("family", "/getfamilymicinfo.php", r -> setText(r, "dissolve_request", r.get("arg2"),
                "解散申请已提交"));
        server.route("family", "/applyrenamefamily.php", this::signIn);
        server.route("gift", "/getgiftusers.php", this::giftUsers);
        server.route("family", "/getadfamily.php", r -> adFamily());
        server.route("family", "/getroomlist.php", this::roomList);
    }

    /**
     * The chat rooms (the discover tab's 聊天广场 row counts who is in them): each family's hall, the caller's own as
     * "myfamily", with its members as the room's users.
     */
    private Object roomList(Request r) {
        JsonObject me = Lists.caller(store, r);
        if (me == null) {
            return Lists.relogin();
        }
        JsonObject mine = membership(Lists.str(me, "userid"));
        JsonArray rooms = new JsonArray();
        for (JsonObject family : Lists.rows(store, "families", f -> true)) {
            String id = Lists.str(family, "id");
            JsonObject room = new JsonObject();
            room.addProperty("room_id", "family_" + id);
            room.addProperty("name", Lists.str(family, "name"));
            room.addProperty("type", mine != null && id.equals(Lists.str(mine, "familyid")) ? "myfamily" : "hall");
            JsonObject users = new JsonObject();
            users.addProperty("count", String.valueOf(members(id).size()));
            users.addProperty("max", String.valueOf(MAX_MEMBERS));
            room.add("users", users);
            rooms.add(room);
        }
        JsonObject show = new JsonObject();
        show.addProperty("message_list_show", "1");
        show.addProperty("roomchat_list_show", "1");
        JsonObject config = new JsonObject();
        config.add("show_myfamily", show);
        JsonObject reply = Lists.ok(rooms);
        reply.add("config", config);
        return reply;
    }

    private Object adFamily() {
        JsonObject data = new JsonObject();
        data.add("ad_info", Lists.page(Lists.rows(store, "ads", ad -> "family".equals(Lists.str(ad, "position"))), 0, 20));
        return Lists.ok(data);
    }

    // ------------------------------------------------------------------ helpers

    private JsonObject membership(String userid) {
        return store.get("familymembers", userid);
    }

    private String roleIn(String userid, String familyId) {
        JsonObject m = membership(userid);
        return m != null && familyId.equals(Lists.str(m, "familyid")) ? Lists.str(m, "role") : "";
    }

    private List<JsonObject> members(String familyId) {
        List<JsonObject> list = Lists.rows(store, "familymembers", m -> familyId.equals(Lists.str(m, "familyid")));
        list.sort(Comparator.comparingLong((JsonObject m) -> -Lists.num(m, "role")).thenComparingLong(m -> Lists.num(m, "time")));
        return list;
    }

    /** Adds user to a family with role (under the store lock). */
    private void enter(String userid, String familyId, String role) {
        JsonObject m = new JsonObject();
        m.addProperty("userid", userid);
        m.addProperty("familyid", familyId);
        m.addProperty("role", role);
        m.addProperty("time", Lists.now());
        store.table("familymembers").add(userid, m);
    }

    /** A family as list rows show it (FamilyInfo), with the caller's role. */
    private JsonObject info(JsonObject family, String myId) {
        String id = Lists.str(family, "id");
        JsonObject info = new JsonObject();
        for (String key : new String[]{"id", "name", "logo", "level", "is_stranger"}) {
            info.addProperty(key, Lists.str(family, key));
        }
        info.addProperty("description", Lists.str(family, "introduce"));
        info.addProperty("membercount", String.valueOf(members(id).size()));
        info.addProperty("max_users", MAX_MEMBERS);
        info.addProperty("roomid", "family_" + id);
        info.addProperty("messageroomid", "family_" + id);
        info.addProperty("room_id", "family_" + id);
        String role = roleIn(myId, id);
        info.addProperty("role", role);
        info.addProperty("is_myself", role.isEmpty() ? "0" : "1");
        info.addProperty("applyState", Lists.rows(store, "familyapplies", a -> id.equals(Lists.str(a, "familyid"))
                && myId.equals(Lists.str(a, "userid")) && "0".equals(Lists.str(a, "status"))).isEmpty() ? 0 : 1);
        return info;
    }

    private JsonObject member(JsonObject m) {
        JsonObject row = Lists.card(store, Lists.str(m, "userid"));
        row.addProperty("role", Lists.str(m, "role"));
        row.addProperty("status", 1);
        return row;
    }

    private JsonArray familyRows(List<JsonObject> families, int offset, int size, String myId) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : Lists.page(families, offset, size)) {
            rows.add(info(e.getAsJsonObject(), myId));
        }
        return rows;
    }

    /** Families, largest first ("new": newest first). */
    private List<JsonObject> families(String order) {
        List<JsonObject> list = Lists.rows(store, "families", f -> true);
        if (!"new".equals(order)) {
            list.sort(Comparator.comparingInt((JsonObject f) -> -members(Lists.str(f, "id")).size()));
        }
        return list;
    }

    /**
     * The rankings' family board (nearby/ranklist.php, parenttype family_list): families by prestige, the newer first
     * among equals, as RankFamilyUser reads them (the discover row's top three show the logo as avatar).
     */
    static List<JsonObject> board(Store store) {
        List<JsonObject> rows = new java.util.ArrayList<>();
        for (JsonObject family : Lists.rows(store, "families", f -> true)) {
            JsonObject row = new JsonObject();
            for (String key : new String[]{"id", "name", "logo", "introduce", "level_icon"}) {
                row.addProperty(key, Lists.str(family, key));
            }
            row.addProperty("prestige", String.valueOf(Lists.num(family, "prestige")));
            row.addProperty("avatar", Lists.str(family, "logo"));
            rows.add(row);
        }
        rows.sort(Comparator.comparingLong((JsonObject f) -> -Lists.num(f, "prestige"))); // stable: rows() gives newest first
        return rows;
    }

    /** The caller's family when the caller is its leader or an admin, else null. */
    private JsonObject managed(JsonObject me, String familyId, boolean leaderOnly) {
        String role = roleIn(Lists.str(me, "userid"), familyId);
        return LEADER.equals(role) || !leaderOnly && ADMIN.equals(role) ? store.get("families", familyId) : null;
    }

    // ------------------------------------------------------------------ create, applications

    /** (name, declaration, create type, "create") creates; (familyid, userids, "1" accept / "2" ignore, join|quit) decides. */
    private Object request(Request r) {
        JsonObject me = Lists.caller(store, r);
        if (me == null) {
            return Lists.relogin();
        }
        return "create".equals(r.get("arg4")) ? create(me, r) : decide(me, r);
    }

    private Object create(JsonObject me, Request r) {
        String myId = Lists.str(me, "userid");
        String name = r.get("arg1").trim();
        if (name.isEmpty() || name.length() > 12) {
            return Server.Reply.error(400, "家族名称为1到12个字");
        }
        if (membership(myId) != null) {
            return Server.Reply.error(301, "你已经在一个家族中了，不能再创建家族");
        }
        if (!Lists.rows(store, "families", f -> name.equals(Lists.str(f, "name"))).isEmpty()) {
            return Server.Reply.error(302, "家族名称已被使用");
        }
        JsonObject family = store.update(() -> {
            String id = String.valueOf(1000 + store.next("family"));
            JsonObject f = new JsonObject();
            for (String[] kv : new String[][]{{"id", id}, {"name", name}, {"introduce", r.get("arg2")},
                    {"createtype", r.get("arg3")}, {"leader", myId}, {"level", "1"}, {"logo", ""}, {"notice", ""},
                    {"is_stranger", "1"}, {"visitor_forbidden", "0"}, {"join_open", "1"}, {"no_check", "0"},
                    {"charm_level", "0"}, {"tuhao_level", "0"}}) {
                f.addProperty(kv[0], kv[1]);
            }
            f.addProperty("time", Lists.now());
            store.table("families").add(id, f);
            enter(myId, id, LEADER);
            return f;
        });
        JsonObject data = info(family, myId);
        data.addProperty("familyid", Lists.str(family, "id"));
        JsonObject reply = Lists.ok(data);
        reply.addProperty("content", "创建成功");
        return reply;
    }

    private Object decide(JsonObject me, Request r) {
        String familyId = r.get("arg1");
        if (managed(me, familyId, false) == null) {
            return Server.Reply.error(403, "只有族长和管理员可以审核");
        }
        boolean accept = "1".equals(r.get("arg3"));
        String type = r.get("arg4").isEmpty() ? "join" : r.get("arg4");
        int done = store.update(() -> {
            int n = 0;
            for (String userid : r.get("arg2").split(",")) {
                for (JsonObject a : Lists.rows(store, "familyapplies", a -> familyId.equals(Lists.str(a, "familyid"))
                        && userid.trim().equals(Lists.str(a, "userid")) && type.equals(Lists.str(a, "type"))
                        && "0".equals(Lists.str(a, "status")))) {
                    JsonObject current = membership(userid.trim());
                    if (accept && "join".equals(type) && current == null) {
                        enter(userid.trim(), familyId, MEMBER);
                    } else if (accept && "quit".equals(type) && current != null
                            && familyId.equals(Lists.str(current, "familyid"))) {
                        store.table("familymembers").remove(userid.trim());
                    }
                    a.addProperty("status", accept ? "1" : "2");
                    n++;
                }
            }
            return n;
        });
        if (done == 0) {
            return Server.Reply.error(404, "没有待处理的申请");
        }
        return Server.Reply.ok(accept ? "已同意" + done + "个申请" : "已忽略" + done + "个申请");
    }

    /** Why the caller may not join the family, or null when the caller may. */
    private String joinRefusal(JsonObject me, JsonObject family) {
        if (family == null) {
            return "家族不存在";
        }
        if (membership(Lists.str(me, "userid")) != null) {
            return "你已经在一个家族中了";
        }
        if (!"1".equals(Lists.str(family, "join_open"))) {
            return "该家族暂不接受申请";
        }
        if (members(Lists.str(family, "id")).size() >= MAX_MEMBERS) {
            return "家族人数已满";
        }
        if (Lists.num(me, "charm") < Lists.num(family, "charm_level") || Lists.num(me, "wealth") < Lists.num(family, "tuhao_level")) {
            return "你还不满足该家族的加入条件";
        }
        return null;
    }

    private Object checkJoin(Request r, String familyId) {
        JsonObject me = Lists.caller(store, r);
        if (me == null) {
            return Lists.relogin();
        }
        String refusal = joinRefusal(me, store.get("families", familyId));
        if (refusal == null) {
            return Server.Reply.ok("");
        }
        JsonObject reply = Server.Reply.error(301, refusal);
        JsonArray takers = new JsonArray(); // one in no family yet is shown up to 3 families that would take them
        for (JsonObject family : Lists.rows(store, "families", f -> !familyId.equals(Lists.str(f, "id"))
                && membership(Lists.str(me, "userid")) == null && joinRefusal(me, f) == null)) {
            if (takers.size() < 3) {
                JsonObject item = new JsonObject();
                for (String[] kv : new String[][]{{"id", Lists.str(family, "id")}, {"name", Lists.str(family, "name")},
                        {"logo", Lists.str(family, "logo")}, {"desc", Lists.str(family, "introduce")},
                        {"membercount", String.valueOf(members(Lists.str(family, "id")).size())}}) {
                    item.addProperty(kv[0], kv[1]);
                }
                takers.add(item);
            }
        }
        if (takers.size() > 0) {
            JsonObject popup = new JsonObject();
            popup.addProperty("title", "推荐家族");
            popup.addProperty("content", refusal + "，这些家族欢迎你加入");
            popup.addProperty("button_text", "我知道了");
            popup.add("list", takers);
            reply.add("popo_info", popup);
        }
        return reply;
    }

    /** Joins at once when the family needs no review, else keeps a join application (errno 109 when one waits). */
    private Object join(Request r, String familyId, String reason) {
        JsonObject me = Lists.caller(store, r);
        if (me == null) {
            return Lists.relogin();
        }
        String myId = Lists.str(me, "userid");
        JsonObject family = store.get("families", familyId);
        String refusal = joinRefusal(me, family);
        if (refusal != null) {
            return Server.Reply.error(301, refusal);
        }
        if ("1".equals(Lists.str(family, "no_check"))) {
            store.update(() -> {
                enter(myId, familyId, MEMBER);
                return null;
            });
            JsonObject reply = Server.Reply.ok("加入成功");
            reply.addProperty("familyId", familyId);
            return reply;
        }
        boolean pending = !Lists.rows(store, "familyapplies", a -> familyId.equals(Lists.str(a, "familyid"))
                && myId.equals(Lists.str(a, "userid")) && "join".equals(Lists.str(a, "type"))
                && "0".equals(Lists.str(a, "status"))).isEmpty();
        if (pending) {
            return Server.Reply.error(109, "你已经申请过了，请等待审核");
        }
        apply(myId, familyId, "join", reason.isEmpty() ? r.get("joinsource") : reason);
        JsonObject reply = Server.Reply.ok("申请已提交，请等待审核");
        reply.addProperty("familyId", familyId);
        return reply;
    }

    private void apply(String userid, String familyId, String type, String reason) {
        String id = String.valueOf(store.next("familyapply"));
        JsonObject a = new JsonObject();
        a.addProperty("id", id);
        a.addProperty("familyid", familyId);
        a.addProperty("userid", userid);
        a.addProperty("type", type);
        a.addProperty("reason", reason);
        a.addProperty("status", "0");
        a.addProperty("time", Lists.now());
        store.put("familyapplies", id, a);
    }

    /** A quit application (arg1 family, arg2 reason); the leader must first hand the family over. */
    private Object quit(Request r) {
        JsonObject me = Lists.caller(store, r);
        if (me == null) {
            return Lists.relogin();
        }
        String familyId = r.get("arg1");
        String role = roleIn(Lists.str(me, "userid"), familyId);
        if (role.isEmpty()) {
            return Server.Reply.error(404, "你不在这个家族中");
        }
        if (LEADER.equals(role)) {
            return Server.Reply.error(403, "族长请先转让族长再退出");
        }
        apply(Lists.str(me, "userid"), familyId, "quit", r.get("arg2"));
        return Server.Reply.ok("退出申请已提交，请等待审核");
    }

    // ------------------------------------------------------------------ lists, detail

    /** The family tabs with the caller's family and its members; or (pageindex) a page of families. */
    private Object familyList(Request r) {
        JsonObject me = Lists.caller(store, r);
        if (me == null) {
            return Lists.relogin();
        }
        String myId = Lists.str(me, "userid");
        if (!r.params.containsKey("tabtype")) {
            int size = r.getInt("pagesize", 20);
            return Lists.ok(familyRows(families(""), r.getInt("pageindex", 0) * size, size, myId));
        }
        JsonObject reply = Server.Reply.ok("");
        JsonArray tabs = new JsonArray();
        for (String[] tab : new String[][]{{"hot", "热门"}, {"new", "最新"}}) {
            JsonObject t = new JsonObject();
            t.addProperty("name", tab[0]);
            t.addProperty("title", tab[1]);
            tabs.add(t);
        }
        reply.add("title", tabs);
        return withMyFamily(reply, myId);
    }

    /** The caller's family and its members (myfamily, member_list), which the family home's head shows. */
    private JsonObject withMyFamily(JsonObject reply, String myId) {
        JsonObject mine = membership(myId);
        if (mine != null) {
            String familyId = Lists.str(mine, "familyid");
            reply.add("myfamily", info(store.get("families", familyId), myId));
            JsonArray list = new JsonArray();
            members(familyId).forEach(m -> list.add(member(m)));
            reply.add("member_list", list);
        }
        return reply;
    }

    /** A page of families (arg1 offset, arg2 size, arg3 order) as family_list, with the caller's family. */
    private Object familyPage(Request r) {
        String myId = r.get("_userid");
        JsonObject reply = Server.Reply.ok("");
        reply.add("family_list", familyRows(families(r.get("arg3")), r.getInt("arg1", 0), r.getInt("arg2", 20), myId));
        return withMyFamily(reply, myId); // the list's page updates the head too
    }

    /** Families whose name contains arg1 or whose id is arg1 (arg2 offset, arg3 size). */
    private Object query(Request r) {
        String key = r.get("arg1").trim();
        if (key.isEmpty()) {
            return Server.Reply.error(400, "请输入家族名称或ID");
        }
        List<JsonObject> found = Lists.rows(store, "families", f -> Lists.str(f, "name").contains(key)
                || key.equals(Lists.str(f, "id")));
        return Lists.ok(familyRows(found, r.getInt("arg2", 0), r.getInt("arg3", 20), r.get("_userid")));
    }

    private Object detail(Request r) {
        JsonObject me = Lists.caller(store, r);
        if (me == null) {
            return Lists.relogin();
        }
        String myId = Lists.str(me, "userid");
        JsonObject family = store.get("families", r.get("arg1"));
        if (family == null) {
            return Server.Reply.error(404, "家族不存在");
        }
        String id = Lists.str(family, "id");
        JsonObject data = new JsonObject();
        for (String key : new String[]{"id", "name", "logo", "introduce", "is_stranger", "notice"}) {
            data.addProperty(key, Lists.str(family, key));
        }
        String role = roleIn(myId, id);
        data.addProperty("role", role);
        data.addProperty("in_family", role.isEmpty() ? "0" : "1");
        data.addProperty("messageroomid", "family_" + id);
        data.addProperty("public_messageroomid", "family_public_" + id);
        data.addProperty("visitor_forbidden_status", Lists.str(family, "visitor_forbidden"));
        List<JsonObject> members = members(id);
        JsonArray memberList = new JsonArray();
        members.forEach(m -> memberList.add(member(m)));
        data.add("member_list", memberList);
        data.addProperty("member_num", String.valueOf(members.size()));
        data.add("liver_list", new JsonArray());
        data.addProperty("liver_num", "0");
        data.addProperty("medal_num", "0");
        data.add("patriarch", Lists.card(store, Lists.str(family, "leader")));
        String link = "https://m." + server.domain() + "/share/?family=" + id; // what an invite shares
        String invite = "邀请你加入家族「" + Lists.str(family, "name") + "」";
        for (String key : new String[]{"share_weixin", "share_obdario_friend", "share_obdario_public"}) {
            JsonObject share = new JsonObject();
            share.addProperty("title", invite);
            share.addProperty("body", key.equals("share_weixin") ? Lists.str(family, "introduce") : invite + " " + link);
            share.addProperty("url", link);
            share.addProperty("imgurl", Lists.str(family, "logo"));
            data.add(key, share);
        }
        JsonObject quitDialog = new JsonObject();
        quitDialog.addProperty("content", "退出家族需要族长或管理员审核，确定提交退出申请吗？");
        data.add("quit_family_dialog", quitDialog);
        JsonObject reply = Lists.ok(data);
        reply.addProperty("is_follow", store.get("familyfollows", myId + ">" + id) != null ? "1" : "0");
        return reply;
    }

    /** Create check (no query): may the caller create a family; myroom_list: the caller's family; else: is a name free. */
    private Object check(Request r) {
        JsonObject me = Lists.caller(store, r);
        if (me == null) {
            return Lists.relogin();
        }
        JsonObject mine = membership(Lists.str(me, "userid"));
        if ("myroom_list".equals(r.get("arg2"))) {
            JsonArray rows = new JsonArray();
            if (mine != null) {
                rows.add(info(store.get("families", Lists.str(mine, "familyid")), Lists.str(me, "userid")));
            }
            return Lists.ok(rows);
        }
        String name = r.get("querytext").trim();
        if (!name.isEmpty()) {
            return Lists.rows(store, "families", f -> name.equals(Lists.str(f, "name"))).isEmpty()
                    ? Server.Reply.ok("") : Server.Reply.error(302, "家族名称已被使用");
        }
        return mine == null ? Server.Reply.ok("") : Server.Reply.error(301, "你已经在一个家族中了，不能再创建家族");
    }

    /** Members (member), the caller's applications to review (join / quit) or anchors (liver) of family arg1. */
    private Object familyData(Request r) {
        JsonObject me = Lists.caller(store, r);
        if (me == null) {
            return Lists.relogin();
        }
        String familyId = r.get("arg1");
        String type = r.get("arg4");
        List<JsonObject> rows;
        if ("join".equals(type) || "quit".equals(type)) {
            if (managed(me, familyId, false) == null) {
                return Server.Reply.error(403, "只有族长和管理员可以审核");
            }
            rows = new java.util.ArrayList<>();
            for (JsonObject a : Lists.rows(store, "familyapplies", a -> familyId.equals(Lists.str(a, "familyid"))
                    && type.equals(Lists.str(a, "type")))) {
                JsonObject row = Lists.card(store, Lists.str(a, "userid"));
                row.addProperty("status", Lists.num(a, "status"));
                row.addProperty("apply_reason", Lists.str(a, "reason"));
                row.addProperty("apply_time", Lists.str(a, "time"));
                row.addProperty("type", type);
                rows.add(row);
            }
        } else if ("liver".equals(type)) {
            rows = new java.util.ArrayList<>();
            for (JsonObject m : members(familyId)) {
                JsonObject room = store.get("rooms", "live_" + Lists.str(m, "userid"));
                if (room != null && "connected".equals(Lists.str(room, "status"))) {
                    rows.add(member(m));
                }
            }
        } else {
            rows = new java.util.ArrayList<>();
            for (JsonObject m : members(familyId)) {
                rows.add(member(m));
            }
        }
        JsonObject reply = Lists.ok(Lists.page(rows, r.getInt("arg2", 0), r.getInt("arg3", 20)));
        reply.addProperty("count", rows.size());
        return reply;
    }

    // ------------------------------------------------------------------ leader actions, settings

    /** The leader hands the family (familyid) to member userid and becomes a plain member. */
    private Object transfer(Request r) {
        JsonObject me = Lists.caller(store, r);
        if (me == null) {
            return Lists.relogin();
        }
        String familyId = r.get("familyid");
        JsonObject family = managed(me, familyId, true);
        if (family == null) {
            return Server.Reply.error(403, "只有族长可以转让家族");
        }
        String to = r.get("userid");
        if (roleIn(to, familyId).isEmpty() || to.equals(Lists.str(me, "userid"))) {
            return Server.Reply.error(404, "对方不是家族成员");
        }
        store.update(() -> {
            membership(Lists.str(me, "userid")).addProperty("role", MEMBER);
            membership(to).addProperty("role", LEADER);
            family.addProperty("leader", to);
            return null;
        });
        return Server.Reply.ok("转让成功");
    }

    /** A switch (arg2 visitor_forbidden or is_stranger) of family arg1 set to firstvalue. */
    private Object config(Request r) {
        JsonObject me = Lists.caller(store, r);
        if (me == null) {
            return Lists.relogin();
        }
        String setting = r.get("arg2");
        JsonObject family = managed(me, r.get("arg1"), "is_stranger".equals(setting));
        if (family == null) {
            return Server.Reply.error(403, "没有权限");
        }
        if (!"visitor_forbidden".equals(setting) && !"is_stranger".equals(setting)) {
            return Server.Reply.error(400, "未知设置");
        }
        store.update(() -> {
            family.addProperty(setting, "1".equals(r.get("firstvalue")) ? "1" : "0");
            return null;
        });
        return Server.Reply.ok("设置成功");
    }

    private Object joinConf(Request r) {
        if (Lists.caller(store, r) == null) {
            return Lists.relogin();
        }
        JsonObject family = store.get("families", r.get("arg1"));
        if (family == null) {
            return Server.Reply.error(404, "家族不存在");
        }
        JsonObject data = new JsonObject();
        data.addProperty("status", Lists.str(family, "join_open"));
        data.addProperty("no_check", Lists.str(family, "no_check"));
        data.addProperty("charm_level", Lists.str(family, "charm_level"));
        data.addProperty("tuhao_level", Lists.str(family, "tuhao_level"));
        return Lists.ok(data);
    }

    /** Join conditions of family arg1: arg2 open, arg3 no review, charm and wealth levels. */
    private Object setJoinConf(Request r) {
        JsonObject me = Lists.caller(store, r);
        if (me == null) {
            return Lists.relogin();
        }
        JsonObject family = managed(me, r.get("arg1"), true);
        if (family == null) {
            return Server.Reply.error(403, "只有族长可以设置加入条件");
        }
        if (!r.get("charmlevel").matches("\\d*") || !r.get("tuhaolevel").matches("\\d*")) {
            return Server.Reply.error(400, "等级须为数字");
        }
        store.update(() -> {
            family.addProperty("join_open", "1".equals(r.get("arg2")) ? "1" : "0");
            family.addProperty("no_check", "1".equals(r.get("arg3")) ? "1" : "0");
            family.addProperty("charm_level", r.get("charmlevel").isEmpty() ? "0" : r.get("charmlevel"));
            family.addProperty("tuhao_level", r.get("tuhaolevel").isEmpty() ? "0" : r.get("tuhaolevel"));
            return null;
        });
        return Server.Reply.ok("设置成功");
    }

    /** memberid "1" follows the family, "2" stops following it. */
    private Object follow(Request r) {
        JsonObject me = Lists.caller(store, r);
        if (me == null) {
            return Lists.relogin();
        }
        String familyId = r.get("familyid");
        if (store.get("families", familyId) == null) {
            return Server.Reply.error(404, "家族不存在");
        }
        String key = Lists.str(me, "userid") + ">" + familyId;
        boolean on = "1".equals(r.get("memberid"));
        if (on) {
            JsonObject link = new JsonObject();
            link.addProperty("time", Lists.now());
            store.put("familyfollows", key, link);
        } else {
            store.remove("familyfollows", key);
        }
        JsonObject reply = Server.Reply.ok(on ? "关注成功" : "已取消关注");
        reply.addProperty("follow", on ? "1" : "0");
        return reply;
    }

    /** Family arg1's declaration (arg2 "2", text arg3) or name (arg2 "1", text arg4), by its leader or an admin. */
    private Object editInfo(Request r) {
        boolean name = "1".equals(r.get("arg2"));
        String text = (name ? r.get("arg4") : r.get("arg3")).trim();
        if (text.isEmpty() || name && text.length() > 12) {
            return Server.Reply.error(400, name ? "家族名称为1到12个字" : "请输入家族宣言");
        }
        if (name && !Lists.rows(store, "families", f -> text.equals(Lists.str(f, "name"))
                && !r.get("arg1").equals(Lists.str(f, "id"))).isEmpty()) {
            return Server.Reply.error(302, "家族名称已被使用");
        }
        return setText(r, name ? "name" : "introduce", text, "修改成功");
    }

    /** Sets a text field of family arg1 (leader or admin; dissolving: the leader). */
    private Object setText(Request r, String key, String text, String done) {
        JsonObject me = Lists.caller(store, r);
        if (me == null) {
            return Lists.relogin();
        }
        JsonObject family = managed(me, r.get("arg1"), "dissolve_request".equals(key));
        if (family == null) {
            return Server.Reply.error(403, "没有权限");
        }
        store.update(() -> {
            family.addProperty(key, text.isEmpty() && "dissolve_request".equals(key) ? String.valueOf(Lists.now()) : text);
            return null;
        });
        return Server.Reply.ok(done);
    }

    /** A member's daily family sign-in (arg1 family): once a day, raises the family's prestige. */
    private Object signIn(Request r) {
        JsonObject me = Lists.caller(store, r);
        if (me == null) {
            return Lists.relogin();
        }
        String familyId = r.get("arg1");
        JsonObject family = store.get("families", familyId);
        if (family == null || roleIn(Lists.str(me, "userid"), familyId).isEmpty()) {
            return Server.Reply.error(404, "你不在这个家族中");
        }
        String key = Lists.str(me, "userid") + ">" + familyId + ">" + java.time.LocalDate.now();
        if (store.get("familysigns", key) != null) {
            return Server.Reply.error(301, "今天已经签到过了");
        }
        store.update(() -> {
            JsonObject sign = new JsonObject();
            sign.addProperty("time", Lists.now());
            store.table("familysigns").add(key, sign);
            Lists.add(family, "prestige", 10);
            return null;
        });
        return Server.Reply.ok("签到成功，家族声望+10");
    }

    /** The members of family familyid ranked by the coins of gifts they sent and received. */
    private Object giftUsers(Request r) {
        String familyId = r.get("familyid");
        if (store.get("families", familyId) == null) {
            return Server.Reply.error(404, "家族不存在");
        }
        JsonArray groups = new JsonArray();
        for (String[] g : new String[][]{{"send", "from", "送礼榜"}, {"receive", "to", "收礼榜"}}) {
            List<JsonObject> ranked = new java.util.ArrayList<>();
            for (JsonObject m : members(familyId)) {
                String id = Lists.str(m, "userid");
                long gold = Lists.rows(store, "giftlog", l -> id.equals(Lists.str(l, g[1])))
                        .stream().mapToLong(l -> Lists.num(l, "gold")).sum();
                if (gold > 0) {
                    JsonObject row = Lists.card(store, id);
                    row.addProperty("level", String.valueOf(gold));
                    ranked.add(row);
                }
            }
            ranked.sort(Comparator.comparingLong((JsonObject o) -> -Lists.num(o, "level")));
            JsonObject group = new JsonObject();
            group.addProperty("type", g[0]);
            group.addProperty("title", g[2]);
            JsonArray list = new JsonArray();
            ranked.forEach(list::add);
            group.add("list", list);
            groups.add(group);
        }
        return Lists.ok(groups);
    }

    /** The leader or an admin uploads the logo (file logofile) of family familyid; answers its url. */
    private Object uploadLogo(Request r) {
        JsonObject me = Lists.caller(store, r);
        if (me == null) {
            return Lists.relogin();
        }
        JsonObject family = managed(me, r.get("familyid"), false);
        if (family == null) {
            return Server.Reply.error(403, "没有权限");
        }
        if (!r.files.containsKey("logofile")) {
            return Server.Reply.error(400, "没有上传文件");
        }
        String url = "https://upload." + server.domain() + "/file.php?mid=" + store.saveFile(r.files.get("logofile")) + "&type=image";
        store.update(() -> {
            family.addProperty("logo", url);
            return null;
        });
        JsonObject reply = Server.Reply.ok("家族头像已更新");
        reply.addProperty("url", url);
        return reply;
    }
}
