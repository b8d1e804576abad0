/*
 * Loads one page of the like-me list through a MultiRequestTask keyed 1002. It parses the raw JSON
 * string from the result map into LikeMeBean objects with Gson and hands the list and page number
 * to the view. Any response that is empty, parses to null, lacks errno or data, or has a nonzero
 * errno ends in one generic ErrorItem with code 10001.
 */
package com.obdario.chat.contract;

import com.rensavio.android.sdk.net.ErrorItem;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.chat.entity.LikeMeBean;
import com.rensavio.android.sdk.utils.StringUtil;
import com.obdario.model.net.parser.ResponseParser;
import com.obdario.more.asynctask.MultiRequestTask;
import com.obdario.callback.ResultListener;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 喜欢我的列表 Presenter。
 */
public class LikeMePresenter implements LikeMeContract.LikeMeActions {
    private LikeMeContract.LikeMeView likeView;

    public LikeMePresenter(LikeMeContract.LikeMeView view) {
        likeView = view;
        likeView.setPresenter(this);
    }

    @Override
    public void detach() {
    }

    @Override
    public void start() {

    }

    @Override
    public void loadLikeMe(final int pageNo) {
        MultiRequestTask multiRequestTask = new MultiRequestTask(new ResultListener() {
            @Override
            public void onStart(final int key, Map<String, Object> map) {
            }

            @Override
            public void onSuccess(final int key, Map<String, Object> map) {
                // The raw response arrives as a String under the "result" key of the map.
                String result = (String) map.get("result");
                if (StringUtil.isNotEmpty(result)) {
                    JSONObject jsonObject = ResponseParser.parseObject(result, false);
                    // Success needs a parsed object, an errno of 0 and a data key; has("errno")
                    // matters because optInt returns 0 for an absent key, which would otherwise
                    // pass as success.
                    if (null != jsonObject && jsonObject.has("errno") && jsonObject.optInt("errno") == 0 && jsonObject.has("data")) {
                        JSONArray listJsonArray = ResponseParser.getArray(jsonObject, "data");
                        Gson gson = new Gson();
                        ArrayList<LikeMeBean> listBeans = null;
                        // listBeans stays null when getArray returns null, so on success the view
                        // can receive a null list rather than an empty one.
                        if (null != listJsonArray && !StringUtil.isEmpty(listJsonArray.toString())) {
                            // The anonymous TypeToken subclass carries the generic
                            // ArrayList<LikeMeBean> type, which a plain class literal cannot
                            // express.
                            listBeans = gson.fromJson(listJsonArray.toString(), new TypeToken<ArrayList<LikeMeBean>>(){}.getType());
                        }

                        if (likeView != null) {
                            likeView.showLikeMe(listBeans, pageNo);
                        }
                        // Returning here skips the generic error below, which every other path
                        // reaches.
                        return;
                    }
                }
                if (likeView != null) {
                    ErrorItem errorItem = new ErrorItem(10001, "网络错误");
                    likeView.showError(errorItem);
                }
            }

            @Override
            public void onFailure(final int key, Map<String, Object> map) {
            }

            @Override
            public void onProgress(final int key, Map<String, Object> map) {

            }
        }, 1002);
        multiRequestTask.executeTask(String.valueOf(pageNo), "");
    }

    @Override
    public void removeLikeMe(String userId) {
    }
}
