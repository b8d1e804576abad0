/*
 * Wraps a game information record in a BaseBean through data, whose nested GameInfo carries winner
 * avatar, from and to, message id, game url and id, game and invite status, room code and room id,
 * all as strings. No logic runs here, and every field is null until set.
 */
package com.obdario.chat.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;

/**
 * 游戏信息实体
 *
 */
public class GameInfoEntity extends BaseBean implements Serializable{
    /**
     * Null until set, so check getData() before reading GameInfo.
     */
    private GameInfo data;

    public GameInfo getData() {
        return data;
    }

    public void setData(GameInfo data) {
        this.data = data;
    }

    /**
     * Key names differ from GameEntity.Game, e.g. game_status and roomcode here against gamestatus
     * and room_code there, so values can't be moved between the two by matching names.
     */
    public static class GameInfo implements Serializable {
        private String winner_avatar;
        private String from;
        private String to;
        private String msg_id;
        private String game_url;
        private String game_id;
        private String game_status;
        /**
         * Held apart from game_status; this class neither combines nor checks the two.
         */
        private String invite_status;
        private String roomcode;
        private String roomid;

        public String getFrom() {
            return from;
        }

        public void setFrom(String from) {
            this.from = from;
        }

        public String getTo() {
            return to;
        }

        public void setTo(String to) {
            this.to = to;
        }

        public String getMsg_id() {
            return msg_id;
        }

        public void setMsg_id(String msg_id) {
            this.msg_id = msg_id;
        }

        public String getGame_url() {
            return game_url;
        }

        public void setGame_url(String game_url) {
            this.game_url = game_url;
        }

        public String getGame_id() {
            return game_id;
        }

        public void setGame_id(String game_id) {
            this.game_id = game_id;
        }

        public String getGame_status() {
            return game_status;
        }

        public void setGame_status(String game_status) {
            this.game_status = game_status;
        }

        public String getInvite_status() {
            return invite_status;
        }

        public void setInvite_status(String invite_status) {
            this.invite_status = invite_status;
        }

        public String getRoomcode() {
            return roomcode;
        }

        public void setRoomcode(String roomcode) {
            this.roomcode = roomcode;
        }

        public String getRoomid() {
            return roomid;
        }

        public void setRoomid(String roomid) {
            this.roomid = roomid;
        }

        public String getWinner_avatar() {
            return winner_avatar;
        }

        public void setWinner_avatar(String winner_avatar) {
            this.winner_avatar = winner_avatar;
        }
    }

}
