/*
 * Sends a voice clip URL for translation. The constructors normalise the room id, and
 * runInBackground passes the user, room, URL and the source, extra and target language values to
 * NetApi.translateSound. A successful body is parsed into SoundTranslateBean. The six-argument
 * constructor leaves targetLang empty.
 */
package com.obdario.chat.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.obdario.chat.data.bean.SoundTranslateBean;
import com.obdario.common.util.StringUtils;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

import org.json.JSONException;

/**
 * SoundTranslateTask 语音翻译异步任务
 *
 */
public class SoundTranslateTask extends ApiAsyncTask<Void, Integer, SoundTranslateBean> {
    /*用户id*/
    private String userId;
    /*房间id*/
    private String roomId;
    /*语音url*/
    private String soundUrl;
    private String sourceLang;
    private String extraLang;
    /**
     * Empty by default, so the shorter constructor sends an empty target language instead of null.
     */
    private String targetLang = "";

    public  SoundTranslateTask(TaskCallback<SoundTranslateBean> taskCallback,
                               String userId,
                               String roomId,
                               String soundUrl,
                               String sourceLang,
                               String extraLang) {
        super(taskCallback);
        this.userId = userId;
        this.roomId = parseRoomId(roomId);
        this.soundUrl = soundUrl;
        this.sourceLang = sourceLang;
        this.extraLang = extraLang;
    }

    public SoundTranslateTask(TaskCallback<SoundTranslateBean> taskCallback,
                              String userId,
                              String roomId,
                              String soundUrl,
                              String sourceLang,
                              String extraLang,
                              String targetLang) {
        super(taskCallback);
        this.userId = userId;
        this.roomId = parseRoomId(roomId);
        this.soundUrl = soundUrl;
        this.sourceLang = sourceLang;
        this.extraLang = extraLang;
        this.targetLang = targetLang;
    }

    /**
     * For ids starting with "roomchat", returns the third underscore-separated part:
     * "roomchat_a_42" gives "42", "roomchat_a_42_x" also gives "42", and "roomchat_a" gives "".
     * Other non-empty ids pass through unchanged, and null or empty becomes "".
     */
    private String parseRoomId(String roomId) {
        if (StringUtils.isNotEmpty(roomId)) {
            if (roomId.startsWith("roomchat")) {
                String[] array = null;
                try {
                    array = roomId.split("_");
                } catch (Exception e) {
                    array = null;
                }
                // Fewer than three parts means there is no third part, so an empty id is sent
                // rather than the raw string.
                if (array == null || array.length <= 2) {
                    return "";
                }
                roomId = array[2];
            }
            return roomId;
        }
        return "";
    }

    @Override
    protected SoundTranslateBean runInBackground(Void... voids) throws JSONException {
        NetResult.NetResponse nr = NetApi.translateSound(userId, roomId, soundUrl, sourceLang, extraLang, targetLang);

        String content = null;
        if (nr.success && nr.code == 200) {
            content = nr.body;
        }
        // A failed request, a non-200 code or an empty body ends with null.
        if ((StringUtils.isEmpty(content))) {
            return null;
        }
        return jsonParser.parse(content, SoundTranslateBean.class);
    }
}
