/*
 * Binds each SmallGameInfo to a grid cell by loading its drawable resource into the cell's
 * imageView through ImageLoader2's rounded-image call.
 */
package com.rensavio.obdario.commonlibrary.view.smallgame;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdario.control.init.ApplicationBase;
import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.obdario.commonlibrary.R;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SmallGameAdapter extends BaseQuickAdapter<SmallGameInfo, BaseViewHolder> {


    /**
     * The constructor replaces this with 8dp converted to pixels for the current screen density.
     * The raw 8 is only the starting value.
     */
    private int imageSize = 8;
    public SmallGameAdapter(int layoutResId, @Nullable List<SmallGameInfo> data) {
        super(layoutResId, data);
        imageSize = DensityUtils.dip2px(ApplicationBase.appContext, 8);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SmallGameInfo item) {
        ImageView imageView = helper.getView(R.id.imageView);
        // The pixel value computed in the constructor is passed on unchanged for every item.
        ImageLoader2.getInstance().displayRoundImage(imageView.getContext(), item.getResId(), imageView,imageSize,false);
    }
}
