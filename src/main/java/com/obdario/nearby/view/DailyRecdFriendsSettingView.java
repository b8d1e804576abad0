/*
 * Inflates a settings layout into itself and keeps references to a logo image and two text views
 * from it. All three constructors funnel into the three-argument one, which inflates before
 * calling initViews, because the lookups only succeed once the layout is attached.
 */
package com.obdario.nearby.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdario.R;

public class DailyRecdFriendsSettingView extends FrameLayout {

    private ImageView ivLogo;
    private TextView tvSetting;
    private TextView tvDesc;

    public DailyRecdFriendsSettingView(@NonNull Context context) {
        this(context,null);
    }

    public DailyRecdFriendsSettingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public DailyRecdFriendsSettingView(@NonNull Context context,@Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Passing this as root attaches the inflated layout under this FrameLayout, which is what
        // lets findViewById on this view reach its children.
        LayoutInflater.from(context).inflate(R.layout.daily_recommd_friend_setting_view,this);
        initViews();
    }

    private void initViews() {
        ivLogo = findViewById(R.id.iv_logo);
        tvSetting = findViewById(R.id.tv_setting);
        // This id comes from the com.rensavio.im R class. If the inflated layout lacks it, tvDesc
        // stays null.
        tvDesc=findViewById(com.rensavio.im.R.id.tv_desc);
    }

}
