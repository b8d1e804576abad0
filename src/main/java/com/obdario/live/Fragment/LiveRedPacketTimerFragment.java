/*
 * Shows the sender's avatar and nickname from the redPacket argument and plays a three-step
 * countdown animation before handing control back through a FastCallBack. startCountdown plays the
 * first animation on the UI thread. Each animation end sends message 1 to countdownHandler, which
 * lowers countdown, swaps the image and plays the animation again until the count reaches 0, then
 * calls the callback with code 120. Both layouts take taps so they do not fall through to views
 * underneath, and onCreate sets ContentFragment.redPacketPanelState to 1.
 */
package com.obdario.live.Fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.obdario.R;
import com.obdario.common.image.CircleBitmapDisplayer;
import com.obdario.common.interfaces.FastCallBack;
import com.obdario.live.entity.LiveRedPacket;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class LiveRedPacketTimerFragment extends BaseFragment {

    private ImageView headerImage, timeImage;
    private TextView nicknameText;
    private FrameLayout timeLayout;
    private RelativeLayout rootLayout;
    /**
     * 当前红包领取用户，发包用户信息
     */
    private LiveRedPacket redPacket = null;

    private FastCallBack callback;
    private DisplayImageOptions imageOptions = null;

    /**
     * Trace: the first animation shows timeImage's image from the layout, then 3→2 swaps the
     * drawable, 2→1 swaps it again, and 1→0 fires the callback, so three animations play.
     */
    private int countdown = 3;
    /**
     * The default Handler constructor uses the creating thread's looper, so handleMessage runs on
     * that thread and can touch timeImage.
     */
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                countdown--;
                if (countdown > 0) {
                    if (countdown == 2) {
                        timeImage.setBackgroundResource(R.drawable.ms_live_hongbaoyu_2);
                    } else if (countdown == 1) {
                        timeImage.setBackgroundResource(R.drawable.ms_live_hongbaoyu_1);
                    }
                    timeImage.startAnimation(createCountdownAnimation());
                } else {
                    // With no callback set, the countdown simply ends; setCallback must be called
                    // before the last animation finishes.
                    if (callback != null) {
                        callback.onCallBack(120, null, null, null);
                    }
                }
            }
        }
    };

    /**
     * A new animation with its own end listener is built for each step, so each end advances the
     * handler exactly once; setFillAfter keeps the last frame visible between steps.
     */
    private Animation createCountdownAnimation() {
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.live_redpacket_time);

        animation.setFillAfter(true);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                countdownHandler.sendEmptyMessage(1);
            }
        });
        return animation;
    }

    /**
     * startAnimation is posted to the UI thread, and nothing starts when the fragment has no
     * activity.
     */
    private void startCountdown() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            timeImage.startAnimation(createCountdownAnimation());
                        }
                    }
            );

        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must be present; redPacket itself may be null, in which case the avatar
        // and nickname stay unset.
        redPacket = (LiveRedPacket) getArguments().getSerializable("redPacket");
        ContentFragment.redPacketPanelState = 1;

        if (imageOptions == null) {
            imageOptions = new DisplayImageOptions.Builder()
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .cacheInMemory(true)			//设置下载的图片是否缓存在内存中
                    .cacheOnDisk(true)				//设置下载的图片是否缓存在SD卡中
                    .displayer(new CircleBitmapDisplayer()) 		//（是否设置为圆角，弧度为多少）
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .build();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_red_timer, container, false);

        rootLayout = (RelativeLayout) view.findViewById(R.id.layout_live_red_time);
        // The empty listeners make these areas clickable, so taps are taken here.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击全屏区域，我要抢红包啊，不然点击穿透啦..
            }
        });

        timeLayout = (FrameLayout) view.findViewById(R.id.layout_live_redpacket_time);
        timeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击红包区域，我要抢红包啊，不然点击穿透啦..
            }
        });
        headerImage = (ImageView) view.findViewById(R.id.live_red_header);
        nicknameText = (TextView) view.findViewById(R.id.live_red_nickname);

        timeImage = (ImageView) view.findViewById(R.id.live_red_time);


        if (redPacket != null) {
            ImageLoader.getInstance().displayImage(redPacket.getAvatar(), headerImage, imageOptions);
            nicknameText.setText(redPacket.getNickname());
        }
        // The countdown starts each time the view is created.
        startCountdown();

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public void setCallback(FastCallBack callback) {
        this.callback = callback;
    }

    @Override
    public void onVisibilityChanged(boolean isVisibleToUser) {

    }

    @Override
    public void onRefresh() {

    }
}
