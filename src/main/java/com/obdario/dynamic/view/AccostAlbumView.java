/*
 * Binds the action bar under a full-screen album photo: share count, praise count, and, on another
 * user's photo, either a gift-greeting button or an animated super-like button. It works only
 * inside a PhotosActivity. From that activity it reads accostInfo, currentAlbumInfo and
 * photoHelper, and it writes giftId, messageId, sharePraiseView and praiseFlag back to it.
 * bindAlbumItem sets the texts, icons and click handlers. A share opens BlogShareView and reports
 * the share through AlbumShareTask; the count that comes back updates AlbumStore, the item, the
 * label and an event. A greeting may first show a one-time tips dialog, then sendAccost checks the
 * balance and starts SendGiftIntentService.
 */
package com.obdario.dynamic.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.util.StrUtil;
import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.bean.json.JsonConverter;
import com.rensavio.obdario.commonlibrary.constant.UserManager;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventPoster;
import com.obdario.R;
import com.obdario.chat.asynctask.SendGiftIntentService;
import com.obdario.chat.entity.Gift;
import com.obdario.common.asynctask.CallbackAsyncTask;
import com.obdario.common.link.LinkOpener;
import com.obdario.common.util.CommonUtil;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.ParseUtil;
import com.obdario.common.view.CircleImageView;
import com.obdario.control.init.AppPrefs;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AnalyticsUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.data.album.AlbumStore;
import com.obdario.live.entity.AccostInfo;
import com.obdario.live.utils.ViewAnimator2;
import com.obdario.live.view.ChatTipsFragmentDialog;
import com.obdario.model.entity.AlbumShareEvent;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;
import com.obdario.more.view.PhotosActivity;
import com.obdario.more.view.widget.PhotoSharePraiseView;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.share.ShareHelper;
import com.obdario.user.model.UserInfo;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 相册页的打招呼、分享和点赞视图
 */

public class AccostAlbumView extends FrameLayout {
    private PhotoSharePraiseView shareView, praiseView;
    /**
     * Set only when the constructor's context is a PhotosActivity. bindAlbumItem, hideShareViews,
     * startShareActivity and startGiftService all return early while it is null.
     */
    private PhotosActivity activity;
    /**
     * Placeholder views, shown only on the user's own photo, that fill the space the share and
     * gift controls would take.
     */
    private View weightView1, weightView2;
    private LinearLayout giftLayout, superLikeButton;
    private ImageView heartImage;
    private TextView priceText, shareTipText;
    private SVGAImageView superLikeImage;

    public AccostAlbumView(Context context) {
        this(context, null);
    }

