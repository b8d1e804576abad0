/*
 * Loads game information for a given game, user, room, mode and type. runInBackground sends all
 * six constructor values unchanged to NetApi.getGameInfo on the background thread. A successful
 * body is parsed into GameInfoEntity with the inherited jsonParser.
 */
package com.obdario.chat.asynctask;

import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.obdario.chat.entity.GameInfoEntity;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

import org.json.JSONException;

/**
 * GameInfoAsyncTask 游戏信息返回数据处理
 *
 */
public class GameInfoAsyncTask extends ApiAsyncTask<String, Void, GameInfoEntity> {
    private String gameId;
    private String userId;
    private String roomId;
    private String mode;
    private String type;
    /** 游戏类型取值 */
    public static final String GAME_TYPE_1 = "1";
    /**
     * This class only declares these type values; the type sent is whatever string the caller
     * passes to the constructor.
     */
    public static final String GAME_TYPE_2 = "2";
    public static final String GAME_TYPE_3 = "3";
    /**
     * Forwarded as the last request argument, whatever the caller supplied.
     */
    private String extraParam;

    public GameInfoAsyncTask(String gameId, String userId, String roomId, String mode,String type,String extraParam,TaskCallback<GameInfoEntity> callback) {
        super(callback);
        this.gameId = gameId;
        this.userId = userId;
        this.roomId = roomId;
        this.mode = mode;
        this.type = type;
        this.extraParam = extraParam;
    }

    @Override
    protected GameInfoEntity runInBackground(String... voids) throws JSONException {
        NetResult.NetResponse nr = NetApi.getGameInfo(gameId, userId,roomId,mode,type,extraParam);

        String content = null;
        if (nr.success && nr.code == 200) {
            content = nr.body;
        }
        // A failed request, a non-200 code or an empty body gives null. A parse result of null
        // also passes through unchanged.
        if (StringUtils.isEmpty(content))
            return null;

        GameInfoEntity gameEntity = jsonParser.parse(content, GameInfoEntity.class);

        if (gameEntity == null) {
            return null;
        }
        return gameEntity;
    }

}
