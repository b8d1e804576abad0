/*
 * Shows a popup for opening a cash red packet and switches it between an opening panel and a
 * result panel as the packet's state changes. onCreate reads the packet and the mode flags
 * (apiIndex, showIndex, fromNewchat) from the arguments. onCreateView binds the views and picks a
 * first state through showState. Tapping the open image spins it and calls requestOpen, whose task
 * answers through onSuccess22 into parseResponse; that method updates the shared LiveRedPacket,
 * posts a status event, renders a new state and schedules closePacket three seconds later. Share
 * results arrive through a broadcast receiver registered in onCreate and removed in onDestroy, and
 * each close goes out as a broadcast from closePacket.
 */
package com.obdario.live.Fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.rensavio.android.sdk.utils.TextUtil;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.rensavio.obdario.commonlibrary.constant.UserManager;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventPoster;
import com.obdario.R;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.activity.NewChatBaseActivity;
import com.obdario.common.AppConfig;
import com.obdario.common.image.CircleBitmapDisplayer;
import com.obdario.common.interfaces.FastCallBack;
import com.obdario.common.util.CountDownHelper;
import com.obdario.common.util.CommonUtil;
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
 * 现金红包的弹框对话框
 */
public class LiveRedPacketShowFragment extends BaseFragment implements AdapterView.OnItemClickListener,ResultListener{

    public static final String TAG = "LiveShowRedPacketFragment";
    /**
     * Static share flag: the money button sets it to 1 when it launches the share screen, and
     * showState(5) sets it back to 0. Being public and static, it can be read without a reference
     * to this fragment.
     */
    public static int                        shareState = 0;
    /**
     * Packet taken from the "redPacket" argument; parseResponse and the mark* methods change it in
     * place and post it in chat_EVENT_CODE_003 events.
     */
    private             LiveRedPacket redPacket = null;
    private LinearLayout totalLayout;
    private LinearLayout openingLayout;
    private LinearLayout         resultLayout;
    /**
     * Blocks repeated taps on the open image: it is set on the first tap and cleared only in
     * onSuccess22.
     */
    private boolean isOpening = false;
    private ImageView openImage;
    private TextView numsText;
    private TextView moneyText;
    private TextView introText;
    private TextView detailButton;
    private TextView moneyButton;
    private TextView introLabelText;
    private TextView expireText;
    private TextView nicknameText;
    private TextView nicknameResultText;
    private TextView resultIntroText;
    private TextView receiveButton;

    private ImageView headerImage;
    private ImageView headerImageResult;
    private ImageView closeButton;
    private ImageView closeButtonResult;

    private CountDownHelper countDownHelper;

    /**
     * Error code from the last open reply. When it is "100" and apiIndex is 0, the money button
     * retries the open instead of sharing, and requestOpen sends "1" as its second task parameter.
     */
    private String errno = "";
    private String shareRoomId = "";
    private String redPacketId;//红包ID
    private String requestParam;
    /**
     * goldNum, packetsType, fromType and moneySum are filled from the reply's data object in
     * parseResponse. fromType also decides in showState whether the detail button is shown.
     */
    private String goldNum = "";
    private String packetsType = "";//红包类型
    private String fromType = "";//来源
    private String moneySum = "";
    /**
     * Unit label that showUnitText writes into moneyText. It stays null unless a reply's data has
     * a "unit" key, and in that case moneyText keeps whatever text it already has.
     */
    private String unit;
    private FastCallBack listener = null;
    private DisplayImageOptions displayOptions = null;
    private DisplayImageOptions displayOptionsResult = null;

    /**
     * Request mode. A value of 1 opens through ByIdTask, and the share text then depends on
     * moneySum. A value of 2 sends no request, shows the result after a two-second countdown and
     * closes through ACTION_CASH_RED_PACKET. Any other value opens through LiveParamRequestTask.
     */
    private int apiIndex = 0;
    /**
     * A value of 1 starts directly on the result panel unless apiIndex is 2. The value is echoed
     * in the close broadcast's "showindex" extra.
     */
    private int showIndex = 0;

    /**
     * A value of 1 means the share succeeded. It comes from the "shareReslut" argument and is
     * later overwritten by the "reslut" extra of each share-result broadcast.
     */
    private int shareResult = 0;
    private boolean fromNewChat = false;
    private BroadcastReceiver resultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Returns early once the fragment has no activity, because the re-render below touches
            // the views.
            if (intent == null || getActivity() == null) {
                return;
            }
            String action = intent.getAction();

