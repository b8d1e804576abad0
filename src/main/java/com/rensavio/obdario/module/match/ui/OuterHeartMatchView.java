/*
 * Shows a match card in one of two modes. In message mode it cycles avatar images with 3D flips
 * and now and then shows a randomized match count. In sip mode, set by setSipData, it shows fixed
 * content with a close button. AvatarRotateTask, startFlipAnimation and showAvatarAt form a loop:
 * the posted task starts a flip, the flip's progress callback calls showAvatarAt, and showAvatarAt
 * swaps the image and posts the task again. msgMatch and sipMatch are the shared state; while
 * sipMatch is set, setData returns early and the loop stops reposting. Clicks on the card are
 * routed by which mode is active.
 */
package com.rensavio.obdario.module.match.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventPoster;
import com.rensavio.obdario.module.match.R;
import com.rensavio.obdario.module.match.bean.MatchDataBean;
import com.rensavio.obdario.module.match.ui.heart.HeartMatchLoadingActivity;
import com.rensavio.obdario.module.match.view.MarqueeTextView;
import com.obdario.view.custom.anim.Rotate3dAnimation;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.List;

public class OuterHeartMatchView extends FrameLayout implements View.OnClickListener {
    public static final String TAG = "OuterHeartMatchView";
    public static final String LOCAL_IMAGE_KEY = "local_image";
    private ImageView avatarView;
    private MarqueeTextView matchNumView;
    private TextView msgView;
    private ImageView closeView;
    /**
     * Created with no looper argument, so it binds to the looper of the thread that constructs the
     * view; the posted flips run on that thread.
     */
    private Handler handler = new Handler();
    /**
     * One reused instance: its index and angles carry the loop's state from flip to flip, and
     * removeCallbacks on this instance cancels whatever flip is queued.
     */
    private AvatarRotateTask rotateTask = new AvatarRotateTask();
    private RelativeLayout rootLayout;
    /**
     * Set by setData; close-button clicks use it to rebuild message mode.
     */
    private MatchDataBean.MatchData.MsgMatchBean msgMatch;
    /**
     * While non-null this takes priority: setData returns early, showAvatarAt does nothing and
     * refreshMatchNum leaves the count alone.
     */
    private MatchDataBean.MatchData.SipMsgMatchBean sipMatch;

    public OuterHeartMatchView(Context context) {
        this(context, null);
    }

