/*
 * Collects a user report: a reason picked from a list, a free-text description capped by byte
 * length, and up to three photos shown in a three-column grid, then submits it through
 * ReportAsynctask. onCreate reads the report target from intent extras and calls init, which
 * builds picList (an optional initial image plus a trailing "add" tile) and wires the views.
 * Gallery picks come back through onActivityResult and are inserted before the add tile. The
 * title's submit button needs reasonId set by the picker; submitReport then uploads local photos
 * through ImageUploadManager before running the task, and onSuccess22 closes the screen on errno
 * 0.
 */
package com.obdario.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.utils.CollectionUtils;
import com.rensavio.android.sdk.utils.SdkStringUtils;
import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.bean.PhotoBean;
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.rensavio.obdario.commonlibrary.prefs.ImageUploadManager;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.rensavio.obdario.commonlibrary.view.GridSpacingItemDecoration;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.obdario.R;
import com.obdario.callback.ResultListener;
import com.obdario.common.dialog.CustomizecLoadingProgress;
import com.obdario.common.entity.ReportBean;
import com.obdario.common.util.AppPaths;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.XMTitleView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.AppPrefs;
import com.obdario.nearby.asynctask.ReportAsynctask;
import com.obdario.pickerview.OptionsPickerView;
import com.obdario.view.BaseActivity;
import com.obdario.view.model.bean.ReportReasons;
import com.obdario.view.model.binder.ReportPicBinder;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.drakeet.multitype.MultiTypeAdapter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传照片举报
 */
public class ReportPhotosDescAcivity extends BaseActivity implements View.OnClickListener, ResultListener {
    /**
     * Caps how many photos openGallery2 lets the user pick; onActivityResult trims the list with a
     * literal 3 and updateCountText shows "/3", so all three must change together.
     */
    public static final int MAX_PHOTO_COUNT = 3;
    EditText contentEditText;
    RecyclerView picRecyclerView;

    private TextView uploadCountText;

    private String reportScene;
    private long photoId;
    private String mid;
    private String imageUrl;
    private String roomId;
    private String familyId;
    private long dynamicId;

    private String commentId;

    public static final int FLAG_FIRST = 1;
    public static final int FLAG_SECOND = 2;
    public static final int FLAG_DEFAULT = FLAG_FIRST;
    String userId = "";
    /**
     * -1 means no reason chosen yet; the submit button refuses to send while it is negative, and
     * showReasonPicker sets it from the chosen ReportBean.
     */
    int reasonId = -1;
    CustomizecLoadingProgress loadingProgress;

    private MultiTypeAdapter adapter;

    private View reasonView;

    private TextView reasonText;

    private XMTitleView titleView;

    /**
     * The single add-tile instance shared by every pass over picList; init flags it as the add
     * item, and updateCountText looks for it with contains to leave it out of the count.
     */
    private ReportPicBinder.ReportPicBean addPicBean = new ReportPicBinder.ReportPicBean("");

    /**
     * Backing list of the grid adapter, so every change must be followed by a notify call; photos
     * come first and the add tile, when present, is last.
     */
    private List<ReportPicBinder.ReportPicBean> picList = new ArrayList<>();

    /**
     * Filled lazily the first time the picker opens, never before.
     */
    List<ReportBean> reasonList = new ArrayList<>();

    /**
     * Kept so a reopened picker starts on the reason chosen last time.
     */
    private ReportBean selectedReason;

    /**
     * Set only by showLoading and cleared by dismissLoading.
     */
    private CustomizecLoadingProgress loadingDialog;

    Bitmap bitmap = null;

    private void addAddItem(){
        picList.add(addPicBean);
    }

    /**
     * Prefers reasons cached for the current scene, parsing each key to an int menu id; with none
     * cached it falls back to six fixed reasons, listed with id 5 first and "其他" (id 0) last.
     */
    private void fillReasonList(){
        List<ReportReasons.ReportReason> reasons = getReportReasons();
        if(reasons != null && reasons.size() > 0){
            for(ReportReasons.ReportReason reason : reasons){
                ReportBean bean = new ReportBean(StringUtils.parseInt(reason.getKey()),reason.getValue());
                reasonList.add(bean);
            }
        }else {
            ReportBean wxBean = new ReportBean(1, "恶意骚扰");
            ReportBean seBean = new ReportBean(2, "色情信息");
            ReportBean ghostAdBean = new ReportBean(4, "垃圾广告");
            ReportBean brokenBean = new ReportBean(5, "诈骗欺诈");
            ReportBean politicalBean = new ReportBean(7, "政治敏感");
            ReportBean otherBean = new ReportBean(0, "其他");
            reasonList.add(brokenBean);
            reasonList.add(wxBean);
            reasonList.add(seBean);
            reasonList.add(ghostAdBean);
            reasonList.add(politicalBean);
            reasonList.add(otherBean);
        }
    }

