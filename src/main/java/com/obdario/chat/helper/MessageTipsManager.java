/*
 * Keeps a key/value table of message tips and links server message ids to local chat messages so
 * that their tip text can be updated. The table is parsed from JSON and loaded lazily from
 * preferences the first time a lookup finds it empty. Both lookups translate in either direction
 * and return their input unchanged when there is no match. updateMessageTips uses the id mapping
 * written by saveKeyValue to find the stored message, saves the new tips into it and posts a
 * refresh event.
 */
package com.obdario.chat.helper;

import com.rensavio.android.data.db.dao.chat.KeyValueDao;
import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.rensavio.obdario.commonlibrary.constant.UserManager;
import com.rensavio.obdario.commonlibrary.prefs.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventPoster;
import com.google.gson.reflect.TypeToken;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.KeyValueData;
import com.obdario.live.entity.UserExt;
import com.obdario.user.model.UserInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 消息提示管理。
 */

public class MessageTipsManager {
    private static volatile MessageTipsManager instance;

    /**
     * Shared by both lookups. It is filled only by parseTips, and an empty list makes the next
     * lookup try to reload it from preferences.
     */
    private List<KeyValueData> keyValues = new ArrayList<>();

    private MessageTipsManager() {

    }

    public static MessageTipsManager getInstance() {
        if (instance == null) {
            synchronized (MessageTipsManager.class) {
                if (instance == null) {
                    instance = new MessageTipsManager();
                }
            }
        }
        return instance;
    }

    /**
     * The mapping is stored only when both the user id and the message id are non-empty. The key
     * itself may be empty.
     */
    public void saveKeyValue(String userid, String msgId, String key){
        if (StringUtils.isNotEmpty(msgId) && StringUtils.isNotEmpty(userid)){
            KeyValueDao.getInstance().insert(userid, msgId, key);
        }
    }

    /**
     * Replaces the whole table only when the JSON parses to a list. A parse that gives anything
     * else leaves the previous entries in place.
     */
    public void parseTips(String jsonStr) {
        JsonParser jsonParser = new JsonParser();
        Type listType = new TypeToken<List<KeyValueData>>() {
        }.getType();
        Object parseObj = jsonParser.fromJson(jsonStr, listType);
        if (parseObj instanceof List){
            List list = (List)parseObj;
            keyValues.clear();
            keyValues.addAll(list);
        }
    }

    /**
     * If the stored JSON parses to an empty list, the table stays empty, so every lookup parses it
     * again.
     */
    private void ensureLoaded() {
        if (keyValues.size()==0){
            //keyValues 为空，重新获取
            String json = PreferenceHelper.getInstance().getStringWithDefault("chat_KEY_MESSAGE_TIPS_LIST","");
            if (StringUtils.isNotEmpty(json)){
                parseTips(json);
            }
        }
    }

    /**
     * Returns the key of the first entry whose value matches. With no match, or a null value, the
     * argument comes back unchanged.
     */
    public String getKeyByValue(String value){
        ensureLoaded();
        for (KeyValueData item :keyValues) {
            if (item != null && item.getValue()!=null && item.getValue().equals(value)) {
                value = item.getKey();
                break;
            }
        }
        return value;
    }

    /**
     * 更新消息的提示内容并发送刷新事件
     */
    public void updateMessageTips(String userid, String msgId, String jsonStr) {
        JsonParser jsonParser = new JsonParser();
        // The parsed object only confirms that the JSON is valid tips data. The raw string is what
        // gets stored on the message.
        UserInfo.MessageTips messageTips = (UserInfo.MessageTips) jsonParser.fromJson(jsonStr, UserInfo.MessageTips.class);
        if (messageTips == null){
            return;
        }
        // Translates the server-side pair (userid, msgId) into the local message id saved earlier
        // by saveKeyValue. Without that mapping, nothing is updated.
        String id = KeyValueDao.getInstance().queryMessageId(userid, msgId);
        if (StringUtils.isEmpty(id)){
            return;
        }
        // Messages are read from the database of the signed-in user, not of the userid argument.
        ChatMessageDao dao = ChatMessageDao.getInstance(UserManager.getInstance().getUserId());
        ChatMessage message = dao.getMessageById(id);
        if (message == null){
            return;
        }
        UserExt userExt = message.getUserExt();
        // Messages without extension data get a new UserExt, so the tips can still be attached.
        if (userExt == null){
            userExt = new UserExt();
        }
        userExt.setMsgTips(jsonStr);
        message.setUserExt(userExt);
        dao.updateMessage(message);
        // Posts the updated message so that open views can refresh it.
        EventPoster.getInstance().sendEvent(new EventMessage<>("chat_EVENT_CODE_037", message));
    }

    /**
     * The mirror of getKeyByValue: returns the first matching entry's value, or the key unchanged.
     */
    public String getValueByKey(String key){
        ensureLoaded();
        for (KeyValueData item :keyValues) {
            if (item != null && item.getKey() != null && item.getKey().equals(key)) {
                key = item.getValue();
                break;
            }
        }
        return key;
    }

}
