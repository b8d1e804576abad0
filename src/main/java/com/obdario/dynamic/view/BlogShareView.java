/*
 * Shows a slide-up sheet of share channels for a blog post or an invite, and sends the chosen
 * share through ShareHelper2 or through the static ShareHelper. onCreate binds every view, hides
 * all channel rows, reads the intent extras and preferences, fills the reward texts and then
 * reveals only the channels returned by ShareHelper2.getShareList. A tap runs a NetTask for
 * blogType first; only its onSuccess starts sharing, picking the manager path when the
 * "share_type" preference is "1" and shareManager is set, and otherwise a per-channel method that
 * chooses a web or image share from that channel's share_type. Every close goes through the
 * overridden finish, which slides the sheet down before the activity really ends. The static
 * shareManager and sharedBlogId are shared with code outside this instance: onCreate attaches this
 * activity to the manager and onDestroy detaches and clears it.
 */
package com.obdario.dynamic.view;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.rensavio.obdario.commonlibrary.event.EventMarker;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.PermissionUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.obdario.R;
import com.obdario.chat.entity.GiftMessageShareInfo;
import com.obdario.common.activity.BaseShareActivity;
import com.obdario.common.asynctask.NetTask;
import com.obdario.common.util.ActivityTracker.StatusBarHelper;
import com.obdario.common.util.ShareViewUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.common.util.CommonUtil;
import com.obdario.control.init.AppPrefs;
import com.obdario.user.model.UserInfo;
import com.obdario.app.constants.ImageOptions2;
import com.obdario.share.ShareHelper;
import com.obdario.share.ShareHelper2;
import com.tencent.tauth.Tencent;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 动态分享
 */
@EventMarker
@Route(path = "/app/BlogShareView")
public class BlogShareView extends BaseShareActivity {
    private TextView titleText;
    private TextView contentText;
    private LinearLayout weixinMomentsLayout;// 微信朋友圈
    private LinearLayout qzoneLayout;// qq空间
    private LinearLayout weixinFriendLayout;//微信朋友
    private LinearLayout qqLayout;// qq
    private LinearLayout sinaLayout;// 新浪微博

    private TextView weixinFriendNumText;//分享到微信朋友奖励数
    private TextView qqZoneNumText;//分享到qq空间奖励数
    private TextView weixinNumText;//分享到微信朋友圈奖励数
    private TextView qqNumText;//分享到qq奖励数
    private TextView sinaNumText;//分享到新浪微博奖励数

    /**
     * Filled only by loadShareConfig, which runs when no "blogEntity" extra was given; there it is
     * used to copy the weixin channel's appid into shareEntity.
     */
    List<ShareEntity> shareList;
    RelativeLayout cancelLayout;
    LinearLayout showViewLayout;
    RelativeLayout baseLayout;
    private GiftMessageShareInfo shareInfo;
    /**
     * Content that every share method reads: taken from the "blogEntity" extra, or else built by
     * loadShareConfig from the "share_conf" preference. It stays null when there is no blogEntity,
     * no userInfo and no shareInfo.
     */
    ShareEntity shareEntity = null;
    /**
     * Per-channel configuration set by setupShareButtons; each stays null when its channel is not
     * listed, and the channel methods then fall back to their default share.
     */
    private ShareEntity weixinMomentsEntity;
    private ShareEntity qzoneEntity;
    private ShareEntity weixinEntity;
    private ShareEntity qqEntity;
    private ShareEntity sinaEntity;

    /**
     * Static, so it outlives this activity. Clicks use it only when it is non-null and shareType
     * is "1".
     */
    public static ShareHelper shareManager = null;

    /**
     * Read from user preferences with default "2"; only the value "1" selects the shareManager
     * path in onShareClick.
     */
    private String shareType;

    UserInfo userInfo = null;

    /**
     * Used both as the key into the "share_dialog" preference JSON and, when equal to "story", to
     * mark the share scene.
     */
    public String fromView = "";

    public static String typeParamPrefix = "&type=";
    /**
     * Text shown under every channel; normalised to an empty string when missing.
     */
    private String rewardDesc;
    /**
     * Passed as the argument of the NetTask that must succeed before any share starts.
     */
    private String blogType;

