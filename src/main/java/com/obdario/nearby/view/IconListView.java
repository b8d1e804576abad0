/*
 * Displays a set of remote icons in a LinearLayout inflated from its own layout. setData rebuilds
 * that container from a list of icon entries. Each entry becomes an ImageView sized from its dp
 * width and height, cropped to fill, loaded from its URL through ImageLoader2 and appended through
 * addSubView in list order.
 */
package com.obdario.nearby.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.utils.CollectionUtils;
import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.R;
import com.obdario.nearby.entity.IconEntity;

import java.util.List;

public class IconListView extends FrameLayout {
    /**
     * 日志输出标志
     **/
    public static final String TAG = "IconListView";
    private Context context;
    private LinearLayout container;
    /**
     * Starts as a dimension resource, but setData overwrites it with each icon's width in pixels
     * and uses it as that width.
     */
    private float iconMargin;

    public IconListView(@NonNull Context context) {
        this(context, null);
    }

    public IconListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public IconListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        View view = View.inflate(context, R.layout.nearby_view_icon_list, this);
        container = view.findViewById(R.id.mRootView);
        iconMargin=context.getResources().getDimension(R.dimen.margin_left_icon);
    }

    public void addSubView(View view) {
        // A view can have only one parent, so it is detached first; addView would throw otherwise.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        Logger.info(TAG, "add .");
    }
    public void setData(List<IconEntity> list) {
        // Clearing first makes each call replace the previous icons. If the list check fails, the
        // container is left empty.
        container.removeAllViews();
        if (CollectionUtils.isNotEmpty(list)) {
            Logger.info(TAG, "iconEntity,size:" + list.size());
            for (int i = 0; i < list.size(); i++) {
                IconEntity iconEntity = list.get(i);
                Logger.info(TAG, "iconEntity,url:" + iconEntity.getUrl());
                // Width and height are both converted from dp. Example:
                // width 20 at density 3.0 gives 60 px.
                iconMargin= DensityUtils.dp2px(context,iconEntity.getWidth());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int)iconMargin, (int) DensityUtils.dp2px(context,iconEntity.getHeight()));
                ImageView imageView = new ImageView(context);
                imageView.setLayoutParams(layoutParams);
                // CENTER_CROP fills the fixed box and trims whatever overflows, keeping the
                // image's aspect ratio.
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoader2.getInstance().displayImage(context, iconEntity.getUrl(), imageView);
                addSubView(imageView);
            }
        }
    }
}