    public OuterHeartMatchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OuterHeartMatchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.outer_heart_match_view, this);
        bindViews();
    }

    private void bindViews() {
        rootLayout = (RelativeLayout) findViewById(R.id.rel_match_root);
        rootLayout.setOnClickListener(this);
        avatarView = (ImageView) findViewById(R.id.iv_avatar);
        matchNumView = (MarqueeTextView) findViewById(R.id.tv_match_num);
        msgView = (TextView) findViewById(R.id.tv_match_msg);
        closeView = (ImageView) findViewById(R.id.iv_close);
        closeView.setOnClickListener(this);
    }

    public void setData(MatchDataBean.MatchData.MsgMatchBean matchData) {
        // Sip mode wins, so message data arriving after setSipData is dropped until the close
        // button clears sipMatch.
        if (sipMatch != null) {
            return;
        }
        if (matchData != null) {
            msgMatch = matchData;
            // The placeholder is replaced only when desc contains it and match_num is non-empty;
            // otherwise the count view keeps its previous text.
            if (!TextUtils.isEmpty(matchData.getDesc()) && matchData.getDesc().contains("{num}") && !TextUtils.isEmpty(matchData.getMatch_num())) {
                String desc = matchData.getDesc().replace("{num}", matchData.getMatch_num());
                matchNumView.setText(desc);
            }
            String title = matchData.getTitle();
            title = TextUtils.isEmpty(title) ? "" : title;
            msgView.setText(title);
            if (matchData.getAvatar() != null && matchData.getAvatar().size() > 0) {
                // Puts the local key at the head of the bean's own avatar list, changing it in
                // place. The check stops a second insert when setData runs again, for example
                // after close. So index 0 always holds the local key and the flip loop shows the
                // bundled icon once per cycle.
                if (!LOCAL_IMAGE_KEY.equals(matchData.getAvatar().get(0))) {
                    matchData.getAvatar().add(0, LOCAL_IMAGE_KEY);
                }
                String avatarPath = matchData.getAvatar().get(0);
                if (LOCAL_IMAGE_KEY.equals(avatarPath)) {
                    avatarView.setImageResource(R.drawable.words_dating_icon);
                } else {
                    ImageLoader2.getInstance().loadImage(getContext(), avatarPath, avatarView, -1);
                }
                avatarView.setImageResource(R.drawable.words_dating_icon);
                // Restarts the loop at index 0 with a 0 to 180 degree flip. Removing the queued
                // task first keeps repeated setData calls from leaving two tasks queued.
                handler.removeCallbacks(rotateTask);
                rotateTask.setIndex(0);
                rotateTask.setStartAngle(0);
                rotateTask.setEndAngle(180);
                handler.postDelayed(rotateTask, AvatarRotateTask.DELAY_MS);
            }
            closeView.setVisibility(GONE);
            rootLayout.setBackgroundResource(R.drawable.words_dating_bg_1);
        }
    }

    public void setSipData(MatchDataBean.MatchData.SipMsgMatchBean data) {
        if (data != null) {
            sipMatch = data;
            // Cancels the queued flip. A flip already running still calls showAvatarAt, but that
            // returns without reposting because sipMatch is now set.
            handler.removeCallbacks(rotateTask);
            String title = data.getTitle();
            if (!TextUtils.isEmpty(title)) {
                matchNumView.setText(title);
            }
            title = data.getDesc();
            title = TextUtils.isEmpty(title) ? "" : title;
            msgView.setText(title);
            title = data.getAvatar();
            if (!TextUtils.isEmpty(title)) {
                ImageLoader2.getInstance().loadImage(getContext(), title, avatarView, -1);
            }
            closeView.setVisibility(VISIBLE);
            rootLayout.setBackgroundResource(R.drawable.words_dating_bg_2);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            if (msgMatch != null) {
                // Must be cleared before setData, which otherwise returns at once while sipMatch
                // is non-null.
                sipMatch = null;
                setData(msgMatch);
            }
        } else if (v.getId() == R.id.rel_match_root) {
            if (sipMatch != null) {
                ARouter.getInstance().build("/app/NewChatActivity").navigation();
                EventPoster.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0003", false));
            } else {
                Intent intent = new Intent(getContext(), HeartMatchLoadingActivity.class);
                getContext().startActivity(intent);
            }
        }
    }

    /**
     * 刷新匹配人数，一般为随机一下
     */
    private void refreshMatchNum() {
        if (msgMatch != null && sipMatch == null) {
            // Math.random() * 1000 truncates to 0..999, so the offset is -500..499; with match_num
            // "2000" the shown count falls in 1500..2499.
            int num = (int) (Math.random() * 1000) - 500;
            if (!TextUtils.isEmpty(msgMatch.getMatch_num()) && !TextUtils.isEmpty(msgMatch.getDesc())) {
                // match_num is parsed as a decimal int and the offset is added to it.
                num += Integer.parseInt(msgMatch.getMatch_num());
                String desc = msgMatch.getDesc().replace("{num}", String.valueOf(num));
                matchNumView.setText(desc);
            }
        }
    }

    private void startFlipAnimation(final ImageView view, final List<String> data, final int index, final float fromDegrees, final float toDegrees) {
        final float cx = view.getWidth() / 2.0f;
        final float cy = view.getHeight() / 2.0f;
        final Rotate3dAnimation flipAnimation = new Rotate3dAnimation(fromDegrees, toDegrees, cx, cy, 0.0f,
                true);
        flipAnimation.setDuration(1500L);
        flipAnimation.setFillAfter(true);
        flipAnimation.setInterpolator(new AccelerateInterpolator());
        flipAnimation.setOnProgrssListener(new Rotate3dAnimation.ProgressListener() {
            @Override
            public void onProgress(float progress) {
                // Compares the reported progress with toDegrees minus 90, e.g. 90 for a 0 to 180
                // flip. The swap runs only while the animation's flag is unset, and the flag is
                // set here.
                if (progress > toDegrees - 90) {
                    if (!flipAnimation.isFlag()) {
                        flipAnimation.setFlag(true);
                        showAvatarAt(data, index);
                    }
                }
            }
        });
        flipAnimation.setAnimationListener(new Animation.AnimationListener() {
            // Refreshes the count only when index is even, i.e. every second flip. index is the
            // value run passed in, before showAvatarAt wraps it.
            @Override
            public void onAnimationEnd(Animation animation) {
                //刷新匹配人数
                if (index % 2 == 0) {
                    refreshMatchNum();
                }
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // Clears the previous flip, whose fillAfter transform would otherwise stay on the view,
        // before starting the new one.
        view.clearAnimation();
        view.startAnimation(flipAnimation);
    }

    private void showAvatarAt(List<String> data, int index) {
        if (msgMatch != null && sipMatch == null) {//设置了打招呼的之后就不轮询了
            if (data != null && data.size() > 0) {
                // Wraps past the end: with a three-item list, run passes index 3, this shows item
                // 0 (the local icon), and the next run increments it to 1.
                if (index >= data.size()) {
                    index = 0;
                }
            } else {
                index = -1;
            }
            if (index > -1 && index < data.size()) {
                String avatarPath = data.get(index);
                if (LOCAL_IMAGE_KEY.equals(avatarPath)) {
                    avatarView.setImageResource(R.drawable.words_dating_icon);
                } else {
                    ImageLoader2.getInstance().loadImage(getContext(), avatarPath, avatarView, -1);
                }

                handler.removeCallbacks(rotateTask);
                rotateTask.setIndex(index);
                // Alternates the flip range. Start goes 0, 180, then 360 wraps to 0; end goes 180,
                // 360, then 540 wraps to 180. Flips thus alternate between 0 to 180 and 180 to
                // 360.
                int angle = rotateTask.getStartAngle() + 180;
                angle = angle >= 360 ? 0 : angle;
                rotateTask.setStartAngle(angle);
                angle = rotateTask.getEndAngle() + 180;
                angle = angle >= 540 ? 180 : angle;
                rotateTask.setEndAngle(angle);
                handler.postDelayed(rotateTask, AvatarRotateTask.DELAY_MS);
            }
        }
    }

    /**
     * Only removes a queued task; it does not clear the view's current animation.
     */
    public void stopRotation() {
        handler.removeCallbacks(rotateTask);
    }

    public void release() {

    }

    /**
     * Each run advances the index and starts one flip from the stored angles. showAvatarAt updates
     * the angles and posts the task again after DELAY_MS.
     */
    private class AvatarRotateTask implements Runnable {
        public static final long DELAY_MS = 2000;
        private int index;
        private int endAngle;
        private int startAngle;

        public int getIndex() {
            return index;
        }

        public int getEndAngle() {
            return endAngle;
        }

        public int getStartAngle() {
            return startAngle;
        }

        @Override
        public void run() {
            // Does nothing without a non-empty avatar list. The pre-increment means the flip after
            // setData shows item 1, since item 0 was shown directly.
            if (msgMatch != null && msgMatch.getAvatar() != null && msgMatch.getAvatar().size() > 0) {
                startFlipAnimation(avatarView, msgMatch.getAvatar(), ++index, startAngle, endAngle);
            }
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public void setEndAngle(int endAngle) {
            this.endAngle = endAngle;
        }

        public void setStartAngle(int startAngle) {
            this.startAngle = startAngle;
        }
    }
}
