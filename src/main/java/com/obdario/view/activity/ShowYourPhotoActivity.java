/*
 * Runs the screen where a user uploads a verification selfie and can change their avatar, in one
 * of two layouts picked by UserManager.isNewVerify(). In the new flow, readIntentPath takes the
 * selfie path from the intent, and compressAndUpload mirrors, saves and compresses it before
 * handing it to the presenter. The presenter answers through showAuthenticity or showError, and
 * those answers set resultCode, which decides what the main button does. In the old flow,
 * confirming the example view calls startUpload, which posts the selfie through a NetworkTask.
 * Avatar changes run picker → startCrop → object-storage upload → NetworkTask, and results from
 * background threads reach the views through uiHandler's message codes.
 */
package com.obdario.view.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensavio.android.sdk.core.app.AppContextHolder;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.constant.AppConstants;
import com.rensavio.obdario.commonlibrary.prefs.BuglyReporter;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventPoster;
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;
import com.rensavio.obdario.commonlibrary.utils.ActivityStack;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.FileUtils2;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.rensavio.obdario.commonlibrary.view.loading.LoadingDataView;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.compress.Luban;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.UriUtil;
import com.obdario.R;
import com.rensavio.obdario.commonlibrary.constant.UserManager;
import com.obdario.common.bus.EventCenter;
import com.obdario.common.dialog.CustomizecLoadingProgress;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.util.BitmapUtil;
import com.obdario.common.util.ImagePickHelper;
import com.rensavio.obdario.commonlibrary.utils.ThreadUtils;
import com.obdario.common.view.CommonTitleView;
import com.obdario.common.view.roundedimageview.RoundedImageView;
import com.obdario.control.crop.CropManager;
import com.obdario.control.crop.CropPhoto;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.task.ActionResult;
import com.obdario.control.task.ActivityEventCallback;
import com.obdario.control.task.NetworkTask;
import com.obdario.control.tools.FileTools;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.util.BitmapLoader;
import com.obdario.common.util.StringUtils;
import com.obdario.control.util.ToastManager;
import com.obdario.control.util.ToastUtil;
import com.obdario.me.model.result.AuthenticityResult;
import com.obdario.model.net.entry.UserLoginHelper;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.contract.MeInfoContract;
import com.obdario.contract.ProfilePresenter;
import com.obdario.user.model.UserInfo;
import com.obdario.view.AvatarGuideDialog;
import com.obdario.view.BaseActivity;
import com.obdario.view.custom.AvatarExampleView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.obdario.control.tools.AppLogs;
import com.dorrerel.tools.SharePreferenceHelp;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Iterator;
import java.util.List;

/**
 * 上传头像界面
 */
