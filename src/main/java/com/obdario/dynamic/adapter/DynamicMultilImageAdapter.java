/*
 * Binds a draggable grid of locally picked images. Each image loads square-cornered, or rounded
 * when a corner radius was given at construction, and each cell has a delete icon whose visibility
 * follows the item's own flag.
 */
package com.obdario.dynamic.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.dynamic.entity.DynamicImageEntity;

import java.util.List;

public class DynamicMultilImageAdapter extends BaseItemDraggableAdapter<DynamicImageEntity, BaseViewHolder> {

    public boolean showDelete = false;
    /**
     * A value of 0 means plain loading; any other value is the corner radius in pixels passed to
     * the image loader.
     */
    private int cornerRadius = 0;

    public DynamicMultilImageAdapter(int layoutResId, @Nullable List<DynamicImageEntity> data) {
        super(layoutResId, data);
    }

    /**
     * @param cornerRadius 图片圆角像素
     */
    public DynamicMultilImageAdapter(int layoutResId, @Nullable List<DynamicImageEntity> data,int cornerRadius) {
        super(layoutResId, data);
        this.cornerRadius = cornerRadius;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, DynamicImageEntity item) {
        ImageView imageView = helper.getView(R.id.imageView);
        ImageView imageDel = helper.getView(R.id.imageDel);

        if (cornerRadius == 0) {
            ImageLoader2.getInstance().loadModel(mContext, item.getLocal(), imageView);
        } else {
            ImageLoader2.getInstance().loadRoundImage(mContext, item.getLocal(), imageView, cornerRadius);
        }
        // Registers the delete icon as a child-click target, so taps go to the adapter's child
        // click listener, where the caller decides which item to remove.
        helper.addOnClickListener(R.id.imageDel);

        // Visibility is set in both branches so recycled cells drop an icon left over from another
        // item.
        if (item.isShowDel()) {
            imageDel.setVisibility(View.VISIBLE);
        } else {
            imageDel.setVisibility(View.GONE);
        }
    }
}
