/*
 * Shows two swipeable tabs, one for visitors to me and one for my visits, with each tab's fragment
 * in a ViewPager; the tab headers are restyled whenever the page changes. It also fills
 * empty-state panels with visitor counts from static fields. Voice replies go through
 * playVoiceReply, which stores the URL and may first run a sign-sound check as async task 8601.
 * That task's result arrives in onSuccess22, which then calls queueVoice and loadAudioFile to
 * download the file or post its cached path to the handler. Task results 0 and 1 are forwarded to
 * that same handler, and audio is stopped whenever the activity finishes.
 */
package com.obdario.view.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.rensavio.obdario.commonlibrary.event.EventMarker;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.view.button.CommonButton;
import com.google.gson.Gson;
import com.obdario.R;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.AppConfig;
import com.obdario.common.image.CircleBitmapDisplayer;
import com.obdario.common.util.AppPaths;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.init.AppPrefs;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.ButtonDialogHelper;
import com.obdario.control.tools.MediaManager;
import com.obdario.me.fragment.MyVisitFragment;
import com.obdario.me.fragment.VisitMeFragment;
import com.obdario.model.entity.VisitorEntity;
import com.obdario.model.net.AudioDownloader;
import com.obdario.nearby.asynctask.CallbackAsyncTask;
import com.obdario.callback.ResultListener;
import com.obdario.view.BaseActivity;
import com.obdario.view.pager.BaseFragmentPagerAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import media.audio.player.AudioPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 谁看过我、我看过谁页面
 *
 */
@EventMarker
public class VisitorRecordActivity extends BaseActivity implements ViewPager.OnPageChangeListener, ResultListener {

    private CommonTitleView titleView;
    private String title;
    private TextView tabVisitorMe, tvMakeFriend, tabMeVisitor, tvKeepOnline;
    TextView tvVisitorName, tvVisitorDesc1, tvVisitorDesc;
    ImageView imgVisitorMe, imgMeVisitor, imgNoVisitorHead;
    /**
     * These empty-state panels are shown or hidden by showVisitorStats and showGreeting, which set
     * their visibilities in opposite ways.
     */
    RelativeLayout layoutNoVisitorView, layoutMyVisitor, layoutVisitorMe;
    LinearLayout layoutVisitorNull, layoutVipVisitorNull;

    CommonButton btnVipList;
    /**
     * 显示tab内容的ViewPager
     */
    private ViewPager viewPager;
    /**
     * 我看过的人数
     */
    public static String viewedCount = "0";
    /**
     * 看过我的人数
     */
    public static String visitorCount = "0";
    /**
     * 当前tab
     */
    private int currentPage = 0;
    /**
     * List order defines the page index: setupPager adds VisitMeFragment at 0 and MyVisitFragment
     * at 1, matching the tab click targets and the position-0 styling in onPageSelected.
     */
    List<Fragment> fragments = new ArrayList<>();

    VisitorPagerAdapter pagerAdapter;

    /**
     * Static, so a single value is shared by every instance of this activity.
     */
    static VisitorEntity latestVisitor;


    /**
     * 标题的点击回调
     */
    View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Tab clicks only move the pager. When the page actually changes, ViewPager calls
            // onPageSelected, which does the restyling, so no styling happens here.
            switch (v.getId()) {
                case R.id.layout_visitor_me:
                    viewPager.setCurrentItem(0);
                    break;
                case R.id.layout_my_visitor:
                    viewPager.setCurrentItem(1);
                    break;
                case R.id.btn_VipList:

                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initialize runs, because initialize looks up every
        // view by id.
        setContentView(R.layout.activity_vistore_record);

        initialize();
    }


    @Override
    public void onBackPressed() {
        // Goes through finish so the back key stops audio the same way as the title's back arrow.
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after the base finish; stopAudio tolerates a null player.
        stopAudio();
    }

