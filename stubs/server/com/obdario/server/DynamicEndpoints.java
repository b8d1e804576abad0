package com.obdario.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Dynamics (blogs) beyond NearbyEndpoints' blog list and comments: blognew./getdynamicnotices.php answers the
 * signed-in caller's notices about their blogs, newest first: others' comments (type 0) and praises (type 1), each
 * with its writer, the blog's id, description, owner and first picture. lastid names the tab ("comment", "praise";
 * any other value gives both), sincetime (seconds, when above 0) keeps only notices older than it.
 * sys./getdynamiclocation.php answers the places near a point for a post; blognew./getgalleryblogs.php a user's
 * picture and video blogs for the full-screen gallery; blognew./getbloglist.php a page of a user's blogs for their
 * profile's blog row; blognew./getdynamicbanner.php the banners of a place
 * (bannerposition): the newest love stories (reviewed ones, and the caller's own), each with its picture and status;
 * blognew./setblogauth.php keeps the caller's answer (authvalue 1 allow, 2 refuse) to a blog authorization remind
 * about a user (userid), table blog_auths. blognew./publish_blog_conf.php answers the kinds of post (text, picture,
 * video) with their limits and the topics to pick from: the topics of stored blogs, most used (then latest) first.
 * blognew./requestdynamiclist.php answers the caller's permission to publish; upload./requeststsinfo.php a
 * temporary object-storage credential.
 */
final class DynamicEndpoints implements Server.Endpoints {

    private Store store;
    private String domain;

    @Override
    public void register(Server server) {
        this.store = server.store();
        this.domain = server.domain();
        server.route("blognew", "/getdynamicnotices.php", this::notices);
        server.route("blognew", "/getdynamicbanner.php", this::banners);
        server.route("blognew", "/getgalleryblogs.php", this::gallery);
        server.route("blognew", "/getbloglist.php", this::profileBlogs);
        server.route("blognew", "/setblogauth.php", this::blogAuth);
        server.route("blognew", "/publish_blog_conf.php", this::publishConf);
        server.route("sys", "/getdynamiclocation.php", this::places);
        server.route("blognew", "/requestdynamiclist.php", this::blogPerm);
        server.route("upload", "/requeststsinfo.php", this::stsInfo);
    }

    /**
     * The caller's dynamic permissions (DynamicListTask, cached as blogPerm): a signed-in user may publish, as
     * publishblog.php takes every signed-in caller's post; url is the publishing rules page.
     */
    private Object blogPerm(Request r) {
        if (Lists.caller(store, r) == null) {
            return Lists.relogin();
        }
        JsonObject publish = new JsonObject();
        publish.addProperty("perm", "1");
        publish.addProperty("url", "https://www." + domain + "/blog_rules.php");
        JsonObject perm = new JsonObject();
        perm.add("blog_publish", publish);
        return Lists.ok(perm);
    }

    /**
     * A temporary object-storage credential for the caller (StsInfoTask): a new key pair and token, kept in table
     * sts with its owner and an expiry an hour on, for the bucket oss.put.php serves.
     */
    private Object stsInfo(Request r) {
        JsonObject me = Lists.caller(store, r);
        if (me == null) {
            return Lists.relogin();
        }
        String token = java.util.UUID.randomUUID().toString();
        JsonObject sts = new JsonObject();
        sts.addProperty("AccessKeyId", "STS." + Long.toHexString(store.next("sts")));
        sts.addProperty("AccessKeySecret", java.util.UUID.randomUUID().toString().replace("-", ""));
        sts.addProperty("SecurityToken", token);
        sts.addProperty("Expiration", java.time.Instant.now().plusSeconds(3600).toString());
        sts.addProperty("bucket", "obdario");
        sts.addProperty("endpoint", "https://oss." + domain);
        JsonObject kept = sts.deepCopy();
        kept.addProperty("userid", Lists.str(me, "userid"));
        store.put("sts", token, kept);
        JsonObject reply = Server.Reply.ok("");
        reply.add("data", sts);
        return reply;
    }

    /**
     * The blog feed's tabs the login config names (blog_tabs): the list types blognew./requestbloglist.php serves;
     * the newest posts' tab is the one the feed opens on (selected).
     */
    static String blogTabs() {
        return "[{\"name\":\"new\",\"title\":\"最新\",\"selected\":\"1\"},{\"name\":\"hot\",\"title\":\"热门\"},"
                + "{\"name\":\"follow\",\"title\":\"关注\"}]";
    }

    private Object notices(Request r) {
        JsonObject me = Lists.caller(store, r);
        if (me == null) {
            return Lists.relogin();
        }
        String myId = Lists.str(me, "userid");
        String tab = r.get("lastid");
        long before = r.getInt("sincetime", 0);
        List<JsonObject> notices = new ArrayList<>();
        for (JsonObject blog : Lists.rows(store, "blogs", b -> myId.equals(Lists.str(b, "userid")))) {
            if (!"praise".equals(tab)) {
                for (JsonObject c : Lists.rows(store, "comments", c -> Lists.str(blog, "id").equals(Lists.str(c, "blog_id"))
                        && !myId.equals(Lists.str(c, "userid")))) {
                    JsonObject notice = c.deepCopy();
                    notice.addProperty("id", "c" + Lists.str(c, "id"));
                    notice.addProperty("type", 0);
                    notices.add(about(notice, blog));
                }
            }
            if (!"comment".equals(tab)) {
                for (Map.Entry<String, JsonElement> e : blog.getAsJsonObject("praised_by").entrySet()) {
                    if (myId.equals(e.getKey())) {
                        continue;
                    }
                    JsonObject notice = Lists.card(store, e.getKey());
                    notice.addProperty("id", "p" + Lists.str(blog, "id") + "_" + e.getKey());
                    notice.addProperty("type", 1);
                    notice.addProperty("content", "赞了你的动态");
                    notice.addProperty("time", e.getValue().getAsLong());
                    notice.addProperty("dateline", Lists.dateline(e.getValue().getAsLong()));
                    notices.add(about(notice, blog));
                }
            }
        }
        notices.removeIf(n -> before > 0 && Lists.num(n, "time") >= before);
        notices.sort(Comparator.comparingLong((JsonObject n) -> Lists.num(n, "time")).reversed());
        return Lists.ok(Lists.page(notices, 0, r.getInt("pagesize", 20)));
    }

    private Object banners(Request r) {
        String myId = r.get("_userid");
        JsonArray banners = new JsonArray();
        for (JsonObject story : Lists.rows(store, "stories", s -> !"1".equals(Lists.str(s, "in_audit"))
                || myId.equals(Lists.str(s, "userid")))) {
            if (banners.size() == 10) {
                break;
            }
            JsonObject banner = new JsonObject();
            banner.addProperty("sid", Lists.str(story, "id"));
            banner.addProperty("slogan", Lists.str(story, "description"));
            banner.addProperty("adpic", Lists.str(story, "pic"));
            banner.addProperty("corner_text", Lists.str(story, "story_status"));
            banner.addProperty("show_corner", Lists.str(story, "story_status").isEmpty() ? "0" : "1");
            banners.add(banner);
        }
        return Lists.ok(banners);
    }

    private Object publishConf(Request r) {
        Map<String, long[]> used = new java.util.LinkedHashMap<>(); // topic -> {count, latest time}
        for (JsonObject blog : Lists.rows(store, "blogs", b -> !Lists.str(b, "blog_tag").isEmpty())) {
            long[] n = used.computeIfAbsent(Lists.str(blog, "blog_tag"), t -> new long[2]);
            n[0]++;
            n[1] = Math.max(n[1], Lists.num(blog, "time"));
        }
        List<Map.Entry<String, long[]>> topics = new ArrayList<>(used.entrySet());
        topics.sort(Comparator.comparingLong((Map.Entry<String, long[]> e) -> e.getValue()[0])
                .thenComparingLong(e -> e.getValue()[1]).reversed()); // most used, then latest first
        JsonArray tags = new JsonArray();
        for (Map.Entry<String, long[]> e : topics.subList(0, Math.min(10, topics.size()))) {
            JsonObject tag = new JsonObject();
            tag.addProperty("blog_tag_id", String.valueOf(tags.size() + 1));
            tag.addProperty("title", e.getKey());
            tag.addProperty("dateline", String.valueOf(e.getValue()[1]));
            tag.addProperty("selected", false);
            tags.add(tag);
        }
        JsonArray kinds = new JsonArray();
        String[][] rows = {{"text", "文字帖", "发文字", "0", "0"}, {"picture", "图片帖", "发图片", "1", "9"}, {"video", "视频帖", "发视频", "0", "0"}};
        for (String[] row : rows) {
            JsonObject kind = new JsonObject();
            kind.addProperty("blog_type", row[0]);
            kind.addProperty("name", row[1]);
            kind.addProperty("title", row[2]);
            kind.addProperty("text_min", "0");
            kind.addProperty("text_max", "140");
            kind.addProperty("pic_min", row[3]);
            kind.addProperty("pic_max", row[4]);
            kind.add("blog_tag", tags.deepCopy());
            kinds.add(kind);
        }
        JsonObject reply = Lists.ok(kinds);
        reply.addProperty("serverTime", String.valueOf(System.currentTimeMillis())); // the screens read it as milliseconds
        return reply;
    }

    private Object blogAuth(Request r) {
        JsonObject me = Lists.caller(store, r);
        if (me == null) {
            return Lists.relogin();
        }
        String value = r.get("authvalue");
        if (!"1".equals(value) && !"2".equals(value)) {
            return Server.Reply.error(400, "参数错误");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("userid", Lists.str(me, "userid"));
        answer.addProperty("remind_userid", r.get("userid"));
        answer.addProperty("authvalue", value);
        answer.addProperty("time", Lists.now());
        store.put("blog_auths", Lists.str(me, "userid") + "_" + r.get("userid"), answer);
        return Server.Reply.ok("设置成功");
    }

    /**
     * A user's (userid) blogs with pictures or a video, newest first, for the full-screen gallery around the blog
     * startid: endid "up" gives the ones newer than it, "down" the older ones, any other ("init") it and the older
     * ones; 20 at most, each with the caller's praise mark.
     */
    private Object gallery(Request r) {
        String owner = r.get("userid");
        String start = r.get("startid");
        String opt = r.get("endid");
        List<JsonObject> blogs = Lists.rows(store, "blogs", b -> owner.equals(Lists.str(b, "userid"))
                && (b.getAsJsonArray("pictures").size() > 0 || !Lists.str(b, "video_url").isEmpty()));
        int at = 0;
        while (at < blogs.size() && !start.equals(Lists.str(blogs.get(at), "id"))) {
            at++;
        }
        if (at == blogs.size()) {
            at = 0;
        }
        List<JsonObject> part = "up".equals(opt) ? blogs.subList(Math.max(0, at - 20), at)
                : blogs.subList("down".equals(opt) ? Math.min(at + 1, blogs.size()) : at, blogs.size());
        JsonArray rows = new JsonArray();
        String myId = r.get("_userid");
        for (JsonObject blog : part.subList(0, Math.min(20, part.size()))) {
            rows.add(NearbyEndpoints.view(blog, myId)); // as the lists show it, with its share data
        }
        return Lists.ok(rows);
    }

    /**
     * A page (pagenum, pagesize) of a user's (userid) blogs, newest first, as a profile's blog row shows them: each
     * blog's id and its first picture (none for a text post); count is the number of their blogs.
     */
    private Object profileBlogs(Request r) {
        List<JsonObject> blogs = Lists.rows(store, "blogs", b -> r.get("userid").equals(Lists.str(b, "userid")));
        int size = r.getInt("pagesize", 5);
        JsonArray rows = new JsonArray();
        for (JsonElement e : Lists.page(blogs, r.getInt("pagenum", 0) * size, size)) {
            JsonArray pictures = e.getAsJsonObject().getAsJsonArray("pictures");
            JsonObject row = new JsonObject();
            row.addProperty("id", Lists.str(e.getAsJsonObject(), "id"));
            row.addProperty("picture", pictures.size() > 0 ? Lists.str(pictures.get(0).getAsJsonObject(), "thumb") : "");
            rows.add(row);
        }
        JsonObject reply = Lists.ok(rows);
        reply.addProperty("count", String.valueOf(blogs.size()));
        return reply;
    }

    /**
     * Places near a point (latitude, longitude) for a post: the places named in stored blogs (name, address, city,
     * province, as their publish screen sent them), placed where their poster last reported being; within 5 km,
     * each once, nearest first.
     */
    private Object places(Request r) {
        double lat = number(r.get("latitude"));
        double lng = number(r.get("longitude"));
        List<JsonObject> places = new ArrayList<>();
        java.util.Set<String> seen = new java.util.HashSet<>();
        for (JsonObject blog : Lists.rows(store, "blogs", b -> b.has("place"))) {
            JsonObject owner = store.get("users", Lists.str(blog, "userid"));
            if (owner == null || Lists.str(owner, "lat").isEmpty() || Lists.str(owner, "lng").isEmpty()) {
                continue;
            }
            double km = distanceKm(lat, lng, number(Lists.str(owner, "lat")), number(Lists.str(owner, "lng")));
            JsonObject place = blog.getAsJsonObject("place").deepCopy();
            if (km <= 5 && seen.add(Lists.str(place, "name") + "|" + Lists.str(place, "address"))) {
                place.addProperty("distance", Math.round(km * 1000));
                places.add(place);
            }
        }
        places.sort(Comparator.comparingLong((JsonObject p) -> Lists.num(p, "distance")));
        return Lists.ok(Lists.page(places, 0, 20));
    }

    private static double number(String value) {
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static JsonObject about(JsonObject notice, JsonObject blog) {
        notice.addProperty("blog_id", Lists.str(blog, "id"));
        notice.addProperty("blog_desc", Lists.str(blog, "description"));
        notice.addProperty("blog_userid", Lists.str(blog, "userid"));
        notice.addProperty("picture", blog.getAsJsonArray("pictures").size() > 0
                ? Lists.str(blog.getAsJsonArray("pictures").get(0).getAsJsonObject(), "thumb") : "");
        notice.addProperty("is_video", "svideo".equals(Lists.str(blog, "blog_type")) ? "1" : "0");
        return notice;
    }
}
