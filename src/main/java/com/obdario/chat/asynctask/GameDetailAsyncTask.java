/*
 * Fetches game details for a user through NetApi.getGameDetail and parses the body with the
 * inherited jsonParser into a GameEntity. The two constructors pick the lookup key: one fills
 * gameId, the other matchId plus extraParam. The fields a constructor leaves unset are sent as
 * null.
 */
package com.obdario.chat.asynctask;

import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.obdario.chat.entity.GameEntity;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

import org.json.JSONException;

/**
 * 游戏详情返回数据处理
 *
 */
public class GameDetailAsyncTask extends ApiAsyncTask<String, Void, GameEntity> {
    private String gameId;
    private String matchId;
    private String userId;
    /**
     * Set only by the match constructor; with the gameId constructor it is null when passed to the
     * request.
     */
    private String extraParam;

    public GameDetailAsyncTask(String gameId, String userId, TaskCallback<GameEntity> callback) {
        super(callback);
        this.gameId = gameId;
        this.userId = userId;
    }

    public GameDetailAsyncTask(String matchId,String userId, String extraParam, TaskCallback<GameEntity> callback) {
        super(callback);
        this.matchId = matchId;
        this.userId = userId;
        this.extraParam = extraParam;
    }

    @Override
    protected GameEntity runInBackground(String... voids) throws JSONException {
        NetResult.NetResponse nr = NetApi.getGameDetail(gameId, userId,matchId,extraParam);

        String content = null;
        if (nr.success && nr.code == 200) {
            content = nr.body;
        }
        // A failed request, a non-200 code or an empty body ends with null.
        if (StringUtils.isEmpty(content))
            return null;

        GameEntity gameEntity = jsonParser.parse(content, GameEntity.class);

        // This check returns the same value as the line after it, so a parsed entity and null both
        // pass straight through.
        if (gameEntity == null) {
            return null;
        }
        return gameEntity;
    }


}
