/*
 * Overlay that shows the signed-in user's avatar under a rotating radar image around a load.
 * startRadar refreshes the avatar, starts the rotation and makes the view visible. stopRadar
 * clears the rotation, hides the view and tells the registered ActionCallback that loading
 * finished. While visible, it consumes every touch that reaches it.
 */
package com.obdario.nearby.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.view.RoundImageView;
import com.obdario.R;
import com.obdario.control.init.ApplicationBase;
import com.obdario.callback.ActionCallback;

public class RadarView extends FrameLayout {


    private ImageView radarImage;
    private RoundImageView avatarImage;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Loaded lazily by the first startRadar and reused by later calls.
     */
    Animation radarAnimation;
    private ActionCallback loadCallBack;

    public RadarView(@NonNull Context context) {
        this(context, null);
    }

    public RadarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadarView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflater = LayoutInflater.from(context);
        initView();
    }

    private void initView() {
        // The layout is inflated without a parent and added afterwards, so the root's layout_
        // attributes are not applied. The avatar comes from the current user and falls back to the
        // login info when that avatar string is empty.
        View view = inflater.inflate(R.layout.radar_anim_layout, null);
        addView(view);
        radarImage = view.findViewById(R.id.iv_radar);
        avatarImage = view.findViewById(com.rensavio.im.R.id.iv_avatar);
        String userIcon = ApplicationBase.getCurrentUser().getAvatar();
        userIcon = StringUtils.isEmpty(userIcon) ? ApplicationBase.getLoginInfo().getAvatar() : userIcon;
        ImageLoader2.getInstance().loadImage(avatarImage.getContext(), userIcon, avatarImage);

    }

    public void startRadar() {
        // The avatar is reloaded on every start, so a change made since construction is shown.
        String userIcon = ApplicationBase.getCurrentUser().getAvatar();
        userIcon = StringUtils.isEmpty(userIcon) ? ApplicationBase.getLoginInfo().getAvatar() : userIcon;
        ImageLoader2.getInstance().loadImage(avatarImage.getContext(), userIcon, avatarImage);
        if (radarAnimation == null) {
            radarAnimation = AnimationUtils.loadAnimation(context, R.anim.radar_rotate);
        }
        radarImage.startAnimation(radarAnimation);
        setVisibility(View.VISIBLE);
    }

    public void stopRadar() {
        radarImage.clearAnimation();
        setVisibility(GONE);
        // Fires on every stop while a callback is set, even if startRadar was never called.
        if (loadCallBack != null) {
            loadCallBack.onLoadFinish();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true claims each touch, so views beneath receive none while the radar is
        // shown.
        return true;
    }

    public void setLoadCallBack(ActionCallback loadCallBack) {
        this.loadCallBack = loadCallBack;
    }
}
