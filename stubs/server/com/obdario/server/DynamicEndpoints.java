package com.obdario.server;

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
 */
final class DynamicEndpoints implements Server.Endpoints {

    private Store store;

    @Override
    public void register(Server server) {
        this.store = server.store();
        server.route("blognew", "/getdynamicnotices.php", this::notices);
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
                    notice.addProperty("dateline", e.getValue().getAsString());
                    notices.add(about(notice, blog));
                }
            }
        }
        notices.removeIf(n -> before > 0 && Lists.num(n, "time") >= before);
        notices.sort(Comparator.comparingLong((JsonObject n) -> Lists.num(n, "time")).reversed());
        return Lists.ok(Lists.page(notices, 0, r.getInt("pagesize", 20)));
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