    public AccostAlbumView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AccostAlbumView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The cast is guarded, so inflating under any other context leaves activity null and turns
        // binding into a no-op instead of throwing.
        if (context instanceof PhotosActivity) {
            this.activity = (PhotosActivity) context;
        }
        // Inflating with this view as parent attaches the layout as children, so findViews must
        // run after it.
        LayoutInflater.from(getContext()).inflate(R.layout.accost_album_view, this);
        findViews();
    }

    private void findViews() {
        weightView1 = findViewById(R.id.view_weight1);
        weightView2 = findViewById(R.id.view_weight2);
        shareTipText = (TextView) findViewById(R.id.share_tip);
        praiseView = (PhotoSharePraiseView) findViewById(R.id.photo_praise);
        shareView = (PhotoSharePraiseView) findViewById(R.id.photo_share);
        giftLayout = (LinearLayout) findViewById(R.id.ll_gift);
        heartImage = (ImageView) findViewById(R.id.iv_heart);
        priceText = (TextView) findViewById(R.id.accost_price);
        superLikeButton = (LinearLayout) findViewById(R.id.btn_super_like);
        superLikeImage = (SVGAImageView) findViewById(R.id.iv_super_like);
    }

    /**
     * Called once per page with the album item and its pager position. The position goes into the
     * praise view's tag and into the share event posted after a successful report.
     */
    public void bindAlbumItem(final DragUserAlbumInfo info, final int position) {
        if (activity == null) {
            return;
        }

        if (info == null) {
            return;
        }

        // The tag is "praise" followed by the position, for example "praise3" for position 3.
        praiseView.setTag("praise" + position);

        // An m_id of -1 marks an item whose share count lives in the static
        // UserInfoDetailActivity.defaultAnchorIndex instead of info.share. startShareActivity
        // writes the new count back to that same field.
        if (info.m_id == -1) {
            shareView.getTv_share_num().setText(UserInfoDetailActivity.defaultAnchorIndex);
        } else {
            shareView.getTv_share_num().setText(info.share);
        }
        praiseView.getTv_share_num().setText(info.m_praiseCount + "");
        // The count is parsed back from the label. When it is not positive, for example "0", the
        // plain icon is shown and the label is cleared so no number appears.
        if (StringUtils.toInt(shareView.getTv_share_num().getText().toString()) > 0) {
            shareView.getIv_share().setImageResource(R.drawable.video_share_icon_1);
        } else {
            shareView.getIv_share().setImageResource(R.drawable.video_share_icon_0);
            shareView.getTv_share_num().setText("");
        }
        // There are three praise states. A positive count with is_praise "1" uses icon_3. A
        // positive count otherwise uses icon_2. No praises uses icon_1 with an empty label.
        if (StringUtils.toInt(praiseView.getTv_share_num().getText().toString()) > 0) {
            if ("1".equals(info.is_praise)) {
                praiseView.getIv_share().setImageResource(R.drawable.video_praise_icon_3);
            } else {
                praiseView.getIv_share().setImageResource(R.drawable.video_praise_icon_2);
            }
        } else {
            praiseView.getIv_share().setImageResource(R.drawable.video_praise_icon_1);
            praiseView.getTv_share_num().setText("");
        }

        // The share hint shows until this per-user flag is stored. Tapping the hint stores the
        // flag and opens sharing directly; shareClick stores the same flag.
        if (!AppPrefs.getUserBoolean("popedLiveShareTip_PhotosActivity", false)) {
            shareTipText.setVisibility(VISIBLE);
            shareTipText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareTipText.setVisibility(GONE);
                    AppPrefs.putUserBoolean("popedLiveShareTip_PhotosActivity", true);
                    startShareActivity(info, shareView.getTv_share_num(), shareView.getIv_share(), position);
                }
            });
        }

        // The praise view's left margin is changed in both branches below and applied once through
        // setLayoutParams after them, so the new margin takes effect.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) praiseView.getLayoutParams();
        //如果是自己的图片不显示打招呼布局,并显示占位布局
        if (!StrUtil.nullToEmpty(info.userid).equals(UserManager.getInstance().getUserId())) {
            layoutParams.leftMargin = DensityUtil.dp2px(ApplicationBase.appContext, 26);
            shareView.setVisibility(View.VISIBLE);
            weightView1.setVisibility(View.GONE);
            weightView2.setVisibility(View.GONE);
            UserInfo userInfo = null;
            if (activity != null && activity.photoHelper != null) {
                userInfo = activity.photoHelper.getUserInfo(StrUtil.nullToEmpty(info.userid));
            }
            // The super-like button replaces the gift button only when the config light_switch is
            // "1" and photoHelper knows the owner. Its click opens boom_light_tag through
            // LinkOpener and does nothing when the tag is empty.
            if (ApplicationBase.getConfig() != null && "1".equals(ApplicationBase.getConfig().getLight_switch()) && userInfo != null) {
                final String lightTag = StrUtil.nullToEmpty(userInfo.getBoom_light_tag());
                superLikeButton.setVisibility(View.VISIBLE);
                superLikeButton.setOnClickListener(v -> {
                    if (StrUtil.isNotEmpty(lightTag)) {
                        if (activity != null) {
                            LinkOpener.open(lightTag, activity);
                        }
                    }
                });
                playSuperLikeAnimation();
                giftLayout.setVisibility(GONE);
                giftLayout.setVisibility(GONE);
            } else {
                superLikeButton.setVisibility(GONE);
                giftLayout.setVisibility(View.VISIBLE);
                giftLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnalyticsUtil.onEvent(AnalyticsUtil.xcDs);
                        // Nothing happens until accostInfo has loaded. After that the heart scales
                        // 1 → 1.3 → 1 over 1000 ms with a bounce before the tips-or-send flow.
                        if (activity.accostInfo != null) {
                            heartImage.setTag(0);
                            ViewAnimator2.startScaleAnimation(heartImage, 1000, 0, false, new BounceInterpolator(), 1f, 1.3f, 1f);

                            showAccostTips(giftLayout);
                        }
                    }
                });
            }
        } else {
            // On the user's own photo only praise and the two placeholders remain, and the praise
            // view loses its left margin.
            layoutParams.leftMargin = 0;
            shareView.setVisibility(GONE);
            shareTipText.setVisibility(GONE);
            giftLayout.setVisibility(GONE);
            superLikeButton.setVisibility(GONE);
            weightView1.setVisibility(View.VISIBLE);
            weightView2.setVisibility(View.VISIBLE);
        }
        praiseView.setLayoutParams(layoutParams);
        praiseView.setVisibility(VISIBLE);
        if (activity.accostInfo != null) {
            // The price suffix is set only for a non-blank gold other than "0". For example, gold
            // "20" gives "(20钻石)".
            if (!ParseUtil.isBlank(activity.accostInfo.getDialog().getGold()) && !activity.accostInfo.getDialog().getGold().equals("0")) {
                priceText.setText("(" + activity.accostInfo.getDialog().getGold() + "钻石)");
            }
        } else {
            priceText.setText("");
        }
        shareView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                shareClick(info, position);
            }
        });
        praiseView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.sharePraiseView = (PhotoSharePraiseView) v;
                // The heart is centred horizontally and placed 25 dp below the screen centre,
                // which is half of 50 dp converted to pixels.
                activity.showHeartAnimation(DensityUtil.getScreenWidth() / 2,
                        DensityUtil.getScreenHeight() / 2 + DensityUtil.dp2px(ApplicationBase.appContext, 50) / 2);
                activity.praiseFlag = false;
                activity.praisePhoto(info.m_id);
            }
        });
    }

    /**
     * Replaces BlogShareView's static shareManager with a new ShareHelper. It carries the owner's
     * user id as the share URL, PhotosActivity's class name as the source and the photo's image
     * URL. It then opens sharing and stores the flag that hides the one-time hint.
     */
    public void shareClick(final DragUserAlbumInfo info, final int position) {
        shareTipText.setVisibility(GONE);
        AppPrefs.putUserBoolean("popedLiveShareTip_PhotosActivity", true);
        BlogShareView.shareManager = new ShareHelper();
        BlogShareView.shareManager.setShareUrl(activity.currentAlbumInfo == null ? "" : activity.currentAlbumInfo.userid);
        BlogShareView.shareManager.setSourceName(PhotosActivity.class.getName());
        BlogShareView.shareManager.setImageUrl(info.m_imageNetWorkUrl);
        startShareActivity(info, shareView.getTv_share_num(), shareView.getIv_share(), position);
    }

    /**
     * 隐藏分享和赞相关信息
     */
    public void hideShareViews() {
        if (activity == null) {
            return;
        }
        shareView.setVisibility(View.GONE);
        praiseView.setVisibility(View.GONE);
    }

    /**
     * Opens BlogShareView with the owner's UserInfo and reports the share at once, without waiting
     * for the share screen. tv_blog_shares and iv_blog_share are the label and icon refreshed with
     * the server's count.
     */
    public void startShareActivity(final DragUserAlbumInfo info, final TextView tv_blog_shares, final
    CircleImageView iv_blog_share, final int position) {

        if (activity == null) {
            return;
        }

        UserInfo userInfo = activity.photoHelper.getUserInfo(activity.currentAlbumInfo == null ? "" : activity.currentAlbumInfo.userid);
        Intent intent = new Intent(activity, BlogShareView.class);
        intent.putExtra("fromView", "photo");
        intent.putExtra("userInfo", userInfo);
        activity.startActivity(intent);

        AlbumShareTask albumShareTask = new AlbumShareTask();
        albumShareTask.setListener(new CallbackAsyncTask.TaskListener<Void, String>() {
            @Override
            protected void onSuccess(String shareCount) {
                super.onSuccess(shareCount);
                // An empty count means the report failed, so nothing local changes.
                if (!StringUtils.isEmpty(shareCount)) {
                    AlbumStore.updateShare(info.m_id, shareCount);
                    info.share = shareCount;
                    // The event carries the pager position and 1, so listeners can update the
                    // matching page.
                    EventPoster.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0021", new AlbumShareEvent(position, 1)));
                    if (info.m_id == -1) {
                        UserInfoDetailActivity.defaultAnchorIndex = shareCount;
                        tv_blog_shares.setText(UserInfoDetailActivity.defaultAnchorIndex);
                    } else {
                        tv_blog_shares.setText(shareCount);
                    }
                    // Same rule as in bindAlbumItem: a count that is not positive shows the plain
                    // icon with an empty label.
                    if (StringUtils.toInt(tv_blog_shares.getText().toString()) > 0) {
                        iv_blog_share.setImageResource(R.drawable.video_share_icon_1);
                    } else {
                        iv_blog_share.setImageResource(R.drawable.video_share_icon_0);
                        tv_blog_shares.setText("");
                    }
                }
            }
        });
        // The arguments are the photo id ("0" for m_id -1), the owner's user id and type "1";
        // AccostView reports blog shares with type "2".
        albumShareTask.start(info.m_id == -1 ? "0" : (info.m_id + ""), activity.currentAlbumInfo == null ? "" : activity.currentAlbumInfo.userid, "1");
    }

    /**
     * 分享完毕task
     */
    private class AlbumShareTask extends CallbackAsyncTask<String, Void, String> {
        /**
         * Starts empty, so a failed request, a non-200 code, a non-zero errno or a JSONException
         * all return "" and the listener skips its update.
         */
        private String shareCount = "";

        @Override
        protected String doInBackground(String... params) {
            // Runs off the main thread. params[0] must be a numeric id, since it is parsed as a
            // long.
            NetResult.NetResponse response = NetApi.reportShare(Long.parseLong(params[0]), params[1], params[2]);

            if (response.success && response.code == 200) {
                try {
                    JSONObject json = new JSONObject(response.content);
                    int errorno = (int) json.get("errno");
                    if (errorno == 0) {
                        shareCount = (String) json.get("share");
                    }
                } catch (JSONException ignored) {
                }
            }

            return shareCount;
        }
    }

    /**
     * Sends a greeting to the current photo's owner, first showing a confirmation dialog once per
     * logged-in user. The dialog flag's key includes the user id, so each account sees the tips
     * once. It returns without action when the owner id is empty or accostInfo is null.
     */
    private void showAccostTips(final LinearLayout layout) {

        if (activity == null) {
            return;
        }

        if (!StringUtils.isEmpty(activity.currentAlbumInfo == null ? "" : activity.currentAlbumInfo.userid) && activity.getSupportFragmentManager().beginTransaction() != null) {
            if (activity.accostInfo == null) {
                return;
            }

            if (!AppPrefs.getUserBoolean("popedAccostTips" + UserManager.getInstance().getUserId(), false)) {
                final ChatTipsFragmentDialog dialog = new ChatTipsFragmentDialog();
                dialog.setCancelOutside(false);
                dialog.setIconRes(R.drawable.video_prompt);
                dialog.setContent(activity.accostInfo != null ? activity.accostInfo.getDialog().getContent() : "");
                dialog.setOnTipsListener(new ChatTipsFragmentDialog.OnTipsListener() {
                    @Override
                    public void onConfirm(String content) {
                        if (activity.accostInfo == null) {
                            return;
                        }
                        dialog.dismiss();
                        // Hides the navigation bar again after the dialog closes, both on confirm
                        // and on cancel.
                        layout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                        AppPrefs.putUserBoolean("popedAccostTips" + UserManager.getInstance().getUserId(), true);
                        sendAccost(activity.accostInfo);
                    }

                    @Override
                    public void cancel() {

                        layout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                    }
                });
                dialog.show(activity.getSupportFragmentManager().beginTransaction(), "ChatTipsFragmentDialog");
            } else {
                // Once the tips have been seen, a tap sends the greeting straight away.
                sendAccost(activity.accostInfo);
            }
        }
    }

    /**
     * Records the gift and message ids on the activity, then compares the balance with the gift
     * price. For example, a balance of 10 against price "20" opens recharge and returns without
     * sending or reporting. Otherwise it starts the gift service, reports the greeting when the
     * owner is not the current user, and shows a toast.
     */
    public void sendAccost(AccostInfo accostInfo) {

        activity.giftId = accostInfo.getGift_info().getId();
        activity.messageId = accostInfo.getMsg_info() == null ? "" : accostInfo.getMsg_info().getId();
        if (CommonUtil.getBalance() < ParseUtil.toFloat(accostInfo.getGift_info().getPrice()) * 1f) {  //余额不足，去充值
            CommonUtil.openRecharge(activity, "");
            return;
        } else {
            startGiftService(accostInfo.getMsg_info() == null ? "" : accostInfo.getMsg_info().getContent(), accostInfo.getGift_info());
        }
        if (!ApplicationBase.getCurrentUser().getUserid().equals(activity.currentAlbumInfo == null ? "" : activity.currentAlbumInfo.userid)) {
            CommonUtil.reportAccost(activity.currentAlbumInfo == null ? "" : activity.currentAlbumInfo.userid, activity.giftId, activity.messageId, activity.getPhotoType(activity.currentAlbumInfo));
            // The ids are cleared only after a report, so for the user's own photo they stay set
            // on the activity.
            activity.giftId = "";
            activity.messageId = "";
        }
        ToastUtils.show("打招呼已发出");
    }

    /**
     * Sends one gift (gift_number "1", blog id 0) with the greeting text to the owner through
     * SendGiftIntentService.
     */
    public void startGiftService(String accostText, Gift gift) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, SendGiftIntentService.class);
        intent.putExtra("gift", gift)
                .putExtra("userId", activity.currentAlbumInfo == null ? "" : activity.currentAlbumInfo.userid).putExtra("mBlog_id", 0)
                .putExtra("accostText", accostText)
                .putExtra("gift_number", "1");
        // Message tips are serialized to JSON and attached only when present and when the config
        // text_accost_status is "1".
        if (activity.accostInfo.getMessage_tips() != null && "1".equals(ApplicationBase.getConfig().getText_accost_status())) {
            intent.putExtra("message_tips", new JsonConverter().toJson(activity.accostInfo.getMessage_tips()));
        }
        activity.startService(intent);
    }

    /**
     * If a previous bind already decoded the SVGA drawable, it simply restarts. Otherwise it shows
     * a static image, sets endless looping (-1) and decodes the asset asynchronously. When
     * decoding finishes, the animated drawable replaces the static image; on error the static
     * image stays.
     */
    private void playSuperLikeAnimation() {
        if (superLikeImage != null) {
            if (superLikeImage.getDrawable() instanceof SVGADrawable) {
                superLikeImage.startAnimation();
            } else {
                superLikeImage.setImageResource(R.drawable.kxq_shouye_boom_light);
                superLikeImage.setLoops(-1);

                SVGAParser.Companion.shareParser().init(getContext());
                SVGAParser.Companion.shareParser().decodeFromAssets("boom_light/boom_light.svga", new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(@NonNull SVGAVideoEntity videoItem) {
                        SVGADrawable d = new SVGADrawable(videoItem);
                        if (superLikeImage != null) {
                            superLikeImage.setImageDrawable(d);
                            superLikeImage.startAnimation();
                        }
                    }

                    @Override
                    public void onError() {

                    }
                });
            }
        }
    }
}