    /**
     * Must run after onCreate has read fromView and blogType. shareInfo is read before
     * loadShareConfig because that method builds an invite entity from it.
     */
    private void loadIntentData() {
        shareInfo = (GiftMessageShareInfo) getIntent().getSerializableExtra("giftMessageShareInfo");
        shareEntity = (ShareEntity) getIntent().getSerializableExtra("blogEntity");
        if (shareEntity == null) {
            userInfo = (UserInfo) getIntent().getSerializableExtra("userInfo");
            // With no blog entity, the content comes from user or invite data instead.
            loadShareConfig();
        } else {
            // Stores the blog id in a static field, so it remains readable after this instance is
            // gone.
            sharedBlogId = shareEntity.getBlog_id();
        }
    }

    /**
     * Walks the channel list and, for each known type, keeps its entity and shows its row; unknown
     * types are ignored, and a later entry of the same type replaces the earlier entity. A null or
     * empty list leaves every row hidden.
     */
    private void setupShareButtons() {
        List<ShareEntity> channelList = ShareHelper2.getShareList();// 获取分享渠道
        if (channelList != null && channelList.size() > 0) {
            for (int i = 0; i < channelList.size(); i++) {
                ShareEntity itemEntity = channelList.get(i);
                switch (itemEntity.getType()) {
                    case "weixin_moments":
                        weixinMomentsEntity = itemEntity;
                        weixinMomentsLayout.setVisibility(View.VISIBLE);
                        break;
                    case "qzone":
                        qzoneEntity = itemEntity;
                        qzoneLayout.setVisibility(View.VISIBLE);
                        break;
                    case "qq":
                        qqEntity = itemEntity;
                        qqLayout.setVisibility(View.VISIBLE);
                        break;
                    case "weixin":
                        weixinEntity = itemEntity;
                        weixinFriendLayout.setVisibility(View.VISIBLE);
                        break;
                    case "sina_weibo":
                        sinaEntity = itemEntity;
                        sinaLayout.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }
        }
        // Runs even when the list is null or empty, so the shared layout helper always sees the
        // channel list.
        ShareViewUtils.setShareChannels((ViewGroup) findViewById(R.id.layout_share_parent), channelList);
    }

    /**
     * 点击分享渠道或取消
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reset on every tap; only the QQ and Qzone branches of onShareClick set it back to
            // true after the request succeeds.
            shared = false;
            switch (v.getId()) {
                case R.id.layout_cancel:
                    finish();
                    break;
                case R.id.layout_weixin_pyq:
                    onShareClick(3);
                    break;
                case R.id.layout_qqzone:
                    onShareClick(2);
                    break;
                case R.id.layout_weixin_friend:
                    onShareClick(0);
                    break;
                case R.id.layout_qq:
                    onShareClick(1);
                    break;
                case R.id.layout_sina:
                    onShareClick(4);
                    break;
            }
        }
    };

    /**
     * 分享qq
     */
    private void shareQq() {
        if (qqEntity != null) {
            if ("1".equals(qqEntity.getShare_type())) {
                shareWebQq();
            } else if ("2".equals(qqEntity.getShare_type())) {
                shareWithImage();
            } else if ("3".equals(qqEntity.getShare_type())) {

            } else {
                shareWebQq();
            }
        } else {
            shareWebQq();
        }
    }


    /**
     * 分享qq空间
     */
    private void shareQzone() {
        if (qzoneEntity != null) {
            if ("1".equals(qzoneEntity.getShare_type())) {
                shareWebQzone();
            } else if ("2".equals(qzoneEntity.getShare_type())) {
                shareWithImage();
            } else if ("3".equals(qzoneEntity.getShare_type())) {

            } else {
                shareWebQzone();
            }
        } else {
            shareWebQzone();
        }
    }

    @Override
    public void finish() {
        Animation outAnimation = AnimationUtils.loadAnimation(this, R.anim.activity_up_to_down);
        outAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Returns the backdrop to translucent just before the activity ends, undoing the
                // darker colour set after the slide-up.
                baseLayout.setBackgroundResource(R.color.translucent_background);
                BlogShareView.super.finish();
            }
        });
        showViewLayout.startAnimation(outAnimation);
        // Keeps the sheet at its end position so it does not jump back into view before the real
        // finish runs.
        outAnimation.setFillAfter(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on to the Tencent SDK so that a QQ or Qzone share can report back to
        // the listener held in ShareHelper2.tencent.
        Tencent.onActivityResultData(requestCode, resultCode, data, ShareHelper2.tencent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_share);
        StatusBarHelper.setup(this);
        shareType = AppPrefs.getUserString("share_type", "2");
        showViewLayout = findViewById(R.id.layout_showView);
        baseLayout = findViewById(R.id.laylout_baseview);
        // Tapping the backdrop outside the sheet closes it through the animated finish.
        baseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        cancelLayout = (RelativeLayout) findViewById(R.id.layout_cancel);
        cancelLayout.setOnClickListener(clickListener);
        weixinMomentsLayout = (LinearLayout) findViewById(R.id.layout_weixin_pyq);
        // Every channel row starts hidden; setupShareButtons shows only the ones that are
        // configured.
        weixinMomentsLayout.setVisibility(View.GONE);
        qzoneLayout = (LinearLayout) findViewById(R.id.layout_qqzone);
        qzoneLayout.setVisibility(View.GONE);
        weixinFriendLayout = (LinearLayout) findViewById(R.id.layout_weixin_friend);
        weixinFriendLayout.setVisibility(View.GONE);
        qqLayout = (LinearLayout) findViewById(R.id.layout_qq);
        qqLayout.setVisibility(View.GONE);
        sinaLayout = (LinearLayout) findViewById(R.id.layout_sina);
        sinaLayout.setVisibility(View.GONE);
        titleText = (TextView) findViewById(R.id.tv_share_title);
        contentText = (TextView) findViewById(R.id.tv_share_content);
        weixinFriendNumText = (TextView) findViewById(R.id.tv_weixin_friend_num);
        qqZoneNumText = (TextView) findViewById(R.id.tv_qq_zone_num);
        weixinNumText = (TextView) findViewById(R.id.tv_weixin_num);
        qqNumText = (TextView) findViewById(R.id.tv_qq_num);
        sinaNumText = (TextView) findViewById(R.id.tv_sina_num);
        weixinMomentsLayout.setOnClickListener(clickListener);
        qzoneLayout.setOnClickListener(clickListener);
        weixinFriendLayout.setOnClickListener(clickListener);
        qqLayout.setOnClickListener(clickListener);
        sinaLayout.setOnClickListener(clickListener);
        fromView = getIntent().getStringExtra("fromView");
        blogType = getIntent().getStringExtra("blogType");
        loadIntentData();
        loadRewardText();
        // The backdrop darkens only after the slide-up finishes, so the sheet arrives before the
        // dim appears.
        Animation inAnimation = AnimationUtils.loadAnimation(this, R.anim.activity_down_to_up);
        inAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                baseLayout.setBackgroundResource(R.color.black_background_50);
            }
        });
        showViewLayout.startAnimation(inAnimation);
        inAnimation.setFillAfter(true);
        setupShareButtons();
        // Runs after loadRewardText, so in invite mode this fixed title replaces any title loaded
        // from preferences.
        if (shareInfo != null) {
            titleText.setText("邀请好友赚现金");
        }
        // Points the static manager at this live activity; onDestroy undoes it.
        if (shareManager != null) {
            shareManager.setActivity(this);
        }
    }

    /**
     * Fills gaps before calling ShareHelper2.shareToQzone: an empty title becomes the default
     * slogan, an empty body becomes "", and an empty appid becomes ImageOptions2.DEFAULT_APP_ID.
     * Title and body are each passed twice. It then closes the sheet. The moments channel also
     * comes here.
     */
    public void shareQzone(ShareEntity shareEntity) {
        ShareHelper2.shareToQzone(this, shareEntity.getImgurl(), shareEntity.getUrl(), StringUtils.isEmpty(shareEntity.getTitle()) ? "如此之快你敢试吗？" : shareEntity.getTitle(), StringUtils.isEmpty(shareEntity.getTitle()) ? "如此之快你敢试吗？" : shareEntity.getTitle(), StringUtils.isEmpty(shareEntity.getBody()) ? "" : shareEntity.getBody(), StringUtils.isEmpty(shareEntity.getBody()) ? "" : shareEntity.getBody(), "", StringUtils.isEmpty(shareEntity.getAppid()) ? ImageOptions2.DEFAULT_APP_ID : shareEntity.getAppid());
        finish();
    }

    /**
     * Same defaulting as shareQzone, but an empty body becomes the default promotional sentence
     * and the call goes to ShareHelper2.shareToWeixin; it then closes the sheet.
     */
    public void shareWeixin(ShareEntity shareEntity) {
        ShareHelper2.shareToWeixin(this, shareEntity.getImgurl(), shareEntity.getUrl(), StringUtils.isEmpty(shareEntity.getTitle()) ? "如此之快你敢试吗？" : shareEntity.getTitle(), StringUtils.isEmpty(shareEntity.getTitle()) ? "如此之快你敢试吗？" : shareEntity.getTitle(), StringUtils.isEmpty(shareEntity.getBody()) ? "最真实、最即时的语音社区APP-心美，我都被它惊呆了！" : shareEntity.getBody(), StringUtils.isEmpty(shareEntity.getBody()) ? "最真实、最即时的语音社区APP-心美，我都被它惊呆了！" : shareEntity.getBody(), "", StringUtils.isEmpty(shareEntity.getAppid()) ? ImageOptions2.DEFAULT_APP_ID : shareEntity.getAppid());
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != shareManager) {
            shareManager.setActivity(null);
            shareManager = null;
        }
    }

    /**
     * Closes the sheet when the "EVENT_CODE_0056" event arrives on the main thread; every other
     * code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(EventMessage<Object> event) {
        String code = event.getCode();
        switch (code) {
            case "EVENT_CODE_0056":
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Returns without sharing when the url is empty; shareEntity must be non-null here.
     */
    public void shareWebQq() {
        if (!StringUtils.isEmpty(shareEntity.getUrl())) {
            ShareHelper2.shareWebToQq(this, shareEntity.getUrl(), shareEntity.getImgurl(), shareEntity.getTitle(), shareEntity.getBody());
        }
    }

    /**
     * Same as shareWebQq, but sends the web share to Qzone.
     */
    public void shareWebQzone() {
        if (!StringUtils.isEmpty(shareEntity.getUrl())) {
            ShareHelper2.shareWebToQzone(this, shareEntity.getUrl(), shareEntity.getImgurl(), shareEntity.getTitle(), shareEntity.getBody());
        }
    }

    /**
     * 分享微信朋友圈
     */
    private void shareMoments() {
        if (weixinMomentsEntity != null) {
            if ("1".equals(weixinMomentsEntity.getShare_type())) {
                shareQzone(shareEntity);
            } else if ("2".equals(weixinMomentsEntity.getShare_type())) {
                shareWithImage();
            } else if ("3".equals(weixinMomentsEntity.getShare_type())) {

            } else {
                shareQzone(shareEntity);
            }
        } else {
            shareQzone(shareEntity);
        }
    }

    /**
     * 分享微信
     */
    private void shareWeixin() {
        if (weixinEntity != null) {
            if ("1".equals(weixinEntity.getShare_type())) {
                shareWeixin(shareEntity);
            } else if ("2".equals(weixinEntity.getShare_type())) {
                shareWithImage();
            } else if ("3".equals(weixinEntity.getShare_type())) {
                ShareHelper2.shareWebToWeixin(this, shareEntity.getImgurl(), shareEntity.getUrl(), StringUtils.isEmpty(shareEntity.getTitle()) ? "如此之快你敢试吗？" : shareEntity.getTitle(), StringUtils.isEmpty(shareEntity.getTitle()) ? "如此之快你敢试吗？" : shareEntity.getTitle(), StringUtils.isEmpty(shareEntity.getBody()) ? "最真实、最即时的语音社区APP-心美，我都被它惊呆了！" : shareEntity.getBody(), StringUtils.isEmpty(shareEntity.getBody()) ? "最真实、最即时的语音社区APP-心美，我都被它惊呆了！" : shareEntity.getBody(), "", StringUtils.isEmpty(shareEntity.getAppid()) ? ImageOptions2.DEFAULT_APP_ID : shareEntity.getAppid());
            } else {
                shareWeixin(shareEntity);
            }
        } else {
            shareWeixin(shareEntity);
        }
    }

    /**
     * Hands the image url, the link and the entity's left, top and qrcode_width values to
     * ShareHelper2.shareImage.
     */
    private void shareWithImage() {
        ShareHelper2.shareImage(this, shareEntity.getImgurl(), shareEntity.getUrl(), shareEntity.getLeft(), shareEntity.getTop(), shareEntity.getQrcode_width());
    }

    /**
     * Set to true only by successful QQ and Qzone clicks, and reset on each tap.
     */
    private boolean shared = false;

    /**
     * Builds shareEntity from preferences in two steps. With userInfo, the "share_conf" JSON is
     * parsed, and each "weixin" channel copies its appid, puts the nickname in place of
     * "{nickname}" in the title, uses the avatar as the image and appends the user id to the url.
     * For example, title "{nickname} shares" with nickname "abc" becomes "abc shares", and url "u"
     * with user id 42 becomes "u42". A duplicate weixin entry appends the id again. An empty
     * share_conf leaves shareEntity null, so the loop changes nothing.
     */
    private void loadShareConfig() {
        shareList = ShareHelper2.getShareList();// 获取分享渠道
        if (userInfo != null) {
            Gson gson = new Gson();
            String share_conf = AppPrefs.getUserString("share_conf", "");
            if (!StringUtils.isEmpty(share_conf)) {
                shareEntity = gson.fromJson(share_conf, ShareEntity.class);
            }
            for (int i = 0; i < shareList.size(); i++) {
                ShareEntity tmpShareEntity = shareList.get(i);
                if (tmpShareEntity != null && shareEntity != null) {
                    if (tmpShareEntity.getType().equals("weixin")) {
                        shareEntity.setAppid(tmpShareEntity.getAppid());
                        shareEntity.setTitle(shareEntity.getTitle().replace("{nickname}", userInfo.getNickname()));
                        shareEntity.setImgurl(userInfo.getAvatar());
                        shareEntity.setUrl(shareEntity.getUrl() + userInfo.getUserid());
                    }
                }
            }
        }
        // The invite step runs second, so its values win when both userInfo and shareInfo are
        // present. An empty share_conf falls back to parsing "{}", which yields an empty entity
        // for the setters.
        if (shareInfo != null) {
            Gson gson = new Gson();
            String share_conf = AppPrefs.getUserString("share_conf", "");
            if (!StringUtils.isEmpty(share_conf)) {
                shareEntity = gson.fromJson(share_conf, ShareEntity.class);
            } else {
                shareEntity = gson.fromJson("{}", ShareEntity.class);
            }
            shareEntity.setAppid(shareInfo.getAppid());
            shareEntity.setBody(shareInfo.getBody());
            shareEntity.setTitle(shareInfo.getTitle());
            shareEntity.setUrl(shareInfo.getUrl());
            shareEntity.setImgurl(shareInfo.getImgurl());
        }
    }

    /**
     * Reads the "share_dialog" preference as a JSON object keyed by fromView. For example,
     * fromView "story" reads the "story" object's title, content and reward_desc. Bad JSON, an
     * empty preference or a missing key ends in the catch, which sets rewardDesc to "", but a
     * title or content already set before the failure stays.
     */
    private void loadRewardText() {
        //读取动态赚钱文案
        if (!StringUtils.isEmpty(fromView)) {
            try {
                JSONObject jsonObject = new JSONObject(AppPrefs.getUserString("share_dialog", ""));
                titleText.setText(jsonObject.getJSONObject(fromView).getString("title"));
                contentText.setText(jsonObject.getJSONObject(fromView).getString("content"));
                rewardDesc = jsonObject.getJSONObject(fromView).getString("reward_desc");
            } catch (JSONException e) {
                rewardDesc = "";
            }
        }
        // Turns null, which happens when fromView is empty, into "", so every text view below gets
        // a string.
        rewardDesc = !StringUtils.isEmpty(rewardDesc) ? rewardDesc : "";
        // Every channel shows the same reward text, and it is shown even when empty.
        weixinFriendNumText.setText(rewardDesc);
        weixinFriendNumText.setVisibility(View.VISIBLE);
        qqZoneNumText.setText(rewardDesc);
        qqZoneNumText.setVisibility(View.VISIBLE);
        weixinNumText.setText(rewardDesc);
        weixinNumText.setVisibility(View.VISIBLE);
        qqNumText.setText(rewardDesc);
        qqNumText.setVisibility(View.VISIBLE);
        sinaNumText.setText(rewardDesc);
        sinaNumText.setVisibility(View.VISIBLE);
    }

    /**
     * Static, written by loadIntentData from the blog entity's id.
     */
    public static String sharedBlogId = "";

    //0:微信好友,1:qq,2:qq空间,3:微信朋友圈,4:新浪微博
    private void onShareClick(final int type) {
        new NetTask(new TaskCallback<BaseBean>() {
            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void onSuccess(BaseBean result) {
                switch (type) {
                    case 0://微信朋友
                        // Marks the share scene before any share call so that ShareHelper2 can
                        // read it.
                        markStoryShare();
                        if ("1".equals(shareType) && shareManager != null) {
                            // Without storage permission, opens the permission screen for result
                            // with request code 9911 and returns, so no share starts in this pass;
                            // onActivityResult only forwards to Tencent.
                            if (!PermissionUtils.isPermissionGranted(BlogShareView.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                //仅仅是申请权限
                                ARouter.getInstance()
                                        .build("/app/PermissionsActivity")
                                        .withString("KEY_PERMISSION", Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                        .navigation(BlogShareView.this, 9911);
                                return;
                            }
                            shareViaManager(1);
                        } else {
                            shareWeixin();
                            // Closes the sheet after the Weixin friend share on the non-manager
                            // path.
                            finish();
                        }
                        break;
                    case 1:
                        // Marks that a QQ share was started.
                        shared = true;
                        markStoryShare();
                        if ("1".equals(shareType) && shareManager != null) {
                            if (!PermissionUtils.isPermissionGranted(BlogShareView.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                //仅仅是申请权限
                                ARouter.getInstance()
                                        .build("/app/PermissionsActivity")
                                        .withString("KEY_PERMISSION", Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                        .navigation(BlogShareView.this, 9911);
                                return;
                            }
                            shareViaManager(2);
                        } else {
                            shareQq();
                        }
                        break;
                    case 2:
                        // Marks that a Qzone share was started.
                        shared = true;
                        markStoryShare();
                        if ("1".equals(shareType) && shareManager != null) {
                            if (!PermissionUtils.isPermissionGranted(BlogShareView.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                //仅仅是申请权限
                                ARouter.getInstance()
                                        .build("/app/PermissionsActivity")
                                        .withString("KEY_PERMISSION", Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                        .navigation(BlogShareView.this, 9911);
                                return;
                            }
                            shareViaManager(5);
                        } else {
                            shareQzone();
                        }

                        break;
                    case 3:
                        markStoryShare();
                        if ("1".equals(shareType) && shareManager != null) {
                            if (!PermissionUtils.isPermissionGranted(BlogShareView.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                //仅仅是申请权限
                                ARouter.getInstance()
                                        .build("/app/PermissionsActivity")
                                        .withString("KEY_PERMISSION", Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                        .navigation(BlogShareView.this, 9911);
                                return;
                            }
                            shareViaManager(4);
                        } else {
                            shareMoments();
                        }
                        break;
                    case 4:
                        markStoryShare();
                        if ("1".equals(shareType) && shareManager != null) {
                            if (!PermissionUtils.isPermissionGranted(BlogShareView.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                //仅仅是申请权限
                                ARouter.getInstance()
                                        .build("/app/PermissionsActivity")
                                        .withString("KEY_PERMISSION", Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                        .navigation(BlogShareView.this, 9911);
                                return;
                            }
                            // Sina Weibo goes through shareManager with manager code 3.
                            shareViaManager(3);
                        }
                        break;
                }
            }

            @Override
            public void onError(ErrorItem result) {
                // Error code 999 opens an action dialog whose listener bodies are empty; any other
                // error shows its message as a toast.
                if (result.getCode() == 999) {
                    CommonUtil.showActionDialog(BlogShareView.this, new BaseDialog.OnDialogActionListener() {
                        @Override
                        public void onAction(int actionId) {

                        }

                        @Override
                        public void onAction(int actionId, Object o) {

                        }
                    });
                } else {
                    ToastUtils.showToast(result.getMessage());
                }
            }
        }, blogType).execute(new String[0]);
    }

    /**
     * 标记故事类型的分享
     */
    private void markStoryShare() {
        if ("story".equals(fromView)) {
            ShareHelper2.shareScene = "story";
        }
    }

    /**
     * 采用ShareManager
     * 1:微信 2:qq 3:新浪微博 4:微信朋友圈 5:qq空间
     **/
    private void shareViaManager(int type) {
        if (shareManager != null) {
            shareManager.setShareType(type);
            switch (type) {
                case 1:
                    if (weixinEntity != null) {
                        shareManager.addWatermark(shareManager.getShareUrl(), weixinEntity.getType());
                    }
                    break;
                case 2:
                    if (qqEntity != null) {
                        shareManager.addWatermark(shareManager.getShareUrl(), qqEntity.getType());
                    }
                    break;
                case 3:
                    if (sinaEntity != null) {
                        shareManager.addWatermark(shareManager.getShareUrl(), sinaEntity.getType());
                    }
                    break;
                case 4:
                    if (weixinMomentsEntity != null) {
                        shareManager.addWatermark(shareManager.getShareUrl(), weixinMomentsEntity.getType());
                    }
                    break;
                case 5:
                    if (qzoneEntity != null) {
                        shareManager.addWatermark(shareManager.getShareUrl(), qzoneEntity.getType());
                    }
                    break;
            }
        }
    }

}
