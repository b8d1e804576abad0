package com.obdario.data.album;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.obdario.control.init.ApplicationBase;
import com.obdario.model.entity.UserAlbumInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The album photos kept on the device, per owner: added when uploaded or loaded, with their
 * order in the album grid (m_ord) and share count. Photos are read back in album order.
 */
public class AlbumStore {
    private static final String FILE = "album_store";
    private static final Gson GSON = new Gson();

    private static SharedPreferences prefs() {
        return ApplicationBase.appContext.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    private static String me() {
        return ApplicationBase.getUserInfo().getUserid();
    }

    private static List<UserAlbumInfo> read(String owner) {
        return query(UserAlbumInfo.class, owner);
    }

    private static void write(String owner, List<? extends UserAlbumInfo> photos) {
        prefs().edit().putString(owner == null ? "" : owner, GSON.toJson(photos)).apply();
    }

    /** The owner's photos as the given class (UserAlbumInfo or a subclass), in album order. */
    public static synchronized <T extends UserAlbumInfo> ArrayList<T> query(Class<T> type, String owner) {
        ArrayList<T> out = new ArrayList<>();
        String json = prefs().getString(owner == null ? "" : owner, null);
        if (json == null) {
            return out;
        }
        try {
            for (JsonElement e : JsonParser.parseString(json).getAsJsonArray()) {
                out.add(GSON.fromJson(e, type));
            }
        } catch (JsonSyntaxException | IllegalStateException e) {
            return out;
        }
        Collections.sort(out, new Comparator<T>() {
            @Override
            public int compare(T a, T b) {
                return Integer.compare(a.m_ord, b.m_ord);
            }
        });
        return out;
    }

    public static <T extends UserAlbumInfo> ArrayList<T> load(Class<T> type, String owner) {
        return query(type, owner);
    }

    /** Adds the photo to its owner's album, replacing the one with the same id. */
    public static synchronized void save(UserAlbumInfo info) {
        if (info == null) {
            return;
        }
        String owner = !TextUtils.isEmpty(info.userid) ? info.userid
                : !TextUtils.isEmpty(info.m_rensavioName) ? info.m_rensavioName : me();
        List<UserAlbumInfo> photos = read(owner);
        for (int i = 0; i < photos.size(); i++) {
            if (photos.get(i).m_id == info.m_id) {
                photos.remove(i);
                break;
            }
        }
        photos.add(info);
        write(owner, photos);
    }

    public static void insert(UserAlbumInfo info) {
        save(info);
    }

    /** Sets the share count of one of the user's own photos. */
    public static synchronized void updateShare(long photoId, String shareCount) {
        String owner = me();
        List<UserAlbumInfo> photos = read(owner);
        for (UserAlbumInfo p : photos) {
            if (p.m_id == photoId) {
                p.share = shareCount;
            }
        }
        write(owner, photos);
    }

    /** Puts one of the user's own photos at the given place in the album. */
    public static synchronized void updateOrder(long photoId, int order) {
        String owner = me();
        List<UserAlbumInfo> photos = read(owner);
        for (UserAlbumInfo p : photos) {
            if (p.m_id == photoId) {
                p.m_ord = order;
            }
        }
        write(owner, photos);
    }

    /** Moves all the user's own photos one place down, making room at the front. */
    public static synchronized void resetOrders() {
        String owner = me();
        List<UserAlbumInfo> photos = read(owner);
        for (UserAlbumInfo p : photos) {
            p.m_ord = p.m_ord + 1;
        }
        write(owner, photos);
    }

    /** Forgets the owner's album (when the user's session is cleared). */
    public static synchronized void clear(String owner) {
        prefs().edit().remove(owner == null ? "" : owner).apply();
    }
}
