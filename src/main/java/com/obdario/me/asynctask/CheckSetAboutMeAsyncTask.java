/*
 * Sends a check-set-about-me request keyed by requestKey and parses the reply into a
 * CheckSetAboutMeBean, whose data holds a DialogButton. When a bean is parsed, its data is first
 * passed to the inherited resultHandler, and the bean is then returned.
 */
package com.obdario.me.asynctask;

import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.obdario.chat.entity.DialogButton;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult.NetResponse;

import org.json.JSONException;

public class CheckSetAboutMeAsyncTask extends ApiAsyncTask<String, Integer, CheckSetAboutMeAsyncTask.CheckSetAboutMeBean> {

    private String requestKey;

    /**
     * This constructor leaves requestKey null, and checkSetAboutMe receives that null.
     */
    public CheckSetAboutMeAsyncTask(TaskCallback<CheckSetAboutMeBean> taskCallback) {
        super(taskCallback);
    }

    public CheckSetAboutMeAsyncTask(TaskCallback<CheckSetAboutMeBean> taskCallback, String requestKey) {
        super(taskCallback);
        this.requestKey = requestKey;
    }

    @Override
    protected CheckSetAboutMeBean runInBackground(String... strings) throws JSONException {
        NetResponse netResponse = NetApi.checkSetAboutMe(requestKey);
        String result = netResponse.success && netResponse.code == 200 ? netResponse.content : null;
        if (StringUtils.isEmpty(result)) {
            return null;
        }

        // Each call builds a new JsonParser here instead of using the inherited beanParser.
        CheckSetAboutMeBean bean = new JsonParser().parse(result, CheckSetAboutMeBean.class);
        if (bean != null) {
            // handle is reached whenever the bean is non-null, even if getData returns null.
            resultHandler.handle(bean.getData());
        }
        return bean;
    }


    public static class CheckSetAboutMeBean extends BaseBean{

        private DialogButton data;

        public DialogButton getData() {
            return data;
        }

        public void setData(DialogButton data) {
            this.data = data;
        }
    }

}
