/*
 * Plays a gift animation for one gift image and closes the activity when the animation ends. It
 * runs in all-screen mode when the type extra is 1 or absent. onCreate loads the image from the
 * gift_image_url extra through Universal Image Loader. Only a completed load reaches
 * showGiftAnimation, which adds either a single-gift ChatGiftAnimation or a multi-gift
 * GiftAnimationView over the content, depending on the gift_number extra. Every animation view is
 * tracked in animationViews so onPause can detach them all, while each view's own end callback
 * detaches it and finishes.
 */
package com.obdario.common.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.rensavio.obdario.commonlibrary.utils.OrientationUtils;
import com.obdario.R;
import com.obdario.chat.view.ChatGiftAnimation;
import com.obdario.chat.view.GiftAnimationView;
import com.obdario.common.util.StringUtils;
import com.obdario.control.listener.AnimationEventListener;
import com.obdario.control.tools.AppLogs;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼物弹框全屏动画
 */
public class CommonGiftPopAnimActivity extends Activity {

    /**
     * The default header drawable is shown while loading and on failure; loaded images are cached
     * in memory and on disk.
     */
    private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.ms_common_def_header)
            .showImageOnFail(R.drawable.ms_common_def_header)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.EXACTLY)
            .build();

    /**
     * Filled by showGiftAnimation and emptied by removeAllAnimationViews.
     */
    private List<View> animationViews = new ArrayList<>();

    /**
     * Clears the view's listener first so it cannot call back again. The removal is then posted to
     * this thread's looper, so it runs after the current callback returns rather than during it.
     * Any view that is not a ChatGiftAnimation is cast to GiftAnimationView, the only other type
     * added here.
     */
    private void removeGiftAnimationView(final View view) {
        if (view != null) {
            if (view instanceof ChatGiftAnimation) {
                ((ChatGiftAnimation) view).animationListener = null;
            } else {
                ((GiftAnimationView) view).setAnimationListener(null);
            }
            final ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        parent.removeView(view);
                    }
                });
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        OrientationUtils.fixOrientation(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_gift_pop_anim);
        String giftImgUrl = getIntent().getStringExtra("gift_image_url");
        giftNumber         = getIntent().getStringExtra("gift_number");
        // A type extra of 1, or no extra at all, means all-screen; any other value, such as 2,
        // gives false.
        boolean allScreen = getIntent().getIntExtra("type",1) == 1;
        if (!StringUtils.isEmpty(giftImgUrl)) {
            // The ImageView, kept in a field, is only a load target; just the bitmap is used. A
            // failed or cancelled load closes the activity.
            giftImageTarget = new ImageView(this);
            ImageLoader.getInstance().displayImage(giftImgUrl, giftImageTarget, displayOptions, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    finish();
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                    AppLogs.log("dev_user","启动时间2:"+System.currentTimeMillis());
                    // The animation starts only from this callback, using the loaded bitmap.
                    showGiftAnimation(bitmap,allScreen);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    finish();
                }
            });

        } else {
            finish();
        }
    }

    private ImageView giftImageTarget;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen detaches every animation view still tracked.
        removeAllAnimationViews();
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        if (OrientationUtils.shouldSkipOrientation(this)) return;
        super.setRequestedOrientation(requestedOrientation);
    }

    /**
     * Raw count string from the gift_number extra; showGiftAnimation treats null or empty as "1".
     */
    private String giftNumber;
    private void showGiftAnimation(Bitmap giftImage,boolean allScreen) {
        if (TextUtils.isEmpty(giftNumber)) {
            giftNumber = "1";
        }
        // A count of 1 or less uses the single-gift view; for example, "3" builds a
        // GiftAnimationView asked to show 3 gifts.
        if (Integer.parseInt(giftNumber) <= 1) {
            final ChatGiftAnimation chatNormalGiftAnimation = new ChatGiftAnimation(this);
            chatNormalGiftAnimation.setGiftResource(giftImage);
            chatNormalGiftAnimation.animationListener = new AnimationEventListener() {
                @Override
                public void onAnimationEvent(int eventType, Object data) {
                    // Event type 1 with the view itself as data is treated as the end, so the view
                    // is detached and the activity finishes.
                    if (eventType == 1) {
                        if (data != null && (data instanceof ChatGiftAnimation)) {
                            removeGiftAnimationView((ChatGiftAnimation) data);
                            finish();
                        }
                    }
                }
            };
            chatNormalGiftAnimation.start(allScreen);
            animationViews.add(chatNormalGiftAnimation);
            addContentView(chatNormalGiftAnimation, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        } else {
            final GiftAnimationView giftAnimationView = new GiftAnimationView(this, giftImage, Integer.parseInt(giftNumber),allScreen);
            giftAnimationView.setAnimationListener(new GiftAnimationView.AnimationEndListener() {
                @Override
                public void onAnimationEnd() {
                    removeGiftAnimationView(giftAnimationView);
                    finish();
                }
            });
            // Posted on the view, so the animation starts only after addContentView below has
            // attached it.
            giftAnimationView.post(new Runnable() {
                @Override
                public void run() {
                    giftAnimationView.startAnimation();
                }
            });
            animationViews.add(giftAnimationView);
            addContentView(giftAnimationView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Posts the removal of each attached view, then empties the list at once. The posted tasks
     * hold their own view references, so clearing the list does not affect them. Views with no
     * parent are dropped from the list without a removal.
     */
    private void removeAllAnimationViews() {
        for (int i = 0; i < animationViews.size(); i++) {
            final View view = animationViews.get(i);
            final ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        parent.removeView(view);
                    }
                });
            }
        }
        animationViews.clear();
    }

}
