/*
 * Searches GIF stickers by keyword, one page at a time. The constructor captures keyword, page
 * index and page size, and runInBackground sends them through NetApi.searchChatGif. The
 * Gson-parsed ChatGifBean is then tagged with the keyword it answers.
 */
package com.obdario.chat.asynctask;

import com.obdario.chat.model.bean.ChatGifBean;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.common.asynctask.BaseAsyncTask;
import com.obdario.common.util.StringUtils;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

/**
 * 搜索gif表情异步任务
 *
 */
public class ChatGifSearchTask extends BaseAsyncTask<String, Integer, ChatGifBean> {

    private String keyword;
    /**
     * Page index and size are kept as strings and forwarded unchanged; the execute arguments are
     * not read.
     */
    private String pageIndex;
    private String pageSize;

    public ChatGifSearchTask(AsyncTaskCallback callback, String keyword, String pageIndex, String pageSize) {
        super(callback);
        this.keyword = keyword;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    @Override
    protected void onPrepare() {
        super.onPrepare();
    }

    @Override
    protected ChatGifBean runInBackground(String... strings) {
        NetResult.NetResponse nr;
        nr = NetApi.searchChatGif(keyword,pageIndex,pageSize);
        String content = null;
        if (nr.success && nr.code == 200) {
            content = nr.body;
        }
        // A failed request, a non-200 code or an empty body ends with null.
        if ((StringUtils.isEmpty(content))) {
            return null;
        }
        ChatGifBean gifBean = gson.fromJson(content, ChatGifBean.class);
        if (gifBean!=null){
            // A null keyword becomes an empty string on the bean.
            gifBean.setKeyword(StringUtils.nullToEmpty(keyword));
        }
        return gifBean;
    }
}
