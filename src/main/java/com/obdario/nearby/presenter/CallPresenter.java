/*
 * Starts one background task per call-screen request and passes each result to the attached view.
 * Every callback checks view first, because detachView sets it to null and a task may finish after
 * that; such late results are dropped. Two requests use ResultListener, whose alias dispatch
 * carries the task's success step to the overridden onSuccess22. Three use TaskCallback, whose
 * failures go to showError.
 */
package com.obdario.nearby.presenter;

import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.google.gson.Gson;
import com.obdario.callback.ResultListener;
import com.obdario.chat.asynctask.DialogButtonTask;
import com.obdario.chat.asynctask.RespondFriendRequestTask;
import com.obdario.chat.entity.CallButton;
import com.obdario.common.asynctask.AccostAsyncTask;
import com.obdario.common.asynctask.BlindDataAccostTask;
import com.obdario.common.asynctask.CallbackResultTask;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.live.entity.AccostInfoBean;
import com.obdario.nearby.entity.BlindDataAccstBean;
import com.obdario.nearby.entity.UserBaseInfo;

import java.util.Map;

import org.json.JSONObject;

public class CallPresenter implements CallContract.Presenter {

    private CallContract.View2 view;

    /**
     * Registers itself with the view at once, so view must not be null here.
     */
    public CallPresenter(CallContract.View2 view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void loadCallData(String agoraHybridUserId, String userAKey, String userBId) {
        // The start, progress and failure aliases are overridden empty, so only success reaches
        // the view; a failed load shows nothing.
        new DialogButtonTask(new ResultListener() {

            @Override
            public void onSuccess22(int id, Map<String, Object> paramsMap) {
                if (view != null) view.showCallInfo(paramsMap);
            }

            @Override
            public void onStart2(int id, Map<String, Object> paramsMap) {

            }

            @Override
            public void onProgress(int id, Map<String, Object> paramsMap) {

            }

            @Override
            public void onFailure2(int id, Map<String, Object> paramsMap) {

            }
        }).execute(agoraHybridUserId, userAKey, userBId);
    }

    @Override
    public void sendMessage(String targetId, String message, String messageAttr) {

        new RespondFriendRequestTask(new TaskCallback<BaseBean>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void onSuccess(BaseBean result) {
                // Echoes the sent message text, not the server's BaseBean, back to the view.
                if (view != null) view.showSendResult(message);
            }

            @Override
            public void onFailure(ErrorItem errorItem) {
                if (view != null) {
                    view.showError(errorItem);
                }
            }
        }, targetId, message, messageAttr).executeTask();
    }

    @Override
    public void loadBlindData(String userAkey, String isReq) {
        new BlindDataAccostTask(userAkey, isReq, new TaskCallback<BlindDataAccstBean>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void onSuccess(BlindDataAccstBean result) {
                if (view != null) view.showBlindData(result);
            }

            @Override
            public void onFailure(ErrorItem errorItem) {
                if (view != null) {
                    view.showError(errorItem);
                }
            }
        }).executeTask();
    }

    @Override
    public void loadCallButton(String userAkey, String userBId, String cacheCard) {
        new CallbackResultTask(new ResultListener() {
            @Override
            public void onStart2(int tag, Map<String, Object> paramsMap) {

            }

            @Override
            public void onProgress(int tag, Map<String, Object> paramsMap) {

            }

            @Override
            public void onSuccess22(int tag, Map<String, Object> paramsMap) {
                if (view != null) {
                    String resultStr = (String) paramsMap.get("resultStr");
                    // An empty or absent reply string ends here with nothing shown.
                    if (StringUtils.isEmpty(resultStr)) {
                        return;
                    }
                    JSONObject object = JsonUtils.parseJson(resultStr, false);
                    // Example: {"errno":0,"data":{...}} shows a button, while {"errno":3} or a
                    // reply without errno or without data shows nothing.
                    if (object.has("errno")) {
                        try {
                            // getInt throws when errno is not a number; the catch swallows that
                            // and any Gson failure, so a bad reply is silently ignored.
                            if (object.getInt("errno") == 0) {
                                if (object.has("data")) {
                                    JSONObject jsonObject = object.getJSONObject("data");
                                    // Gson maps the data object's fields onto CallButton by
                                    // reading the object back from its string form.
                                    CallButton callButton = new Gson().fromJson(jsonObject.toString(), CallButton.class);
                                    view.showCallButton(callButton);
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }

            @Override
            public void onFailure2(int tag, Map<String, Object> paramsMap) {

            }
        }, 16, cacheCard).executeTask(userAkey, userBId);

    }

    @Override
    public void sendAccost(String accostId, String content, String DATE, String TIME,
                           UserBaseInfo tag) {

        // The caller's five arguments go to AccostAsyncTask in the same order; the result or the
        // error reaches showAccostResult or showError.
        new AccostAsyncTask(new TaskCallback<AccostInfoBean>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void onSuccess(AccostInfoBean result) {
                if (view != null) {
                    view.showAccostResult(result);
                }
            }

            @Override
            public void onFailure(ErrorItem errorItem) {
                if (view != null) {
                    view.showError(errorItem);
                }
            }
        }, accostId, content, DATE, TIME, tag).executeTask();
    }

    /**
     * Does nothing; each load begins only when the screen calls one of the methods above.
     */
    @Override
    public void start() {

    }

    @Override
    public void detachView() {
        // Callbacks of tasks still running afterwards see null and return without touching the
        // view; nothing here cancels those tasks.
        view = null;
    }
}
