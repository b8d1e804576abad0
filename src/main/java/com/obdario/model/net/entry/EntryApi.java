package com.obdario.model.net.entry;

import com.obdario.control.task.ActionResult;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

import org.json.JSONObject;

/**
 * Album photo requests (upload, delete, praise, unlock) and entry reports. Results are ActionResults
 * whose values the album screens read by position.
 */
public class EntryApi {

    /** Edge length in pixels of the square a photo is cropped to before upload. */
    private static final int CROP_SIZE = 640;

    public static int getCropSize() {
        return CROP_SIZE;
    }

    private static JSONObject body(NetResult.NetResponse response) {
        if (response == null || !response.success || response.code != 200 || response.body == null) {
            return null;
        }
        try {
            return new JSONObject(response.body);
        } catch (Exception e) {
            return null;
        }
    }

    private static String content(JSONObject json) {
        return json == null ? "网络异常，请稍后再试" : json.optString("content", "");
    }

    /**
     * Uploads a photo file to the album. Values: (message, uploaded photo as DragUserAlbumInfo or null,
     * success).
     */
    public static ActionResult uploadPhoto(String filePath, String desc, boolean onlyForMe) {
        JSONObject json = body(NetApi.call("upload", "/uploadphoto.php", "filepath", filePath, "desc", desc, "private", onlyForMe ? "1" : "0"));
        if (json == null || json.optInt("errno", -1) != 0) {
            return new ActionResult(content(json), null, Boolean.FALSE);
        }
        JSONObject data = json.optJSONObject("data");
        DragUserAlbumInfo info = new DragUserAlbumInfo();
        if (data != null) {
            info.m_id = data.optLong("id");
            info.m_ord = data.optInt("ord");
            info.m_imageNetWorkUrl = data.optString("url");
            info.m_icoNetWorkUrl = data.optString("thumb", info.m_imageNetWorkUrl);
            info.m_desc = data.optString("desc", desc);
        }
        info.m_saveName = filePath;
        return new ActionResult(content(json), info, Boolean.TRUE);
    }

    /** Deletes a photo. Values: (errno, message, success). */
    public static ActionResult deletePhoto(long photoId) {
        JSONObject json = body(NetApi.call("upload", "/deletephoto.php", "id", String.valueOf(photoId)));
        int errno = json == null ? -1 : json.optInt("errno", -1);
        return new ActionResult(errno, content(json), errno == 0);
    }

    /**
     * Sets who may see an album photo: {@code status} 1 only its owner, 0 everyone; desc is sent
     * along. Values: (status the server answers, message, success).
     */
    public static ActionResult setPhotoStatus(long photoId, String desc, int status) {
        JSONObject json = body(NetApi.call("upload", "/setphotostatus.php", "id", String.valueOf(photoId),
                "desc", desc == null ? "" : desc, "status", String.valueOf(status)));
        boolean ok = json != null && json.optInt("errno", -1) == 0;
        return new ActionResult(json == null ? String.valueOf(status) : json.optString("status", String.valueOf(status)), content(json), ok);
    }

    /** Praises (or treads) a photo of a user. Values: (success, message, new count). */
    public static ActionResult praiseImage(long imageId, long count, int type, boolean praise, String userId) {
        JSONObject json = body(NetApi.call("upload", "/praiseimage.php", "id", String.valueOf(imageId), "count", String.valueOf(count),
                "type", String.valueOf(type), "praise", praise ? "1" : "0", "userid", userId));
        boolean ok = json != null && json.optInt("errno", -1) == 0;
        return new ActionResult(ok, content(json), json == null ? count : json.optLong("count", count));
    }

    /** Unlocks a locked photo. Values: (success, errno, message). */
    public static ActionResult unlockImage(String albumUserId, long imageId) {
        JSONObject json = body(NetApi.call("upload", "/unlockimage.php", "userid", albumUserId, "id", String.valueOf(imageId)));
        int errno = json == null ? -1 : json.optInt("errno", -1);
        return new ActionResult(errno == 0, errno, content(json));
    }

    /** Reports that the user entered a place of the app (by its name). */
    public static void sendEntry(String entry) {
        NetApi.call("sys", "/entry.php", "entry", entry);
    }

}
