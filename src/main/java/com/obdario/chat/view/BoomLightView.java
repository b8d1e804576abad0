/*
 * Plays a one-shot SVGA effect together with an optional sound, a repeating vibration and a
 * blinking camera torch. show makes the view visible, sets animating and calls startEffects, which
 * starts each effect its flag allows. When the SVGA finishes or fails to load, the callback is
 * told and hide is called. hide stops everything: it hides the view, releases the sound, cancels
 * vibration, clears animating so the torch loop exits, and turns the torch off. The torch runs on
 * one background thread that checks visibility and animating after each full on/off cycle.
 */
package com.obdario.chat.view;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.rensavio.obdario.commonlibrary.utils.PermissionUtils;
import com.obdario.R;
import com.obdario.chat.utils.TorchController;
import com.obdario.common.util.SvgaManager;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.HeadsetUtils;
import com.obdario.control.util.SoundPlayer;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.weilingkeji.dorrerel.sua.MyAudioMng;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.jetbrains.annotations.NotNull;

/**
 * 超级喜欢动画，附带音效、震动和闪光灯
 */
public class BoomLightView extends FrameLayout {

    private SVGAImageView svgaView;
    private Vibrator vibrator;
    private SoundPlayer boomSound;
    private BoomLightCallback callback;

    /**
     * 控制
     */
    private boolean playAudio      = true;
    /**
     * Each flag defaults to true. initViews overwrites playCamera from the light_flash config, so
     * setPlayCamera only takes effect when called after construction.
     */
    private boolean playVibrator   = true;
    private boolean playCamera     = true;
    /**
     * Marked volatile because the flash thread reads it while the main thread writes it in show
     * and hide.
     */
    private volatile boolean animating =true;
    private SVGAParser svgaParser;
    /**
     * Each on phase and each off phase lasts 250 ms, so one blink cycle is 500 ms.
     */
    private int flashIntervalMs = 250; // 闪光灯闪烁间隔（毫秒）
    /**
     * The executor has a single thread, so a second show while a flash loop is running queues a
     * new loop behind it instead of running both at once.
     */
    private ExecutorService flashExecutor = Executors.newSingleThreadExecutor();

    public BoomLightView(@NonNull Context context) {
        this(context, null);
    }

    public BoomLightView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initVibrator(){
        if (getContext() == null){
            return;
        }
        // An existing vibrator is reused, and any pattern still running is cancelled before a new
        // one starts.
        if (vibrator == null){
            vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        }else {
            vibrator.cancel();
        }
    }

    private void initViews(){
        try {
            // Any exception while reading config, inflating or setting up the parser hides the
            // view.
            playCamera = "1".equals(ApplicationBase.getAppConfig().getLight_flash());

            LayoutInflater.from(getContext()).inflate(R.layout.dialog_super_like_animation, this);
            svgaView = findViewById(R.id.svgaIv);
            svgaView.setLoops(1);
            SVGAParser.Companion.shareParser().init(getContext());
            svgaParser = SVGAParser.Companion.shareParser();
        }catch (Exception e){
            e.printStackTrace();
            hide();
        }
    }

    @RequiresApi(api = 23)
    private void startCameraFlash() {
        try {
            if (flashExecutor != null) {
                flashExecutor.execute(() -> {
                    // The condition is checked only at the top of each cycle. After hide, the loop
                    // can therefore run up to 500 ms more, and it ends on a torch-off step.
                    while (getVisibility() == VISIBLE && animating) {
                        TorchController.getInstance().setTorch(true);
                        try {
                            Thread.sleep(flashIntervalMs);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        TorchController.getInstance().setTorch(false);
                        try {
                            Thread.sleep(flashIntervalMs);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void loadSvgaAnimation(){
        if (getContext() == null){
            return;
        }
        if (svgaParser == null){
            svgaParser = SVGAParser.Companion.shareParser();
        }
        SvgaManager.getInstance().loadSvgaByKey(getContext(), "main_super_like", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                // The view plays once, because initViews set its loop count to 1, so onFinished
                // fires after a single pass.
                SVGADrawable drawable = new SVGADrawable(videoItem);
                svgaView.setCallback(new SVGACallback() {
                    @Override
                    public void onPause() {

                    }

                    @Override
                    public void onFinished() {
                        // The callback is told first, then hide stops the sound, vibration and
                        // torch.
                        if (callback!= null){
                            callback.onFinished2();
                        }
                        hide();
                    }

                    @Override
                    public void onStep(int i, double v) {

                    }

                    @Override
                    public void onRepeat() {

                    }
                });
                svgaView.setImageDrawable(drawable);
                svgaView.startAnimation();
            }

            @Override
            public void onError() {
                if (callback!= null){
                    callback.onError2();
                }
                hide();
            }
        });
    }

    private void startEffects(){
        try{
            loadSvgaAnimation();
            if (playAudio){
                // The sound plays once, not looping, and the speaker is forced on.
                playSound(getContext(), false, true);
            }
            if (playVibrator){
                initVibrator();
                if (vibrator != null){
                    // The pattern is off 500, on 250, off 500, on 250. A repeat index of 0
                    // restarts it from the beginning until hide cancels the vibrator.
                    long[] pattern = {500, 250, 500, 250}; // 等待500毫秒，震动250毫秒，循环
                    vibrator.vibrate(pattern, 0);
                }
            }
            //权限
            if (playCamera){
                // Without CAMERA permission the method returns early and skips only the torch; the
                // SVGA, sound and vibration were already started above.
                if (getContext() == null || !PermissionUtils.isPermissionGranted(getContext(), Manifest.permission.CAMERA)) {
                    return;
                }
                try {
                    // The torch needs API 23 or later and a device with a flash.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && TorchController.getInstance().hasFlash()) {
                        TorchController.getInstance().init();
                        startCameraFlash();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        }catch (Exception e){
            e.printStackTrace();
            hide();
        }
    }

    public void show(){
        setVisibility(View.VISIBLE);
        animating = true;
        startEffects();
    }

    public void releaseSound(){
        if (boomSound != null){
            boomSound.release();
            boomSound = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching calls hide, so the vibration, sound and torch stop together with the view.
        hide();
    }

    public void hide(){
        try {
            if (getContext() != null) {
                setVisibility(GONE);
                releaseSound();
                if (vibrator != null) {
                    vibrator.cancel();
                }
                animating = false;
                //权限
                if (getContext() == null || !PermissionUtils.isPermissionGranted(getContext(), Manifest.permission.CAMERA)) {
                    return;
                }
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && TorchController.getInstance().hasFlash() && playCamera) {
                        TorchController.getInstance().setTorch(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public BoomLightView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public void setBoomLightCallBack(BoomLightCallback callback) {
        this.callback = callback;
    }

    public void setPlayAudio(boolean playAudio) {
        this.playAudio = playAudio;
    }

    public void setPlayCamera(boolean playCamera) {
        this.playCamera = playCamera;
    }

    public void setPlayVibrator(boolean playVibrator) {
        this.playVibrator = playVibrator;
    }

    public interface BoomLightCallback {
        void onFinished2();
        void onError2();
    }


    private void playSound(Context context, boolean loop, boolean needSpeakerOn) {
        // Any earlier player is released first, so the view holds at most one sound player.
        releaseSound();
        boomSound = SoundPlayer.create(context, HeadsetUtils.getRawUri(R.raw.boom_light));
        boomSound.setLooping(loop);
        if (needSpeakerOn){
            MyAudioMng.setSpeakerOn(true);
        }
        boomSound.start();
    }

}
