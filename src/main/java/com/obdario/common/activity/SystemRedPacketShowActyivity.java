/*
 * Shows a red-packet dialog built from the "redPacket" intent extra and moves it between an
 * opening layout and a result layout through updateView. Tapping the open image starts a looping
 * spin and sends a request, chosen by apiIndex, through a task that reports back via the
 * ResultListener callbacks. handleResponse parses the JSON reply, fills the packet and the views,
 * updates the stored gold total, sends broadcasts and schedules a finish after 3 seconds. The
 * money button can repeat the request or open the share screen; a share-result broadcast then
 * re-renders state 5. The static instance and ContentFragment.redPacketState are set in onCreate
 * and reset in onDestroy.
 */
package com.obdario.common.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.rensavio.android.sdk.utils.StringUtil;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.rensavio.obdario.commonlibrary.utils.OrientationUtils;
import com.google.gson.Gson;
import com.obdario.R;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.common.AppConfig;
import com.obdario.common.image.CircleBitmapDisplayer;
import com.obdario.common.interfaces.FastCallBack;
import com.obdario.common.link.LinkOpener;
import com.obdario.common.util.CommonUtil;
import com.obdario.common.util.CountDownHelper;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.AppPrefs;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AnalyticsUtil;
import com.obdario.control.tools.AppLogs;
import com.obdario.live.activity.LiveShareActivity;
import com.obdario.live.asynctask.ByIdTask;
import com.obdario.live.asynctask.LiveParamRequestTask;
import com.obdario.live.entity.LiveRedPacket;
import com.obdario.live.entity.RedButtonBean;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.obdario.callback.ResultListener;
import com.obdario.view.custom.anim.Rotate3dAnimation;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Async tasks given this activity as their listener call back into onTaskFailure and
 * onTaskSuccess, which end the spin and feed handleResponse.
 */
public class SystemRedPacketShowActyivity extends FragmentActivity implements AdapterView.OnItemClickListener, ResultListener {

    /**
     * Points to the live activity from onCreate until onDestroy sets it back to null.
     */
    public static SystemRedPacketShowActyivity instance;

    private RelativeLayout resultContainer;
    private Button shareButton;
    /**
     * Read from the intent in onCreate; when it is null, onCreate renders no state and
     * requestPacket sends nothing.
     */
    private LiveRedPacket redPacket = null;
    /**
     * The errno of the last parsed response; the value "100" makes the money button repeat the
     * request and makes requestPacket send "1" as its second parameter.
     */
    private String errorCode = "";
    private String roomId = "";
    private LinearLayout totalLayout;
    private LinearLayout openingLayout;
    private LinearLayout resultLayout;

    private TextView numsText;
    private TextView moneyText;
    private TextView numsIntroText;
    private TextView moneyButton;

    private TextView detailText;
    private TextView introText;
    private TextView resultIntroText;
    private TextView nicknameText;
    private TextView resultNicknameText;
    private ImageView closeButton;
    private ImageView resultCloseImage;
    private TextView receiveButton;

    private ImageView openImage;
    private LinearLayout openingContainer;

