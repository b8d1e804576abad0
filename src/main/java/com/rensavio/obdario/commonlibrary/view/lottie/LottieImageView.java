/*
 * LottieAnimationView subclass that loads an animation by url, first building it from JSON cached
 * in PreferenceHelper under that url and otherwise downloading it with OkHttp. The download result
 * is handled by JsonDownloadCallback, which caches it and applies it later. Each remote overload
 * ends in loadAnimation(url, delay, autoPlay); with autoPlay false the view shows the last frame
 * instead of playing.
 */
package com.rensavio.obdario.commonlibrary.view.lottie;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.prefs.PreferenceHelper;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieResult;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class LottieImageView extends LottieAnimationView {

    public static final String TAG = "LottieImageView";

    public LottieImageView(Context context) {
        super(context);
        init();
    }

    public LottieImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LottieImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
    }

    /**
     * Always autoplays; the delay only applies on the download path, because a cache hit is
     * applied immediately.
     */
    public void loadAnimationDelayed(String url, int delay) {
        loadAnimation(url, delay, true);
    }

    public void loadAnimation(String url) {
        // Same as a delayed load with zero delay.
        loadAnimationDelayed(url,0);
    }

    public void loadAnimation(final String url, final int delay, final boolean autoPlay) {
        Logger.log(TAG,"自动播放:"+autoPlay);
        // The animation JSON is cached under its url; download it only when the cache is empty
        final LottieResult<LottieComposition> result = LottieCompositionFactory.fromJsonStringSync(PreferenceHelper.getInstance().getString(url),url);
        // A null value means the cached string produced no composition, so the network path is
        // taken.
        if (result.getValue() != null) {
            setComposition(result.getValue());
            if(autoPlay){
                playAnimation();
            }else{
                setProgress(1.0f);
                Logger.log(TAG,"取缓存加载 显示最后一桢");
            }
            Logger.log(TAG,"取缓存加载就ok");
        } else {
            Logger.log(TAG,"取缓存没数据，在线加载");
            Request request = new Request.Builder()
                    .url(url)
                    .build();
            OkHttpClient client = new OkHttpClient();
            Call call = client.newCall(request);
            // The callback holds this view, the url and both settings until the response arrives.
            call.enqueue(new JsonDownloadCallback(LottieImageView.this, url, autoPlay,delay));
        }
    }

    /**
     * setAnimation treats the argument as an asset name inside the app, not a network url, and
     * skips the preference cache.
     */
    public void loadLocalAnimation(String url) {
        setAnimation(url);
    }

    /**
     * Exceptions thrown while drawing are printed instead of propagated, so a failing frame does
     * not crash the app.
     */
    @Override
    public void draw(Canvas canvas) {
        try {
            super.draw(canvas);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


}
