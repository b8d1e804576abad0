package com.obdario.model.net;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.FormBody;
import okhttp3.Request;

/**
 * The app's server calls. Every per-endpoint member sends its arguments as a form to
 * {@code https://<sub-domain>.<domain>/<path>} and returns the answer wrapper; the answer body is the
 * server's JSON envelope {"errno":0,"content":"...","data":...}.
 * <p>
 * The domain is a setting: the prefs value {@code baseUrl} that RealmNameTask stores, else the system
 * property {@code obdario.domain}, else {@link #DEFAULT_DOMAIN}.
 */
public class NetApi {

    private static final String TAG = "NetApi";

    /** The built-in domain, used until the realm name request has stored one. */
    public static final String DEFAULT_DOMAIN = "obdario.test";

    private static final String USER_PREFS = "user_sjb";
    private static final int CONNECT_TIMEOUT = 10000;
    private static final int READ_TIMEOUT = 30000;
    private static final Gson GSON = new Gson();

    private static volatile String helpInfo;

    // ---------------------------------------------------------------- domain

    private static String defaultDomain() {
        return System.getProperty("obdario.domain", DEFAULT_DOMAIN);
    }

    /** A stored domain; a value stored with a scheme or path is cut down to its host. */
    private static String storedDomain(String key) {
        String value = null;
        Application app = NetResult.application();
        if (app != null) {
            value = app.getSharedPreferences(USER_PREFS, Context.MODE_PRIVATE).getString(key, null);
        }
        if (TextUtils.isEmpty(value)) {
            return defaultDomain();
        }
        value = value.trim();
        int scheme = value.indexOf("://");
        if (scheme >= 0) {
            value = value.substring(scheme + 3);
        }
        int slash = value.indexOf('/');
        return slash >= 0 ? value.substring(0, slash) : value;
    }

    public static String getDomain() {
        return storedDomain("baseUrl");
    }

    public static String getHostDomain() {
        return storedDomain("baseUrl");
    }

    public static String getHost() {
        return storedDomain("baseUrl");
    }

    /** The reserve domain (system pages, SIP server list). */
    public static String getBaseDomain() {
        return storedDomain("reserve_baseUrl");
    }

    private static String url(String sub, String path) {
        return "https://" + sub + "." + getDomain() + path;
    }

    public static String getWeiboUrl() {
        return "https://m." + getDomain() + "/weibo/index.php?" + getCommonParams(NetResult.application());
    }

    public static String getWeiboShareUrl() {
        return "https://m." + getDomain() + "/weibo/share.php?" + getCommonParams(NetResult.application());
    }

    // ---------------------------------------------------------------- common parameters

    static String versionName() {
        Application app = NetResult.application();
        if (app != null) {
            try {
                PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
                if (info.versionName != null) {
                    return info.versionName;
                }
            } catch (Exception ignored) {
            }
        }
        return "1.0";
    }

    private static String session(String key) {
        Application app = NetResult.application();
        if (app == null) {
            return "";
        }
        SharedPreferences prefs = app.getSharedPreferences(com.dorrerel.tools.SharePreferenceHelp.FILE_NAME, Context.MODE_PRIVATE);
        String value = prefs.getString(key, "");
        return value == null ? "" : value;
    }

