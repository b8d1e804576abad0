package com.obdario.nearby.view.userinfoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obdario.R;

/**
 * Shown when the user has no voice signature yet: a record button (id iv_record) that leads to
 * recording one.
 */
public class UserinfoSignSoundGoRecView extends LinearLayout {

    private final ImageView iv_record;

    public UserinfoSignSoundGoRecView(Context context) {
        this(context, null);
    }

    public UserinfoSignSoundGoRecView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        iv_record = new ImageView(context);
        iv_record.setId(R.id.iv_record);
        iv_record.setImageResource(R.drawable.healer_user_info_detail_start);
        addView(iv_record);
    }

    public ImageView getIv_record() {
        return iv_record;
    }
}