    private void initialize() {
        // Read before initTitle, which falls back to a fixed default label when this extra is null
        // or empty.
        title = getIntent().getStringExtra("title");

        initTitle();

        tabVisitorMe = (TextView) findViewById(R.id.tv_visitor_me);
        tvMakeFriend = (TextView) findViewById(R.id.tv_make_friend);
        tvMakeFriend.setText(AppConfig.getInstance().getMakeFriendText());
        tvKeepOnline = (TextView) findViewById(R.id.tv_keep_online);
        tvKeepOnline.setText(AppConfig.getInstance().getKeepOnlineText());
        tabMeVisitor = (TextView) findViewById(R.id.tv_me_visitor);
        imgVisitorMe = (ImageView) findViewById(R.id.img_visitor_me);
        imgMeVisitor = (ImageView) findViewById(R.id.img_me_visitor);
        imgNoVisitorHead = (ImageView) findViewById(R.id.img_no_visitor_head);
        layoutMyVisitor = (RelativeLayout) findViewById(R.id.layout_my_visitor);
        layoutVisitorMe = (RelativeLayout) findViewById(R.id.layout_visitor_me);
        // Both tab containers share one listener, which dispatches on the clicked view's id.
        layoutMyVisitor.setOnClickListener(tabClickListener);
        layoutVisitorMe.setOnClickListener(tabClickListener);
        layoutNoVisitorView = (RelativeLayout) findViewById(R.id.layout_no_visitor_view);
        layoutVipVisitorNull = (LinearLayout) findViewById(R.id.layout_vip_visitor_null);
        layoutVisitorNull = (LinearLayout) findViewById(R.id.layout_visitor_null);
        tvVisitorName = (TextView) findViewById(R.id.tv_visitor_name);
        tvVisitorDesc1 = (TextView) findViewById(R.id.tv_visitor_desc1);
        tvVisitorDesc = (TextView) findViewById(R.id.tv_visitor_desc);
        btnVipList = (CommonButton) findViewById(R.id.btn_VipList);
        findViewById(R.id.btn_VipList).setOnClickListener(tabClickListener);

        viewPager = (ViewPager) findViewById(R.id.pager);
        // Must come after viewPager is found, because setupPager attaches the adapter and the page
        // listener to it.
        setupPager();

        reload();
        // playAudio attaches this listener again after each reset.
        audioPlayer.playerListener = playerListener;
    }

