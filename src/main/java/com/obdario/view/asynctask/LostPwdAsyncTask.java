/*
 * Submits a lost-password request through LostPwdEntry and returns the reply parsed into
 * LostPwdBean, or null when the reply is empty or too few arguments were given.
 */
package com.obdario.view.asynctask;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.common.asynctask.BaseAsyncTask;
import com.obdario.common.util.StringUtils;
import com.obdario.model.net.entry.LostPwdEntry;
import com.obdario.callback.AsyncTaskCallback;

import java.io.Serializable;

public class LostPwdAsyncTask extends BaseAsyncTask<String, Void, LostPwdAsyncTask.LostPwdBean> {

    public LostPwdAsyncTask(AsyncTaskCallback callback) {
        super(callback);
    }

    @Override protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override protected LostPwdBean doInBackground(String... strings) {
        // Four strings are needed. With three or fewer, no request is made and null is returned.
        if (strings.length > 3) {
            Object result = LostPwdEntry.lostPwd(strings[0], strings[1], strings[2], strings[3]).getResult();
            // getResult() is typed as Object, and its value is treated as the body string. An
            // empty or null result ends the task with null.
            if (StringUtils.isEmpty((String) result)) {
                return null;
            }
            return gson.fromJson((String) result, LostPwdBean.class);
        }
        return null;
    }

    public static class LostPwdBean extends BaseBean implements Serializable {

    }

}
