/*
 * Fetches match information and parses the JSON reply into a MatchDataBean for the BaseAsyncTask
 * callback. A failed request or an empty body gives null. When the data section is present, its
 * audio and video parts are copied into a MatchBean, and the parsed bean is what gets returned.
 */
package com.obdario.nearby.asynctask;

import com.rensavio.obdario.module.match.bean.MatchDataBean;
import com.obdario.common.asynctask.BaseAsyncTask;
import com.obdario.common.util.StringUtils;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.match.entity.MatchBean;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;
	
public class MatchInfoTask extends BaseAsyncTask<String, Integer, MatchDataBean> {

	public MatchInfoTask(AsyncTaskCallback callback) {
		super(callback);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}


	@Override
	protected MatchDataBean doInBackground(String... params) {

		String json = null;
        NetResult.NetResponse res =   NetApi.getMatchInfo();
        if (res.success  && res.code == 200){
            json = res.body;
        }
		if(StringUtils.isEmpty(json)){
			return null;
		}

		MatchDataBean bean = gson.fromJson(json, MatchDataBean.class);
		// Either sub-section may be absent; each is copied only when present.
		if (bean !=null && bean.getData() != null) {
			MatchBean matchBean = new MatchBean();
			if (bean.getData().getMatch() != null) {
				MatchDataBean.MatchData.MatchBean audioMatch = bean.getData().getMatch();
				// The match count arrives as a string and is converted to an int with
				// StringUtils.toInt.
				matchBean.setAudio_match_num(StringUtils.toInt(audioMatch.getMatch_num()));
				matchBean.setAudio_match_title(audioMatch.getTitle());
				matchBean.setAudio_match_desc(audioMatch.getDesc());
			}
			if (bean.getData().getVideo_match() != null) {
				MatchDataBean.MatchData.VideoMatchBean videoMatch = bean.getData().getVideo_match();
				matchBean.setVideo_match_desc(videoMatch.getDesc());
				matchBean.setVideo_match_num(StringUtils.toInt(videoMatch.getMatch_num()));
				matchBean.setVideo_match_title(videoMatch.getTitle());
			}
		}

		return bean;
	}
}
