/*
 * Loads one page of family rooms for a family and reports the raw body to a ResultListener with
 * code 101. The list option sent with the request is picked at run time from the shared static
 * ChatMessageFactory.familyTabType. That value can differ from when the task was created. Paging
 * values come from the constructor, and the execute arguments are ignored.
 */
package com.obdario.family.asynctask;

import com.obdario.callback.ResultListener;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.chat.helper.ChatMessageFactory;
import com.obdario.common.util.StringUtils;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

import java.util.HashMap;
import java.util.Map;

public class FamilyRoomTask extends AsyncTask<Integer, Integer, String> {
	private ResultListener listener = null;
	private String familyId;
	private int pageIndex;
	private int pageSize;


	public FamilyRoomTask(String familyId, int pageIndex, int pageSize, ResultListener resultListener) {
		super();
		listener = resultListener;
		this.familyId = familyId;
		this.pageIndex = pageIndex;
		this.pageSize=pageSize;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}


	@Override
	protected String doInBackground(Integer... params) {
		String result = null;
		// Starts as "myfamily", so any familyTabType other than 1 or 2 falls back to it; for
		// example, 3 sends "myfamily".
		String option="myfamily";
		switch (ChatMessageFactory.familyTabType) {
			case 0:
				option="myfamily";
				break;
			case 1:
				option="hall";
				break;
			case 2:
				option="myroom";
				break;
		}
		NetResult.NetResponse response = NetApi.getFamilyRoomList(familyId, option,pageIndex,pageSize);
		if (response.success && response.code == 200) {
			result = response.body;
		}
		// A failed or empty response reaches onPostExecute as an empty string, never null.
		if (StringUtils.isEmpty(result)) {
			result = "";
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		Map<String, Object> resultMap = new HashMap<String, Object>();
		resultMap.put("resultStr", result);
		if (listener != null) {
			listener.onSuccess22(101, resultMap);
		}
	}
}
