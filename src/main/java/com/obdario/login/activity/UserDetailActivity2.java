/*
 * Collects a newly registered user's nickname, gender, birthday, avatar and optional invite code
 * on one screen, then posts them to the setinfo endpoint. Each gender change goes through
 * onGenderChanged, which updates random-nickname visibility, the education fields, the invite-code
 * entry and the gender tips. The avatar path runs from the picker or camera to cropImage, then
 * uploadAvatar, then uploadAvatarFile. Network callbacks move to the UI thread and report through
 * messageHandler, whose success branch saves the profile and routes onward. UploadImgStateBean
 * lets a submit tapped during an avatar upload wait for it, and m_requestCode carries a camera
 * permission result into the next resume.
 */
package com.obdario.login.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.core.app.SdkContext;
import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.android.sdk.kit.StringKit;
import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetError;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.rensavio.obdario.commonlibrary.constant.UserManager;
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;
import com.rensavio.obdario.commonlibrary.report.ErrorReporter;
import com.rensavio.obdario.commonlibrary.prefs.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventPoster;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.PermissionRequester;
import com.rensavio.obdario.commonlibrary.utils.StatusBarUtils;
import com.rensavio.obdario.commonlibrary.utils.UriPathUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.UriUtil;
import com.obdario.R;
import com.obdario.callback.ResultListener;
import com.obdario.chat.view.KXQConfirmDialog;
import com.obdario.common.activity.MyCameraQiniuActivity;
import com.obdario.common.dialog.BirthdayPickerDialog;
import com.obdario.common.dialog.CustomizecLoadingProgress;
import com.obdario.common.dialog.SexSelectDialog;
import com.obdario.common.link.LinkOpener;
import com.obdario.common.util.CommonUtil;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.ImagePickHelper;
import com.obdario.common.util.KeyboardUtils;
import com.obdario.common.util.PermissionHelper;
import com.obdario.common.util.SimpleTextWatcher;
import com.obdario.common.util.StringUtils;
import com.obdario.common.util.ThirdPartyIds;
import com.obdario.common.view.roundedimageview.RoundedImageView;
import com.obdario.control.crop.CropManager;
import com.obdario.control.crop.CropPhoto;
import com.obdario.control.init.AppPrefs;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AnalyticsUtil;
import com.obdario.control.tools.AppLogs;
import com.rensavio.obdario.commonlibrary.utils.FileUtils2;
import com.obdario.control.tools.ImageSaver;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.util.BitmapLoader;
import com.obdario.control.util.ToastManager;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.social.auth.SessionCache;
import com.obdario.live.asynctask.WeakCallbackTask;
import com.obdario.login.LoginInviteCodeActivity;
import com.obdario.login.constants.LoginPreferences;
import com.obdario.login.contract.LoginContract;
import com.obdario.login.contract.LoginPresenter;
import com.obdario.login.data.model.EducationConfigModel;
import com.obdario.login.data.model.GenderConfigModel;
import com.obdario.login.data.model.ImageConfigModel;
import com.obdario.login.data.model.InvitionCodeConfigModel;
import com.obdario.login.data.model.NicknameConfigModel;
import com.obdario.login.view.InviteCodeInputDialog;
import com.obdario.model.entity.RecommendList;
import com.obdario.model.net.HttpClient;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;
import com.obdario.model.net.NetworkUtils;
import com.obdario.model.net.parser.ResponseParser;
import com.obdario.share.ShareHelper2;
import com.obdario.chat.net.UserInfoCache;
import com.obdario.chat.net.UserLoginBiz;
import com.obdario.user.model.UserInfo;
import com.obdario.view.activity.MainTabActivity;
import com.obdario.view.activity.NewRecommendAnchorActivity;
import com.obdario.view.custom.dialog.InvitationCodeDialog;
import com.obdario.view.photo.PhotoBitmapHelper;
import com.dorrerel.tools.SharePreferenceHelp;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 填写昵称、生日、头像
 */
@Route(path = "/app/UserDetailActivity2")
public class UserDetailActivity2 extends BaseLoginActivity implements ResultListener, PermissionRequester.Callback, LoginContract.RegisterView, View.OnClickListener {
    /**
     * Gender labels held in genderTextValue and compared in updateSexOnServer,
     * applyEducationConfig and applyRandomNameVisibility. The same two characters also appear as
     * literals elsewhere in this class, so a change here must be matched there.
     */
    private static final String    MALE_LABEL         = "男";
    private static final String    FEMALE_LABEL       = "女";
    /**
     * Message codes for messageHandler. The handler also takes 5, 319 and 701 as raw codes; 319
     * and 701 are passed through unchanged from the errno values of the setinfo reply.
     */
    private static final int       MSG_ERROR_TOAST    = 1;        // 错误
    private static final int       MSG_EMPTY          = 2;        // 不处理
    private static final int       MSG_ERROR_MESSAGE  = 3;        // 显示错误信息
    private static final int       MSG_REFRESH_AVATAR = 4;        // 头像上传成功
    private static final int       MSG_LOGIN_SUCCESS  = 0;        // 登陆成功
    /**
     * Numeric gender codes kept in gender and sent as a string in the gender parameter. Only 1
     * picks the boy branch in requestSetInfo and isInviteCodeRequired; any other value, 0
     * included, takes the girl branch.
     */
    public static final int        GENDER_MALE_CODE = 1;
    public static final int        GENDER_FEMALE_CODE = 2;
    public static final int        GENDER_UNSPECIFIED_CODE = 3;
    /**
     * Set just before presenter.quickLogin and cleared only when showNickname or showError runs.
     * While a reply is pending, further taps on the random-name button and further gender changes
     * send no new request.
     */
    private              boolean   sexUpdating;                   // 随机昵称请求中
    /**
     * Recomputed by the nickname watcher on every edit: true when the text differs from
     * originalNickname. While true, onGenderChanged does not request a new random name, and
     * applyRandomNameVisibility does not clear the field.
     */
    private              boolean   nicknameChanged;               // 昵称变动
    /**
     * Written on the HTTP callback thread in requestSetInfo and then decoded inside the runnable
     * posted to the UI thread.
     */
    private              String    responseBody;                  // 响应内容
    /**
     * Set after a crop or picker result starts an upload. Once set, onGenderChanged no longer
     * calls loadUploadedAvatar, so an earlier stored avatar cannot replace the one just picked.
     */
    private              boolean   hasPickedAvatar;               // 已选择头像
    /**
     * Reset at the start of each upload and each submit; used only to log how long the server took
     * to answer.
     */
    private              long      requestStartTime;              // 请求开始时间
    /**
     * Last nickname put in the field by code: a server random name, a config default, or "". The
     * nickname watcher compares against it to decide nicknameChanged.
     */
    private              String    originalNickname;              // 原始昵称
    private              long      lastActionTime;
    private              ImageConfigModel imageConfig;            // 头像配置
    private NicknameConfigModel nicknameConfig;                   // 昵称配置
    private GenderConfigModel genderConfig;                       // 性别配置
    private InvitionCodeConfigModel invitionCodeConfig;           // 邀请码配置
    private EducationConfigModel educationConfig;                 // 学历配置

    private ScrollView        scrollView;
    /**
     * Read in onCreate from preferences, with "1" as the default. useThirdPartyNickname prefers
     * the session nickname only when this is "1".
     */
    String showThirdNickname;
    private TextView        sexTitleTextView;           // 性别标题
    private RadioGroup        genderRadioGroup;           // 性别选择
    private RadioButton       manRadioButton;             // 男
    private RadioButton       womanRadioButton;           // 女
    private EditText          nicknameEditText;           // 昵称
    private TextView          birthdayTextView;           // 生日
    private TextView          randomNameTextView;         // 随机昵称
    private RoundedImageView  avatarImageView;            // 头像
    private RelativeLayout    birthdayLayout;             // 生日布局
    private RelativeLayout    userDetailLayout;           // 用户详情布局
    private ImageView         backImageView;              // 返回
    private TextView          titleTextView;              // 标题
    private TextView          logoTextView;               // 副标题
    private TextView          rightTextView;              // 右侧
    private        TextView       inviteTextView;              // 邀请码
    private        View           submitButton;                // 提交
    /**
     * Empty until loadUploadedAvatar restores a stored upload or uploadAvatarFile succeeds. When
     * requestSetInfo finds it empty, it substitutes the config default and writes that back here.
     */
    private        String         avatarUrl;                   // 当前头像
    private        LoginContract.Presenter presenter;
    private        CustomizecLoadingProgress loadingDialog;    // 加载中弹层
    private        CustomizecLoadingProgress pendingDialog;
    private        ImageView loadImageView;
    private        PermissionRequester permissionHelper;       // 权限请求助手
    /**
     * Replaced with the locally saved copy after a successful upload, and recycled and nulled when
     * that local save fails.
     */
    private Bitmap avatarBitmap    = null;             // 当前头像的Bitmap
    /**
     * The camera writes its full photo to cameraCapturePath, and cropImage writes its output to
     * cameraHeaderPath, which uploadAvatar decodes. Both paths are regenerated on every pick.
     * cameraHeaderPath is set to "" after a failed server registration of the avatar.
     */
    private String cameraCapturePath         = null;   // 拍照保存图片路径
    private String cameraHeaderPath          = null;   // 当前头像的路径(更换图像后的路径)
    private boolean isSubmitting         = false;      // 是否提交中
    /**
     * Stays 0 until resolveGender, selectMale or selectFemale sets 1 or 2. The submit handler
     * treats 0 as "no gender chosen" and opens the gender dialog instead of submitting.
     */
    int gender = 0;
    private        String cachedGender;                // 缓存性别
    private String birthday="";                           // 生日
    private int dp10Px = 0;
    private boolean                           birthdayChanged           = false;            // 生日变化
    private String                            genderTextValue                = "";               // 性别
    private boolean                            showRandomName        = true;
    /**
     * Taken from the KEY_TYPE intent extra in onCreate, with "4" as the default. Only "3" changes
     * behavior: the radio group is hidden and the gender comes from genderTextValue instead of the
     * radio buttons.
     */
    private String registerType = "4";
    /**
     * When true, the next onGenderChanged may show the configured gender tip. It starts true only
     * when no gender is stored. onGenderChanged forces it true after each call, so only the first
     * change can pass silently.
     */
    private boolean genderUnset;
    /**
     * Set when either radio button is tapped. Until then, each avatar upload reply may impose the
     * server's default_gender through applyDefaultGenderFromResponse.
     */
    private boolean genderManuallySelected;
    /**
     * Cleared before each submit and filled from the "gender" field of a successful reply. When
     * non-empty, it overrides the locally chosen gender in the MSG_LOGIN_SUCCESS branch.
     */
    private String serverGender = "";
    /**
     * Replaced per gender from educationConfig in applyEducationConfig. "0" keeps education out of
     * both the request and the saved profile.
     */
    private String educationOption = "1";                 // 学历选项
    private String educationLabel = "学历";               //学历标签
    private String educationDefaultValue = "大专";
    private String educationValue = "";
    /**
     * Comes from the preference read in updateInviteCodeEntry. It decides which code getInviteCode
     * returns and whether the submit handler insists on a code before sending.
     */
    private boolean inviteCodeOnPage = true;              // 邀请码在输入页
    private String inviteCodeInput = "";                  // 页面输入的邀请码
    private String inviteCodeFromDialog = "";             // 弹窗中填入的邀请码

