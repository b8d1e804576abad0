/*
 * Requests the charm ranking from the server and parses the JSON body into a KXQTuhaoCharmBean for
 * the TaskCallback. A failed request or an empty body returns null.
 */
package com.obdario.nearby.asynctask;

import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.asynctask.ApiAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;
import com.obdario.nearby.entity.KXQTuhaoCharmBean;

import org.json.JSONException;
	
public class CharmRankTask extends ApiAsyncTask<String, String, KXQTuhaoCharmBean> {


	public CharmRankTask(TaskCallback<KXQTuhaoCharmBean> iTaskCallback) {
		super(iTaskCallback);
	}

	@Override
	protected KXQTuhaoCharmBean doInBackground(String... strings) throws JSONException {

		String json = null;
        // The argument "1" is fixed, and the task's own parameters are not used.
        NetResult.NetResponse res =  NetApi.getCharmRank("1");
        if (res.success  &&  res.code == 200){
            json = res.body;
        }
		if (StringUtils.isNotEmpty(json)){
			// jsonHelper comes from ApiAsyncTask and may throw JSONException, which doInBackground
			// declares.
			return jsonHelper.fromJson(json, KXQTuhaoCharmBean.class);
		}

		return null;
	}


}
