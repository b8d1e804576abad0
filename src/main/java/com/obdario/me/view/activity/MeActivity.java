/*
 * Shows the user's own profile screen by hosting a MeFragment, and handles picking, showing and
 * uploading a new avatar. A picked image is first shown locally and broadcast as an event. It is
 * then uploaded to Alibaba Cloud OSS through AliOssHelper. The returned URL goes to the server via
 * HttpClient, and a successful reply updates the in-memory UserInfo. Event-bus messages keep the
 * fragment's avatar and VIP info in step with other screens. The static instance field is valid
 * only between onCreate and onDestroy.
 */
package com.obdario.me.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.rensavio.android.sdk.core.app.ApplicationContext;
import com.rensavio.android.sdk.utils.CollectionUtils;
import com.obdario.common.util.StringUtils;
import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.constant.UserManager;
import com.rensavio.obdario.commonlibrary.event.EventMarker;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventPoster;
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;
import com.rensavio.obdario.commonlibrary.utils.StatusBarUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.UriUtil;
import com.obdario.R;
import com.obdario.common.util.CommonUtil;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.ImagePickHelper;
import com.obdario.control.init.ApplicationBase;
import com.obdario.common.AppConfig;
import com.obdario.control.tools.CommonTools;
import com.obdario.login.constants.LoginPreferences;
import com.obdario.me.view.fragment.MeFragment;
import com.obdario.me.view.view.MePhotoEditorDialog;
import com.obdario.model.net.HttpClient;
import com.obdario.model.service.IICallService;
import com.obdario.more.view.SetIpActivity;
import com.obdario.user.model.UserInfo;
import com.obdario.view.BaseFragmentActivity;
import com.obdario.view.activity.MainTabActivity;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 自己的资料页
 */
@EventMarker
public class MeActivity extends BaseFragmentActivity {
    /**
     * Static so it can be read without holding the activity; it is set in onCreate and set back to
     * null in onDestroy.
     */
    public static MeActivity instance;

    /** 自己信息Fragment */
    private MeFragment meFragment;

    /** 自己修改照片弹窗 */
    private MePhotoEditorDialog photoEditorDialog;

    /**
     * 显示自己修改照片
     */
    private void showUploadAvatarPopup() {
        // No popup is considered unless IICallService reports that it is running.
        if (!IICallService.isRunning) {
            return;
        }
        boolean isShowUpdateAvatar = false;
        //判断服务端是否开启自己修更图片弹窗
        if (ApplicationBase.getConfig().getUpload_avatar_popup() != null) {
            // The popup is enabled only when the server config's is_eject is exactly "1"; any
            // other value, including null, leaves it off.
            isShowUpdateAvatar = "1".equals(ApplicationBase.getConfig().getUpload_avatar_popup().getIs_eject());
            if (isShowUpdateAvatar) {
                //服务端配置为开启

                String avatar = ApplicationBase.getUserInfo().getAvatar();
                // A non-empty avatar that LoginPreferences does not treat as the default counts as
                // already set, which suppresses the popup.
                if (StringUtils.isNotEmpty(avatar) && !LoginPreferences.getInstance().isDefaultAvatar(avatar)) {
                    //已设置头像,不弹窗
                    isShowUpdateAvatar = false;
                } else {
                    //获取上传头像弹窗间隔时间
                    long popTime = 0L;
                    try {
                        String itemValue = ApplicationBase.getConfig().getUpload_avatar_popup().getInterval_time();
                        // The interval is configured in seconds and converted to milliseconds,
                        // e.g. "3600" gives 3,600,000; a null or non-numeric value throws and
                        // falls back to 0.
                        popTime = Long.parseLong(itemValue) * 1000L;
                    } catch (Exception e) {
                        popTime = 0;
                    }
                    // Measures the time elapsed since this user's last recorded popup. If it was
                    // shown 600,000 ms ago and the interval is 3,600,000, the difference is
                    // smaller and the popup is skipped. With interval 0, only a stored time later
                    // than now suppresses it.
                    long popTimeDiff = System.currentTimeMillis() - LoginPreferences.getInstance().getAvatarPopupTime(UserManager.getInstance().getUserId());
                    //弹窗间隔时间不足时, 不弹窗
                    if (popTimeDiff < popTime) {
                        isShowUpdateAvatar = false;
                    }
                }
            }
        }

        if (!isShowUpdateAvatar) {
            return;
        }

        String imgUrl = "";
        String text = "";

        // Image URL and slogan fall back to empty strings when the popup config is missing. Once
        // shown, the popup time is recorded for the current user, which restarts the interval
        // checked above.
        if (ApplicationBase.getConfig().getUpload_avatar_popup() != null) {
            imgUrl = ApplicationBase.getConfig().getUpload_avatar_popup().getImg_url();
            text = ApplicationBase.getConfig().getUpload_avatar_popup().getSlogan();
        }
        showPhotoEditorDialog(imgUrl, text);

        //保存弹窗时间
        LoginPreferences.getInstance().saveAvatarPopupTime(UserManager.getInstance().getUserId());

    }