    // Limits the input to 200 bytes in GB18030
    InputFilter lengthFilter = new InputFilter() {
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            try {
                // Byte length of the text that will remain: current content minus the range being
                // replaced, both counted in GB18030.
                int destlen = dest.toString().getBytes("GB18030").length - dest.subSequence(dstart, dend).toString().getBytes("GB18030").length;
                int sourcelen = source.toString().getBytes("GB18030").length;
                // The whole inserted text is rejected, not truncated. The range being replaced is
                // not counted. With 198 bytes present, one CJK
                // character (2 bytes) reaches 200 and is accepted; the next is dropped.
                if (destlen + sourcelen > 200) {
                    return "";
                }
                // A deletion arrives with an empty source; both branches then return an empty
                // replacement, so removing text is never blocked.
                if (source.length() < 1) {
                    if (dend - dstart >= 1)
                        return "";
                    else
                        return source;
                } else
                    return source;
            } catch (UnsupportedEncodingException t) {
                t.printStackTrace();
                return "";
            }
        }
    };

    /**
     * Appends the add tile when the list is below 9 items and does not already end with it. The 9
     * is above the three-photo cap, so hiding the tile when full depends on onActivityResult
     * trimming it.
     */
    private void ensureAddItem(){
        if(picList.size() < 9){
            if(picList.size() <= 0){
                addAddItem();
            }else{
                if(!picList.get(picList.size()-1).isAdd()){
                    addAddItem();
                }
            }
        }
    }

    /**
     * The reference is cleared only for a showing dialog, so showLoading calls this first to keep
     * a single dialog at a time.
     */
    private void dismissLoading(){
        if(loadingDialog != null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Reads the reason table cached in user prefs and returns the list for the scene: "blog",
     * "user", "image" and "msg_chat" map to the blog, userinfo, image and message lists. Any other
     * scene, empty prefs or an unparsable table returns null, which makes fillReasonList use its
     * defaults.
     */
    private List<ReportReasons.ReportReason> getReportReasons() {
        String json = AppPrefs.getUserString("login_KEY_REPORT_REASONS","");
        if(SdkStringUtils.isNotEmpty(json)){
            JsonParser jsonParser = new JsonParser();
            ReportReasons res = jsonParser.fromJson(json,ReportReasons.class);
            if(res != null){
                int reportSceneIndex = -1;
                // reportScene must be non-null here, since a switch on a null String throws
                // NullPointerException; it comes from the KEY_REPORT_SCENE extra.
                switch(reportScene) {
                    case "blog" :
                        reportSceneIndex = 0;
                        break;
                    case "user" :
                        reportSceneIndex = 1;
                        break;
                    case "image" :
                        reportSceneIndex = 2;
                        break;
                    case "msg_chat" :
                        reportSceneIndex = 3;
                        break;
                }
                if(reportSceneIndex == 0){
                    return res.getBlog();
                }else if(reportSceneIndex == 1){
                    return res.getUserinfo();
                }else if(reportSceneIndex == 2){
                    return res.getImage();
                }else if(reportSceneIndex == 3){
                    return res.getMessage();
                }
            }
        }
        return null;
    }

    /**
     * Works out how many more photos fit and opens the multi-select gallery with that limit. For
     * [p1, add], size 2 is below 3, so curCount is 1 and 2 more may be picked; for [add] the limit
     * is 3; for [p1, p2, add] it is 1. Compression is on because onActivityResult reads the
     * compressed path.
     */
    private void openGallery2(){
        int maxSelectNum = MAX_PHOTO_COUNT;
        int curCount = 0;
        if (picList.size() >= MAX_PHOTO_COUNT) {
            if (!picList.get(picList.size()-1).isAdd()) {
                curCount = picList.size();
            } else {
                curCount = picList.size() - 1;
            }
        } else {
            curCount = picList.size() - 1;
        }
        maxSelectNum -= curCount;

        PictureSelector.create(ReportPhotosDescAcivity.this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_white_style)//主题样式
                .maxSelectNum(maxSelectNum)// 最大图片选择张数
                .minSelectNum(1)//最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
                .previewImage(true)// 是否可预览图片
                .previewVideo(true)// 是否可预览视频
                .isCamera(false)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .enableCrop(false)// 是否裁剪
                .compress(true)// 是否压缩
                .synOrAsy(true)//同步true或异步false 压缩 默认同步
                .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .selectionMedia(null)// 是否传入已选图片
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(188);//结果回调onActivityResult code
    }



    /**
     * Shows photos only, so [p1, p2, add] reads "(2/3)".
     */
    private void updateCountText(){
        int totalCount = picList.size();
        if(picList.contains(addPicBean)){
            totalCount--;
        }
        uploadCountText.setText("("+totalCount+"/3)");
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Builds the initial list and wires every view; it needs setContentView to have run. The add
     * tile's flags are set before it enters the list.
     */
    public void init(){
        addPicBean.setAdd(true);
        addPicBean.setShowDel(false);
        if(!StringUtils.isEmpty(imageUrl)){
            ReportPicBinder.ReportPicBean firstPicBean = new ReportPicBinder.ReportPicBean(imageUrl);
            // The initial image gets no delete button, so it cannot be removed and the isShowDel
            // filter in submitReport leaves it out of the upload; it is sent as img_url instead.
            firstPicBean.setShowDel(false);
            picList.add(firstPicBean);
        }

        ensureAddItem();

        initTitle();

        reasonView = findViewById(R.id.view_reason);

        reasonText = findViewById(R.id.tv_reason);

        uploadCountText = findViewById(R.id.tv_upload_pic_count);
        // Needs uploadCountText found just above.
        updateCountText();

        reasonView.setOnClickListener(this);

        picRecyclerView = findViewById(com.rensavio.im.R.id.recyclerView);

        // Three columns with 6dp spacing, matching the three-photo limit.
        picRecyclerView.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtils.dp2px(this, 6), false,false));

        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);

        picRecyclerView.setLayoutManager(layoutManager);

        adapter = new MultiTypeAdapter(picList);

        ReportPicBinder reportPicBinder = new ReportPicBinder();

        // Tapping the add tile's picture opens the gallery; taps on photos do nothing. Delete
        // removes the photo, restores the add tile if the list was full, then refreshes grid and
        // count.
        reportPicBinder.setOnItemClickListener(new BaseBinder.ItemClickListener<ReportPicBinder.ReportPicBean>() {
            @Override
            public void OnItemClick(View targetView, ReportPicBinder.ReportPicBean item) {
                switch (targetView.getId()){
                    case com.xinmei.android.R.id.iv_pic:
                        if(item.isAdd()){
                            openGallery2();
                        }
                        break;
                    case R.id.iv_del:
                        picList.remove(item);
                        ensureAddItem();
                        adapter.notifyDataSetChanged();
                        updateCountText();
                        break;
                    default:
                        break;
                }
            }
        });

        adapter.register(ReportPicBinder.ReportPicBean.class, reportPicBinder);

        picRecyclerView.setAdapter(adapter);

        contentEditText = findViewById(R.id.et_input);
        // Installs the 200-byte GB18030 filter.
        contentEditText.setFilters(new InputFilter[]{lengthFilter});
        contentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Resets the text colour to black on every edit.
                contentEditText.setTextColor(Color.BLACK);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // With SOFT_INPUT_STATE_VISIBLE set in onCreate, focusing the field brings up the
        // keyboard.
        contentEditText.requestFocus();

    }

    /**
     * Handles only successful gallery returns; other request codes and cancelled picks are
     * ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK){
            switch (requestCode){
                case PictureConfig.CHOOSE_REQUEST:
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);

                    if(null != selectList && selectList.size() > 0){
                        // The whole batch is skipped unless the first item's mime type equals the
                        // image type.
                        if(PictureMimeType.ofImage() == selectList.get(0).getMimeType()) {
                            for (int i = 0; i < selectList.size(); i++) {
                                LocalMedia localMedia = selectList.get(i);
                                String imgPath = localMedia.getCompressPath();
                                ReportPicBinder.ReportPicBean item = new ReportPicBinder.ReportPicBean(imgPath);
                                // Each pick goes just before the last element, which is the add
                                // tile. From [add], three picks give [p1, p2, p3, add]; size 4
                                // exceeds 3, so the last element, the add tile, is removed,
                                // leaving [p1, p2, p3].
                                if (picList.size() > 0) {
                                    picList.add(picList.size() - 1, item);
                                }

                                if(picList.size()>3) {
                                    picList.remove(picList.size() - 1);
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                    // Runs even when nothing was picked.
                    updateCountText();
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the reason row is registered with this listener.
        switch(v.getId()){
            case R.id.view_reason:
                showReasonPicker();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.report_photos_layout);
        // Any of these extras may be absent; the string ones are then null and the id ones 0.
        userId = getIntent().getStringExtra("userid");
        familyId = getIntent().getStringExtra("KEY_PHOTOS_FAMILYID");
        roomId = getIntent().getStringExtra("KEY_PHOTOS_ROOMID");
        reportScene = getIntent().getStringExtra("KEY_REPORT_SCENE");
        Logger.debug(TAG, "reportScene===" + reportScene);
        photoId = getIntent().getLongExtra("KEY_REPORT_IMAGE_ID", 0L);
        mid = getIntent().getStringExtra("KEY_REPORT_MID");
        imageUrl = getIntent().getStringExtra("KEY_REPORT_IMAGEURL");
        dynamicId = getIntent().getLongExtra("KEY_REPORT_DYNAMIC_ID", 0L);
        commentId = getIntent().getStringExtra("KEY_REPORT_COMMENT_ID");
        // Shows the keyboard on entry and resizes the layout above it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        init();
    }

    /**
     * Reads a JSON string under "result". Any "content" message is shown before errno is checked,
     * so errors are toasted too; only errno 0 closes the screen. A missing map or unparsable JSON
     * leaves the screen open, with the loading dialog already dismissed.
     */
    @Override
    public void onSuccess22(int tag, Map<String, Object> resultMap) {
        dismissLoading();
        if (null == resultMap) {
            return;
        }
        String result = (String) resultMap.get("result");
        try {
            if (!StringUtils.isEmpty(result)) {
                JSONObject resultObj = JsonUtils.parse(result, false);
                if (resultObj.has("content")) {
                    ToastUtils.showToast(resultObj.getString("content"));
                }
                if (resultObj.has("errno")) {
                    int errno = resultObj.getInt("errno");
                    if (errno == 0) {
                        finish();
                    } else {
                        return;
                    }
                }
            }
        } catch (JSONException e) {
        }
    }

    @Override
    public void onStart2(int tag, Map<String, Object> paramMap) {

    }


    @Override
    public void onProgress(int tag, Map<String, Object> paramMap) {

    }


    @Override
    public void onFailure2(int tag, Map<String, Object> paramMap) {

    }

    /**
     * Builds a fresh picker on each open. The options1 bounds check guards the list lookup; the
     * chosen reason sets reasonId, the label and its colour. The "其他" default has id 0, which
     * passes the reasonId < 0 check.
     */
    private void showReasonPicker(){

        if(CollectionUtils.isEmpty(reasonList)){
            fillReasonList();
        }

        OptionsPickerView.Builder builder = OptionsPickerView.Builder.create(this, new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                if(reasonList.size() > options1) {
                    selectedReason = reasonList.get(options1);
                    reasonId = selectedReason.getMenuId();
                    reasonText.setText(SdkStringUtils.nullToEmpty(selectedReason.getName()));
                    reasonText.setTextColor(getResources().getColor(R.color.common_c_333333));
                }
            }
        });
        builder.setTitleText("举报原因");
        if(selectedReason != null){
            // indexOf finds the same instance, since reasonList is filled once and reused.
            builder.setSelectOptions(reasonList.indexOf(selectedReason),0,0);
        }else {
            builder.setSelectOptions(0,0,0);
        }

        OptionsPickerView pvOptions = builder.build();
        pvOptions.setPicker(reasonList,null,null);
        pvOptions.show();
    }

    /**
     * Adjusts imageUrl for the scene, fills ReportParams from the extras, reason and encoded text,
     * then either uploads local photos first or sends at once.
     */
    private void submitReport(){
        if ("blog".equals(reportScene)) {
            if (!StringUtils.isEmpty(imageUrl)) {
                // Keeps only the part after "pic=": "x?pic=a/b.mp4&t=1" becomes "a/b.mp4", and
                // without ".mp4" everything after "pic=" is kept. An out-of-range substring is
                // swallowed and the URL left as is. The field itself is rewritten, so a second
                // submit sends the trimmed value.
                if (imageUrl.contains("pic=")) {
                    Logger.debug(TAG, "imageUrl===0====" + imageUrl);
                    try {
                        if (imageUrl.contains(".mp4")) {
                            imageUrl = imageUrl.substring(imageUrl.indexOf("pic=") + 4, imageUrl.indexOf(".mp4") + 4);
                        } else {
                            imageUrl = imageUrl.substring(imageUrl.indexOf("pic=") + 4);
                        }
                    } catch (Exception e) {
                    }
                    Logger.debug(TAG, "imageUrl===" + imageUrl);
                }
            }
        } else if ("chat".equals(reportScene) || "roomchat".equals(reportScene)) {
            // Chat reports send no image URL.
            imageUrl = "";
        }

        final ReportAsynctask.ReportParams params = new ReportAsynctask.ReportParams();
        params.setUserid(userId);
        params.setBlog_id(dynamicId);
        params.setImg_url(imageUrl);
        params.setMid(mid);
        params.setRoom_id(roomId);
        params.setFamily_id(familyId);
        params.setPhoto_id(photoId);
        params.setType(reasonId);

        params.setComefrom(reportScene);
        // The description is encoded before it is sent.
        params.setContent(StringUtils.encode(contentEditText.getText().toString()));
        params.setComment_id(commentId);
        final ArrayList<PhotoBean> netImages = new ArrayList<>();
        // Only photos picked from the gallery qualify: they carry a delete button, are not the add
        // tile, and their local file still exists.
        for (ReportPicBinder.ReportPicBean addItemBean : picList) {
            if(addItemBean.isShowDel() && !addItemBean.isAdd() && AppPaths.isFileExists(addItemBean.getPic())){
                PhotoBean photoBean = new PhotoBean();
                photoBean.setLocalPath(addItemBean.getPic());
                netImages.add(photoBean);
            }
        }
        if(CollectionUtils.isNotEmpty(netImages)){
            // The report is sent only from onUploadFinished, carrying the server paths of
            // successful uploads as a JSON string array. Error, failure and cancel only close the
            // loading dialog.
            ImageUploadManager.getInstance().startUpload("1",netImages, new ImageUploadManager.UploadListener() {

                @Override
                public void onUploadStart(List<PhotoBean> waitingUploadPhoto) {

                }

                @Override
                public void onUploadStarted(int code, PhotoBean photoBean) {
                }

                public void onUploadError(int code, PhotoBean photoBean) {
                    dismissLoading();
                }

                @Override
                public void onUploadFailed(int code, PhotoBean photoBean) {
                    dismissLoading();
                }

                @Override
                public void onUploadCancelled(int code, PhotoBean photoBean) {
                    dismissLoading();
                }

                @Override
                public void onUploadSuccess(int code, PhotoBean photoBean) {

                }

                @Override
                public void onUploadFinished(List<PhotoBean> allPhotos, List<PhotoBean> successPhotos, List<PhotoBean> failedPhotos) {
                    // Collects server paths of successful uploads only; if every upload failed,
                    // the report is still sent with no paths.
                    List<String> pictrues = new ArrayList<>();
                    for (PhotoBean photoBean : successPhotos) {
                        pictrues.add(photoBean.getPath());
                        Logger.debug(TAG,"path====" + photoBean.getPath());
                    }
                    JsonParser jsonParser = new JsonParser();
                    String uploadPics = jsonParser.toJson(pictrues);
                    params.setPic(uploadPics);
                    new ReportAsynctask(ReportPhotosDescAcivity.this, params).execute(new String[0]);
                }
            });
        }else{
            // Without local photos, the report is sent straight away and pic is never set.
            new ReportAsynctask(ReportPhotosDescAcivity.this, params).execute(new String[0]);
        }


    }

    /**
     * Sets the title and the submit button, which refuses to send until a reason is chosen, then
     * shows a cancellable loading dialog and submits; back simply finishes.
     */
    private void initTitle(){
        titleView = findViewById(com.xinmei.android.R.id.xmTitleView);
        titleView.getSubTitle().rightButton.setVisibility(View.VISIBLE);
        titleView.getSubTitle().titleText.setText("举报描述");
        titleView.getSubTitle().rightButton.setText("提交");
        titleView.getSubTitle().rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(reasonId < 0){
                    ToastUtils.showToast("请先填写举报原因哦");
                    return;
                }
                showLoading(true,true);
                submitReport();
            }
        });
        titleView.getSubTitle().rightButton.setBackgroundResource(R.drawable.xm_select_publish);
        titleView.getSubTitle().rightButton.setTextColor(ApplicationBase.appContext.getResources().getColor(R.color.xm_select_text_public));
        titleView.getSubTitle().backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Any earlier dialog is dismissed first so loadingDialog refers to the one on screen.
     */
    private void showLoading(boolean cancelable,boolean canceledOnTouchOutside){
        dismissLoading();
        loadingDialog = new CustomizecLoadingProgress(this);
        loadingDialog.setCancelable(cancelable);
        loadingDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        loadingDialog.initDialog();
        loadingDialog.showDialog();
    }
}
