/*
 * Binds the action bar of a multi-image blog viewer: praise count, share count and a gift-greeting
 * button for a BlogEntity. Its host must be a Multipic_LookBigImage, which it casts from
 * getContext at bind and click time. That host owns accostInfo, the heart animation, praiseBlog,
 * showAccostTips and shareBlog. Sharing calls the host's shareBlog and reports the share through
 * BlogShareTask with type "2". A non-empty returned count updates the entity, the label and the
 * icon, and posts EVENT_CODE_0020.
 */
package com.obdario.dynamic.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventPoster;
import com.obdario.R;
import com.obdario.common.asynctask.CallbackAsyncTask;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.ParseUtil;
import com.obdario.common.view.CircleImageView;
import com.obdario.control.init.AppPrefs;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AnalyticsUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.live.utils.ViewAnimator2;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetResult;
import com.obdario.more.view.widget.PhotoPraiseView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 打招呼View
 *
 * @ClassName: AccostView.java
 */

public class AccostView extends FrameLayout {
    private PhotoPraiseView praiseView;
    private View weightView1, weightView2;
    private LinearLayout giftLayout;
    private ImageView heartImage;
    private TextView priceText, shareNumText, shareTipText;
    private CircleImageView shareImage;
    private RelativeLayout shareLayout;

    public AccostView(Context context) {
        this(context, null);
    }

