/*
 * Shows either the fans list or the focus list, chosen by the inherited name field ("fans" or
 * "focus"), and acts as the view for a FollowPresenter whose results come back through the show
 * methods. When the view is created it builds the adapter over userList, fills it from
 * UserInfoCache and subscribes to the RxBus refresh channel. The first time the page becomes
 * visible it starts a refresh. Paging treats page as an item offset: 0 replaces the list, and each
 * non-empty result adds 20. EventBus messages and follow or unfollow results patch single rows and
 * keep the cache and the shared user counts in step.
 */
package com.obdario.me.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.rensavio.android.sdk.net.ErrorItem;
import com.obdario.common.util.StringUtils;
import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.constant.UserManager;
import com.rensavio.obdario.commonlibrary.prefs.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.event.EventMarker;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventPoster;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdario.R;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.activity.RecentChatActivityNew;
import com.obdario.chat.adapter.KXQUserFollowAdapter;
import com.obdario.chat.contract.FollowContract;
import com.obdario.chat.contract.FollowPresenter;
import com.obdario.chat.view.KXQConfirmDialog;
import com.obdario.common.rxbus.RxBus;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.util.CommonUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.chat.net.UserInfoCache;
import com.obdario.dynamic.view.kt.DynamicNoticeEmptyView;
import com.obdario.family.activity.FamilyShareActivity;
import com.obdario.me.model.bean.DelfollowBean;
import com.obdario.me.model.bean.FansBean;
import com.obdario.me.model.bean.FocusBean;
import com.obdario.me.view.activity.FriendsActivity;
import com.obdario.me.view.dialog.CancelFocusDialog;
import com.obdario.nearby.entity.AddFollowBean;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.nearby.view.XMUserInfoDetailActivity;
import com.obdario.user.model.UserInfo;
import com.obdario.view.model.bean.UserIdNamePair;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 好友列表
 */
@EventMarker
public class FocusFansListFragment extends  BaseFriendsFragment implements FollowContract.FollowView {

	/**
	 * RxBus message type that makes the list reload from offset 0.
	 */
	public static final int REFRESH_TYPE = 1;

	private KXQUserFollowAdapter          adapter;
	/**
	 * Handed to the adapter by reference in setupList, so every change here must be followed by an
	 * adapter notify call.
	 */
	private List<UserBaseInfo>            userList          = new ArrayList<>();// 展示的列表数据
	private UserInfoCache                 userInfoCache     = new UserInfoCache();

	/**
	 * Taken from the last successful fans response and sent with every fans request. Focus
	 * requests ignore it.
	 */
	private String                        lastTime          = "0";
	/**
	 * Not a page number but an item offset: reset to 0 on refresh, then raised by 20 after each
	 * non-empty result.
	 */
	private int                           page              = 0;    // 页码
	/**
	 * Assigned only in setPresenter and null until then, which is why the click handlers check it
	 * before use.
	 */
	private FollowContract.FollowActions  presenter;                // 业务类
	private boolean                       initialized       = false;
	private Observable<EventMsg>          eventSubscription;
	/**
	 * Formats the month-day hour:minute stamp stored with each follow-state change in the cache.
	 */
	private SimpleDateFormat              dateFormat        = new SimpleDateFormat("MM-dd HH:mm");

	@Override
	protected int getContentLayoutId() {
		return 0;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// 创建处理类
		new FollowPresenter(this);
		// The presenter is built before the base view is created, ahead of onViewCreated and the
		// first auto refresh that end up in loadData.
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Registration happens in onViewCreated, so this is null if the view was never created.
		if (eventSubscription != null) {
			RxBus.getInstance().unregister(FocusFansListFragment.class.getName(), eventSubscription);
		}
	}

	@Override
	public void onLazyLoadVisible() {
		// hasLoaded comes from the base class. autoRefresh fires the onRefresh listener set in
		// setupList, which calls refreshData, so the network load happens once on first
		// visibility.
		if (!hasLoaded) {
			refreshLayout.autoRefresh();
			hasLoaded = true;
		}
	}

