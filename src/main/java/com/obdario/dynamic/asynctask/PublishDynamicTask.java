/*
 * Publishes a post built from draft fields, task-list uploads and a BlogEntity, then clears the
 * local upload records for its draft. Each constructor fills a different subset of the publish
 * fields, and doInBackground may overwrite some of them before sending everything through
 * NetApi.publishBlog. A response with errno "0" removes the saved DynamicDraftStore draft on the
 * worker thread. onPostExecute then either forwards the result map to one of three listener types
 * or itself posts EVENT_CODE_0023, shows a toast and deletes the TaskBlogDao and TaskUpDao entries
 * for draftId.
 */
package com.obdario.dynamic.asynctask;

import android.os.AsyncTask;

import com.rensavio.android.data.db.chat.DynamicDraftStore;
import com.rensavio.android.data.db.table.entity.DynamicDraftEntity;
import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventPoster;
import com.obdario.callback.ResultListener;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.dynamic.bean.BlogPublishParams;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.DynamicPositionEntity;
import com.obdario.dynamic.entity.TaskEntity;
import com.obdario.dynamic.taskdb.TaskBlogDao;
import com.obdario.dynamic.taskdb.TaskUpDao;
import com.obdario.dynamic.view.Dynamic_PublicActivity;
import com.obdario.live.Fragment.LiveScreenShareFragment;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult.NetResponse;
import com.obdario.model.receiver.IICallReceiver;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 发表动态
 * 
 */
public class PublishDynamicTask extends AsyncTask<Object, Integer, String> {

	/**
	 * Kept as strings because they are sent as request text; "0" remains unless a constructor sets
	 * them or the BlogEntity has exactly one picture.
	 */
	private String                 picWidth              = "0";                     // 单图宽

	private String                 picHeight             = "0";                     // 单图高

	/**
	 * Code handed back to the listener; a value below 0 makes onPostExecute skip the listener and
	 * handle the result itself.
	 */
	private int                    resultCode            = 0;

	private ResultListener         callback              = null;
	private BlogEntity             blogEntity            = null;
	private List<TaskEntity>       taskList              = null;
	private int                    positionType          = 0;
	private BlogPublishParams publishParams;
	private String                 extra                 = "";
	private String                 extraN                = "";
	private String                 extraO                = "";
	private String                 distance              = "0";
	private DynamicPositionEntity  positionEntity;
	/**
	 * Key for the local task records deleted in onPostExecute. It comes from
	 * BlogEntity.getLocalid() or is passed in directly, and stays null with the sound-only and
	 * extra-only constructors.
	 */
	private String draftId;

	public PublishDynamicTask setParams(BlogPublishParams publishParams) {
		this.publishParams = publishParams;
		return this;
	}

	public PublishDynamicTask(ResultListener callback, String distance, int resultCode, BlogEntity blogEntity, List<TaskEntity> taskList, DynamicPositionEntity positionEntity) {
		initStores();
		this.callback = callback;
		this.resultCode = resultCode;
		this.blogEntity = blogEntity;
		this.taskList = taskList;
		this.draftId = blogEntity != null ? blogEntity.getLocalid() : null;
		this.distance = distance;
		this.positionEntity = positionEntity;
	}

    private TaskUpDao blogStore;
    private TaskBlogDao dynamicStore;

    /**
     * Looks up the per-user DAOs keyed by the stored "userid". Every constructor calls this first
     * because onPostExecute uses both stores directly.
     */
    public void initStores() {
        blogStore = TaskUpDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid"));
        dynamicStore = TaskBlogDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid"));
    }


	@Override
	protected String doInBackground(Object... params) {
		String resultStr = "";
		LinkedList<String> imgList = null;
		// Collection only happens when the task list is non-null. File type 0 adds a non-empty
		// network path to the image list, and type 1 sets the sound path and duration. Without a
		// task list, imgList stays null and the BlogEntity is not read.
		if (taskList != null) {
			imgList = new LinkedList<String>();
			for (int i = 0; i < taskList.size(); i++) {
				TaskEntity _te = taskList.get(i);
				if (_te != null) {
					if (_te.getFiletype() == 0) {
						String _imgpath = _te.getNetPath();
						if (StringUtils.isNotEmpty(_imgpath)) {
							_te.getIsFirstBlog();
							imgList.add(_imgpath);
						}
					} else if (_te.getFiletype() == 1) {
						netSoundPath = _te.getNetPath();
						soundTime = _te.getSoundTime();
					}
				}
			}
			if (blogEntity != null) {
				if (blogEntity.getPic_nums() == 1) {
					picWidth = blogEntity.getPicture_size().getWidth();
					picHeight = blogEntity.getPicture_size().getHeight();
				}
				// BlogEntity values take precedence here: its sound time replaces any duration
				// taken from a type 1 task, and its description replaces the constructor's draft
				// text.
				soundTime = blogEntity.getSoundtime();
				draftContent = blogEntity.getDescription();
			}
		}

		NetResponse response = NetApi.publishBlog(publishParams, picWidth, picHeight, netSoundPath, soundTime, draftContent, draftTopic, draftLocation, imgList, positionType, extraN, extra, extraO, distance, "0", positionEntity);
		if (response.success && response.code == 200) {
			resultStr = response.body;
			AppLogs.debug("====发布结果====" + resultStr);
			// Only a successful 200 response with a body gets here; any other outcome returns an
			// empty string.
			deleteDraftIfSuccess(resultStr);
		}

		return resultStr;
	}

