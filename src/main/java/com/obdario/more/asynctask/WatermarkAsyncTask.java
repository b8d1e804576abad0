/*
 * Fetches watermark data in the background from the first two task arguments. The reply is parsed
 * with Gson into a WatermarkBean holding the invite_code, watermark and tips strings. Results go
 * to an AsyncTaskCallback through BaseAsyncTask.
 */
package com.obdario.more.asynctask;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.common.asynctask.BaseAsyncTask;
import com.obdario.common.util.StringUtils;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult.NetResponse;
import com.obdario.callback.AsyncTaskCallback;

public class WatermarkAsyncTask extends BaseAsyncTask<String, Integer, WatermarkAsyncTask.WatermarkBean> {

	public WatermarkAsyncTask(AsyncTaskCallback callbackTask) {
		super(callbackTask);
	}

	@Override
	protected void onPreExecute() {
		// Adds nothing beyond the superclass step.
		super.onPreExecute();
	}

	@Override
	protected WatermarkBean doInBackground(String... params) {
		// execute must pass at least two strings; with fewer, reading params[1] throws.
		NetResponse netResponse = NetApi.getWatermark(params[0], params[1]);
		String idAuthString = null;
		if (netResponse.success && netResponse.code == 200) {
			idAuthString = netResponse.content;
		}
		// Covers both a failed request, which leaves the string null, and empty content.
		if (StringUtils.isNullOrEmpty(idAuthString)) {
			return null;
		}
		// gson comes from the superclass; only the three WatermarkBean strings and the BaseBean
		// fields are read.
		return gson.fromJson(idAuthString, WatermarkBean.class);
	}

	public static class WatermarkBean extends BaseBean{
		private String invite_code; //邀请码
		private String watermark;
		private String tips;

		public String getInvite_code() {
			return invite_code;
		}

		public String getTips() {
			return tips;
		}

		public String getWatermark() {
			return watermark;
		}

		public void setInvite_code(String invite_code) {
			this.invite_code = invite_code;
		}

		public void setTips(String tips) {
			this.tips = tips;
		}

		public void setWatermark(String watermark) {
			this.watermark = watermark;
		}
	}
}