    /**
     * 自己修改头像弹窗
     *
     * @param imgUrl
     * @param text
     */
    private void showPhotoEditorDialog(String imgUrl, String text) {
        // The dialog is built on MainTabActivity.instance, not on this activity, so it is skipped
        // when that activity is missing or finishing. It is also skipped when this activity is
        // finishing, because the picker result comes back here.
        if (MainTabActivity.instance == null) {
            return;
        }
        if (MainTabActivity.instance.isFinishing()) {
            return;
        }
        if (isFinishing()) {
            return;
        }

        // The dialog and its listener are created once and reused; later calls only refresh the
        // tip text and image.
        if (photoEditorDialog == null) {
            photoEditorDialog = new MePhotoEditorDialog(MainTabActivity.instance);
            photoEditorDialog.setListener(new BaseDialog.OnDialogActionListener() {
                @Override
                public void onAction(int type) {

                }

                @Override
                public void onAction(int type, Object value) {
                    // Any action that carries a value opens the image picker with a square crop of
                    // getCropSize on each side; the result arrives in onActivityResult.
                    int textSize_50 = ApplicationBase.getCropSize();
                    ImagePickHelper.pickImage(MeActivity.this, textSize_50, textSize_50);
                }
            });
        }
        photoEditorDialog.setTips(text);
        photoEditorDialog.setImageUrl(imgUrl);
        photoEditorDialog.show();
    }

    Button setIpButton;