    /** The parameters every request carries: the signed-in user and token, platform and version. */
    static Map<String, String> commonParams() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("_userid", session("userid"));
        params.put("_token", session("token"));
        params.put("platform", "android");
        params.put("version", versionName());
        return params;
    }

    private static String query(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
        }
        return sb.toString();
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (IOException e) {
            return "";
        }
    }

    /** The common parameters as a query string (appended to the app's own web pages). */
    public static String getCommonParams(Context context) {
        return query(commonParams());
    }

    /** Query string that signs a web page in as the given user (userid + token). */
    public static String getWebLoginParams(Object userInfo) {
        JsonObject user = userInfo == null ? new JsonObject() : GSON.toJsonTree(userInfo).getAsJsonObject();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("userid", field(user, "userid", session("userid")));
        params.put("token", field(user, "token", session("token")));
        params.put("platform", "android");
        params.put("version", versionName());
        return query(params);
    }

    public static String buildLoginParams(Object userInfo) {
        return getWebLoginParams(userInfo);
    }

    private static String field(JsonObject object, String name, String fallback) {
        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
            if (entry.getKey().equalsIgnoreCase(name) && entry.getValue().isJsonPrimitive()) {
                return entry.getValue().getAsString();
            }
        }
        return fallback;
    }

    /** Help information handed out by the realm name request. */
    public static void setHelpInfo(String info) {
        helpInfo = info;
    }

    public static String getHelpInfo() {
        return helpInfo;
    }

    /** Opens a first connection to the API host in the background so later calls start faster. */
    public static void warmUp() {
        new Thread(() -> call("sys", "/ping.php"), "NetApi-warmUp").start();
    }

    // ---------------------------------------------------------------- media URLs of chat messages

    /** The server file id a chat message body refers to (the body is the id, a URL, or JSON with "mid"). */
    private static String fileId(String body) {
        if (body == null) {
            return "";
        }
        String text = body.trim();
        if (text.startsWith("{")) {
            try {
                JsonObject object = GSON.fromJson(text, JsonObject.class);
                for (String key : new String[]{"mid", "url", "src_url", "path"}) {
                    if (object.has(key) && !object.get(key).isJsonNull()) {
                        return object.get(key).getAsString();
                    }
                }
            } catch (RuntimeException ignored) {
            }
        }
        return text;
    }

    private static String mediaUrl(String body, String kind, String extra) {
        String id = fileId(body);
        if (id.startsWith("http://") || id.startsWith("https://")) {
            return id;
        }
        String url = "https://upload." + getDomain() + "/file.php?mid=" + encode(id) + "&type=" + kind;
        return TextUtils.isEmpty(extra) ? url : url + "&cache=" + encode(extra);
    }

    public static String getFileUrl(String body) {
        return mediaUrl(body, "file", null);
    }

    public static String getDownloadUrl(String body, String cache) {
        return mediaUrl(body, "file", cache);
    }

    public static String getImageUrl(String body, String cache) {
        return mediaUrl(body, "image", cache);
    }

    /** API URL that answers with the video's play URL (resolved by VideoRealUrlTask). */
    public static String getVideoUrl(String body) {
        return "https://upload." + getDomain() + "/videourl.php?mid=" + encode(fileId(body));
    }

    public static String getVideoCoverUrl(String body) {
        return mediaUrl(body, "cover", null);
    }

    public static String buildVoiceUrl(String body) {
        return mediaUrl(body, "voice", null);
    }

    public static String buildDownloadUrl(String body) {
        return mediaUrl(body, "file", null);
    }

    public static String buildMediaUrl(String body, String cache) {
        return mediaUrl(body, "voice", cache);
    }

    // ---------------------------------------------------------------- okhttp requests

    private static Request formRequest(String sub, String path, String... kv) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> entry : commonParams().entrySet()) {
            form.add(entry.getKey(), entry.getValue());
        }
        for (int i = 0; i + 1 < kv.length; i += 2) {
            form.add(kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
        }
        return new Request.Builder().url(url(sub, path)).header("User-Agent", NetResult.getUserAgent())
                .post(form.build()).build();
    }

    public static Request buildLikeRequest(String userId, String type) {
        return formRequest("user", "/like.php", "userid", userId, "type", type);
    }

    public static Request buildFavoriteRequest(String userId, String type) {
        return formRequest("user", "/favorite.php", "userid", userId, "type", type);
    }

    // ---------------------------------------------------------------- the HTTP call

    /**
     * Posts the key/value pairs (plus the common parameters) to https://sub.domain/path. A value that is a
     * map or an object is sent field by field, a list as a JSON array; a value under a key naming a
     * path/file that is an existing local file is uploaded as a file (multipart). Public for the other
     * endpoint holders (entry.EntryApi, entry.SettingsRequests, ...).
     */
    public static HttpConnector.StringResult call(String sub, String path, Object... kv) {
        return callAt(getDomain(), sub, path, kv);
    }

    /** {@link #call} against the given domain. */
    static HttpConnector.StringResult callAt(String domain, String sub, String path, Object... kv) {
        Map<String, String> fields = new LinkedHashMap<>(commonParams());
        Map<String, File> files = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            put(fields, files, String.valueOf(kv[i]), kv[i + 1]);
        }
        return send("https://" + sub + "." + domain + path, fields, files);
    }

    private static void put(Map<String, String> fields, Map<String, File> files, String key, Object value) {
        if (value == null) {
            fields.put(key, "");
        } else if (value instanceof String) {
            String text = (String) value;
            File file = new File(text);
            if ((key.contains("path") || key.contains("file")) && text.startsWith("/") && file.isFile()) {
                files.put(key, file);
            } else {
                fields.put(key, text);
            }
        } else if (value instanceof Number || value instanceof Boolean || value instanceof Character) {
            fields.put(key, String.valueOf(value));
        } else if (value instanceof String[]) {
            String[] array = (String[]) value;
            for (int i = 0; i < array.length; i++) {
                fields.put(key + i, array[i]);
            }
        } else if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                put(fields, files, String.valueOf(entry.getKey()), entry.getValue());
            }
        } else if (value instanceof List) {
            fields.put(key, GSON.toJson(value));
        } else {
            JsonElement tree = GSON.toJsonTree(value);
            if (!tree.isJsonObject()) {
                fields.put(key, tree.isJsonPrimitive() ? tree.getAsString() : tree.toString());
                return;
            }
            for (Map.Entry<String, JsonElement> entry : tree.getAsJsonObject().entrySet()) {
                JsonElement element = entry.getValue();
                if (element.isJsonNull()) {
                    continue;
                }
                fields.put(entry.getKey(), element.isJsonPrimitive() ? element.getAsString() : element.toString());
            }
        }
    }

    private static HttpConnector.StringResult send(String url, Map<String, String> fields, Map<String, File> files) {
        HttpConnector.StringResult response = new HttpConnector.StringResult();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("User-Agent", NetResult.getUserAgent());
            if (files.isEmpty()) {
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(query(fields).getBytes(StandardCharsets.UTF_8));
                }
            } else {
                String boundary = "----obdario" + UUID.randomUUID();
                connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                try (DataOutputStream out = new DataOutputStream(connection.getOutputStream())) {
                    writeMultipart(out, boundary, fields, files);
                }
            }
            int status = connection.getResponseCode();
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            String text = in == null ? "" : read(in);
            response.set(true, status, text);
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, url + " failed: " + e);
            response.set(false, -1, null);
            response.message = String.valueOf(e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return response;
    }

    private static void writeMultipart(DataOutputStream out, String boundary, Map<String, String> fields,
                                       Map<String, File> files) throws IOException {
        for (Map.Entry<String, String> entry : fields.entrySet()) {
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                    + "\"\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            out.write(String.valueOf(entry.getValue()).getBytes(StandardCharsets.UTF_8));
            out.write("\r\n".getBytes(StandardCharsets.UTF_8));
        }
        for (Map.Entry<String, File> entry : files.entrySet()) {
            File file = entry.getValue();
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                    + "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
                    .getBytes(StandardCharsets.UTF_8));
            try (InputStream in = new FileInputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            out.write("\r\n".getBytes(StandardCharsets.UTF_8));
        }
        out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = input.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }

    // ---------------------------------------------------------------- endpoints (sorted by name)

    public static NetResult.NetResponse AccessInstructionClick(String instructionId) {
        return call("sys", "/accessinstructionclick.php", "instructionid", instructionId);
    }

    public static NetResult.NetResponse accost(String userId, String targetUserId, String scene, String extra, String arg5) {
        return call("chat", "/accost.php", "userid", userId, "targetuserid", targetUserId, "scene", scene, "extra", extra, "arg5", arg5);
    }

    public static NetResult.NetResponse addFollow(String arg1) {
        return call("user", "/addfollow.php", "arg1", arg1);
    }

    public static NetResult.NetResponse addFriend(String arg1) {
        return call("user", "/addfriend.php", "arg1", arg1);
    }

    public static NetResult.NetResponse addIntimacyBlack(String userId) {
        return call("user", "/addintimacyblack.php", "userid", userId);
    }

    public static NetResult.NetResponse aliYunVerify(String realName, String idCardNumber, String phoneNumber, String bankCardNumber, String faceImageUrl) {
        return call("user", "/aliyunverify.php", "realname", realName, "idcardnumber", idCardNumber, "phonenumber", phoneNumber, "bankcardnumber", bankCardNumber, "faceimageurl", faceImageUrl);
    }

    public static NetResult.NetResponse applyCreateFamily(String arg1, String arg2, String arg3, String arg4) {
        return call("family", "/applycreatefamily.php", "arg1", arg1, "arg2", arg2, "arg3", arg3, "arg4", arg4);
    }

    public static NetResult.NetResponse applyRenameFamily(String arg1) {
        return call("family", "/applyrenamefamily.php", "arg1", arg1);
    }

    public static NetResult.NetResponse applyTransferFamily(String arg1, String arg2) {
        return call("family", "/applytransferfamily.php", "arg1", arg1, "arg2", arg2);
    }

    public static HttpConnector.StringResult authAvatar(Object request) {
        return call("user", "/authavatar.php", "request", request);
    }

    public static HttpConnector.StringResult authCar(Object request) {
        return call("user", "/authcar.php", "request", request);
    }

    public static NetResult.NetResponse authEdu(Object request) {
        return call("user", "/authedu.php", "request", request);
    }

    public static NetResult.NetResponse authenticate(String name, String idCard) {
        return call("user", "/authenticate.php", "name", name, "idcard", idCard);
    }

    public static HttpConnector.StringResult authHouse(Object request) {
        return call("user", "/authhouse.php", "request", request);
    }

    public static HttpConnector.StringResult authIncome(Object request) {
        return call("user", "/authincome.php", "request", request);
    }

    public static HttpConnector.StringResult authInit(String comefrom) {
        return call("user", "/authinit.php", "comefrom", comefrom);
    }

    public static NetResult.NetResponse bindThirdAccount(String wxAppId, String arg2, String arg3, String openid, String cleanname, String arg6, String headImgUrl, String province, String city, String country) {
        return call("user", "/bindthirdaccount.php", "wxappid", wxAppId, "arg2", arg2, "arg3", arg3, "openid", openid, "cleanname", cleanname, "arg6", arg6, "headimgurl", headImgUrl, "province", province, "city", city, "country", country);
    }

    public static NetResult.NetResponse bindWechatAccount(String arg1, String unionId, String accessToken, String openId, String nickname, String arg6, String imageUrl, String province, String city, String country) {
        return call("user", "/bindwechataccount.php", "arg1", arg1, "unionid", unionId, "accesstoken", accessToken, "openid", openId, "nickname", nickname, "arg6", arg6, "imageurl", imageUrl, "province", province, "city", city, "country", country);
    }

    public static NetResult.NetResponse cancelFollow(long uid) {
        return call("user", "/cancelfollow.php", "uid", uid);
    }

    /** The caller's new gender ("1" man, "2" woman): what ChangeGenderAsyncTask is given. */
    public static NetResult.NetResponse changeGender(String gender) {
        return call("user", "/changegender.php", "gender", gender);
    }

    public static NetResult.NetResponse changePassword(String arg1, String arg2, String passwordType) {
        return call("user", "/changepassword.php", "arg1", arg1, "arg2", arg2, "passwordtype", passwordType);
    }

    public static NetResult.NetResponse checkFamily(String queryText, String arg2) {
        return call("family", "/checkfamily.php", "querytext", queryText, "arg2", arg2);
    }

    public static NetResult.NetResponse checkJoinFamily(String familyId) {
        return call("family", "/checkjoinfamily.php", "familyid", familyId);
    }

    public static NetResult.NetResponse checkLogin(String mobile, String checkCode, String arg3) {
        return call("user", "/checklogin.php", "mobile", mobile, "checkcode", checkCode, "arg3", arg3);
    }

    public static NetResult.NetResponse checkNobilityLevel(String userId, String otherId) {
        return call("payment", "/checknobilitylevel.php", "userid", userId, "otherid", otherId);
    }

    public static NetResult.NetResponse checkRedPacket(String packetId, String packetType) {
        return call("gift", "/checkredpacket.php", "packetid", packetId, "packettype", packetType);
    }

    public static NetResult.NetResponse checkSetAboutMe(String requestKey) {
        return call("user", "/checksetaboutme.php", "requestkey", requestKey);
    }

    public static NetResult.NetResponse checkSignsoundPermission(String userid) {
        return call("nearby", "/checksignsoundpermission.php", "userid", userid);
    }

    public static NetResult.NetResponse checkStatus(String arg1) {
        return call("user", "/checkstatus.php", "arg1", arg1);
    }

    public static NetResult.NetResponse checkUpgrade() {
        return call("sys", "/checkupgrade.php");
    }

    public static NetResult.NetResponse checkVoipCall(String arg1, String arg2, String arg3) {
        return call("chat", "/checkvoipcall.php", "arg1", arg1, "arg2", arg2, "arg3", arg3);
    }

    public static NetResult.NetResponse commitOrder(Object orderCommitParams) {
        return call("payment", "/commitorder.php", "ordercommitparams", orderCommitParams);
    }

    public static NetResult.NetResponse deleteBlackList(String arg1) {
        return call("user", "/deleteblacklist.php", "arg1", arg1);
    }

    public static NetResult.NetResponse deleteBlog(String blogId) {
        return call("blognew", "/deleteblog.php", "blogid", blogId);
    }

    public static NetResult.NetResponse deleteFans(String arg1) {
        return call("user", "/deletefans.php", "arg1", arg1);
    }

    public static NetResult.NetResponse deleteStoryComment(String commentId) {
        return call("blognew", "/deletestorycomment.php", "commentid", commentId);
    }

    public static NetResult.NetResponse delUserId(String userId) {
        return call("user", "/deluserid.php", "userid", userId);
    }

    public static NetResult.NetResponse exchange(String exchangeCode) {
        return call("payment", "/exchange.php", "exchangecode", exchangeCode);
    }

    public static HttpNet.NetResponse fetch(String type, String arg2) {
        return call("live", "/fetch.php", "type", type, "arg2", arg2);
    }

    public static HttpNet.NetResponse fetch() {
        return call("live", "/fetch.php");
    }

    public static HttpNet.NetResponse fetchApiResult(String arg1, String arg2) {
        return call("live", "/fetchapiresult.php", "arg1", arg1, "arg2", arg2);
    }

    public static HttpNet.NetResponse fetchApiString(String arg1, String arg2) {
        return call("live", "/fetchapistring.php", "arg1", arg1, "arg2", arg2);
    }

    public static HttpNet.NetResponse fetchById(String arg1) {
        return call("live", "/fetchbyid.php", "arg1", arg1);
    }

    public static HttpNet.NetResponse fetchByParam(String param) {
        return call("live", "/fetchbyparam.php", "param", param);
    }

    public static NetResult.Response fetchContent() {
        return call("sys", "/fetchcontent.php");
    }

    public static HttpNet.NetResponse fetchData() {
        return call("live", "/fetchdata.php");
    }

    public static NetResult.NetResponse fetchLiveInfo(String arg1) {
        return call("live", "/fetchliveinfo.php", "arg1", arg1);
    }

    public static NetResult.NetResponse fetchLiveList() {
        return call("live", "/fetchlivelist.php");
    }

    public static NetResult.NetResponse fetchResult(String arg1, String arg2) {
        return call("chat", "/fetchresult.php", "arg1", arg1, "arg2", arg2);
    }

    public static HttpNet.NetResponse fetchSingleParam(String arg1) {
        return call("live", "/fetchsingleparam.php", "arg1", arg1);
    }

    public static NetResult.NetResponse fetchUpgrade() {
        return call("sys", "/fetchupgrade.php");
    }

    public static HttpNet.NetResponse fetchWithParams(String firstParam, String secondParam) {
        return call("live", "/fetchwithparams.php", "firstparam", firstParam, "secondparam", secondParam);
    }

    public static NetResult.NetResponse genericRequest(String userId, String targetId, String extra) {
        return call("sys", "/genericrequest.php", "userid", userId, "targetid", targetId, "extra", extra);
    }

    /** The caller's about-me part of the given type (introduce, emotion, family, life, love): what the editor asks for. */
    public static NetResult.NetResponse getAboutMeData(String type) {
        return call("user", "/getaboutmedata.php", "type", type);
    }

    public static NetResult.NetResponse getAboutMeInfo(String userId) {
        return call("user", "/getaboutmeinfo.php", "userid", userId);
    }

    public static NetResult.NetResponse getAccostCount() {
        return call("chat", "/getaccostcount.php");
    }

    public static NetResult.NetResponse getAccostRequestList(String userId, String pageIndex, String pageSize) {
        return call("chat", "/getaccostrequestlist.php", "userid", userId, "pageindex", pageIndex, "pagesize", pageSize);
    }

    public static NetResult.NetResponse getAccostRequestList(String arg1, String arg2) {
        return call("chat", "/getaccostrequestlist.php", "arg1", arg1, "arg2", arg2);
    }

    public static NetResult.NetResponse getAdFamily() {
        return call("family", "/getadfamily.php");
    }

    public static NetResult.NetResponse getAdInfo(String adPosition) {
        return call("ad", "/getadinfo.php", "adposition", adPosition);
    }

    public static NetResult.NetResponse getAdInfo(int ordinal) {
        return call("ad", "/getadinfo.php", "ordinal", ordinal);
    }

    public static NetResult.NetResponse getAdMessage() {
        return call("ad", "/getadmessage.php");
    }

    public static NetResult.NetResponse getAdVideo(String userId, int adPosition) {
        return call("ad", "/getadvideo.php", "userid", userId, "adposition", adPosition);
    }

    public static NetResult.NetResponse getAfterData() {
        return call("sys", "/getafterdata.php");
    }

    public static NetResult.NetResponse getAlbumList(String userId) {
        return call("upload", "/getalbumlist.php", "userid", userId);
    }

    public static NetResult.NetResponse getAttractList(String userId) {
        return call("user", "/getattractlist.php", "userid", userId);
    }

    public static NetResult.NetResponse getBadgeList(String arg1, String arg2, String arg3, String arg4, boolean useCache) {
        return call("family", "/getbadgelist.php", "arg1", arg1, "arg2", arg2, "arg3", arg3, "arg4", arg4, "usecache", useCache);
    }

    public static NetResult.NetResponse getBatchAccost(String userId, String targetId) {
        return call("chat", "/getbatchaccost.php", "userid", userId, "targetid", targetId);
    }

    public static NetResult.NetResponse getBlackList(String userId, String timestamp) {
        return call("user", "/getblacklist.php", "userid", userId, "timestamp", timestamp);
    }

    public static NetResult.NetResponse getBlogList(String userId, String pageNum, String pageSize) {
        return call("blognew", "/getbloglist.php", "userid", userId, "pagenum", pageNum, "pagesize", pageSize);
    }

    public static NetResult.NetResponse getBlogShareInfo(long arg1, String arg2, String arg3) {
        return call("blognew", "/getblogshareinfo.php", "arg1", arg1, "arg2", arg2, "arg3", arg3);
    }

    public static NetResult.NetResponse getBottomMenu(String userId, String type, String subType) {
        return call("sys", "/getbottommenu.php", "userid", userId, "type", type, "subtype", subType);
    }

    public static NetResult.NetResponse getBoyQueue() {
        return call("match", "/getboyqueue.php");
    }

    public static NetResult.NetResponse getCallChargeList(String userId) {
        return call("payment", "/getcallchargelist.php", "userid", userId);
    }

    public static NetResult.NetResponse getCarBrands() {
        return call("user", "/getcarbrands.php");
    }

    public static NetResult.NetResponse getCarModels(String brandId) {
        return call("user", "/getcarmodels.php", "brandid", brandId);
    }

    public static NetResult.NetResponse getCharmRank(String arg1) {
        return call("nearby", "/getcharmrank.php", "arg1", arg1);
    }

    public static com.obdario.model.net.NetResponse.NetResult getChatHistory(String userId, String fromUserid, String arg3, String arg4) {
        return call("chat", "/getchathistory.php", "userid", userId, "fromuserid", fromUserid, "arg3", arg3, "arg4", arg4);
    }

    public static NetResult.NetResponse getChatKits(String userId, String targetId) {
        return call("chat", "/getchatkits.php", "userid", userId, "targetid", targetId);
    }

    public static NetResult.NetResponse getChatSquareList(String userId, String pageIndex, String pageSize, String keyword) {
        return call("chat", "/getchatsquarelist.php", "userid", userId, "pageindex", pageIndex, "pagesize", pageSize, "keyword", keyword);
    }

    public static NetResult.NetResponse getCommonSetting() {
        return call("sys", "/getcommonsetting.php");
    }

    public static NetResult.NetResponse getCommonTagDetail(String userId, String tagId) {
        return call("chat", "/getcommontagdetail.php", "userid", userId, "tagid", tagId);
    }

    public static NetResult.NetResponse getCommonTags(String userId, String tagName, String tagType, String tagValue) {
        return call("chat", "/getcommontags.php", "userid", userId, "tagname", tagName, "tagtype", tagType, "tagvalue", tagValue);
    }

    public static NetResult.NetResponse getCupidPopupInfo() {
        return call("payment", "/getcupidpopupinfo.php");
    }

    public static NetResult.NetResponse getDailySignList(String arg1, String arg2) {
        return call("payment", "/getdailysignlist.php", "arg1", arg1, "arg2", arg2);
    }

    public static NetResult.NetResponse getDefaultCommonTags() {
        return call("chat", "/getdefaultcommontags.php");
    }

    public static HttpNet.NetResponse getDialogInfo(String arg1) {
        return call("live", "/getdialoginfo.php", "arg1", arg1);
    }

    public static NetResult.NetResponse getDiscoverMenu() {
        return call("sys", "/getdiscovermenu.php");
    }

    public static NetResult.NetResponse getDynamicBanner(String bannerPosition) {
        return call("blognew", "/getdynamicbanner.php", "bannerposition", bannerPosition);
    }

    public static NetResult.NetResponse getDynamicInvite(String inviteId) {
        return call("blognew", "/getdynamicinvite.php", "inviteid", inviteId);
    }

    public static NetResult.NetResponse getDynamicLocation(String latitude, String longitude) {
        return call("sys", "/getdynamiclocation.php", "latitude", latitude, "longitude", longitude);
    }

    public static NetResult.NetResponse getDynamicNotices(int noticeType, int pageNo, long sinceTime, long untilTime, String lastId) {
        return call("blognew", "/getdynamicnotices.php", "noticetype", noticeType, "pageno", pageNo, "sincetime", sinceTime, "untiltime", untilTime, "lastid", lastId);
    }

    public static NetResult.NetResponse getEvaluate(String targetId, String evaluateType) {
        return call("user", "/getevaluate.php", "targetid", targetId, "evaluatetype", evaluateType);
    }

    public static NetResult.NetResponse getExchangeData() {
        return call("payment", "/getexchangedata.php");
    }

    public static NetResult.NetResponse getFamilyAtMeMessage(String arg1, String arg2, String arg3, String arg4) {
        return call("family", "/getfamilyatmemessage.php", "arg1", arg1, "arg2", arg2, "arg3", arg3, "arg4", arg4);
    }

    public static NetResult.NetResponse getFamilyData(String arg1, int arg2, int arg3, String arg4, String extraParam) {
        return call("family", "/getfamilydata.php", "arg1", arg1, "arg2", arg2, "arg3", arg3, "arg4", arg4, "extraparam", extraParam);
    }

    public static NetResult.NetResponse getFamilyDetail(String arg1, String first, boolean useCache) {
        return call("family", "/getfamilydetail.php", "arg1", arg1, "first", first, "usecache", useCache);
    }

    public static NetResult.NetResponse getFamilyFollow(String familyId, String memberId) {
        return call("family", "/getfamilyfollow.php", "familyid", familyId, "memberid", memberId);
    }

    public static NetResult.NetResponse getFamilyForbiddenConfig(String familyId) {
        return call("family", "/getfamilyforbiddenconfig.php", "familyid", familyId);
    }

    public static NetResult.NetResponse getFamilyInfo(String arg1, String arg2, String arg3, String fid) {
        return call("family", "/getfamilyinfo.php", "arg1", arg1, "arg2", arg2, "arg3", arg3, "fid", fid);
    }

    public static NetResult.NetResponse getFamilyJoinConf(String arg1) {
        return call("family", "/getfamilyjoinconf.php", "arg1", arg1);
    }

    public static NetResult.NetResponse getFamilyList(int pageIndex, int pageSize) {
        return call("family", "/getfamilylist.php", "pageindex", pageIndex, "pagesize", pageSize);
    }

    public static NetResult.NetResponse getFamilyList(String familyId, String pageKey, String tabType, String cacheSuffix) {
        return call("family", "/getfamilylist.php", "familyid", familyId, "pagekey", pageKey, "tabtype", tabType, "cachesuffix", cacheSuffix);
    }

    public static NetResult.NetResponse getFamilyMicInfo(String arg1, String arg2, boolean useCache) {
        return call("family", "/getfamilymicinfo.php", "arg1", arg1, "arg2", arg2, "usecache", useCache);
    }

    public static NetResult.NetResponse getFamilyPage(int pageIndex, int pageSize) {
        return call("family", "/getfamilypage.php", "pageindex", pageIndex, "pagesize", pageSize);
    }

    public static NetResult.NetResponse getFamilyRoomList(String familyId, String option, int pageIndex, int pageSize) {
        return call("family", "/getfamilyroomlist.php", "familyid", familyId, "option", option, "pageindex", pageIndex, "pagesize", pageSize);
    }

    public static NetResult.NetResponse getFamilyStatus(String logoFile, String familyId, boolean flag) {
        return call("family", "/getfamilystatus.php", "logofile", logoFile, "familyid", familyId, "flag", flag);
    }

    public static NetResult.NetResponse getFansList(String arg1, String page, String arg3) {
        return call("user", "/getfanslist.php", "arg1", arg1, "page", page, "arg3", arg3);
    }

    public static NetResult.NetResponse getFilterClearMessageList() {
        return call("user", "/getfilterclearmessagelist.php");
    }

    public static NetResult.NetResponse getFollowList(String pageIndex) {
        return call("user", "/getfollowlist.php", "pageindex", pageIndex);
    }

    public static NetResult.NetResponse getFollowStatus(String arg1) {
        return call("user", "/getfollowstatus.php", "arg1", arg1);
    }

    public static NetResult.NetResponse getFriendList(int pageIndex) {
        return call("user", "/getfriendlist.php", "pageindex", pageIndex);
    }

    public static NetResult.NetResponse getFuli() {
        return call("payment", "/getfuli.php");
    }

    public static NetResult.NetResponse getGalleryBlogs(String userId, String startId, String endId) {
        return call("blognew", "/getgalleryblogs.php", "userid", userId, "startid", startId, "endid", endId);
    }

    public static NetResult.NetResponse getGameDetail(String gameId, String userId, String matchId, String extraParam) {
        return call("game", "/getgamedetail.php", "gameid", gameId, "userid", userId, "matchid", matchId, "extraparam", extraParam);
    }

    public static NetResult.NetResponse getGameInfo(String gameId, String userId, String roomId, String mode, String type, String extraParam) {
        return call("game", "/getgameinfo.php", "gameid", gameId, "userid", userId, "roomid", roomId, "mode", mode, "type", type, "extraparam", extraParam);
    }

    public static NetResult.NetResponse getGameList(String userId) {
        return call("game", "/getgamelist.php", "userid", userId);
    }

    public static NetResult.NetResponse getGiftList() {
        return call("gift", "/getgiftlist.php");
    }

    public static NetResult.NetResponse getGiftList(String chatType, String fromUserId, String toUserId) {
        return call("gift", "/getgiftlist.php", "chattype", chatType, "fromuserid", fromUserId, "touserid", toUserId);
    }

    public static NetResult.NetResponse getGiftReceive(String familyId, String userId, String giftId) {
        return call("gift", "/getgiftreceive.php", "familyid", familyId, "userid", userId, "giftid", giftId);
    }

    public static NetResult.NetResponse getGiftUsers(String familyId) {
        return call("gift", "/getgiftusers.php", "familyid", familyId);
    }

    public static NetResult.NetResponse getGuardInfo(String arg1, String arg2, String arg3) {
        return call("user", "/getguardinfo.php", "arg1", arg1, "arg2", arg2, "arg3", arg3);
    }

    public static NetResult.NetResponse getHeartList(String userId, String pageIndex, String pageSize) {
        return call("user", "/getheartlist.php", "userid", userId, "pageindex", pageIndex, "pagesize", pageSize);
    }

    public static NetResult.NetResponse getImCode(int codeType, String code) {
        return call("user", "/getimcode.php", "codetype", codeType, "code", code);
    }

    public static NetResult.NetResponse getIntimacyList(String userId, String page, String arg3) {
        return call("user", "/getintimacylist.php", "userid", userId, "page", page, "arg3", arg3);
    }

    public static NetResult.NetResponse getLatestBlog(String arg1, String arg2) {
        return call("chat", "/getlatestblog.php", "arg1", arg1, "arg2", arg2);
    }

    public static HttpNet.NetResponse getLiveInfo(int arg1, int arg2) {
        return call("live", "/getliveinfo.php", "arg1", arg1, "arg2", arg2);
    }

    public static NetResult.NetResponse getMatchInfo() {
        return call("match", "/getmatchinfo.php");
    }

    public static NetResult.NetResponse getMatchRule() {
        return call("match", "/getmatchrule.php");
    }

    public static NetResult.NetResponse getMatchState() {
        return call("match", "/getmatchstate.php");
    }

    public static NetResult.NetResponse getMedalList(String arg1) {
        return call("live", "/getmedallist.php", "arg1", arg1);
    }

    public static NetResult.NetResponse getMsgHistory(int pageSize, int pageIndex, String msgType) {
        return call("chat", "/getmsghistory.php", "pagesize", pageSize, "pageindex", pageIndex, "msgtype", msgType);
    }

    public static NetResult.NetResponse getMsgListConfig() {
        return call("sys", "/getmsglistconfig.php");
    }

    public static NetResult.NetResponse getMsgNotifySetting() {
        return call("sys", "/getmsgnotifysetting.php");
    }

    public static NetResult.NetResponse getMsgTipsRule(String userId, String targetUserId) {
        return call("chat", "/getmsgtipsrule.php", "userid", userId, "targetuserid", targetUserId);
    }

    public static NetResult.NetResponse getMyGifts(String arg1, String arg2, String arg3, String giftType) {
        return call("gift", "/getmygifts.php", "arg1", arg1, "arg2", arg2, "arg3", arg3, "gifttype", giftType);
    }

    public static HttpNet.NetResponse getMyMedalList(String arg1, String arg2) {
        return call("live", "/getmymedallist.php", "arg1", arg1, "arg2", arg2);
    }

    public static NetResult.NetResponse getMyNoble(String userId) {
        return call("payment", "/getmynoble.php", "userid", userId);
    }

    public static NetResult.NetResponse getNearbyList(String sex, int age_difference, double nowLatitude, double nowLongtitude, String userId, int pageNumber, int pageSize, String userGfState, String userDistance, String type, String item, String power, String keyword, String city, String province, String extra1, String extra2, String extra3, String extra4, String extra5, String extra6, String smallType, String accostTag, String userMultiValue, String commentListTagNames) {
        return call("nearby", "/getnearbylist.php", "sex", sex, "age_difference", age_difference, "nowlatitude", nowLatitude, "nowlongtitude", nowLongtitude, "userid", userId, "pagenumber", pageNumber, "pagesize", pageSize, "usergfstate", userGfState, "userdistance", userDistance, "type", type, "item", item, "power", power, "keyword", keyword, "city", city, "province", province, "extra1", extra1, "extra2", extra2, "extra3", extra3, "extra4", extra4, "extra5", extra5, "extra6", extra6, "smalltype", smallType, "accosttag", accostTag, "usermultivalue", userMultiValue, "commentlisttagnames", commentListTagNames);
    }

    public static NetResult.NetResponse getNearbyUserList(String to_userid) {
        return call("nearby", "/getnearbyuserlist.php", "to_userid", to_userid);
    }

    public static NetResult.NetResponse getNearlist(Object request) {
        return call("nearby", "/getnearlist.php", "request", request);
    }

    public static NetResult.NetResponse getNewFamilyName(String arg1, boolean useCache) {
        return call("family", "/getnewfamilyname.php", "arg1", arg1, "usecache", useCache);
    }

    public static NetResult.NetResponse getNoticeDialog(String userId) {
        return call("chat", "/getnoticedialog.php", "userid", userId);
    }

    public static NetResult.NetResponse getOfflineCallData(String userId, String targetUserId) {
        return call("chat", "/getofflinecalldata.php", "userid", userId, "targetuserid", targetUserId);
    }

    public static NetResult.NetResponse getOneKeyAccostConfig() {
        return call("chat", "/getonekeyaccostconfig.php");
    }

    public static HttpNet.NetResponse getPkInit() {
        return call("live", "/getpkinit.php");
    }

    public static NetResult.NetResponse getQuickMessages(String quality, String mode, String category, String arg4) {
        return call("match", "/getquickmessages.php", "quality", quality, "mode", mode, "category", category, "arg4", arg4);
    }

    public static NetResult.NetResponse getRanklistTop3() {
        return call("nearby", "/getranklisttop3.php");
    }

    public static NetResult.NetResponse getRealmName() {
        return callAt(defaultDomain(), "sys", "/getrealmname.php");
    }

    public static NetResult.NetResponse getRechargePop() {
        return call("payment", "/getrechargepop.php");
    }

    public static NetResult.NetResponse getRecommendFamily() {
        return call("family", "/getrecommendfamily.php");
    }

    public static NetResult.NetResponse getRecommendList(String arg1) {
        return call("nearby", "/getrecommendlist.php", "arg1", arg1);
    }

    public static HttpNet.NetResponse getRedPacket(String arg1) {
        return call("gift", "/getredpacket.php", "arg1", arg1);
    }

    public static NetResult.NetResponse getRelateSignSound(String arg1) {
        return call("user", "/getrelatesignsound.php", "arg1", arg1);
    }

    public static NetResult.NetResponse getRoomList(String arg1, String lastId, String key) {
        return call("family", "/getroomlist.php", "arg1", arg1, "lastid", lastId, "key", key);
    }

    public static NetResult.NetResponse getRoomNameInfo(String arg1, String arg2, String arg3) {
        return call("family", "/getroomnameinfo.php", "arg1", arg1, "arg2", arg2, "arg3", arg3);
    }

    public static NetResult.NetResponse getRoomUserStatus(String roomId, String userId) {
        return call("family", "/getroomuserstatus.php", "roomid", roomId, "userid", userId);
    }

    public static NetResult.NetResponse getRtpList() {
        return call("sys", "/getrtplist.php");
    }

    public static NetResult.NetResponse getSearchData(String searchType) {
        return call("user", "/getsearchdata.php", "searchtype", searchType);
    }

    public static NetResult.NetResponse getSignInfo(String userId) {
        return call("payment", "/getsigninfo.php", "userid", userId);
    }

    public static NetResult.NetResponse getSingsoundConf() {
        return call("sys", "/getsingsoundconf.php");
    }

    public static NetResult.NetResponse getSmRecmdList(int page, int pageSize) {
        return call("nearby", "/getsmrecmdlist.php", "page", page, "pagesize", pageSize);
    }

    public static NetResult.NetResponse getTimedUserList(String arg1, String travel_province, String time) {
        return call("nearby", "/gettimeduserlist.php", "arg1", arg1, "travel_province", travel_province, "time", time);
    }

    public static NetResult.NetResponse getTuhaoCharm(String arg1) {
        return call("nearby", "/gettuhaocharm.php", "arg1", arg1);
    }

    public static NetResult.NetResponse getUserAboutMeInfo(String requestKey) {
        return call("user", "/getuseraboutmeinfo.php", "requestkey", requestKey);
    }

    public static NetResult.NetResponse getUserDetail(String userId, String type) {
        return call("user", "/getuserdetail.php", "userid", userId, "type", type);
    }

    public static NetResult.NetResponse getUserExtConf(String userId) {
        return call("sys", "/getuserextconf.php", "userid", userId);
    }

    public static NetResult.NetResponse getUserInfo(String userId) {
        return call("user", "/getuserinfo.php", "userid", userId);
    }

    public static NetResult.NetResponse getUserInfo(String userid, double latitude, double longitude, String extra) {
        return call("user", "/getuserinfo.php", "userid", userid, "latitude", latitude, "longitude", longitude, "extra", extra);
    }

    public static NetResult.NetResponse getUserinfoFriendly(String userId) {
        return call("user", "/getuserinfofriendly.php", "userid", userId);
    }

    public static NetResult.NetResponse getUserInfoWithFilter(String userId, String filter) {
        return call("user", "/getuserinfowithfilter.php", "userid", userId, "filter", filter);
    }

    public static NetResult.NetResponse getUserMicInfo(String arg1, String arg2, String arg3, String arg4, boolean useCache) {
        return call("family", "/getusermicinfo.php", "arg1", arg1, "arg2", arg2, "arg3", arg3, "arg4", arg4, "usecache", useCache);
    }

    public static NetResult.NetResponse getUserProfile(String arg1) {
        return call("user", "/getuserprofile.php", "arg1", arg1);
    }

    public static NetResult.NetResponse getUserScreenInfo(String arg1, String arg2) {
        return call("user", "/getuserscreeninfo.php", "arg1", arg1, "arg2", arg2);
    }

    public static NetResult.NetResponse getValraRa(String userId, String storyId) {
        return call("blognew", "/getvalrara.php", "userid", userId, "storyid", storyId);
    }

    public static NetResult.NetResponse getValraRaCommentList(String userId, int page, int pageSize) {
        return call("blognew", "/getvalraracommentlist.php", "userid", userId, "page", page, "pagesize", pageSize);
    }

    public static NetResult.NetResponse getValraRaDetail(String storyId) {
        return call("blognew", "/getvalraradetail.php", "storyid", storyId);
    }

    public static NetResult.NetResponse getValraRaInit() {
        return call("blognew", "/getvalrarainit.php");
    }

    public static NetResult.NetResponse getValraRaList(String userId, int page, int pageSize, String type) {
        return call("blognew", "/getvalraralist.php", "userid", userId, "page", page, "pagesize", pageSize, "type", type);
    }

    public static NetResult.NetResponse getVerifyCode(String areaCode, String mobile, String smsType, String voice) {
        return call("user", "/getverifycode.php", "areacode", areaCode, "mobile", mobile, "smstype", smsType, "voice", voice);
    }

    public static NetResult.NetResponse getVerifyInfo() {
        return call("user", "/getverifyinfo.php");
    }

    public static NetResult.NetResponse getVipInfo(String userId) {
        return call("payment", "/getvipinfo.php", "userid", userId);
    }

    public static NetResult.NetResponse getVipPopup(String userId) {
        return call("payment", "/getvippopup.php", "userid", userId);
    }

    public static NetResult.NetResponse getVisitorList(String userid, int offset, int pageSize) {
        return call("user", "/getvisitorlist.php", "userid", userid, "offset", offset, "pagesize", pageSize);
    }

    public static NetResult.NetResponse getVisitorNewCount(String userId) {
        return call("user", "/getvisitornewcount.php", "userid", userId);
    }

    public static NetResult.NetResponse getVisitorNum() {
        return call("user", "/getvisitornum.php");
    }

    public static NetResult.NetResponse getWatchEverList() {
        return call("nearby", "/getwatcheverlist.php");
    }

    public static NetResult.NetResponse getWatchSoonList() {
        return call("nearby", "/getwatchsoonlist.php");
    }

    public static NetResult.NetResponse getWatermark(String arg1, String arg2) {
        return call("sys", "/getwatermark.php", "arg1", arg1, "arg2", arg2);
    }

    public static NetResult.NetResponse handleRenameFamily(String arg1) {
        return call("family", "/handlerenamefamily.php", "arg1", arg1);
    }

    public static NetResult.NetResponse inviteAvatarVerify(String arg1) {
        return call("user", "/inviteavatarverify.php", "arg1", arg1);
    }

    public static NetResult.NetResponse joinFamily(String familyId, String joinReason, String joinSource, String joinExtra) {
        return call("family", "/joinfamily.php", "familyid", familyId, "joinreason", joinReason, "joinsource", joinSource, "joinextra", joinExtra);
    }

    public static HttpNet.NetResponse joinLiveRoom(String arg1, String arg2, String arg3) {
        return call("live", "/joinliveroom.php", "arg1", arg1, "arg2", arg2, "arg3", arg3);
    }

    public static HttpNet.NetResponse joinLiveRoom(String arg1) {
        return call("live", "/joinliveroom.php", "arg1", arg1);
    }

    public static NetResult.NetResponse joinMatch(int fromGender, int toGender) {
        return call("match", "/joinmatch.php", "fromgender", fromGender, "togender", toGender);
    }

    public static HttpNet.NetResponse kickOut(String arg1, String arg2, String arg3) {
        return call("live", "/kickout.php", "arg1", arg1, "arg2", arg2, "arg3", arg3);
    }

    public static NetResult.NetResponse kxqCallCharge(Map<String, String> params) {
        return call("payment", "/kxqcallcharge.php", "params", params);
    }

    public static HttpNet.NetResponse liveZhiMaRenZheng(String arg1, String arg2, String arg3, String arg4, String arg5, String arg6) {
        return call("user", "/livezhimarenzheng.php", "arg1", arg1, "arg2", arg2, "arg3", arg3, "arg4", arg4, "arg5", arg5, "arg6", arg6);
    }

    public static NetResult.NetResponse login(String country, String username, String password, String checked, String token_params) {
        return call("user", "/login.php", "country", country, "username", username, "password", password, "checked", checked, "token_params", token_params);
    }

    public static NetResult.NetResponse loginByPassword(String userName, String password, String areaCode) {
        return call("user", "/loginbypassword.php", "username", userName, "password", password, "areacode", areaCode);
    }

    public static NetResult.NetResponse loginByToken(String loginToken) {
        return call("user", "/loginbytoken.php", "logintoken", loginToken);
    }

    public static NetResult.NetResponse loginForPassword(String country, String username, String password, String code) {
        return call("user", "/loginforpassword.php", "country", country, "username", username, "password", password, "code", code);
    }

    public static HttpNet.NetResult loginWithCode(String credential) {
        return call("user", "/loginwithcode.php", "credential", credential);
    }

    public static HttpNet.NetResult loginWithUser(String credential, Object userInfo, int mode) {
        return call("user", "/loginwithuser.php", "credential", credential, "userinfo", userInfo, "mode", mode);
    }

    public static NetResult.NetResponse openCupid(String userId) {
        return call("payment", "/opencupid.php", "userid", userId);
    }

    public static NetResult.NetResponse post(Map<String, String> p) {
        return call("sys", "/post.php", "p", p);
    }

    public static NetResult.NetResponse postBlogRequest(String blogId) {
        return call("blognew", "/postblogrequest.php", "blogid", blogId);
    }

    public static NetResult.NetResponse postFamilyAction(String familyId, String userId) {
        return call("family", "/postfamilyaction.php", "familyid", familyId, "userid", userId);
    }

    public static NetResult.NetResponse postInitData(String versionName, String channel, String deviceId, String baseUrl, String platform, String signature) {
        return call("sys", "/postinitdata.php", "versionname", versionName, "channel", channel, "deviceid", deviceId, "baseurl", baseUrl, "platform", platform, "signature", signature);
    }

    public static NetResult.NetResponse praiseBlog(String arg1) {
        return call("blognew", "/praiseblog.php", "arg1", arg1);
    }

    public static NetResult.NetResponse praiseComment(Object params) {
        return call("blognew", "/praisecomment.php", "params", params);
    }

    public static NetResult.NetResponse praiseSoundSign(String arg1) {
        return call("user", "/praisesoundsign.php", "arg1", arg1);
    }

    public static NetResult.NetResponse processFamilyInvite(String arg1, String arg2, String inviteCode) {
        return call("family", "/processfamilyinvite.php", "arg1", arg1, "arg2", arg2, "invitecode", inviteCode);
    }

    public static NetResult.NetResponse publishBlog(Object publishParams, String picWidth, String picHeight, String netSoundPath, String soundTime, String draftContent, String draftTopic, String draftLocation, List<String> imgList, int positionType, String extraN, String extra, String extraO, String distance, String arg15, Object positionEntity) {
        return call("blognew", "/publishblog.php", "publishparams", publishParams, "picwidth", picWidth, "picheight", picHeight, "netsoundpath", netSoundPath, "soundtime", soundTime, "draftcontent", draftContent, "drafttopic", draftTopic, "draftlocation", draftLocation, "imglist", imgList, "positiontype", positionType, "extran", extraN, "extra", extra, "extrao", extraO, "distance", distance, "arg15", arg15, "positionentity", positionEntity);
    }

    public static NetResult.NetResponse publishBlog(Object publishParams, String content, String topic, Object position) {
        return call("blognew", "/publishblog.php", "publishparams", publishParams, "content", content, "topic", topic, "position", position);
    }

    public static NetResult.NetResponse publishLoveStory(String arg1, String arg2, String videoUrl, String content, String topic, String storyStatus, List<String> uploadedUrls, String marriageUrl, String privacy) {
        return call("blognew", "/publishlovestory.php", "arg1", arg1, "arg2", arg2, "videourl", videoUrl, "content", content, "topic", topic, "storystatus", storyStatus, "uploadedurls", uploadedUrls, "marriageurl", marriageUrl, "privacy", privacy);
    }

    public static NetResult.NetResponse queryById(String param1) {
        return call("payment", "/querybyid.php", "param1", param1);
    }

    public static NetResult.NetResponse queryDetail(String param1) {
        return call("payment", "/querydetail.php", "param1", param1);
    }

    public static NetResult.NetResponse queryErrno(String arg1) {
        return call("sys", "/queryerrno.php", "arg1", arg1);
    }

    public static NetResult.NetResponse queryFamily(String arg1, String arg2, String arg3) {
        return call("family", "/queryfamily.php", "arg1", arg1, "arg2", arg2, "arg3", arg3);
    }

    public static NetResult.NetResponse queryList(String arg1, String param1, String param2) {
        return call("payment", "/querylist.php", "arg1", arg1, "param1", param1, "param2", param2);
    }

    public static NetResult.NetResponse queryRecord(String param1) {
        return call("payment", "/queryrecord.php", "param1", param1);
    }

    public static NetResult.NetResponse quitAudioMatch() {
        return call("match", "/quitaudiomatch.php");
    }

    public static NetResult.NetResponse quitVideoMatch() {
        return call("match", "/quitvideomatch.php");
    }

    public static NetResult.NetResponse receiveGift(String arg1) {
        return call("gift", "/receivegift.php", "arg1", arg1);
    }

    public static HttpNet.NetResponse recommend(String arg1, String arg2, String arg3) {
        return call("nearby", "/recommend.php", "arg1", arg1, "arg2", arg2, "arg3", arg3);
    }

    public static NetResult.NetResponse removeBlackList(String userId) {
        return call("user", "/removeblacklist.php", "userid", userId);
    }

    public static NetResult.NetResponse removeFan(String arg1) {
        return call("user", "/removefan.php", "arg1", arg1);
    }

    public static NetResult.NetResponse removeFollow(String arg1, String arg2) {
        return call("user", "/removefollow.php", "arg1", arg1, "arg2", arg2);
    }

    public static NetResult.NetResponse removeGuard(String arg1) {
        return call("user", "/removeguard.php", "arg1", arg1);
    }

    public static NetResult.NetResponse report(Object reportParams) {
        return call("user", "/report.php", "reportparams", reportParams);
    }

    public static void reportNotice(String idLis) {
        call("sys", "/reportnotice.php", "idlis", idLis);
    }

    public static NetResult.NetResponse reportShare(long arg1, String arg2, String arg3) {
        return call("blognew", "/reportshare.php", "arg1", arg1, "arg2", arg2, "arg3", arg3);
    }

    public static HttpConnector.StringResult requestAuthJob(Object request) {
        return call("user", "/requestauthjob.php", "request", request);
    }

    public static NetResult.NetResponse requestAvatarInfo() {
        return call("user", "/requestavatarinfo.php");
    }

    public static NetResult.NetResponse requestAvatarUrls(String userid, String token) {
        return call("user", "/requestavatarurls.php", "userid", userid, "token", token);
    }

    public static NetResult.NetResponse requestBlogList(String arg1, String arg2, String arg3, int pageIndex, int pageSize, String arg6) {
        return call("blognew", "/requestbloglist.php", "arg1", arg1, "arg2", arg2, "arg3", arg3, "pageindex", pageIndex, "pagesize", pageSize, "arg6", arg6);
    }

    public static NetResult.NetResponse requestBlogListWithTag(String arg1, String arg2, String arg3, int pageNum, int pageSize, String distance, String tag) {
        return call("blognew", "/requestbloglistwithtag.php", "arg1", arg1, "arg2", arg2, "arg3", arg3, "pagenum", pageNum, "pagesize", pageSize, "distance", distance, "tag", tag);
    }

    public static HttpNet.NetResponse requestBlogShare(long arg1, String arg2, String arg3) {
        return call("blognew", "/requestblogshare.php", "arg1", arg1, "arg2", arg2, "arg3", arg3);
    }

    public static NetResult.NetResponse requestByUserId(String targetUserId) {
        return call("user", "/requestbyuserid.php", "targetuserid", targetUserId);
    }

    public static NetResult.NetResponse requestCallback(String arg1, String arg2, String arg3, String arg4, String param) {
        return call("live", "/requestcallback.php", "arg1", arg1, "arg2", arg2, "arg3", arg3, "arg4", arg4, "param", param);
    }

    public static NetResult.NetResponse requestCode(String telephone) {
        return call("user", "/requestcode.php", "telephone", telephone);
    }

    public static NetResult.NetResponse requestConfig() {
        return call("sys", "/requestconfig.php");
    }

    public static NetResult.NetResponse requestData(String arg1) {
        return call("live", "/requestdata.php", "arg1", arg1);
    }

    public static NetResult.NetResponse requestDynamicList(String arg1) {
        return call("blognew", "/requestdynamiclist.php", "arg1", arg1);
    }

    public static NetResult.NetResponse requestErrnoContent(String arg1) {
        return call("sys", "/requesterrnocontent.php", "arg1", arg1);
    }

    public static NetResult.NetResponse requestFirstUpload() {
        return call("sys", "/requestfirstupload.php");
    }

    public static NetResult.NetResponse requestGiftList(String userId, int type, String arg3, String arg4, boolean noCache) {
        return call("gift", "/requestgiftlist.php", "userid", userId, "type", type, "arg3", arg3, "arg4", arg4, "nocache", noCache);
    }

    public static NetResult.NetResponse requestLive(String arg1, String arg2, String arg3) {
        return call("live", "/requestlive.php", "arg1", arg1, "arg2", arg2, "arg3", arg3);
    }

    public static NetResult.NetResponse requestLiveInfo(String arg1) {
        return call("live", "/requestliveinfo.php", "arg1", arg1);
    }

    public static NetResult.NetResponse requestLiveStatus(String arg1, String arg2) {
        return call("live", "/requestlivestatus.php", "arg1", arg1, "arg2", arg2);
    }

    public static NetResult.NetResponse requestLiveString(String arg1) {
        return call("live", "/requestlivestring.php", "arg1", arg1);
    }

    public static NetResult.NetResponse requestLiveTyped(String requestType, String param2) {
        return call("live", "/requestlivetyped.php", "requesttype", requestType, "param2", param2);
    }

    public static NetResult.NetResponse requestLoginCode(String country_id, String phone_number) {
        return call("user", "/requestlogincode.php", "country_id", country_id, "phone_number", phone_number);
    }

    public static NetResult.NetResponse requestMedal(String arg1, String arg2, String arg3) {
        return call("live", "/requestmedal.php", "arg1", arg1, "arg2", arg2, "arg3", arg3);
    }

    public static NetResult.NetResponse requestOneKeyAccost() {
        return call("chat", "/requestonekeyaccost.php");
    }

    public static NetResult.NetResponse requestOperation(String arg1) {
        return call("user", "/requestoperation.php", "arg1", arg1);
    }

    public static NetResult.NetResponse requestRegisterCode(String country_id, String phone_number) {
        return call("user", "/requestregistercode.php", "country_id", country_id, "phone_number", phone_number);
    }

    public static NetResult.NetResponse requestResult(String arg1, String arg2, String param) {
        return call("sys", "/requestresult.php", "arg1", arg1, "arg2", arg2, "param", param);
    }

    public static NetResult.NetResponse requestRoom(String roomid, String arg2, String arg3, String arg4) {
        return call("live", "/requestroom.php", "roomid", roomid, "arg2", arg2, "arg3", arg3, "arg4", arg4);
    }

    public static NetResult.NetResponse requestRoomUsers(String roomid, String arg2, String arg3, String arg4) {
        return call("live", "/requestroomusers.php", "roomid", roomid, "arg2", arg2, "arg3", arg3, "arg4", arg4);
    }

    public static NetResult.NetResponse requestShare(long arg1, String arg2, String arg3) {
        return call("blognew", "/requestshare.php", "arg1", arg1, "arg2", arg2, "arg3", arg3);
    }

    public static NetResult.NetResponse requestSimple(String arg1) {
        return call("live", "/requestsimple.php", "arg1", arg1);
    }

    public static NetResult.NetResponse requestSimpleInfo(String will_userid, String user_id) {
        return call("user", "/requestsimpleinfo.php", "will_userid", will_userid, "user_id", user_id);
    }

    public static NetResult.NetResponse requestStsInfo() {
        return call("upload", "/requeststsinfo.php");
    }

    public static NetResult.NetResponse requestTopicInit(String topicId) {
        return call("blognew", "/requesttopicinit.php", "topicid", topicId);
    }

    public static NetResult.NetResponse requestTopicList(String topicId, int pageIndex, int pageSize, String filter) {
        return call("blognew", "/requesttopiclist.php", "topicid", topicId, "pageindex", pageIndex, "pagesize", pageSize, "filter", filter);
    }

    public static NetResult.NetResponse requestUpload(String imgName) {
        return call("upload", "/requestupload.php", "imgname", imgName);
    }

    public static NetResult.NetResponse requestUrl(String arg1) {
        return call("user", "/requesturl.php", "arg1", arg1);
    }

    public static NetResult.NetResponse requestUser(String arg1) {
        return call("live", "/requestuser.php", "arg1", arg1);
    }

    public static NetResult.NetResponse requestUserData(String arg1) {
        return call("user", "/requestuserdata.php", "arg1", arg1);
    }

    public static NetResult.NetResponse requestUserInfo(String userid) {
        return call("user", "/requestuserinfo.php", "userid", userid);
    }

    public static NetResult.NetResponse requestWithParam(String arg1, String arg2, String arg3, String param) {
        return call("live", "/requestwithparam.php", "arg1", arg1, "arg2", arg2, "arg3", arg3, "param", param);
    }

    public static NetResult.NetResponse respondFriendRequest(String userId, String targetId, String action) {
        return call("user", "/respondfriendrequest.php", "userid", userId, "targetid", targetId, "action", action);
    }

    public static NetResult.NetResponse revertIntimacyBlack(String userId) {
        return call("user", "/revertintimacyblack.php", "userid", userId);
    }

    public static NetResult.NetResponse saveQuickMessage(String arg1, String arg2, String arg3) {
        return call("chat", "/savequickmessage.php", "arg1", arg1, "arg2", arg2, "arg3", arg3);
    }

    public static NetResult.NetResponse searchChatGif(String keyword, String pageIndex, String pageSize) {
        return call("chat", "/searchchatgif.php", "keyword", keyword, "pageindex", pageIndex, "pagesize", pageSize);
    }

    public static NetResult.NetResponse searchMatch(String fromGender, String toGender) {
        return call("match", "/searchmatch.php", "fromgender", fromGender, "togender", toGender);
    }

    public static NetResult.NetResponse searchUser(Map<String, ?> params, int page, int pageSize, String keyword) {
        return call("user", "/searchuser.php", "params", params, "page", page, "pagesize", pageSize, "keyword", keyword);
    }

    public static NetResult.NetResponse searchUser(String userId) {
        return call("user", "/searchuser.php", "userid", userId);
    }

    public static NetResult.NetResponse sendBatchAccost(String userId, String targetId) {
        return call("chat", "/sendbatchaccost.php", "userid", userId, "targetid", targetId);
    }

    public static NetResult.NetResponse sendFamilyRequest(String arg1, String arg2, String arg3, String arg4) {
        return call("family", "/sendfamilyrequest.php", "arg1", arg1, "arg2", arg2, "arg3", arg3, "arg4", arg4);
    }

    public static NetResult.NetResponse sendFeedback(String arg1, String arg2) {
        return call("sys", "/sendfeedback.php", "arg1", arg1, "arg2", arg2);
    }

    public static HttpNet.NetResponse sendGift(String userid, String id, String giftNumber, String blogId, String roomId, String arg6, String comeFrom) {
        return call("gift", "/sendgift.php", "userid", userid, "id", id, "giftnumber", giftNumber, "blogid", blogId, "roomid", roomId, "arg6", arg6, "comefrom", comeFrom);
    }

    public static void sendLiveCommand(String arg1, int arg2) {
        call("live", "/sendlivecommand.php", "arg1", arg1, "arg2", arg2);
    }

    public static NetResult.NetResponse sendMessage(String toUserId, String content) {
        return call("chat", "/sendmessage.php", "touserid", toUserId, "content", content);
    }

    public static NetResult.NetResponse sendMessage(String type, String content, String toUserId, String sourceTag) {
        return call("chat", "/sendmessage.php", "type", type, "content", content, "touserid", toUserId, "sourcetag", sourceTag);
    }

    public static NetResult.NetResponse sendMessageWithExtra(String type, String content, String extraData, String toUserId) {
        return call("chat", "/sendmessagewithextra.php", "type", type, "content", content, "extradata", extraData, "touserid", toUserId);
    }

    public static void sendNetRequest(String arg1) {
        call("sys", "/sendnetrequest.php", "arg1", arg1);
    }

    public static NetResult.NetResponse sendRequest(String code, String SMS_type) {
        return call("user", "/sendrequest.php", "code", code, "sms_type", SMS_type);
    }

    public static NetResult.NetResponse sendRequest(String arg1, String arg2, String arg3, String arg4) {
        return call("user", "/sendrequest.php", "arg1", arg1, "arg2", arg2, "arg3", arg3, "arg4", arg4);
    }

    public static NetResult.NetResponse sendUserRequest(String fromUserId, String toUserId) {
        return call("user", "/senduserrequest.php", "fromuserid", fromUserId, "touserid", toUserId);
    }

    public static NetResult.NetResponse setAnonymousGuard(String arg1, String arg2) {
        return call("user", "/setanonymousguard.php", "arg1", arg1, "arg2", arg2);
    }

    public static NetResult.NetResponse setBlogAuth(String userId, String authValue) {
        return call("blognew", "/setblogauth.php", "userid", userId, "authvalue", authValue);
    }

    public static NetResult.NetResponse setFamilyConfig(String arg1, String arg2, String firstValue, String secondValue) {
        return call("family", "/setfamilyconfig.php", "arg1", arg1, "arg2", arg2, "firstvalue", firstValue, "secondvalue", secondValue);
    }

    public static NetResult.NetResponse setFamilyJoinConf(String arg1, String arg2, String arg3, String arg4, String charmLevel, String tuhaoLevel) {
        return call("family", "/setfamilyjoinconf.php", "arg1", arg1, "arg2", arg2, "arg3", arg3, "arg4", arg4, "charmlevel", charmLevel, "tuhaolevel", tuhaoLevel);
    }

    public static NetResult.NetResponse setFamilyOpen(String arg1, String arg2, String arg3, String arg4) {
        return call("family", "/setfamilyopen.php", "arg1", arg1, "arg2", arg2, "arg3", arg3, "arg4", arg4);
    }

    public static NetResult.NetResponse setInvite(String targetId) {
        return call("user", "/setinvite.php", "targetid", targetId);
    }

    public static NetResult.NetResponse setLiveMedal(String medalType, String userid, String uid, String medalid) {
        return call("live", "/setlivemedal.php", "medaltype", medalType, "userid", userid, "uid", uid, "medalid", medalid);
    }

    public static NetResult.NetResponse setLiveShowState(String arg1, String arg2) {
        return call("live", "/setliveshowstate.php", "arg1", arg1, "arg2", arg2);
    }

    /** The bind screens pass the SMS code, the purpose ("binding_mobile") and a one-tap token, process id and auth code. */
    public static NetResult.NetResponse setMobile(String areaCode, String mobile, String verifyCode, String type, String token, String processId, String authCode) {
        return call("user", "/setmobile.php", "areacode", areaCode, "mobile", mobile, "verifycode", verifyCode, "type", type, "token", token, "process_id", processId, "authcode", authCode);
    }

    public static NetResult.NetResponse setRemark(String userId, String remarkName) {
        return call("user", "/setremark.php", "userid", userId, "remarkname", remarkName);
    }

    public static NetResult.NetResponse setSign(String arg1) {
        return call("payment", "/setsign.php", "arg1", arg1);
    }

    public static NetResult.NetResponse setUserExtConf(String userId, String configName, String configValue) {
        return call("sys", "/setuserextconf.php", "userid", userId, "configname", configName, "configvalue", configValue);
    }

    public static NetResult.NetResponse setUserInfo(Object userInfo) {
        return call("user", "/setuserinfo.php", "userinfo", userInfo);
    }

    public static NetResult.NetResponse setUserInfo(Map<String, String> requestParams) {
        return call("user", "/setuserinfo.php", "requestparams", requestParams);
    }

    public static NetResult.NetResponse setUserInfoField(String field, String value, String arg3, String arg4) {
        return call("user", "/setuserinfofield.php", "field", field, "value", value, "arg3", arg3, "arg4", arg4);
    }

    public static NetResult.NetResponse setUserInfoMap(Map<String, String> userInfoMap) {
        return call("user", "/setuserinfomap.php", "userinfomap", userInfoMap);
    }

    public static NetResult.NetResponse sign(String userId) {
        return call("payment", "/sign.php", "userid", userId);
    }

    public static NetResult.NetResponse startVideoMatch() {
        return call("match", "/startvideomatch.php");
    }

    public static NetResult.NetResponse submitById(String targetId) {
        return call("chat", "/submitbyid.php", "targetid", targetId);
    }

    public static NetResult.NetResponse submitInfo(String userId, String value) {
        return call("user", "/submitinfo.php", "userid", userId, "value", value);
    }

    public static NetResult.NetResponse submitInfo(String arg1) {
        return call("user", "/submitinfo.php", "arg1", arg1);
    }

    public static NetResult.NetResponse submitMessage(String arg1, String arg2) {
        return call("chat", "/submitmessage.php", "arg1", arg1, "arg2", arg2);
    }

    public static NetResult.NetResponse toggleFamily(String arg1, String arg2, boolean flag) {
        return call("family", "/togglefamily.php", "arg1", arg1, "arg2", arg2, "flag", flag);
    }

    public static NetResult.NetResponse translateSound(String userId, String roomId, String soundUrl, String sourceLang, String extraLang, String targetLang) {
        return call("chat", "/translatesound.php", "userid", userId, "roomid", roomId, "soundurl", soundUrl, "sourcelang", sourceLang, "extralang", extraLang, "targetlang", targetLang);
    }

    public static NetResult.NetResponse updatePhotoOrder(String userid, List<Long> idsList) {
        return call("upload", "/updatephotoorder.php", "userid", userid, "idslist", idsList);
    }

    public static NetResult.NetResponse updateUserInfo(Object userinfo) {
        return call("user", "/updateuserinfo.php", "userinfo", userinfo);
    }

    public static NetResult.NetResponse uploadAlbumPhoto(String ossImgPath) {
        return call("upload", "/uploadalbumphoto.php", "ossimgpath", ossImgPath);
    }

    public static NetResult.NetResponse uploadImage(String filePath) {
        return call("upload", "/uploadimage.php", "filepath", filePath);
    }

    public static void uploadLocation(String latitude, String longitude) {
        call("sys", "/uploadlocation.php", "latitude", latitude, "longitude", longitude);
    }

    public static void uploadMessageFile(Context context, String msgId, String filePath) {
        call("upload", "/uploadmessagefile.php", "msgid", msgId, "filepath", filePath);
    }

    public static NetResult.NetResponse uploadOssFile(String localPath, String remoteName, String mediaType, String fileExt) {
        return call("upload", "/uploadossfile.php", "localpath", localPath, "remotename", remoteName, "mediatype", mediaType, "fileext", fileExt);
    }

    /** Saves the caller's about-me part: its text, pictures and type (what the editor hands the task, in that order). */
    public static NetResult.NetResponse uploadPics(String content, List<?> pics, String type) {
        return call("upload", "/uploadpics.php", "content", content, "pics", pics, "type", type);
    }

    public static NetResult.NetResponse uploadSignAudio(String audioUrl, String duration) {
        return call("user", "/uploadsignaudio.php", "filepath", audioUrl, "duration", duration); // the recording itself
    }

    public static NetResult.NetResponse uploadSignSound(String audioPath, String duration) {
        return call("user", "/uploadsignsound.php", "audiopath", audioPath, "duration", duration);
    }

    public static NetResult.NetResponse uploadVideo(String filePath) {
        return call("upload", "/uploadvideo.php", "filepath", filePath);
    }

    public static NetResult.NetResponse verifyAuthenticity(String name, String idCard) {
        return call("user", "/verifyauthenticity.php", "name", name, "idcard", idCard);
    }

    public static NetResult.NetResponse verifyCodeComparison(String area_code, String mobile, String type, String verifycode) {
        return call("user", "/verifycodecomparison.php", "area_code", area_code, "mobile", mobile, "type", type, "verifycode", verifycode);
    }

    // ---------------------------------------------------------------- live-gift-rank (branch live), sorted

    public static NetResult.NetResponse callAirDrop(String roomId, String giftId, String num, String total) {
        return call("live", "/callairdrop.php", "roomid", roomId, "giftid", giftId, "num", num, "total", total);
    }

    public static NetResult.NetResponse closeGame(String roomCode, String msgId) {
        return call("game", "/closegame.php", "roomcode", roomCode, "msgid", msgId);
    }

    public static NetResult.NetResponse enterLive(String userId, String title, String toUid, String liveType, String mode, String callId, String liveModel) {
        return call("live", "/enterlive.php", "userid", userId, "title", title, "touid", toUid, "live_type", liveType, "mode", mode, "callid", callId, "live_model", liveModel);
    }

    public static NetResult.NetResponse getAirDropDetail(String airDropId) {
        return call("live", "/airdropdetail.php", "id", airDropId);
    }

    public static NetResult.NetResponse getAirDropStatus(String roomId) {
        return call("live", "/airdropstatus.php", "roomid", roomId);
    }

    public static NetResult.NetResponse getAnimList(String since) {
        return call("gift", "/animlist.php", "time", since);
    }

    public static NetResult.NetResponse getApplymicRoomToken(String roomId, String userId) {
        return call("live", "/applymictoken.php", "roomid", roomId, "userid", userId);
    }

    public static NetResult.NetResponse getApplymicUsers(String roomId, String pkType) {
        return call("live", "/applymicusers.php", "roomid", roomId, "pktype", pkType);
    }

    public static NetResult.NetResponse getChatRoomList(String offset, String pageSize, String type) {
        return call("chat", "/roomlist.php", "offset", offset, "pagesize", pageSize, "type", type);
    }

    public static NetResult.NetResponse getMedalGifts(String medalId, String toUserId, String extra) {
        return call("gift", "/medalgifts.php", "medalid", medalId, "touserid", toUserId, "extra", extra);
    }

    public static NetResult.NetResponse getRankList(String parentType, String type, int offset, int pageSize) {
        return call("nearby", "/ranklist.php", "parenttype", parentType, "type", type, "offset", offset, "pagesize", pageSize);
    }

    public static NetResult.NetResponse getRankTypes() {
        return call("nearby", "/ranktypes.php");
    }

    public static NetResult.NetResponse getRoomRankList(String roomId, String type, int offset, int pageSize) {
        return call("live", "/roomranklist.php", "roomid", roomId, "type", type, "offset", offset, "pagesize", pageSize);
    }

    public static NetResult.NetResponse getUserCars(String userId) {
        return call("live", "/usercars.php", "userid", userId);
    }

    public static NetResult.NetResponse liveCallRoom(String roomId, String callId) {
        return call("live", "/callroom.php", "roomid", roomId, "callid", callId);
    }

    public static NetResult.NetResponse liveFollow(String userId, String roomId) {
        return call("live", "/follow.php", "userid", userId, "roomid", roomId);
    }

    public static NetResult.NetResponse lightUpMedal(String medalId, String userId, String extra) {
        return call("user", "/lightupmedal.php", "medalid", medalId, "userid", userId, "extra", extra);
    }

    public static NetResult.NetResponse removeApplymicUser(String roomId, String userId) {
        return call("live", "/removeapplymic.php", "roomid", roomId, "userid", userId);
    }

    // ---------------------------------------------------------------- start (branch start), sorted

    public static NetResult.NetResponse batchFollow(String userIds) {
        return call("user", "/batchfollow.php", "userids", userIds);
    }

    public static NetResult.NetResponse blindDataAccost(String userId, String comeFrom) {
        return call("nearby", "/blinddataaccost.php", "userid", userId, "comefrom", comeFrom);
    }

    public static NetResult.NetResponse checkShare(String target) {
        return call("sys", "/checkshare.php", "target", target);
    }

    public static NetResult.NetResponse getLiveList(String tab, String offset, String limit) {
        return call("live", "/getlivelist.php", "tab", tab, "offset", offset, "limit", limit);
    }

    public static NetResult.NetResponse reportPermissions(String isLocation, String isNotification, String isFloating, String source) {
        return call("sys", "/reportpermissions.php", "is_location", isLocation, "is_notification", isNotification, "is_floating", isFloating, "source", source);
    }

    public static NetResult.NetResponse uploadTime(String userId) {
        return call("user", "/uploadtime.php", "userid", userId);
    }

}
