/*
 * Shows a paged ranking of users for one live user id and order type, fetched through
 * LiveRoomRequestTask as task 101 in pages of 20. Pull-down resets the offset to the first page,
 * while pull-up and becoming visible request the current offset. On the first page, the top entry
 * is broadcast as user_order_first, the rest replace the adapter rows, and the raw JSON array is
 * cached in user preferences. Later pages are appended. The cache is read when the view is
 * created, so rows can show before any reply arrives.
 */
package com.obdario.live.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.common.GsonHolder;
import com.obdario.common.interfaces.FastCallBack;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.AppPrefs;
import com.obdario.live.adapter.LiveUsersAdapter;
import com.obdario.live.asynctask.LiveRoomRequestTask;
import com.obdario.live.car.CarStoreActivity;
import com.obdario.live.entity.LiveUsersEntity;
import com.obdario.callback.ResultListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserOrderListFragment extends BaseUserOrderListFragment implements ResultListener {

	private static final String TAG = "UserOrderListFragment";

	private LiveUsersAdapter adapter;

	private String liveUserId = "";

	private LinkedList<LiveUsersEntity> usersList = new LinkedList<LiveUsersEntity>();

	/**
	 * Offset of the next page to request. It starts at 0 and each non-empty reply adds 20, so
	 * successive requests use 0, 20, 40, and so on.
	 */
	private int pageOffset;
	/**
	 * Mode reapplied when the fragment becomes visible; the shown code only ever assigns BOTH.
	 */
	private PullToRefreshBase.Mode refreshMode = PullToRefreshBase.Mode.BOTH;

	/**
	 * Handed to the adapter. Callback code 4 opens CarStoreActivity, and event code 100 broadcasts
	 * the user's id and nickname.
	 */
	private FastCallBack itemListener = new FastCallBack() {

		@Override
		public void onCallback(int code, Object obj) {
			if (code == 4) {
				if ((LiveUsersEntity) obj == null) {
					return;
				}
				// A detached fragment has no activity, so nothing can be started from it.
				if(getActivity() == null){
					return;
				}
				Intent car_store = new Intent(getActivity(), CarStoreActivity.class);
				getActivity().startActivity(car_store) ;
			}
		}

		@Override
		public void onEvent(int code, Object obj, Object event1, Object event2) {
			if (code == 100) {
				LiveUsersEntity usersEntity = ((LiveUsersEntity) obj);
				if (usersEntity == null) {
					return;
				}
				String invisible = usersEntity.getRanking_invisible();
				// Entries whose ranking_invisible value is "1" do not open the user info.
				if("1".equals(invisible)){
					return ;
				}
				Intent broadcastIntent = new Intent(
						"Show_live_userinfo");
				broadcastIntent.putExtra("liveLookUserid", usersEntity.getUserid());
				broadcastIntent.putExtra("liveNickname", usersEntity.getNickname());
				ApplicationBase.appContext.sendBroadcast(broadcastIntent);
			}
		}
	};

	private void requestOrderList() {
		// Arguments in order are live user id, order type, offset and page size 20; the reply
		// comes back to onSuccess22 with task id 101.
		new LiveRoomRequestTask(this, 101).start(new String[]{liveUserId, orderType,
				pageOffset+"", 20 + ""});
	}

	/**
	 * 读取缓存
	 */
	private void loadCachedOrders() {
		// Key is the fixed prefix plus liveUserId plus orderType, the same key onSuccess22 writes,
		// so each user and order type has its own cache.
		String orderListStr = AppPrefs.getUserString("UserOrderList1118" + liveUserId + orderType, "");
		boolean canLoad = false;
		List<LiveUsersEntity> orderList = null;
		if (!"".equals(orderListStr)) {
			orderList = GsonHolder.gson.fromJson(orderListStr, new TypeToken<List<LiveUsersEntity>>() {
			}.getType());
			if (orderList != null && !orderList.isEmpty()) {
				canLoad = true;
			}
		}
		if (canLoad && orderList.size() > 0) {
			// The cache holds the raw first page including its top entry, so index 0 is dropped
			// just as on a live first page.
			adapter.setUsers(orderList.subList(1, orderList.size()));

			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Uses the current offset, which has already advanced by 20 after each non-empty reply.
		requestOrderList();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// A zero offset makes the reply replace the rows, re-broadcast the top entry and rewrite
		// the cache.
		pageOffset = 0;
		requestOrderList();
	}

	@Override
	public void onVisibleChanged(boolean visible){
		if(visible){
			PullToRefreshListView mListView = getListView();
			if(mListView != null){
				if(refreshMode == PullToRefreshBase.Mode.BOTH){
					mListView.onRefreshComplete();
				}
				mListView.setMode(refreshMode);
			}
			if(mListView != null){
				// The offset is not reset here, so becoming visible after paging requests the page
				// at the current offset.
				requestOrderList();
			}
		}
	}


	@Override
	public void onStart2(int taskId, Map<String, Object> params) {

	}

	@Override
	public void onProgress(int taskId, Map<String, Object> params) {

	}

	@Override
	public void onSuccess22(int taskId, Map<String, Object> params) {
		if (taskId == 101) {
			String resultStr = (String) params.get("resultStr");
			if (StringUtils.isNotEmpty(resultStr)) {
				JSONObject result = JsonUtils.parseObject(resultStr,false);

				if (result != null) {
					JSONArray usersContributeArray = result.optJSONArray("data");
					if (usersContributeArray != null
							&& usersContributeArray.length() > 0) {

						Gson gson = new Gson();
						List<LiveUsersEntity> usersList = gson.fromJson(
								usersContributeArray.toString(),
								new TypeToken<ArrayList<LiveUsersEntity>>(){}.getType());

						if(usersList != null){
							if (pageOffset == 0) {

								Intent intent = new Intent("user_order_first");
								// The array length check above guarantees at least one entry. For
								// example, with 20 entries, entry 0 is broadcast and entries 1 to
								// 19 become the 19 adapter rows.
								LiveUsersEntity entity =usersList.get(0);
								intent.putExtra("UsersEntity", (Serializable) entity);
								ApplicationBase.appContext.sendBroadcast(intent);

								//排行榜显示除第一名以外的数据，第一名由 user_order_first 广播显示
								adapter.setUsers(usersList.subList(1, usersList.size()));

								// The full array is stored, top entry included, which is why
								// loadCachedOrders skips index 0.
								AppPrefs.commitUserString(
										"UserOrderList1118" + liveUserId + orderType, usersContributeArray.toString());

							} else {
								if (usersList.size() > 0) {
									//后续分页的数据直接追加即可
									adapter.addUsers(usersList);
								}
							}
							adapter.notifyDataSetChanged();
						}

						// The offset advances only for a non-empty data array, so after an empty
						// reply the next pull-up asks for the same offset again.
						pageOffset += 20;
					}else{
						// An empty first page sends user_order_first without a UsersEntity extra
						// and leaves the current rows unchanged.
						if (pageOffset == 0) {
							Intent intent = new Intent("user_order_first");
							ApplicationBase.appContext.sendBroadcast(intent);
						}
					}
				}else{
					// An unparsable first reply is handled the same way as an empty one.
					if (pageOffset == 0) {
						Intent intent = new Intent("user_order_first");
						ApplicationBase.appContext.sendBroadcast(intent);
					}
				}
			}
			// The refresh indicator is cleared for every task 101 reply, including one with an
			// empty result string.
			final PullToRefreshListView mListView = getListView();
			if (mListView != null) {
				// onRefreshComplete() runs one second after the reply, on a Handler tied to the looper of the
				// thread delivering onSuccess22.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						mListView.onRefreshComplete();
					}
				}, 1000);
				mListView.setMode(PullToRefreshBase.Mode.BOTH);
			}
			refreshMode = PullToRefreshBase.Mode.BOTH;
		}
	}

	@Override
	public void onFailure2(int taskId, Map<String, Object> params) {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Built before onCreateView, which attaches it to the list and then fills it from the
		// cache.
		adapter = new LiveUsersAdapter(getActivity(), usersList,
				itemListener, 1, "");

		// Requires the fragment to have been created with arguments.
		liveUserId = getArguments().getString("liveUserId");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		View rootView = super.onCreateView(inflater, container,
				savedInstanceState);

		// The adapter must be attached before loadCachedOrders so that the cached rows appear.
		getListView().setAdapter(adapter);

		loadCachedOrders();

		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onStop() {
		super.onStop();
	}


	/**点击查看用户信息*/
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		Object tag = adapterView.getAdapter().getItem(i);
		// Items that are not LiveUsersEntity, including null, are ignored.
		if(tag == null || !(tag instanceof LiveUsersEntity)){
			return;
		}
		LiveUsersEntity usersEntity = (LiveUsersEntity) tag;
		if (usersEntity == null) {
			return;
		}
		// Unlike event code 100, this broadcast carries no nickname and does not check
		// ranking_invisible.
		Intent broadcastIntent = new Intent(
				"Show_live_userinfo");
		broadcastIntent.putExtra("liveLookUserid", usersEntity.getUserid());
		ApplicationBase.appContext.sendBroadcast(broadcastIntent);
	}
}
