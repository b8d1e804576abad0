/*
 * Plays a one-pass frame animation on an ImageView from a typed array of drawable resource ids.
 * getInstance keeps one shared helper and overwrites its array and fps on every call, so a later
 * call changes what createAnimator builds for every caller. createAnimator reads the ids and hands
 * them to a FrameAnimator. The animator reposts a Runnable on its Handler every 1000/fps ms,
 * decodes each frame into one reused bitmap when it can, and stops after showing the last frame.
 */
package com.obdario.nearby.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.widget.ImageView;

import com.obdario.R;
import com.obdario.control.init.ApplicationBase;

import java.lang.ref.SoftReference;

public class FrameAnimationHelper {
    public int fps = 24;
    private static FrameAnimationHelper instance;
    private int arrayResId = R.array.nearby_smallico_accost_anim;
    private Context context = ApplicationBase.appContext;

    public static FrameAnimationHelper getInstance(int arrayResId, int fps){
        if (instance == null){
            instance = new FrameAnimationHelper();
        }
        instance.setConfig(arrayResId, fps);
        return instance;
    }

    public void setConfig(int arrayResId, int fps) {
        this.arrayResId = arrayResId;
        this.fps = fps;
    }

    public FrameAnimator createAnimator(ImageView imageView){
        return new FrameAnimator(imageView, loadFrameIds(arrayResId), fps);
    }

    /**
     * Resolves each array entry to its resource id, with 0 for an entry that is not a resource;
     * the TypedArray is recycled before returning, as the framework requires.
     */
    private int[] loadFrameIds(int arrayResId){
        TypedArray frameArray = context.getResources().obtainTypedArray(arrayResId);
        int len = frameArray.length();
        int[] frameIds = new int[frameArray.length()];
        for (int i = 0; i < len; i++) {
            frameIds[i] = frameArray.getResourceId(i, 0);
        }
        frameArray.recycle();
        return frameIds;
    }

    public interface FrameListener{
        void onFinished();
    }

    public class FrameAnimator{
        private SoftReference<ImageView> imageRef;
        private int[] frameIds;
        private int frameIndex;
        private int frameDelay;
        private boolean running;
        private Handler handler;
        private FrameListener listener;
        private boolean scheduled;

        /**
         * The no-argument Handler binds to the Looper of the creating thread, so every frame is
         * drawn on that thread.
         */
        public FrameAnimator(ImageView imageView, int[] frameIds, int fps){
            this.frameIds = frameIds;
            this.frameIndex = -1;
            this.handler = new Handler();
            this.imageRef = new SoftReference<ImageView>(imageView);
            this.running = false;
            this.scheduled = false;
            // fps must be positive: 24 gives 1000/24 = 41 ms per frame, and 0 throws
            // ArithmeticException.
            this.frameDelay = 1000 / fps;

            // Showing frame 0 at once needs a non-empty array, and the cast below needs that frame
            // to be a bitmap drawable; the reusable buffer copies its size and config, so later
            // frames must match them for inBitmap reuse.
            imageView.setImageResource(this.frameIds[0]);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
                Bitmap bmp = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
                reusableBitmap = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), bmp.getConfig());
                decodeOptions = new BitmapFactory.Options();
                decodeOptions.inBitmap = reusableBitmap;
                decodeOptions.inMutable = true;
                decodeOptions.inSampleSize = 1;
            }
        }

        /**
         * Reaching the last index calls stop() but still returns that frame, so it is drawn and
         * the next tick ends the loop. With 3 frames the indexes run 0, 1, 2, then stop; a later
         * start() steps past the end and wraps to 0.
         */
        private int nextFrameId(){
            frameIndex ++;
            if (frameIndex == frameIds.length -1){
                stop();
            }
            if (frameIndex >= frameIds.length){
                frameIndex = 0;
            }
            return frameIds[frameIndex];
        }

        public synchronized void stop(){
            this.running = false;
        }

        /**
         * running is set before the scheduled check, so start() after stop() but before the
         * pending tick keeps the existing loop going instead of posting a second one.
         */
        public synchronized void start() {
            running = true;
            if (scheduled) {
                return;
            }
            Runnable animate = new Runnable() {
                @Override
                public void run() {
                    ImageView imageView = imageRef.get();
                    // A stopped animator or a collected ImageView ends the loop; scheduled is
                    // cleared so start() can post a new one, and the listener is told.
                    if (!running || imageView == null) {
                        scheduled = false;
                        if (listener != null) {
                            listener.onFinished();
                        }
                        return;
                    }

                    // The next tick is posted before decoding, so decode time does not stretch the
                    // interval; while the view is hidden, the loop keeps ticking without advancing
                    // frames.
                    handler.postDelayed(this, frameDelay);
                    if (imageView.isShown()) {
                        int nextFrameId = nextFrameId();
                        if (reusableBitmap != null) {
                            Bitmap src = null;
                            try {
                                src = BitmapFactory.decodeResource(imageView.getResources(), nextFrameId, decodeOptions);
                            } catch (Exception e){
                                e.printStackTrace();
                            }

                            if (src != null) {
                                imageView.setImageBitmap(src);
                            } else {
                                imageView.setImageResource(nextFrameId);
                                if (!reusableBitmap.isRecycled()) {
                                    reusableBitmap.recycle();
                                }
                                reusableBitmap = null;
                            }
                        } else {
                            imageView.setImageResource(nextFrameId);
                        }
                    }
                }
            };
            scheduled = true;
            handler.post(animate);
        }

        public void setListener(FrameListener listener) {
            this.listener = listener;
        }

        private Bitmap reusableBitmap = null;
        private BitmapFactory.Options decodeOptions;
    }
}