    /**
     * 初始化view
     */
    private void initView() {
        setIpButton = (Button) findViewById(R.id.btn_setIp);
        if (AppConfig.isDebug) {
            setIpButton.setVisibility(View.GONE);
        } else {
            setIpButton.setVisibility(View.GONE);
        }
        setIpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MeActivity.this, SetIpActivity.class);
                startActivity(intent);
            }
        });
        //添加fragment
        meFragment = new MeFragment();
        // commitAllowingStateLoss lets the add proceed even after state was saved, at the risk of
        // the fragment not being restored.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_me_container, meFragment).commitAllowingStateLoss();
    }
    
    /**
     * 自己修改图片后的数据同步
     * @param avatarUrl
     */
    private void updateAvatar(final String avatarUrl) {
        // Reports the uploaded avatar URL to the server; only a successful reply changes the
        // in-memory user info.
        HttpClient.uploadAvatar(avatarUrl, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on OkHttp's callback thread, while parsing, model updates and
                // toasts run on the main thread.
                final String result = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject json = JsonUtils.toJsonObject(result, false);
                        // errno defaults to -1 when it is absent, so a malformed reply falls into
                        // the toast branch.
                        int errno = JsonUtils.getInt(json, "errno", -1);
                        String content = JsonUtils.getString(json, "content");
                        String avatar = JsonUtils.getString(json, "avatar");
                        String avatarLarge = JsonUtils.getString(json, "avatar_large");
                        // Success needs both errno 0 and a non-empty avatar; any other reply shows
                        // the server's content text as a toast.
                        if (errno == 0 && StringUtils.isNotEmpty(avatar)) {
                            if (ApplicationBase.getUserInfo() != null) {
                                ApplicationBase.getUserInfo().setAvatar_large(avatarLarge);
                                ApplicationBase.getUserInfo().setAvatar(avatar);
                            }
                        } else {
                            ToastUtils.show(content);
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //相册设置自己头像或从相册更新头像
        if (RESULT_OK == resultCode && 188 == requestCode) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            // Only the first selected item is used.
            if (CollectionUtils.isNotEmpty(selectList)) {
                LocalMedia localMedia = selectList.get(0);
                // The compressed file is preferred, with the cropped file as fallback when no
                // compressed path exists.
                String path = localMedia.getCompressPath();
                if (StringUtils.isEmpty(path)) {
                    path = localMedia.getCutPath();
                }
                if (meFragment != null) {
                    // The local file is shown at once, before the upload finishes, and the dialog
                    // is closed. The EVENT_CODE_0041 event below carries the same local path for
                    // both avatar fields.
                    meFragment.setAvatar(path);
                }
                if (photoEditorDialog != null) {
                    photoEditorDialog.dismiss();
                }

                UserInfo userInfo = new UserInfo();
                userInfo.setAvatar_large(path);
                userInfo.setAvatar(path);

                //发送自己信息更新消息
                EventPoster.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0041", userInfo));
                // 阿里服务器上传图片
                String names = AliOssHelper.getInstance().getObjectName("avatar_194/l", path);
                // The file path is turned into a Uri for the upload, and the object name is
                // derived from the "avatar_194/l" prefix and the path.
                Uri uri = UriUtil.getUriFromFilePath(ApplicationContext.context, path, 1);
                AliOssHelper.getInstance().upload("type_avatar", names, uri, new AliOssHelper.UploadCallback() {
                    @Override
                    public void onFailure(Uri uri, String hrefRequest) {
                        ToastUtils.show("头像上传失败");
                    }

                    @Override
                    public void onSuccess(String hrefLarge, Uri uri, String hrefRequest) {
                        // Success is posted to the main thread. The server is then sent
                        // hrefRequest, not hrefLarge.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                updateAvatar(hrefRequest);
                            }
                        });
                    }
                });
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back handling is delegated entirely; super is not called, so the default finish does not
        // happen here.
        CommonTools.handleBackPress(this);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me);
        setRootViewFitsSystemWindows(false);
        StatusBarUtils.setTransparent(this);
        // Published only after the layout is set, but before the fragment is added.
        instance = this;
        //初始化控件
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared so the static field does not keep a destroyed activity reachable.
        instance = null;
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> message) {
        // The base class handles the message first; the codes below are then dispatched for this
        // screen.
        super.onMessageEvent(message);
        // Each branch does nothing when meFragment is null. The 014 and 015 branches also ignore
        // data that is not a String.
        if ("me_EVENT_CODE_001".equals(message.getCode())) {
            if (meFragment == null) return;
            meFragment.resetAvatar();
        } else if ("me_EVENT_CODE_002".equals(message.getCode())) {
            if (meFragment == null) return;
            meFragment.clearTopAvatar();
        }else if("me_EVENT_CODE_014".equals(message.getCode())){
            //会员信息
            if (meFragment==null)return;
            if (message.getData() instanceof String){
                meFragment.setVipInfo((String) message.getData());
            }
        }else if("me_EVENT_CODE_015".equals(message.getCode())){
            if (message.getData() instanceof String){
                String avatar=(String) message.getData();
                if (meFragment!=null){
                    meFragment.setAvatar(avatar);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Passes an empty string as the second argument on every resume.
        CommonUtil.onActivityResume(this, "");
    }
}
