package com.obdario.data.parser;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.obdario.chat.entity.Gift;
import com.obdario.chatroom.entity.ChatRoomEntity;
import com.obdario.chatroom.entity.RoomListBean;
import com.obdario.control.init.AppPrefs;
import com.obdario.find.entity.LiveListEntity;
import com.obdario.live.entity.GoldCoinJiFenEntity;
import com.obdario.live.entity.InvitedEntity;
import com.obdario.live.entity.LiveRoomInfo;
import com.obdario.live.entity.LiveUsersEntity;
import com.obdario.live.streaming.entity.LiveConfig;
import com.obdario.live.streaming.entity.LiveRoomEntity;
import com.obdario.model.entity.QuestionMessageEntity;
import com.obdario.model.entity.RecommendList;
import com.obdario.model.entity.VisitorEntity;
import com.obdario.more.entity.CallChargeSet;
import com.obdario.more.entity.VipImage;
import com.obdario.more.entity.WatchEntity;
import com.obdario.nearby.entity.AdInfo;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.user.model.UserGuardInfo;
import com.obdario.user.model.UserInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Turns the server's JSON answers into the app's beans. An answer is the envelope
 * {"errno":0,"content":"...","data":...}; the bean is read from "data" (or from the answer itself
 * when it has no "data"), lists from "data", "list" or the answer's array. The per-user config
 * kept by the login config (vip_img, priv_img, medal_img, nobility_icon) is read from AppPrefs.
 * Answers that cannot be read give null (or an empty list, or false).
 */
public class UserInfoParser {
    /** The hint of the last guard list answer. */
    public static String tipsMessage = "";
    private final Gson gson = new Gson();

    private static JsonElement parseJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JsonParser.parseString(json);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /** The "data" member of an envelope, or the element itself. */
    private static JsonElement payload(String json) {
        JsonElement root = parseJson(json);
        if (root != null && root.isJsonObject() && root.getAsJsonObject().has("data")) {
            return root.getAsJsonObject().get("data");
        }
        return root;
    }

    /** The list in an answer: the payload array, or its "list" array. */
    private static JsonArray listOf(String json) {
        JsonElement data = payload(json);
        if (data == null || data.isJsonNull()) {
            return new JsonArray();
        }
        if (data.isJsonArray()) {
            return data.getAsJsonArray();
        }
        if (data.isJsonObject()) {
            for (String key : new String[]{"list", "data", "items"}) {
                JsonElement e = data.getAsJsonObject().get(key);
                if (e != null && e.isJsonArray()) {
                    return e.getAsJsonArray();
                }
            }
        }
        return new JsonArray();
    }

    private <T> T bean(String json, Class<T> type) {
        JsonElement data = payload(json);
        if (data == null || !data.isJsonObject()) {
            return null;
        }
        try {
            return gson.fromJson(data, type);
        } catch (JsonParseException e) {
            return null;
        }
    }

    private <T> ArrayList<T> list(String json, Class<T> type) {
        ArrayList<T> out = new ArrayList<>();
        for (JsonElement e : listOf(json)) {
            if (e.isJsonObject()) {
                try {
                    out.add(gson.fromJson(e, type));
                } catch (JsonParseException ignored) {
                    // a broken item is left out
                }
            }
        }
        return out;
    }

    /** errno 0 means the server did what was asked. */
    public Boolean parseSuccess(String json) {
        JsonElement root = parseJson(json);
        return root != null && root.isJsonObject() && root.getAsJsonObject().has("errno")
                && root.getAsJsonObject().get("errno").getAsInt() == 0;
    }

    public boolean parseJoinResult(String json) {
        return parseSuccess(json);
    }

    public Boolean parseReceiveResult(String json) {
        return parseSuccess(json);
    }

    public UserInfo parseUserInfo(String json) {
        return bean(json, UserInfo.class);
    }

    public RecommendList parseRecommendList(String json) {
        return bean(json, RecommendList.class);
    }

    public RoomListBean parseRoomList(String json) {
        return bean(json, RoomListBean.class);
    }

    /** The room list's title ("title" of the data), "" when there is none. */
    public String parseRoomTitle(String json) {
        JsonElement data = payload(json);
        if (data != null && data.isJsonObject() && data.getAsJsonObject().has("title")) {
            return data.getAsJsonObject().get("title").getAsString();
        }
        return "";
    }

    public List<ChatRoomEntity> parseChatRoomList(String json) {
        return list(json, ChatRoomEntity.class);
    }

    public GoldCoinJiFenEntity parseGoldCoin(String json) {
        return bean(json, GoldCoinJiFenEntity.class);
    }

    public GoldCoinJiFenEntity parseGoldCoinEntity(String json) {
        return parseGoldCoin(json);
    }

    public GoldCoinJiFenEntity parseGoldCoinJiFen(String json) {
        return parseGoldCoin(json);
    }