    /**
     * 等待上传图片的状态
     */
    private UploadImgStateBean uploadState = new UploadImgStateBean();

    /**
     * Handles every clickable view of the form except the back icon, which goes to this activity's
     * own onClick.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.button_pic://从相册获取
                    // Fresh capture and crop paths are created before launching the chooser. The
                    // result comes back under request code 2 and is cropped into cameraHeaderPath.
                    cameraCapturePath = MediaManager.createImagePath();
                    cameraHeaderPath = MediaManager.createImagePath();
                    FileUtils2.createFile(cameraHeaderPath);
                    Intent local = new Intent();
                    local.setType("image/*");
                    local.setAction("android.intent.action.PICK");
                    startActivityForResult(Intent.createChooser(local, getResources().getString(R.string.public_user_head_set_photo)), 2);

                    break;
                case R.id.layout_birthday:
                case R.id.et_birthday://选择生日
                    AnalyticsUtil.onEvent(AnalyticsUtil.dataBirthday);
                    showBirthdayDialog();
                    break;
                case R.id.imIcon://头像上传
                    AnalyticsUtil.onEvent("RegUserDetailAvatarClicked");

                    onAvatarClicked();
                    break;
                case R.id.rel_userdetail:
                    KeyboardUtils.hideKeyboard(UserDetailActivity2.this, nicknameEditText);
                    break;
                case R.id.rbRegisterUserMan:
                case R.id.rbRegisterUserWoman:
                    genderManuallySelected = true;
                    break;
                case R.id.tv_right_invite://邀请码
                    showInviteCodeInputDialog();
                    break;
                case R.id.view_login://提交
                    // Drops repeated taps that come too close together, so one press cannot start
                    // two setinfo requests.
                    if (ClickUtils.isFastClick()) {
                        return;
                    }

                    AnalyticsUtil.onEvent(AnalyticsUtil.dataSubmission);

                    // Must run before the gender check and before isInviteCodeRequired, because
                    // both read the gender field that this call fills in.
                    resolveGender(); // 获取当前性别
                    AnalyticsUtil.recordEventCode(6);
                    if (!NetworkUtils.isConnected()) {
                        ToastManager.getInstance().showToast(UserDetailActivity2.this, "网络异常，请检查网络");
                        return;
                    }


                    String nickname = nicknameEditText.getText().toString().trim();
                    // A blank or invalid nickname stops the submit. Confirming the dialog
                    // refocuses the field and opens the keyboard 200 ms later.
                    if (com.obdario.common.util.StringUtils.isBlank(nickname) || CommonUtil.isInvalidNickname(nickname)) {
                        KXQConfirmDialog dialog = new KXQConfirmDialog(UserDetailActivity2.this);
                        dialog.setContentText("请输入昵称");
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setOnDialogActionListener(new BaseDialog.OnDialogActionListener() {
                            @Override
                            public void onAction(int actionType) {
                                nicknameEditText.requestFocus();
                                nicknameEditText.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        KeyboardUtils.showKeyboard(UserDetailActivity2.this, nicknameEditText);
                                    }
                                }, 200);
                            }

                            @Override
                            public void onAction(int actionType, Object data) {

                            }
                        });
                        dialog.setCancelable(true);
                        dialog.setButtonText("知道了");
                        if (dialog.getCancelView() != null) {
                            dialog.getCancelView().setVisibility(View.GONE);
                        }
                        if (dialog.getConfirmView() != null) {
                            dialog.getConfirmView().setMaxWidth(DensityUtil.dp2px(UserDetailActivity2.this, 134.0f));
                        }
                        dialog.show();

                        return;
                    }
                    // 判断性别
                    if (gender == 0) {
                        final SexSelectDialog sexSelectDialog = new SexSelectDialog(UserDetailActivity2.this);
                        sexSelectDialog.setListener(new SexSelectDialog.OnItemClickListener<String>() {
                            @Override
                            public void OnItemClick(View view, String content) {
                                int id = view.getId();
                                if (id == com.xinmei.android.R.id.image_view_man
                                        || id == com.xinmei.android.R.id.image_view_woman
                                        || id == com.xinmei.android.R.id.tv_ensure) {
                                    // Any content other than UserInfo.MAN checks the woman button,
                                    // including content from the confirm button.
                                    if (UserInfo.MAN.equals(content)) {
                                        manRadioButton.setChecked(true);
                                    } else {
                                        womanRadioButton.setChecked(true);
                                    }
                                }
                            }
                        });
                        sexSelectDialog.show();
                        return;
                    }
                    // 判断生日
                    if (com.obdario.common.util.StringUtils.isBlank(birthdayTextView.getText().toString())) {
                        showBirthdayDialog();
                        return;
                    }
                    // 检查邀请码限制
                    if (inviteCodeOnPage && isInviteCodeRequired()
                            && StringKit.isEmpty(inviteCodeInput)) {
                        showInviteCodeInputDialog(); // 展开邀请码输入
                        ToastUtils.showToast("请输入邀请码");
                        return;
                    }

                    // A new loading dialog is made on every submit. It is dismissed by the
                    // handler's error or success cases, or by onAvatarUploadFinished when a
                    // deferred submit is dropped.
                    loadingDialog = new CustomizecLoadingProgress(UserDetailActivity2.this);
                    loadingDialog.initLoading();
                    loadingDialog.showLoading();

                    // When this preference is "1" and an avatar upload is still running, the
                    // submit waits. isClickSetInfo tells uploadAvatarFile to call submitInfo after
                    // a successful upload. On failure, onAvatarUploadFinished closes the loading
                    // dialog without submitting. Otherwise the request goes out now with whatever
                    // avatarUrl holds.
                    if ("1".equals(PreferenceHelper.getInstance().getString2("common_KEY_WAIT_UPLOAD_AVATAR"))) {
                        if (!uploadState.isUploadImage) {
                            submitInfo();
                        } else {
                            uploadState.isClickSetInfo = true;
                        }
                    } else {
                        submitInfo();
                    }

                    // These analytics events fire after the request has been started, whether it
                    // was sent or deferred.
                    if (!com.obdario.common.util.StringUtils.isBlank(nicknameEditText.getText().toString().trim())) {
                        AnalyticsUtil.onEvent(AnalyticsUtil.dataName);
                    }

                    if (!com.obdario.common.util.StringUtils.isBlank(getInviteCode())) {
                        AnalyticsUtil.onEvent(AnalyticsUtil.dataInvitationCode);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Created while the activity is constructed on the main thread, so every message, including
     * those sent from network callbacks, is handled on the UI thread in the order it was sent.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Runs after a setinfo reply with errno 0. It mirrors the submitted profile into
                // the global user and login objects and the caches, then leaves for the main tab
                // or the invite-code screen.
                case MSG_LOGIN_SUCCESS:
                    dismissLoadingDialog();
                    ApplicationBase.preferences.edit().putInt("isblank", 0).commit();
                    SharePreferenceHelp.getInstance(ApplicationBase.appContext).setStringValue("open_attractlist", "0");
                    PreferenceHelper.getInstance().putBoolean("login_KEY_LOGIN_OUT_PWD", true);
                    // All saving and navigation below need both global objects. If either is null,
                    // only the loading dialog is closed and the screen stays open.
                    if (ApplicationBase.getUserInfo() != null && ApplicationBase.getLoginInfo() != null) {
                        ApplicationBase.getUserInfo().setUserid(ApplicationBase.getLoginInfo().getUserid());
                        ApplicationBase.getUserInfo().setNickname(nicknameEditText.getText().toString());
                        ApplicationBase.getUserInfo().setBirthday(birthday);
                        ApplicationBase.getUserInfo().setGender(String.valueOf(gender));
                        ApplicationBase.getLoginInfo().setGender(String.valueOf(gender));
                        // Any gender other than 1 counts as girl; for example, gender 2 stores
                        // true.
                        AppPrefs.commitUserBoolean("isGirl", gender != 1);
                        if (!"0".equals(educationOption) && StringKit.isNotEmpty(educationValue)) {
                            ApplicationBase.getUserInfo().setEducation(educationValue);
                        }
                        // 以服务端返回的性别为准
                        if (StringKit.isNotEmpty(serverGender)) {
                            ApplicationBase.getUserInfo().setGender(serverGender);
                            ApplicationBase.getLoginInfo().setGender(serverGender);
                            AppPrefs.commitUserBoolean("isGirl", !"1".equals(serverGender));
                        }
                        new UserInfoCache().save(ApplicationBase.getUserInfo());
                        if (StringKit.isNotEmpty(serverGender)) {
                            new UserLoginBiz().saveGender(serverGender);
                        } else {
                            new UserLoginBiz().saveGender(String.valueOf(gender));
                        }
                        ApplicationBase.preferences.edit().putBoolean("isFirstPop", true).commit();
                        // message.obj is set only when the reply's data carries a non-empty "tag".
                        // goToMainTab forwards that tag to the main screen.
                        String tag = msg.obj instanceof String ? (String) msg.obj : "";
                        // isinvite was written from the reply data before this message was sent.
                        // 0, or a missing value, goes to the main tab; anything else opens
                        // LoginInviteCodeActivity.
                        int isInvite = ApplicationBase.preferences.getInt("isinvite", 0);
                        // Clears the per-user stored avatar so that loadUploadedAvatar will not
                        // restore it on a later visit to this screen.
                        PreferenceHelper.getInstance().putString("login_KEY_USERDETAIL_UPLOAD_AVATAR" + UserManager.getInstance().getUserId(), "");
                        if (isInvite == 0) {
                            goToMainTab(tag);
                        } else {
                            Intent intent = new Intent(UserDetailActivity2.this, LoginInviteCodeActivity.class);
                            startActivity(intent);
                            finish();
                        }
                        EventPoster.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0165"));
                    }
                    break;
                case MSG_ERROR_TOAST:
                    dismissLoadingDialog();
                    ToastManager.getInstance().showToast(UserDetailActivity2.this, (String) msg.obj);
                    break;
                case MSG_EMPTY:
                    break;
                case MSG_ERROR_MESSAGE:
                    dismissPendingDialog();
                    dismissLoadingDialog();
                    ToastManager.getInstance().showToast(UserDetailActivity2.this, (String) msg.obj);
                    break;
                case MSG_REFRESH_AVATAR:
                    dismissPendingDialog();
                    dismissLoadingDialog();
                    updateSubmitButton();
                    break;
                // Starts the recommendation screen with the RecommendList carried in msg.obj, in a
                // new task, and then closes this screen.
                case 5: {
                    RecommendList recommendList = (RecommendList) msg.obj;
                    Activity activity = UserDetailActivity2.this;
                    activity.startActivity(new Intent(activity, NewRecommendAnchorActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("recommend", recommendList));
                    finish();
                    break;
                }
                // The server asked for an invitation code. The dialog's confirm button stores the
                // entered code in inviteCodeFromDialog and submits again.
                case 319:
                    dismissPendingDialog();
                    dismissLoadingDialog();
                    showInvitationCodeDialog();
                    break;
                // The server wants an avatar. "去上传" reopens the avatar picker through
                // onAvatarClicked, and the close icon only dismisses the dialog. A non-String obj
                // shows nothing.
                case 701: //上传真实头像
                    dismissPendingDialog();
                    dismissLoadingDialog();
                    if (msg.obj instanceof String) {
                        String content = (String) msg.obj;
                        final CustomObdarioDialogs uploadDialog = new CustomObdarioDialogs(UserDetailActivity2.this);
                        uploadDialog.setTitle("温馨提示");
                        uploadDialog.setContentMessage(content);
                        uploadDialog.setCancelable(true);
                        if (uploadDialog.getCloseView() != null) {
                            uploadDialog.getCloseView().setVisibility(View.VISIBLE);
                            uploadDialog.getCloseView().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    uploadDialog.dismiss();
                                }
                            });
                        }
                        uploadDialog.setButtonTexts("去上传", null, null);
                        uploadDialog.setDialogTypeWithListener(DialogEnum.DialogType.ok, new CustomObdarioDialogs.DialogEventListener() {
                            @Override
                            public void EventActivated(DialogEnum.DialogPick pick, CustomObdarioDialogs dialogs,
                                                       Object item1, Object item2) {
                                if (DialogEnum.DialogPick.ok.equals(pick)) {
                                    uploadDialog.dismiss();
                                    onAvatarClicked();
                                }
                            }
                        });
                        uploadDialog.show();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 是否使用第三方昵称
     *
     * @return boolean
     */
    private boolean useThirdPartyNickname() {
        // True only when the session holds a non-empty nickname and showThirdNickname is "1". Any
        // other setting value, empty included, gives false.
        if (com.obdario.common.util.StringUtils.isEmpty(SessionCache.nickname)) {
            return false;
        } else if ("1".equals(showThirdNickname)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 更新提交按钮状态
     */
    private void updateSubmitButton() {
        // Submit stays enabled in every case here. The checks that block submitting (nickname,
        // gender, birthday, invite code) live in the submit branch of clickListener.
        boolean hasBirthday = com.obdario.common.util.StringUtils.isNotEmpty(birthdayTextView.getText().toString());
        String nickname = nicknameEditText.getText().toString().trim();
        boolean nicknameBlank = com.obdario.common.util.StringUtils.isBlank(nickname);
        if (hasBirthday && !nicknameBlank) {
            CommonUtil.isInvalidNickname(nickname);
        }
        submitButton.setEnabled(true);
    }

    /**
     * Called from both onResume and onPostResume. m_requestCode is 1 only after
     * onRequestPermissionsResult delivered request code 1, and resetting it to -1 at the end means
     * only the first resume after that result acts on it. If the permission was granted the camera
     * opens; otherwise the request is made again with the explanation text.
     */
    private void checkCameraPermission() {
        if (m_requestCode == 1) {
            if (PermissionHelper.checkPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                // 弹窗提示，指导去权限设置
                PermissionHelper.requestPermission(this, 1, "示例应用需要获取照相机权限，才能拍照。\n\n请在设置-应用-示例应用-权限中开启相关权限", new String[]{Manifest.permission.CAMERA});
            }

        }
        m_requestCode = -1;
    }

    /**
     * Every pick gets fresh capture and crop target paths, and the crop target file is created up
     * front.
     */
    private void pickAvatar() {
        cameraCapturePath = MediaManager.createImagePath();
        cameraHeaderPath = MediaManager.createImagePath();
        FileUtils2.createFile(cameraHeaderPath);
        // With cropping enabled, the helper's album picker is used. Otherwise the library picker
        // allows one image with a camera tile and no crop or compression. Its result arrives under
        // request code 2, and onActivityResult hands it to cropImage.
        if (CropManager.getInstance().isEnabled()) {
            ImagePickHelper.openAlbum(this, true, true, true, "0");
        } else {
            PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage())
                    .theme(R.style.picture_white_style)
                    .maxSelectNum(9)
                    .minSelectNum(1)
                    .imageSpanCount(4)
                    .selectionMode(PictureConfig.SINGLE)
                    .isCamera(true)
                    .isZoomAnim(true)
                    .enableCrop(false)
                    .compress(false)
                    .synOrAsy(true)
                    .glideOverride(160, 160)
                    .withAspectRatio(1, 1)
                    .minimumCompressSize(100)
                    .forResult(2);
        }
    }

    /**
     * Mode "3" reads genderTextValue, where any non-empty label other than "男" gives 2. Other
     * modes read the radio buttons. If nothing is set, gender keeps its previous value, which is 0
     * before any choice.
     */
    private void resolveGender() {
        if ("3".equals(registerType)) {
            if (!com.obdario.common.util.StringUtils.isEmpty(genderTextValue)) {
                if (genderTextValue.equals("男")) {
                    gender = 1;
                } else {
                    gender = 2;
                }
            }

        } else {
            if (manRadioButton.isChecked()) {
                gender = 1;
            } else if (womanRadioButton.isChecked()) {
                gender = 2;
            }
        }
    }

    // 隐藏弹框
    private void dismissPendingDialog() {
        if (null != pendingDialog) {
            pendingDialog.dismiss();
            pendingDialog = null;
        }
    }

    /**
     * 隐藏Loading
     */
    private void dismissLoadingDialog() {
        if (null != loadingDialog) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * 获取填写的邀请码
     *
     * @return 邀请码
     */
    private String getInviteCode() {
        if (inviteCodeOnPage) {
            return inviteCodeInput;
        } else {
            return inviteCodeFromDialog;
        }
    }
    
    /**
     * 加载已上传的头像
     */
    private void loadUploadedAvatar() {
        String showThird = PreferenceHelper.getInstance().getStringWithDefault("login_KEY_CONFIG_SHOW_THIRD_PARTY", "1");
        Logger.debug(TAG, "showThird==" + showThird + "OtherLoginInfo.headImage==" + SessionCache.headImage);
        String tempAvatar = PreferenceHelper.getInstance().getStringWithDefault("login_KEY_USERDETAIL_UPLOAD_AVATAR" + UserManager.getInstance().getUserId(), "");
        if (!TextUtils.isEmpty(tempAvatar)) {
            avatarUrl = tempAvatar;
            ApplicationBase.getUserInfo().setAvatar(tempAvatar);
            ImageLoader2.getInstance().loadImage(this, tempAvatar, avatarImageView, R.drawable.kxq_icon_edit_user_photo);
        }
    }

    /**
     * 点击头像
     */
    private void onAvatarClicked() {
        AnalyticsUtil.recordEventCode(102);
        if (nicknameEditText != null) {
            KeyboardUtils.hideKeyboard(UserDetailActivity2.this, nicknameEditText);
        }
        pickAvatar();
    }

    /**
     * 上传图片完成
     */
    private void onAvatarUploadFinished() {
        if (uploadState.isUploadImage) {
            uploadState.isUploadImage = false;
            if (uploadState.isClickSetInfo) {
                dismissLoadingDialog();
                uploadState.isClickSetInfo = false;
            }
        }
    }

    /**
     * 初始化配置
     */
    private void initConfig() {
        imageConfig = presenter.getImageConfig();
        nicknameConfig = presenter.getNicknameConfig();
        genderConfig = presenter.getGenderConfig();
        invitionCodeConfig = presenter.getInvitationConfig();
        educationConfig = presenter.getEducationConfig();

        if (nicknameConfig == null) {
            nicknameConfig = new NicknameConfigModel();
        }
        if (!"1".equals(nicknameConfig.getIs_show_rand())) {
            showRandomName = false;
        }
    }

    /**
     * The photo is written to cameraCapturePath. Request code 1 brings it back to
     * onActivityResult, which crops it.
     */
    private void openCamera() {
        DensityUtil.startCamera(this, cameraCapturePath, 1);
    }

    /**
     * The listener returns true, so it consumes every touch and no click handler on this view
     * runs. Only ACTION_UP requests a random name for the current genderTextValue, and only while
     * random names are shown.
     */
    private void initRandomNameTouch() {
        randomNameTextView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // 按下时不处理
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // 获取随机昵称
                    if (showRandomName) {
                        updateSexOnServer(genderTextValue);
                    }
                }
                return true;
            }
        });
    }

    /**
     * 选择生日
     */
    private void showBirthdayDialog() {
        String gender = LoginPreferences.getInstance().getSex();
        BirthdayPickerDialog birthdayPickerDialog = new BirthdayPickerDialog(this, birthday, gender);
        birthdayPickerDialog.show();
        birthdayPickerDialog.setListener(new BirthdayPickerDialog.OnBirthdaySelectListener() {
            @Override
            public void onBirthdaySelected(String selectedBirthday) {
                birthday = selectedBirthday;
                birthdayTextView.setText(birthday);
                birthdayChanged = true;
            }
        });
    }

    /**
     * Shown when the setinfo reply has errno 319. The dialog is closed before any of its buttons
     * act.
     */
    private void showInvitationCodeDialog() {
        final InvitationCodeDialog codeDialog = new InvitationCodeDialog(this);
        codeDialog.setConfigModel(invitionCodeConfig);
        codeDialog.setClickListener(new InvitationCodeDialog.OnDialogClickListener<InvitionCodeConfigModel>() {
            @Override
            public void onDialogClick(View view, InvitionCodeConfigModel res) {
                codeDialog.dismiss();
                int id = view.getId();
                // Either share button copies the config's copy text (empty when null), shows a
                // toast and opens the matching external app. Only the confirm button stores a code
                // and resubmits.
                if (id == R.id.ll_wechat) {//微信
                    DensityUtil.copyText(UserDetailActivity2.this,
                            StringUtils.nullToEmpty(res.getCopy_text()));
                    ToastUtils.showToast("分享文案已复制，快去粘贴吧~");
                    ShareHelper2.openWechat();
                } else if (id == R.id.ll_qq) {//QQ
                    DensityUtil.copyText(UserDetailActivity2.this,
                            StringUtils.nullToEmpty(res.getCopy_text()));
                    ToastUtils.showToast("分享文案已复制，快去粘贴吧~");
                    ShareHelper2.openQq();
                } else if (id == com.xinmei.android.R.id.tv_ok) {//确定
                    inviteCodeFromDialog = res.getCode();
                    requestSetInfo(); // 提交资料
                }
            }

        });
        codeDialog.show();
    }

    /**
     * 填写邀请码
     */
    private void showInviteCodeInputDialog() {
        String tips = null != invitionCodeConfig ? StringKit.nullToEmpty(invitionCodeConfig.getInput_desc())
                : "";
        InviteCodeInputDialog inviteCodeInputDialog = new InviteCodeInputDialog(this, inviteCodeInput
                , tips);
        inviteCodeInputDialog.setListener(new InviteCodeInputDialog.OnInviteCodeInputListener() {
            @Override
            public void onInviteCodeInput(String inviteCode) {
                UserDetailActivity2.this.inviteCodeInput = inviteCode;
            }
        });
        inviteCodeInputDialog.show();

    }

    /**
     * Mode "3" hides the radio group and passes the stored sex straight to onGenderChanged. Other
     * modes prefer the per-user cached gender, then the stored sex, and check the radio buttons,
     * which fires the group listener. With no gender known, genderUnset becomes true so that the
     * first choice can show a tip.
     */
    private void initGenderViews() {
        if ("3".equals(registerType)) {
            genderRadioGroup.setVisibility(View.GONE);
            if (UserInfo.MAN.equals(LoginPreferences.getInstance().getSex())) {
                onGenderChanged("男");
            } else if (UserInfo.WOMAN.equals(LoginPreferences.getInstance().getSex())) {
                onGenderChanged("女");
            } else {
                genderUnset = true;
            }
        } else {
            genderRadioGroup.setVisibility(View.VISIBLE);
            manRadioButton.setOnClickListener(clickListener);
            womanRadioButton.setOnClickListener(clickListener);
            if (UserInfo.MAN.equals(cachedGender) || UserInfo.WOMAN.equals(cachedGender)) {
                if (UserInfo.MAN.equals(cachedGender)) {
                    manRadioButton.setChecked(true);
                } else if (UserInfo.WOMAN.equals(cachedGender)) {
                    womanRadioButton.setChecked(true);
                }
            } else {
                if (UserInfo.MAN.equals(LoginPreferences.getInstance().getSex())) {
                    manRadioButton.setChecked(true);
                } else if (UserInfo.WOMAN.equals(LoginPreferences.getInstance().getSex())) {
                    womanRadioButton.setChecked(true);
                } else {
                    genderUnset = true;
                }
            }
        }
    }

    /**
     * 上传头像
     */
    private void uploadAvatar() {
        requestStartTime = System.currentTimeMillis();
        final Bitmap bitmap = BitmapLoader.decodeFile(cameraHeaderPath);
        String fileName_big = ImageSaver.saveBitmapToJpeg(bitmap, ApplicationBase.getLoginInfo().getUserid());
        AppLogs.debug("=====fileName_big====" + fileName_big);
        // An empty result is only reported; null stops the upload at the else branch below, which
        // leaves uploadState unchanged.
        if (StringKit.isEmpty(fileName_big)) {
            ErrorReporter.report("注册", "fileName_big isEmpty");
        }
        if (fileName_big != null) {
            ImageLoader2.getInstance().loadImage(UserDetailActivity2.this, BitmapFactory.decodeFile(fileName_big), avatarImageView);
            // The preview appears before the upload finishes. isUploadImage stays true until
            // onAvatarUploadFinished, and the submit handler checks it to decide whether to wait.
            uploadState.isUploadImage = true;
            String path = AliOssHelper.getInstance().buildObjectKey("avatar_194/l", fileName_big);
            Uri uri= UriUtil.getUriFromFilePath(SdkContext.context,fileName_big,1);
            // On success the storage path goes to uploadAvatarFile as its imgType argument. On
            // failure the bitmap is recycled and the upload state is cleared on the UI thread.
            AliOssHelper.getInstance().upload("type_avatar", path, uri,
                    new AliOssHelper.UploadCallback() {
                        @Override
                        public void onUploadFailed(Uri sourceUri, String msg) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    BitmapLoader.recycle(bitmap);
                                    onAvatarUploadFinished();
                                }
                            });
                        }

                        @Override
                        public void onUploadSuccess(String type, Uri sourceUri, String path) {
                            uploadAvatarFile(path, bitmap);
                        }
                    });
        } else {
            ErrorReporter.report("注册", "fileName_big == null");
        }
    }

    /**
     * 显示或隐藏邀请码按钮
     */
    private void updateInviteCodeEntry() {
        inviteCodeOnPage = "1".equals(PreferenceHelper.getInstance().getStringWithDefault("login_KEY_REGISTER_INVITATION_POSITION", "1"));
        if (inviteCodeOnPage) {
            inviteTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Detaches the presenter, closes both dialogs, and unregisters the receiver that was
     * registered in onCreate. Nulling the receiver keeps a second unregister from happening.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detach();
        dismissPendingDialog(); // 隐藏弹框
        dismissLoadingDialog(); // 加载中
        if (actionReceiver != null) {
            unregisterReceiver(actionReceiver);
            actionReceiver = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 取消操作
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }

        // requestCode 拍照
        if (requestCode == 1) {
            try {
                Uri imageUri = Uri.fromFile(new File(cameraCapturePath));
                cropImage(imageUri);
            } catch (Exception e) {
            }
            return;
        }

        // 裁剪完成
        if (requestCode == 3) {
            try {
                if (null == data) {
                    return;
                }

                if (com.obdario.common.util.StringUtils.isEmpty(cameraHeaderPath)) {
                    return;
                }

                final Uri uri = Uri
                        .fromFile(new File(cameraHeaderPath));
                if (uri == null) {
                    ErrorReporter.report("注册", "uri == null,m_camerHeaderPathTemp:" + cameraHeaderPath);
                    return;
                }
                updateSubmitButton();
                uploadAvatar(); // 上传裁剪后的图片
                hasPickedAvatar = true;
            } catch (Exception e) {
            }
            return;
        }

        // requestCode 相册
        if (requestCode == 2) {
            try {
                if (null != data) {
                    List<LocalMedia> mSelectList = PictureSelector.obtainMultipleResult(data);

                    for (LocalMedia media : mSelectList) {
                        cropImage(Uri.parse("file://" + media.getPath()));
                    }
                }
            } catch (Exception e) {
            }

            return;
        }

        // 图片选择器返回
        if (requestCode == PictureConfig.CHOOSE_REQUEST) {
            if (data == null) return;
            try {

                List<LocalMedia> mSelectList = PictureSelector.obtainMultipleResult(data);
                if (ListUtils.isEmpty(mSelectList)) {
                    return;
                }

                if (StringKit.isEmpty(mSelectList.get(0).getPath())) {
                    return;
                }
                String cutPath=mSelectList.get(0).getCutPath();
                final Uri uri = Uri.fromFile(new File(cutPath));
                if (uri == null) return;
                cameraHeaderPath = UriPathUtils.getPath(this,uri);

                if (null == data) {
                    return;
                }

                if (com.obdario.common.util.StringUtils.isEmpty(cameraHeaderPath)) {
                    return;
                }

                final Uri uri2 = Uri
                        .fromFile(new File(cameraHeaderPath));
                if (uri2 == null) {
                    ErrorReporter.report("注册", "uri == null,m_camerHeaderPathTemp:" + cameraHeaderPath);
                    return;
                }
                updateSubmitButton();
                uploadAvatar(); // 上传裁剪后的图片
                hasPickedAvatar = true;
            } catch (Exception e) {
            }

        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 返回按钮
     */
    @Override
    public void onBackPressed() {
        goBack();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.rensavio.im.R.id.iv_left) {
            goBack();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_user_detail2);
        setRootViewFitsSystemWindows(false);
        StatusBarUtils.setTranslucent(this);
        StatusBarUtils.setBarHeight(findViewById(com.xinmei.android.R.id.statusBarTintView));
        // Cached per user id. A value of MAN or WOMAN locks the gender and hides the selector
        // further down.
        cachedGender = PreferenceHelper.getInstance().getStringWithDefault("im_KEY_FAKE_GENDER_CACHE_" + UserManager.getInstance().getUserId(), "");
        if (this.getIntent().hasExtra("KEY_TYPE")) {
            registerType = getIntent().getStringExtra("KEY_TYPE");
        }
        showThirdNickname = PreferenceHelper.getInstance().getStringWithDefault("common_key_show_third_nickname","1");
        // presenter is assigned only through setPresenter, and initConfig uses it right after, so
        // it must have been set by this point.
        new LoginPresenter(this);

        // 适配
        dp10Px = DensityUtil.dp2px(this, 10.0f);

        initConfig(); // 初始化数据
        init();
        registerActionReceiver();
        AnalyticsUtil.recordEventCode(97);
        // Background task with action 1000. Its result comes back through onTaskResult, which
        // passes resultStr to LinkOpener.
        new WeakCallbackTask(this, 1000).executeTask(new String[0]);
        permissionHelper = new PermissionRequester(this);
        permissionHelper.setCallback(this);
        updateInviteCodeEntry(); // 设置邀请码可见

        // With a cached gender, the selector is hidden and the gender is applied twice: directly,
        // and through setChecked when that button was not already checked. The second
        // onGenderChanged sends no random-name request, because genderTextValue already equals the
        // label.
        if (UserInfo.MAN.equals(cachedGender) || UserInfo.WOMAN.equals(cachedGender)) {
            // 已有缓存性别时隐藏性别选择
            sexTitleTextView.setVisibility(View.GONE);
            genderRadioGroup.setVisibility(View.GONE);
            if (UserInfo.MAN.equals(cachedGender)) {
                avatarImageView.setImageResource(R.drawable.sex_boy_s);
                LoginPreferences.getInstance().setSex(UserInfo.MAN);
                onGenderChanged("男");
                manRadioButton.setChecked(true);
            } else {
                avatarImageView.setImageResource(R.drawable.sex_girl_s);
                LoginPreferences.getInstance().setSex(UserInfo.WOMAN);
                onGenderChanged("女");
                womanRadioButton.setChecked(true);
            }
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();

        checkCameraPermission();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        m_requestCode = requestCode;
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkCameraPermission();
        AnalyticsUtil.onEvent(AnalyticsUtil.dataPage);
    }

    /**
     * 带动画跳转
     *
     * @param intent 要跳转的intent
     */
    public void startMyActivity(Intent intent) {
        startActivity(intent);
        overridePendingTransition(R.anim.activity_right_to_left, R.anim.fade_out);
    }

    /**
     * 按性别获取随机昵称
     *
     * @param sex 性别文本
     */
    private void updateSexOnServer(String sex) {
        if (!sexUpdating) {
            sexUpdating = true;
            String db_sex = UserInfo.UNKNOWN_SEX;
            if (MALE_LABEL.equals(sex)) {
                db_sex = UserInfo.MAN;
            } else if (FEMALE_LABEL.equals(sex)) {
                db_sex = UserInfo.WOMAN;
            }
            presenter.quickLogin(db_sex);
        }
    }

    /**
     * 进入主页
     *
     * @param tag 业务标签
     */
    private void goToMainTab(String tag) {
        Intent intent = new Intent(UserDetailActivity2.this, MainTabActivity.class);
        if (StringKit.isNotEmpty(tag)) {
            intent.putExtra("common_key_tag", URLEncoder.encode(tag));
        }
        startMyActivity(intent);
        finish();
    }

    /**
     * Loads the education config lazily if initConfig got none. "男" takes the boy fields; any
     * other label, "" included, takes the girl fields. Ends by refreshing the invite-code entry.
     */
    private void applyEducationConfig(String sex) {
        if (educationConfig == null) {
            educationConfig = presenter.getEducationConfig();
        }
        if (educationConfig != null) {
            if (MALE_LABEL.equals(sex)) {
                educationOption = educationConfig.getBoy();
                educationLabel = educationConfig.getBoy_desc();
            } else {
                educationOption = educationConfig.getGirl();
                educationLabel = educationConfig.getGirl_desc();
            }
            educationDefaultValue = educationConfig.getDefault_value();
        }
        updateInviteCodeEntry();
    }

    /**
     * "男" and "女" use the per-gender flags, and any other label uses the general flag. When random
     * names become hidden and the user has not edited the field, the nickname is cleared and its
     * baseline becomes "".
     */
    private void applyRandomNameVisibility(String sex) {
        if (nicknameConfig != null) {
            if (MALE_LABEL.equals(sex)) {
                showRandomName = "1".equals(nicknameConfig.getIs_show_rand_boy());
            } else if (FEMALE_LABEL.equals(sex)) {
                showRandomName = "1".equals(nicknameConfig.getIs_show_rand_girl());
            } else {
                showRandomName = "1".equals(nicknameConfig.getIs_show_rand());
            }
        }
        if (nicknameEditText != null && !nicknameChanged && !showRandomName) {
            originalNickname = "";
            setNicknameText(originalNickname);
        }
        if (randomNameTextView != null) {
            if (showRandomName) {
                randomNameTextView.setVisibility(View.VISIBLE);
            } else {
                randomNameTextView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Order: visibility first, so that showRandomName is current for the random-name check; the
     * request uses the new label while genderTextValue still holds the old one, which is what
     * makes the inequality test work; then the label and education config are stored; then the
     * stored avatar is reloaded unless one was picked.
     */
    private void onGenderChanged(String sex) {
        applyRandomNameVisibility(sex);
        if (!nicknameChanged && !StringUtils.nullToEmpty(sex).equals(genderTextValue) && showRandomName) {
            updateSexOnServer(sex);
        }
        // 随机昵称依据此性别生成
        setGenderText(sex);
        if (!hasPickedAvatar) {
            loadUploadedAvatar(); // 加载已上传的头像
        }
        String toastText = "";
        String remindText = "";
        // Example: genderUnset is true, the label is "女", and the config's girl type is "2". The
        // girl message then shows as a toast. Type "1" shows it in a dialog, and any other type
        // shows nothing.
        if (genderUnset && null != genderConfig) {
            if ("男".equals(genderTextValue)) {
                toastText = genderConfig.getBoyType();
                remindText = genderConfig.getBoyMsg();
            } else if ("女".equals(genderTextValue)) {
                toastText = genderConfig.getGirlType();
                remindText = genderConfig.getGirlMsg();
            }

            if ("2".equals(toastText)) {
                if (!TextUtils.isEmpty(remindText)) {
                    ToastUtils.showToast(remindText);
                }
            } else if ("1".equals(toastText)) {
                showWarningDialog(remindText);
            }
        }
        // After any call, later gender changes are allowed to show tips. Only
        // applyDefaultGenderFromResponse sets it back to false before its own call.
        if (!genderUnset) {
            genderUnset = true;
        }
    }

    /**
     * A third-party nickname wins when useThirdPartyNickname allows it. Otherwise the config text
     * is used when random names are shown, or "" when they are not; both become the new baseline.
     */
    private void fillNicknameDefault(String configContent) {
        if (useThirdPartyNickname()) {
            setNicknameText(StringKit.nullToEmpty(SessionCache.nickname));
        } else {
            if (null != nicknameConfig) {
                if (showRandomName) {
                    originalNickname = configContent;
                } else {
                    originalNickname = "";
                }
                setNicknameText(originalNickname);
            }
        }
    }

    /**
     * setText triggers the nickname watcher. Callers that set originalNickname first end up
     * unchanged; the third-party branch of fillNicknameDefault does not, so that name counts as
     * edited and survives gender switches.
     */
    private void setNicknameText(String text) {
        nicknameEditText.setText(StringUtils.nullToEmpty(text));
        nicknameEditText.setSelection(nicknameEditText.length());
    }

    /**
     * Must stay paired with applyEducationConfig, because the education fields and the invite-code
     * entry depend on the label stored here.
     */
    private void setGenderText(String sex) {
        genderTextValue = sex;
        applyEducationConfig(sex);
    }
    /**
     * Builds the setinfo form from the current fields and posts it. The reply is decoded on the UI
     * thread and turned into a messageHandler code.
     */
    public void requestSetInfo() {
        String url = "https://user." + NetApi.getDomain() + "/setinfo.php";
        requestStartTime = System.currentTimeMillis();
        UserInfo userInfo = new UserInfo();
        userInfo.setInvite_code(getInviteCode());
        if (!TextUtils.isEmpty(inviteCodeFromDialog)) {
            AnalyticsUtil.onEvent("xinxi_write_InviteCode");
        }
        // Line breaks are stripped before sending; any exception from the check is ignored and the
        // raw text is sent.
        String nickName = nicknameEditText.getText().toString();
        try {
            if (com.obdario.common.util.StringUtils.isNotEmpty(nickName)) {
                nickName = nickName.replace("\n", "");
            }
        } catch (Exception ignored) {
        }

        userInfo.setNickname(nickName);
        userInfo.setBirthday(birthday);
        userInfo.setGender(String.valueOf(gender));

        // 使用默认头像
        if (com.obdario.common.util.StringUtils.isEmpty(avatarUrl)) {
            if (imageConfig != null) {
                String def = gender == GENDER_MALE_CODE ? imageConfig.getBoy() : imageConfig.getGirl();
                userInfo.setAvatar_large(def);
                avatarUrl = def;
            }
        } else {
            userInfo.setAvatar_large(avatarUrl);
        }

        NetResult.RequestParams2 requestParams = new NetResult.RequestParams2();
        requestParams.put("nickname", userInfo.getNickname());
        requestParams.put("birthday", userInfo.getBirthday());
        requestParams.put("gender", userInfo.getGender());
        requestParams.put("signtext", userInfo.getSigntext());
        requestParams.put("avatar", userInfo.getAvatar_large());
        requestParams.put("hobby", userInfo.getHobby());
        requestParams.put("job", userInfo.getJob());
        requestParams.put("inviter", userInfo.getInvite_code());
        requestParams.put("imei", DensityUtil.getImei());
        requestParams.put("oaid", ThirdPartyIds.getOaid());
        // Education goes out only when educationOption is not "0" and a value exists, and the same
        // value is saved per user id.
        if (!"0".equals(educationOption) && StringKit.isNotEmpty(educationValue)) {
            requestParams.put("education", educationValue);
            PreferenceHelper.getInstance().putString("login_KEY_REGISTER_SUBMIT_EDUCATION_" + UserManager.getInstance().getUserId(), educationValue);
        }
        // The submitted gender and birthday are saved per user id before the request. A later
        // reply may overwrite the gender entry with the server's value.
        serverGender = ""; // 清空性别，准备接受服务器的
        PreferenceHelper.getInstance().putString("login_KEY_REGISTER_SUBMIT_GENDER_" + UserManager.getInstance().getUserId(), userInfo.getGender());
        PreferenceHelper.getInstance().putString("login_KEY_REGISTER_SUBMIT_BIRTHDAY_" + UserManager.getInstance().getUserId(), userInfo.getBirthday());

        try {
            // A present huaweiCallbackData is serialized to JSON as an extra parameter. Any
            // failure while doing so is ignored and the request still goes out.
            if (null != ApplicationBase.huaweiCallbackData) {
                JsonParser jsonParser = new JsonParser();
                String json = jsonParser.toJson(ApplicationBase.huaweiCallbackData);
                requestParams.put("huawei_callback", json);
            }
        } catch (Exception ignored) {
        }

        HttpClient.post(url, requestParams, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissPendingDialog();
                        sendHandlerMessage(UserDetailActivity2.MSG_ERROR_MESSAGE, "网络异常");// 显示错误信息
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read once here on the callback thread. A missing response or body
                // becomes "", which later maps to "网络异常".
                responseBody = null != response && null != response.body() ? response.body().string() : "";
                AppLogs.debug("===goToSubmit===time1==" + (System.currentTimeMillis() - requestStartTime) + "=backStr========" + responseBody);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 隐藏弹框
                        dismissPendingDialog();

                        try {
                            // The text is decoded before JSON parsing, and a missing errno counts
                            // as -1, which falls into the generic error branch.
                            responseBody = NetResult.decode(responseBody);
                            if (com.obdario.common.util.StringUtils.isNotEmpty(responseBody)) {
                                JSONObject jsonObject = ResponseParser.parse(responseBody, false);
                                String content = jsonObject.optString("content");
                                int errno = ResponseParser.getInt(jsonObject, "errno", -1);
                                if (errno == 0) { // success
                                    ApplicationBase.appContext.sendBroadcast(new Intent(BroadcastActions.ACTION_USER_INFO_SET));
                                    Message message = messageHandler.obtainMessage();
                                    message.what = MSG_LOGIN_SUCCESS;
                                    try {
                                        JSONObject dataJSONObject = jsonObject.optJSONObject("data");
                                        // The server's avatar fields are used only when avatarUrl
                                        // is still empty, meaning no upload and no config default;
                                        // otherwise both fields take avatarUrl.
                                        if (TextUtils.isEmpty(avatarUrl) && null != dataJSONObject) {
                                            String avatar = dataJSONObject.getString("avatar");
                                            String avatar_large = dataJSONObject.getString("avatar_large");
                                            ApplicationBase.getUserInfo().setAvatar(avatar);
                                            ApplicationBase.getUserInfo().setAvatar_large(avatar_large);
                                        } else {
                                            ApplicationBase.getUserInfo().setAvatar(avatarUrl);
                                            ApplicationBase.getUserInfo().setAvatar_large(avatarUrl);
                                        }
                                        if (null != dataJSONObject) {
                                            // isinvite is stored as an int, with 0 when empty. A
                                            // value that is not a number throws into the catch
                                            // below, which reports the error.
                                            final String isInvite = dataJSONObject.optString("isinvite");
                                            ApplicationBase.preferences.edit().putInt("isinvite",
                                                    !TextUtils.isEmpty(isInvite) ? Integer.parseInt(isInvite) : 0).commit();

                                            String tag_id = dataJSONObject.optString("tag", "");
                                            if (StringKit.isNotEmpty(tag_id)) {
                                                message.obj = tag_id;
                                            }
                                            if (dataJSONObject.has("user_credit")) {
                                                String user_credit = dataJSONObject.optString("user_credit");
                                                if (StringKit.isNotEmpty(user_credit)) {
                                                    CommonUtil.saveUserCredit(String.valueOf(StringUtils.toNumber(user_credit)));
                                                }
                                            }

                                            // 保存底部菜单按钮
                                            if (dataJSONObject.has("button_tabs")) {
                                                AppPrefs.commitUserString("button_tabs", dataJSONObject.optString("button_tabs"));
                                            }
                                            // 保存附近列表的默认设置
                                            AppPrefs.commitUserString("login_KEY_NEARLIST_DEFAULT", StringKit.nullToEmpty(dataJSONObject.optString("nearlist_default", "")));
                                            // Fills serverGender, which the success handler
                                            // prefers, and overwrites the saved submitted gender
                                            // with the server's value.
                                            if (dataJSONObject.has("gender")) {
                                                serverGender = dataJSONObject.optString("gender");
                                                if (StringKit.isNotEmpty(serverGender)) {
                                                    PreferenceHelper.getInstance().putString("login_KEY_REGISTER_SUBMIT_GENDER_" + UserManager.getInstance().getUserId(), serverGender);
                                                }
                                            }
                                        }
                                    } catch (Exception e) {
                                        ErrorReporter.report("场景还原解析错误:" + e.getMessage());
                                    } finally {
                                        messageHandler.sendMessage(message);
                                        SharePreferenceHelp.getInstance(ApplicationBase.appContext)
                                                .setBooleanValue("playUserVoice", true);
                                    }
                                } else if (errno == 303) {
                                    sendHandlerMessage(MSG_ERROR_TOAST, content);// 提示信息
                                } else if (errno == 319) {
                                    sendHandlerMessage(319, content);
                                } else if (errno == 701) { //上传真实头像
                                    sendHandlerMessage(701, content);
                                } else {
                                    String errorDescription = "网络异常";
                                    if (com.obdario.common.util.StringUtils.isNotEmpty(content)) {
                                        errorDescription = content;
                                    }
                                    sendHandlerMessage(MSG_ERROR_MESSAGE, errorDescription);// 显示错误信息
                                }
                            } else {
                                sendHandlerMessage(MSG_ERROR_MESSAGE, "网络异常");// 显示错误信息
                            }
                        } catch (Exception e) {
                            AppLogs.error(e);
                            sendHandlerMessage(MSG_ERROR_MESSAGE, "网络异常");// 显示错误信息
                        }
                    }
                });
            }
        });
    }

    /**
     * False without a config or without is_required_new. Gender 1 reads the boy flag, and every
     * other gender, 0 included, reads the girl flag. Example: gender 2 with girl "1" gives true.
     */
    public boolean isInviteCodeRequired() {
        if (invitionCodeConfig != null && invitionCodeConfig.getIs_required_new() != null) {
            InvitionCodeConfigModel.IsRequiredNew is_required_new = invitionCodeConfig.getIs_required_new();
            if (gender == GENDER_MALE_CODE) {
                if ("1".equals(is_required_new.getBoy())) {
                    // 男生
                    return true;
                } else {
                    return false;
                }
            } else {
                if ("1".equals(is_required_new.getGirl())) {
                    // 女生
                    return true;
                } else {
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Launches the same chooser as the album branch of clickListener with request code 2, but it
     * does not create new capture or crop paths first.
     */
    public void pickImageFromAlbum() {
        Intent local = new Intent();
        local.setType("image/*");
        local.setAction(Intent.ACTION_PICK);
        startActivityForResult(Intent.createChooser(local, getResources().getString(R.string.public_user_head_set_photo)), 2);
    }

    /**
     * actionReceiver is a field initializer, so it already exists when onCreate calls this. It
     * listens for the profile refresh, camera-photo and open-camera actions.
     */
    public void registerActionReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastActions.ACTION_REFRESH_USER_DETAIL);
        intentFilter.addAction(BroadcastActions.ACTION_CAMERA_PHOTO_TAKEN); //  拍照返回
        intentFilter.addAction(BroadcastActions.ACTION_OPEN_CAMERA);
        registerReceiver(actionReceiver, intentFilter);
    }

    /**
     * The numeric gender and label are set only when the session holds a head image. The nickname
     * default is filled either way, and then the stored avatar is reloaded.
     */
    public void selectMale() {
        if (!StringUtils.isEmpty(SessionCache.headImage)) {
            gender = 1;
            setGenderText("男");
            applyRandomNameVisibility("男");
        }

        fillNicknameDefault(useThirdPartyNickname() ? StringKit.nullToEmpty(SessionCache.nickname)
                : (showRandomName ? nicknameConfig.getBoy() : ""));
        updateSubmitButton();
        loadUploadedAvatar();
    }

    /**
     * Session genders "m", "1" and "男" select male; "f", "2" and "女" select female; any other
     * value selects male. Without a session gender, only a cached WOMAN selects female.
     */
    public void applyThirdPartyGender() {
        if (!com.obdario.common.util.StringUtils.isEmpty(SessionCache.gender)) {
            if ("m".equals(SessionCache.gender)
                    || "1".equals(SessionCache.gender)
                    || MALE_LABEL.equals(SessionCache.gender)) {//男
                selectMale();
            } else if ("f".equals(SessionCache.gender)
                    || "2".equals(SessionCache.gender)
                    || FEMALE_LABEL.equals(SessionCache.gender)) {
                selectFemale();
            } else {
                // 其它情况默认男生
                selectMale();
            }
        } else {
            if (UserInfo.WOMAN.equals(cachedGender)) {
                selectFemale();
            } else {
                selectMale();
            }
        }
    }

    public void selectFemale() {
        if (!StringUtils.isEmpty(SessionCache.headImage)) {

            gender = 2;
            setGenderText("女");
            applyRandomNameVisibility("女");
        }
        fillNicknameDefault(useThirdPartyNickname() ? StringKit.nullToEmpty(SessionCache.nickname)
                : (showRandomName ? nicknameConfig.getGirl() : ""));
        updateSubmitButton();
        loadUploadedAvatar();

    }

    /**
     * When open_attractlist is "1", this screen just closes. Otherwise it returns to the
     * quick-login or regular login screen, depending on the stored login type.
     */
    public void goBack() {
        if ("1".equals(SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("open_attractlist", "0"))) {
            finish();
        } else if ("login_fast_type".equals(LoginPreferences.getInstance().loginType)) {
            Intent intent = new Intent(this, LoginQuickActivity.class);
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * The submit button and the deferred-upload path both reach requestSetInfo through here.
     */
    public void submitInfo() {
        requestSetInfo();
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Binds and wires every view. The gender listener must be set before initGenderViews, and
     * applyThirdPartyGender runs last because it fills fields the earlier steps created.
     */
    public void init() {
        randomNameTextView = (TextView) findViewById(R.id.tv_getName);
        initRandomNameTouch();
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        sexTitleTextView = (TextView) findViewById(R.id.tv_set_sex);
        userDetailLayout = (RelativeLayout) findViewById(R.id.rel_userdetail);
        userDetailLayout.setOnClickListener(clickListener);
        backImageView = (ImageView) findViewById(com.rensavio.im.R.id.iv_left);
        backImageView.setOnClickListener(this);
        titleTextView = (TextView) findViewById(com.rensavio.im.R.id.tv_title);
        logoTextView = (TextView) findViewById(R.id.tv_logo);
        rightTextView = (TextView) findViewById(R.id.tv_right);
        backImageView.setVisibility(View.VISIBLE);
        loadImageView = (ImageView) findViewById(R.id.loadImage);
        inviteTextView = (TextView) findViewById(R.id.tv_right_invite);
        inviteTextView.setOnClickListener(clickListener);
        String mainTitle = PreferenceHelper.getInstance().getStringWithDefault("login_KEY_CONFIG_MAIN_TITLE", "设置身份");
        String subTitle = PreferenceHelper.getInstance().getStringWithDefault("login_KEY_CONFIG_SUB_TITLE", "简单的介绍下自己");
        titleTextView.setText(mainTitle);
        logoTextView.setText(subTitle);
        birthdayLayout = (RelativeLayout) findViewById(R.id.layout_birthday);
        birthdayLayout.setOnClickListener(clickListener);
        genderRadioGroup = (RadioGroup) findViewById(R.id.rgRegisterUserGender);
        manRadioButton = (RadioButton) findViewById(R.id.rbRegisterUserMan);
        womanRadioButton = (RadioButton) findViewById(R.id.rbRegisterUserWoman);
        submitButton = findViewById(R.id.view_login);
        submitButton.setEnabled(true);
        nicknameEditText = (EditText) findViewById(R.id.et_nickname);
        nicknameEditText.requestFocus();
        birthdayTextView = (TextView) findViewById(R.id.et_birthday);
        avatarImageView = (RoundedImageView) findViewById(R.id.imIcon);
        birthdayTextView.setOnClickListener(clickListener);
        avatarImageView.setOnClickListener(clickListener);
        nicknameEditText.setOnClickListener(clickListener);
        submitButton.setOnClickListener(clickListener);
        // Two limits apply: the filter caps the text at 20 GB18030 bytes, and the watcher below
        // caps it at 10 characters. Example: 15 ASCII letters pass the filter (15 bytes), and the
        // watcher then cuts them to 10.
        nicknameEditText.setFilters(new InputFilter[]{byteLengthFilter});
        nicknameEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (editable != null) {
                    // 昵称最多10个字符
                    if (editable.length() > 10) {
                        nicknameEditText.setText(editable.toString().substring(0, 10));
                        nicknameEditText.setSelection(nicknameEditText.getText().toString().length());
                    }
                    updateSubmitButton();
                    if (!StringUtils.nullToEmpty(originalNickname).equals(editable.toString())) {
                        nicknameChanged = true;
                    } else {
                        nicknameChanged = false;
                    }
                }
            }
        });
        // Programmatic setChecked calls also come here, so stored sex, onGenderChanged and the
        // button update follow every checked change, not only user taps.
        genderRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rbRegisterUserMan:
                        LoginPreferences.getInstance().setSex(UserInfo.MAN);
                        onGenderChanged("男");
                        break;
                    case R.id.rbRegisterUserWoman:
                        LoginPreferences.getInstance().setSex(UserInfo.WOMAN);
                        onGenderChanged("女");
                        break;
                    default:
                        break;
                }
                updateSubmitButton();
            }
        });
        initGenderViews();
        birthdayTextView.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                updateSubmitButton();
            }
        });
        // This reflects the flag from initConfig; applyThirdPartyGender below may change it again
        // per gender.
        if (showRandomName) {
            randomNameTextView.setVisibility(View.VISIBLE);
        } else {
            randomNameTextView.setVisibility(View.GONE);
        }
        applyThirdPartyGender();
    }

    /**
     * A one-button message dialog whose OK cancels it.
     */
    public void showMessageDialog(String message) {
        CustomObdarioDialogs dialogs = new CustomObdarioDialogs(this);
        dialogs.setContentMessage(message);
        dialogs.setDialogTypeWithListener(DialogEnum.DialogType.ok, new CustomObdarioDialogs.DialogEventListener() {
            @Override
            public void EventActivated(DialogEnum.DialogPick pick, CustomObdarioDialogs dialog, Object item1, Object item2) {
                if (DialogEnum.DialogPick.ok.equals(pick)) {
                    dialog.cancel();
                }
            }
        });
        dialogs.setButtonTexts("确定", "", "");
        dialogs.show();
    }

    /**
     * Hands a result to messageHandler so that UI work and dialog dismissal run on the main thread
     * in arrival order.
     */
    public void sendHandlerMessage(int what, Object extras) {
        Message message = new Message();
        message.what = what;
        message.obj = extras;
        messageHandler.sendMessage(message);
    }

    /**
     * Requests a square crop as large as the screen width, written to cameraHeaderPath and
     * returned under request code 3. Example: a 1080-pixel-wide screen asks for a 1080x1080
     * output. A missing crop activity is ignored.
     */
    public void cropImage(Uri uri) {
        int screenWidth = ApplicationBase.getScreenWidth();
        try {
            Intent intent = new Intent(this, CropPhoto.class);
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", true);
            intent.putExtra("quality", 95);
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", screenWidth);
            intent.putExtra("outputY", screenWidth);
            intent.putExtra("scale", true);
            intent.putExtra("return-data", false);
            intent.putExtra("type", "3");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraHeaderPath)));
            startActivityForResult(intent, 3);
        } catch (ActivityNotFoundException e) {
        }
    }

    /**
     * Clears sexUpdating after the shared error handling, so a failed random-name request does not
     * block later requests.
     */
    @Override
    public void showError(com.rensavio.android.sdk.net.ErrorItem error) {
        handleErrorAction(error);
        sexUpdating = false;
    }


    @Override
    public void onTaskResult(int action, Map<String, Object> resultMap) {
        if (action == 1000) {
            String resultStr = (String) resultMap.get("resultStr");
            new LinkOpener();
            LinkOpener.handleResult(resultStr, false);
        }

    }

    @Override
    public void showNickname(String nickname) {
        originalNickname = nickname;
        setNicknameText(nickname);
        sexUpdating = false;
    }

    @Override
    public void onTaskStart(int action, Map<String, Object> resultMap) {
    }

    @Override
    public void onTaskCancelled(int action, Map<String, Object> resultMap) {
    }

    @Override
    public void onSuccess() {
    }

    /**
     * Registers the uploaded storage path with the server. On success it stores the avatar fields,
     * refreshes the form, saves a local copy and runs a waiting submit; in every case it ends with
     * onAvatarUploadFinished.
     */
    private void uploadAvatarFile(String imgType, final Bitmap bitmap) {
        HttpClient.submitAvatar(StringUtils.nullToEmpty(imgType), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onAvatarUploadFinished();
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                final String backStr = response.body().string();
                AppLogs.debug("=====头像===time1===" + (System.currentTimeMillis() - requestStartTime) + "===upImg====backStr========" + backStr);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissPendingDialog();
                        try {
                            if (com.obdario.common.util.StringUtils.isNotEmpty(backStr)) {
                                JSONObject object = ResponseParser.parse(backStr, false);
                                int errno = ResponseParser.getInt(object, "errno", -1);
                                String content = ResponseParser.getString(object, "content");
                                String backAvatar = ResponseParser.getString(object, "avatar");
                                String backAvatar_large = ResponseParser.getString(object, "avatar_large");
                                // Until the user taps a radio button, the reply's default_gender
                                // is applied with genderUnset set to false, so no gender tip
                                // appears.
                                if (!genderManuallySelected) {
                                    // 使用服务端返回的默认性别，不弹性别提示
                                    genderUnset = false;
                                    applyDefaultGenderFromResponse(object);
                                }
                                // Layout: [errno, avatar_large, avatar, content]. Success needs
                                // errno "0", a non-null large avatar and an avatar other than "".
                                String[] paramArrayOfString = new String[]{String.valueOf(errno), backAvatar_large, backAvatar, content};
                                if ("0".equals(paramArrayOfString[0]) && paramArrayOfString[1] != null && !"".equals(paramArrayOfString[2])) {
                                    if (ApplicationBase.getUserInfo() != null) {
                                        ApplicationBase.getUserInfo().setAvatar_large(paramArrayOfString[1]);
                                        ApplicationBase.getUserInfo().setAvatar(paramArrayOfString[2]);
                                        avatarUrl = paramArrayOfString[2];
                                        ApplicationBase.getUserInfo().setUserid(ApplicationBase.getLoginInfo().getUserid());
                                        new UserInfoCache().save(ApplicationBase.getUserInfo());
                                        // This per-user entry is what loadUploadedAvatar restores
                                        // later. MSG_LOGIN_SUCCESS clears it.
                                        PreferenceHelper.getInstance().putString("login_KEY_USERDETAIL_UPLOAD_AVATAR" + UserManager.getInstance().getUserId(), StringUtils.nullToEmpty(paramArrayOfString[2]));
                                    }

                                    if (null != messageHandler) {
                                        messageHandler.sendEmptyMessage(MSG_REFRESH_AVATAR);
                                    }

                                    // The bitmap is saved under a name derived from the avatar
                                    // URL, and the crop file is renamed next to it. If saving
                                    // fails, the cached bitmap is dropped.
                                    String fileName = MediaManager.getFileName(paramArrayOfString[2]);
                                    if (PhotoBitmapHelper.saveBitmap(bitmap,
                                            fileName, false)) {
                                        new File(cameraHeaderPath)
                                                .renameTo(new File(MediaManager
                                                        .getImagePath(fileName, true)));
                                        avatarBitmap = BitmapFactory
                                                .decodeFile(MediaManager
                                                        .getImagePath(fileName, false));
                                    } else {
                                        BitmapLoader.recycle(avatarBitmap);
                                        avatarBitmap = null;
                                    }
                                    // The user tapped submit during the upload. The queued
                                    // MSG_REFRESH_AVATAR runs after this runnable, so it closes
                                    // the loading dialog after this submit has been sent.
                                    if (uploadState.isClickSetInfo) {

                                        submitInfo();
                                        uploadState.isClickSetInfo = false;

                                    }
                                } else if ("313".equals(paramArrayOfString[0])) {
                                    avatarBitmap = null;
                                    cameraHeaderPath = "";
                                    sendHandlerMessage(MSG_ERROR_MESSAGE, "图片保存失败，请重试!(313)");
                                } else {
                                    cameraHeaderPath = "";
                                    sendHandlerMessage(MSG_ERROR_MESSAGE, "图片保存失败，请重试!");
                                }
                                AppLogs.debug("===upImg====m_camerHeaderPathTemp========" + cameraHeaderPath);

                                // Deletes whatever cameraHeaderPath now names; after a failure
                                // that is "".
                                FileUtils2.deleteFile(cameraHeaderPath);
                                BitmapLoader.recycle(bitmap);
                            } else {
                                BitmapLoader.recycle(bitmap);
                            }
                        } catch (Exception e) {

                            AppLogs.error(e);
                        }

                        // Runs after both success and failure. After a successful deferred submit,
                        // isClickSetInfo is already false, so only the upload flag is cleared.
                        onAvatarUploadFinished();

                    }
                });


            }

        });
    }

    /**
     * 从接口返回获取默认性别
     * @param json 接口返回
     */
    private void applyDefaultGenderFromResponse(JSONObject json) {
        if ("3".equals(registerType)) {
            if ("1".equals(ResponseParser.getString(json, "default_gender"))) {
                onGenderChanged("男");
            } else if ("2".equals(ResponseParser.getString(json, "default_gender"))) {
                onGenderChanged("女");
            }
        } else {
            if ("1".equals(ResponseParser.getString(json, "default_gender"))) {
                manRadioButton.setChecked(true);
            } else if ("2".equals(ResponseParser.getString(json, "default_gender"))) {
                womanRadioButton.setChecked(true);
            }
        }
    }

    @Override
    public void setPresenter(LoginContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * isUploadImage is true while an avatar upload runs. isClickSetInfo marks a submit that waits
     * for that upload.
     */
    public class UploadImgStateBean implements Serializable {
        /**
         * 上传完成后是否需要提交资料
         */
        private boolean     isClickSetInfo;

        /**
         * 是否正在上传图片
         */
        private boolean     isUploadImage;


    }

    /**
     * Handles three broadcasts. A profile refresh reapplies the session gender once views are
     * bound. A camera photo is cropped from its "path" extra, or an empty path shows a toast. The
     * open-camera action starts the custom camera screen.
     */
    private BroadcastReceiver     actionReceiver       = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            // 刷新资料
            if (BroadcastActions.ACTION_REFRESH_USER_DETAIL.equals(intent
                    .getAction())) {
                if (null == nicknameEditText
                        || null == avatarImageView) {
                    return;
                }

                applyThirdPartyGender();
            } else if (intent.getAction().equals(
                    BroadcastActions.ACTION_CAMERA_PHOTO_TAKEN)) {
                // 拍照返回
                String path = intent.getStringExtra("path");
                if (com.obdario.common.util.StringUtils
                        .isNotEmpty(path)) {
                    cropImage(Uri.parse("file://" + path));
                } else {
                    ToastManager.getInstance().showToast(UserDetailActivity2.this,
                            "拍照图片路径返回为空");

                }
            } else if (intent.getAction().equals(
                    BroadcastActions.ACTION_OPEN_CAMERA)) {
                // 启动七牛相机
                UserDetailActivity2.this
                        .startMyActivity(new Intent(
                                UserDetailActivity2.this,
                                MyCameraQiniuActivity.class));
            }
        }

    };
    /**
     * Holds the request code from the last permission result until checkCameraPermission consumes
     * it; -1 means nothing is pending.
     */
    private int                   m_requestCode        = -1;
    /**
     * 输入框字节长度限制
     */
    private InputFilter            byteLengthFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
                                   int dend) {
            try {
                int dIndex = dest.toString().getBytes("GB18030").length - dest.subSequence(dstart, dend).toString().getBytes("GB18030").length;
                int sIndex = source.toString().getBytes("GB18030").length;

                if (dIndex + sIndex > 20) {
                    return "";
                } else if (source.length() < 1 && (dend - dstart >= 1)) {
                    return "";
                } else {
                    return source;
                }
            } catch (UnsupportedEncodingException e) {
                return "";
            }
        }
    };

    @Override
    public void onTaskProgress(int action, Map<String, Object> resultMap) {

    }

    public void onStateChanged(boolean var1, int var2) {

    }

    /**
     * 显示警告弹窗
     *
     * @param description 提示信息
     */
    private void showWarningDialog(String description) {
        if (!StringUtils.isEmpty(description)) {
            final CustomObdarioDialogs mDailog = new CustomObdarioDialogs(UserDetailActivity2.this);
            mDailog.setContentMessage(description);
            mDailog.setTitle("温馨提示");
            mDailog.setButtonTexts("我知道了", null, null);
            mDailog.setDialogTypeWithListener(
                    DialogEnum.DialogType.ok,
                    new CustomObdarioDialogs.DialogEventListener() {
                        @Override
                        public void EventActivated(
                                DialogEnum.DialogPick paramAnonymousDialogPick,
                                CustomObdarioDialogs paramAnonymousDialog,
                                Object item1,
                                Object item2) {
                            mDailog.dismissDialog(false);
                        }
                    });
            mDailog.show();
        }
    }

}
