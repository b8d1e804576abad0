package com.obdario.chat.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdario.common.util.StringUtils;
import com.rensavio.android.sdk.image.ImageLoader2;
import com.obdario.R;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.common.util.DensityUtil;
import com.obdario.control.init.ApplicationBase;

import org.json.JSONObject;

/**
 * 自定义View
 */
public class RecentBoomLightView extends FrameLayout {

    private static final String TAG = "RecentmsgTopView";
    private ImageView avatarView;
    private TextView nicknameView;
    private TextView replayView;
    private TextView msgView;

    private float downX;
    private float downY;
    private float moveX;
    private float moveY;
    private String userId;
    private String floatTitle;
    private int margin = DensityUtil.dip2px(ApplicationBase.appContext,8.0f);
    // 滑入滑出的位移
    private int collapseHeight = DensityUtil.dip2px(ApplicationBase.appContext,124f);
    private int swipeThreshold = DensityUtil.dip2px(ApplicationBase.appContext,40);

    public RecentBoomLightView(@NonNull Context context) {
        this(context, null);
    }

    public RecentBoomLightView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecentBoomLightView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_recent_boom_light, this);
        this.setVisibility(GONE);
        initViews();

    }

    private void hideWithAnimation() {

        ObjectAnimator animator = ObjectAnimator.ofFloat(this, View.TRANSLATION_Y, 0, -collapseHeight);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                setVisibility(GONE);
            }
        });
        animator.setDuration(600);
        animator.start();
    }

    private void initViews() {
        replayView = (TextView) findViewById(R.id.tv_replay);

        avatarView = (ImageView) findViewById(com.rensavio.im.R.id.iv_avatar);
        nicknameView = (TextView) findViewById(com.rensavio.im.R.id.tv_nickname);
        msgView = (TextView) findViewById(R.id.tv_msg);
        setupTouchListener(); // 设置触摸事件监听器
    }

    private void setupTouchListener() {
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        downY = event.getY();
                        moveX = event.getX();
                        moveY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        moveX = event.getX();
                        moveY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        if (moveY - downY > 0 && Math.abs(moveY - downY) > swipeThreshold) {
                            // 向下滑动超过阈值时不处理
                        } else if (moveY - downY < 0 && Math.abs(moveY - downY) > swipeThreshold) { // 向上滑动
                            hideWithAnimation();
                        } else {
                            if (!TextUtils.isEmpty(userId)) {
                                Intent intent = new Intent(getContext(), NewChatActivity.class);
                                intent.putExtra("userid", userId);
                                getContext().startActivity(intent);
                                setVisibility(View.GONE);
                            }
                        }
                        break;
                }
                return true;
            }
        });
    }

    public void setUserData(String singlePushBody) {
        if (TextUtils.isEmpty(singlePushBody)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(singlePushBody);
            String id = jsonObject.optString("id");
            String avatar = jsonObject.optString("avatar");
            String floatTitle = jsonObject.optString("floatTitle");

            this.userId = id;
            this.floatTitle = floatTitle;

            loadAvatar(avatar);
            if (StringUtils.isNotEmpty(floatTitle)) {
                nicknameView.setText(floatTitle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        showWithAnimation();

        removeCallbacks(hideRunnable);
        postDelayed(hideRunnable, 5000);
    }

    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hideWithAnimation();
        }
    };

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == GONE) {
            removeCallbacks(hideRunnable);
        }
    }

    private void showWithAnimation() {
        this.setVisibility(VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, View.TRANSLATION_Y, -collapseHeight, 0);
        animator.setDuration(600);
        animator.start();
    }

    private void loadAvatar(String avatarUrl) {
        ImageLoader2.getInstance().loadImage(getContext(), avatarUrl, avatarView);
    }
}
