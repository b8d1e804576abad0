/*
 * Shows a floating audio-call widget. The three-argument constructor inflates the layout and
 * caches its child views, and bindIntent fills in the call time and avatar from an
 * AudioChatActivity.IntentBean and starts the call-icon frame animation. startAnimation gives one
 * raw stream to FrameAnimUtils.play and hands the view and both streams to an AnimStarter.
 * ShowAnimRunnable and ShowAnimTask, in this package, later read callIcon and call startAnimation
 * again with the streams swapped.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdario.R;
import com.obdario.chat.activity.AudioChatActivity;
import com.obdario.app.constants.ImageOptions2;
import com.obdario.live.utils.FrameAnimUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.InputStream;

public class FloatingAudioChatView extends FrameLayout {

    /**
     * Package-private so ShowAnimRunnable and ShowAnimTask can play frames on it and tag it
     * directly.
     */
    ImageView callIcon;

    private RelativeLayout audioChatLayout;

    private ImageView avatarView;
    private TextView timeView;

    private AudioChatActivity.IntentBean intentBean;

    public FloatingAudioChatView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Must run after the layout is inflated into this view, or every lookup returns null.
     */
    private void initViews() {
        audioChatLayout = findViewById(R.id.rel_audio_chat);
        avatarView = findViewById(R.id.iv_header);
        callIcon = findViewById(R.id.iv_call);
        timeView = findViewById(R.id.tv_time);
    }

    public TextView getTv_time() {
        return timeView;
    }

    public FloatingAudioChatView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingAudioChatView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as root attaches the layout's children directly to this FrameLayout,
        // which initViews then searches.
        LayoutInflater.from(context).inflate(R.layout.floating_audio_chat_view, this);

        initViews();

    }

    /**
     * bean must not be null. Each call opens two fresh raw-resource streams for the animation.
     */
    public void bindIntent(AudioChatActivity.IntentBean bean) {
        intentBean = bean;

        timeView.setText(TextUtils.isEmpty(bean.getTimeStr()) ? "" : bean.getTimeStr());

        ImageLoader.getInstance().displayImage(bean.getAvatar(), avatarView, ImageOptions2.avatarOptions);


        // 播放呼叫动画
        startAnimation(getResources().openRawResource(R.raw.audio_call_1)
                , getResources().openRawResource(R.raw.audio_call_2));
    }

    final void startAnimation(InputStream one, InputStream two) {
        FrameAnimUtils.play(one,
                9, 2, 15, 100,
                0, callIcon,
                null,
                new AnimStarter(this, two, one));
    }

    public void release() {
    }

}
