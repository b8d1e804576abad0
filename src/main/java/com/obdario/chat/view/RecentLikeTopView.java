package com.obdario.chat.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.obdario.R;
import com.obdario.common.entity.RecentLikeTopBean;
import com.obdario.common.link.LinkOpener;
import com.obdario.common.util.DensityUtil;
import com.obdario.control.init.ApplicationBase;

import java.util.List;

/**
 * 自定义View
 */
public class RecentLikeTopView extends FrameLayout {

    private static final String TAG = "RecentmsgTopView";
    private ImageView avatarView;
    private ImageView otherAvatarView;
    private TextView nicknameView;
    private TextView replayView;
    private TextView msgView;

    private float downX;
    private float downY;
    private float moveX;
    private float moveY;
    private RecentLikeTopBean chatMessage;
    private int margin = DensityUtil.dip2px(ApplicationBase.appContext,8.0F);
    // 滑入滑出的位移
    private int collapseHeight = DensityUtil.dip2px(ApplicationBase.appContext,124F);
    private int swipeThreshold = DensityUtil.dip2px(ApplicationBase.appContext,40);

    public RecentLikeTopView(@NonNull Context context) {
        this(context, null);
    }

    public RecentLikeTopView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecentLikeTopView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_recent_like_top, this);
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
        otherAvatarView = (ImageView) findViewById(R.id.iv_other_avatar);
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
                            if (chatMessage != null) {
                                LinkOpener.open(chatMessage.getTag(),getContext());
                                setVisibility(View.GONE);
                            }
                        }
                        break;
                }
                return true;
            }
        });
    }

    public void setChatMessage(RecentLikeTopBean chatMessage) {
        if (chatMessage == null) {
            return;
        }
        this.chatMessage = chatMessage;
        nicknameView.setText(chatMessage.getTitle());
        msgView.setText(chatMessage.getSubtitle());
        replayView.setText(chatMessage.getButton_text());
        loadAvatars(chatMessage.getAvatar_list());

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

    private void loadAvatars(List<String> avatars) {
        if (avatars != null){
            for (int i = 0; i < avatars.size(); i++) {
                if (i == 0) {
                    ImageLoader2.getInstance().loadImage(getContext(), avatars.get(0), avatarView);
                } else if (i == 1) {
                    ImageLoader2.getInstance().loadImage(getContext(), avatars.get(1), otherAvatarView);
                }

            }
        }

    }
}
