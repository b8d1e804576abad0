/*
 * Shows a user's photo album as a draggable three-column grid: the owner can upload, reorder,
 * delete and preview photos, and other users can only view them. Each onShow runs initCityData,
 * whose callback reads AlbumStore rows for userId and, on the handler's thread, refills albumInfos
 * and places the add placeholder before message 1 refreshes the adapter. An upload goes from a
 * picker or crop result through uploadTempPhoto on a worker thread (copy and compress,
 * AliOssHelper upload, NetApi registration) and ends in handler message 7 (insert the photo) or 6
 * (retry dialog). Worker threads hand their results to the handler as Runnables or message codes,
 * and the uploading flag stops onShow from reloading the list while an upload is in flight.
 */
package com.obdario.view.photo;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.rensavio.android.sdk.utils.CollectionUtils;
import com.rensavio.android.sdk.utils.TextUtil;
import com.rensavio.android.sdk.core.base.SdkApp;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.rensavio.obdario.commonlibrary.constant.IndexValues;
import com.rensavio.obdario.commonlibrary.constant.UserManager;
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.UriPathUtils;
import com.rensavio.obdario.commonlibrary.view.button.CommonButton;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioListDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.rensavio.obdario.commonlibrary.view.ItemClickListener;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.UriUtil;
import com.obdario.R;
import com.obdario.common.activity.PictureDialogActivity;
import com.obdario.common.dialog.CustomizecLoadingProgress;
import com.obdario.common.util.AppPaths;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.ImagePickHelper;
import com.obdario.common.util.PermissionHelper;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.crop.CropManager;
import com.obdario.control.crop.CropPhoto;
import com.obdario.control.task.ActionResult;
import com.obdario.control.task.ActivityEventCallback;
import com.obdario.control.listener.AnimationEventListener;
import com.obdario.control.task.NetworkTask;
import com.obdario.control.init.AppPrefs;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.rensavio.obdario.commonlibrary.utils.FileUtils2;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.util.ImageSize2;
import com.obdario.control.util.ResourceUtils;
import com.obdario.control.util.ToastManager;
import com.obdario.dynamic.animation.ImageViewInfoHelper;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.model.entity.PhotoUploadBean;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;
import com.obdario.model.net.entry.EntryApi;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.module.base.ImagePreviewLauncher;
import com.obdario.data.album.AlbumStore;
import com.obdario.nearby.model.bean.ImageViewInfo;
import com.obdario.user.model.UserPhotos;
import com.obdario.view.BaseView;
import com.obdario.view.Container_Activity;
import com.obdario.view.DisplayUtil;
import com.obdario.view.adapter.UserAlbumAdapter;
import com.obdario.view.custom.GragGridView;
import com.dorrerel.tools.SharePreferenceHelp;
import com.scwang.smartrefresh.layout.util.SmartUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Extends BaseView, which supplies findView, getIntent, getBaseActivity and the onShow,
 * handleResult and handleError hooks overridden below.
 */
public class View_UserAlbumManager extends BaseView{
    /**
     * Static handle to the most recently constructed manager; the constructor sets it as its last
     * registration step and handleError sets it back to null.
     */
    public static View_UserAlbumManager instance;

    private RelativeLayout addPictureLayout; //添加照片区域
    private CommonButton uploadButton;  //上传按钮,女性
    private CommonButton uploadMeButton;  //上传按钮,女性仅自己可见上传相片按钮
    private CommonButton uploadManButton;   //上传按钮,男性
    private GragGridView gridView;
    private CommonTitleView titleView;
    private LinearLayout boyDescLayout;
    private LinearLayout girlDescLayout;
    private LinearLayout noAlbumLayout;
    private View alphaView;
    private UserAlbumAdapter adapter;
    private ArrayList<DragUserAlbumInfo> albumInfos;
    /**
     * Starts as a width-based estimate from computeColumnCount and is then replaced once by the
     * measured grid height; rowCount * 4 is the list size at which the add placeholder moves to
     * the front.
     */
    private int rowCount = 0;//计算总行数
    /**
     * Makes the global-layout listener measure rowCount only on the first layout pass; later
     * relayouts keep that value.
     */
    private boolean sizeMeasured = false;

    CustomizecLoadingProgress loadingDialog;
    /**
     * Set to true by reordering, deleting, privacy changes and both upload insert paths.
     */
    boolean dataChanged = false;//是否更改相片数据,如更换相册顺序,删除相片

    /**
     * Order matters here: the intent extras must be read before initTitleBar and initViews,
     * because both depend on isOtherUser and userNickname.
     */
    public View_UserAlbumManager(Context context, Container_Activity container_activity) {
        super(context, container_activity);
        this.context = context;
        setContentLayout(R.layout.view_user_photo_gridview);

        /* 获取是否他人userid */
        userId = getIntent().getStringExtra("userid");
        userNickname = getIntent().getStringExtra("userNickname");

        // If the "userid" extra is missing, userId is null, equals returns false, and the page
        // opens in the read-only other-user mode.
        if (!ApplicationBase.getInstance().getUserid().equals(userId)) {
            isOtherUser = true;
        }

        // initTitleBar must run before initViews, because initViews replaces the title text
        // through titleView when another user's album is shown.
        initTitleBar();
        initViews();

        // Runs after initViews because it attaches listeners to the buttons and grid found there.
        initActivityCallbacks();
        // A key event reported by the activity finishes the page without any confirmation.
        getBaseActivity().setActivityKeyDownListener(new ActivityEventCallback() {
            @Override
            public void onCallback(ActionResult result) {
                getBaseActivity().finish();
            }
        });

        // Uses the same gate as the upload buttons: the intro dialog activity is opened until the
        // per-user preference flag is set, and after that the photo picker opens directly.
        if (needPictureDialog) {
            if (!SharePreferenceHelp.getInstance(getContext()).getBooleanValue("showeduploadCommonPicdialog_" + UserManager.getInstance().getUserId(), false)) {
                PictureDialogActivity.aumInstance = this;
                Intent intent = new Intent(getContext(), PictureDialogActivity.class);
                intent.putExtra("from", "View_UserAlbumManager");
                getContext().startActivity(intent);
            } else {
                startUpload();
            }
        }

        // The receiver is registered on the hosting activity and is unregistered in handleError.
        netPathReceiver = new NetPathReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastActions.ACTION_UPLOAD_EVENT);
        getBaseActivity().registerReceiver(netPathReceiver, intentFilter);