    private ImageView headerImage;
    private ImageView resultHeaderImage;
    private String goldNum = "";
    private String packetsType = "";
    private String fromType = "";
    private String moneySum = "";
    /**
     * Created only when apiIndex is 2.
     */
    private CountDownHelper countDownHelper;
    /**
     * isOpening blocks new open taps while a request is pending; hasResult decides whether
     * rotateOpenImage keeps chaining new turns.
     */
    private boolean isOpening;
    private boolean hasResult;
    private FastCallBack listener = null;
    private DisplayImageOptions headerOptions = null;
    private DisplayImageOptions resultHeaderOptions = null;
    /**
     * 1 sends a ByIdTask with the packet's user id, 2 sends no request at all, and any other value
     * sends a LiveParamRequestTask with request type 100; it also picks the share text and the
     * state-5 layout.
     */
    private int apiIndex = 0;
    /**
     * With value 1, onCreate starts in state 5 instead of the opening state, unless apiIndex is 2.
     */
    private int showIndex = 0;
    /**
     * Set only when a response's data has a "unit" key, so an earlier value survives responses
     * without one.
     */
    private String unit;
    private Gson gson = new Gson();
    /**
     * Written in two places: 1 just before the share screen starts, 0 every time updateView
     * renders state 5.
     */
    public static int shareState;  //分享操作状态：1：执行了分享图标操作，0：未执行分享图标操作
    /**
     * Starts from the "shareReslut" intent extra and is overwritten by each share-result
     * broadcast, whose default is -1; in state 5 only the value 1 counts as a successful share.
     */
    private int shareResult = 0;
    /**
     * Registered at the end of onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver resultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if (BroadcastActions.ACTION_SHARE_RESULT.equals(intent.getAction())) {
                    intent.getIntExtra("index", 0);
                    int reslut = intent.getIntExtra("reslut", -1);
                    shareResult = reslut;
                    // State 5 skips the intro-text block at the end of updateView, so the empty
                    // content leaves both intro texts unchanged.
                    updateView(5, "");
                }

            }
        }
    };
    /**
     * One listener for the open image, the layout behind it, the close images, the receive button,
     * the detail text and the money button; taps on the layout behind match no case and do
     * nothing.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {// 根据返回不同的按键值，做相应的处理。
                case R.id.img_red_open:
                    // isOpening keeps repeated taps from sending more than one request;
                    // onTaskSuccess and onTaskFailure reset it.
                    if (!isOpening) {
                        isOpening = true;
                        // Clearing hasResult lets the zero-length first turn chain into 400 ms
                        // turns until a task callback sets it again.
                        hasResult = false;
                        rotateOpenImage(0, 0, 0);
                        // The request goes out 250 ms after the spin starts, so the spin is
                        // already running when the reply arrives.
                        openImage.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                requestPacket();
                            }
                        }, 250);
                    }
                    break;
                // Both close images and the receive button simply end the activity.
                case R.id.live_red_close_result:
                case R.id.live_red_close:
                case R.id.btn_red_receive:
                    SystemRedPacketShowActyivity.this.finish();
                    break;
                case R.id.tv_live_red_money_button:
                    // Example: apiIndex 0 and the last errno "100" take this branch; the view goes
                    // back to the opening state and the repeated request carries "1" as its second
                    // parameter.
                    if (apiIndex == 0 && StringUtils.isNotEmpty(errorCode) && ("100").equals(errorCode)) {
                        updateView(0, "");
                        rotateOpenImage(0, 0, 0);
                        requestPacket();
                    } else {
                        // Any other case opens the share screen; the gold number stored in prefs
                        // here is what state 5 later shows when the share result is 1.
                        Intent intent = new Intent(SystemRedPacketShowActyivity.this, LiveShareActivity.class);
                        ShareEntity shareEntity = new ShareEntity();
                        shareEntity.setShareType("1");
                        if (apiIndex == 1) {
                            // Example: with apiIndex 1 and moneySum "0.00", only the fixed
                            // invitation text is set and obj1 stays unset; a non-zero sum adds the
                            // gold number and the configured cash share text.
                            if (StringUtils.isEmpty(moneySum) || "0".equals(moneySum) || "0.0".equals(moneySum) || "0.00".equals(moneySum)) {
                                shareEntity.setObj2("快来和我一起看直播抢现金红包");
                            } else {
                                shareEntity.setObj1(redPacket.getGoldnum());
                                shareEntity.setObj2(AppConfig.getInstance().getCashShareText());
                            }
                        } else {
                            shareEntity.setObj1(redPacket.getGoldnum());
                            shareEntity.setObj2(AppConfig.getInstance().getRedPacketShareText());
                        }
                        // Marks that the share screen was opened; updateView resets it to 0 when
                        // it renders state 5.
                        shareState = 1;
                        AppPrefs.putString("_share_nums", redPacket.getGoldnum());
                        intent.putExtra("from", 3);
                        intent.putExtra("shareEntity", shareEntity);
                        intent.putExtra("share_roomid", roomId);
                        startActivity(intent);
                        AnalyticsUtil.recordEventCode(87);
                    }
                    break;
                case R.id.tv_live_red_detail:
                    AppLogs.log("===========查看红包手气===========");
                    // The request goes out as an app-wide broadcast with index 4; this activity
                    // stays open.
                    Intent intent = new Intent(BroadcastActions.ACTION_SHOW_RED_PACKET_DETAIL);
                    intent.putExtra("index", 4);
                    ApplicationBase.appContext.sendBroadcast(intent);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Sends nothing when the packet is null or apiIndex is 2; onTaskSuccess parses only request
     * type 100, the type given to LiveParamRequestTask here.
     */
    private void requestPacket() {
        if (redPacket != null) {
            if (apiIndex == 1) {
                new ByIdTask(this).startTask(new String[]{StringUtils.isBlank(redPacket.getUserid()) ? "" : redPacket.getUserid()});
            } else if (apiIndex != 2) {
                // Parameters in order: the packet id or "", the flag "1" only after an errno of
                // "100", then the scene type turned into a string.
                new LiveParamRequestTask(this, 100).startTask(new String[]{
                        StringUtils.isNotEmpty(redPacket.getPacketsid()) ? redPacket.getPacketsid() : "",
                        StringUtils.isNotEmpty(errorCode) && ("100").equals(errorCode) ? "1" : "",
                        redPacket.getScene_type() + ""});
            }
        }
    }