    private void initTitle() {
        // The title view's id comes from a different library's R class, not this app's.
        titleView = (CommonTitleView) findViewById(com.xinmei.android.R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText(TextUtils.isEmpty(title) ? "访问记录" : title);
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.selector_return_icon);
        titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Field initializers run during construction, so the player already exists when onCreate calls
     * initialize.
     */
    private AudioPlayer audioPlayer = new AudioPlayer();

    /**
     * Turns player states into handler messages. States -1 and 2 post what 25 with the state in
     * arg1 (state 2 gives what=25, arg1=2). State 1 posts what 26, and any other state is ignored.
     */
    private AudioPlayer.PlayerListener playerListener = new AudioPlayer.PlayerListener() {
        @Override
        public void TrackEventActivated(AudioPlayer.TrackEvent e, int state) {
            if (state == -1 || state == 2) {
                Message msg = new Message();
                msg.what = 25;
                msg.arg1 = state;
                if (handler != null) {
                    handler.sendMessage(msg);
                }
            } else if (state == 1) {
                Message msg = new Message();
                msg.what = 26;
                handler.sendMessage(msg);
            }
        }

        @Override
        public void TrackTimerChange(AudioPlayer.TrackEvent e, long duration, float progress) {
        }

        @Override
        public void RecordEventActivated(AudioPlayer.RecordInfo recordInfo, boolean b) {

        }

        @Override
        public void RecordTimerChange(AudioPlayer.RecordInfo recordInfo, long duration, float progress) {

        }
    };

    public void playAudio(String voiceurl) {
        // Each play resets the shared player, reattaches the listener, and only then starts the
        // new URL and switches output to the speaker.
        audioPlayer.reset(true);
        audioPlayer.playerListener = playerListener;
        audioPlayer.play(voiceurl);
        setSpeakOn(true);
        checkSHowPlayToast();
    }

    public void stopAudio() {
        if (audioPlayer == null) {
            return;
        }
        audioPlayer.stop();
        audioPlayer.reset(true);
    }


    /**
     * True only when nobility info exists and its level is non-empty and not "0". For example,
     * level "3" gives true and level "0" gives false. It assumes ApplicationBase.instance.userInfo
     * is non-null.
     */
    public boolean isNobility() {
        return ApplicationBase.instance.userInfo.getNobility_info() != null
                && !StringUtils.isEmpty(ApplicationBase.instance.userInfo.getNobility_info().getNobility_level())
                && !ApplicationBase.instance.userInfo.getNobility_info().getNobility_level()
                                                     .equals("0");

    }

    /**
     * These Universal Image Loader options show the default header while loading and on failure,
     * cache in memory and on disk, and draw a circular bitmap scaled exactly to the view.
     */
    private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(
                                                                                        R.drawable.ms_common_def_header).showImageOnFail(
                                                                                        R.drawable.ms_common_def_header).cacheInMemory(
                                                                                        true)
                                                                                .cacheOnDisc(
                                                                                        true)
                .displayer(new CircleBitmapDisplayer())
                .imageScaleType(ImageScaleType.EXACTLY).build();


    @Override
    @SuppressLint("ResourceAsColor")
    public void onPageSelected(int position) {
        // The selected position is stored so the current tab is known outside this callback.
        currentPage = position;
        // There are only two pages, so any position other than 0 means the "my visits" tab: its
        // label gets the highlight color and only its indicator image is visible.
        if (position == 0) {
            tabVisitorMe.setTextColor(getResources().getColor(R.color.common_loading));
            tabMeVisitor.setTextColor(getResources().getColor(R.color.theme_999999));
            imgVisitorMe.setVisibility(View.VISIBLE);
            imgMeVisitor.setVisibility(View.GONE);
        } else {
            tabVisitorMe.setTextColor(getResources().getColor(R.color.theme_999999));
            tabMeVisitor.setTextColor(getResources().getColor(R.color.common_loading));
            imgVisitorMe.setVisibility(View.GONE);
            imgMeVisitor.setVisibility(View.VISIBLE);
        }
        // Extension hook called after the headers are restyled; its body is empty.
        onTabSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public void onTabSelected(int page) {

    }


    public void setupPager() {
        LayoutInflater inflater =
                (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Adding order fixes the page positions that tab clicks and onPageSelected rely on.
        fragments.add(new VisitMeFragment());
        fragments.add(new MyVisitFragment());

        pagerAdapter = new VisitorPagerAdapter(this);
        pagerAdapter.setData(fragments);

        viewPager.setAdapter(pagerAdapter);
        // The activity itself receives page changes, which drive onPageSelected.
        viewPager.setOnPageChangeListener(this);
    }

    /**
     * Returns each stored fragment unchanged and no page titles, since the tab headers are
     * separate views in the activity layout.
     */
    private class VisitorPagerAdapter extends BaseFragmentPagerAdapter<Fragment> {

        public VisitorPagerAdapter(FragmentActivity activity) {
            super(activity);
        }

        @Override
        public Fragment createFragment(int pos, Fragment item) {
            return item;
        }

        @Override
        public CharSequence createTitle(int pos, Fragment item) {
            return null;
        }
    }

    /**
     * Called from initialize and again when event EVENT_CODE_0045 arrives; its body is empty.
     */
    private void reload() {
    }

    @Override
    public void onProgress(int taskId, Map<String, Object> extras) {

    }

    @Override
    public void onStart2(int taskId, Map<String, Object> extras) {

    }

    @Override
    public void onFailure2(int taskId, Map<String, Object> extras) {
    }

    @Override
    public void onSuccess22(int taskId, Map<String, Object> extras) {
        // Tasks 0 and 1 pass their "list" extra to the handler, using the task id as the message's
        // what.
        if (taskId == 0) {
            sendHandlerMessage(0, (ArrayList) extras.get("list"));
        } else if (taskId == 1) {
            sendHandlerMessage(1, (ArrayList) extras.get("list"));
        } else if (taskId == 8601) {
            String resultJson = (String) extras.get("result");
            try {
                // An empty or missing result is ignored, so no audio plays.
                if (!StringUtils.isEmpty(resultJson)) {
                    JSONObject json = JsonUtils.toJsonObject(resultJson, false);
                    if (json != null) {
                        // optInt yields 0 when "errno" is absent, so a missing code also counts as
                        // success. On success, the URL and type saved by playVoiceReply are
                        // played.
                        if (json.optInt("errno") == 0) {
                            queueVoice(audio_url, type_audio_url);
                        } else {
                            DialogButton dialog = null;
                            Gson gson = new Gson();
                            // On a non-zero errno, the "dialog" field is parsed into a
                            // DialogButton, and a dialog is shown only if parsing gives a non-null
                            // object.
                            dialog =
                                    gson.fromJson(json.optString("dialog"), DialogButton.class);
                            if (dialog != null) {
                                new ButtonDialogHelper().handleButton(VisitorRecordActivity.this,
                                        0, "",
                                        dialog);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any parse or cast failure is printed and swallowed, so neither audio nor a
                // dialog follows.
                e.printStackTrace();
            }
        }
    }


    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> message) {
        // The base class still handles every event before this activity checks its own code.
        super.onMessageEvent(message);

        if ("EVENT_CODE_0045".equals(message.getCode())) {
            reload();
        }
    }

    /**
     * Every message posted by this activity arrives here: what 25 and 26 from the player listener,
     * what 0 and 1 with task lists, and what 2023 with a cached path.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int msgWhat = msg.what;
        }
    };
    /**
     * Kept in fields so the asynchronous 8601 result can later play the request that started it.
     */
    private String audio_url;
    private int    type_audio_url;

    public void playVoiceReply(String audioUrl, int type_audio, String handType) {


        // An empty URL does nothing at all, and the stored fields are left unchanged.
        if (!StringUtils.isEmpty(audioUrl)) {
            audio_url = audioUrl;
            type_audio_url = type_audio;
            // The preference defaults to "0", and only the value "1" sends the check first. For
            // example, "1" calls requestSignSound, while "0" or a missing value goes straight to
            // queueVoice.
            String sign_sound = AppPrefs.getUserString("check_signsound", "0");
            if (StringUtils.isNotEmpty(sign_sound) && sign_sound.equals("1")) {
                requestSignSound(handType);

            } else {
                queueVoice(audioUrl, type_audio);
            }
        }
    }

    private void requestSignSound(String handType) {
        // Task id 8601 routes the result to the matching branch of onSuccess22; handType is the
        // task's only argument.
        new CallbackAsyncTask(this, 8601).execute(new String[]{handType});
    }

    private void queueVoice(String audioUrl, int type_audio) {
        // An empty URL skips loading, but the play toast check still runs.
        if (StringUtils.isNotEmpty(audioUrl)) {

            loadAudioFile(audioUrl, handler);

        }
        checkSHowPlayToast();
    }

    public void loadAudioFile(String audioPath, Handler handler) {
        // Both branches build the same cache path from this file name, so a downloaded file and a
        // local lookup end up at one location.
        String fileName = MediaManager.getFileName(audioPath);
        // The "http" prefix test also matches https URLs. A remote file is downloaded into the
        // audio cache and reports to the given handler. Otherwise what 2023 is posted with the
        // cache path built from the file name, not with audioPath itself.
        if (audioPath.startsWith("http")) {
            AudioDownloader audioDownloader = new AudioDownloader(audioPath, handler);
            audioDownloader.setUrl(audioPath);
            audioDownloader.setSavePath(AppPaths.PATH_AUDIO_CACHE + "/" + fileName);
            audioDownloader.start();
        } else {
            Message lmsg = Message.obtain();
            lmsg.what = 2023;
            lmsg.obj = AppPaths.PATH_AUDIO_CACHE + "/" + fileName;
            handler.sendMessage(lmsg);
        }
    }

    /**
     * Wraps what and obj in a new Message for this activity's handler.
     */
    public void sendHandlerMessage(int what, Object obj) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        handler.sendMessage(msg);
    }

    /**
     * The red span offsets depend on the fixed prefix lengths. With visitorCount "12", the text is
     * "有12人来看过你" and the span covers indices 1 to 3, the digits "12". With viewedCount "5", the
     * three-character prefix "你看过" puts the span at 3 to 4, over "5". Changing either prefix means
     * changing its offsets.
     */
    public void showVisitorStats(int switchVal) {
        layoutNoVisitorView.setVisibility(View.VISIBLE);
        // Requires a non-null userInfo; the nickname follows "Hi," with no space.
        tvVisitorName.setText("Hi," + ApplicationBase.instance.userInfo.getNickname());
        layoutVipVisitorNull.setVisibility(View.GONE);
        layoutVisitorNull.setVisibility(View.VISIBLE);
        tvVisitorDesc.setVisibility(View.VISIBLE);
        if (switchVal == 1) {//1:访问我的记录
            String visitorText = "有" + visitorCount + "人来看过你";
            tvVisitorDesc.setText(visitorText);
            SpannableStringBuilder styleFriends = new SpannableStringBuilder(tvVisitorDesc.getText().toString());
            styleFriends.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.redTxt)),
                    1, visitorCount.length()+1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvVisitorDesc.setText(styleFriends);
        } else {//我访问的记录
            String viewedText = "你看过" + viewedCount + "人";
            tvVisitorDesc.setText(viewedText);
            SpannableStringBuilder styleMysterious = new SpannableStringBuilder(tvVisitorDesc.getText().toString());
            styleMysterious.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.redTxt)),
                    3, viewedCount.length()+3,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvVisitorDesc.setText(styleMysterious);
        }
        tvVisitorDesc1.setVisibility(View.GONE);

    }


    /**
     * Does the reverse of showVisitorStats: it shows the VIP empty panel and the secondary
     * description and hides the plain empty panel.
     */
    public void showGreeting() {
        layoutNoVisitorView.setVisibility(View.VISIBLE);
        layoutVipVisitorNull.setVisibility(View.VISIBLE);
        layoutVisitorNull.setVisibility(View.GONE);
        tvVisitorDesc1.setVisibility(View.VISIBLE);
        tvVisitorName.setText("Hi," + ApplicationBase.instance.userInfo.getNickname());
    }

    int retryCount = 0;
}
