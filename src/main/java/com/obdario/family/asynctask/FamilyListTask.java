/*
 * Fetches a family list page for the given family, page key, tab type and cache suffix, and parses
 * it with the inherited gson into a FamilyListBean. The varargs given to execute are ignored. When
 * the tab type equals TAB_TITLE, the raw body is also stored in the current user's cache before
 * parsing. An empty body or malformed JSON gives null.
 */
package com.obdario.family.asynctask;

import com.google.gson.JsonSyntaxException;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.common.asynctask.BaseAsyncTask;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.family.data.bean.FamilyListBean;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;
import com.rensavio.android.data.db.chat.CacheManager;

public class FamilyListTask extends BaseAsyncTask<String, Integer, FamilyListBean> {
	/**
	 * Members of an interface are implicitly public static final, so these act as shared string
	 * constants.
	 */
	public interface FamilyListType{
		String FAMILY_LIST = "familylist";
		String FAMILY = "family";
		String ROOM_LIST = "roomlist";
	}
	/**
	 * 存放标签的名称
	 */
	public static final String TAB_TITLE = "title";
	/**
	 * Default to empty strings and are overwritten by the constructor, possibly with null.
	 */
	String familyId = "";
	String pageKey = "";
	String tabType = "";
	String cacheSuffix = "";

	/**
	 * 带了参数的家族
	 * @param resultListener
	 */
	public FamilyListTask(String familyId, String pageKey, String tabType, String cacheSuffix, AsyncTaskCallback resultListener) {
		super(resultListener);
		this.familyId = familyId;
		this.pageKey = pageKey;
		this.tabType = tabType;
		this.cacheSuffix = cacheSuffix;
	}



	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}


	@Override
	protected FamilyListBean doInBackground(String... params) {
		String result = null;
			NetResult.NetResponse response = NetApi.getFamilyList(familyId, pageKey, tabType, cacheSuffix);
			if (response.success && response.code == 200) {
				result = response.body;
			}
		// Returning here skips both the cache write and the parse.
		if (StringUtils.isEmpty(result)) {
			return null;
		}
		try {
			//保存选中标签的缓存
			if (TAB_TITLE.equals(tabType)) {
				// The cache is keyed per user and per suffix, e.g. suffix "a" gives
				// "KEY_FAMILYLIST_TAB_CACHE_a". It is written before gson runs, so a body that
				// later fails to parse is still cached.
				CacheManager.getInstance(ApplicationBase.getUserInfo().getUserid())
						.putCache("KEY_FAMILYLIST_TAB_CACHE_" + StringUtils.toSafeString(cacheSuffix), result);
			}
			// A JsonSyntaxException is caught below and the method falls through to return null.
			return gson.fromJson(result, FamilyListBean.class);
		} catch (JsonSyntaxException e) {
		}
		return null;
	}

}
