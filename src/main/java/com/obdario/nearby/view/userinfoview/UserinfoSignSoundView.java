/*
 * Shows a voice signature either as a record prompt or as a play button, and plays it with an
 * animation. A tap or autoPlay calls startPlayback. When the "check_signsound" preference is "1",
 * it first asks the server (request 8601, answered in onSuccess22), and otherwise goes straight to
 * playSignSound. playFromUrl posts message 2023 for a non-http path, or starts a download with the
 * handler. The handler then plays the local file and starts the SVGA animation, and the player
 * listener posts 25 so resetPlayback stops everything. The fields playing, destroyed and handler
 * are shared across these steps, and release(), which runs on event EVENT_CODE_0008, ends them
 * all.
 */
package com.obdario.nearby.view.userinfoview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.event.EventMarker;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.obdario.R;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.util.AppPaths;
import com.obdario.common.util.CommonUtil;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.AppPrefs;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AnalyticsUtil;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.ButtonDialogHelper;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.util.ToastUtil;
import com.obdario.model.net.AudioDownloader;
import com.obdario.model.net.NetworkUtils;
import com.obdario.nearby.asynctask.CallbackAsyncTask;
import com.obdario.nearby.asynctask.PraisesoundsignAsyncTaskNew;
import com.obdario.nearby.model.bean.userinfo.UserinfoHeaderBean;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.chat.net.UserInfoCache;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.callback.ResultListener;
import com.obdario.user.model.UserInfo;
import com.obdario.view.activity.UserBaseInfoActivity;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.dorrerel.http.NetState;
import com.dorrerel.tools.SharePreferenceHelp;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import media.audio.player.AudioPlayer;

@EventMarker
public class UserinfoSignSoundView extends FrameLayout implements AsyncTaskCallback, ResultListener, View.OnClickListener {
    private UserinfoSignSoundGoRecView      goRecView;
    private UserinfoSignSoundPlayView       playView;
    private Handler                         handler;
    private UserinfoHeaderBean.SignSoundBean signSoundBean;
    /**
     * Receives the new praise state after a successful praise so the cached user info matches the
     * bean.
     */
    private UserInfoCache                   userInfoCache            = new UserInfoCache();
    private AudioPlayer                    mediaPlayer;
    /**
     * Set to true before the audio is ready, so the handler's 2023 case can tell whether playback
     * is still wanted. stopPlayer clears it.
     */
    boolean                                 playing                  = false;
    private boolean                         soundFlag;
    /**
     * Set only by release. It stops a late 2023 message from starting playback and blocks
     * autoPlay.
     */
    private boolean                         destroyed               = false;

    public UserinfoSignSoundView(Context context) {
        this(context, null);
    }

