/*
 * Requests the game list for the user id given at construction and parses a successful 200 body
 * into a GameListBean.
 */
package com.obdario.chat.asynctask;

import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.obdario.chat.model.bean.GameListBean;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

/**
 *
 * GameListTask 游戏列表
 */
public class GameListTask extends ApiAsyncTask<String, Integer, GameListBean> {
    private String userId;

    public GameListTask(TaskCallback<GameListBean> callback, String userId) {
        super(callback);
        this.userId = userId;
    }

    @Override
    protected GameListBean runInBackground(String... strings) {
        NetResult.NetResponse nr = NetApi.getGameList(userId);

        String content = null;
        if (nr.success && nr.code == 200) {
            content = nr.body;
        }

        if ((StringUtils.isNotEmpty(content))) {
            // Creates a new JsonParser on each call instead of using a shared field.
            return new JsonParser().parse(content, GameListBean.class);
        }

        // Null covers both a failed request and an empty body.
        return null;
    }

}
