package com.obdario.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.im.R;

/**
 * Tab item with a title and a red point, inflated from tablayout_item. The title id comes from
 * com.rensavio.im.R and the red point id from com.obdario.R, and both must exist in that layout.
 */
public class CustomTabItem extends FrameLayout {

    private TextView tvTitle;
    private ImageView ivRedPoint;

    public CustomTabItem(@NonNull Context context) {
        this(context, null);
    }

    public CustomTabItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomTabItem(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(com.obdario.R.layout.tablayout_item, this);
        initViews();
    }

    private void initViews() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        ivRedPoint = (ImageView) findViewById(com.obdario.R.id.iv_red_point);
    }

    public ImageView getIv_red_point() {
        return ivRedPoint;
    }

    public TextView getTv_title() {
        return tvTitle;
    }

}