@Route(path = "/app/ShowYourPhotoActivity")
public class ShowYourPhotoActivity extends BaseActivity implements MeInfoContract.AuthenticityView {
    private CommonTitleView titleView;
    /**
     * Cached in memory and on disk with EXACTLY scaling; shared by init and onResume whenever the
     * current avatar URL is drawn into imgOfMyHead.
     */
    private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
            .cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).build();
    private LoadingDataView loadingDataView;
    private ImageView leftFailImage, rightFailImage, centerFailImage;
    private TextView commonButton, retryCameraText;
    private ImageView imageTips;
    private TextView txtShowTips;
    /**
     * Starts at -1 (no result yet). showAuthenticity sets it to 0 on success; showError stores the
     * ErrorItem code, such as 1001, 1002 or 1003. The commonButton handler, the imgOfMyHead guard
     * and onBackPressed all branch on it.
     */
    private int resultCode = -1;

    /**
     * Request codes matched in onActivityResult: REQUEST_PICK comes back from the gallery picker,
     * and REQUEST_CROP from CropPhoto started by startCrop.
     */
    private static final int REQUEST_PICK = 1001;
    private static final int REQUEST_CROP = 1002;

    private RoundedImageView imgOfMyHead;
    private RoundedImageView imgOfMyAuthHead;
    private AvatarExampleView avatarExampleView;
    private TextView btnAuthPhoto;
    private TextView btnEditHead;
    private MeInfoContract.Presenter presenter;

    /**
     * Local path of the avatar image to upload. startCrop sets it to the crop output before the
     * crop screen opens; the camera-return branch sets it from the cut path. The OSS upload and
     * uploadResultCallback then read it.
     */
    private String headerPath = "";

    /**
     * 认证照片的本地存储地址
     */
    String authenticationPath = "";

    /**
     * Read from the KEY_TOP_MARGIN extra with a 32dp default, and lowered by 20 in
     * compressAndUpload's background step.
     */
    private int topMargin = 0;

    private int uploadStatus = 0;//上传类型 认证照片上传时0,头像上传时1
    /**
     * Created only in startUpload, so it is null until the old-flow upload begins; every dismiss
     * call checks for null first.
     */
    CustomizecLoadingProgress loadingProgress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both branches create the presenter and read the intent before building their views. Only
        // the new layout has the loading view, failure images and commonButton that showError and
        // showAuthenticity touch.
        if (UserManager.getInstance().isNewVerify()) {
            this.setContentView(R.layout.activity_show_yourseft);
            // The returned object is not kept here; the presenter field is filled only through
            // setPresenter. onDestroy and compressAndUpload depend on that call having happened
            // during this constructor.
            new ProfilePresenter(this);
            readIntentPath();
            initTitle();
            init();
        } else {
            this.setContentView(R.layout.activity_show_yourseft_old);
            new ProfilePresenter(this);
            readIntentPath();
            initTitle();
            initOldLayout();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the presenter's link to this view so a late result does not reach a destroyed
        // activity; presenter must be non-null here.
        presenter.detach();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.log(TAG, "onNewIntent:");
        if (UserManager.getInstance().isNewVerify()) {
            // Without setIntent, getIntent would still return the first intent, and readIntentPath
            // would re-upload the old selfie instead of the new KEY_PATH.
            setIntent(intent);
            loadingDataView.showLoading();
            readIntentPath();
        }
    }

    @Override
    protected void onResume() {
        // Only the old layout reloads the avatar on every resume, so an avatar saved while away
        // appears on return.
        if (!UserManager.getInstance().isNewVerify()) {
            if (!StringUtils.isEmpty(ApplicationBase.getUserInfo().getAvatar())) {
                ImageLoader.getInstance().displayImage(ApplicationBase.getUserInfo().getAvatar(), imgOfMyHead, displayOptions);
            }
        }
        super.onResume();
    }


    @Override
    public void showAuthenticity(AuthenticityResult result) {
        loadingDataView.hideLoading();
        // Zero marks success: commonButton now finishes this screen and SetYourPhotoActivity, and
        // the back key does the same.
        resultCode = 0;
        commonButton.setText("");
        commonButton.setVisibility(View.VISIBLE);
        txtShowTips.setText(result.getContent());
        txtShowTips.setTextColor(Color.parseColor(""));
        imageTips.setImageResource(R.drawable.ms_recharge_success_tick);
        centerFailImage.setVisibility(View.GONE);
        leftFailImage.setVisibility(View.GONE);
        rightFailImage.setVisibility(View.GONE);
        retryCameraText.setVisibility(View.GONE);
        // The back arrow is hidden after success, so the user leaves through commonButton or the
        // back key, and both also close SetYourPhotoActivity.
        titleView.getIv_left().setVisibility(View.GONE);
        titleView.getTv_title().setText("");

        //更新我的资料页面
        EventCenter.getInstance().send(UserInfoDetailActivity.class.getName(), new EventMsg(103, ""));
        ApplicationBase.getUserInfo().setAvatar_verify("3");

        EventPoster.getInstance()
                .sendEvent(new EventMessage<String>("nearby_EVENT_CODE_002", "obdario://avatar_verify"));
    }

    @Override
    public void setPresenter(MeInfoContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * 打开系统相册
     */
    private void openPicturePicker() {
        // When CropManager is enabled, picking goes through ImagePickHelper. Otherwise
        // PictureSelector opens with its own cropping and compression turned off, and the result
        // comes back as REQUEST_PICK to be cropped by startCrop.
        if (CropManager.getInstance().isEnabled()) {
            ImagePickHelper.startPick(this, true, true, true, "0");
        } else {
            PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage())
                    .theme(R.style.picture_white_style)
                    .maxSelectNum(9)
                    .minSelectNum(1)
                    .imageSpanCount(4)
                    .selectionMode(1)
                    .isCamera(true)
                    .isZoomAnim(true)
                    .enableCrop(false)
                    .compress(false)
                    .synOrAsy(true)
                    .glideOverride(160, 160)
                    .withAspectRatio(1, 1)
                    .minimumCompressSize(100)
                    .forResult(REQUEST_PICK);
        }
    }

    /**
     * 初始化标题
     */
    private void initTitle() {
        titleView = (CommonTitleView) findViewById(com.xinmei.android.R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.selector_return_icon);
        // The back arrow simply finishes; unlike onBackPressed, it does not close
        // SetYourPhotoActivity.
        titleView.getIv_left().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void init() {
        avatarExampleView = findViewById(R.id.avatarExampleView);
        avatarExampleView.setUserGender(ApplicationBase.getUserInfo().getGender());
        loadingDataView = (LoadingDataView) findViewById(R.id.loadingView);
        leftFailImage = (ImageView) findViewById(R.id.imageLeftFaild);
        rightFailImage = (ImageView) findViewById(R.id.imageRightFaild);
        centerFailImage = (ImageView) findViewById(R.id.imageCenterFaild);
        retryCameraText = (TextView) findViewById(R.id.textViewRetryCamera);
        commonButton = (TextView) findViewById(com.rensavio.im.R.id.commonButton);
        txtShowTips = (TextView) findViewById(R.id.txt_show_tips);
        imageTips = (ImageView) findViewById(R.id.imageTips);

        // In the new layout, confirming the example view opens the avatar picker. initOldLayout
        // binds the same listener to startUpload instead.
        avatarExampleView.setOnAvatarExampleListener(new AvatarExampleView.OnAvatarExampleListener() {
            @Override
            public void onConfirm() {
                openPicturePicker();
            }

            @Override
            public void cancel() {

            }
        });

        commonButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Three states: after error 1001, or while the button shows the retry-camera text,
                // it reopens the camera screen; after success (0) it closes this screen and
                // SetYourPhotoActivity; in any other state it starts avatar picking.
                if (resultCode == 1001 || getResources().getString(R.string.ms_camera_retry).equals(commonButton.getText().toString())) {
                    boolean isEnable_verify = "1".equals(ApplicationBase.getAppConfig().getShow_avatar_verify_line());
                    // KEY_DATA carries whether the user is male, and KEY_BOOLEAN whether the
                    // config value show_avatar_verify_line equals "1".
                    ARouter.getInstance().build("/picture/CameraActivity")
                            .withBoolean("KEY_DATA", UserInfo.MAN.equals(ApplicationBase.getUserInfo().getGender()))
                            .withBoolean("KEY_BOOLEAN", isEnable_verify)
                            .navigation();
                } else if (resultCode == 0) {
                    // SetYourPhotoActivity is finished first, so the whole photo flow closes
                    // rather than returning to it.
                    ActivityStack.getInstance().finishActivity(SetYourPhotoActivity.class);
                    finish();
                } else {
                    showAvatarGuideOrPick();
                }
            }
        });

        // Same camera launch as commonButton's first branch, without checking resultCode; shown
        // only for error codes 1002 and 1003.
        retryCameraText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                boolean isEnable_verify = "1".equals(ApplicationBase.getAppConfig().getShow_avatar_verify_line());
                ARouter.getInstance().build("/picture/CameraActivity")
                        .withBoolean("KEY_DATA", UserInfo.MAN.equals(ApplicationBase.getUserInfo().getGender()))
                        .withBoolean("KEY_BOOLEAN", isEnable_verify)
                        .navigation();
            }
        });

        imgOfMyHead = (RoundedImageView) this.findViewById(R.id.img_of_my_head);
        imgOfMyHead.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the avatar starts picking only while commonButton would do the same,
                // meaning no success, no 1001 error and no retry text.
                if (resultCode != 0 && resultCode != 1001 && !getResources().getString(R.string.ms_camera_retry).equals(commonButton.getText().toString())) {
                    showAvatarGuideOrPick();
                }
            }
        });

        imgOfMyAuthHead = (RoundedImageView) this.findViewById(R.id.img_of_my_auth_head);
        btnAuthPhoto = (TextView) this.findViewById(R.id.btn_Auth_photo);
        btnAuthPhoto.setOnClickListener(clickListener);
        btnEditHead = this.findViewById(R.id.btn_edit_head);
        btnEditHead.setOnClickListener(clickListener);
        // Draws the current avatar URL when one exists; otherwise the layout's default image
        // stays.
        if (!StringUtils.isEmpty(ApplicationBase.getUserInfo().getAvatar())) {
            ImageLoader.getInstance().displayImage(ApplicationBase.getUserInfo().getAvatar(), imgOfMyHead, displayOptions);
        }
    }

    private void showAvatarGuideOrPick() {
        // If the config value show_upavatar_popup_cert is "1", the guide dialog comes first and
        // the picker opens only from its two-argument onAction; the one-argument action does
        // nothing. Any other value opens the picker directly.
        boolean isAllow = "1".equals(ApplicationBase.getAppConfig().getShow_upavatar_popup_cert());
        if(isAllow) {
            AvatarGuideDialog dialog = new AvatarGuideDialog(this);
            dialog.setGender(ApplicationBase.getUserInfo().getGender());
            dialog.setOnDialogActionListener(new BaseDialog.OnDialogActionListener() {
                @Override
                public void onAction(int action) {

                }

                @Override
                public void onAction(int action, Object result) {
                    openPicturePicker();
                }
            });
            dialog.show();
        } else {
            openPicturePicker();
        }
    }

    /**
     * Shared by both layouts. The edit and avatar cases act only in the old flow; in the new
     * layout init gives imgOfMyHead its own listener, and btn_edit_head does nothing.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_Auth_photo:
                    showAvatarGuideOrPick();
                    break;
                case R.id.btn_edit_head:
                    if (!UserManager.getInstance().isNewVerify()) {
                        openPicturePicker();
                    }
                    break;
                case R.id.img_of_my_head:
                    if (!UserManager.getInstance().isNewVerify()) {
                        openPicturePicker();
                    }
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * 读取传过来的认证照片地址
     */
    public void readIntentPath() {
        // Runs in onCreate and onNewIntent. In the old flow it only stores the path, which
        // initOldLayout then shows; in the new flow it also starts compression and upload.
        authenticationPath = this.getIntent().getStringExtra("KEY_PATH");
        if (UserManager.getInstance().isNewVerify()) {
            topMargin = this.getIntent().getIntExtra("KEY_TOP_MARGIN", DensityUtils.dp2px(this, 32));
            Logger.log(TAG, "" + authenticationPath);
            // An empty path stops here with a toast and a hint to BuglyReporter, so nothing is
            // uploaded and no presenter call is made.
            if (com.obdario.common.util.StringUtils.isEmpty(authenticationPath)) {
                ToastUtils.show("");
                BuglyReporter.logHint("", "");
                return;
            }
            // Marks the pending upload as the verification photo, which showError's 404 branch
            // reads to pick its message.
            uploadStatus = 0;
            compressAndUpload();
        }
    }

    /**
     * 镜像图片
     */
    public Bitmap mirrorBitmap(Bitmap originalBitmap) {

        Matrix matrix = new Matrix();
        // A -1 x scale flips the image left to right, so a pixel at x=0 ends at x=width-1.
        // createBitmap returns a new bitmap of the same size and leaves the source alone.
        matrix.preScale(-1, 1);
        return Bitmap.createBitmap(originalBitmap, 0, 0, originalBitmap.getWidth(), originalBitmap.getHeight(), matrix, false);
    }


    /**
     * 上传认证照片
     */
    public void startUpload() {
        // Old-flow upload: a progress dialog shows until pickPhotoCallback finishes, either
        // through uiHandler code 0 or showAvatarVerifyResult.
        loadingProgress = new CustomizecLoadingProgress(this);
        loadingProgress.initDialog();
        loadingProgress.showDialog();
        NetworkTask uploadTask = new NetworkTask();
        uploadTask.setInput(new ActionResult(authenticationPath));
        uploadTask.setCallback(pickPhotoCallback, pickPhotoCallback);
        uploadTask.start();
        // The local path is stored under AuthPhotoPath right away; a successful upload overwrites
        // it with uploadResult[1].
        SharePreferenceHelp.getInstance(this).setStringValue("AuthPhotoPath", authenticationPath);

    }

    ActivityEventCallback pickPhotoCallback = new ActivityEventCallback() {
        @Override
        public void onResult(final ActionResult result) {
            // uploadAuthPhoto returns a String array: element 0 is the status, where "0" means
            // success; element 1 is saved as AuthPhotoPath; element 2 is the message shown to the
            // user.
            String uploadResult[] = UserLoginHelper.uploadAuthPhoto(result.getData().toString(), "2");
            if ("0".equals(uploadResult[0])) {
                SharePreferenceHelp.getInstance(ShowYourPhotoActivity.this).setStringValue("AuthPhotoPath", uploadResult[1]);
                // Success goes through uiHandler code 0, which updates the profile state, toasts
                // the message, dismisses the dialog and finishes.
                sendUiMessage(0, uploadResult[2]);
            } else {
                // Failure must reach views on the main thread, so it runs in place when already
                // there and is posted with runOnUiThread otherwise.
                if (ThreadUtils.isMainThread()) {
                    showAvatarVerifyResult(uploadResult);
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showAvatarVerifyResult(uploadResult);
                        }
                    });
                }
            }
        }
    };

    private void showAvatarVerifyResult(String[] uploadResult) {
        if (loadingProgress != null)
            loadingProgress.dismiss();
        // The toast needs at least three elements and a non-empty message; otherwise the dialog is
        // only dismissed.
        if (uploadResult != null && uploadResult.length > 2 && !TextUtils.isEmpty(uploadResult[2])) {
            ToastManager.getInstance().showToast(ShowYourPhotoActivity.this, uploadResult[2]);
        }
    }

    /**
     * Message codes: 0 means old-flow selfie success, 3 an error (String or ErrorItem), 4 an
     * avatar preview bitmap, and 5 the new-flow avatar verification success text.
     */
    private Handler uiHandler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Same profile-update event and avatar_verify value as showAuthenticity, but this
                // path finishes the screen instead of showing a success state.
                case 0:
                    // 通知个人资料页更新认证状态
                    EventCenter.getInstance().send(UserInfoDetailActivity.class.getName(), new EventMsg(103, ""));
                    ApplicationBase.getUserInfo().setAvatar_verify("3");
                    ToastManager.getInstance().showToast(ShowYourPhotoActivity.this, (String) msg.obj);
                    if (loadingProgress != null)
                        loadingProgress.dismiss();
                    finish();
                    break;
                // A String is only toasted. An ErrorItem goes to showError, which in the new flow
                // updates the failure views and resultCode.
                case 3:
                    if (UserManager.getInstance().isNewVerify()) {
                        loadingDataView.hideLoading();
                    }
                    if (msg.obj instanceof String) {
                        ToastUtil.show(msg.obj.toString());
                    } else if (msg.obj instanceof ErrorItem) {
                        Logger.log(TAG, "headerPath:" + headerPath);
                        showError((ErrorItem) msg.obj);
                    }
                    break;
                // A null bitmap is skipped, so the avatar view keeps its old image.
                case 4:
                    Bitmap bitmap = (Bitmap) msg.obj;
                    if (bitmap != null) {
                        imgOfMyHead.setImageBitmap(bitmap);
                    }
                    break;
                // Wraps the server text in an AuthenticityResult so the avatar path reuses the
                // same success screen as the selfie path.
                case 5:
                    String heipic = (String) msg.obj;
                    AuthenticityResult result = new AuthenticityResult();
                    result.content = heipic;
                    showAuthenticity(result);
                    break;
            }
        }
    };


    /**
     * 执行压缩&上传
     */
    private void compressAndUpload() {

        // Decoding, mirroring and saving run off the main thread; onPostExecute then starts
        // compression on the io scheduler.
        new AsyncTask<String, Integer, String>() {
            @Override
            protected String doInBackground(String... params) {


                Bitmap bitmap = BitmapFactory.decodeFile(authenticationPath);
                // Returning null sends onPostExecute into its empty-result toast, so no
                // compression or upload follows.
                if (bitmap == null) {
                    BuglyReporter.logHint("", "拍照失败,bitmap==null,authenticationPath:" + authenticationPath);
                    return null;
                }
                Bitmap reverseBitmap = mirrorBitmap(bitmap);
                try {
                    topMargin = topMargin - 20;
                    // 把镜像后的新照片存入文件夹
                    String newPhotoName = System.currentTimeMillis() + "";
                    BitmapUtil.saveBitmap(reverseBitmap, AppConstants.authenticityDir, newPhotoName);
                    // 删除原图
                    FileUtils2.deleteFile(authenticationPath);
                    // 设置原图为新图的文件路径
                    authenticationPath = AppConstants.authenticityDir + newPhotoName + ".jpg";
                    Logger.log(TAG, "" + authenticationPath);
                    return authenticationPath;
                } catch (Exception e) {
                    BuglyReporter.logHint("", "" + e.getLocalizedMessage());
                    return null;
                }
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // A null or empty result means decoding or saving failed, so only a toast is
                // shown.
                if (com.obdario.common.util.StringUtils.isEmpty(s)) {
                    ToastUtils.show("");
                } else {
                    // Compression runs on an io thread, and the result comes back on the main
                    // thread because it changes views and calls the presenter.
                    Flowable.just(authenticationPath)
                            .observeOn(Schedulers.io())
                            .map(new Function<String, File>() {
                                @Override
                                public File apply(String originPath) throws Exception {
                                    // ignoreBy(100) leaves files of 100 KB or less uncompressed;
                                    // get(0) takes the single output for the single input path.
                                    return Luban.with(ShowYourPhotoActivity.this).setTargetDir(AppConstants.authenticityDir).ignoreBy(100).load(originPath).get().get(0);
                                }
                            })
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<File>() {
                                @Override
                                public void accept(File file) throws Exception {
                                    Logger.log(TAG, "新文件,authenticationPath:" + file.getAbsolutePath());
                                    //删除原文件 (under 100 KB the compressor hands back the original itself, which is kept)
                                    if (!file.equals(new File(authenticationPath)))
                                        FileUtils2.deleteFile(authenticationPath);
                                    authenticationPath = file.getAbsolutePath();
                                    Logger.log(TAG, "压缩完成，准备上传");
                                    uploadStatus = 0;
                                    // The presenter uploads the compressed file, and its answer
                                    // comes back through showAuthenticity or showError. The
                                    // preview below is drawn right away, without waiting.
                                    presenter.showSaveResult(authenticationPath, "1");
                                    if (!TextUtils.isEmpty(authenticationPath)) {
                                        Bitmap bitmap = BitmapLoader.loadBitmap(authenticationPath);
                                        if (bitmap != null) {
                                            imgOfMyAuthHead.setImageBitmap(bitmap);// 显示认证照片
                                        }
                                    }
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    // A compression failure is only logged; the loading view
                                    // started earlier stays visible and no upload happens.
                                    Logger.log(TAG, "compress failed: " + throwable.getMessage());
                                }
                            });
                }
            }
        }.execute();


    }

    @Override
    public void onBackPressed() {
        // When the example overlay is open, the back key only hides it and the activity stays.
        if (avatarExampleView.getVisibility() == View.VISIBLE) {
            avatarExampleView.setVisibility(View.GONE);
        } else {
            if (UserManager.getInstance().isNewVerify()) {
                // After a successful verification, leaving also closes SetYourPhotoActivity, the
                // same as the success action of commonButton.
                if (resultCode == 0) {
                    ActivityStack.getInstance().finishActivity(SetYourPhotoActivity.class);
                }
            }
            super.onBackPressed();
        }
    }

    /**
     * 发送action
     */
    public void sendUiMessage(int action, Object obj) {
        // Lets background callbacks hand UI work to uiHandler; action is matched against the
        // handler's codes 0, 3, 4 and 5.
        Message message = new Message();
        message.what = action;
        message.obj = obj;
        uiHandler.sendMessage(message);
    }

    @Override
    public void showError(ErrorItem item) {
        // Acts only in the new flow, because the old layout lacks these views. resultCode keeps
        // the code so later clicks know the state.
        if (UserManager.getInstance().isNewVerify()) {
            loadingDataView.hideLoading();
            resultCode = item.getCode();
            // Code 1001 shows the right failure image with no retry link; commonButton then opens
            // the camera, since its handler checks for 1001.
            if (item.getCode() == 1001) {
                leftFailImage.setVisibility(View.GONE);
                rightFailImage.setVisibility(View.VISIBLE);
                centerFailImage.setVisibility(View.GONE);
                retryCameraText.setVisibility(View.GONE);
                commonButton.setVisibility(View.VISIBLE);
                commonButton.setText("");
                imageTips.setImageResource(R.drawable.ms_prompt_red_icon);
                txtShowTips.setText(item.getMessage());

            } else if (item.getCode() == 1002) {
                leftFailImage.setVisibility(View.VISIBLE);
                rightFailImage.setVisibility(View.GONE);
                centerFailImage.setVisibility(View.GONE);
                commonButton.setVisibility(View.VISIBLE);
                commonButton.setText("");
                txtShowTips.setText(item.getMessage());
                retryCameraText.setVisibility(View.VISIBLE);
                imageTips.setImageResource(R.drawable.ms_prompt_red_icon);
            } else if (item.getCode() == 1003) {
                leftFailImage.setVisibility(View.GONE);
                rightFailImage.setVisibility(View.GONE);
                centerFailImage.setVisibility(View.VISIBLE);
                txtShowTips.setText(item.getMessage());
                retryCameraText.setVisibility(View.VISIBLE);
                commonButton.setVisibility(View.VISIBLE);
                commonButton.setText("");
                imageTips.setImageResource(R.drawable.ms_prompt_red_icon);
            } else {
                Logger.log(TAG, "code:" + item.getCode());
                // For 404, uploadStatus picks the message: 0 for the verification photo, 1 for an
                // avatar upload. Other codes go straight to handleErrorAction.
                if (item.getCode() == 404) {
                    if (uploadStatus == 0) {
                        imageTips.setImageResource(R.drawable.ms_prompt_red_icon);
                        txtShowTips.setText("");
                    } else {
                        imageTips.setImageResource(R.drawable.ms_prompt_red_icon);
                        txtShowTips.setText("当前头像上传失败，请重新编辑头像");
                    }
                }
                handleErrorAction(item);
            }
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Inside this method resultCode means the parameter, which hides the field of the same
        // name; the RESULT_OK checks below use the parameter.
        AppLogs.printLog("DevLog", "requestCode==" + requestCode + " resultCode==" + resultCode);
        switch (requestCode) {
            case REQUEST_PICK:
                if (data != null) {
                    Iterator<LocalMedia> iterator = PictureSelector.obtainMultipleResult(data).iterator();
                    if (iterator.hasNext()) {
                        LocalMedia media = iterator.next();
                        if (!TextUtils.isEmpty(media.getPath())) {
                            startCrop(Uri.parse("file://" + media.getPath()));
                        }
                    }
                }
                break;
            case REQUEST_CROP:
                // headerPath was set by startCrop before the crop screen opened; a cancelled crop
                // (not RESULT_OK) uploads nothing.
                if (!TextUtils.isEmpty(this.headerPath)) {
                    if (RESULT_OK == resultCode) {
                        if (UserManager.getInstance().isNewVerify()) {
                            loadingDataView.showLoading();
                            // In the new flow, uploadStatus 1 makes a later 404 error show the
                            // avatar message.
                            uploadStatus = 1;
                        }
                        Logger.log(TAG, "headerPath:" + headerPath);
                        String objectKey = AliOssHelper.getInstance().buildObjectKey("avatar_194/l", headerPath);
                        Uri ossImageUri = UriUtil.getUriFromFilePath(AppContextHolder.context, headerPath, 1);
                        // Failure posts code 3 with a text message. Success starts a NetworkTask
                        // on the main thread with the stored URL, and uploadResultCallback then
                        // saves it to the profile.
                        AliOssHelper.getInstance().upload("type_avatar", objectKey, ossImageUri, new AliOssHelper.UploadCallback() {
                            @Override
                            public void onFailure(final Uri uri, final String msg) {
                                sendUiMessage(3, "头像上传失败");
                            }

                            @Override
                            public void onSuccess(final String objectKey, final Uri uri, final String url) {
                                ShowYourPhotoActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        NetworkTask uploadTask = new NetworkTask();
                                        uploadTask.setInput(new ActionResult(url));
                                        uploadTask.setCallback(uploadResultCallback, uploadResultCallback);
                                        uploadTask.start();
                                    }
                                });

                            }
                        });
                    }

                }
                break;
            // Camera or selector return: only the first item is used, and its cut path, not its
            // original path, becomes headerPath. An exception here ends the upload silently.
            case 188://拍照返回
                if (data == null) {
                    return;
                } else {
                    try {
                        List<LocalMedia> obtainMultipleResult = PictureSelector.obtainMultipleResult(data);
                        if (ListUtils.isEmpty(obtainMultipleResult)) {
                            return;
                        }
                        String path = obtainMultipleResult.get(0).getPath();
                        if (com.obdario.common.util.StringUtils.isEmpty(path)) {
                            return;
                        }
                        String cutPath = obtainMultipleResult.get(0).getCutPath();
                        Uri imageUri = Uri.fromFile(new File(cutPath));
                        if (imageUri == null) {
                            return;
                        }
                        headerPath = FileUtils2.getPath(this, imageUri);
                        // The upload below matches the REQUEST_CROP branch, with the same loading
                        // state, object key, failure message and follow-up task.
                        if (!TextUtils.isEmpty(headerPath) && RESULT_OK == resultCode) {
                            if (UserManager.getInstance().isNewVerify()) {
                                loadingDataView.showLoading();
                                uploadStatus = 1;
                            }
                            Logger.log(TAG, "headerPath:" + headerPath);
                            String objectKey = AliOssHelper.getInstance().buildObjectKey("avatar_194/l", headerPath);
                            Uri ossImageUri = UriUtil.getUriFromFilePath(AppContextHolder.context, headerPath, 1);
                            AliOssHelper.getInstance().upload("type_avatar", objectKey, ossImageUri, new AliOssHelper.UploadCallback() {
                                @Override
                                public void onFailure(final Uri uri, final String msg) {
                                    sendUiMessage(3, "头像上传失败");
                                }

                                @Override
                                public void onSuccess(final String objectKey, final Uri uri, final String url) {
                                    ShowYourPhotoActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            NetworkTask uploadTask = new NetworkTask();
                                            uploadTask.setInput(new ActionResult(url));
                                            uploadTask.setCallback(uploadResultCallback, uploadResultCallback);
                                            uploadTask.start();
                                        }
                                    });

                                }
                            });
                        }
                    } catch (Exception e) {

                    }
                }
                break;
        }
    }

    public void startCrop(Uri uri) {
        // 裁剪框是正方形，大小为正方形
        int sizeOutput = ApplicationBase.getScreenWidth();
        try {
            Intent intent = new Intent(this, CropPhoto.class);
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", true);
            intent.putExtra("quality", 95);// 输出图片质量
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", sizeOutput);
            intent.putExtra("outputY", sizeOutput);
            intent.putExtra("scale", true);
            intent.putExtra("return-data", false);
            intent.putExtra("size-limit", true);
            // headerPath is set, and its file created, before the crop screen opens, because
            // REQUEST_CROP reads it to find the cropped image.
            headerPath = MediaManager.getCropPath();
            FileTools.createFile(headerPath);
            Uri out = Uri.fromFile(new File(headerPath));
            intent.putExtra(MediaStore.EXTRA_OUTPUT, out);
            startActivityForResult(intent, REQUEST_CROP);
        } catch (ActivityNotFoundException e) {

        }
    }

    /**
     * 设置上传头像结果回调
     */
    ActivityEventCallback uploadResultCallback = new ActivityEventCallback() {
        @Override
        public void onResult(ActionResult result) {
            // While the task is not done, this runs the profile save with the uploaded URL,
            // passing "1" in the new flow and "0" in the old. It then stores the result as the
            // task output and completes the task.
            if (!result.done) {
                ActionResult uploadPortraitUrlResult = UserLoginHelper.saveAvatarImage(result.getData().toString(), headerPath, true, UserManager.getInstance().isNewVerify() ? "1" : "0");
                result.getTask().setOutput(uploadPortraitUrlResult);
                result.getTask().complete();
            } else {
                // Once done, data true means saved. The returned String array gives the large
                // avatar at index 1, the avatar at index 2, and the success text at index 3, which
                // only the new flow shows.
                if (result.getData().equals(true)) {
                    String user_avatar[] = (String[]) result.getValue();
                    ApplicationBase.getUserInfo().setAvatar_large(user_avatar[1]);
                    ApplicationBase.getUserInfo().setAvatar(user_avatar[2]);
                    // The extra is cast to a Bitmap and sent as a preview; in the failure branch
                    // below, the same extra is read as a file path and decoded.
                    sendUiMessage(4, (Bitmap) result.getExtra());
                    if (UserManager.getInstance().isNewVerify()) {
                        sendUiMessage(5, user_avatar[3]);
                    }
                } else {
                    // On failure, the new flow previews the image and passes the raw value to code
                    // 3, which may be an ErrorItem. The old flow passes only its text, so the
                    // handler just toasts it.
                    if (result.getValue() != null) {
                        if (UserManager.getInstance().isNewVerify()) {
                            Bitmap bitmap = BitmapFactory.decodeFile((String) result.getExtra());
                            sendUiMessage(4, bitmap);
                            sendUiMessage(3, result.getValue());
                        } else {
                            sendUiMessage(3, result.getValue().toString());
                        }
                    }
                }

            }
        }
    };

    /**
     * 按原来的来
     */
    private void initOldLayout() {
        // Old-flow setup: confirming the example view uploads the selfie with startUpload instead
        // of opening the picker. All taps go through the shared clickListener.
        avatarExampleView = findViewById(R.id.avatarExampleView);
        avatarExampleView.setUserGender(ApplicationBase.getUserInfo().getGender());
        avatarExampleView.setOnAvatarExampleListener(new AvatarExampleView.OnAvatarExampleListener() {
            @Override
            public void onConfirm() {
                startUpload();
            }

            @Override
            public void cancel() {
            }
        });

        imgOfMyHead = this.findViewById(R.id.img_of_my_head);
        imgOfMyHead.setOnClickListener(clickListener);
        imgOfMyAuthHead = this.findViewById(R.id.img_of_my_auth_head);
        btnAuthPhoto = this.findViewById(R.id.btn_Auth_photo);
        btnAuthPhoto.setOnClickListener(clickListener);
        btnEditHead = this.findViewById(R.id.btn_edit_head);
        btnEditHead.setOnClickListener(clickListener);
        // Shows the selfie read from the intent, when there is one, so the user sees what will be
        // uploaded.
        if (!TextUtils.isEmpty(authenticationPath))
            imgOfMyAuthHead.setImageBitmap(BitmapLoader.loadBitmap(authenticationPath));
    }

}
