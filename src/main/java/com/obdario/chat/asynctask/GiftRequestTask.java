/*
 * Requests the gift list for a chat type and a pair of users. The response is parsed into a
 * wrapper whose data field is decoded and parsed again into the gift payload. Errno and content
 * are copied as they are, so a result exists whenever the wrapper parses, even if the gift data is
 * empty or fails to decode. A small Builder offers an alternative way to fill the three
 * constructor strings.
 */
package com.obdario.chat.asynctask;

import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.obdario.chat.data.bean.GiftEncryptResult;
import com.obdario.chat.data.bean.GiftResult;
import com.obdario.chat.entity.Gift;
import com.obdario.common.util.DensityUtil;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

import org.json.JSONException;

public class GiftRequestTask extends ApiAsyncTask<String, Void, GiftResult> {

    /**
     * Chat-type values accepted by the constructor's chatType. Note that ChatConstants.ChatTypes
     * uses "chat" where this class uses "user".
     */
    public static final String TYPE_USER = "user";
    public static final String TYPE_LIVE = "live";
    public static final String TYPE_ROOMCHAT = "roomchat";
    public static final String TYPE_FAMILY = "family";

    private String chatType;
    private String fromUserId;
    private String toUserId;

    public GiftRequestTask(String chatType, String fromUserId, String toUserId, TaskCallback<GiftResult> callback) {
        super(callback);
        this.chatType = chatType;
        this.fromUserId = fromUserId;
        this.toUserId = toUserId;
    }

    @Override
    protected GiftResult doRequest(String... params) throws JSONException {
        NetResult.NetResponse response = NetApi.getGiftList(chatType, fromUserId, toUserId);
        String jsonContent = null;
        if (response.success && response.code == 200) {
            jsonContent = response.body;
        }
        if(StringUtils.isBlank(jsonContent)) {
            return null;
        }

        // A null wrapper, meaning the helper could not parse the body, is the only case after a
        // body exists that makes the whole result null.
        GiftEncryptResult encryptResult = parseJson(jsonContent, GiftEncryptResult.class);
        if (encryptResult == null) {
            return null;
        }

        GiftResult giftResult = new GiftResult();
        giftResult.errno = encryptResult.errno;
        giftResult.content = encryptResult.content;

        // The gift list arrives encoded and has to be decoded before parsing
        if (StringUtils.isNotEmpty(encryptResult.data)) {
            String decode = DensityUtil.decode(encryptResult.data);
            if (StringUtils.isNotEmpty(decode)) {
                // If decoding yields an empty string, data stays unset while errno and content are
                // still returned.
                giftResult.data = parseJson(decode, Gift.class);
            }
        }
        return giftResult;
    }

    /**
     * Shorthand for new Builder(chatType, callback). The user ids are added later with the with
     * methods.
     */
    public static Builder builder(String chatType, TaskCallback<GiftResult> callback) {
        return new Builder(chatType, callback);
    }

    /**
     * Maps its fields onto the constructor in this order: firstParam to chatType, secondParam to
     * fromUserId, thirdParam to toUserId. Any with method that is not called leaves that id null
     * in the built task.
     */
    public static class Builder {
        private String secondParam;
        private String thirdParam;
        private String firstParam;
        private TaskCallback<GiftResult> callback;

        public Builder(String firstParam, TaskCallback<GiftResult> callback) {
            this.firstParam = firstParam;
            this.callback = callback;
        }

        public Builder withThirdParam(String thirdParam) {
            this.thirdParam = thirdParam;
            return this;
        }

        public Builder withSecondParam(String secondParam) {
            this.secondParam = secondParam;
            return this;
        }

        /**
         * Each call creates a new task from the current fields, so one builder can produce several
         * tasks.
         */
        public GiftRequestTask build() {
            return new GiftRequestTask(firstParam, secondParam, thirdParam, callback);
        }
    }
}
