/*
 * Plays a one-shot frame animation, or shows a static image, inside the inflated heart image view.
 * play picks a frame set by its type string, builds a fresh AnimationDrawable from numbered
 * drawable resources looked up by name, sets it as the image view's background and starts it.
 * loadStaticImage instead loads a bitmap from a URL and puts it in the same background, replacing
 * any animation there. If loading fails, it uses the first frame of set 1 instead.
 */
package com.rensavio.obdario.module.match.view.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.android.sdk.image.ImageLoadingListener2;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.module.match.R;

/**
 * 亲密度帧动画控件
 */
public class FriendlyChatAnimation extends RelativeLayout {
    public static final String TAG = "FriendlyChatAnimation";
    private View rootView;
    private ImageView imageView;
    private AnimationDrawable frameAnimation;
    /**
     * Set in initViews and needed by getDrawableId for the package name, so resource lookups only
     * work after construction.
     */
    private Context context;
    /**
     * Frames per second, used to derive each frame's duration.
     */
    private int frameRate = 25;

    public FriendlyChatAnimation(Context context) {
        this(context, null);
    }

    private int getDrawableId(String name) {
        Logger.debug(TAG, "name:" + name);
        // getIdentifier returns 0 when no drawable has that name, which addFrameRange later turns
        // into a skipped frame.
        return getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    private void buildAnimation(String type) {
        frameAnimation = new AnimationDrawable();
        // Switching on a null type throws NullPointerException. "1" and any unlisted type add no
        // frames, leaving an empty drawable as the background.
        switch (type) {
            case "1":

                break;
            case "2":
                Logger.debug(TAG, "动画", "TYPE_02 type=1，动画");
                addFrames(21, 1);
                addFrames(21, 1);
                break;
            case "3":
                Logger.debug(TAG, "动画=========", "TYPE_03 type=2，动画");
                addFrames(39, 2);
                addFrames(39, 2);
                break;
            case "4":
                Logger.debug(TAG, "动画", "TYPE_04 type=3，动画");
                // Plays frames 0 to 34 once, then 14 to 34 twice more: 35 + 21 + 21 = 77 frames,
                // about 3.1 s at 40 ms each.
                addFrameRange(0, 35, 3);
                addFrameRange(14, 35, 3);
                addFrameRange(14, 35, 3);
                break;
            case "5":
                Logger.debug(TAG, "动画", "TYPE_05 type=4，动画");
                addFrameRange(0, 32, 4);
                addFrameRange(11, 32, 4);
                addFrameRange(11, 32, 4);
                break;
            case "6":
                Logger.debug(TAG, "动画", "TYPE_06 type=5，动画");
                addFrames(69, 5);
                break;
            case "7":
                Logger.debug(TAG, "动画", "TYPE_07 type=6，动画");
                addFrames(69, 6);
                break;
            case "8":
                Logger.debug(TAG, "动画", "TYPE_08 type=7，动画");
                addFrames(99, 7);
                break;
            case "9":
                Logger.debug(TAG, "动画", "TYPE_09 type=7，动画");
                addFrames(99, 7);
                break;
        }

        // A one-shot AnimationDrawable stops on its last frame instead of looping.
        frameAnimation.setOneShot(true);//只播放一次
        imageView.setBackground(frameAnimation);
    }



    // 加载静态图片
    public void loadStaticImage(String imageUrl) {
        Logger.debug(TAG, "显示静态的图片：" + imageUrl);
        ImageLoader2.getInstance().loadImage(imageUrl, new ImageLoadingListener2<Bitmap>() {
            @Override
            public void onLoadingComplete(String imageUri, Bitmap bitmap, View view) {

                BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bitmap);
                imageView.setBackground(bitmapDrawable);

            }

            @Override
            public void onLoadingFailed(String imageUri, View view) {
                // 加载失败
                Logger.debug(TAG, "图片下载失败,imageUri:" + imageUri);
                // Falls back to the first frame of set 1 bundled in resources.
                BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), R.drawable.match_chat_01_00000));
                imageView.setBackground(bitmapDrawable);

            }
        });
    }


    public FriendlyChatAnimation(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initViews(Context context) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.match_view_animation_heart, this, true);
        imageView = (ImageView) rootView.findViewById(R.id.imageHeart);


    }

    public FriendlyChatAnimation(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * @param count    总共的帧数
     * @param typeName 动画类型编号
     */
    private void addFrames(int count, int typeName) {
        addFrameRange(0, count, typeName);
    }

    private void addFrameRange(int start, int end, int typeName) {
        // end is exclusive: addFrames(21, 1) adds indices 0 to 20.
        for (int i = start; i < end; i++) {
            String name = String.valueOf(i);

            int frameID = -1;
            // Pads the index to five digits: type 2 with i = 7 gives match_chat_02_00007, and i =
            // 120 gives match_chat_02_00120.
            if (i >= 100) {
                frameID = getDrawableId("match_chat_0" + typeName + "_00" + name);
            } else if (i >= 10) {
                frameID = getDrawableId("match_chat_0" + typeName + "_000" + name);
            } else {
                frameID = getDrawableId("match_chat_0" + typeName + "_0000" + name);
            }

            try {

                // For an id of 0, getDrawable throws Resources.NotFoundException, which the empty
                // catch swallows, so a missing frame is silently left out.
                Drawable drawable = getResources().getDrawable(frameID);

                // 关键代码，检查是不是每一帧都存在，确保存在，以防止手误
                if (drawable != null) {

                    // end cancels out: for end = 21, 21 / 25 * 1000 / 21 = 40, so every frame
                    // lasts 1000 / frameRate ms, whatever the range.
                    float mDuration = (float) end / frameRate * 1000 / end;

                    frameAnimation.addFrame(drawable, (int) mDuration);
                }

            } catch (Exception e) {
            }
        }
    }


    public void play(String type) {

        buildAnimation(type);
        // start() only begins playback and returns at once, so the next log line runs while the
        // frames are still playing.
        frameAnimation.start();
        Logger.debug(TAG, "动画=========", "播放完毕");
    }

}
