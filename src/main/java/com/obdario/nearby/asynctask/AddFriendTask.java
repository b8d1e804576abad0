/*
 * Sends a remove-follow request for one user and, when the server reports success, clears that
 * user from local caches and lowers the signed-in user's friend, following or follower counts
 * according to the relation code given at construction. doInBackground does the network and cache
 * work. Its Boolean result drives onPostExecute, which on success posts events and a broadcast so
 * other screens refresh. onPostExecute then reports to the listener according to its concrete
 * type.
 */
package com.obdario.nearby.asynctask;

import android.content.Intent;

import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.constant.UserManager;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventPoster;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.event.EventDispatcher;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.util.CommonUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.callback.ResultListener;
import com.obdario.data.parser.UserInfoParser;
import com.obdario.me.view.fragment.FocusFansListFragment;
import com.obdario.me.view.fragment.FriendListFragment;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;
import com.obdario.nearby.view.userinfoview.UserinfoTitleView;
import com.obdario.nearby.view.userinfoview.UserinfoTitleView3;
import com.obdario.chat.net.UserInfoCache;
import com.obdario.user.db.UserBaseInfoCache;
import com.obdario.view.model.bean.UserIdNamePair;

import java.util.HashMap;
import java.util.Map;

public class AddFriendTask extends AsyncTask<String,Void,Boolean>{

	private ResultListener listener = null;
	/**
	 * Set from params[0] in doInBackground and read again in onPostExecute, which runs later, for
	 * the database update, broadcast and events.
	 */
	private String userId = "";
	/**
	 * Stays empty when the one-argument constructor is used, and then no local counters are
	 * adjusted.
	 */
	private String relation = "";
	private UserInfoCache messageStore;


	public AddFriendTask(ResultListener listener) {
		this.messageStore = new  UserInfoCache();
		this.listener = listener;
	}

	public AddFriendTask(ResultListener listener,String relation) {
		this.messageStore = new  UserInfoCache();
		this.listener = listener;
		this.relation = relation;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		// Expects at least two parameters: the target user id and a second value passed straight
		// to the request.
		userId = params[0];

		// The id is converted to a long and back to a string before sending, so the server
		// receives it in plain numeric form.
		NetResult.NetResponse res = NetApi.removeFollow(String.valueOf(StringUtils.toLong(userId)), params[1]) ;
		// Success needs both the transport flag and HTTP 200; the body is then checked again by
		// the parser before any local state changes.
		if (res.success  && res.code == 200){
			UserInfoParser parser = new UserInfoParser();
			boolean result = parser.parseSuccess(res.body);
			if (result) {
				// Any exception thrown during the local cleanup is caught and ignored, so a
				// confirmed server success still returns true.
				try {
					if(!com.obdario.common.util.StringUtils.isEmpty(userId)){
						// Drops the cached record of this user for the current account, then marks
						// the stored relation as "0".
						messageStore.removeUser(StringUtils.toSafeString(userId), CommonUtil.getCurrentUserId());
						messageStore.updateRelation(userId, "0", CommonUtil.getCurrentUserId());
						if (UserBaseInfoCache.getInstance(UserManager.getInstance().getUserId()).contains(userId)) {
							UserBaseInfoCache.getInstance(UserManager.getInstance().getUserId()).remove(userId);
						}
						// 按关系类型调整本地的好友、关注、粉丝计数
						if (!com.obdario.common.util.StringUtils.isEmpty(relation)) {
							// Relation "1" lowers all three counters by one, for example
							// friend_num "5", following "12" and followers "8" become "4", "11"
							// and "7"; "2" lowers only following, "3" only followers, and any
							// other value changes nothing.
							if ("1".equals(relation)) {
								String friend_num = ApplicationBase.getUserInfo().getFriend_num();
								int num = StringUtils.toInt(friend_num) - 1;
								ApplicationBase.getUserInfo().setFriend_num(num + "");
								String following = ApplicationBase.getUserInfo().getFollowing();
								int n = StringUtils.toInt(following) - 1;
								ApplicationBase.getUserInfo().setFollowing(n + "");
								String followers = ApplicationBase.getUserInfo().getFollowers();
								int m = StringUtils.toInt(followers) - 1;
								ApplicationBase.getUserInfo().setFollowers(m + "");
							} else if ("2".equals(relation)) {
								String following = ApplicationBase.getUserInfo().getFollowing();
								int n = StringUtils.toInt(following) - 1;
								ApplicationBase.getUserInfo().setFollowing(n + "");
							} else if ("3".equals(relation)) {
								String followers = ApplicationBase.getUserInfo().getFollowers();
								int m = StringUtils.toInt(followers) - 1;
								ApplicationBase.getUserInfo().setFollowers(m + "");
							}
						}
					}
				}catch (Exception e){

				}
				return result;
			}
		}

		return false;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		// The events, database update and broadcast below run only on success; the listener
		// handling after this block runs in both cases.
		if (result) {
			EventMessage<String> eventMessage = new EventMessage<>(
					"chat_EVENT_CODE_011", null);
			EventPoster.getInstance().sendEvent(eventMessage);
			final RecentMessageDao messageDao = RecentMessageDao.getInstance(UserManager.getInstance().getUserId());
			if (null != messageDao && !com.obdario.common.util.StringUtils.isBlank(userId)){
				// Marks the recent-conversation entry for this user with status 1.
				messageDao.updateStatus(userId,1);
			}

			// The broadcast carries the removed user's id under the "userid" extra.
			Intent intent = new Intent(BroadcastActions.ACTION_REMOVE_FOLLOW);
			intent.putExtra("userid", userId);
			ApplicationBase.context.sendBroadcast(intent);
			// Both list fragments are sent EventMsg code 1 through their class-name channels.
			EventDispatcher.getInstance().post(FriendListFragment.class.getName(), new EventMsg(1, null));
			EventDispatcher.getInstance().post(FocusFansListFragment.class.getName(),new EventMsg(1, null));
			EventPoster.getInstance().sendEvent(new EventMessage<String>("EVENT_CODE_0164", ""));
			UserIdNamePair userIdNamePair = new UserIdNamePair(userId, "");
			// Carries the user id with an empty name.
			EventPoster.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0028",userIdNamePair));
		}

		Map<String, Object> map = new HashMap<>();
		// The listener reads the outcome from the "suc" key.
		map.put("suc", result);
		if (listener != null) {
			// A NewChatActivity listener gets a short toast instead of a callback; both title view
			// types get code 4; any other listener type gets nothing.
			if (listener instanceof NewChatActivity) {
				ToastUtils.showShort("");
			} else if (listener instanceof UserinfoTitleView) {
				listener.onSuccess22(4, map);
			} else if (listener instanceof UserinfoTitleView3) {
				listener.onSuccess22(4, map);
			}
		} else {
			// With no listener, a long toast is shown whatever the result.
			ToastUtils.showLong("");
		}
		
	}
}
