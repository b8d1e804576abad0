/*
 * Loads one page of the chat square list for a user, filtered by a keyword, and parses it into a
 * ChatSquareListBean. All request values come from the constructor; the params passed to loadData
 * are ignored. A failed request, non-200 status, empty body or malformed JSON all return null.
 */
package com.obdario.chat.asynctask;

import com.rensavio.android.sdk.utils.StringUtil;
import com.google.gson.JsonSyntaxException;
import com.obdario.chat.data.bean.ChatSquareListBean;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;

import org.json.JSONException;

public class ChatSquareListTask extends ApiAsyncTask<String, Integer, ChatSquareListBean> {
    private String keyword;
    private String pageIndex;
    private String pageSize;
    private String userId;

    public ChatSquareListTask(TaskCallback<ChatSquareListBean> taskCallback, String userId, String pageIndex, String pageSize, String keyword) {
        super(taskCallback);
        this.userId = userId;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.keyword = keyword;
    }

    @Override
    protected ChatSquareListBean loadData(String... params) throws JSONException {
        NetResult.NetResponse response = NetApi.getChatSquareList(this.userId, this.pageIndex, this.pageSize, this.keyword);
        // Failure collapses to "", so the single emptiness check below covers both a network
        // failure and an empty body.
        String body = (!response.success || response.code != 200) ? "" : response.content;
        if (StringUtil.isEmpty(body)) {
            return null;
        }
        try {
            return this.jsonParser.fromJson(body, ChatSquareListBean.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }
}
