package com.obdario.model.net.entry;

import com.obdario.control.task.ActionResult;
import com.obdario.model.entity.UserSet;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

import org.json.JSONObject;

/**
 * The signed-in user's message settings on the server.
 */
public class SettingsRequests {

    private static JSONObject okBody(NetResult.NetResponse response) {
        if (response == null || !response.success || response.code != 200 || response.body == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(response.body);
            return json.optInt("errno", -1) == 0 ? json : null;
        } catch (Exception e) {
            return null;
        }
    }

    /** Fetches the settings. Value: success; data: the UserSet (null on failure). */
    public static ActionResult getUserSet() {
        JSONObject json = okBody(NetApi.call("user", "/getuserset.php"));
        ActionResult result = new ActionResult(json != null);
        if (json != null) {
            JSONObject data = json.optJSONObject("data");
            if (data == null) {
                data = json;
            }
            UserSet set = new UserSet();
            set.m_UserId = data.optString("userid", "");
            set.m_receive_message = data.optInt("receive_message", set.m_receive_message);
            set.m_receive_message_nomessage = data.optInt("receive_message_nomessage", set.m_receive_message_nomessage);
            set.m_system_sound = data.optInt("system_sound", set.m_system_sound);
            set.m_shake = data.optInt("shake", set.m_shake);
            set.m_not_disturb_all = data.optInt("not_disturb_all", set.m_not_disturb_all);
            set.m_not_disturb_start = data.optString("not_disturb_start", "");
            set.m_not_disturb_end = data.optString("not_disturb_end", "");
            set.Not_Disturb_Start_Boolean = data.optInt("not_disturb", set.Not_Disturb_Start_Boolean);
            set.voice_video_notice = data.optInt("voice_video_notice", set.voice_video_notice);
            result.setData(set);
        }
        return result;
    }

    private static JSONObject send(UserSet set) {
        if (set == null) {
            return null;
        }
        return okBody(NetApi.call("user", "/setuserset.php",
                "receive_message", set.m_receive_message,
                "receive_message_nomessage", set.m_receive_message_nomessage,
                "system_sound", set.m_system_sound,
                "shake", set.m_shake,
                "not_disturb", set.Not_Disturb_Start_Boolean,
                "not_disturb_all", set.m_not_disturb_all,
                "not_disturb_start", set.m_not_disturb_start,
                "not_disturb_end", set.m_not_disturb_end,
                "voice_video_notice", set.voice_video_notice));
    }

    /** Stores the settings. Value and data: whether the server took them; response: its answer. */
    public static ActionResult uploadUserSet(UserSet set) {
        JSONObject body = send(set);
        boolean ok = body != null;
        ActionResult result = new ActionResult(ok, Boolean.valueOf(ok));
        result.setResponse(ok ? body.toString() : null);
        return result;
    }

    /** As {@link #uploadUserSet}. */
    public static ActionResult postUserSet(UserSet set) {
        return uploadUserSet(set);
    }
}
