/*
 * Overlay shown for a mutual like. Binding a user loads both avatars, colours the other user's
 * nickname in the match text and starts a scale pulse on the like image. The pulse restarts itself
 * after each cycle while animRunning is true. The send-message button hides the overlay and opens
 * a chat with the user id stored in its tag, while the close button only hides it. Views are
 * inflated once in the three-argument constructor, which the other two constructors delegate to.
 */
package com.obdario.nearby.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdario.R;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.control.init.ApplicationBase;
import com.obdario.common.util.StringUtils;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.user.model.UserInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class MatchView extends FrameLayout implements View.OnClickListener{
    private RelativeLayout matchLayout;
    private ImageView selfAvatarView;
    private ImageView otherAvatarView;
    private ImageView likeAnimView;

    private TextView matchText;
    private TextView sendMsgText;

    private ImageView closeView;

    /**
     * Shared by both avatar loads: RGB_565 bitmaps, a placeholder while loading and on failure,
     * memory and disk caching, and exact scaling.
     */
    private DisplayImageOptions imageOptions = null;

    private Context context;

    /**
     * Gates startLikeAnim. Clearing it stops the pulse after the current cycle finishes, not
     * immediately.
     */
    private boolean animRunning;

    private LayoutInflater inflater;
    public MatchView(@NonNull Context context) {
        this(context, null);
    }

    private void initViews() {
        // Inflated with a null parent, so the XML root's layout params are not applied when it is
        // added.
        View v = inflater.inflate(R.layout.matchview_layout,null);
        addView(v);
        matchLayout = v.findViewById(R.id.rl_match_layout);
        // onClick has no case for this layout's id. Taps on the backdrop are therefore taken by it
        // and do nothing.
        matchLayout.setOnClickListener(this);

        selfAvatarView = v.findViewById(R.id.iv_self);
        otherAvatarView = v.findViewById(R.id.iv_other);
        likeAnimView = v.findViewById(R.id.iv_like_anim);
        matchText = v.findViewById(R.id.tv_match);
        sendMsgText = v.findViewById(R.id.tv_send_msg);
        sendMsgText.setOnClickListener(this);

        closeView = v.findViewById(R.id.iv_close);
        closeView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_send_msg:
                animRunning = false;
                setVisibility(GONE);
                // Set by bindUser or bindUserInfo; if neither ran, tid is null and the chat is
                // started with a null userid.
                String tid = (String) sendMsgText.getTag();
                Intent tintent = new Intent(context, NewChatActivity.class);
                tintent.putExtra("userid", tid);
                context.startActivity(tintent);
                break;
            case R.id.iv_close:
                animRunning = false;
                setVisibility(GONE);
                break;
        }
    }

    /**
     * Setting true does not start the pulse on its own; only startLikeAnim or a bind call does.
     */
    public void setAnimRunning(boolean animRunning) {
        this.animRunning = animRunning;
    }

    public MatchView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void bindUser(UserBaseInfo userBaseInfo){
        // A null user returns before any view, tag or the flag changes.
        if(userBaseInfo == null){
            return;
        }
        sendMsgText.setTag(userBaseInfo.getUserid());
        String otherUrl = "";
        if (StringUtils.isEmpty(userBaseInfo.getAvatar()) == false)
            otherUrl = userBaseInfo.getAvatar();

        ImageLoader.getInstance().displayImage(otherUrl,
                otherAvatarView, imageOptions);

        // Your own avatar comes from the global ApplicationBase.userInfo, which must be set before
        // binding.
        ImageLoader.getInstance().displayImage(ApplicationBase.userInfo.getAvatar(),
                selfAvatarView, imageOptions);

        String nickname = userBaseInfo.getNickname();
        // With an empty nickname the previous match text stays on screen.
        if(StringUtils.isEmpty(nickname) == false){
            String content = "你和 "+nickname+" 互相喜欢";
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content);
            ForegroundColorSpan foreSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.card_yellow));
            // The prefix before the nickname is 3 characters, so the span covers exactly the
            // nickname. For "Ann", the span runs from index 3 to 6.
            spannableStringBuilder.setSpan(foreSpan,3,nickname.length()+3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            matchText.setText(spannableStringBuilder);
        }

        // Must be set before startLikeAnim, which does nothing while the flag is false.
        animRunning = true;
        startLikeAnim();
    }

    public MatchView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflater = LayoutInflater.from(context);
        imageOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable.picture_default)
                .showImageOnFail(R.drawable.picture_default)
                .cacheInMemory(true).cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY).build();
        initViews();
    }

    /**
     * Same steps as bindUser, reading from a UserInfo instead of a UserBaseInfo.
     */
    public void bindUserInfo(UserInfo userInfo){
        if(userInfo == null){
            return;
        }
        sendMsgText.setTag(userInfo.getUserid());
        String otherUrl = "";
        if (StringUtils.isEmpty(userInfo.getAvatar()) == false)
            otherUrl = userInfo.getAvatar();

        ImageLoader.getInstance().displayImage(otherUrl,
                otherAvatarView, imageOptions);

        ImageLoader.getInstance().displayImage(ApplicationBase.userInfo.getAvatar(),
                selfAvatarView, imageOptions);

        String nickname = userInfo.getNickname();

        if(StringUtils.isEmpty(nickname) == false){
            String content = "你和 "+nickname+" 互相喜欢";
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content);
            ForegroundColorSpan foreSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.card_yellow));
            spannableStringBuilder.setSpan(foreSpan,3,nickname.length()+3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            matchText.setText(spannableStringBuilder);
        }

        animRunning = true;
        startLikeAnim();
    }


    public void startLikeAnim(){
        if(animRunning) {
            // One cycle scales from 0.8 up to 1.2 and back to 0.8 over 1800 ms, applied to X and Y
            // alike.
            ValueAnimator scaleAnimator = ValueAnimator.ofFloat(0.8f, 1.2f, 0.8f);
            scaleAnimator.setDuration(1800);
            scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    likeAnimView.setScaleX((float) animation.getAnimatedValue());
                    likeAnimView.setScaleY((float) animation.getAnimatedValue());

                }
            });

            scaleAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Each cycle builds a new ValueAnimator with new listeners, so the loop exists
                    // only through this callback.
                    super.onAnimationEnd(animation);
                    // keeps pulsing until animRunning is cleared
                    startLikeAnim();
                }
            });

            scaleAnimator.start();
        }
    }
}
