/*
 * Loads one page of the nearby-people list as a raw response string and hands it to a
 * ResultListener under the key "resultStr". Keyword, city, province and six extra filters are
 * fixed at construction. Age, position, paging and the remaining filters come from the execute
 * arguments. All of them go to NetApi.getNearbyList. A failed, non-200 or empty response becomes
 * an empty string, so "resultStr" never holds null.
 */
package com.obdario.nearby.asynctask;

import com.obdario.callback.ResultListener;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtils;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取附近的人列表信息
 * @deprecated 已弃用
 */
@Deprecated
public class NearbyInfoTask extends AsyncTask<String, Integer, String> {

	public static final String TAG = "GetNearbyInfoAsynctask";

	private ResultListener listener = null;
	private int requestType;
	private String userId;
	private String extra1;
	private String extra2;
	private String extra3;
	private String extra4;
	private String extra5;
	private String extra6;
	private String keyword;
	private String city;
	private String province;

	public NearbyInfoTask(ResultListener resultListener, int requestType, String userId,
						  String keyword, String city, String province,String extra1, String extra2, String extra3, String extra4, String extra5, String extra6) {
		listener = resultListener;
		this.requestType = requestType;
		this.userId = userId;
		this.keyword = keyword;
		this.city = city;
		this.province = province;
		this.extra1 = extra1;
		this.extra2 = extra2;
		this.extra3 = extra3;
		this.extra4 = extra4;
		this.extra5 = extra5;
		this.extra6 = extra6;
	}

	@Override
	protected String doInBackground(String... args) {
		// A null or empty userId is sent as an empty string.
		userId = com.obdario.common.util.StringUtils.isEmpty(userId) ? "" : userId;
		int age_difference = 0;

		// Arguments 0 to 4 are required: age difference, latitude, longitude, page number and page
		// size. When toInteger gives -1 for the first argument, the age difference stays 0; "5"
		// gives 5.
		if (StringUtils.toInteger(args[0]) != -1) {
			age_difference = StringUtils.toInteger(args[0]);
		}

		Double nowLatitude = Double.parseDouble(args[1]);
		Double nowLongtitude = Double.parseDouble(args[2]);

		// Latitude, longitude and paging use the plain parse methods, so a non-numeric value here
		// throws instead of falling back to a default.
		int pageNumber = Integer.parseInt(args[3]);
		int pageSize = Integer.parseInt(args[4]);
		String userGfState = "";
		String userDistance = "";
		String type = "";
		String sex = "";
		String item = "";
		String power = "";
		String smallType = "";
		String accostTag = "";
		String userMultiValue = "";
		String commentListTagNames = "";
		// Indices 5 to 14 are optional and fill the filters above in order. Each absent one stays
		// empty: with seven arguments, only userGfState and userDistance are set.
		if (args != null && args.length > 5) {
			userGfState = args[5];
		}
		if (args != null && args.length > 6) {
			userDistance = args[6];
		}
		if (args != null && args.length > 7) {
			type = args[7];
		}
		if (args != null && args.length > 8) {
			sex = args[8];
		}
		if (args != null && args.length > 9) {
			item = args[9];
		}
		if (args != null && args.length > 10) {
			power = args[10];
		}
		if (args != null && args.length > 11) {
			smallType = args[11];
		}
		if (args != null && args.length > 12) {
			accostTag = args[12];
		}
		if (args != null && args.length > 13) {
			userMultiValue = args[13];
		}
		if (args != null && args.length > 14) {
			commentListTagNames = args[14];
		}
		NetResult.NetResponse response = NetApi.getNearbyList(sex,age_difference,nowLatitude,nowLongtitude, userId,pageNumber,pageSize, userGfState,
				userDistance,type,item, power, keyword, city, province, extra1, extra2, extra3, extra4, extra5, extra6,smallType,accostTag,userMultiValue,commentListTagNames);
		String result = response.success && response.code == 200 ? response.data : null;
		if (StringUtils.isEmpty(result)) {
			result = "";
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		Map<String, Object> dataMap = new HashMap<String, Object>();
		dataMap.put("resultStr", result);
		if (listener != null) {
			listener.onSuccess22(requestType, dataMap);
		}
	}
}