	@Override
	public void onLazyLoadInvisible() {
	}

	@Override
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(EventMessage<Object> event) {
		super.onMessageEvent(event);
		switch (event.getCode()) {
			// Carries a user id whose follow state changed. The new state is read from the cache
			// and applied to the matching row.
			case "EVENT_CODE_0076": {
				if(event.getData() instanceof String) {
					String messageId = (String) event.getData();
					if (StringUtils.isEmpty(messageId))
						return;
					// If the cache has no entry for the id, the event is ignored and no refresh
					// follows.
					UserInfo userInfo = new UserInfoCache().getUserInfo(messageId);
					if(null != userInfo){
						boolean hasUserInfo = false;
						for(int i=0;i<userList.size();i++){
							Object object = userList.get(i);
							if (!(object instanceof UserBaseInfo)) {
								continue;
							}
							UserBaseInfo userBaseInfo = (UserBaseInfo) object;
							if(StringUtils.nullToEmpty(messageId).equals(userBaseInfo.getUserid())){
								hasUserInfo = true;
								// In the fans list "0" or "2" removes the row and "1" or "3"
								// updates its flag. In the focus list "0" or "3" removes it and
								// "1" or "2" updates it. The break right after keeps index i valid
								// for the notify call.
								if("fans".equals(name)){
									if("0".equals(userInfo.getIsfollowed())){
										userList.remove(userBaseInfo);
										adapter.notifyItemRemoved(i);
									}else if("1".equals(userInfo.getIsfollowed()) || "3".equals(userInfo.getIsfollowed())){
										userBaseInfo.setIsfollowed(StringUtils.nullToEmpty(userInfo.getIsfollowed()));
										adapter.notifyItemChanged(i);
									}else if("2".equals(userInfo.getIsfollowed())) {
										userList.remove(userBaseInfo);
										adapter.notifyItemRemoved(i);
									}
								}else if("focus".equals(name)){
									if("0".equals(userInfo.getIsfollowed())){
										userList.remove(userBaseInfo);
										adapter.notifyItemRemoved(i);
									}else if("1".equals(userInfo.getIsfollowed()) || "2".equals(userInfo.getIsfollowed())){
										userBaseInfo.setIsfollowed(StringUtils.nullToEmpty(userInfo.getIsfollowed()));
										adapter.notifyItemChanged(i);
									}else if("3".equals(userInfo.getIsfollowed())) {
										userList.remove(userBaseInfo);
										adapter.notifyItemRemoved(i);
									}
								}
								break;
							}
						}
						// The id is not shown in this list, so it reloads from offset 0 to pick
						// the user up.
						if(!hasUserInfo){
							refreshData();
						}
					}
				}
			} break;
			// Copies a changed remark onto the matching row. Only the first row with that user id
			// is updated.
			case "EVENT_CODE_0028": {
				// 修改备注事件绑定
				if (event.getData() instanceof UserIdNamePair) {
					UserIdNamePair data = (UserIdNamePair) event.getData();
					if (StringUtils.isNotEmpty(data.getUserId())) {
						for (int i = 0; i < userList.size(); i++) {
							Object object = userList.get(i);
							if (!(object instanceof UserBaseInfo)) {
								continue;
							}
							UserBaseInfo user = (UserBaseInfo) object;
							if (data.getUserId().equals(user.getUserid())) {
								user.setRemark(data.getRemark());
								adapter.notifyItemChanged(i);
								break;
							}
						}
					}
				}
			} break;
		}
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The order matters: the adapter must exist before loadCachedUsers notifies it and before
		// a bus event can touch it.
		setupList();
		loadCachedUsers();
		subscribeEvents();
	}

	@Override
	public void setPresenter(FollowContract.FollowActions Presenter) {
		this.presenter = Presenter;
	}

