/*
 * Activity base that plays gift effects over its own content when a gift broadcast arrives. A
 * receiver registered in onCreate reacts while this activity is in the foreground, or while either
 * of two other activities has a live instance. It then loads the gift image and adds a full-screen
 * animation view. One gift plays a ChatGiftAnimation and a larger count plays a GiftAnimationView.
 * Finished views remove themselves, and onPause removes any still attached.
 */
package com.obdario.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.chat.view.ChatGiftAnimation;
import com.obdario.chat.view.GiftAnimationView;
import com.obdario.common.activity.SystemRedPacketShowActyivity;
import com.obdario.common.activity.showAppActivity;
import com.obdario.common.util.StringUtils;
import com.obdario.control.listener.AnimationEventListener;
import com.rensavio.android.sdk.utils.log.Logger;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 收到礼物广播时在当前页面上播放礼物特效的activity
 */
public class CommonGiftFragmentActivity extends BaseObdaRioActivity {

    /**
     * True from onResume until onPause; onStop sets it false again.
     */
    private boolean mOnTop;
    /**
     * Animation views added by showAnim; clearViews detaches them and empties the list.
     */
    private List<View> views = new ArrayList<>();

    /**
     * Gift count handed from the image callback to showAnim, which reads this field rather than a
     * parameter.
     */
    private String number;
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = null == intent ? null : intent.getAction();

            if (BroadcastActions.ACTION_SHOW_GIFT_ANIMATION.equals(action)) {

                // When neither this activity is in front nor either named activity has an
                // instance, the broadcast is left for other receivers.
                if (mOnTop || SystemRedPacketShowActyivity.instance != null
                        || showAppActivity.instance != null
                ) {
                    Logger.debugWithTag(TAG, "ACTION_SHOW_GIFT_ANIMATION");
                    addGiftAnimationView(intent);
                    // In an ordered broadcast this stops receivers further down from playing the
                    // same gift.
                    abortBroadcast();
                }
            }

        }
    };

    /**
     * 添加动画View
     * @param intent
     */
    private void addGiftAnimationView(Intent intent) {
        final String url = intent.getStringExtra("gift_image_url");
        final String giftNumber = intent.getStringExtra("gift_number");
        // A missing type defaults to 1, so typeOne is true both for type 1 and when no type is
        // sent.
        final int type = intent.getIntExtra("type",1);
        final boolean typeOne = type == 1;

        // Without an image url nothing is loaded and no animation plays.
        if(!StringUtils.isEmpty(url)){
            final ImageView loadTarget = new ImageView(this);
            ImageLoader.getInstance().displayImage(url,loadTarget, new SimpleImageLoadingListener() {
                // The loader holds its target view only weakly; the listener keeps it until loading ends.
                private final ImageView target = loadTarget;

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    Logger.debugWithTag(TAG, "onLoadingComplete");
                    // The count is set only once the image has loaded, just before showAnim reads
                    // it.
                    number = giftNumber;
                    showAnim(loadedImage,typeOne);

                }

            });
        }


    }



    /**
     * 清除List view列表
     */
    private void clearViews() {
        for (int i = 0; i < views.size(); i++) {
            final View view = views.get(i);
            // Only views still attached get a posted removal; the list is emptied right away while
            // those posts still hold their views.
            final ViewGroup parent = (ViewGroup)view.getParent();
            if(parent != null){
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        parent.removeView(view);
                    }
                });
            }
        }
        views.clear();
    }

    /**
     * 注册广播
     */
    private void registerBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.ACTION_SHOW_GIFT_ANIMATION);
        // RECEIVER_NOT_EXPORTED limits the receiver to broadcasts sent from within this app.
        ContextCompat.registerReceiver(this, broadcastReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    private void removeGiftAnimationView(final View view){
        if(view != null) {
            if(view instanceof ChatGiftAnimation) {
                ChatGiftAnimation giftAnimation = (ChatGiftAnimation)view;
                // The listener is cleared so the finished animation makes no further calls back
                // into this activity.
                giftAnimation.eventListener = null;
            }else {
                GiftAnimationView giftAnimation = (GiftAnimationView) view;
                giftAnimation.setAnimationListener(null);
            }
            final ViewGroup parent = (ViewGroup)view.getParent();
            if(parent != null){
                // Removal is posted, so it runs after the current call returns rather than inside
                // the animation's own callback.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        parent.removeView(view);
                    }
                });
            }
        }
    }
    private void showAnim(final Bitmap loadedImage, final boolean typeOne) {
        // An empty count is treated as one gift.
        if (TextUtils.isEmpty(number)) {
            number = "1";
        }
        // The count picks the view: "0", "1" or empty use ChatGiftAnimation, while "3" uses
        // GiftAnimationView with a count of 3.
        if (Integer.parseInt(number) <= 1) {
            final ChatGiftAnimation giftAnimation = new ChatGiftAnimation(this);
            giftAnimation.setGiftResource(loadedImage);
            giftAnimation.eventListener = new AnimationEventListener() {
                @Override
                public void onEvent(int eventType,final Object arg) {
                    // Event type 1 with the animation itself as the argument triggers its removal.
                    if (eventType == 1 && arg != null && arg instanceof ChatGiftAnimation) {
                        removeGiftAnimationView((ChatGiftAnimation)arg);
                    }
                }
            };
            // Playback is posted so it starts once the view has been attached and laid out by
            // addContentView below.
            giftAnimation.post(new Runnable() {
                @Override
                public void run() {
                    giftAnimation.playAnimation(typeOne);
                }
            });
            views.add(giftAnimation);
            addContentView(giftAnimation, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
        } else {
            final GiftAnimationView animationView = new GiftAnimationView(this, loadedImage, Integer.parseInt(number), typeOne);
            animationView.setAnimationListener(new GiftAnimationView.AnimationEndListener() {
                @Override
                public void onAnimationEnd() {
                    removeGiftAnimationView(animationView);
                }
            });
            animationView.post(new Runnable() {
                @Override
                public void run() {
                    animationView.playAnimation();
                }
            });
            views.add(animationView);
            addContentView(animationView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Assigned before super.onCreate runs.
        fitsSystemWindows =false;
        super.onCreate(savedInstanceState);
        registerBroadcast();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        unregisterReceiver(broadcastReceiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mOnTop = false;
        // Leaving the foreground removes every effect still shown, so none remain when the
        // activity returns.
        clearViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mOnTop = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        mOnTop = false;
    }
}
