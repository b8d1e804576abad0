package com.obdario.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Comparator;
import java.util.List;

/**
 * Love stories (posters of a couple's or a user's story with pictures or a video, and their comments),
 * the user lookup of the story submission, and the upload of the app's stored logs.
 */
final class HistoryEndpoints implements Server.Endpoints {

    private static final String[] STATUS = {"", "约会了", "恋爱了", "订婚了", "结婚了"};

    private Store store;
    private String domain;

    @Override
    public void register(Server server) {
        store = server.store();
        domain = server.domain();
        server.route("blognew", "/getvalrarainit.php", this::init);
        server.route("blognew", "/publishlovestory.php", this::publish);
        server.route("blognew", "/getvalraralist.php", this::list);
        server.route("blognew", "/getvalraradetail.php", this::detail);
        server.route("blognew", "/getvalraracommentlist.php", this::comments);
        server.route("blognew", "/getvalrara.php", this::comment);
        server.route("blognew", "/deletestorycomment.php", this::deleteComment);
        server.route("sys", "/uploadapplog.php", this::uploadLog);
        server.route("user", "/getuserinfowithfilter.php", this::storyUser);
    }

    private Object init(Request r) {
        JsonObject data = new JsonObject();
        data.addProperty("select_bottom_title", "投稿须知");
        JsonArray desc = new JsonArray();
        desc.add("1. 请上传你们的真实合照或视频");
        desc.add("2. 输入对方的ID，故事会同时展示在双方主页");
        desc.add("3. 审核通过后故事才会公开展示");
        data.add("select_bottom_desc", desc);
        data.addProperty("bottom_slogan", "分享你们的幸福，让更多人相信爱情");
        JsonObject reply = Server.Reply.ok("");
        reply.add("data", data);
        return reply;
    }

    /**
     * A new story of the caller: a video (videourl, text in content, progress in storystatus) or pictures
     * (uploadedurls; the picture task sends its text in storystatus and the progress in topic). arg2 is
     * the partner's id (0 for none). The story is reviewed as it comes in: it stays in audit (shown to its author
     * and partner only) unless each of its pictures and its video is a file the caller stored in object storage.
     */
    private Object publish(Request r) {
        JsonObject me = Lists.caller(store, r);
        if (me == null) {
            return Lists.relogin();
        }
        String videoUrl = r.get("videourl");
        boolean video = !videoUrl.isEmpty();
        String text = video ? r.get("content") : r.get("storystatus");
        String status = video ? r.get("storystatus") : r.get("topic");
        JsonArray pictures = new JsonArray();
        try {
            JsonElement urls = JsonParser.parseString(r.get("uploadedurls"));
            if (urls.isJsonArray()) {
                for (JsonElement e : urls.getAsJsonArray()) {
                    JsonObject picture = new JsonObject();
                    picture.addProperty("thumb", e.getAsString());
                    picture.addProperty("large", e.getAsString());
                    pictures.add(picture);
                }
            }
        } catch (RuntimeException ignored) {
            // no pictures
        }
        if (!video && pictures.size() == 0) {
            return Server.Reply.error(400, "请上传图片或视频");
        }
        String id = String.valueOf(store.next("story"));
        JsonObject story = new JsonObject();
        story.addProperty("id", id);
        story.addProperty("userid", Lists.str(me, "userid"));
        story.addProperty("avatar", Lists.str(me, "avatar"));
        story.addProperty("nickname", Lists.str(me, "nickname"));
        String to = r.get("arg2");
        JsonObject partner = to.isEmpty() || "0".equals(to) ? null : store.get("users", to);
        story.addProperty("to_userid", partner == null ? "0" : to);
        story.addProperty("to_user_avatar", Lists.str(partner, "avatar"));
        story.addProperty("to_user_nickname", Lists.str(partner, "nickname"));
        story.add("pictures", pictures);
        story.addProperty("pic", pictures.size() > 0 ? pictures.get(0).getAsJsonObject().get("large").getAsString() : "");
        story.addProperty("width", "750");
        story.addProperty("height", "750");
        story.addProperty("video_url", videoUrl);
        story.addProperty("description", text);
        int s = parse(status);
        story.addProperty("story_status", s > 0 && s < STATUS.length ? STATUS[s] : status);
        story.addProperty("marriage_url", r.get("marriageurl"));
        story.addProperty("comments", "0");
        story.addProperty("in_audit", reviewed(me, story) ? "0" : "1");
        story.addProperty("time", Lists.now());
        story.addProperty("subtitle", java.time.LocalDate.now().toString());
        store.put("stories", id, story);
        JsonObject reply = Server.Reply.ok("发布成功，审核通过后展示");
        reply.addProperty("id", id);
        return reply;
    }

