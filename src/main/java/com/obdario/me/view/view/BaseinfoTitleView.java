/*
 * A row for the basic-info section that inflates its layout into itself and exposes its container,
 * name, tip, value and arrow views as public fields for callers to fill in. All three constructors
 * chain to the last one, so the views are found once, right after inflation.
 */
package com.obdario.me.view.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.obdario.R;

/**
 * 基本资料title
 */
public class BaseinfoTitleView extends FrameLayout {

    public ConstraintLayout container;
    public TextView nameView;
    public TextView tipsView;
    public TextView  valueView;
    public ImageView nextIcon;

    public BaseinfoTitleView(@NonNull Context context) {
        this(context, null);
    }

    public BaseinfoTitleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseinfoTitleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as the root attaches the layout directly, so the findViewById calls
        // in initViews search it.
        LayoutInflater.from(context).inflate(R.layout.baseinfo_title_view, this);
        initViews();
    }

    private void initViews() {
        container = findViewById(R.id.cl_base_info_title);
        nameView = findViewById(R.id.tv_base_info_title_name);
        tipsView = findViewById(R.id.tv_base_info_tips);
        valueView = findViewById(R.id.tv_base_info_title_value);
        nextIcon = findViewById(R.id.iv_base_info_next);
    }
}
