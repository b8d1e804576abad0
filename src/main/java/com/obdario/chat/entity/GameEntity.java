/*
 * Wraps a game record in a BaseBean through data, whose nested Game holds game id, type, name,
 * url, times, status, room and bubble values as strings, plus a Result with avatar and winId. Game
 * derives its display image and name from gametype by comparing it with the GameType codes, so
 * only types "1" and "2" get a drawable or a fallback name. The nested interfaces hold string
 * constants for game types, names, statuses, exit reasons and in-page game states; as interface
 * fields they are implicitly public static final.
 */
package com.obdario.chat.entity;

import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.R;

import java.io.Serializable;

/**
 * 游戏H5实体
 * 
 */
public class GameEntity extends BaseBean implements Serializable{

    /**
     * Null until set, so check getData() before reading from it.
     */
    private Game data;

    public Game getData() {
        return data;
    }

    public void setData(Game data) {
        this.data = data;
    }

    public static class Game implements Serializable {
        private String game_id;
        private String gametype;
        private String name;
        private String url;
        /**
         * gametime and createtime are kept as text; nothing in this class parses them.
         */
        private String gametime;
        private String createtime;
        private String gamestatus;
        /**
         * Null until set, like every field in Game.
         */
        private Result result;
        private String room_code;
        private String room_play_uid;
        private String is_game_match;
        private String bubble_before;
        private String bubble_after;
        private String otherId;

        /**
         * isSmail true picks the plain drawable and false the _h variant; an unknown or null
         * gametype returns 0, which Android never assigns as a resource id, so test for 0 before
         * using it. Example: gametype "2" with isSmail false gives R.drawable.game_bitizhu_bg_h.
         */
        public int getGameImage(boolean isSmail) {
            if (isWZQGame()) {
                return isSmail ? R.drawable.game_wuziqi_bg : R.drawable.game_wuziqi_bg_h;
            } else if (isBTZGame()) {
                return isSmail ? R.drawable.game_bitizhu_bg : R.drawable.game_bitizhu_bg_h;
            } else {
                return 0;
            }
        }

        /**
         * The constant is the receiver of equals, so a null or unknown gametype gives false; the
         * match is exact text, so " 1" or "01" does not count.
         */
        public boolean isWZQGame() {
            return GameType.GAME_WZQ_TYPE.equals(StringUtils.nullToEmpty(gametype));
        }

        public boolean isBTZGame() {
            return GameType.GAME_BTZ_TYPE.equals(StringUtils.nullToEmpty(gametype));
        }


        /**
         * A non-empty name from the data wins; otherwise the name comes from GameName by type, and
         * any other type gives "" rather than null. Example: name null and gametype "1" returns
         * GameName.GAME_WZQ_NAME.
         */
        public String getGameName() {
            if (StringUtils.isNotEmpty(name)) {
                return name;
            } else if (isWZQGame()) {
                return GameName.GAME_WZQ_NAME;
            } else if (isBTZGame()) {
                return GameName.GAME_BTZ_NAME;
            } else {
                return "";
            }
        }

        public String getOtherId() {
            return otherId;
        }

        public void setOtherId(String otherId) {
            this.otherId = otherId;
        }

        public String getBubble_after() {
            return bubble_after;
        }

        public void setBubble_after(String bubble_after) {
            this.bubble_after = bubble_after;
        }

        public String getBubble_before() {
            return bubble_before;
        }

        public void setBubble_before(String bubble_before) {
            this.bubble_before = bubble_before;
        }

        public String getRoom_code() {
            return room_code;
        }

        public void setRoom_code(String room_code) {
            this.room_code = room_code;
        }

        public String getRoom_play_uid() {
            return room_play_uid;
        }

        public void setRoom_play_uid(String room_play_uid) {
            this.room_play_uid = room_play_uid;
        }

        public String getIs_game_match() {
            return is_game_match;
        }

        public void setIs_game_match(String is_game_match) {
            this.is_game_match = is_game_match;
        }

        public String getGamestatus() {
            return gamestatus;
        }

        public void setGamestatus(String gamestatus) {
            this.gamestatus = gamestatus;
        }

        public Result getResult() {
            return result;
        }

        public void setResult(Result result) {
            this.result = result;
        }

        public String getGame_id() {
            return game_id;
        }

        public void setGame_id(String game_id) {
            this.game_id = game_id;
        }

        public String getGametype() {
            return gametype;
        }

        public void setGametype(String gametype) {
            this.gametype = gametype;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getGametime() {
            return gametime;
        }

        public void setGametime(String gametime) {
            this.gametime = gametime;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }
    }

    public static class Result implements Serializable {
        private String avatar;
        private String winId;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getWinId() {
            return winId;
        }

        public void setWinId(String winId) {
            this.winId = winId;
        }
    }

    /**
     * 游戏类型
     */
    public interface GameType {
        // 五子棋
        String GAME_WZQ_TYPE = "1";
        // 鼻涕猪
        String GAME_BTZ_TYPE = "2";
    }

    /**
     * 游戏名字
     */
    public interface GameName {
        // 五子棋
        String GAME_WZQ_NAME = "五子棋";
        // 鼻涕猪
        String GAME_BTZ_NAME = "鼻涕猪";
    }

    /**
     * String codes, so compare them with equals on the text, not with == or by parsing.
     */
    public interface GameStatus {
        // 邀请中
        String STATUS_INVITING = "1";
        // 拒绝
        String STATUS_REFUSE = "2";
        // 接受
        String STATUS_RECEIVE = "3";
        // 过期
        String STATUS_INVALID = "4";
        // 结束
        String STATUS_COMPLETE = "5";
        // 打开失败
        String STATUS_OPEN_FAIL = "6";
    }

    /**
     * NORMAL here is "1", while GameH5ResultStatus.NORMAL is "0"; the same name carries different
     * codes in the two sets.
     */
    public interface ReasonCode {
        // 游戏正常结束
        String NORMAL = "1";
        // 错误退出
        String ERROR_QUIT = "2";
        // 玩家退出
        String USER_QUIT = "3";
        // 未开始退出
        String NOT_START = "4";

    }

    /**
     * Starts at "0", unlike GameStatus which starts at "1"; "1" means loading here but inviting
     * there, so values from the two sets must not be mixed.
     */
    public interface GameH5Status {
        // 空闲
        String GameStatusIdle = "0";
        // 加载中
        String GameStatusLoading = "1";
        // 加载完成
        String GameStatusLoaded = "2";
        // 游戏中
        String GameStatusPlaying = "3";
        // 游戏结束
        String GameStatusEnd = "4";
        // 退出
        String GameStatusExit = "5";
    }

    public interface GameH5ResultStatus {
        // 正常
        String NORMAL = "0";
        // 用户邀请
        String USER_INVITE = "1";
        // 被邀请
        String BE_INVITE = "2";
        // 对方离开
        String OTHER_LEAVE = "3";
    }

}
