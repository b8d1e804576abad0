/*
 * Binds post cards in a two-column feed. Each card's height comes from the first picture's
 * declared width and height, kept between 2:3 and 3:2, before the thumbnail loads. It also binds
 * the owner's avatar, name, like count, optional description, an audit badge and a video tag. A
 * partial refresh with payload "1" redraws only the like count.
 */
package com.obdario.dynamic.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.rensavio.android.sdk.utils.CollectionUtils;
import com.obdario.common.util.StringUtils;
import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.prefs.BuglyReporter;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.control.init.ApplicationBase;
import com.obdario.dynamic.entity.BlogImageEntity;
import com.obdario.dynamic.entity.BlogPosterEntity;
import com.xinmei.android.R;

import java.util.List;

/**
 * @功能: 动态-帖子
 */
public class BlogPosterListAdapter extends BaseQuickAdapter<BlogPosterEntity, BaseViewHolder> {

    /** 状态：审核中 */
    public static final String IN_AUDIT_FLAG = "1";
    /**
     * Column width: screen width minus a 15dp gap, halved. It is computed once per adapter, is the
     * width basis for every height below, and is also the default square card height.
     */
    final private float imageWidth = (DensityUtils.getScreenWidth(ApplicationBase.appContext) - DensityUtils.dp2px(ApplicationBase.appContext, 15))/2;
    /**
     * Aspect-ratio bounds: ratios outside the range 2:3 to 3:2 are clamped to these values instead
     * of stretching the card further.
     */
    final private float maxAspectRatio = 3F/2F;
    final private float minAspectRatio = 2F/3F;

    public BlogPosterListAdapter(int layoutResId, @Nullable List<BlogPosterEntity> data) {
        super(layoutResId, data);
    }

    /**
     * Sets every view in the row, including the ones hidden on this item, because holders are
     * recycled and would otherwise keep the state of a previous post.
     */
    @Override
    protected void convert(@NonNull BaseViewHolder helper, BlogPosterEntity item) {
        CardView cardView = helper.getView(R.id.cardView);
        ImageView imageViewPoster = helper.getView(com.obdario.R.id.imageView);
        ImageView imageViewPosterState = helper.getView(com.obdario.R.id.imageViewIcon);
        ImageView imageViewPortrait = helper.getView(com.obdario.R.id.imageViewPhoto);
        ImageView imageViewVideoTag = helper.getView(com.obdario.R.id.imageVideo);
        TextView textViewDesc = helper.getView(com.obdario.R.id.textViewDesc);
        //帖子图片
        ViewGroup.LayoutParams cardLayoutParams = cardView.getLayoutParams();
        // Resets the card to a square first, so a recycled holder never keeps the last post's
        // computed height when this post's size is missing or unreadable.
        cardLayoutParams.height = (int) imageWidth;
        cardView.setLayoutParams(cardLayoutParams);
        // Only the first picture is shown, and the declared size is read from the post itself
        // rather than from that picture.
        if (CollectionUtils.isNotEmpty(item.getPictures())) {
            BlogImageEntity blogImageEntity = item.getPictures().get(0);
            try {
                StringUtils.isEmpty(item.getPicture_size().getWidth());
                // A missing or non-numeric size throws, so the card keeps the square default
                // height and the catch still loads the thumbnail.
                float width = Float.parseFloat(item.getPicture_size().getWidth());
                float height = Float.parseFloat(item.getPicture_size().getHeight());
                Logger.log(TAG, "imageWidth:" +  imageWidth);
                Logger.log(TAG, "width:" +  width);
                Logger.log(TAG, "height:" +  height);
                // A zero height gives no exception: width/0 is Infinity and is clamped to the 3:2
                // height, while 0/0 is NaN, fails every comparison and leaves the square height.
                float aspectRatio = width/height;
                Logger.log(TAG, "宽高比:" + aspectRatio);
                float realBaseW = imageWidth;
                float realBaseH = imageWidth;
                // Ratios exactly 3:2 or 2:3 take the clamping branches. Examples: 800x1000
                // gives 0.8 and a height of 517.5/0.8 ≈ 647; ratio 2.0 is clamped to 517.5/1.5 =
                // 345; ratio 0.5 to 517.5/(2/3) ≈ 776.
                if(aspectRatio > minAspectRatio && aspectRatio < maxAspectRatio){
                    Logger.log(TAG, "宽度比正常");
                    realBaseH = realBaseW/aspectRatio;
                } else if (aspectRatio >= maxAspectRatio) {
                    Logger.log(TAG, "宽度比大于");
                    realBaseH = imageWidth/maxAspectRatio;
                } else if (aspectRatio <= minAspectRatio) {
                    Logger.log(TAG, "宽度比小于");
                    realBaseH = imageWidth/minAspectRatio;
                }
                Logger.log(TAG, "最后实际宽高:" + realBaseW + ":" + realBaseH);
                // The cast assumes the card sits in a LinearLayout; any other parent throws
                // ClassCastException, which the catch below handles by keeping the earlier height.
                LinearLayout.LayoutParams avatarLayoutParams = (LinearLayout.LayoutParams) cardView.getLayoutParams();
                // The fractional height is truncated toward zero when cast to pixels.
                avatarLayoutParams.height  = (int) realBaseH;
                cardView.setLayoutParams(avatarLayoutParams);
                ImageLoader2.getInstance().displayImage(blogImageEntity.getThumb(), imageViewPoster);
            } catch (Exception e) {
                // Reports the post id and the error text, then still loads the thumbnail so the
                // card is not left blank.
                BuglyReporter.report("日常", "帖子列表的" + item.getId() +",图片size："+e.getLocalizedMessage());
                ImageLoader2.getInstance().displayImage(blogImageEntity.getThumb(), imageViewPoster);
            }
        } else {
            // Clears the image so a recycled card shows nothing from the previous post.
            imageViewPoster.setImageDrawable(null);
        }
        //帖子主人头像
        ImageLoader2.getInstance().loadImage(mContext, item.getAvatar(), imageViewPortrait);
        //名称
        helper.setText(com.obdario.R.id.textViewName, item.getNickname());
        //点赞数
        helper.setText(com.obdario.R.id.textViewLikeNumber, item.getPraises());
        //简介
        if (StringUtils.isEmpty(item.getDescription())) {
            textViewDesc.setVisibility(View.GONE);
        } else {
            textViewDesc.setVisibility(View.VISIBLE);
            textViewDesc.setText(item.getDescription());
        }
        //状态
        if (IN_AUDIT_FLAG.equals(item.getIn_audit())) {
            imageViewPosterState.setVisibility(View.VISIBLE);
        } else {
            imageViewPosterState.setVisibility(View.GONE);
        }
        //视频标签
        if (StringUtils.isNotEmpty(item.getVideo_url())) {
            imageViewVideoTag.setVisibility(View.VISIBLE);
        } else {
            imageViewVideoTag.setVisibility(View.GONE);
        }
    }

    /**
     * Each payload is cast to String, so a payload of any other type throws. Only "1" is handled;
     * other strings leave the row unchanged.
     */
    @Override
    protected void convertPayloads(@NonNull BaseViewHolder helper, BlogPosterEntity item, @NonNull List<Object> payloads) {
        super.convertPayloads(helper, item, payloads);
        for (Object payload : payloads) {
            switch ((String) payload) {
                case "1":
                    //点赞数更新
                    helper.setText(com.obdario.R.id.textViewLikeNumber, item.getPraises());
                    break;
            }
        }
    }
}