        instance = this;
        // Gives rowCount a value before the first layout pass, so the thresholds below work even
        // before the grid has been measured.
        computeColumnCount();
        Logger.info("view_UserAlbumManager==init");
    }

    String userId = "";
    boolean isOtherUser = false;
    private Context context;

    //操作刷新
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String tip;
            final String FAIL_MESSAGE = "网络不正常,请重试";
            super.handleMessage(msg);
            // The handler is created while this view is constructed, so its messages and posted
            // Runnables run on that thread's looper. Codes: 1 after a reload, 2 for a failed
            // delete or privacy change, 3 for a generic network toast, 5 for a successful delete
            // or privacy change, 6 for a failed upload, 7 for an uploaded photo.
            switch (msg.what) {
                // The list was already refilled by the Runnable that taskCallback posted just
                // before this message.
                case 1:
                    adapter.refresh();
                    if (!isOtherUser) {
                        // The overlay appears once the list holds more than rowCount * 4 entries.
                        // For example, with rowCount 6, 24 photos plus the placeholder make 25
                        // entries, which is at least 25, so alphaView is shown.
                        if (albumInfos.size() >= rowCount * 4 + 1) {
                            alphaView.setVisibility(View.VISIBLE);
                        } else {
                            alphaView.setVisibility(View.GONE);
                        }

                    }
                    // The empty-album hint appears only for an empty list viewed by someone other
                    // than the signed-in user; the owner's list also carries the placeholder after
                    // a reload.
                    if (ListUtils.isEmpty(albumInfos) && !StringUtils.nullToEmpty(userId).equals(UserManager.getInstance().getUserId())) {
                        noAlbumLayout.setVisibility(View.VISIBLE);
                    } else {
                        noAlbumLayout.setVisibility(View.GONE);
                    }
                    break;

                // msg.obj holds the server's content text, which may be empty, in which case only
                // the loader is dismissed.
                case 2:
                    tip = (String) msg.obj;
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }
                    if (!StringUtils.isEmpty(tip)) {
                        ToastManager.getInstance().show(getBaseActivity(), tip);
                    }
                    break;

                case 3:
                    ToastManager.getInstance().show(getBaseActivity(), FAIL_MESSAGE);
                    break;

                // For a delete, the list edit was posted to this handler before message 5 was
                // sent, so the refresh already sees the removal.
                case 5:
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }
                    if (!isOtherUser) {
                        if (adapter.getAlbumInfos().size() >= rowCount * 4 + 1) {
                            alphaView.setVisibility(View.VISIBLE);
                        } else {
                            alphaView.setVisibility(View.GONE);
                        }
                    }
                    adapter.refresh();
                    break;
                // Failure path of both upload methods; msg.obj carries the server text, and an
                // empty or null value falls back to the fixed network message.
                case 6:
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }
                    CustomObdarioDialogs dialogs = new CustomObdarioDialogs(getBaseActivity());
                    dialogs.setTitle(R.string.diao_title_string);
                    if (msg.obj != null && TextUtil.isNotEmpty(msg.obj.toString())) {
                        dialogs.setMessage(msg.obj
                                .toString());
                    } else {
                        dialogs.setMessage("网络异常，请检查网络");
                    }
                    dialogs.setButtonTexts(
                            ResourceUtils.getString(R.string.chating_dialog_menu_resend),
                            ResourceUtils.getString(R.string.dialog_cancel),
                            "");
                    dialogs.setDialogTypeWithListener(
                            DialogEnum.DialogType.ok_cancel,
                            new CustomObdarioDialogs.DialogEventListener() {
                                public void EventActivated(
                                        DialogEnum.DialogPick buttonPressed,
                                        CustomObdarioDialogs dialog, Object extendedData,
                                        Object extendedData2) {
                                    if (buttonPressed
                                            .equals(DialogEnum.DialogPick.ok)) {
                                        // Retrying re-runs uploadTempPhoto on the same
                                        // tempPhotoPath, so the file picked earlier is uploaded
                                        // again.
                                        uploadTempPhoto();
                                    }
                                }
                            });
                    dialogs.show();
                    // Both 6 and 7 clear uploading; onShow skips reloading while it is
                    // true.
                    uploading = false;
                    break;
                // msg.obj is the DragUserAlbumInfo built by the upload thread, already inserted
                // into AlbumStore.
                case 7:
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }
                    DragUserAlbumInfo uploadPhotoInfo = (DragUserAlbumInfo) msg.obj;
                    // Store order is reset and the new photo is given position 0, matching its
                    // place at the front of the grid.
                    AlbumStore.resetOrders();
                    AlbumStore.updateOrder(uploadPhotoInfo.m_id, 0);
                    DragUserAlbumInfo uploadAlbumInfo = new DragUserAlbumInfo();
                    uploadAlbumInfo.m_id = uploadPhotoInfo.m_id;
                    boolean isSaveOk = false;

                    if (TextUtil.isNotEmpty(uploadPhotoInfo.m_saveName)) {
                        try {
                            File iconFile = new File(uploadPhotoInfo.m_saveName);
                            if (iconFile.exists()) {
                                String url = Uri.fromFile(iconFile).toString();
                                uploadAlbumInfo.m_icoNetWorkUrl = url;
                                uploadAlbumInfo.m_imageNetWorkUrl = url;

                                isSaveOk = true;
                            }
                        } catch (Exception e) {

                        }
                    }
                    if (!isSaveOk) {
                        uploadAlbumInfo.m_icoNetWorkUrl = uploadPhotoInfo.m_icoNetWorkUrl;
                        uploadAlbumInfo.m_imageNetWorkUrl = uploadPhotoInfo.m_imageNetWorkUrl;
                    }
                    uploadAlbumInfo.status = uploadPhotoInfo.status;
                    dataChanged = true;
                    // Same placement rule as the reload: at rowCount * 4 entries or more, the
                    // placeholder belongs at index 0 and the new photo goes right behind it at
                    // index 1.
                    if (albumInfos.size() >= rowCount * 4) {
                        if (albumInfos.get(0).m_IsAdd) {
                            albumInfos.add(1, uploadAlbumInfo);
                        } else {
                            // The placeholder was still at the end (index 0 is a photo), so the
                            // last entry is dropped and the placeholder is moved to the front. For
                            // example, with rowCount 6, 23 photos plus a trailing placeholder make
                            // 24, and the result is placeholder, new photo, then 23 photos: 25
                            // entries.
                            albumInfos.remove(albumInfos.size() - 1);
                            albumInfos.add(0, addPlaceholder);
                            albumInfos.add(1, uploadAlbumInfo);
                        }
                    } else {
                        // Below the threshold, the new photo goes first and the placeholder stays
                        // at the end.
                        albumInfos.add(0, uploadAlbumInfo);
                    }
                    adapter.notifyDataSetChanged();
                    if (!isOtherUser) {
                        if (albumInfos.size() >= rowCount * 4 + 1) {
                            alphaView.setVisibility(View.VISIBLE);
                        } else {
                            alphaView.setVisibility(View.GONE);
                        }
                    }
                    // Clearing the flag lets the next onShow reload the list from AlbumStore
                    // again.
                    uploading = false;
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * 请求拍照
     */
    private final int requestCamera = 1;

    private final int requestCrop = 2;

    /**
     * 裁剪完成后上传
     */
    private final int requestAlbum = 3;

    /**
     * Request code for a gallery pick; the returned Intent's data Uri is sent to cropPhoto.
     */
    private final int requestSixth = 4;

    /**
     * 是否在上传中
     */
    private boolean uploading = false;

    /**
     * The left arrow finishes the hosting activity, just as the key callback does.
     */
    private void initTitleBar() {
        titleView = (CommonTitleView) findView(com.xinmei.android.R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("个人相册");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBaseActivity().finish();
            }
        });
    }

    private void initViews() {
        // The list is created before the adapter so that the adapter is built on this same
        // ArrayList instance.
        albumInfos = new ArrayList<>();
        boyDescLayout = (LinearLayout) findView(R.id.layout_boy_desc);
        noAlbumLayout = (LinearLayout) findView(R.id.ll_no_album);
        alphaView = findView(R.id.alpha_view);
        noAlbumLayout.setVisibility(View.GONE);
        girlDescLayout = (LinearLayout) findView(R.id.layout_girl_desc);
        addPictureLayout = (RelativeLayout) findView(R.id.layout_add_picture);
        uploadManButton = (CommonButton) findView(R.id.btn_upload_picture_man);
        uploadMeButton = (CommonButton) findView(R.id.btn_upload_picture_me);
        uploadButton = (CommonButton) findView(R.id.btn_upload_picture);
        // Viewers of another album get no upload area or descriptions and, when a nickname was
        // passed, a title of the form nickname + "的相册".
        if (isOtherUser) {
            boyDescLayout.setVisibility(View.GONE);
            girlDescLayout.setVisibility(View.GONE);
            addPictureLayout.setVisibility(View.GONE);
            if (!StringUtils.isEmpty(userNickname)) {
                titleView.getTv_title().setText(userNickname + "的相册");
            }
        } else if (AppPrefs.getBoolean("isGirl", true)) {
            girlDescLayout.setVisibility(View.VISIBLE);
            boyDescLayout.setVisibility(View.GONE);
            uploadManButton.setVisibility(View.GONE);
        } else {
            boyDescLayout.setVisibility(View.VISIBLE);
            girlDescLayout.setVisibility(View.GONE);
            uploadMeButton.setVisibility(View.GONE);
            uploadButton.setVisibility(View.GONE);
            uploadManButton.setVisibility(View.VISIBLE);
        }
        gridView = (GragGridView) findView(R.id.user_photo_gridview);
        adapter = new UserAlbumAdapter(context, albumInfos, isOtherUser);
        // A transparent selector removes the grid's default press highlight.
        gridView.setSelector(new ColorDrawable(0));
        gridView.setAdapter(adapter);
        // Names the child view inside each cell that GragGridView uses for dragging.
        gridView.setDragImageId(R.id.user_photo_gridview_item_image_relative);
        gridView.setNumColumns(3);
        // deleteAlbumPhoto appends the placeholder and clears this flag when it finds the flag
        // true.
        adapter.needAddButton = false;
        gridView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 按列表实际高度重新计算行数,只计算一次
                if (!sizeMeasured && gridView != null) {
                    // Rows that fit the real grid height. For example, a 1530 px grid at density 3
                    // gives 1530 / 255 = 6 rows, so the thresholds become 24 and 25 entries.
                    rowCount = gridView.getHeight() / SmartUtil.dp2px(85.0F);
                    sizeMeasured = true;
                    // Without the upload area below it, the grid's bottom margin is set to zero so
                    // it can reach the bottom of the page.
                    if (isOtherUser) {
                        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) gridView.getLayoutParams();
                        layoutParams.bottomMargin = 0;
                        gridView.setLayoutParams(layoutParams);
                    }
                }
            }
        });
    }

    private void initActivityCallbacks() {
        getBaseActivity().setActivityResultCallBack(new ActivityEventCallback() {
            @Override
            public void onCallback(ActionResult result) {
                // The Intent may be null, for example for camera and crop results whose output is
                // written to a file.
                Intent data = (Intent) result.getFirst();
                // The result arrives as BaseActivity builds it, an ActionResult of (Intent,
                // requestCode, resultCode), and is compared as strings.
                int requestCode = Integer.valueOf(String.valueOf(result.getSecond()));
                String resultCode = String.valueOf(result.getThird());
                getBaseActivity();
                // Only RESULT_OK results are handled; cancelled camera, crop or picker results are
                // dropped.
                if (String.valueOf(Activity.RESULT_OK).equals(resultCode)) {
                    if (requestCode == 0) {
                        return;
                    } else if (requestCode == requestCamera) {
                        try {
                            Uri uri = Uri.fromFile(new File(tempPhotoPath));
                            cropPhoto(uri);
                        } catch (Exception e) {
                            AppLogs.printException(e);
                        }
                    } else if (requestCode == requestAlbum) {
                        uploadTempPhoto();
                    }  else if (requestCode == requestSixth) {
                        try {
                            if (data != null) {
                                //获取图片路径
                                Uri uri = data.getData();
                                cropPhoto(uri);
                            }
                        } catch (Exception e) {
                            AppLogs.printException(e);
                        }


                    } else if (requestCode == 6) {
                        Logger.debug("ACTIVITY_RESULT_SIX");
                        DragUserAlbumInfo photoUpdate = new DragUserAlbumInfo();//个人照片数据
                        photoUpdate.m_id = data.getLongExtra("id", 0);
                        photoUpdate.m_icoNetWorkUrl = data.getStringExtra("m_icoNetWorkUrl");
                        photoUpdate.m_imageNetWorkUrl = data.getStringExtra("m_imageNetWorkUrl");

                        dataChanged = true;
                        albumInfos.add(0, photoUpdate);
                        adapter.notifyDataSetChanged();
                    } else if (requestCode == 188) {
                        // 图片选择结果回调
                        uploading = true;
                        // Code 188 is the PictureSelector result. Only the first selection is
                        // used, and its cropped path is what gets uploaded.
                        List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                        if (ListUtils.isEmpty(selectList)) {
                            return;
                        }
                        if (TextUtil.isEmpty(selectList.get(0).getPath())) {
                            return;
                        }
                        String cutPath = selectList.get(0).getCutPath();
                        Uri imageUri = Uri.fromFile(new File(cutPath));
                        if (imageUri == null) {
                            return;
                        }

                        // The file Uri is resolved back to a filesystem path, which becomes the
                        // upload source for uploadTempPhoto.
                        tempPhotoPath = UriPathUtils.getPath(context, imageUri);
                        uploadTempPhoto();
                    } else if (String.valueOf(Activity.RESULT_OK).equals(String.valueOf(resultCode)) && 188 == requestCode) {
                        List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                        if (CollectionUtils.isEmpty(selectList)) {
                            return;
                        }
                        // 图片选择结果回调
                        ArrayList<DragUserAlbumInfo>  selectUploadPhotos = toAlbumInfos(selectList);
                        Intent intent = new Intent(getBaseActivity(), View_UserAlbumUpload.class);
                        intent.putExtra("selectPhotos", selectUploadPhotos);
                        intent.putExtra("onleForMe", privateUpload);
                        getBaseActivity().startActivity(intent);
                    }
                }
            }
        });

        // Public upload: until the per-user preference flag is set, PictureDialogActivity is shown
        // first, with this view left in PictureDialogActivity.aumInstance for it; after that,
        // startUpload opens the picker directly.
        uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                privateUpload = false;
                if (!SharePreferenceHelp.getInstance(getContext()).getBooleanValue("showeduploadCommonPicdialog_" + UserManager.getInstance().getUserId(), false)) {
                    PictureDialogActivity.aumInstance = View_UserAlbumManager.this;
                    Intent intent = new Intent(getContext(), PictureDialogActivity.class);
                    intent.putExtra("from", "View_UserAlbumManager");
                    getContext().startActivity(intent);
                } else {
                    startUpload();
                }
            }
        });

        uploadManButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                privateUpload = false;
                if (!SharePreferenceHelp.getInstance(getContext()).getBooleanValue("showeduploadCommonPicdialog_" + UserManager.getInstance().getUserId(), false)) {
                    PictureDialogActivity.aumInstance = View_UserAlbumManager.this;
                    Intent intent = new Intent(getContext(), PictureDialogActivity.class);
                    intent.putExtra("from", "View_UserAlbumManager");
                    getContext().startActivity(intent);
                } else {
                    startUpload();
                }
            }
        });

        // Private upload sets privateUpload. That flag is read by uploadPictureAgain and by the
        // batch path.
        uploadMeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                privateUpload = true;
                // This gate uses a preference key that does not include the user id, unlike the
                // public-upload key.
                if (!SharePreferenceHelp.getInstance(getContext()).getBooleanValue("showeduploadPrivatePicdialog", false)) {
                    PictureDialogActivity.aumInstance = View_UserAlbumManager.this;
                    Intent intent = new Intent(getContext(), PictureDialogActivity.class);
                    intent.putExtra("from", "View_UserAlbumManager_private");
                    getContext().startActivity(intent);
                } else {
                    startUpload();
                }
            }
        });

        // Only the owner gets drag reordering and the long-press menu; taps open the preview for
        // everyone.
        if (!isOtherUser) {
            adapter.dragListener = dragListener;
            gridView.setOnItemLongClickListener(onItemLongClickListener);
        }
        gridView.setOnItemClickListener(onItemClickListener);
    }

    /**
     * 计算行数
     */
    private void computeColumnCount() {
        // Screen width minus a fixed 223 dp (gender preference true or absent) or 195 dp, divided
        // by 85 dp per row.
        int screenWidth = 0;
        if (AppPrefs.getBoolean("isGirl", true)) {
            screenWidth = ApplicationBase.screenWidth - SmartUtil.dp2px(88 + 135.0f);
        } else {
            screenWidth = ApplicationBase.screenWidth - SmartUtil.dp2px(60 + 135.0f);
        }
        // For example, a 1080 px screen at density 3 gives (1080 - 669) / 255 = 1 row before the
        // grid is measured.
        rowCount = screenWidth / SmartUtil.dp2px(85.0f);
    }

    /**
     * Starts a NetworkTask carrying an empty action string and an arbitrary hash as its parameter;
     * its completion calls taskCallback, which does the actual album reload.
     */
    private synchronized void initCityData() {
        Logger.debug("CityDataInit");
        Object requestData = new Object();
        NetworkTask networkTask = new NetworkTask();
        networkTask.setCallback(taskCallback);
        networkTask.setParams(new ActionResult("", requestData.hashCode()));
        networkTask.start();
    }

    /**
     * 刷新数据
     */

    ActivityEventCallback taskCallback = new ActivityEventCallback() {

        @Override
        public void onCallback(ActionResult actionResult) {
            // Cancelled tasks leave the grid untouched.
            if (actionResult.cancelled == false) {
                // Reads the album rows for userId from the local store; the result may be null.
                final ArrayList<?> list = AlbumStore.query(DragUserAlbumInfo.class, userId);
                // The grid's list is edited on the handler's thread, just ahead of message 1, so
                // the grid never reads it while it changes.
                handler.post(new Runnable() {
                    public void run() {
                        albumInfos.clear();
                        if (list != null)
                            albumInfos.addAll((ArrayList<DragUserAlbumInfo>) list);

                        if (!isOtherUser) {
                            // One placeholder instance is created lazily and reused, so every
                            // later check and insert refers to the same object.
                            if (addPlaceholder == null) {
                                addPlaceholder = new DragUserAlbumInfo();
                                addPlaceholder.m_IsAdd = true;
                            }
                            // With rowCount 6, 24 or more photos put the placeholder at index 0;
                            // 23 or fewer put it last.
                            if (albumInfos.size() >= rowCount * 4) {
                                albumInfos.add(0, addPlaceholder);
                            } else {
                                albumInfos.add(addPlaceholder);
                            }
                        }
                    }
                });
                // Queued after the posted Runnable on the same handler, so message 1 refreshes
                // only after the list has been refilled.
                handler.sendEmptyMessage(1);
            }
        }
    };

    boolean needPictureDialog = false;
    /**
     * 用户昵称
     */
    private String userNickname = "";

    /**
     * 准备上传的临时图片
     */
    private String tempPhotoPath = null;
    private String cropPhotoPath = null;

    /**
     * 是否仅自己可见上传
     */
    boolean privateUpload = false;

    /**
     * 准备照片
     */
    private void preparePhotoFiles() {
        // Fresh temp paths are made for every upload start, so the camera or cropper writes to a
        // new file.
        tempPhotoPath = MediaManager.createTempFilePath();
        cropPhotoPath = MediaManager.createTempFilePath();
        FileUtils2.prepareFile(cropPhotoPath);
        showPhotoPicker();
    }

    /**
     * Entry point called by the upload buttons, the add placeholder and, through aumInstance, the
     * intro dialog activity.
     */
    public void startUpload() {
        preparePhotoFiles();
    }

    /**
     * Gives an upload copy of the file at AppPaths.UPLOAD_DIR plus the same file name, or null if
     * compression fails. For example, /x/a.jpg becomes UPLOAD_DIR/a.jpg.
     */
    private String copyToUploadDir(String oldPath) {
        String filename = MediaManager.getFileName(oldPath);
        //上传的文件路径
        String upfilepath = AppPaths.UPLOAD_DIR + "/" + filename;

        // A file that already lives at the upload path is returned unchanged.
        if (oldPath != null && oldPath.equals(upfilepath))
            return upfilepath;

        // An existing file with the same name is reused without being recompressed.
        boolean isSuccess = FileUtils2.exists(upfilepath);
        AppLogs.log("==相册===oldPath=====" + oldPath + "   upfilepath==" + upfilepath);
        if (!isSuccess) {

            ImageSize2 targetSize = new ImageSize2(DisplayUtil.screenWidth, DisplayUtil.screenHeight);
            // Compresses to at most screen size at quality 70; false leads to a null result, which
            // uploadTempPhoto reports as message 6 with empty text.
            isSuccess = FileUtils2.compressImage(oldPath, upfilepath, targetSize, 0, 70);
        }

        if (isSuccess) {
            return upfilepath;
        }
        return null;
    }

    /**
     * The grid entry with m_IsAdd true; it stays null until the first reload creates it.
     */
    private DragUserAlbumInfo addPlaceholder; // 上传图片按钮

    /**
     * Deletion runs only after the user confirms; the loader opened here is dismissed by message 5
     * or 2.
     */
    public void confirmDelete(final int position) {
        CustomObdarioDialogs dialogs = new CustomObdarioDialogs(getBaseActivity());
        dialogs.setTitle("温馨提示");
        dialogs.setMessage("确定要删除该相片吗？");
        dialogs.setCancelable(true);
        dialogs.setDialogTypeWithListener(DialogEnum.DialogType.ok_cancel,
                new CustomObdarioDialogs.DialogEventListener() {
                    @Override
                    public void EventActivated(DialogEnum.DialogPick buttonPressed,
                                               CustomObdarioDialogs dialog,
                                               Object extendedData,
                                               Object extendedData2) {
                        if (DialogEnum.DialogPick.ok.equals(buttonPressed)) {
                            deleteAlbumPhoto(position, addPlaceholder);
                            loadingDialog = new CustomizecLoadingProgress(getBaseActivity());
                            loadingDialog.initLoading();
                            loadingDialog.showLoading();
                            dialog.cancel();
                        } else if (DialogEnum.DialogPick.cancel.equals(buttonPressed)) {
                            dialog.cancel();
                        }
                    }
                });
        dialogs.show();
    }

    /**
     * Reports the end of a grid drag; what 1 means a reorder, and obj is the first position whose
     * order changed.
     */
    AnimationEventListener dragListener = new AnimationEventListener() {
        public void onAction(int what, Object obj) {
            if (what == 1) {// 更换位置
                new Thread() {
                    public void run() {
                        // Runs on its own thread, so the order request does not block the UI.
                        int index = ((Integer) obj).intValue();
                        ArrayList<Long> idsList = new ArrayList<>();//相册详情id
                        for (DragUserAlbumInfo info : albumInfos) {
                            idsList.add(Long.valueOf(info.m_id));//获取id列表,更新顺序
                        }
                        NetResult.NetResponse actionResult = NetApi
                                .updatePhotoOrder(ApplicationBase.getInstance().getUserid(), idsList);
                        // The store is updated only when the request succeeds and the parsed errno
                        // is 0; otherwise the grid keeps the dragged order and the stored order is
                        // left as it was.
                        if (actionResult.success) {
                            if (NetResult.ResponseParser
                                    .parseOrderResult(actionResult.content, 0).errno == 0) {// 更换成功,更新数据库相册位置
                                dataChanged = true;
                                // Only positions from index onward are written, since earlier
                                // entries kept their places.
                                for (int i = index; i < albumInfos.size(); i++) {
                                    AlbumStore.updateOrder(albumInfos.get(i).m_id, i);
                                }
                            }
                        }
                    }
                }.start();
            }
        }

    };

    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // Tapping the placeholder starts an upload through the same first-time gate as the
            // public button.
            DragUserAlbumInfo info = adapter.getItem(position);
            if (info != null && info.m_IsAdd) {
                privateUpload = false;
                if (!SharePreferenceHelp.getInstance(getContext()).getBooleanValue("showeduploadCommonPicdialog_" + UserManager.getInstance().getUserId(), false)) {
                    PictureDialogActivity.aumInstance = View_UserAlbumManager.this;
                    Intent intent = new Intent(getContext(), PictureDialogActivity.class);
                    intent.putExtra("from", "View_UserAlbumManager");
                    getContext().startActivity(intent);
                } else {
                    startUpload();
                }

            } else {
                // Otherwise a preview list is built from the real photos only.
                ArrayList<DragUserAlbumInfo> temp = new ArrayList<>();
                if (ListUtils.isNotEmpty(albumInfos)) {
                    // 做所有相片的缩略图定位
                    View zoomView = view.findViewById(R.id.user_photo_gridview_item);
                    if (zoomView == null) {
                        zoomView = view;
                    }

                    // Every photo gets the same ImageViewInfo, taken from the tapped cell, as its
                    // zoom origin.
                    ImageViewInfo imageViewInfo = ImageViewInfoHelper.buildImageViewInfo(
                            zoomView, "", 3, IndexValues.INDEX_6, IndexValues.INDEX_6);

                    for (DragUserAlbumInfo albumInfo : albumInfos) {
                        albumInfo.userid = userId;
                        if (!albumInfo.m_IsAdd) {
                            albumInfo.setImageViewInfo(imageViewInfo);// 设置缩略图数据
                            temp.add(albumInfo);
                        }
                    }
                    // When the placeholder is first, grid positions are one ahead of preview
                    // indexes. For example, tapping grid position 3 opens photo 2 of temp.
                    if (albumInfos.get(0).m_IsAdd) {
                        position--;
                    }
                }
                UserPhotos userPhotos = new UserPhotos();
                userPhotos.setAlbumInfos(temp);
                ImagePreviewLauncher.launch(userPhotos, position, userNickname, 2);
            }
        }
    };

    /**
     * 长按显示弹出更多次功能框
     */
    AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
            // Only saved photos (m_id greater than 0) get the menu; the placeholder and unsaved
            // entries are ignored.
            DragUserAlbumInfo info = adapter.getItem(position);
            if (info != null && info.m_id > 0 && !info.m_IsAdd) {//是添加删除按钮不需要弹框
                CustomObdarioListDialogs customObdarioListDialogs = new CustomObdarioListDialogs(
                        getBaseActivity());
                List<ListDialogBinder.ListDialogBean> listBeanList = new ArrayList<>();
                // Every branch offers the same two entries, 1 for view and 2 for delete.
                if (AppPrefs.getBoolean("isGirl", true)) {
                    if (info.status.equals("1")) {
                        ListDialogBinder.ListDialogBean privateMenuBean = new ListDialogBinder.ListDialogBean(1, "查看大图");
                        ListDialogBinder.ListDialogBean deleteMenuBean = new ListDialogBinder.ListDialogBean(2, "删除照片");
                        listBeanList.add(privateMenuBean);
                        listBeanList.add(deleteMenuBean);
                    } else {
                        ListDialogBinder.ListDialogBean privateMenuBean = new ListDialogBinder.ListDialogBean(1, "查看大图");
                        ListDialogBinder.ListDialogBean deleteMenuBean = new ListDialogBinder.ListDialogBean(2, "删除照片");
                        listBeanList.add(privateMenuBean);
                        listBeanList.add(deleteMenuBean);
                    }
                } else {
                    ListDialogBinder.ListDialogBean privateMenuBean = new ListDialogBinder.ListDialogBean(1, "查看大图");
                    ListDialogBinder.ListDialogBean deleteMenuBean = new ListDialogBinder.ListDialogBean(2, "删除照片");
                    listBeanList.add(privateMenuBean);
                    listBeanList.add(deleteMenuBean);
                }
                customObdarioListDialogs.setItemsSilently(listBeanList);
                /* 配置标题文案 */
                customObdarioListDialogs.setTitleText("更多操作");
                customObdarioListDialogs.setItemClickListener(new ItemClickListener<ListDialogBinder.ListDialogBean>() {
                    @Override
                    public void OnItemClick(View view, ListDialogBinder.ListDialogBean listDialogBean) {
                        // Menu ids map to actions: 1 previews with the same placeholder offset as
                        // a tap, and 2 asks for delete confirmation.
                        switch (listDialogBean.getMenuId()) {
                            case 0:
                                setPrivatePicture(position);
                                break;
                            case 1:
                                int currentPosition = position;
                                ArrayList<DragUserAlbumInfo> temp = new ArrayList<>();
                                if (ListUtils.isNotEmpty(albumInfos)) {
                                    for (DragUserAlbumInfo info : albumInfos) {
                                        info.userid = userId;
                                        if (!info.m_IsAdd) {
                                            temp.add(info);
                                        }
                                    }
                                    if (albumInfos.get(0).m_IsAdd) {
                                        currentPosition--;
                                    }
                                }
                                UserPhotos userPhotos = new UserPhotos();
                                userPhotos.setAlbumInfos(temp);
                                ImagePreviewLauncher.launch(userPhotos, currentPosition, userNickname, 2);
                                break;
                            case 2:
                                confirmDelete(position);
                                break;
                            default:
                                break;
                        }
                    }
                });
                customObdarioListDialogs.show();
            }
            // Returning true consumes the long press, so no item click follows it.
            return true;
        }
    };


    @Override
    public void onShow() { // the reload each time the page shows (the shrunk build had swapped the names)
        // Skips the reload during an upload, so returning from the picker does not rebuild the
        // list that the upload will modify.
        if (uploading) {
            return;
        }
        initCityData();
    }


    /**
     * Alternative upload through EntryApi.uploadPhoto that honours privateUpload. When
     * tempPhotoPath is null, only the uploading flag is cleared.
     */
    public void uploadPictureAgain() {
        if (tempPhotoPath != null) {
            loadingDialog = new CustomizecLoadingProgress(getBaseActivity());
            loadingDialog.initLoading();
            loadingDialog.showLoading();

            new Thread() {

                public void run() {
                    ActionResult uploadResult = EntryApi.uploadPhoto(
                            tempPhotoPath, "", privateUpload);
                    Message msg = Message.obtain();
                    // The third result value is the success flag; the second value (an album entry
                    // for message 7) or the first value (a message text for message 6) is then
                    // forwarded.
                    if ((Boolean) uploadResult.getThird()) {
                        msg.what = 7;
                        msg.obj = uploadResult.getSecond();
                    } else {
                        msg.what = 6;
                        msg.obj = uploadResult.getFirst();
                    }

                    handler.sendMessage(msg);
                }
            }.start();
        } else {
            uploading = false;
        }
    }

    /**
     * 上传临时的照片文件
     */
    public void uploadTempPhoto() {
        // Without a temp file there is nothing to upload, so the flag is cleared and onShow can
        // reload again.
        if (tempPhotoPath != null) {
            loadingDialog = new CustomizecLoadingProgress(getBaseActivity());
            loadingDialog.initLoading();
            loadingDialog.showLoading();
            new Thread() {
                public void run() {
                    String upfilepath = copyToUploadDir(tempPhotoPath);
                    Message msg = Message.obtain();
                    // A failed copy sends message 6 with empty text, which makes the dialog use
                    // its fallback message.
                    if (StringUtils.isEmpty(upfilepath)) {// 照片copy异常
                        msg.what = 6;
                        msg.obj = "";
                    } else {
                        // The object key is built from the "album/l" prefix and the temp path, and
                        // the same key is registered with the server next; an empty returned URL
                        // counts as failure.
                        String ossImgPath = AliOssHelper.getInstance().buildObjectKey("album/l", tempPhotoPath);
                        String uploadUrl = AliOssHelper.getInstance().upload("type_album", ossImgPath,
                                UriUtil.getUriFromFilePath(SdkApp.appContext, tempPhotoPath, 1));
                        PhotoUploadBean photoUploadBean = null;
                        if (!StringUtils.isEmpty(uploadUrl)) {
                            NetResult.NetResponse netResponse = NetApi.uploadAlbumPhoto(ossImgPath);
                            String response = "";
                            // Only a successful response with HTTP code 200 is parsed; anything
                            // else leaves photoUploadBean null and ends in message 6.
                            if (netResponse.success && netResponse.code == 200) {
                                response = netResponse.content;
                            }
                            if (!StringUtils.isEmpty(response)) {
                                photoUploadBean = new JsonParser().fromJson(response, PhotoUploadBean.class);
                            }
                        }

                        // Success requires errno 0 and a data block, from which the server id,
                        // description and status are copied.
                        if (photoUploadBean != null && photoUploadBean.getErrno() == 0 && photoUploadBean.getData() != null) { // 照片上传成功
                            DragUserAlbumInfo response_uploadPhotoInfo = new DragUserAlbumInfo();
                            response_uploadPhotoInfo.m_rensavioName = String.valueOf(ApplicationBase.getInstance().getUserid());
                            response_uploadPhotoInfo.m_desc = photoUploadBean.getData().getDescription();
                            response_uploadPhotoInfo.m_id = photoUploadBean.getData().getId();
                            try {
                                // The grid shows the local file rather than the uploaded copy; if
                                // building the URI throws, both URLs are left empty.
                                response_uploadPhotoInfo.m_icoNetWorkUrl = Uri.fromFile(new File(tempPhotoPath)).toString();
                                response_uploadPhotoInfo.m_imageNetWorkUrl = Uri.fromFile(new File(tempPhotoPath)).toString();
                            } catch (Exception e) {
                                response_uploadPhotoInfo.m_icoNetWorkUrl = "";
                                response_uploadPhotoInfo.m_imageNetWorkUrl = "";
                            }

                            response_uploadPhotoInfo.status = photoUploadBean.getData().getStatus();

                            // The row is stored before message 7, so a later reload includes the
                            // photo even if the UI step is skipped.
                            AlbumStore.insert(response_uploadPhotoInfo);
                            msg.what = 7;
                            msg.obj = response_uploadPhotoInfo;

                        } else {
                            msg.what = 6;
                            String passage = "";
                            // Only a non-zero errno with content gives server text; otherwise
                            // empty text makes the dialog use its fallback.
                            if (photoUploadBean != null && photoUploadBean.getErrno() != 0 && TextUtil.isNotEmpty(photoUploadBean.getContent())) {
                                passage = photoUploadBean.getContent();
                            }
                            msg.obj = passage;
                        }
                    }
                    handler.sendMessage(msg);
                }

            }.start();

        } else {
            uploading = false;
        }
    }

    public void showPhotoPicker() {
        // The context is cast to Activity, so this view must be hosted by an Activity context.
        if (CropManager.getInstance().isCropEnabled()) {
            ImagePickHelper.showPickerWithCrop((Activity) context, false, true, true, "1");
        } else {
            ImagePickHelper.showPicker((Activity) context, false, true);
        }
    }

    /**
     * 请求相机权限后拍照
     */
    public void requestCameraPermission() {

        // Runtime permission checks apply above API 22; on older versions, or once CAMERA is
        // granted, the photo goes to tempPhotoPath under code 1, which is requestCamera.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (PermissionHelper.checkPermission(getBaseActivity(),
                    "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {

                if (context instanceof Activity)
                    PermissionHelper.requestPermissions(getBaseActivity(),
                            new String[]{"android.permission.CAMERA"},
                            1);
            } else {
                DensityUtil.takePhoto(getBaseActivity(), tempPhotoPath,
                        1);
            }
        } else {
            DensityUtil.takePhoto(getBaseActivity(), tempPhotoPath,
                    1);
        }

    }

    /**
     * Unregisters the upload receiver and clears the static instance.
     */
    @Override
    public void handleError(Object extendedData) {
        // The null check, together with clearing the field afterwards, keeps a second call from
        // unregistering twice, which Android rejects with IllegalArgumentException.
        if (netPathReceiver != null)
            getBaseActivity().unregisterReceiver(netPathReceiver);
        netPathReceiver = null;
        instance = null;
        Logger.info("view_UserAlbumManager==onDestroyView");
    }

    @Override
    public void handleResult(Object extendedData) {
    }

    /**
     * Created in the constructor and cleared in handleError.
     */
    private NetPathReceiver netPathReceiver;

    /**
     * 上传事件广播接收类
     */
    private class NetPathReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String recordTag = BroadcastActions.ACTION_UPLOAD_EVENT;
            // Reads event_tag (default -1) and, for tag 1, the net_path extra; nothing else is
            // done with them.
            if (recordTag.equals(intent.getAction())) {
                int event_tag = intent.getIntExtra("event_tag", -1);
                if (event_tag == 1) {
                    String netPath = intent.getStringExtra("net_path");
                    StringUtils.isNotEmpty(netPath);
                }
            }
        }
    }

    /**
     * 转成自己的列表数据
     */
    private ArrayList<DragUserAlbumInfo> toAlbumInfos(List<LocalMedia> list) {
        // This local list shadows the field, so building upload entries does not touch the grid.
        ArrayList<DragUserAlbumInfo> albumInfos = new ArrayList<>();
        if (ListUtils.isNotEmpty(list)) {
            for (LocalMedia localMedia : list) {
                DragUserAlbumInfo photoInfo = new DragUserAlbumInfo();
                String upfilepath = null;
                // Entries without a local path get no upload file and are dropped below.
                boolean isImage = StringUtils.isNotEmpty(localMedia.getPath());
                if (isImage) {
                    String filename = MediaManager.getFileName(localMedia.getPath());

                    //上传的文件路径
                    upfilepath = AppPaths.UPLOAD_DIR + "/" + filename;

                    if (localMedia.getPath() != null && !localMedia.getPath().equals(upfilepath)) {
                        // A file already present under the upload name is reused; otherwise the
                        // image is compressed to screen size at quality 80.
                        boolean isSuccess = FileUtils2.exists(upfilepath);
                        if (!isSuccess) {
                            ImageSize2 targetSize = new ImageSize2(DisplayUtil.screenWidth, DisplayUtil.screenHeight);
                            isSuccess = MediaManager.compressImage(localMedia.getPath(), upfilepath, targetSize, 0, 80);
                        }
                        if (!isSuccess) {
                            upfilepath = null;
                        }
                    }
                }

                // Only entries with an upload path are kept, each with flag 0 and m_saveName
                // pointing at the compressed file.
                if (TextUtil.isNotEmpty(upfilepath)) {
                    photoInfo.flag = 0;
                    photoInfo.m_saveName = upfilepath;
                    albumInfos.add(photoInfo);
                }
            }
        }
        return albumInfos;
    }

    /**
     * 设置相册仅自己可见,或者公开
     */
    private void setPrivatePicture(final int position) {
        // The loader is dismissed by message 5 or 2 from the worker thread.
        loadingDialog = new CustomizecLoadingProgress(getBaseActivity());
        loadingDialog.initLoading();
        loadingDialog.showLoading();
        new Thread() {

            public void run() {
                DragUserAlbumInfo dragUserAlbumInfo = adapter.getAlbumInfos().get(position);
                // Status "1" sends 1 to the server and any other value sends 0.
                boolean isPrivate = dragUserAlbumInfo.status.equals("1");
                ActionResult mProposalResult = EntryApi
                        .setPhotoStatus(dragUserAlbumInfo.m_id, "", isPrivate ? 1 : 0);
                String sucess = (String) mProposalResult.getFirst();
                String cotent = (String) mProposalResult.getSecond();
                Message msg = Message.obtain();
                // On success, the entry's status is replaced by the first result value and message
                // 5 refreshes the grid; the server's content text travels in msg.obj in both
                // cases.
                if ((Boolean) mProposalResult.getThird()) {
                    dataChanged = true;
                    msg.what = 5;
                    dragUserAlbumInfo.status = sucess;
                } else {
                    msg.what = 2;
                }
                msg.obj = cotent;
                handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * 删除相册,默认个人相册首张图片为添加按钮
     *
     * @param position 删除的位置
     * @param addPlaceholder 添加按钮
     */
    private void deleteAlbumPhoto(final int position, final DragUserAlbumInfo addPlaceholder) {
        // position indexes the adapter's list as it stood when the menu was shown; it is read on
        // this worker thread before the server call.
        new Thread() {

            public void run() {
                final ArrayList<DragUserAlbumInfo> list = adapter.getAlbumInfos();
                ActionResult mProposalResult = EntryApi.deletePhoto(
                        (list.get(position)).m_id);
                String cotent = (String) mProposalResult.getSecond();
                Message msg = Message.obtain();
                // Success posts the list edit and then sends message 5, so the refresh comes after
                // the removal.
                if ((Boolean) mProposalResult.getThird()) {
                    dataChanged = true;
                    msg.what = 5;
                    // The list is edited on the handler's thread, just ahead of message 5, so the
                    // grid never reads it while it changes.
                    handler.post(new Runnable() {
                        public void run() {
                            list.remove(position);
                            //如果没有其它图片可以删除时,添加按钮设实
                            if (list.size() <= rowCount * 4 && list.size() > 1 && list.get(0) != null && list.get(0).m_IsAdd) {
                                list.remove(0);
                                list.add(addPlaceholder);
                            }
                            //之前有最后一张照片删除操作,添加上一张图片作为按钮
                            if (adapter.needAddButton && addPlaceholder != null) {
                                list.add(addPlaceholder);
                                adapter.needAddButton = false;
                            }
                        }
                    });
                } else {
                    msg.what = 2;
                }
                msg.obj = cotent;
                handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * 裁剪照片
     *
     * @param uri
     */
    public void cropPhoto(Uri uri) {
        // The output size comes from EntryApi and is used for both sides, so the crop is square at
        // 1:1.
        final int OUTSIZE = EntryApi.getCropSize();
        try {
            Intent intent = new Intent(getBaseActivity(), CropPhoto.class);
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", false);
            // 进行宽高比例调节
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            // 输出的分辨率
            intent.putExtra("outputX", OUTSIZE);
            intent.putExtra("outputY", OUTSIZE);
            intent.putExtra("scale", false);
            intent.putExtra("return-data", false);
            intent.putExtra("quality", 95);
            // 返回输出的文件
            intent.putExtra("output", Uri.fromFile(new File(tempPhotoPath)));
            // The crop result comes back under requestAlbum, and the callback then uploads
            // tempPhotoPath; a missing crop activity is only logged.
            getBaseActivity().startActivityForResult(intent, requestAlbum);
        } catch (ActivityNotFoundException e) {
            AppLogs.printException(e);
        }
    }

}