	/**
	 * 展示关注列表
	 */
	@Override
	public void showFocus(FocusBean bean) {
		// Results with a non-zero errno only end the refresh or load-more here. showError covers
		// failures reported through that path.
		if (bean.errno == 0) {
			// The total count is stored as a string on the shared user info. A non-zero errno only
			// closes the refresh or load-more matching the current offset.
			ApplicationBase.getUserInfo().setFollowing(String.valueOf(bean.getCount()));
			appendResults(bean.getData());
			// The badge update happens only when hosted by RecentChatActivityNew.
			if(getActivity() instanceof RecentChatActivityNew) {
				((RecentChatActivityNew) getActivity()).updateFriendBadge("focus",bean.getCount());
			}
		} else if (page == 0) {
			refreshLayout.finishRefresh();
		} else {
			refreshLayout.finishLoadMore();
		}
	}

	/**
	 * 展示取消关注结果
	 */
	@Override
	public void showUnfollow(DelfollowBean bean) {
		// The unfollowed user's id travels in obj. Any other result is ignored here.
		if(bean.getErrno()==0&& bean.getObj() instanceof String){
			String userId = (String) bean.getObj();
			UserBaseInfo baseInfo = null;
			String isfollowed = "0";
			for (UserBaseInfo baseInfo1 : userList) {
				if (TextUtils.equals(userId,baseInfo1.getUserid())){
					baseInfo = baseInfo1;
					break;
				}
			}
			if(baseInfo==null){
				return;
			}
			// A flag of "1" becomes "3", and any other non-empty flag becomes "0". The cache gets
			// the new state with a time stamp, and EVENT_CODE_0076 is posted so subscribers
			// re-read it. An empty flag skips all of this.
			if(!TextUtils.isEmpty(baseInfo.getIsfollowed())){
				if (baseInfo.getIsfollowed().equals("1")) {
					baseInfo.setIsfollowed("3");
					isfollowed = "3";
					userInfoCache.updateFollowState(baseInfo.getUserid(), isfollowed, dateFormat.format(new Date()));
				}else{
					baseInfo.setIsfollowed("0");
					isfollowed = "0";
					userInfoCache.updateFollowState(baseInfo.getUserid(), isfollowed, dateFormat.format(new Date()));
				}
				EventMessage<Object> eventMessage = new EventMessage<>("EVENT_CODE_0076", StringUtils.nullToEmpty(baseInfo.getUserid()));
				EventPoster.getInstance().sendEvent(eventMessage);
			}
			// Lowers the stored following count by one, for example "12" becomes "11", then writes
			// it to the cache for the current user. This runs even when the flag was empty.
			ApplicationBase.getUserInfo().setFollowing(String.valueOf(CommonUtil.toInt(ApplicationBase.getUserInfo().getFollowing()) - 1));
			userInfoCache.updateFollowingCount(ApplicationBase.getUserInfo().getUserid(),
							 ApplicationBase.getUserInfo().getFollowing());
			// The row is removed whatever the new flag is.
			userList.remove(baseInfo);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 展示粉丝列表
	 */
	@Override
	public void showFans(FansBean bean) {
		if (bean.errno == 0) {
			ApplicationBase.getUserInfo().setFollowers(String.valueOf(bean.getCount()));
			// Saved before appending so the next fans request sends this response's time.
			lastTime = String.valueOf(bean.getTime());
			appendResults(bean.getData());
			if(getActivity() instanceof RecentChatActivityNew) {
				((RecentChatActivityNew) getActivity()).updateFriendBadge("fans",bean.getCount());
			}
		} else if (page == 0) {
			refreshLayout.finishRefresh();
		} else {
			refreshLayout.finishLoadMore();
		}
	}

	/**
	 * 展示添加关注结果
	 */
	@Override
	public void showAddFollowResult(AddFollowBean bean) {
		if (bean.getErrno() == 0 && bean.getObj() instanceof String) {
			String userId = (String) bean.getObj();
			// Only the first row with that id is marked "1".
			for (UserBaseInfo baseInfo : userList) {
				if (TextUtils.equals(userId, baseInfo.getUserid())) {
					baseInfo.setIsfollowed("1");
					adapter.notifyDataSetChanged();
					break;
				}
			}
		}
		// The server message is toasted whether or not the follow succeeded.
		if (!TextUtils.isEmpty(bean.getContent())) {
			ToastUtils.showMessage(bean.getContent());
		}
	}

	/**
	 * 展示错误结果
	 */
	@Override
	public void showError(ErrorItem errorItem) {
		ToastUtils.showError(errorItem.getMessage());
	}

	/**
	 * 消除未读消息标记
	 */
	private void clearNewFansFlag() {
		// Resets the per-user counter, keyed by the current user id, to 0.
		PreferenceHelper.getInstance().putInt("me_KEY_FANS_ADD_NEW" + UserManager.getInstance().getUserId(), 0);
	}

	/**
	 * The fans list reads cached users of follow type "3" and the focus list reads type "2". An
	 * empty or missing cache leaves the current rows untouched. Otherwise the rows are replaced,
	 * with each nobility_level reset to "0".
	 */
	private void applyCachedUsers() {
		List<UserBaseInfo> listCache = null;
		if(name.equals("fans")){
			listCache= userInfoCache.getUsersByFollowType("3");
		}else if(name.equals("focus")){
			listCache= userInfoCache.getUsersByFollowType("2");
		}
		if (null != listCache && listCache.size() > 0) {
			for(UserBaseInfo info:listCache){
				info.setNobility_level("0");
			}
			removeSelfEntry(listCache);
			userList.clear();
			userList.addAll(listCache);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Both lists request from the current offset. Any other name sends no request.
	 */
	private void loadData() {
		if ("fans".equals(name)) {
			presenter.loadFans(String.valueOf(page), lastTime);
		} else if ("focus".equals(name)) {
			presenter.loadFocus(String.valueOf(page));
		}
	}

	private void loadCachedUsers() {
		applyCachedUsers();
	}

	private void setupList() {
		// The adapter shares userList rather than holding its own copy.
		adapter = new KXQUserFollowAdapter(R.layout.kxq_adapter_base_follow, userList);
		adapter.setFollowType(name);
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		adapter.bindToRecyclerView(recyclerView);
		DynamicNoticeEmptyView emptyView = new DynamicNoticeEmptyView(getActivity());
		adapter.setEmptyView(emptyView);
		adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
			@Override
			public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
				switch (view.getId()) {
					case R.id.follow_btn: {
						// 屏蔽快速点击
						if (ClickUtils.isFastClick()) {
							return;
						}
						// The row is read by adapter position. In the fans list the follow button
						// follows at once. In the focus list it asks for confirmation first.
						if (null != getContext()) {
							final UserBaseInfo info = (UserBaseInfo) adapter.getData().get(position);
							if ("fans".equals(name)) {
								if (null != presenter) {
									presenter.addFollow(info.getUserid());
								}
							} else if ("focus".equals(name)) {
								BaseDialog dialog = new KXQConfirmDialog(getContext());
								dialog.setListener(new BaseDialog.OnDialogActionListener() {
									@Override
									public void onAction(int action) {
									}

									// Only the two-argument callback triggers the unfollow. The
									// one-argument one does nothing.
									@Override
									public void onAction(int action, Object args) {
										if (null != presenter) {
											presenter.unfollow(info.getUserid());
										}
									}
								});
								dialog.show();
							}
						}
					} break;
				}
			}
		});

		adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(final BaseQuickAdapter adapter, View view, final int position) {
				// A tap on a row normally opens that user's profile.
				final UserBaseInfo info = (UserBaseInfo) adapter.getData().get(position);
				if (null == info) {
					return;
				}
				if (getActivity() instanceof FriendsActivity) {
					final FriendsActivity friendsActivity = (FriendsActivity) getActivity();
					String formPages = StringUtils.nullToEmpty(friendsActivity.getFromPage());
					// When FriendsActivity was opened from FamilyShareActivity, a tap instead
					// opens a chat carrying the share body and family id, then closes
					// FriendsActivity without showing the profile.
					if (FamilyShareActivity.class.getName().equals(formPages)) {
						Intent intent = new Intent(friendsActivity, NewChatActivity.class);
						intent.putExtra("userid", info.getUserid());
						intent.putExtra("shareBody", friendsActivity.getShareBody());
						intent.putExtra("familyId", friendsActivity.getFamilyId());
						startActivity(intent);
						friendsActivity.finish();
						return;
					}
				}
				if (null != getActivity()) {
					XMUserInfoDetailActivity.UserInfoDetailArguments userInfoDetailArguments = new XMUserInfoDetailActivity.UserInfoDetailArguments(info.getUserid())
							.withAvatar(CommonUtil.safeString(info.getAvatar()))
							.withRole(info.getRole());
					XMUserInfoDetailActivity.start2(getActivity(), userInfoDetailArguments);
				}
			}
		});

		adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
				// Returning false leaves the long press unconsumed.
				final UserBaseInfo info = (UserBaseInfo) baseQuickAdapter.getData().get(position);
				if (null == info) {
					return false;
				}
				if (getActivity() == null) {
					return false;
				}
				// The user with id "8000" gets no long-press action. Only a long press in the focus
				// list is consumed.
				if (info == null || "8000".equals(info.getUserid())) {
					return false;
				}
				// The focus list offers unfollow through CancelFocusDialog and always consumes the
				// press. The fans list does nothing.
				if ("focus".equals(name)) {
					if(getActivity()!=null) {
						CancelFocusDialog cancelFocusDialog = new CancelFocusDialog(getActivity());
						cancelFocusDialog.setData(info);
						cancelFocusDialog.setOnClickConfirmListener(new CancelFocusDialog.OnClickConfirmListener() {
							@Override
							public void onClickConfirm() {
								if (null != presenter) {
									presenter.unfollow(info.getUserid());
								}
							}
						});
						cancelFocusDialog.show();
					}
					return true;
				} else if ("fans".equals(name)) {
				}
				return false;
			}
		});

		refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
			// 下拉刷新
			@Override
			public void onRefresh(@NonNull RefreshLayout refreshLayout) {
				// A pull resets the offset to 0, so appendResults replaces the list.
				refreshData();
			}

			// 加载更多
			@Override
			public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
				// Load more keeps the current offset, so results are appended.
				loadData();
			}
		});
	}

	private void refreshData() {
		page = 0;
		loadData();
	}

	private void subscribeEvents() {
		// Registered under the class name, the same key that onDestroy uses to unregister.
		eventSubscription = RxBus.getInstance().register(FocusFansListFragment.class.getName());
		eventSubscription.subscribe(new Consumer<EventMsg>() {
			@Override
			public void accept(@NonNull EventMsg eventMsg) {
				// Other message types are ignored.
				if (eventMsg.getType() == REFRESH_TYPE) {
					refreshData();
				}
			}
		});
	}


	private void appendResults(List<UserBaseInfo> list) {
		// 记录本次加载前的偏移量，用于判断结束刷新还是结束加载更多
		int previousPage = page;
		if(previousPage==0){
			userList.clear();
		}
		// Example: a refresh at offset 0 returns 15 users, so the list is replaced, page becomes
		// 20 and load more stays on. A later empty result turns load more off and leaves page at
		// 20.
		if (null != list && list.size() > 0) {
			removeSelfEntry(list);
			userList.addAll(list);
			page += 20;
			refreshLayout.setEnableLoadMore(true);
		}else{
			refreshLayout.setEnableLoadMore(false);
		}

		if (null != adapter) {
			adapter.notifyDataSetChanged();
		}
		// Uses the offset saved before this call, because page may already have moved to 20.
		if(previousPage == 0){
			refreshLayout.finishRefresh();
		}else{
			refreshLayout.finishLoadMore();
		}
	}

	/**
	 * Removes in place from the given list, cached or from the network, and only the first entry
	 * whose user id is "8000".
	 */
	private void removeSelfEntry(List<UserBaseInfo> list) {
		Iterator<UserBaseInfo> iterator = list.iterator();
		while (iterator.hasNext()) {
			UserBaseInfo me = iterator.next();
			if (null != me && "8000".equals(me.getUserid())) {
				iterator.remove();
				break;
			}
		}
	}
}
