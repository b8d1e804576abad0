/*
 * A response wrapper for an offline call: one DataBean holding the call type, the callee, the room
 * id and token, the audio and video model, the state, the expiry time and an id, all as strings.
 */
package com.obdario.chat.data.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;

public class OfflineCallDataBean extends BaseBean {

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Null until setData runs.
     */
    private DataBean data;

    /**
     * No field is parsed or checked here, so expiredTime and state stay raw strings that callers
     * must interpret.
     */
    public static class DataBean implements Serializable{
        private String audioModel;
        private String callType;
        private String callee;
        /**
         * expiredTime is a string, and no unit or format is fixed here.
         */
        private String expiredTime;
        private String roomId;
        /**
         * roomToken is kept as received, alongside roomId.
         */
        private String roomToken;
        private String state;
        private String videoModel;
        /**
         * cId is reached through getcId and setcId, with a lower-case c after get and set.
         */
        private String cId;

        public String getAudioModel() {
            return audioModel;
        }

        public String getCallType() {
            return callType;
        }

        public String getCallee() {
            return callee;
        }

        public String getExpiredTime() {
            return expiredTime;
        }

        public String getRoomId() {
            return roomId;
        }

        public String getRoomToken() {
            return roomToken;
        }

        public String getState() {
            return state;
        }

        public String getVideoModel() {
            return videoModel;
        }

        public String getcId() {
            return cId;
        }

        public void setAudioModel(String audioModel) {
            this.audioModel = audioModel;
        }

        public void setCallType(String callType) {
            this.callType = callType;
        }

        public void setCallee(String callee) {
            this.callee = callee;
        }

        public void setExpiredTime(String expiredTime) {
            this.expiredTime = expiredTime;
        }

        public void setRoomId(String roomId) {
            this.roomId = roomId;
        }

        public void setRoomToken(String roomToken) {
            this.roomToken = roomToken;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setVideoModel(String videoModel) {
            this.videoModel = videoModel;
        }

        public void setcId(String cId) {
            this.cId = cId;
        }
    }

}