    /** Whether each picture and the video of the story is an object the user uploaded to oss./put.php. */
    private boolean reviewed(JsonObject user, JsonObject story) {
        List<String> urls = new java.util.ArrayList<>();
        for (JsonElement picture : story.getAsJsonArray("pictures")) {
            urls.add(Lists.str(picture.getAsJsonObject(), "large"));
        }
        if (!Lists.str(story, "video_url").isEmpty()) {
            urls.add(Lists.str(story, "video_url"));
        }
        String prefix = "https://oss." + domain + "/get.php?key=";
        for (String url : urls) {
            JsonObject object = url.startsWith(prefix) ? store.get("oss",
                    java.net.URLDecoder.decode(url.substring(prefix.length()), java.nio.charset.StandardCharsets.UTF_8)) : null;
            if (object == null || !Lists.str(user, "userid").equals(Lists.str(object, "owner"))) {
                return false;
            }
        }
        return true;
    }

    private static int parse(String number) {
        try {
            return Integer.parseInt(number.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * A page of stories (page is the offset): "mine" the caller's own and those naming the caller as
     * partner (audit ones too), "hot" the most commented, any other type the newest reviewed ones.
     */
    private Object list(Request r) {
        String myId = r.get("_userid");
        String type = r.get("type");
        boolean mine = "mine".equals(type) || "my".equals(type);
        List<JsonObject> stories = Lists.rows(store, "stories", s -> mine
                ? myId.equals(Lists.str(s, "userid")) || myId.equals(Lists.str(s, "to_userid"))
                : !"1".equals(Lists.str(s, "in_audit")) || myId.equals(Lists.str(s, "userid")));
        if ("hot".equals(type)) {
            stories.sort(Comparator.comparingLong((JsonObject s) -> Lists.num(s, "comments")).reversed());
        }
        JsonObject reply = Server.Reply.ok("");
        reply.add("list", Lists.page(stories, r.getInt("page", 0), r.getInt("pagesize", 15)));
        reply.addProperty("timestamp", String.valueOf(Lists.now()));
        return reply;
    }

    private Object detail(Request r) {
        JsonObject story = store.get("stories", r.get("storyid"));
        if (story == null) {
            return Server.Reply.error(404, "故事不存在");
        }
        JsonObject share = new JsonObject();
        share.addProperty("title", Lists.str(story, "nickname") + "的爱情故事");
        share.addProperty("body", Lists.str(story, "description"));
        share.addProperty("imgurl", Lists.str(story, "pic"));
        share.addProperty("url", "https://www." + domain + "/story.php?id=" + Lists.str(story, "id"));
        JsonObject reply = Server.Reply.ok("");
        reply.add("story", story.deepCopy());
        reply.add("share", share);
        return reply;
    }

    /** A page (page is the offset) of a story's comments (userid is the story id), newest first. */
    private Object comments(Request r) {
        String storyId = r.get("userid");
        List<JsonObject> rows = Lists.rows(store, "story_comments", c -> storyId.equals(Lists.str(c, "storyid")));
        JsonObject reply = Server.Reply.ok("");
        reply.add("list", Lists.page(rows, r.getInt("page", 0), r.getInt("pagesize", 15)));
        reply.addProperty("slogan", rows.isEmpty() ? "还没有祝福，快来送上第一条吧" : "共" + rows.size() + "条祝福");
        return reply;
    }

    /**
     * The caller's comment on a story; as in the comment list, userid names the story (the app service's
     * postValraRaComment hands ValraRaTask the story id first), storyid carries the text. Answers the new comment's id.
     */
    private Object comment(Request r) {
        JsonObject me = Lists.caller(store, r);
        if (me == null) {
            return Lists.relogin();
        }
        JsonObject story = store.get("stories", r.get("userid"));
        String text = r.get("storyid").trim();
        if (story == null) {
            return Server.Reply.error(404, "故事不存在");
        }
        if (text.isEmpty()) {
            return Server.Reply.error(400, "请输入内容");
        }
        String id = String.valueOf(store.next("story_comment"));
        JsonObject comment = new JsonObject();
        comment.addProperty("id", id);
        comment.addProperty("storyid", Lists.str(story, "id"));
        comment.addProperty("userid", Lists.str(me, "userid"));
        comment.addProperty("nickname", Lists.str(me, "nickname"));
        comment.addProperty("avatar", Lists.str(me, "avatar"));
        comment.addProperty("content", text);
        comment.addProperty("time", Lists.now());
        comment.addProperty("dateline", Lists.dateline(Lists.now()));
        store.update(() -> {
            Lists.add(story, "comments", 1);
            return null;
        });
        store.put("story_comments", id, comment);
        JsonObject reply = Server.Reply.ok("评论成功");
        reply.addProperty("comment_id", id);
        return reply;
    }

    /** Deletes a comment: its writer or the story's publisher may. */
    private Object deleteComment(Request r) {
        JsonObject me = Lists.caller(store, r);
        if (me == null) {
            return Lists.relogin();
        }
        JsonObject comment = store.get("story_comments", r.get("commentid"));
        if (comment == null) {
            return Server.Reply.error(404, "评论不存在");
        }
        JsonObject story = store.get("stories", Lists.str(comment, "storyid"));
        String myId = Lists.str(me, "userid");
        if (!myId.equals(Lists.str(comment, "userid")) && !myId.equals(Lists.str(story, "userid"))) {
            return Server.Reply.error(403, "无权删除");
        }
        store.remove("story_comments", Lists.str(comment, "id"));
        if (story != null) {
            store.update(() -> {
                Lists.add(story, "comments", Lists.num(story, "comments") > 0 ? -1 : 0);
                return null;
            });
        }
        return Server.Reply.ok("删除成功");
    }

    /** A user's card (id, nickname, avatar, gender...) looked up by id, as the story submission names its partner. */
    private Object storyUser(Request r) {
        JsonObject user = store.get("users", r.get("userid").trim());
        if (user == null) {
            return Server.Reply.error(404, "没有找到该用户");
        }
        JsonObject reply = Server.Reply.ok("");
        for (java.util.Map.Entry<String, JsonElement> e : Lists.card(user).entrySet()) {
            reply.add(e.getKey(), e.getValue());
        }
        return reply;
    }

    /** Stores the app's uploaded logs (a JSON list of time, title, json, ext) with the sender. */
    private Object uploadLog(Request r) {
        JsonElement logs;
        try {
            logs = JsonParser.parseString(r.get("logs"));
        } catch (RuntimeException e) {
            return Server.Reply.error(400, "日志格式错误");
        }
        if (!logs.isJsonArray()) {
            return Server.Reply.error(400, "日志格式错误");
        }
        for (JsonElement e : logs.getAsJsonArray()) {
            if (e.isJsonObject()) {
                JsonObject log = e.getAsJsonObject().deepCopy();
                log.addProperty("userid", r.get("_userid"));
                log.addProperty("received", Lists.now());
                store.put("applogs", String.valueOf(store.next("applog")), log);
            }
        }
        return Server.Reply.ok("");
    }
}
