package com.obdario.server;

import com.google.gson.JsonObject;

/**
 * Object storage (commonlibrary's AliOssHelper): oss./put.php keeps the uploaded file under its
 * object key for the signed-in caller; oss./get.php?key= serves it back.
 */
final class OssEndpoints implements Server.Endpoints {

    private Store store;
    private String domain;

    @Override
    public void register(Server server) {
        this.store = server.store();
        this.domain = server.domain();
        server.route("oss", "/put.php", this::put);
        server.route("oss", "/get.php", this::get);
    }

    private Object put(Request r) {
        JsonObject user = store.get("users", r.get("_userid"));
        if (user == null || !user.has("token") || !user.get("token").getAsString().equals(r.get("_token"))) {
            return Lists.relogin();
        }
        String key = r.get("key");
        byte[] bytes = r.files.get("file");
        if (key.isEmpty() || key.contains("..") || bytes == null) {
            return Server.Reply.error(400, "没有上传文件");
        }
        String mid = store.saveFile(bytes);
        JsonObject object = new JsonObject();
        object.addProperty("mid", mid);
        object.addProperty("owner", r.get("_userid"));
        object.addProperty("type", r.get("uploadtype"));
        object.addProperty("size", bytes.length);
        object.addProperty("time", System.currentTimeMillis());
        store.put("oss", key, object);
        JsonObject reply = Server.Reply.ok("上传成功");
        reply.addProperty("key", key);
        reply.addProperty("url", "https://oss." + domain + "/get.php?key=" + java.net.URLEncoder.encode(key,
                java.nio.charset.StandardCharsets.UTF_8));
        return reply;
    }

    private Object get(Request r) {
        JsonObject object = store.get("oss", r.get("key"));
        byte[] bytes = object == null ? null : store.loadFile(object.get("mid").getAsString());
        return bytes == null ? Server.Reply.error(404, "no such object") : bytes;
    }
}