    public UserinfoSignSoundView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserinfoSignSoundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mediaPlayer = new AudioPlayer();
        // The class carries @EventMarker, so the view registers here and release() unregisters it
        // under the same test, which keeps the two calls paired.
        if(UserinfoSignSoundView.class.isAnnotationPresent(EventMarker.class)){
            EventBus.getDefault().register(this);
        }
        LayoutInflater.from(context).inflate(R.layout.userinfo_signsound_view, this);
        initViews();
    }

    private void getServiceCheckSign() {
        // Needs a bean with a user id. The request code 8601 is the one onSuccess22 matches.
        if (signSoundBean == null || TextUtils.isEmpty(signSoundBean.getUserid())) return;
        new CallbackAsyncTask(this, 8601).executeTask(new String[]{signSoundBean.getUserid()});
    }

    private void openSignatureAudio() {
        // The recorder opens only when hosted by one of these two activities; any other host makes
        // a tap do nothing.
        if (!(getContext() instanceof UserInfoDetailActivity || getContext() instanceof UserBaseInfoActivity))
            return ;
        UserInfo mUserInfo = ApplicationBase.getUserInfo();
        // When the signed-in user's status is "1", the recorder is not opened. The configured
        // notice is shown only if it is non-empty.
        if (mUserInfo != null && "1".equals(mUserInfo.getSignsoundstatus())) {
            if (com.obdario.common.util.StringUtils.isNotEmpty(ApplicationBase.getConfig()
                    .getSignsound_checking_notice()))
                ToastUtils.showNotice(ApplicationBase.getConfig()
                        .getSignsound_checking_notice());
            return;
        }
        ARouter.getInstance()
                .build("/app/UserSignatureAudioActivity")
                .navigation();
    }

    private void playSignSound() {
        // Ignores rapid repeat taps before any playback state changes.
        if (CommonUtil.isFastClick()) return;
        if (signSoundBean != null && !TextUtils.isEmpty(signSoundBean.getSignsound())) {
            playFromUrl(signSoundBean.getSignsound(), handler);
            // Marked playing before the file arrives, so stopping during a download keeps the
            // handler from starting playback.
            playing = true;
            checkFirstPlay();
        }
    }

    private void updatePlayState() {
        playView.setPlaying(playing);
    }

    private void initViews() {
        goRecView = (UserinfoSignSoundGoRecView) findViewById(R.id.ll_record);
        goRecView.setOnClickListener(this);
        goRecView.getIv_record().setOnClickListener(this);
        playView = (UserinfoSignSoundPlayView) findViewById(R.id.clVoiceSignature);
        playView.setOnClickListener(this);
        handler = new SignSoundHandler(this);
    }

    /**
     * Static, and holds the view only weakly, so messages still queued, or a downloader holding
     * this handler, do not keep a released view in memory.
     */
    static class SignSoundHandler extends Handler {
        WeakReference<UserinfoSignSoundView> viewRef;
        SignSoundHandler(UserinfoSignSoundView view) {
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (viewRef == null) return;
            String musicPath = "";
            switch (msg.what){
                // Posted by trackListener when the player reports -1 or 2.
                case 25:
                    UserinfoSignSoundView view = viewRef.get();
                    if (view != null) {
                        view.resetPlayback();
                    }
                    break;
                // 音频已就绪，obj 为本地文件路径
                case 2023:
                    musicPath = (String)msg.obj;
                    if (!StringUtils.isEmpty(musicPath)){
                        view = viewRef.get();
                        if (view != null) {
                            if (view.signSoundBean != null) {
                                // Replacing the URL with the local path makes the next playFromUrl
                                // take the non-http branch and post 2023 without downloading
                                // again.
                                view.signSoundBean.setSignsound(musicPath);
                            }
                            // A download can finish after release(). The bean is still updated,
                            // but playback starts only while the view has not been released or
                            // stopped, and the animation only when the player took the file.
                            if (!view.destroyed && view.playing) {
                                view.playLocal(musicPath);
                                if (view.playing) view.playAnimation();
                            }
                        }
                    }
                    break;
            }
        }
    }
    /**
     * 播放动画
     */
    private void loadAnimation(){
        // Decodes the bundled SVGA asset on every play. onError is empty, so a failed decode shows
        // no animation and leaves the play state as it was.
        SVGAParser parser = SVGAParser.Companion.shareParser();
        parser.init(getContext());
        parser.decodeFromAssets("voice_signature_play.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onError() {
            }

            @Override
            public void onComplete(@NonNull SVGAVideoEntity videoItem) {
                // Pushes the current playing flag to the play view before the animation starts.
                updatePlayState();
                playView.startAnimation(videoItem);
            }
        });
    }

    private void playAnimation(){
        loadAnimation();
    }

    private void resetPlayback() {
        // Runs when the track reports -1 or 2. It stops the animation and the player, then shows
        // the stopped state.
        playView.stopAnimation();
        if (mediaPlayer != null) stopPlayer();
        updatePlayState();
    }

    @Override
    public void doAfterAscTask(BaseBean baseBean) {
        // On errno 0 the bean is marked praised ("1") and its count goes up by one, so "5" becomes
        // "6", and the cache gets the same values. Any other outcome, including errno 0 with no
        // bean, shows the server's content when it is not blank.
        if (baseBean instanceof PraisesoundsignAsyncTaskNew.SignSoundPraiseBean){
            boolean praiseSuccess = false;
            if (baseBean.getErrno() == 0) {//点赞成功
                if (signSoundBean != null) {
                    signSoundBean.setSoundsign_praised("1");
                    String znum = signSoundBean.getSoundsignpraise();
                    int zNum = StringUtils.toInt(znum) + 1;
                    signSoundBean.setSoundsignpraise(zNum + "");
                    userInfoCache.updateSignSoundPraise(StringUtils.nullToEmpty(signSoundBean.getUserid()), "1", signSoundBean.getSoundsignpraise());
                    praiseSuccess = true;
                }
            }
            if (!praiseSuccess && !com.obdario.common.util.StringUtils.isBlank(baseBean.getContent())){
                ToastUtils.show(baseBean.getContent());
            }
        }
    }
    @Override
    public void dobeforeAscTask() {

    }

    @Override
    public void onStart2(int requestCode, Map<String, Object> objectMap) {
    }

    @Override
    public void onSuccess22(int requestCode, Map<String, Object> objectMap) {
        // errno 0 starts playback. Otherwise the "dialog" JSON becomes a DialogButton, auto-play
        // is switched off and the dialog is shown. Parse errors are swallowed, and other request
        // codes are ignored.
        if (requestCode == 8601) {
            String result = (String) objectMap.get("result");
            try {
                if (StringUtils.isEmpty(result)) return;
                JSONObject mJsonObject = JsonUtils.parseObject(result, false);
                if (mJsonObject != null) {
                    if (mJsonObject.optInt("errno") == 0) {
                        playSignSound();
                    } else {
                        Gson mGson = new Gson();
                        DialogButton dialogButton = mGson.fromJson(mJsonObject.optString("dialog"), DialogButton.class);
                        if (dialogButton != null) {
                            SharePreferenceHelp.getInstance(ApplicationBase.appContext)
                                    .setBooleanValue("playUserVoice", false);
                            new ButtonDialogHelper().handleButton(getContext(), 0, "", dialogButton);
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onFailure2(int requestCode, Map<String, Object> objectMap) {
    }

    @Override
    public void onProgress(int requestCode, Map<String, Object> objectMap) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.clVoiceSignature:
                // Works as a toggle. Tapping while playing also turns auto-play off, and tapping
                // while stopped turns it back on and starts playback.
                if (playing) {
                    disableAutoPlay();
                } else {
                    SharePreferenceHelp.getInstance(ApplicationBase.appContext).setBooleanValue("playUserVoice", true);
                    startPlayback();
                }
                break;
            case R.id.iv_record:
            case R.id.ll_record:
                // Opening the recorder needs a network; without one, only a toast is shown.
                if (!NetworkUtils.isNetworkAvailable()) {
                    ToastUtil.show("网络异常，请检查网络");
                    return;
                }
                openSignatureAudio();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> message) {
        String eventCode = message.getCode();
        switch (eventCode) {
            case "EVENT_CODE_0008":
                release();
                break;
        }
    }

    /**
     * Shows the play view for the signed-in user. The bean is built only on the first call; later
     * calls keep it, so the url and time they pass are not applied.
     */
    public void setSignSound(String url, String time) {
        if (goRecView != null) goRecView.setVisibility(GONE);
        UserInfo mUserInfo = ApplicationBase.getUserInfo();
        if (playView == null || mUserInfo == null) return;
        if (signSoundBean == null) {
            signSoundBean = new UserinfoHeaderBean.SignSoundBean();
            signSoundBean.setUserid(mUserInfo.getUserid());
            signSoundBean.setSignsound(url);
            signSoundBean.setSignsoundtime(time);
            signSoundBean.setSoundsign_praised(mUserInfo.getSoundsign_praised());
            signSoundBean.setSoundsignpraise(mUserInfo.getSoundsignpraise());
            signSoundBean.setSignsoundstatus(mUserInfo.getSignsoundstatus());
        }
        playView.setVisibility(VISIBLE);
        playView.setSeconds(signSoundBean.getSignsoundtime());
    }

    /** Another user's voice signature (their detail page): the bean is theirs, so a praise's answer counts for them. */
    public void setSignSound(UserinfoHeaderBean.SignSoundBean bean) {
        // bean must not be null, since its time is read right away.
        if (goRecView != null) goRecView.setVisibility(GONE);
        signSoundBean = bean;
        playView.setVisibility(VISIBLE);
        playView.setSeconds(bean.getSignsoundtime());
    }

    /**
     * 首次播放内放提示
     */
    public boolean checkFirstPlay(){
        // Shows the earpiece hint once per install and returns true only that first time.
        if (!SharePreferenceHelp.getInstance(getContext()).getBooleanValue("FirstPlay")){
            ToastUtil.show("手机贴近耳朵，声音会自动内放");
            SharePreferenceHelp.getInstance(getContext()).setBooleanValue("FirstPlay", true);
            return true;
        }
        return false;
    }

    public void release() {
        // stopPlayer detaches the listener first, so no new 25 message is posted. Clearing the
        // queue and nulling the handler then drops any message already waiting.
        stopPlayer();
        if (handler != null) {
            Logger.log("UserinfoSignSoundView","UserinfoSignSoundView ondestroy mHandler release");
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        destroyed = true;
        if(UserinfoSignSoundView.class.isAnnotationPresent(EventMarker.class)){
            EventBus.getDefault().unregister(this);
        }
    }

    public void startPlayback() {
        if (signSoundBean == null || StringUtils.isEmpty(signSoundBean.getSignsound())) return;
        // An http URL with no connection returns silently. Local paths skip this test.
        if (signSoundBean.getSignsound().startsWith("http") && !NetState.checkNetConnection()) return;
        // The preference defaults to "0", which plays directly. Only "1" goes through the server
        // check.
        String status = AppPrefs.getUserString("check_signsound", "0");
        if (StringUtils.isNotEmpty(status) && status.equals("1")) {
            getServiceCheckSign();
        } else {
            playSignSound();
        }
    }

    public void showGoRecView() {
        if (goRecView != null) goRecView.setVisibility(VISIBLE);
        if (playView != null) playView.setVisibility(GONE);
    }

    public void stopPlayer() {
        // The flag is cleared and the listener detached before stop(), so events raised while
        // stopping do not post 25.
        playing = false;
        if (mediaPlayer != null) {
            mediaPlayer.playerListener = null;
            mediaPlayer.stop();
        }
    }

    /**
     * Unlike resetPlayback, this also saves auto-play as off, so later autoPlay calls do nothing.
     */
    public void disableAutoPlay() {
        SharePreferenceHelp.getInstance(ApplicationBase.appContext).setBooleanValue("playUserVoice", false);
        stopPlayer();
        playView.stopAnimation();
        updatePlayState();
    }

    public void playFromUrl(String url, Handler handler) {
        String savename = MediaManager.getFileName(url);
        // The local path is built from the audio directory and the name MediaManager derives from
        // the url, so a downloaded file and a later replay point to the same file.
        String localFile  = AppPaths.audioDir + "/" + savename;
        // For a non-http url, the computed local path is posted as 2023, not the url itself. When
        // the handler is null after release, nothing is posted.
        if (!url.startsWith("http")) {
            Message message = Message.obtain();
            message.what = 2023;
            message.obj = localFile;
            if (handler != null) {
                handler.sendMessage(message);
            }
        } else {
            // The handler given to the downloader is the one whose 2023 case starts local
            // playback.
            AudioDownloader downloader = new AudioDownloader(url, handler);
            downloader.setUrl(url);
            downloader.setSavePath(localFile);
            downloader.start();
        }
    }

    public void playLocal(String filePath) {
        // Only non-empty, non-http paths are played. A failure in play() stops the player, which
        // clears playing, and logs the exception.
        if (StringUtils.isNotEmpty(filePath) && !filePath.startsWith("http")) {
            try {
                mediaPlayer.playerListener = trackListener;
                mediaPlayer.play(filePath);
            } catch (Exception e) {
                stopPlayer();
                AppLogs.logException(e);
            }
        }

    }

    AudioPlayer.PlayerListener trackListener = new AudioPlayer.PlayerListener() {

        @Override
        public void TrackEventActivated(AudioPlayer.TrackEvent trackEvent, int what) {
            // -1 and 2 post 25 with the value in arg1, which resets playback, and 1 marks the view
            // as playing. Other values change nothing.
            if (what == -1 || what == 2) {
                if (handler != null) {
                    Message message = new Message();
                    message.what = 25;
                    message.arg1 = what;
                    handler.sendMessage(message);
                }
            } else if (what == 1) {
                playing = true;
            }
        }

        @Override
        public void TrackTimerChange(AudioPlayer.TrackEvent trackEvent, long what, float time) {

        }

        @Override
        public void RecordEventActivated(AudioPlayer.RecordInfo recordInfo, boolean what) {

        }

        @Override
        public void RecordTimerChange(AudioPlayer.RecordInfo recordInfo, long what, float time) {

        }

    };

    public void autoPlay() {
        // Defaults to true, so the signature plays automatically until a tap while playing, or the
        // server dialog, saves false.
        boolean isBackPlay = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getBooleanValue("playUserVoice", true);
        if (isBackPlay && !destroyed) {
            AnalyticsUtil.onEvent(AnalyticsUtil.grzyYyqmzd);
            startPlayback();
        }
    }
}