    /**
     * Deletes the current draft only when the body parses to an object whose errno is "0". Any
     * exception is swallowed, so a bad body just leaves the draft in place.
     */
    private void deleteDraftIfSuccess(String response) {
	    if (StringUtils.isNotEmpty(response)) {
            try {
                JSONObject object = com.obdario.common.util.JsonUtils.parseObject(response, false);
                if (object != null && "0".equals(object.optString("errno"))) {
                    DynamicDraftEntity entity = DynamicDraftStore.getInstance().getDraft();
                    if (entity != null) {
                        DynamicDraftStore.getInstance().delete(entity);
                    }
                    Logger.log("删除草稿==PublishDynamicAsynctask");
                }

            } catch (Exception e) {
            }
        }
    }

    @Override
	protected void onPostExecute(String resultStr) {
		Map<String, Object> resultMap = new HashMap<String, Object>();
		resultMap.put("resultStr", resultStr);
		resultMap.put("blog", blogEntity);
		resultMap.put("task", taskList);
		// Forwarding requires both a code of 0 or more and a listener that is a
		// LiveScreenShareFragment, IICallReceiver or Dynamic_PublicActivity. Any other listener,
		// including null, gets the built-in handling below.
		if (callback != null && resultCode > -1 && (callback instanceof LiveScreenShareFragment || callback instanceof IICallReceiver || callback instanceof Dynamic_PublicActivity)) {
			callback.onSuccess22(resultCode, resultMap);
		} else {
			resultStr = (String) resultMap.get("resultStr");
			if (StringUtils.isNotEmpty(resultStr)) {
				String errno = "";
				String content = "";
				JSONObject mainObject = com.obdario.common.util.JsonUtils.parseObject(resultStr, false);
				if (mainObject != null) {
					errno = mainObject.optString("errno");
					content = mainObject.optString("content");
					// Both outcomes delete the task records for draftId; only the event flag
					// differs, true for errno "0" and false otherwise.
					if (errno.equals("0")) {
                        dynamicStore.deleteByBlogId(draftId);
                        blogStore.deleteByKey(draftId);
						EventPoster.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0023", true));
					} else {
						EventPoster.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0023", false));
                        dynamicStore.deleteByBlogId(draftId);
                        blogStore.deleteByKey(draftId);
					}
					ToastUtils.showMessage(content);
				}
			} else {
				// An empty body, which doInBackground returns for any failed request, shows this
				// toast and still removes the task records.
				ToastUtils.showMessage("发布失败，动态已存至草稿");
                dynamicStore.deleteByBlogId(draftId);
                blogStore.deleteByKey(draftId);
			}
		}
	}

	/**
	 * Field initializers run before any constructor body no matter where they are declared. The
	 * constructors' assignments to these fields and to the sound fields below are therefore not
	 * overwritten.
	 */
	private String draftTitle    = "";
	private String draftContent  = "";
	private String draftTopic    = "";
	private String draftLocation = "";

	public PublishDynamicTask(ResultListener callback, int resultCode, String picWidth, String picHeight, String draftContent, String draftTopic, String draftLocation, int scope, String atuids, String emotion_id, String extraO, String draftId) {
		initStores();
		this.callback = callback;
		this.resultCode = resultCode;
		this.draftContent = draftContent;
		this.draftTopic = draftTopic;
		this.draftLocation = draftLocation;
		this.picWidth = picWidth;
		this.picHeight = picHeight;
		this.positionType = scope;
		this.extraN = atuids;
		this.extra = emotion_id;
		this.extraO = extraO;
		this.draftId = draftId;
	}

	String netSoundPath = "";
	String         soundTime    = "";

	public PublishDynamicTask(ResultListener callback, int resultCode, String draftLocation, String soundPath, String soundTime) {
		initStores();
		this.callback = callback;
		this.resultCode = resultCode;
		this.draftLocation = draftLocation;
		this.netSoundPath = soundPath;
		this.soundTime = soundTime;
	}

	public PublishDynamicTask(ResultListener callback, int resultCode, String extra, String extraO) {
		initStores();
		this.callback = callback;
		this.resultCode = resultCode;
		this.extra = extra;
		this.extraO = extraO;
	}
}
