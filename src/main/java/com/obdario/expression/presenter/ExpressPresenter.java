/*
 * Links the expression view to the server and keeps a local ExpressionDao cache in step with each
 * request. Each operation builds a request with a TaskCallback and executes it. On success the
 * callback writes rows to or deletes rows from the DAO, then reports to an optional DataCallback,
 * the attached view, or both. Static converters map between ExpressionImageInfo, which holds the
 * MD5 as a field, and ExpressionEntity, which packs it into an extJson object under "md5". The
 * view is set by the constructor and cleared by detachView, so every callback checks it for null
 * before use.
 */
package com.obdario.expression.presenter;

import com.rensavio.android.data.callback.DataCallback;
import com.rensavio.android.data.db.dao.chat.ExpressionDao;
import com.rensavio.android.data.db.table.entity.ExpressionEntity;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.android.sdk.utils.CollectionUtils;
import com.obdario.common.util.StringUtils;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.prefs.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;
import com.obdario.express.data.bean.ExpressBean;
import com.obdario.expression.request.DeleteExpressRequest;
import com.obdario.expression.request.ExpressListRequest;
import com.obdario.expression.request.ExpressSaveRequest;
import com.obdario.expression.request.UploadExpressRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 表情的管理类
 */
public class ExpressPresenter implements ExpressContract.Presenter {

    private static final String TAG = "ExpressPresenter";

    /**
     * Type codes passed as the first argument of UploadExpressRequest. uploadFileExpression always
     * sends TYPE_FILE.
     */
    public static final String TYPE_URL = "1";
    public static final String TYPE_FILE = "2";
    /**
     * Null after detachView or when the no-argument constructor was used. Results then reach only
     * a DataCallback, if one was given.
     */
    private ExpressContract.View2 view;

    public ExpressPresenter() {
    }

    @Override
    public void start() {

    }

