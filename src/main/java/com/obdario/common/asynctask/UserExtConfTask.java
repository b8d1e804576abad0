/*
 * Fetches the extended settings for the user id given through setUserId and parses a 200 response
 * into UserExtConfBean. The result is handed to the inherited callback; a failure produces no
 * callback at all.
 */
package com.obdario.common.asynctask;

import androidx.annotation.NonNull;

import com.obdario.callback.AsyncTaskCallback;
import com.obdario.common.util.StringUtils;
import com.obdario.me.model.bean.UserExtConfBean;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

/**
 * 用户设置异步任务
 */
public class UserExtConfTask extends BaseAsyncTask<String, Integer, UserExtConfBean> {

  private String userId;

  public UserExtConfTask(AsyncTaskCallback callback) {
    super(callback);
  }

  @Override
  protected void onPreExecute() {
    super.onPreExecute();
  }

  /**
   * Must be called before execute, because doInBackground reads this field and ignores its params.
   */
  public UserExtConfTask setUserId(String userId) {
    this.userId = userId;
    return this;
  }

  @Override
  protected UserExtConfBean doInBackground(String... params) {
    NetResult.NetResponse response = NetApi.getUserExtConf(userId);
    String responseString = null;
    if (response.success && response.statusCode == 200) {
      responseString = response.body;
    }

    if (StringUtils.isEmpty(responseString)) {
      return null;
    }
    return gson.fromJson(responseString, UserExtConfBean.class);
  }

  @Override
  protected void onPostExecute(@NonNull UserExtConfBean response) {
    // Null from doInBackground, after a failed request or an empty body, ends here without
    // notifying the callback.
    if (this.callback != null && response != null) {
      this.callback.doAfterAscTask(response);
    }
  }
}