    /**
     * Falls back to the fixed greeting both when there is no packet and when its content is empty.
     */
    private String getDisplayContent() {
        String result = "";
        if (redPacket != null) {
            if (StringUtils.isNotEmpty(redPacket.getContent())) {
                result = redPacket.getContent();
            } else {
                result = "恭喜发财,大吉大利";
            }
        } else {
            result = "恭喜发财,大吉大利";
        }

        return result;
    }

    /**
     * Hides the money button only; moneyText keeps its visibility.
     */
    private void hideMoneyText() {
        moneyButton.setVisibility(View.GONE);
    }

    /**
     * A non-empty unit replaces whatever moneyText held, including the fixed text handleResponse
     * sets just before state 2.
     */
    private void showMoneyUnit() {
        if (StringUtil.isNotEmpty(unit)) {
            moneyText.setText(unit);
        }

        moneyText.setVisibility(View.VISIBLE);
    }

    /**
     * Paths: an empty body returns with no view change; an unparsable body shows state 4 with no
     * text; a missing errno or any errno other than "0" shows state 4 and returns; only errno "0"
     * reaches the delayed finish and the saved packet type.
     */
    private void handleResponse(String responseBody) {
        try {
            if (!StringUtils.isNotEmpty(responseBody)) {
                return;
            }

            JSONObject jb = JsonUtils.parseJson(responseBody, false);
            if (jb == null) {
                updateView(4, "");
                return;
            }

            // Kept in a field because the money button and the next requestPacket call both read
            // it.
            errorCode = jb.optString("errno");
            String errorStr = jb.optString("content");
            JSONObject data = jb.optJSONObject("data");

            if (!StringUtils.isNotEmpty(errorCode)) {
                updateView(4, errorStr);
                return;
            }

            // With errno "0" but no data object, no view changes here and only the delayed finish
            // and the saved state below run.
            if ("0".equals(errorCode)) {
                if (data != null) {
                    // Updating the packet's content first makes getDisplayContent below return the
                    // server text, or the greeting when that text is empty.
                    redPacket.setContent(data.optString("content"));
                    goldNum = data.optString("goldnum");
                    fromType = data.optString("fromtp");
                    packetsType = data.optString("packetstp");

                    if (data.has("unit")) {
                        unit = data.optString("unit");
                    }

                    String txt = data.optString("receive_btn_text");
                    if (StringUtils.isNotEmpty(txt)) {
                        receiveButton.setText(txt);
                    }
                    // The gold number is shown, written into the packet for sharing, and added to
                    // the stored total; for example a total of 120 and goldnum "30" store 150 as a
                    // string.
                    if (StringUtils.isNotEmpty(goldNum)) {
                        numsText.setText(goldNum);
                        redPacket.setGoldnum(goldNum);
                        //红包领取成功后，增加用户总金额
                        CommonUtil.setGoldTotal("" + (CommonUtil.getGoldTotal() + StringUtils.parseNumber(goldNum)));
                    }

                    if (StringUtils.isNotEmpty(packetsType)) {
                        redPacket.setPacketstype(packetsType);
                    }

                    // If getString throws, the error is only logged and moneySum keeps its
                    // previous value.
                    if (data.has("moneysum")) {
                        try {
                            moneySum = data.getString("moneysum");
                        } catch (Exception e) {
                            AppLogs.log("===moneysum===" + e.getMessage());
                        }
                        if (StringUtils.isNotEmpty(moneySum)) {
                            redPacket.setMoneysum(moneySum);
                        }
                    }

                    String content = getDisplayContent();

                    // packetsType "1" gets the fixed unit text and state 2; every other value,
                    // empty included, gets state 1.
                    if (("1").equals(packetsType)) {//现金红包
                        moneyText.setText("元");
                        updateView(2, content);
                    } else {
                        updateView(1, content);
                    }

                    // The detail id is saved only for packetsType "1" and only when non-empty.
                    if (StringUtils.isNotEmpty(packetsType) && ("1").equals(packetsType)) {
                        String pkdtlid = data.optString("pkdtlid");
                        if (StringUtils.isNotEmpty(pkdtlid)) {
                            AppPrefs.putString("pkdtlid", pkdtlid);
                        }
                    }

                    // The packet time goes out as a broadcast together with the packet's user id;
                    // a getString failure here jumps to the catch and skips everything after it.
                    if (data.has("packetstime")) {
                        String times = data.getString("packetstime");
                        if (!StringUtils.isEmpty(times)) {
                            Intent intent = new Intent(BroadcastActions.ACTION_RED_PACKET_TIME);
                            intent.putExtra("packetstime", times);
                            intent.putExtra("userid", redPacket.getUserid());
                            ApplicationBase.appContext.sendBroadcast(intent);
                        }
                    }
                    // A button object with a non-empty title enlarges the result container to 374
                    // dp, hides the money button and the intro, and shows the share button, which
                    // opens the button's url only when it is non-empty.
                    if (data.has("button")) {
                        final RedButtonBean redButton = gson.fromJson(data.getString("button"), RedButtonBean.class);
                        if (redButton != null && !TextUtils.isEmpty(redButton.getTitle())) {
                            ViewGroup.LayoutParams params = resultContainer.getLayoutParams();
                            params.height = DensityUtil.dip2px(this, 374);
                            resultContainer.setLayoutParams(params);
                            moneyButton.setVisibility(View.GONE);
                            numsIntroText.setVisibility(View.GONE);
                            shareButton.setVisibility(View.VISIBLE);
                            shareButton.setText(redButton.getTitle());
                            shareButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (!TextUtils.isEmpty(redButton.getUrl())) {
                                        LinkOpener.open(redButton.getUrl(), SystemRedPacketShowActyivity.this);
                                    }
                                }
                            });
                        } else {
                            shareButton.setVisibility(View.GONE);
                        }
                    } else {
                        shareButton.setVisibility(View.GONE);
                    }
                }

            } else if (("100").equals(errorCode)) {
                errorStr = getDisplayContent();
                updateView(4, errorStr);
                return;
            } else {
                updateView(4, errorStr);
                return;
            }

            // Closes the dialog 3 seconds after a successful result; onDestroy removes this
            // callback so it cannot run after destruction.
            resultCloseImage.postDelayed(finishRunnable, 3000);

            // Reached only on the errno "0" path; an empty packetsType is saved as well.
            CommonUtil.saveRedPacketType(packetsType);
            CommonUtil.refreshRedPacketState();
        } catch (JSONException e) {

        }
    }

    /**
     * Held in a field so onDestroy can remove the exact instance that was posted.
     */
    Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            finish();
        }
    };

    /**
     * Called once per onCreate; onDestroy unregisters the same receiver.
     */
    public void registerResultReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.ACTION_SHARE_RESULT);
        this.registerReceiver(resultReceiver, filter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        OrientationUtils.fixOrientation(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_live_red_show);
        this.instance = this;
        // Stays 3 while this dialog exists; onDestroy sets it back to 0.
        ContentFragment.redPacketState = 3;
        this.redPacket = (LiveRedPacket) getIntent().getSerializableExtra("redPacket");
        this.roomId = getIntent().getStringExtra("share_roomid");
        // Each missing int extra defaults to 0, so apiIndex 0 and the opening state are the
        // defaults.
        this.apiIndex = getIntent().getIntExtra("apiIndex", 0);
        this.showIndex = getIntent().getIntExtra("showindex", 0);
        this.shareResult = getIntent().getIntExtra("shareReslut", 0);
        // Both option sets are identical: RGB_565 bitmaps, memory and disk caching, a circular
        // displayer and exact scaling.
        if (this.headerOptions == null) {
            this.headerOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
                    .cacheOnDisk(true).displayer(new CircleBitmapDisplayer()).imageScaleType(ImageScaleType.EXACTLY)
                    .build();
        }
        if (this.resultHeaderOptions == null) {
            this.resultHeaderOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
                    .cacheOnDisk(true).displayer(new CircleBitmapDisplayer()).imageScaleType(ImageScaleType.EXACTLY)
                    .build();
        }

        this.resultContainer = (RelativeLayout) findViewById(R.id.rel_red_result);
        shareButton = (Button) findViewById(R.id.btn_share);
        totalLayout = (LinearLayout) findViewById(R.id.layout_live_red_total);
        this.openingLayout = (LinearLayout) findViewById(R.id.layout_live_red_get_opening);
        this.resultLayout = (LinearLayout) findViewById(R.id.layout_live_red_get_result);
        this.openImage = (ImageView) findViewById(R.id.img_red_open);
        totalLayout.setOnClickListener(clickListener);
        this.openImage.setOnClickListener(clickListener);

        openingContainer = (LinearLayout) findViewById(R.id.ll_opening);
        this.numsText = (TextView) findViewById(R.id.tv_red_nums);
        this.moneyText = (TextView) findViewById(R.id.tv_red_nums_money);
        this.numsIntroText = (TextView) findViewById(R.id.tv_red_nums_intro);
        this.moneyButton = (TextView) findViewById(R.id.tv_live_red_money_button);

        this.detailText = (TextView) findViewById(R.id.tv_live_red_detail);

        this.introText = (TextView) findViewById(R.id.live_red_intro);
        this.resultIntroText = (TextView) findViewById(R.id.live_red_intro_result);
        this.nicknameText = (TextView) findViewById(R.id.live_red_nickname);
        nicknameText.setText(AppConfig.getInstance().getRedPacketSender());

        this.resultNicknameText = (TextView) findViewById(R.id.live_red_nickname_result);
        resultNicknameText.setText(AppConfig.getInstance().getRedPacketSender());

        this.closeButton = (ImageView) findViewById(R.id.live_red_close);
        this.resultCloseImage = (ImageView) findViewById(R.id.live_red_close_result);

        this.receiveButton = (TextView) findViewById(R.id.btn_red_receive);
        this.headerImage = (ImageView) findViewById(R.id.live_red_header);
        // Both avatar views are hidden, though the loader below still loads the avatar into them.
        this.headerImage.setVisibility(View.GONE);
        this.resultHeaderImage = (ImageView) findViewById(R.id.live_red_header_result);
        resultHeaderImage.setVisibility(View.GONE);

        this.closeButton.setOnClickListener(clickListener);
        this.resultCloseImage.setOnClickListener(clickListener);
        if (receiveButton != null)
            receiveButton.setOnClickListener(clickListener);
        this.detailText.setOnClickListener(clickListener);
        this.moneyButton.setOnClickListener(clickListener);

        // ByIdTask results carry no detail view, and updateView also hides the detail text on each
        // call.
        if (apiIndex == 1) {
            this.detailText.setVisibility(View.GONE);
        }


        if (redPacket != null) {
            if (StringUtils.isNotEmpty(redPacket.getAvatar())) {
                ImageLoader.getInstance().displayImage(redPacket.getAvatar(), headerImage, headerOptions);
                ImageLoader.getInstance().displayImage(redPacket.getAvatar(), resultHeaderImage, resultHeaderOptions);
            }
            if (StringUtils.isNotEmpty(redPacket.getNickname())) {
                nicknameText.setText(redPacket.getNickname());
                resultNicknameText.setText(redPacket.getNickname());
            }
            if (StringUtils.isNotEmpty(redPacket.getContent())) {
                introText.setText(redPacket.getContent());
                resultIntroText.setText(redPacket.getContent());
            }
            // Example: showIndex 0 starts in the opening state and waits for a tap; showIndex 1
            // with apiIndex 2 starts the opening state and the spin, since no request is sent for
            // apiIndex 2.
            if (showIndex == 1) {
                if (apiIndex == 2) {
                    updateView(0, redPacket.getContent());
                    rotateOpenImage(0, 0, 0);
                } else {
                    updateView(5, redPacket.getContent());
                }
            } else {
                updateView(0, redPacket.getContent());
            }


            // For apiIndex 2 no request is sent; the helper's finish callback moves the dialog to
            // state 5 instead.
            if (apiIndex == 2) {
                countDownHelper = new CountDownHelper(2000, 1000);
                countDownHelper.setListener(new CountDownHelper.CountDownListener() {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        updateView(5, redPacket.getContent());
                    }
                });
                countDownHelper.start();
            }
        }

        registerResultReceiver();
    }

    /**
     * Not calling super leaves the back key with no effect; the dialog closes only through the
     * close images, the receive button or the delayed finish.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ContentFragment.redPacketState = 0;

        if (resultReceiver != null) {
            unregisterReceiver(resultReceiver);
            resultReceiver = null;
        }

        resultCloseImage.removeCallbacks(finishRunnable);
        instance = null;
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {

    }

    /**
     * Orientation requests are dropped whenever OrientationUtils says to skip them.
     */
    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        if (OrientationUtils.shouldSkipOrientation(this)) {
            return;
        } else {
            super.setRequestedOrientation(requestedOrientation);
        }
    }

    @Override
    public void onTaskStart(int reqType, Map<String, Object> paramMap) {
    }

    @Override
    public void onTaskProgress(int reqType, Map<String, Object> paramMap) {
    }

    /**
     * Setting hasResult stops the spin after the current turn ends, and clearing isOpening allows
     * another tap.
     */
    @Override
    public void onTaskFailure(int reqType, Map<String, Object> paramMap) {
        hasResult = true;
        isOpening = false;
    }

    @Override
    public void onTaskSuccess(int reqType, Map<String, Object> paramMap) {
        // Only request type 100 is parsed, but isOpening is cleared below for every type.
        if (reqType == 100) {
            String resultStr = (String) paramMap.get("resultStr");
            AppLogs.logWithTag("Jordan", "sys_resultStr===" + resultStr);
            // A failed request arrives here as an empty resultStr; it ends the spin too.
            hasResult = true;
            if (StringUtils.isNotEmpty(resultStr)) {
                handleResponse(resultStr);
            }
        }
        isOpening = false;
    }

    /**
     * Position 0 gives a zero-length turn and any other value a 400 ms turn; while hasResult is
     * false, each turn's end starts the next 0 to 360 degree turn. The center uses the image's
     * current size, so it is 0 before layout.
     */
    private void rotateOpenImage(int position, float start, float end) {
        // 计算中心点
        final float centerX = openImage.getWidth() / 2.0f;
        final float centerY = openImage.getHeight() / 2.0f;

        //在一个3D空间中旋转布局
        final Rotate3dAnimation rotation = new Rotate3dAnimation(start, end, centerX, centerY, 0, true);
        rotation.setDuration(position == 0 ? 0 : 400);
        rotation.setFillAfter(true);
        rotation.setInterpolator(new AccelerateInterpolator());
        rotation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // 未抢到结果前持续旋转
                if (!hasResult) {
                    rotateOpenImage(1, 0, 360);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        rotation.start();
        // When a result already exists, the image is hidden instead of animated.
        if (!hasResult) {
            openImage.setVisibility(View.VISIBLE);
            openImage.startAnimation(rotation);
        } else {
            openImage.setVisibility(View.GONE);
        }

    }

    /**
     * States: 0 shows the opening layout; 1 shows the amount with its unit; 2 does the same for
     * cash packets; 4 shows a message with the amount hidden; 5 shows the share outcome. For every
     * state but 5, the closing block copies content into both intro texts.
     */
    private void updateView(int index, String content) {
        String c = "";
        if (index == 4) {
            resultLayout.setVisibility(View.VISIBLE);
            openingLayout.setVisibility(View.GONE);
            if (StringUtils.isNotEmpty(content)) {
                numsIntroText.setText(content);
            }
            moneyButton.setText("10金币再抢");
            hideMoneyText();
            numsText.setVisibility(View.INVISIBLE);
            moneyText.setVisibility(View.INVISIBLE);
        } else if (index == 5) {
            resultLayout.setVisibility(View.VISIBLE);
            openingLayout.setVisibility(View.GONE);
            shareState = 0;
            // For apiIndex 2 the amount comes from the packet's gold number, and the unit field,
            // if set, replaces the fixed unit text.
            if (apiIndex == 2) {//现金红包
                resultIntroText.setText("恭喜您成功领取现金红包");
                numsIntroText.setText("现金可提现，邀请的人越多金额越大哦！");
                String unit = redPacket.getGoldnum();
                if (StringUtils.isNotEmpty(unit)) {
                    numsText.setText(unit);
                    numsText.setVisibility(View.VISIBLE);
                }
                moneyText.setText("元");
                showMoneyUnit();
                resultIntroText.setVisibility(View.GONE);
                numsIntroText.setVisibility(View.VISIBLE);
                if (shareResult == 1) {
                    hideMoneyText();
                } else {
                    hideMoneyText();
                }

            } else {
                // Example: sharing a packet with goldnum "5" stored "5" in prefs; a share result
                // of 1 then shows 5 with its unit, and any other result shows the failure texts
                // with the amount hidden.
                if (shareResult == 1) {
                    resultIntroText.setText("恭喜您成功领取现金红包");
                    numsIntroText.setText("现金可提现，邀请的人越多金额越大哦！");
                    String money = AppPrefs.getString("_share_nums", "");
                    if (StringUtils.isNotEmpty(money)) {
                        numsText.setText(money);
                        numsText.setVisibility(View.VISIBLE);
                    }
                    moneyText.setText("元");
                    showMoneyUnit();

                    resultIntroText.setVisibility(View.GONE);
                    numsIntroText.setVisibility(View.VISIBLE);
                    hideMoneyText();
                } else {
                    resultIntroText.setText("现金红包领取失败");
                    numsIntroText.setText("只有分享成功才能拿到现金红包哦！");
                    numsText.setVisibility(View.INVISIBLE);
                    moneyText.setVisibility(View.INVISIBLE);

                    resultIntroText.setVisibility(View.GONE);
                    numsIntroText.setVisibility(View.VISIBLE);
                    hideMoneyText();
                }
            }
        } else if (index == 2) {
            resultLayout.setVisibility(View.VISIBLE);
            openingLayout.setVisibility(View.GONE);
            if (StringUtils.isNotEmpty(content)) {
                numsIntroText.setText(content);
            }
            moneyButton.setText("分享并领取");
            hideMoneyText();
            showMoneyUnit();
            numsText.setVisibility(View.VISIBLE);
        } else if (index == 1) {
            resultLayout.setVisibility(View.VISIBLE);
            openingLayout.setVisibility(View.GONE);
            numsIntroText.setText(StringUtils.isEmpty(content) ? c : content);
            numsText.setVisibility(View.VISIBLE);
            showMoneyUnit();
            hideMoneyText();

        } else if (index == 0) {
            openingLayout.setVisibility(View.VISIBLE);
            resultLayout.setVisibility(View.GONE);
        }

        // Both branches set GONE, so the detail text stays hidden after each call.
        if (StringUtils.isEmpty(fromType) || "1".equals(fromType)) {
            detailText.setVisibility(View.GONE);
        } else {
            detailText.setVisibility(View.GONE);
        }

        if (index != 5) {
            // Non-empty content is stored in the intro texts but they are set GONE; empty content
            // leaves them INVISIBLE, still taking space.
            if (StringUtils.isNotEmpty(content)) {
                introText.setText(content);
                introText.setVisibility(View.GONE);
                resultIntroText.setText(content);
                resultIntroText.setVisibility(View.GONE);
            } else {
                introText.setVisibility(View.INVISIBLE);
                resultIntroText.setVisibility(View.INVISIBLE);
            }
        }
    }
}