    /**
     * Registers this presenter with the view so the view can call back into it.
     */
    public ExpressPresenter(ExpressContract.View2 view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    /**
     * 获取表情列表
     */
    @Override
    public void loadExpressions(int type, int page, int pageSize) {
        // A null callback means results reach only the view.
        this.loadExpressionsPage(type, page, pageSize, null);
    }

    /**
     * 分页获取表情列表
     */
    public void loadExpressionsPage(final int type,
                                    int page, int pageSize,
                                    final DataCallback<List<ExpressionImageInfo>> callback) {
        // Only page and pageSize are sent, as strings. type never goes to the server and only
        // selects which cached rows to replace.
        ExpressListRequest request = new ExpressListRequest(String.valueOf(page),
                String.valueOf(pageSize),
                new TaskCallback<ExpressBean>() {

                    @Override
                    public void onSuccess(ExpressBean expressBean) {
                        // This preference flag is cleared on every successful response, even when
                        // the list is empty.
                        PreferenceHelper.getInstance().putBoolean("express_SP_KEY_REQUEST_LIST", false);

                        // An empty or null list leaves the existing cache untouched.
                        if (CollectionUtils.isNotEmpty(expressBean.data)) {
                            // Deleting first makes the cache for this type a replacement rather
                            // than an append.
                            ExpressionDao.getInstance().deleteByType(type); //保存前先删除该类型的缓存
                            List<ExpressionEntity> entities = toEntities(expressBean.data);
                            // Entities are inserted in reverse order. For a server list [A, B, C],
                            // C is inserted first and A last.
                            Collections.reverse(entities);
                            ExpressionDao.getInstance().insertAll(entities);
                        }

                        if (callback != null) {
                            // The reversal applied only to the entity copy, so the callback and
                            // the view get the server list in its original order.
                            callback.onSuccess(expressBean.data);
                        }

                        if (ExpressPresenter.this.view != null) {
                            ExpressPresenter.this.view.showExpressions(expressBean.data);
                        }
                    }

                    @Override
                    public void onFailure(ErrorItem item) {

                    }

                    @Override
                    public void dobeforeAscTask() {

                    }
                }
        );
        // Runs asynchronously; the outcome arrives only through the TaskCallback above.
        request.execute(new String[0]);
    }

    /**
     * 上传表情接口，就是添加表情
     */
    @Override
    public void uploadExpression(String expressType, ExpressionImageInfo imageInfo) {
        // A null callback means the outcome goes to the view.
        sendUploadRequest(expressType, imageInfo, null);
    }

    /**
     * Returns without notifying the callback when fileName is empty.
     */
    public void uploadFileExpression(String fileName, String expressionId, String fileMd5, DataCallback<ExpressionImageInfo> callback) {
        if (StringUtils.isEmpty(fileName)) {
            return;
        }

        ExpressionImageInfo imageInfo = new ExpressionImageInfo();
        if (fileName.startsWith("http")) {
            int i = fileName.indexOf("expression");
            Logger.info(TAG, "index:" + i);
            Logger.info(TAG, "之后:" + fileName.substring(i));
            fileName = fileName.substring(i);
        }
        imageInfo.fileName = fileName;
        imageInfo.faceId = expressionId;
        imageInfo.fileMd5 = fileMd5;
        sendUploadRequest(TYPE_FILE, imageInfo, callback);
    }

    /**
     * Returns null for a null or empty list and drops items that convert to null, so the result
     * can be shorter than the input.
     */
    public static List<ExpressionEntity> toEntities(List<ExpressionImageInfo> expressionImageInfos) {
        if (CollectionUtils.isEmpty(expressionImageInfos)) {
            return null;
        }

        List<ExpressionEntity> expressionEntities = new ArrayList<>();
        for (ExpressionImageInfo info : expressionImageInfos) {
            ExpressionEntity entity = toEntity(info);
            if (entity != null) {
                expressionEntities.add(entity);
            }
        }

        return expressionEntities;
    }

    /**
     * Returns null for a null or empty list. Unlike toEntities, null elements are kept, because
     * toImageInfo(null) returns null and is still added.
     */
    public static List<ExpressionImageInfo> toImageInfos(List<ExpressionEntity> expressionEntities) {
        if (CollectionUtils.isEmpty(expressionEntities)) {
            return null;
        }

        List<ExpressionImageInfo> infos = new ArrayList<>();
        for (ExpressionEntity entity : expressionEntities) {
            ExpressionImageInfo info = toImageInfo(entity);
            infos.add(info);
        }

        return infos;
    }

    /**
     * Copies the row fields and turns the numeric time into a string. The MD5 comes from the "md5"
     * key of extJson, and optString yields "" when the key is absent. If extJson does not parse,
     * neither fileMd5 nor extJson is set, because extJson is assigned only after the parse
     * succeeds.
     */
    public static ExpressionImageInfo toImageInfo(ExpressionEntity entity) {
        if (entity == null) {
            return null;
        }

        ExpressionImageInfo imageInfo = new ExpressionImageInfo();
        imageInfo._id = entity.get_id();
        imageInfo.faceUrl = entity.getImageUrl();
        imageInfo.faceThumbUrl = entity.getImageThumb();
        imageInfo.time = String.valueOf(entity.getTime());
        imageInfo.faceId = entity.getExpressId();
        imageInfo.expressType = entity.getExpressType();
        imageInfo.fileName = entity.getFileName();
        if (StringUtils.isNotEmpty(entity.getExtJson())) {
            try {
                imageInfo.fileMd5 = new JSONObject(entity.getExtJson()).optString("md5");
                imageInfo.extJson = entity.getExtJson();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return imageInfo;
    }

    /**
     * A null _id is left unset so the DAO can assign one on insert. A non-empty time that is not
     * numeric makes Long.parseLong throw NumberFormatException. Create and update times are both
     * set to now.
     */
    public static ExpressionEntity toEntity(ExpressionImageInfo expressBean) {
        if (expressBean == null) {
            return null;
        }

        ExpressionEntity expressionEntity = new ExpressionEntity();
        if (expressBean._id != null) {
            expressionEntity.set_id(expressBean._id);
        }
        expressionEntity.setImageUrl(expressBean.faceUrl);
        expressionEntity.setImageThumb(expressBean.faceThumbUrl);
        if (StringUtils.isNotEmpty(expressBean.time)) {
            expressionEntity.setTime(Long.parseLong(expressBean.time));
        }
        expressionEntity.setExpressId(expressBean.faceId);
        expressionEntity.setExpressType(expressBean.expressType);
        expressionEntity.setCreateTime(System.currentTimeMillis());
        expressionEntity.setUpdateTime(System.currentTimeMillis());
        expressionEntity.setFileName(expressBean.fileName);
        if (StringUtils.isNotEmpty(expressBean.extJson)) {
            expressionEntity.setExtJson(expressBean.extJson);
        }

        // Any existing extJson is kept as the base, and its "md5" key is overwritten when fileMd5
        // is present. Unparseable extJson is replaced by a fresh object.
        JSONObject extJsonParams;
        if (expressionEntity.getExtJson() == null) {
            extJsonParams = new JSONObject();
        } else {
            try {
                extJsonParams = new JSONObject(expressionEntity.getExtJson());
            } catch (JSONException e) {
                e.printStackTrace();
                extJsonParams = new JSONObject();
            }
        }
        try {
            if (StringUtils.isNotEmpty(expressBean.fileMd5)) {
                extJsonParams.put("md5", expressBean.fileMd5);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // extJson is always written, as "{}" at minimum. For example, null extJson with fileMd5
        // "abc" gives {"md5":"abc"}.
        expressionEntity.setExtJson(extJsonParams.toString());

        return expressionEntity;
    }

    @Override
    public void saveExpressions(List<ExpressionImageInfo> uncollectedImageInfos) {
        // uids holds the server-side face ids to send, and ids holds the local row ids to delete
        // on success.
        LinkedList<String> uids = new LinkedList<>();
        final List<Long> ids = new ArrayList<>();
        for (ExpressionImageInfo info : uncollectedImageInfos) {
            uids.add(info.faceId);
            ids.add(info._id);
            // Clearing _id makes toEntity produce rows that get fresh ids on insert. The old ids
            // are restored by index if the request fails.
            info._id = null;
        }
        // Face ids are sent in the reverse of the list order.
        Collections.reverse(uids);
        final List<ExpressionImageInfo> infos = uncollectedImageInfos;
        ExpressSaveRequest saveRequest = new ExpressSaveRequest(uids,
                new TaskCallback<ExpressBean>() {
                    @Override
                    public void onSuccess(ExpressBean expressBean) {
                        // The old rows are removed and re-inserted in list order, and each info
                        // takes its newly assigned row id.
                        ExpressionDao.getInstance().deleteByIds(ids);
                        if (CollectionUtils.isNotEmpty(infos)) {
                            for (ExpressionImageInfo info : infos) {
                                Long id = ExpressionDao.getInstance().insert(toEntity(info));
                                Logger.debug(TAG, ",url:" + info.faceUrl);
                                info._id = id;
                            }
                        }
                        if (ExpressPresenter.this.view != null) {
                            ExpressPresenter.this.view.showSavedExpressions(infos);
                        }
                    }

                    @Override
                    public void onFailure(ErrorItem item) {
                        // ids received exactly one entry per info in the loop above, so index i
                        // restores the matching id.
                        for (int i = 0; i < infos.size(); i++) {
                            infos.get(i)._id = ids.get(i);
                        }
                        if (ExpressPresenter.this.view != null) {
                            ExpressPresenter.this.view.showError(item);
                        }
                    }

                    @Override
                    public void dobeforeAscTask() {

                    }
                });

        saveRequest.execute(new String[0]);

    }

    /**
     * Uploads a single image described by expressBean. A blank fileName returns without sending a
     * request or notifying anyone.
     */
    public void sendUploadRequest(String type, ExpressionImageInfo expressBean, final DataCallback<ExpressionImageInfo> callback) {
        LinkedList<String> imgs = new LinkedList<>();
        JSONArray jsonArray = new JSONArray();
        if (StringUtils.isNotEmpty(expressBean.fileName)) {
            // imgs serves only to detect that a file name was present. The server receives the
            // JSON array.
            imgs.add("/" + expressBean.fileName);

            JSONObject expressJson = new JSONObject();
            try {
                expressJson.put("src_url", "/" + expressBean.fileName);
                expressJson.put("file_md5", expressBean.fileMd5);
                expressJson.put("e_id", expressBean.faceId);
                jsonArray.put(expressJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (CollectionUtils.isEmpty(imgs)) {
            return;
        }

        UploadExpressRequest request = new UploadExpressRequest(type,
                jsonArray.toString(),
                new TaskCallback<ExpressBean>() {
                    @Override
                    public void onSuccess(ExpressBean expressBean) {
                        // An empty result returns silently: neither the callback nor the view is
                        // told.
                        if (CollectionUtils.isEmpty(expressBean.data)) {
                            return;
                        }
                        //插入新添加的表情到表情列表中，然后再读取第一个表情用于显示
                        ExpressionDao.getInstance().insertAll(toEntities(expressBean.data));
                        // Reads back the first returned item by its faceId so the reported info
                        // carries the DB-assigned _id. A missing row is reported as an error with
                        // a null item.
                        ExpressionEntity entity = ExpressionDao.getInstance().getByFaceId(expressBean.data.get(0).faceId);
                        ExpressionImageInfo imageInfo = toImageInfo(entity);
                        // When a callback is given it takes precedence and the view is not
                        // notified. onFailure follows the same rule.
                        if (callback != null) {
                            if (imageInfo == null) {
                                callback.onError(null);
                            } else {
                                callback.onSuccess(imageInfo);
                            }
                        } else if (ExpressPresenter.this.view != null) {
                            if (imageInfo == null) {
                                ExpressPresenter.this.view.showError(null);
                            } else {
                                ExpressPresenter.this.view.showUploadedExpression(imageInfo);
                            }
                        }
                    }

                    @Override
                    public void onFailure(ErrorItem item) {
                        if (callback != null) {
                            callback.onError(item);
                        } else if (ExpressPresenter.this.view != null) {
                            ExpressPresenter.this.view.showError(item);
                        }
                    }

                    @Override
                    public void dobeforeAscTask() {

                    }
                }
        );
        request.execute(new String[0]);
    }

    @Override
    public void deleteExpressions(List<ExpressionImageInfo> selectedImageInfo) {
        deleteExpressionsRemote(selectedImageInfo, null);
    }

    public void deleteExpressionsRemote(final List<ExpressionImageInfo> infos, final DataCallback<List<ExpressionImageInfo>> callback) {

        // ids holds the face ids sent to the server, and _ids holds the local row ids of the items
        // that have one.
        final LinkedList<String> ids = new LinkedList<>();
        final List<Long> _ids = new ArrayList<>();
        for (ExpressionImageInfo info : infos) {
            ids.add(info.faceId);
            // When at least one item has a local id, only those items are deleted by id. Items
            // without an id are deleted by faceId only when no item has an id.
            if (info._id != null) {
                _ids.add(info._id);
            }
        }

        DeleteExpressRequest request = new DeleteExpressRequest(ids, new TaskCallback<ExpressBean>() {
            @Override
            public void onSuccess(ExpressBean expressBean) {
                // When no item has a local id, the rows are looked up by faceId and deleted instead.
                if (CollectionUtils.isNotEmpty(_ids)) {
                    ExpressionDao.getInstance().deleteByIds(_ids); //删除数据库中的表情
                } else {
                    List<Long> faceRowIds = new ArrayList<>();
                    for (ExpressionImageInfo info : infos) {
                        ExpressionEntity entity = ExpressionDao.getInstance().getByFaceId(info.faceId);
                        if (entity != null) {
                            faceRowIds.add(entity.get_id());
                        }
                    }
                    if (CollectionUtils.isNotEmpty(faceRowIds)) {
                        ExpressionDao.getInstance().deleteByIds(faceRowIds);
                    }
                }
                // Unlike upload, delete notifies both the view and the callback, on success and on
                // failure alike.
                if (ExpressPresenter.this.view != null) {
                    ExpressPresenter.this.view.onExpressionsDeleted();
                }
                if (callback != null) {
                    callback.onSuccess(infos);
                }
            }

            @Override
            public void onFailure(ErrorItem item) {
                if (callback != null) {
                    callback.onError(item);
                }
                if (ExpressPresenter.this.view != null) {
                    ExpressPresenter.this.view.showError(item);
                }
            }

            @Override
            public void dobeforeAscTask() {

            }
        });

        request.execute(new String[0]);
    }

    @Override
    public void detachView() {
        // Later request callbacks see null and skip the view.
        this.view = null;
    }
}
