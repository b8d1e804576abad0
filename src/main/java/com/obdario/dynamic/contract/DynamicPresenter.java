/*
 * Presenter shared by several feed screens that turns view requests into background network tasks,
 * local database reads and cache writes, and hands the results back to whichever view it was built
 * with. Each constructor binds one view contract and registers itself through setPresenter, so
 * only that one view field is set. Every callback checks its view for null before calling it,
 * which lets release() stop later callbacks by clearing the fields. The accost store is created
 * only in start(), so start() has to run before any method that reads or writes accostDao. Notice
 * rows are converted both ways between DynamicNoticeEntity and BlogNoticeEntity, and invite dates
 * are cached per blog id by calendar day.
 */
package com.obdario.dynamic.contract;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.rensavio.android.data.db.table.accost.AccostDao;
import com.rensavio.android.data.db.chat.CacheManager;
import com.rensavio.android.data.db.store.dao.DynamicNoticeDao;
import com.rensavio.android.data.db.table.entity.AccostEntity;
import com.rensavio.android.data.db.table.entity.DynamicNoticeEntity;
import com.rensavio.android.sdk.utils.CollectionUtils;
import com.obdario.common.util.StringUtils;
import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.android.sdk.utils.log.Logger;
import com.obdario.common.asynctask.AsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.rensavio.obdario.commonlibrary.constant.UserManager;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventPoster;
import com.rensavio.obdario.commonlibrary.utils.TimeUtils;
import com.google.gson.reflect.TypeToken;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.chat.asynctask.SendGiftIntentService;
import com.obdario.chat.constant.ChatModuleManager;
import com.obdario.chat.entity.Gift;
import com.obdario.common.CommonConfig;
import com.obdario.common.asynctask.AccostAsyncTask;
import com.obdario.common.asynctask.CallbackAsyncTask;
import com.obdario.common.asynctask.BaseNetAsyncTask.Callback2;
import com.obdario.common.util.CommonUtil;
import com.obdario.common.util.DateUtil;
import com.obdario.common.util.JsonUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AnalyticsUtil;
import com.obdario.dynamic.asynctask.BlogBeanAsyncTask;
import com.obdario.dynamic.asynctask.CommentPraisesAsyncTask;
import com.obdario.dynamic.asynctask.DynamicBannerAsyncTask;
import com.obdario.dynamic.asynctask.DynamicInviteAsyncTask;
import com.obdario.dynamic.asynctask.DynamicLocationAsyncTask;
import com.obdario.dynamic.asynctask.DynamicNoticeAsyncTask;
import com.obdario.dynamic.asynctask.GalleryBlogAsyncTask;
import com.obdario.dynamic.asynctask.PublishBlogConfTask;
import com.obdario.dynamic.asynctask.TopicListTask;
import com.obdario.dynamic.bean.CommentPraisesBean;
import com.obdario.dynamic.bean.DynamicBannerResult;
import com.obdario.dynamic.bean.DynamicInviteResult;
import com.obdario.dynamic.bean.DynamicLocationResult;
import com.obdario.dynamic.bean.DynamicNoticeResult;
import com.obdario.dynamic.bean.DynamicTopicListResult;
import com.obdario.dynamic.bean.GalleryBlogBean;
import com.obdario.dynamic.bean.PublishBlogConfData;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.BlogNoticeEntity;
import com.obdario.live.entity.AccostInfo;
import com.obdario.live.entity.AccostInfoBean;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;
import com.obdario.nearby.asynctask.AddFollowAsyncTask;
import com.obdario.nearby.entity.AddFollowBean;
import com.obdario.user.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class DynamicPresenter implements DynamicContract.DynamicPresenter {

	private static final String TAG = "DynamicPresenter";
	private DynamicContract.CommentView commentView;
	private AccostDao accostDao;
	private DynamicContract.PosterView topicView;
	private DynamicContract.PublishConfView publishView;
	private DynamicContract.PositionView locationView;
	private DynamicContract.GalleryView galleryView;
	private DynamicContract.NoticeView blogDetailView;
	/**
	 * Handle of the request started by blockBlog; release() cancels it if it has not already been
	 * cancelled.
	 */
	private Callback.Cancelable blogDetailRequest;
	private DynamicContract.DynamicInviteView dynamicView;

	public static final int CACHE_LIMIT = 500;
	/**
	 * Source type that startAccostChat passes to sendAccostGift, which hands it to requestAccost
	 * as the accost source.
	 */
	public static final String BLOG_TYPE = "blog";

	/**
	 * Fetches a share URL off the main thread from three string arguments: a numeric id, a user id
	 * and a third value sent as given.
	 */
	public static class ShareUrlTask extends CallbackAsyncTask<String, Void, String> {
		private String shareUrl = "";

		@Override
		protected String doInBackground(String... data) {
			// Both the id and the user id must be non-empty, or the result is an empty string
			// without a request. The id goes through Long.parseLong, so it must be numeric. Three
			// arguments are read, so callers pass at least three.
			if (!TextUtils.isEmpty(data[0]) && !TextUtils.isEmpty(data[1])) {
				NetResult.NetResponse response = NetApi.requestShare(Long.parseLong(data[0]), data[1],data[2]);
				// Only a successful response with HTTP 200 is parsed. Within it, only errno 0
				// replaces shareUrl with the "share" field.
				if (response.success && response.code == 200) {
					try {
						JSONObject result = new JSONObject(response.body);
						int errno = (Integer) result.get("errno");
						if (errno == 0) {
							shareUrl = (String) result.get("share");
						}
					} catch (JSONException e) {
					}
				}
				// Any failure, including a swallowed JSONException, leaves shareUrl at its initial
				// empty string, so callers test for empty rather than null.
				return shareUrl;
			} else {
				return "";
			}
		}
	}

	/**
	 * Each constructor fills exactly one view field and leaves the others null, so a presenter
	 * serves one screen type.
	 */
	public DynamicPresenter(DynamicContract.PublishConfView publishView) {
		this.publishView = publishView;
		this.publishView.setPresenter(this);
	}

	public DynamicPresenter(DynamicContract.PositionView locationView) {
		this.locationView = locationView;
		this.locationView.setPresenter(this);
	}

	public DynamicPresenter(DynamicContract.GalleryView galleryView) {
		this.galleryView = galleryView;
		this.galleryView.setPresenter(this);
	}

	public DynamicPresenter(DynamicContract.CommentView commentView) {
		this.commentView = commentView;
		this.commentView.setPresenter(this);
	}

	public DynamicPresenter(DynamicContract.PosterView topicView) {
		this.topicView = topicView;
		this.topicView.setPresenter(this);
	}

	public DynamicPresenter(DynamicContract.NoticeView blogDetailView) {
		this.blogDetailView = blogDetailView;
		this.blogDetailView.setPresenter(this);
	}

	public DynamicPresenter(DynamicContract.DynamicInviteView dynamicInviteView) {
		this.dynamicView = dynamicInviteView;
		this.dynamicView.setPresenter(this);
	}

	@Override
	public void hideBlog(final String blog_id) {
		// If the cached invite date for this blog equals today's date in yyyy-MM-dd form, a fixed
		// toast is shown and no request is sent. This limits each blog to one invite request per
		// day.
		String InviteS = getInviteDate(blog_id);
		String currentDate = DateUtil.getCurrentDateString("yyyy-MM-dd");
		if (currentDate.equals(InviteS)) {
			ToastUtils.show("邀请成功，期待Ta的新日常吧");
			return;
		}
		DynamicInviteAsyncTask asyncTask = new DynamicInviteAsyncTask(blog_id, new TaskCallback<DynamicInviteResult>() {

			@Override
			public void onSuccess(DynamicInviteResult result) {
				// On success the server's message is shown and today's date is stored, so a second
				// call the same day stops at the early return above.
				ToastUtils.show(result.getContent());
				saveInviteDate(blog_id);
			}

			@Override
			public void onError(ErrorItem errorItem) {
				// Only error code 3000 that carries a DynamicInviteResult with a non-null message
				// does anything. Every other error is dropped silently.
				if (errorItem.getData() != null) {
					DynamicInviteResult result = (DynamicInviteResult) errorItem.getData();
					if (result != null) {
						if (result.getMessage() == null) {
							return;
						}
						if (errorItem.getCode() == 3000) {
							// The date is checked again because it may have been saved while the
							// request was running. If it is not today's, the date is recorded, the
							// invite message goes out through the chat module, and the invite view
							// gets the result.
							String InviteS = getInviteDate(blog_id);
							String currentDate = DateUtil.getCurrentDateString("yyyy-MM-dd");
							if (currentDate.equals(InviteS)) {
								ToastUtils.show("邀请成功，期待Ta的新日常吧");
								return;
							} else {
								saveInviteDate(blog_id);
								DynamicInviteResult.InviteMessage message = result.getMessage();
								ChatModuleManager.getInstance().sendInviteMessage(blog_id, message);
								if (dynamicView != null) {
									dynamicView.onInviteResult(result);
								}

							}
						}
					}
				}

			}

			@Override
			public void dobeforeAscTask() {

			}
		});
		asyncTask.execute();
	}

	@Override
	public void start() {
		// Store scoped to the current user's id. Every method below that touches accostDao depends
		// on this having run.
		accostDao = new AccostDao(UserManager.getInstance().getUserId());
	}

	@Override
	public void saveAccost(AccostEntity accostEntity) {
		if (accostEntity == null) {
			return;
		}
		// Removes the given entity from the accost store. A null entity is ignored.
		accostDao.delete(accostEntity);
	}

	@Override
	public void loadNoticesSince(String blogId, String lastMsgId, long timeStamp) {
		// Passes timestamp, message id and blog id to updateAccost in that order. sendAccostGift
		// passes current time, blog id and user id in the same positions.
		accostDao.updateAccost(timeStamp, lastMsgId, blogId);
	}

	@Override
	public List<AccostEntity> getAccostList() {
		return accostDao.findAll();
	}

	@Override
	public void showAccostList(List<AccostEntity> accostEntities) {
		if (CollectionUtils.isNotEmpty(accostEntities)) {
			// Deletes the given rows only when the list is non-empty, so a null or empty list
			// makes no store call.
			accostDao.deleteList(accostEntities);
			Logger.debug(TAG, "删除成功");
		}
	}

	@Override
	public void refreshNotices(final boolean forceRefresh, final int noticeType, final int pageId, boolean fromLocal, final long beginTime, List<BlogNoticeEntity> selectList,
	                           String blogId) {
		// With fromLocal set, the notices come only from the local database and no network request
		// is made. An empty result just stops the loading indicator.
		if (fromLocal) {
			final List<DynamicNoticeEntity> notices = DynamicNoticeDao.getInstance().queryNotices(noticeType, pageId, beginTime);
			if (CollectionUtils.isNotEmpty(notices)) {
				if (blogDetailView != null) {
					List<BlogNoticeEntity> blogNoticeEntities = convertNotices(notices);
					blogDetailView.onNoticesLoaded(blogNoticeEntities, true, noticeType, beginTime, forceRefresh);
				}
				return;
			} else {
				if (blogDetailView != null) {
					blogDetailView.stopNoticeLoading();
				}
				return;
			}
		}

		DynamicNoticeAsyncTask asyncTask = new DynamicNoticeAsyncTask(noticeType, pageId, beginTime, 0, blogId,
				new TaskCallback<DynamicNoticeResult>() {
					@Override
					public void onSuccess(final DynamicNoticeResult result) {
						// A null or empty server list calls startNoticeLoading instead of
						// onNoticesLoaded. A non-empty list is delivered with isEmpty false.
						final boolean isEmpty = !CollectionUtils.isNotEmpty(result.data);
						if (blogDetailView != null) {
							if (isEmpty) {
								blogDetailView.startNoticeLoading();
							} else {
								blogDetailView.onNoticesLoaded(result.data, isEmpty, noticeType, beginTime, forceRefresh);
							}
						}
						// Trimming the notice table runs on a new thread after every successful
						// fetch, so the database work stays off the callback thread.
						new Thread(new Runnable() {
							@Override
							public void run() {
								DynamicNoticeDao.getInstance().trimNotices(500, 500);
							}
						}).start();
					}

					@Override
					public void onError(ErrorItem errorItem) {
						// On failure the view stops its loading indicator before it shows the
						// error.
						if (blogDetailView != null) {
							blogDetailView.stopNoticeLoading();
							blogDetailView.showError(errorItem);
						}
					}

					@Override
					public void dobeforeAscTask() {

					}
				});
		asyncTask.execute();

	}

	@Override
	public void updateBlogItem(BlogEntity blog, int position) {
		// Requests a share URL for the blog, with "2" as the third argument. A non-empty URL goes
		// to both the invite view and the comment view, along with the blog and its list position.
		// An empty URL notifies nobody.
		ShareUrlTask shareUrlTask = new ShareUrlTask();
		final BlogEntity mBlog = blog;
		final int post = position;
		shareUrlTask.setListener(new CallbackAsyncTask.TaskListener<Void, String>() {

			@Override
			protected void onSuccess(String result) {
				super.onSuccess(result);
				if (!com.obdario.common.util.StringUtils.isEmpty(result)) {
					if (dynamicView != null) {
						dynamicView.onBlogUpdated(result, mBlog, post);
					}
					if (commentView != null) {
						commentView.onBlogCommented(result, mBlog, post);
					}
				}

			}

		});
		// The id is turned into a string here and parsed back to a long inside ShareUrlTask.
		shareUrlTask.execute("" + blog.getId(), blog.getUserid(),"2");
	}

	@Override
	public void loadBlogPage(String blogid, int pageNO, int pageSize, String blogType) {
		TopicListTask topicListTask = new TopicListTask(blogid, pageNO, pageSize, blogType, new TaskCallback<DynamicTopicListResult>() {


			@Override
			public void onSuccess(DynamicTopicListResult result) {
				if (topicView != null) {
					// The topic view gets the page data together with the server timestamp from
					// the same result.
					topicView.onPostersLoaded(result.data, result.timestamp);
				}
			}

			@Override
			public void onError(ErrorItem errorItem) {
				if (topicView != null) {
					topicView.showError(errorItem);
				}
			}

			@Override
			public void dobeforeAscTask() {

			}
		});
		topicListTask.execute();
	}

	@Override
	public void deleteBlog(final String id) {
		BlogBeanAsyncTask asyncTask = new BlogBeanAsyncTask(new Callback2<BaseBean>() {

			@Override
			public void onSuccess(BaseBean result) {
				if (dynamicView != null) {
					// The invite view is told which id was removed, using the id given to this
					// call, not one read from the response.
					dynamicView.onBlogRemoved(id);
				}
			}

			@Override
			public void onError(ErrorItem errorItem) {
				if (dynamicView != null) {
					dynamicView.showError(errorItem);
				}
			}
		}, id);
		asyncTask.execute();
	}

	@Override
	public void publishComment(String userid, String comment, String blogId, String commentId, Object target) {
		// Sends user id, text, blog id, comment id and target to AccostAsyncTask. The resulting
		// accost info, or the error, goes to both the invite view and the comment view when they
		// are set.
		AccostAsyncTask asyncTask = new AccostAsyncTask(new TaskCallback<AccostInfoBean>() {

			@Override
			public void onSuccess(AccostInfoBean result) {
				if (dynamicView != null) {
					dynamicView.onAccostInfo(result);
				}
				if (commentView != null) {
					commentView.onAccostInfoLoaded(result);
				}
			}

			@Override
			public void onError(ErrorItem errorItem) {
				if (dynamicView != null) {
					dynamicView.showError(errorItem);
				}
				if (commentView != null) {
					commentView.showError(errorItem);
				}
			}

			@Override
			public void dobeforeAscTask() {

			}
		}, userid, comment, blogId, commentId, target);
		asyncTask.execute();
	}

	@Override
	public void refreshAccost() {
		// Loads the publish configuration for the publish view.
		PublishBlogConfTask asyncTask = new PublishBlogConfTask(new Callback2<PublishBlogConfData>() {

			@Override
			public void onSuccess(PublishBlogConfData result) {
				if (publishView != null) {
					publishView.onPublishConfLoaded(result);
				}
			}

			@Override
			public void onError(ErrorItem errorItem) {
				if (publishView != null) {
					publishView.showError(errorItem);
				}
			}
		});
		asyncTask.execute();

	}

	@Override
	public AccostEntity getAccostByUserId(String userId) {
		return accostDao.findByUserId(userId);
	}

	@Override
	public void startAccostChat(Context context, AccostInfo accostInfo, String userId, String mBlog_id) {
		sendAccostGift(context, accostInfo, userId, BLOG_TYPE, mBlog_id);
	}

	public void startGiftService(UserInfo.MessageTips messageTips, Context context, String content, Gift gift, String userId) {
		// Only an Activity can start the service, so any other context returns silently. An empty
		// userId also sends nothing.
		if (!(context instanceof Activity)) {
			return;
		}
		if (StringUtils.isNotEmpty(userId)) {
			Activity activity = (Activity) context;
			// The blog id extra is the int 0 and the gift count is the string "1", whatever the
			// caller's blog.
			Intent intent = new Intent(activity, SendGiftIntentService.class).putExtra("gift", gift).putExtra("userId", userId).putExtra("mBlog_id", 0)
					.putExtra("accostText", content).putExtra("gift_number", "1");
			// Message tips are serialized to JSON and attached only when they exist and the app
			// config's text accost status is "1".
			if (messageTips != null && "1".equals(ApplicationBase.getAppConfig().getText_accost_status())) {
				intent.putExtra("message_tips", new JsonParser().toJson(messageTips));
			}
			activity.startService(intent);
		}
	}

	@Override
	public void release() {
		// Clearing the view fields after the cancel means any task that finishes later finds null
		// views and skips its UI calls.
		if (blogDetailRequest != null && !blogDetailRequest.isCancelled()) {
			blogDetailRequest.cancel();
		}
		commentView = null;
		topicView = null;
		publishView = null;
		locationView = null;
		galleryView = null;
		dynamicView = null;
		blogDetailView = null;
	}

	private void requestAccost(String userid, String accostText, String accostMsgId, String sendAccostSource, String mBlog_id) {
		// Fire-and-forget request with a null callback, so its outcome is not reported to any
		// view.
		new AccostAsyncTask(null, userid, accostText, accostMsgId, sendAccostSource, null).execute();
	}

	@Override
	public void queryFollowState(final String userid) {

	}

	@Override
	public void addComment(String content, String blogId, final String userid) {
		// Sends blog id, content and user id. Success hands the result and user id to the gallery
		// view. Failure only asks the gallery to refresh and shows no error.
		GalleryBlogAsyncTask galleryBlogAsyncTask = new GalleryBlogAsyncTask(blogId, content, userid, new TaskCallback<GalleryBlogBean>() {

			@Override
			public void onSuccess(GalleryBlogBean galleryBlogBeans) {
				if (galleryView != null) {
					galleryView.onGalleryBlogs(galleryBlogBeans, userid);
				}
			}

			@Override
			public void onError(ErrorItem errorItem) {
				if (galleryView != null) {
					galleryView.refreshGallery();
				}
			}

			@Override
			public void dobeforeAscTask() {

			}
		});
		galleryBlogAsyncTask.execute();
	}

	@Override
	public void praiseComment(CommentPraisesAsyncTask.CommentPraisesparams params) {
		// Forwards the prepared params unchanged and reports the praise result or the error to the
		// comment view.
		CommentPraisesAsyncTask asyncTask = new CommentPraisesAsyncTask(new TaskCallback<CommentPraisesBean>() {
			@Override
			public void onSuccess(CommentPraisesBean result) {
				if (commentView != null) {
					commentView.onCommentPraised(result);
				}
			}

			@Override
			public void onError(ErrorItem errorItem) {
				if (commentView != null) {
					commentView.showError(errorItem);
				}
			}

			@Override
			public void dobeforeAscTask() {

			}
		}, params);
		asyncTask.execute();
	}

	@Override
	public void submitResult(Object target, String followuserid) {
		AddFollowAsyncTask asyncTask = new AddFollowAsyncTask(new AsyncTaskCallback() {

			@Override
			public void doAfterAscTask(BaseBean bb) {
				// Only AddFollowBean results are forwarded, to both the invite and comment views.
				// Any other bean, including null, is ignored.
				if (bb instanceof AddFollowBean) {
					AddFollowBean followBean = (AddFollowBean) bb;
					if (dynamicView != null) {
						dynamicView.onFollowAdded(followBean);
					}
					if (commentView != null) {
						commentView.onFollowResult(followBean);
					}
				}
			}

			@Override
			public void dobeforeAscTask() {

			}


		}, target);
		// The user id is encoded with StringUtils.encode before it is handed to the task.
		asyncTask.execute(StringUtils.encode(followuserid));
	}

	@Override
	public void reportBlog(String blogId) {

	}

	@Override
	public void deleteComment(String commentId) {
		// Runs DynamicBannerAsyncTask with the given id. The invite view gets that same id
		// together with the result, or gets onRequestError on failure.
		DynamicBannerAsyncTask asyncTask = new DynamicBannerAsyncTask(commentId, new TaskCallback<DynamicBannerResult>() {

			@Override
			public void onSuccess(DynamicBannerResult result) {
				if (dynamicView != null) {
					dynamicView.onBannerLoaded(commentId, result);
				}
			}

			@Override
			public void onError(ErrorItem errorItem) {
				if (dynamicView != null) {
					dynamicView.onRequestError(errorItem);
				}
			}

			@Override
			public void dobeforeAscTask() {

			}
		});
		asyncTask.execute();

	}

	@Override
	public void loadLocations(String longitude, String latitude) {
		// The method receives longitude then latitude, but the task is built with latitude first
		// and longitude second.
		DynamicLocationAsyncTask asyncTask = new DynamicLocationAsyncTask(latitude, longitude, new TaskCallback<DynamicLocationResult>() {

			@Override
			public void onSuccess(DynamicLocationResult result) {
				if (locationView != null) {
					locationView.onSuccess(result.data);
				}
			}

			@Override
			public void onError(ErrorItem errorItem) {
				if (locationView != null) {
					locationView.showError(errorItem);
				}
			}

			@Override
			public void dobeforeAscTask() {

			}
		});
		asyncTask.execute();
	}

	@Override
	public void requestFollow(String groupId, String mUserid) {

	}

	@Override
	public BlogNoticeEntity getLatestNotice() {
		// Returns null when the database has no latest notice, because toBlogNotice maps null to
		// null.
		DynamicNoticeEntity notice = DynamicNoticeDao.getInstance().queryLatest();
		return toBlogNotice(notice);
	}

	private DynamicNoticeEntity toDynamicNotice(BlogNoticeEntity item) {
		if (item == null) {
			return null;
		}
		DynamicNoticeEntity notice = new DynamicNoticeEntity();
		notice.setDynamic_id(item.getBlog_id());
		notice.setNotice_id(item.getId());
		notice.setContent(item.getContent());
		notice.setDynamic_cover(item.getPicture());
		notice.setReplyto_nickname(item.getReplyto_nickname());
		notice.setReplyto_userid(item.getReplyto_userid());
		notice.setUserid(item.getUserid());
		notice.setType(item.getType());
		// Values of ten or fewer characters are taken as seconds and padded to milliseconds. For
		// example, "1234567890" becomes "1234567890000". A null or non-numeric time throws, which
		// is caught here, and the entity time stays unset.
		try {
			// 秒级时间戳补齐为毫秒
			String time = item.getTime();
			if (time.length() <= 10) {
				time = time + "000";
			}
			notice.setTime(Long.parseLong(time));
		} catch (Exception e) {

		}
		try {
			// Only nickname, avatar_verify, avatar and userid go into the JSON column.
			// toBlogNotice reads these back, plus the two remark names when present.
			JSONObject obj = new JSONObject();
			obj.put("nickname", item.getNickname());
			obj.put("avatar_verify", item.getAvatar_verify());
			obj.put("avatar", item.getAvatar());
			obj.put("userid", item.getUserid());
			notice.setJson(obj.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return notice;
	}

	public List<DynamicNoticeEntity> toDynamicNotices(List<BlogNoticeEntity> list) {
		// A null or empty input returns null, not an empty list. A null element becomes a null
		// entry through toDynamicNotice.
		if (CollectionUtils.isEmpty(list)) {
			return null;
		}
		List<DynamicNoticeEntity> result = new ArrayList<>();
		for (BlogNoticeEntity item : list) {
			result.add(toDynamicNotice(item));
		}
		return result;
	}

	private List<BlogNoticeEntity> convertNotices(List<DynamicNoticeEntity> list) {
		// Same contract as toDynamicNotices: null or empty input gives null, and each row is
		// mapped through toBlogNotice.
		if (CollectionUtils.isEmpty(list)) {
			return null;
		}
		List<BlogNoticeEntity> result = new ArrayList<>();
		for (DynamicNoticeEntity notice : list) {
			result.add(toBlogNotice(notice));
		}
		return result;
	}

	private BlogNoticeEntity toBlogNotice(DynamicNoticeEntity notice) {
		if (notice == null) {
			return null;
		}
		BlogNoticeEntity item = new BlogNoticeEntity();
		item.setBlog_id(notice.getDynamic_id());
		item.setId(notice.getNotice_id());
		item.setContent(notice.getContent());
		item.setPicture(notice.getDynamic_cover());
		item.setReplyto_nickname(notice.getReplyto_nickname());
		item.setReplyto_userid(notice.getReplyto_userid());
		item.setUserid(notice.getUserid());
		item.setType(notice.getType());
		item.setIdentity_icon(notice.getIdentity_icon());
		// Fields not stored as columns are restored from the JSON column. Remark names are set
		// only when their keys exist, so missing keys do not overwrite them with empty strings.
		if (StringUtils.isNotEmpty(notice.getJson())) {
			try {
				JSONObject obj = new JSONObject(notice.getJson());
				item.setNickname(obj.optString("nickname"));
				if (obj.has("remark_name")) {
					item.setRemark_name(obj.optString("remark_name"));
				}
				if (obj.has("replyto_remark_name")) {
					item.setReplyto_remark_name(obj.optString("replyto_remark_name"));
				}
				item.setAvatar(obj.optString("avatar"));
				item.setAvatar_verify(obj.optString("avatar_verify"));
				// The column user id wins. The JSON copy fills it only when the column is empty.
				if (StringUtils.isEmpty(item.getUserid())) {
					item.setUserid(obj.optString("userid"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// The dateline is relative to the current clock, so the same row shows different text over
		// time. The raw millisecond value is also kept as a string.
		String time = TimeUtils.formatRelativeTime(System.currentTimeMillis(), notice.getTime());
		item.setDateline(time);
		item.setTime(String.valueOf(notice.getTime()));
		return item;
	}

	@Override
	public void blockBlog(String blogId, final String source) {
		// Builds a detail request for the blog on the current API domain, adds the common params
		// and the blog id, and sets cache max age to zero.
		RequestParams noticeParams = new RequestParams("https://blognew." + NetApi.getDomain() + "/blog_detail.php");
		NetResult.addCommonParams(noticeParams);
		noticeParams.addBodyParameter("blog_id", blogId);
		noticeParams.setCacheMaxAge(0);

		// The handle is stored so release() can cancel the request if the screen goes away.
		blogDetailRequest = x.http().get(noticeParams, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				if (com.obdario.common.util.StringUtils.isNotEmpty(result)) {
					JSONObject jsonObject = JsonUtils.parseObject(result, false);
					if (jsonObject != null) {
						int errno = jsonObject.optInt("errno");
						// With errno 0, the whole body is parsed into a BlogEntity and delivered
						// with the caller's source. Any other errno becomes an ErrorItem carrying
						// the server's content text.
						if (errno == 0) {
							BlogEntity mNoticeBlog = CommonConfig.gson.fromJson(result, new TypeToken<BlogEntity>() {
							}.getType());
							if (blogDetailView != null) {
								blogDetailView.onNoticeBlog(mNoticeBlog, source);
							}
						} else {
							String content = jsonObject.optString("content");
							ErrorItem error = new ErrorItem(errno, content);
							if (blogDetailView != null) {
								blogDetailView.showError(error);
							}
						}
					}
					// Event 74 is recorded for any non-empty body, whether errno was zero,
					// non-zero or the JSON failed to parse. An empty body records nothing.
					AnalyticsUtil.recordEventCode(74);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Failures go to the shared network error handler and record event 75. The detail
				// view is not notified.
				NetResult.handleError(ex);
				AnalyticsUtil.recordEventCode(75);
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {

			}

			@Override
			public void onFinished() {

			}
		});
	}

	private void saveInviteDate(String blog_id) {
		String currentDate = DateUtil.getCurrentDateString("yyyy-MM-dd");
		// The cache key is the blog id with a fixed suffix, and the value is today's yyyy-MM-dd
		// string that hideBlog compares against.
		CacheManager.getInstance().put(blog_id + "KEY_INVITE_DYNAMIC", currentDate);
	}

	private String getInviteDate(String blog_id) {
		return CacheManager.getInstance().get(blog_id + "KEY_INVITE_DYNAMIC");
	}

	// 发招呼，送礼物
	public void sendAccostGift(Context context, AccostInfo accostInfo, String userid, String type, String mBlog_id) {
		// Nothing happens for an empty user id. accostInfo and its gift info are dereferenced
		// without checks, so both must be present.
		if (StringUtils.isNotEmpty(userid)) {

			String accost_gift_id = accostInfo.getGift_info().getId();
			String accost_msg_id = accostInfo.getMsg_info() == null ? "" : accostInfo.getMsg_info().getId();
			// The gift price string is converted to a float and compared with the balance. For
			// example, a balance of 5 and a price of "10" gives 5 < 10. In that case the recharge
			// dialog opens (only for a FragmentActivity), both views are notified, and the method
			// returns before any gift is sent.
			if (CommonUtil.getBalance() < com.obdario.common.util.StringUtils.toFloat(accostInfo.getGift_info().getPrice()) * 1.0f) {
				if (context instanceof FragmentActivity) {
					CommonUtil.showRechargeDialog((FragmentActivity) context, "");
				}
				if (dynamicView != null) {
					dynamicView.onAccostReplied(accostInfo, userid, mBlog_id);
				}
				if (commentView != null) {
					commentView.onAccostSendResult(accostInfo, userid, mBlog_id);
				}
				return;
			}
			// A missing message info gives empty text here and an empty message id above.
			startGiftService(accostInfo.getMessage_tips(), context, accostInfo.getMsg_info() == null ? "" : accostInfo.getMsg_info().getContent(), accostInfo.getGift_info(), userid);//启动服务，赠送礼物

			accostDao.updateAccost(System.currentTimeMillis(), mBlog_id, userid);//修改缓存的mlog_id的招呼时间
			BlogEntity blogEntity = new BlogEntity();
			blogEntity.setCallTimes(System.currentTimeMillis());
			blogEntity.setId(mBlog_id);
			// The posted blog entity carries only the blog id and the current time as its call
			// time.
			EventPoster.getInstance().sendEvent(new EventMessage<BlogEntity>("EVENT_CODE_0022", blogEntity));//发送一条消息
			// The accost request is skipped when the target is the current user, but the gift
			// service, cache update and event above have already run. The current user info must
			// have a non-null user id.
			if(!ApplicationBase.getUserInfo().getUserid().equals(userid)){
				requestAccost(userid, accost_gift_id, accost_msg_id, type, mBlog_id);//发招呼
			}
		}
	}

}