    public AdInfo parseAdInfo(String json) {
        return bean(json, AdInfo.class);
    }

    public Gift parseGift(String json) {
        return bean(json, Gift.class);
    }

    public InvitedEntity parseInvitedEntity(String json) {
        return bean(json, InvitedEntity.class);
    }

    public QuestionMessageEntity parseQuestionMessage(String json) {
        return bean(json, QuestionMessageEntity.class);
    }

    public LiveRoomEntity parseLiveRoom(String json) {
        return bean(json, LiveRoomEntity.class);
    }

    public LiveRoomEntity parseRoomEntity(String json) {
        return parseLiveRoom(json);
    }

    public LiveRoomInfo parseLiveRoomInfo(String json) {
        return bean(json, LiveRoomInfo.class);
    }

    public LiveRoomInfo parseRoomInfo(String json) {
        return parseLiveRoomInfo(json);
    }

    /** The stream settings sent with the live list ("config" of the data). */
    public LiveConfig parseLiveConfig(String json) {
        JsonElement data = payload(json);
        if (data == null || !data.isJsonObject()) {
            return null;
        }
        JsonElement config = data.getAsJsonObject().get("config");
        try {
            return gson.fromJson(config != null && config.isJsonObject() ? config : data, LiveConfig.class);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public List<LiveListEntity> parseLiveList(String json) {
        return list(json, LiveListEntity.class);
    }

    public LinkedList<LiveUsersEntity> parseLiveUsers(String json) {
        return new LinkedList<>(list(json, LiveUsersEntity.class));
    }

    public ArrayList<UserBaseInfo> parseBlackList(String json) {
        return list(json, UserBaseInfo.class);
    }

    public ArrayList<UserBaseInfo> parseNearbyUserList(String json) {
        return list(json, UserBaseInfo.class);
    }

    public ArrayList<UserBaseInfo> parseTimedUserList(String json) {
        return list(json, UserBaseInfo.class);
    }

    public List<CallChargeSet> parseCallChargeList(String json) {
        return list(json, CallChargeSet.class);
    }

    /** The guards of userId. */
    public ArrayList<UserGuardInfo> parseGuardList(String userId, String json) {
        return list(json, UserGuardInfo.class);
    }

    /** The visitors of userId. */
    public List<VisitorEntity> parseVisitorList(String json, String userId) {
        return list(json, VisitorEntity.class);
    }

    /** The watch list of the given kind (operator). */
    public List<WatchEntity> parseWatchList(int operator, String json) {
        return list(json, WatchEntity.class);
    }

    // ---- config kept by the login config --------------------------------------------------

    private <T> T stored(String key, Type type) {
        String json = AppPrefs.getUserString(key, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return gson.fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /** VIP badge images by VIP level. */
    public Map<String, VipImage> getVipImages() {
        Map<String, VipImage> map = stored("vip_img", new TypeToken<Map<String, VipImage>>() {
        }.getType());
        return map == null ? new HashMap<String, VipImage>() : map;
    }

    public Map<String, VipImage> parse() {
        return getVipImages();
    }

    /** Privilege images, grouped by kind, then by level. */
    public Map<String, Map<String, VipImage>> getVipImageGroups() {
        Map<String, Map<String, VipImage>> map = stored("priv_img",
                new TypeToken<Map<String, Map<String, VipImage>>>() {
                }.getType());
        return map == null ? new HashMap<String, Map<String, VipImage>>() : map;
    }

    public Map<String, Map<String, VipImage>> getNestedVipImages() {
        return getVipImageGroups();
    }

    /** Medal id -> medal icon URL. */
    public Map<String, String> getMedalIconMap() {
        Map<String, String> map = new HashMap<>();
        JsonElement root = parseJson(AppPrefs.getUserString("medal_img", ""));
        if (root == null || !root.isJsonArray()) {
            return map;
        }
        for (JsonElement e : root.getAsJsonArray()) {
            if (!e.isJsonObject()) {
                continue;
            }
            JsonObject o = e.getAsJsonObject();
            String id = o.has("id") ? o.get("id").getAsString() : null;
            for (String key : new String[]{"img", "icon", "url", "pic"}) {
                if (id != null && o.has(key)) {
                    map.put(id, o.get(key).getAsString());
                    break;
                }
            }
        }
        return map;
    }

    /** The nobility icon URL of a nobility level, "" when unknown. */
    public String getNobilityIcon(String level) {
        JsonElement root = parseJson(AppPrefs.getUserString("nobility_icon", ""));
        if (level != null && root != null && root.isJsonObject() && root.getAsJsonObject().has(level)) {
            JsonElement e = root.getAsJsonObject().get(level);
            return e.isJsonPrimitive() ? e.getAsString() : "";
        }
        return "";
    }

    public String getNobleIconUrl(String level) {
        return getNobilityIcon(level);
    }
}
