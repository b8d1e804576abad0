/*
 * Lays out "more operations" entries as equal-width cells and loads each one's icon and optional
 * tag badge from image sources. The cell width is computed once in the constructor from the screen
 * width. It is then forced onto each item layout on every bind, replacing whatever width the
 * layout XML declares.
 */
package com.obdario.nearby.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.common.util.DensityUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.nearby.entity.MoreOperationBean;

import java.util.List;

public class MoreOperationAdapter extends BaseQuickAdapter<MoreOperationBean, BaseViewHolder> {

    /**
     * Starts as WRAP_CONTENT but is always overwritten in the constructor, which is the value
     * convert applies.
     */
    int itemWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    public MoreOperationAdapter(int layoutResId, @Nullable List<MoreOperationBean> data) {
        super(layoutResId, data);
        // four items per row, minus side margins and gaps
        itemWidth = (DensityUtil.getScreenWidth() - (DensityUtil.dp2px(ApplicationBase.appContext, 20.0F) * 2 + DensityUtil.dp2px(ApplicationBase.appContext, 30.0F) * 3)) / 4;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MoreOperationBean item) {

        View itemLayout = helper.getView(R.id.item_layout);
        ViewGroup.LayoutParams layoutParams = itemLayout.getLayoutParams();
        layoutParams.width = itemWidth;
        itemLayout.setLayoutParams(layoutParams);

        ImageView avatar_iv = helper.getView(R.id.item_iv);
        ImageLoader2.getInstance().loadImage(avatar_iv.getContext(), item.getIcon(), avatar_iv);

        helper.setText(R.id.item_title_iv, item.getName());

        // An empty or null tag hides the badge view. Otherwise the badge is shown and its image is
        // loaded from the tag value.
        if (TextUtils.isEmpty(item.getTag())) {
            helper.setGone(R.id.tag_iv, false);
        }else {
            helper.setGone(R.id.tag_iv, true);
            ImageView wangsuyun_iv = helper.getView(R.id.tag_iv);
            ImageLoader2.getInstance().loadImage(mContext, item.getTag(), wangsuyun_iv);
        }
    }
}
