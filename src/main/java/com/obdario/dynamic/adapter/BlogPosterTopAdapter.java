/*
 * Binds promotional tiles whose images sit three across. Each tile's height is derived from the
 * screen width, and the ad picture is then loaded with 5dp rounded corners.
 */
package com.obdario.dynamic.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.android.sdk.utils.log.Logger;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.common.util.DensityUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.dynamic.entity.BlogTopEntity;
import com.xinmei.android.R;

import java.util.List;

/**
 * @功能: 动态-帖子广告位
 */
public class BlogPosterTopAdapter extends BaseQuickAdapter<BlogTopEntity, BaseViewHolder> {

    private static final String TAG = "BlogPosterTopAdapter";

    public BlogPosterTopAdapter(int layoutResId, @Nullable List<BlogTopEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, BlogTopEntity item) {
        ImageView imageViewPoster = helper.getView(R.id.iv_pic);
        // Space left after 46dp of margins, split into three equal columns.
        float width = ApplicationBase.screenWidth - DensityUtil.dp2px(ApplicationBase.appContext, 46.0F);
        float measuredWidth = width / 3f;
        Logger.log(TAG, "measuredWidth==" + measuredWidth);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageViewPoster.getLayoutParams();
        // Height is a fixed fraction of the column width. For example, a 1080px screen at 3x
        // density gives (1080 − 138) / 3 = 314, and 314 × 0.7155963 ≈ 224.7, truncated to 224px.
        layoutParams.height = (int) (measuredWidth * 0.7155963f);
        imageViewPoster.setLayoutParams(layoutParams);
        ImageLoader2.getInstance().loadRoundImage(ApplicationBase.appContext, item.getAdpic(), imageViewPoster, DensityUtil.dp2px(ApplicationBase.appContext, 5.0F));
    }
}