            if (!BroadcastActions.ACTION_SHARE_RESULT.equals(action)) {
                return;
            }

            int index = intent.getIntExtra("index", 0);
            // A missing extra gives -1, so showState(5) then renders the failure text.
            int result = intent.getIntExtra("reslut", -1);
            shareResult = result;
            showState(5,"");
        }
    };

    /**
     * Stays false while an open request is pending. rotateOpenButton keeps chaining full turns
     * until onSuccess22 sets it.
     */
    private boolean hasResult = false;

    public LiveRedPacketShowFragment() {
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Marks the popup as showing in ContentFragment; onDestroy sets it back to 0. The
        // arguments bundle is read without a null check, so it has to be set before the fragment
        // is created.
        ContentFragment.popupType = 3;
        Bundle arguments = getArguments();
        fromNewChat = arguments.getBoolean("fromNewchat");
        redPacket = (LiveRedPacket) arguments.getSerializable("redPacket");
        shareRoomId = arguments.getString("share_roomid",shareRoomId);
        apiIndex = arguments.getInt("apiIndex",0);
        showIndex = arguments.getInt("showindex",0);
        shareResult = arguments.getInt("shareReslut",0);
        // Circular RGB_565 avatar options cached in memory and on disk. One set serves each of the
        // two header images.
        if (displayOptions == null) {
            displayOptions = new DisplayImageOptions.Builder()
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .displayer(new CircleBitmapDisplayer())
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .build();
        }
        if (displayOptionsResult == null) {
            displayOptionsResult = new DisplayImageOptions.Builder()
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .displayer(new CircleBitmapDisplayer())
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .build();
        }
        // Registers here so that a share result broadcast while the popup is up reaches
        // resultReceiver. Registration is skipped when there is no activity yet.
        registerResultReceiver();
    }

    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Order matters below: the showIndex/apiIndex branch picks the first state, and the status
        // switch afterwards can replace it with the deposited or expired layout.
        View rootView = inflater.inflate(R.layout.fragment_live_red_show, container, false);
        rootView.findViewById(R.id.rel_red_result).setOnClickListener(clickListener);
        rootView.findViewById(R.id.rel_opening).setOnClickListener(clickListener);
        totalLayout = (LinearLayout) rootView.findViewById(R.id.layout_live_red_total);
        openingLayout = (LinearLayout) rootView.findViewById(R.id.layout_live_red_get_opening);
        resultLayout = (LinearLayout) rootView.findViewById(R.id.layout_live_red_get_result);
        openImage = (ImageView) rootView.findViewById(R.id.img_red_open);
        totalLayout.setOnClickListener(clickListener);
        openImage.setOnClickListener(clickListener);
        numsText = (TextView) rootView.findViewById(R.id.tv_red_nums);
        moneyText = (TextView) rootView.findViewById(R.id.tv_red_nums_money);
        introText = (TextView) rootView.findViewById(R.id.tv_red_nums_intro);
        moneyButton = (TextView) rootView.findViewById(R.id.tv_live_red_money_button);
        detailButton = (TextView) rootView.findViewById(R.id.tv_live_red_detail);
        introLabelText  = (TextView) rootView.findViewById(R.id.live_red_intro);
        expireText  = (TextView) rootView.findViewById(R.id.live_red_expire);
        resultIntroText  = (TextView) rootView.findViewById(R.id.live_red_intro_result);
        nicknameText = rootView.findViewById(R.id.live_red_nickname);
        // The current user's nickname is the default, and it is replaced below when the packet
        // carries its own nickname.
        nicknameText.setText(AppConfig.getInstance().getNickname());
        nicknameResultText = rootView.findViewById(R.id.live_red_nickname_result);
        nicknameResultText.setText(AppConfig.getInstance().getNickname());

        closeButton = rootView.findViewById(R.id.live_red_close);
        closeButtonResult = rootView.findViewById(R.id.live_red_close_result);

        this.receiveButton = rootView.findViewById(R.id.btn_red_receive);

        headerImage = rootView.findViewById(R.id.live_red_header);
        headerImageResult = rootView.findViewById(R.id.live_red_header_result);

        closeButton.setOnClickListener(clickListener);
        closeButtonResult.setOnClickListener(clickListener);
        if(this.receiveButton != null) {

            this.receiveButton.setOnClickListener(clickListener);
        }

        detailButton.setOnClickListener(clickListener);
        moneyButton.setOnClickListener(clickListener);
        // The detail button's visibility is computed again in each showState call from fromType
        // and fromNewChat.
        if(apiIndex == 1){
            detailButton.setVisibility(View.GONE);
        }
        if(StringUtils.isNotEmpty(redPacket.getAvatar())){
            ImageLoader.getInstance().displayImage(redPacket.getAvatar(),headerImage ,displayOptions);
            ImageLoader.getInstance().displayImage(redPacket.getAvatar(),headerImageResult ,displayOptionsResult);
        }
        if(StringUtils.isNotEmpty(redPacket.getNickname())){
            nicknameText.setText(redPacket.getNickname());
            nicknameResultText.setText(redPacket.getNickname());
        }
        if(StringUtils.isNotEmpty(redPacket.getContent())){
            introLabelText.setText(redPacket.getContent());
            resultIntroText.setText(redPacket.getContent());
        }
        // Example choices: showIndex 1 with apiIndex 2 shows the opening panel with the open image
        // spinning; showIndex 1 with any other apiIndex shows the share outcome (state 5); every
        // other showIndex shows the opening panel.
        if(showIndex == 1){
            if(apiIndex == 2){
                showState(0,redPacket.getContent());
                // Mode 0 runs a zero-length rotation; because hasResult is false, its end starts
                // the repeating 400 ms spin.
                rotateOpenButton(0, 0.0f, 0.0f);
            }else{
                showState(5,redPacket.getContent());
            }
        }else{
            showState(0,redPacket.getContent());
        }
        if(apiIndex == 2){
            // Counts down 2000 ms with 1000 ms ticks and then shows the share outcome. For
            // apiIndex 2 no server request is made at all.
            countDownHelper = new CountDownHelper(2000L, 1000L);
            countDownHelper.setListener(new CountDownHelper.CountDownListener() {
                @Override
                public void onFinish() {
                    showState(5,redPacket.getContent());
                }
                @Override
                public void onTick(long millisUntilFinished) {

                }
            });
            countDownHelper.start();
        }
        if (fromNewChat) {
            detailButton.setVisibility(View.GONE);
        }
        if (null != redPacket) {
            int status = redPacket.getStatus();
            switch (status) {
                // Status 0 switches to the deposited layout only when the current user is the
                // sender and a status text exists. nullToEmpty lets a missing user id compare as
                // an empty string.
                case 0:
                    //如果是自己发的，则显示存入账户
                    if (StringUtils.nullToEmpty(UserManager.getInstance().getUserId()).equals(redPacket.getFromUserid()) && !StringUtils.isEmpty(redPacket.getStatusDesc())) {
                        showState(1,redPacket.getStatusDesc());
                    }
                    break;
                // Status 1 is what markDeposited sets; it shows the amount with the stored status
                // text.
                case 1:
                    if (!StringUtils.isEmpty(redPacket.getStatusDesc())) {
                        showState(1,redPacket.getStatusDesc());
                    }
                    break;
                // Status 2 is what markExpired sets: the opening panel stays, but with the open
                // image hidden and the status text shown in expireText.
                case 2:
                    if (!StringUtils.isEmpty(redPacket.getStatusDesc())) {
                        resultLayout.setVisibility(View.GONE);
                        openingLayout.setVisibility(View.VISIBLE);
                        openImage.setVisibility(View.GONE);
                        introLabelText.setVisibility(View.GONE);
                        expireText.setVisibility(View.VISIBLE);
                        expireText.setText(redPacket.getStatusDesc());
                    }
                    break;
                // Status 3 comes from markRefunded, which leaves an empty status text, so the
                // first state chosen above is kept.
                case 3:
                    break;
                default:
                    break;
            }
        }
        return rootView;
    }

    @Override public void onDestroy() {
        super.onDestroy();
        ContentFragment.popupType = 0;
        // Unregisters only once and clears the field, so a second onDestroy does not unregister
        // again.
        if(resultReceiver != null && getActivity() != null){
            getActivity().unregisterReceiver(resultReceiver);
            resultReceiver = null;
        }
        if(closeButtonResult != null){
            closeButtonResult.removeCallbacks(hideRunnable);
        }
        // Cancels the pending auto-close so closePacket does not broadcast after the fragment is
        // destroyed.
        handler.removeCallbacks(hideRunnable);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.img_red_open:
                    // Resets hasResult so the spin keeps looping, then starts the request 250 ms
                    // after the spin begins. Further taps are ignored until onSuccess22 clears
                    // isOpening.
                    if (!isOpening) {
                        isOpening = true;
                        hasResult = false;
                        rotateOpenButton(0, 0.0f, 0.0f);
                        openImage.postDelayed(new Runnable() {
                            @Override public void run() {
                                requestOpen();
                            }
                        }, 250);
                    }
                    break;
                // Asks the host to show the detail view (index 4) with the packet. In a chat it
                // also closes the chat's popup, and it cancels the pending auto-close.
                case R.id.tv_live_red_detail:
                    AppLogs.log("===========查看红包手气===========");
                    Intent intent = new Intent(BroadcastActions.ACTION_LIVE_RED_PACKET);
                    intent.putExtra("index", 4);
                    if (null != redPacket) {
                        intent.putExtra("data", redPacket);
                    }
                    ApplicationBase.appContext.sendBroadcast(intent);
                    if (fromNewChat) {
                        NewChatActivity newChatActivity = NewChatBaseActivity.activeChatActivity;
                        if (null != newChatActivity) {
                            newChatActivity.closeRedPacket();
                        }
                    }
                    handler.removeCallbacks(hideRunnable);
                    break;
                // The close buttons, the background layout and the receive button all end in
                // closePacket.
                case R.id.live_red_close:
                case R.id.live_red_close_result:
                    AppLogs.log( "======apiIndex===="+ apiIndex  + "  isShowing=" +ContentFragment.isShowing );
                    closePacket();
                    break;

                case R.id.layout_live_red_total:
                        closePacket();
                    break;
                case R.id.btn_red_receive:
                    AppLogs.log( "======apiIndex===="+ apiIndex  + "  isShowing=" +ContentFragment.isShowing );
                    closePacket();
                    break;
                // With apiIndex 0 and errno "100", the tap goes back to the opening panel and
                // sends the open again with the retry flag. In every other case it opens
                // LiveShareActivity with share type "1".
                case R.id.tv_live_red_money_button:
                    //领取现金
                    if (apiIndex == 0 && StringUtils.isNotEmpty(errno) && "100".equals(errno)) {
                        showState(0,"");
                        rotateOpenButton(0, 0.0f, 0.0f);
                        requestOpen();
                    } else {
                        Intent shareIntent = new Intent(getActivity(), LiveShareActivity.class);
                        ShareEntity shareEntity = new ShareEntity();
                        shareEntity.setShareType("1");
                        if (apiIndex == 1) {
                            // Example: a moneySum of "", "0", "0.0" or "0.00" gives the generic
                            // invite text with no amount. Any other value, such as "1.50", sends
                            // the packet's goldnum along with the configured cash share text.
                            if (StringUtils.isEmpty(moneySum) || "0".equals(moneySum) || "0.0".equals(moneySum) || "0.00".equals(moneySum)) {
                                shareEntity.setObj2("快来和我一起看直播抢现金红包");
                            } else {
                                shareEntity.setObj1(redPacket.getGoldnum());
                                shareEntity.setObj2(AppConfig.getInstance().getCashShareText());
                            }
                        } else {
                            shareEntity.setObj1(redPacket.getGoldnum());
                            shareEntity.setObj2(AppConfig.getInstance().getShareText());
                        }
                        // Stores the amount under "_share_nums" so that a later successful share
                        // result can show it in showState(5) when apiIndex is not 2.
                        shareState = 1;
                        AppPrefs.commitUserString("_share_nums", redPacket.getGoldnum());
                        shareIntent.putExtra("from", 3);
                        shareIntent.putExtra("shareEntity", shareEntity);
                        shareIntent.putExtra("share_roomid", shareRoomId);
                        startActivity(shareIntent);
                        AnalyticsUtil.recordEventCode(87);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Renders one of six numbered states: 0 is the opening panel, 1 is an amount with its unit and
     * the money button hidden, 2 is an amount with its unit, 3 is a message with no amount, 4 is
     * the intro text only, and 5 is the share outcome. Unknown numbers change only the shared
     * tail, which sets detail visibility from fromType, sets the intro texts from content for each
     * state except 5, and hides the detail button in a chat.
     */
    private void showState(int showState,String content){
        if(showState == 4){
            resultLayout.setVisibility(View.VISIBLE);
            openingLayout.setVisibility(View.GONE);
            if(StringUtils.isNotEmpty(content)){
                introText.setText(content);
            }
            numsText.setVisibility(View.INVISIBLE);
            moneyText.setVisibility(View.INVISIBLE);
        }else if(showState == 3){
            resultLayout.setVisibility(View.VISIBLE);
            openingLayout.setVisibility(View.GONE);
            // Only apiIndex 1 shows the content as the result's intro line in state 3; the other
            // modes hide that line.
            if(apiIndex == 1){
                resultIntroText.setVisibility(View.VISIBLE);
                if(StringUtils.isNotEmpty(content)){
                    resultIntroText.setText(content);
                }
            }else{
                resultIntroText.setVisibility(View.INVISIBLE);
            }
            introText.setVisibility(View.INVISIBLE);
            hideMoneyButton();
            numsText.setVisibility(View.INVISIBLE);
            moneyText.setVisibility(View.INVISIBLE);
        }else if(showState == 5){
            // State 5 writes its own fixed texts and resets shareState. The tail below skips its
            // content handling so these texts are not overwritten.
            resultLayout.setVisibility(View.VISIBLE);
            openingLayout.setVisibility(View.GONE);
            shareState = 0;
            // In apiIndex 2 the amount is the packet's goldnum, and the money button stays visible
            // until a share succeeds.
            if(apiIndex == 2){
                resultIntroText.setText("恭喜您成功领取现金红包");
                introText.setText("现金可提现，邀请的人越多金额越大哦！");
                String nums =  redPacket.getGoldnum();
                if(StringUtils.isNotEmpty(nums)){
                    numsText.setText(nums);
                    numsText.setVisibility(View.VISIBLE);
                }
                moneyText.setText("元");
                showUnitText();
                resultIntroText.setVisibility(View.VISIBLE);
                introText.setVisibility(View.VISIBLE);
                if (shareResult == 1) {
                    hideMoneyButton();
                }
            }else if (shareResult == 1) {
                // After a successful share in the other modes, the amount comes from the
                // "_share_nums" preference saved by the money button.
                resultIntroText.setText("恭喜您成功领取现金红包");
                introText.setText("现金可提现，邀请的人越多金额越大哦！");
                String nums =  AppPrefs.getUserString("_share_nums","");
                if(StringUtils.isNotEmpty(nums)){
                    numsText.setText(nums);
                    numsText.setVisibility(View.VISIBLE);
                }
                moneyText.setText("元");
                showUnitText();
                resultIntroText.setVisibility(View.VISIBLE);
                introText.setVisibility(View.VISIBLE);
                hideMoneyButton();
            } else {
                // Any shareResult other than 1, including the -1 default of the receiver, shows
                // the failure text without an amount.
                resultIntroText.setText("现金红包领取失败");
                introText.setText("只有分享成功才能拿到现金红包哦！");
                numsText.setVisibility(View.INVISIBLE);
                moneyText.setVisibility(View.INVISIBLE);
                resultIntroText.setVisibility(View.VISIBLE);
                introText.setVisibility(View.VISIBLE);
                hideMoneyButton();
            }
        }else if(showState == 2){
            resultLayout.setVisibility(View.VISIBLE);
            openingLayout.setVisibility(View.GONE);
            if(StringUtils.isNotEmpty(content)){
                introText.setText(content);
            }
            numsText.setVisibility(View.VISIBLE);
            showUnitText();
        }else if(showState == 1){
            resultLayout.setVisibility(View.VISIBLE);
            openingLayout.setVisibility(View.GONE);
            if(StringUtils.isNotEmpty(content)){
                introText.setText(content);
            }
            if(redPacket != null && !StringUtils.isEmpty(redPacket.getGoldnum())) {
                numsText.setText(redPacket.getGoldnum());
            }
            numsText.setVisibility(View.VISIBLE);
            showUnitText();
            hideMoneyButton();
        }else if(showState == 0){
            openingLayout.setVisibility(View.VISIBLE);
            resultLayout.setVisibility(View.GONE);
        }

        // Example: fromtp "2" shows the detail button, while "1" or an empty value hides it. The
        // errno "109" path sets "0", so that path shows it.
        if (!StringUtils.isEmpty(fromType) && !"1".equals(fromType)) {
            detailButton.setVisibility(View.VISIBLE);
        } else {
            detailButton.setVisibility(View.GONE);
        }
        // Non-empty content overwrites introText and shows both intro lines. Empty content hides
        // the label and the result intro line instead.
        if(showState != 5) {
            if (StringUtils.isNotEmpty(content)) {
                introText.setText(content);
                introText.setVisibility(View.VISIBLE);
                resultIntroText.setVisibility(View.VISIBLE);
            } else {
                introLabelText.setVisibility(View.INVISIBLE);
                resultIntroText.setVisibility(View.INVISIBLE);
            }
        }
        if(fromNewChat) {
            detailButton.setVisibility(View.GONE);
        }
    }

    /**
     * json 数据解析
     *
     * @param response JSON数据
     */
    private void parseResponse(String response) {
        AppLogs.log("Ryan", "str===" + response);
        try {
            // An empty reply changes nothing and schedules no auto-close.
            if (!StringUtils.isNotEmpty(response)) {
                return;
            }
            String content = null;
            // A reply that cannot be parsed shows state 3 and returns before the auto-close is
            // scheduled.
            JSONObject json = JsonUtils.toJSONObject(response,false);
            if( json ==null){
                showState(3,"");
                return;
            }
            errno = json.optString("errno");
            content = json.optString("content");
            JSONObject data = json.optJSONObject("data");
            // errno table: "0" is the success path; "100" marks the packet expired and shows state
            // 4 with the packet text or a default greeting; "107" marks it deposited and shows
            // state 3; "109" marks it refunded and shows state 3; "200" marks it deposited without
            // a new state; any other non-empty code marks it expired and shows state 3.
            if (StringUtils.isNotEmpty(errno)) {
                if ("0".equals(errno)) {
                    if (null != data) {
                        // A non-empty goldnum is written into both the packet and the amount text
                        // before any state is rendered.
                        goldNum = data.optString("goldnum");
                        fromType = data.optString("fromtp");
                        packetsType = data.optString("packetstp");
                        if(data.has("unit")){
                            unit =data.optString("unit");
                        }
                        String receiveBtnText = data.optString("receive_btn_text");
                        if(StringUtils.isNotEmpty(receiveBtnText)){
                            receiveButton.setText(receiveBtnText);
                        }
                        if (StringUtils.isNotEmpty(goldNum)) {
                            redPacket.setGoldnum(goldNum);
                            numsText.setText(goldNum);
                        }
                        if (StringUtils.isNotEmpty(packetsType)) {
                            redPacket.setPacketstype(packetsType);
                        }
                        // moneysum is read in its own try block, so a failure there is logged and
                        // moneySum keeps its earlier value.
                        if(data.has("moneysum")){
                            try{
                                moneySum = data.getString("moneysum");
                            }catch (Exception e){
                                AppLogs.log("===moneysum==="+e.getMessage());
                            }

                            if (StringUtils.isNotEmpty(moneySum)) {
                                redPacket.setMoneysum(moneySum);
                            }
                        }
                        // From here, content holds the data object's text, which becomes the
                        // packet's status text in markDeposited below.
                        content = data.optString("content");
                        // A packet type of "1" is rendered as cash (state 2) with "元" as the
                        // default unit; every other type renders state 1.
                        if("1".equals(packetsType)){
                            moneyText.setText("元");
                            showState(2,content);
                        }else {
                            showState(1,content);
                        }
                        // For cash packets, the pkdtlid is stored as a user preference when
                        // present.
                        if (StringUtils.isNotEmpty(packetsType) && ("1".equals(packetsType))) {
                            String  pkdtlid = data.optString("pkdtlid");
                            if(StringUtils.isNotEmpty(pkdtlid)){
                                AppPrefs.commitUserString("pkdtlid",pkdtlid);
                            }
                        }
                        if(data.has("packetstime")){
                            String  packetstime = data.getString("packetstime");
                            if(!StringUtils.isEmpty(packetstime)){
                                // Passes packetstime on to other receivers together with the
                                // packet's userid.
                                Intent packetstimeIntent = new Intent( BroadcastActions.ACTION_PACKETS_TIME);
                                packetstimeIntent.putExtra("packetstime", packetstime);
                                packetstimeIntent.putExtra("userid", redPacket.getUserid());
                                ApplicationBase.appContext.sendBroadcast(packetstimeIntent);
                            }
                        }
                    }
                    // On success the packet is marked deposited even when data is missing; in that
                    // case the top-level content is used as its text.
                    markDeposited(content);
                    CommonUtil.updatePacketsType(packetsType);
                    CommonUtil.notifyRedPacketReceived();
                } else if ("100".equals(errno)) {
                    //已过期
                    markExpired();
                    showState(4,getContentText());
                } else if ("107".equals(errno)) {
                    markDeposited(content);
                    showState(3,content);
                } else if("109".equals(errno)) {
                    markRefunded();
                    // Setting fromType to "0" makes the next showState show the detail button.
                    fromType="0";
                    showState(3,content);
                } else if("200".equals(errno)) {
                    //已存入
                    markDeposited(content);
                }else {
                    markExpired();
                    showState(3,content);
                }
            }else{
                // An empty errno shows state 3 and returns, so no auto-close is scheduled.
                showState(3,content);
                return;
            }

            // Every branch keyed by a non-empty errno reaches this line and closes the popup three
            // seconds later, unless a detail tap or onDestroy cancels it.
            handler.postDelayed(hideRunnable, 3000);

        } catch (JSONException e) {
            AppLogs.log("Ryan", "error===" + e.getLocalizedMessage());
        }
    }

    /**
     * Both branches broadcast index 9. apiIndex 2 uses the cash action; the other modes use the
     * live action with showIndex and also close the active chat's popup when opened from a chat.
     */
    private void closePacket() {
        if (apiIndex != 2) {
            Intent response = new Intent(BroadcastActions.ACTION_LIVE_RED_PACKET);
            response.putExtra("index", 9);
            response.putExtra("showindex", showIndex);
            ApplicationBase.appContext.sendBroadcast(response);

            if (fromNewChat) {
                NewChatActivity newChatActivity = NewChatBaseActivity.activeChatActivity;
                if (null != newChatActivity) {
                    newChatActivity.closeRedPacket();
                }
            }
        } else {
            Intent closeIntent = new Intent(BroadcastActions.ACTION_CASH_RED_PACKET);
            closeIntent.putExtra("index", 9);
            ApplicationBase.appContext.sendBroadcast(closeIntent);
        }
    }

    /**
     * 拆红包，API
     */
    private void requestOpen() {
        // Nothing is sent when the packet is null or apiIndex is 2, so in those cases hasResult is
        // never set.
        if (null != redPacket) {
            if (apiIndex != 2) {
                if (apiIndex == 1) {
                    // Sends the packet's userid, or "" when it is blank; the reply comes back
                    // through this fragment's ResultListener methods.
                    new ByIdTask(LiveRedPacketShowFragment.this).executeTask(new String[] { !StringUtils.isBlank(redPacket.getUserid()) ? redPacket.getUserid() : "" });
                } else {
                    // Uses address 100 and requestParam. The parameters are the packetsid or "",
                    // the retry flag "1" when the last errno was "100", and the scene type as a
                    // string.
                    new LiveParamRequestTask(LiveRedPacketShowFragment.this, 100, requestParam).executeTask(new String[] { StringUtils.isNotEmpty(redPacket.getPacketsid()) ? redPacket.getPacketsid() : "", StringUtils.isNotEmpty(errno) && "100".equals(errno) ? "1" : "", "" + redPacket.getScene_type() });
                }
            }
        }
    }

    /**
     * Holds the auto-close runnable; it is created with the fragment and tied to the looper of the
     * thread that creates it.
     */
    private Handler handler = new Handler();

    // 消失设置
    Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            // The auto-close runnable is posted by parseResponse, and onDestroy and the detail tap
            // remove it.
            closePacket();
        }
    };

    /**
     * isOpening is cleared for every address. hasResult is set for every answer to address 100,
     * also a failed request's empty one, and that stops the spin.
     */
    @Override public void onSuccess22(int address, Map<String, Object> paramMap) {
        switch (address) {
            case 100:
                String resultStr = (String) paramMap.get("resultStr");
                AppLogs.log("Ryan", "resultStr===" + resultStr);
                // Set before parsing so that the next spin step stops and hides the open image.
                hasResult = true;
                if (StringUtils.isNotEmpty(resultStr)) {
                    parseResponse(resultStr);
                }
                break;
            default:
                break;
        }
        isOpening = false;
    }

    @Override public void onStart2(int address, Map<String, Object> paramMap) {
    }

    @Override public void onProgress(int address, Map<String, Object> paramMap) {
    }

    @Override public void onFailure2(int address, Map<String, Object> paramMap) {
    }

    @Override public void onVisibilityChanged(boolean visible) {
    }

    @Override public void onRefresh() {
    }

    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * Passed to LiveParamRequestTask on each open in the default mode, so it has to be set before
     * the user taps open.
     */
    public void setRequestParam(String requestParam) {
        this.requestParam = requestParam;
    }

    /**
     * Stored only for getRedPacketId; nothing in this class reads it otherwise.
     */
    public void setRedPacketId(String redPacketId) {
        this.redPacketId = redPacketId;
    }

    public String getRedPacketId() {
        return redPacketId;
    }

    public void registerResultReceiver() {
        IntentFilter localIntentFilter = new IntentFilter();
        localIntentFilter.addAction(BroadcastActions.ACTION_SHARE_RESULT);
        if(getActivity() != null){
            getActivity().registerReceiver(resultReceiver, localIntentFilter);
        }
    }

    /**
     * Sets status 1 with the given text, or a default deposit message when the text is empty, and
     * posts the packet so listeners of chat_EVENT_CODE_003 can update.
     */
    private void markDeposited(String content) {
        if (null != redPacket) {
            redPacket.setStatus(1);
            if (StringUtils.isEmpty(content)) {
                content = "已存入账户，可以去心动美女啦~";
            }
            redPacket.setStatusDesc(content);
            EventMessage<LiveRedPacket> eventMessage = new EventMessage<>("chat_EVENT_CODE_003", redPacket);
            EventPoster.getInstance().sendEvent(eventMessage);
        }
    }

    /**
     * Sets status 2 with a fixed expiry message and posts the same event code.
     */
    private void markExpired() {
        if (null != redPacket) {
            redPacket.setStatus(2);
            redPacket.setStatusDesc("该红包已超过24小时。如已领取，可在“收支记录”中查看");
            EventMessage<LiveRedPacket> eventMessage = new EventMessage<>("chat_EVENT_CODE_003", redPacket);
            EventPoster.getInstance().sendEvent(eventMessage);
        }
    }

    /**
     * Sets status 3 with an empty status text, so a later onCreateView keeps its first state for
     * this packet.
     */
    private void markRefunded() {
        if (null != redPacket) {
            redPacket.setStatus(3);
            redPacket.setStatusDesc("");
            EventMessage<LiveRedPacket> eventMessage = new EventMessage<>("chat_EVENT_CODE_003", redPacket);
            EventPoster.getInstance().sendEvent(eventMessage);
        }
    }

    /**
     * 旋转动画
     * <p>
     * mode 0为显示依次开屏动画,1为之后无结果旋转动画
     */
    private void rotateOpenButton(final int mode, float start, float end) {
        // The pivot is taken from the image's current size, so before layout it is the top-left
        // corner.
        final float centerX = openImage.getWidth() / 2.0f;
        final float centerY = openImage.getHeight() / 2.0f;
        final long time = 400;
        Rotate3dAnimation rotation = new Rotate3dAnimation(start, end, centerX, centerY, 0.0f, true);
        // Mode 0 has zero duration and mode 1 lasts 400 ms; fillAfter keeps the final angle.
        rotation.setDuration(mode == 0 ? 0 : time);
        rotation.setFillAfter(true);
        rotation.setInterpolator(new AccelerateInterpolator());
        rotation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // While no reply has arrived, each finished rotation starts another full 0–360°
                // turn, giving a continuous spin.
                if (!hasResult) {
                    rotateOpenButton(1, 0.0f, 360.0f);
                }
            }
        });
        rotation.start();
        // Once hasResult is set, the next call hides the open image instead of animating it.
        if (!hasResult) {
            openImage.setVisibility(View.VISIBLE);
            openImage.startAnimation(rotation);
        } else {
            openImage.setVisibility(View.GONE);
        }
    }

    /**
     * Falls back to a fixed greeting when the packet or its content is missing; errno "100" uses
     * this text for state 4.
     */
    private String getContentText() {
        if (null != redPacket
                && StringUtils.isNotEmpty(redPacket.getContent())) {
            return redPacket.getContent();
        }else{
            return "恭喜发财,大吉大利";
        }
    }

    private void hideMoneyButton() {
        moneyButton.setVisibility(View.GONE);
    }

    /**
     * Keeps moneyText's current text, such as "元", when unit is empty, but always makes it
     * visible.
     */
    private void showUnitText(){
        if(TextUtil.isNotEmpty(unit)){
            moneyText.setText(unit);
        }
        moneyText.setVisibility(View.VISIBLE);
    }
}
