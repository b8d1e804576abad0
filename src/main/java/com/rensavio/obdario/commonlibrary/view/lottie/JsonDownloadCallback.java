/*
 * Receives the OkHttp response for a Lottie animation, parses it as JSON, turns it into a
 * composition, stores the JSON text in preferences under the url, and applies the composition to
 * the view on the main thread after the requested delay. LottieImageView.loadAnimation enqueues it
 * only when no composition could be built from the cached JSON for that url.
 */
package com.rensavio.obdario.commonlibrary.view.lottie;

import android.os.Handler;
import android.os.Looper;

import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.prefs.PreferenceHelper;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieResult;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

class JsonDownloadCallback implements Callback {
    final LottieImageView lottieImageView;
    final String url;
    final boolean autoPlay;
    final int delay;

    JsonDownloadCallback(LottieImageView lottieImageView, String url, boolean autoPlay,int delay) {
        this.lottieImageView = lottieImageView;
        this.url = url;
        this.autoPlay = autoPlay;
        this.delay = delay;
    }

    @Override
    public void onFailure(Call call, IOException e) {
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        try {
            // Reads the whole body as a string; a body that is not a JSON object throws
            // JSONException, which is caught below and leaves the view unchanged.
            JSONObject json = new JSONObject(response.body().string());
            Logger.log(LottieImageView.TAG,"下载完成:"+json.toString());
            // The url doubles as Lottie's cache key, so repeated parses of the same url can reuse
            // the composition.
            final LottieResult<LottieComposition> lottieResult = LottieCompositionFactory.fromJsonStringSync(json.toString(), url);
            // Cached before the composition check, so the next loadAnimation for this url finds
            // the JSON locally instead of downloading.
            PreferenceHelper.getInstance().putStringAsync(url,json.toString());
            Logger.log(LottieImageView.TAG,"加载完成lottieResult:"+lottieResult.getValue());
            if (lottieResult.getValue()!=null){
                // onResponse runs on an OkHttp background thread, so view changes are posted to
                // the main looper; delay is in milliseconds, and 0 posts without waiting.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        lottieImageView.setComposition(lottieResult.getValue());
                        if(autoPlay){
                            lottieImageView.playAnimation();
                            Logger.log(LottieImageView.TAG,"延迟播放");
                        }else{
                            // Progress 1 shows the final frame without playing.
                            lottieImageView.setProgress(1f);
                            Logger.log(LottieImageView.TAG,"延迟终止播放");
                        }
                    }
                },delay);


            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }
}