    public AccostView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * No context check here. The casts in bindItem and the click handlers throw ClassCastException
     * unless the host is a Multipic_LookBigImage.
     */
    public AccostView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.accost_view, this);
        findViews();
    }

    private void findViews() {
        weightView1 = findViewById(R.id.view_weight1);
        weightView2 = findViewById(R.id.view_weight2);
        shareTipText = (TextView) findViewById(R.id.share_tip);
        praiseView = (PhotoPraiseView) findViewById(R.id.photo_praise2);
        giftLayout = (LinearLayout) findViewById(R.id.ll_gift);
        heartImage = (ImageView) findViewById(R.id.iv_heart);
        priceText = (TextView) findViewById(R.id.accost_price);
        shareLayout = (RelativeLayout) findViewById(R.id.rel_share);
        shareImage = (CircleImageView) findViewById(R.id.iv_share);
        shareNumText = (TextView) findViewById(R.id.iv_share_num);
    }

    /**
     * Does nothing for a null entity. info supplies the image URL used for sharing. blogList's
     * first element supplies the blog_id that is praised, so the list must be non-empty when
     * praise is tapped.
     */
    public void bindItem(final ArrayList<DragUserAlbumInfo> blogList, final DragUserAlbumInfo info, final BlogEntity entity, int position) {

        if (entity == null) {
            return;
        }
        praiseView.setTag("praise" + position);
        praiseView.setVisibility(VISIBLE);
        final Multipic_LookBigImage lookBigImage = (Multipic_LookBigImage) getContext();
        praiseView.getTv_praise_num().setText(entity.getPraises() + "");
        // This uses the same three praise states as the album view: icon_3 when praised, icon_2
        // for a positive count, and icon_1 with an empty label for no praises.
        if (ParseUtil.toInt(entity.getPraises()) > 0) {
            if (TextUtils.equals(entity.getIs_praise(), "1")) {
                praiseView.getIv_praise().setImageResource(R.drawable.video_praise_icon_3);
            } else {
                praiseView.getIv_praise().setImageResource(R.drawable.video_praise_icon_2);
            }
        } else {
            praiseView.getIv_praise().setImageResource(R.drawable.video_praise_icon_1);
            praiseView.getTv_praise_num().setText("");
        }
        praiseView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                lookBigImage.showHeartAnimation(DensityUtil.getScreenWidth() / 2,
                        DensityUtil.getScreenHeight() / 2 + DensityUtil.dp2px(ApplicationBase.appContext, 50) / 2);
                lookBigImage.isPraiseBroadcast = false;
                // Every page praises blogList's first item's blog_id, not this page's info.
                lookBigImage.praiseBlog(blogList.get(0).blog_id);
            }
        });
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) praiseView.getLayoutParams();
        //如果是自己的图片不显示打招呼布局,并显示占位布局
        if (!entity.getUserid().equals(ApplicationBase.getCurrentUser().getUserid())) {
            layoutParams.leftMargin = DensityUtil.dp2px(ApplicationBase.appContext, 22);
            weightView1.setVisibility(View.GONE);
            weightView2.setVisibility(View.GONE);
            giftLayout.setVisibility(View.VISIBLE);
            shareLayout.setVisibility(View.VISIBLE);
            shareNumText.setText(entity.getShares());
            if (ParseUtil.toInt(entity.getShares()) > 0) {
                shareImage.setImageResource(R.drawable.video_share_icon_1);
            }
            // This flag key differs from the album view's, so the share hint is shown once for
            // each of the two screens.
            if (!AppPrefs.getUserBoolean("popedLiveShareTip_MultiImagePagerAdapter", false)) {
                shareTipText.setVisibility(VISIBLE);
                shareTipText.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareTipText.setVisibility(GONE);
                        AppPrefs.putUserBoolean("popedLiveShareTip_MultiImagePagerAdapter", true);
                        shareBlog(entity, shareNumText, shareImage, info.m_imageNetWorkUrl);
                    }
                });
            }
            if (((Multipic_LookBigImage) getContext()).accostInfo != null) {
                // The price suffix is shown only for a non-blank gold other than "0". For example,
                // gold "5" gives "(5钻石)".
                if (!ParseUtil.isBlank(((Multipic_LookBigImage) getContext()).accostInfo.getDialog().getGold()) && !((Multipic_LookBigImage) getContext()).accostInfo.getDialog().getGold().equals("0")) {
                    priceText.setText("(" + ((Multipic_LookBigImage) getContext()).accostInfo.getDialog().getGold() + "钻石)");
                }
            } else {
                priceText.setText("");
            }
            giftLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsUtil.onEvent(AnalyticsUtil.dtZpDs);
                    if (((Multipic_LookBigImage) getContext()).accostInfo != null) {
                        heartImage.setTag(0);
                        // The heart bounces 1 → 1.3 → 1 over 1000 ms before the host shows its
                        // tips or sends the greeting; nothing happens until accostInfo has loaded.
                        ViewAnimator2.startScaleAnimation(heartImage, 1000, 0, false, new BounceInterpolator(), 1f, 1.3f, 1f);
                        ((Multipic_LookBigImage) getContext()).showAccostTips(giftLayout);
                    }
                }
            });
            shareLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareClick(entity, info.m_imageNetWorkUrl);
                }
            });
        } else {
            // On the user's own blog the gift button is hidden, the placeholders are shown and the
            // margin drops to 0.
            layoutParams.leftMargin = 0;
            giftLayout.setVisibility(GONE);
            weightView1.setVisibility(View.VISIBLE);
            weightView2.setVisibility(View.VISIBLE);
        }
        praiseView.setLayoutParams(layoutParams);
    }

    /**
     * Stores the hint flag and hides the hint before sharing, so a share from the button also
     * retires the one-time tip.
     */
    public void shareClick(BlogEntity entity, String url) {
        AppPrefs.putUserBoolean("popedLiveShareTip_MultiImagePagerAdapter", true);
        shareTipText.setVisibility(GONE);
        shareBlog(entity, shareNumText, shareImage, url);
    }

    // 分享
    private void shareBlog(final BlogEntity entity, final TextView iv_share_num, final CircleImageView iv_share, String url) {
        ((Multipic_LookBigImage) getContext()).shareBlog(entity, url);
        // The report starts right after the host opens sharing, without waiting for the share to
        // complete.
        BlogShareTask meettAShareTask = new BlogShareTask();
        meettAShareTask.setListener(new CallbackAsyncTask.TaskListener<Void, String>() {
            @Override
            protected void onSuccess(String shareCount) {
                super.onSuccess(shareCount);
                // An empty count means the report failed, and the entity and views stay unchanged.
                if (!StringUtils.isEmpty(shareCount)) {
                    entity.setShares(shareCount);
                    EventPoster.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0020", entity));
                    iv_share_num.setText(shareCount);
                    if (ParseUtil.toInt(shareCount) > 0) {
                        iv_share.setImageResource(R.drawable.video_share_icon_1);
                    }
                }
            }
        });
        // The arguments are the blog id, the author's user id and type "2"; the album view uses
        // type "1" for photos.
        meettAShareTask.start(entity.getId() + "", entity.getUserid(), "2");
    }

    /**
     * 分享完毕task
     */
    private class BlogShareTask extends CallbackAsyncTask<String, Void, String> {
        /**
         * Starts empty, so a failed request, a non-200 code, a non-zero errno or a JSONException
         * all return "" to the listener.
         */
        private String shareCount = "";

        @Override
        protected String doInBackground(String... params) {
            // Runs off the main thread. params[0], the blog id, must parse as a long.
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
}
