/*
 * Shows the user's invited friends and the red packets earned from them, and offers buttons that
 * share an invite to QQ or weixin. onCreate builds the views through initView, which creates the
 * adapter and starts the first FetchDataTask with id 101. The result comes back through
 * onSuccess22, which refills the shared redPackets list, updates the totals, and stores and
 * broadcasts how many packets can be claimed. A receiver registered in onCreate and removed in
 * onDestroy updates a packet's countdown, handles back presses and re-fetches the list. Tapping a
 * packet shows LiveRedPacketShowFragment through redPacketListener.
 */
package com.obdario.live.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.rensavio.obdario.commonlibrary.utils.DomainUtils;
import com.rensavio.obdario.commonlibrary.utils.OrientationUtils;
import com.google.gson.Gson;
import com.obdario.R;
import com.obdario.common.interfaces.FastCallBack;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.AppPrefs;
import com.obdario.control.tools.AnalyticsUtil;
import com.obdario.control.util.BitmapLoader;
import com.obdario.control.util.ResourceUtils;
import com.obdario.control.util.ToastUtil;
import com.obdario.live.Fragment.LiveRedPacketShowFragment;
import com.obdario.live.adapter.RedPacketAdapter;
import com.obdario.live.asynctask.FetchDataTask;
import com.obdario.live.entity.InvitedEntity;
import com.obdario.live.entity.LiveRedPacket;
import com.obdario.more.view.MoreMyIncomeActivity;
import com.obdario.view.activity.MainTabActivity;
import com.obdario.share.ShareHelper2;
import com.obdario.callback.ResultListener;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.data.parser.UserInfoParser;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Acts as the ResultListener for its own FetchDataTask requests and as the click listener for
 * every button wired in initView.
 */
public class InviteForRedPaperActivity  extends FragmentActivity implements ResultListener, View.OnClickListener {

    private Button leftButton;
    private Button rightButton;
    private TextView titleView;
    private PullToRefreshListView invitedListView;
    private List<LiveRedPacket> redPackets;
    private RedPacketAdapter redPacketAdapter;

    /**
     * Serves both as the FetchDataTask id that onSuccess22 matches and as the id redPacketListener
     * accepts from the adapter.
     */
    private final int requestCode = 101;
    List<ShareEntity> shareEntities;
    /**
     * Parsed from the "share_conf" preference by prepareShareContent; it is only assigned when
     * that preference is non-empty, so otherwise it keeps its earlier value, or null, in which
     * case shareToPlatform posts message 3.
     */
    private ShareEntity shareEntity;

    private FragmentManager fragmentManager;
    private LinearLayout getRedPaperLayout, goInviteLayout, headShareLayout;
    private TextView inviteTagView, invitedPeopleView, redPaperView, inviteTagView2;
    private TextView weixinShareView, qqShareView, weixinShareView2, qqShareView2, liveListView;
    /**
     * Passed to the share-result fragment under the key "shareReslut".
     */
    private int shareResult = 0;

    /**
     * Set by requestInvitedData when a fetch starts and cleared in onSuccess22, so a
     * pull-to-refresh during a pending fetch does not start a second one.
     */
    private boolean refreshing;
    /**
     * The packet last tapped in the list; both fragment-showing methods do nothing while it is
     * null.
     */
    private LiveRedPacket redPacket = null;
    String mockResponse = "{\n" +
            "    \"errno\": 0,\n" +
            "    \"content\": \"success\",\n" +
            "    \"usernum\": \"12\",\n" +
            "    \"moneynum\": \"23\",\n" +
            "    \"data\": [\n" +
            "        {\n" +
            "            \"userid\": \"12950002120255\",\n" +
            "            \"avatar\": \"http://live-snapshot.example/test/snapshot-1.jpg\",\n" +
            "            \"nickname\": \"张三\",\n" +
            "            \"gender\": \"1\",\n" +
            "            \"age\": \"28\",\n" +
            "            \"packetsstatus\": \"0\",\n" +
            "            \"packetstime\": \"20\",\n" +
            "            \"packetsid\": \"473929\"\n" +
            "        }\n" +
            "    ]\n" +
            "}";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        OrientationUtils.fixOrientation(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_invite_friend_for_red);

        // Cached before initView because the receiver and the fragment show/hide methods all go
        // through it.
        this.fragmentManager = getSupportFragmentManager();

        // initView ends in initData, so redPackets and the adapter exist before the receiver below
        // can touch them.
        this.initView();

        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.ACTION_PACKET_TIME_UPDATED);
        filter.addAction(BroadcastActions.ACTION_KEY_BACK);
        filter.addAction(BroadcastActions.ACTION_REFRESH_INVITED);
        // Paired with unregisterReceiver in onDestroy; it also catches the ACTION_KEY_BACK
        // broadcast this activity sends itself from onKeyDown.
        registerReceiver(receiver, filter);

    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        if (OrientationUtils.shouldSkipOrientation(this)) {
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands every activity result to the Tencent SDK so ShareHelper2.qqShareListener learns
        // the QQ share outcome; the requestCode parameter here shadows the field of the same name.
        Tencent.onActivityResultData(requestCode, resultCode, data, ShareHelper2.qqShareListener);
    }

    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                case 2:
                case 3:
                    ToastUtil.showToast("分享失败(" + msg.what + ")");
                    break;
            }
        }
    };


    @Override
    public void onSuccess22(int id, Map<String, Object> info) {
        // Only answers requests started with requestCode (101), i.e. the invited-list fetch.
        if (101 == id) {
            String strinfo = (String) info.get("resultStr");
            // An empty result skips the layout update but still ends the refresh state below.
            if (!StringUtils.isEmpty(strinfo)) {
                InvitedEntity entity = new UserInfoParser().parseInvitedEntity(strinfo);
                // A non-empty list shows the list and its share header; anything else shows the
                // go-invite prompt.
                if (entity != null && entity.data != null && entity.data.size() > 0) {
                    goInviteLayout.setVisibility(View.GONE);
                    invitedListView.setVisibility(View.VISIBLE);
                    headShareLayout.setVisibility(View.VISIBLE);
                    inviteTagView2.setVisibility(View.VISIBLE);
                    inviteTagView2.setText("我的邀请");
                    inviteTagView.setVisibility(View.GONE);
                    // Refilled in place because the adapter was built on this same list object in
                    // initData.
                    redPackets.clear();
                    redPackets.addAll(entity.data);
                    if (redPacketAdapter != null) {
                        redPacketAdapter.notifyDataSetChanged();
                    }
                    // Missing totals are shown as "0".
                    invitedPeopleView.setText(StringUtils.isEmpty(entity.usernum) ? "0" : entity.usernum);
                    redPaperView.setText(StringUtils.isEmpty(entity.moneynum) ? "0" : entity.moneynum);

                    // 统计已到时间可领取的红包数
                    int num = 0;
                    // Counts packets whose remaining time parses to zero or less; times "20", "0"
                    // and "-5" give num = 2, and empty times are skipped.
                    for (int i = 0; i < entity.data.size(); i++) {
                        LiveRedPacket packet = entity.data.get(i);
                        if (!StringUtils.isEmpty(packet.getPacketstime()) && Long.parseLong(
                                packet.getPacketstime()) <= 0) {
                            num++;
                        }
                    }
                    Intent intent = new Intent(BroadcastActions.ACTION_PACKETS_NUM_CHANGED);
                    // Stored under userid + "_packets_num" (user 42 gives "42_packets_num") before
                    // the broadcast goes out, so listeners for ACTION_PACKETS_NUM_CHANGED can read
                    // the new count.
                    AppPrefs.putUserInt(
                            ApplicationBase.getCurrentUser().getUserid() + "_packets_num", num);
                    ApplicationBase.appContext.sendBroadcast(intent);
                } else {
                    // Resets both totals to "0" first, then shows the server's totals if an entity
                    // was parsed without a list.
                    goInviteLayout.setVisibility(View.VISIBLE);
                    invitedListView.setVisibility(View.GONE);
                    headShareLayout.setVisibility(View.GONE);
                    inviteTagView.setVisibility(View.VISIBLE);
                    inviteTagView2.setVisibility(View.GONE);
                    invitedPeopleView.setText("0");
                    redPaperView.setText("0");

                    if (entity != null) {
                        invitedPeopleView.setText(StringUtils.isEmpty(entity.usernum) ? "0" : entity.usernum);
                        redPaperView.setText(StringUtils.isEmpty(entity.moneynum) ? "0" : entity.moneynum);
                    }
                }
            }
            // Reached for every id-101 result, even an empty one, so the spinner stops and the
            // next requestInvitedData can fetch again.
            refreshing = false;
            invitedListView.onRefreshComplete();
        }
    }

    @Override
    public void onFailure2(int id, Map<String, Object> info) {
    }

    @Override
    public void onStart2(int id, Map<String, Object> info) {
    }

    @Override
    public void onProgress(int id, Map<String, Object> info) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The receiver is nulled after unregistering so the check above skips it on any later
        // call.
        if (redPacketAdapter != null) {
            redPacketAdapter.release();
        }
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event of a press (repeat count 0) broadcasts ACTION_KEY_BACK; the
        // receiver then removes the packet fragment or finishes, and super.onKeyDown still runs
        // its default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            Intent hideIntent = new Intent(BroadcastActions.ACTION_KEY_BACK);
            ApplicationBase.appContext.sendBroadcast(hideIntent);
        }

        return super.onKeyDown(keyCode, event);
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();

            if (action.equals(BroadcastActions.ACTION_PACKET_TIME_UPDATED)) {
                String packetstime = intent.getStringExtra("packetstime");
                String userid = intent.getStringExtra("userid");

                // Both extras are required; the first packet whose userid matches gets the new
                // time and the loop stops.
                if (StringUtils.isNotEmpty(packetstime) && StringUtils.isNotEmpty(userid)) {

                    for (int i = 0; i < redPackets.size(); i++) {
                        LiveRedPacket liveRedPacket = redPackets.get(i);
                        if (userid.equals(liveRedPacket.getUserid())) {
                            liveRedPacket.setPacketstime(packetstime);
                            redPacketAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            } else if (action.equals(BroadcastActions.ACTION_KEY_BACK)) {
                // A visible packet fragment is closed first; only when none is showing does back
                // finish the activity.
                if (fragmentManager.findFragmentByTag("LiveShowRedPacketFragment") != null && fragmentManager.findFragmentByTag(
                        "LiveShowRedPacketFragment").isVisible()) {
                    hideRedPacketFragment();
                } else {
                    finish();
                }
            } else if (action.equals(BroadcastActions.ACTION_REFRESH_INVITED)) {
                // Starts the fetch directly, so it neither checks nor sets refreshing.
                new FetchDataTask(InviteForRedPaperActivity.this, requestCode).executeTask(new String[0]);
            }
        }

    };

    /**
     * The adapter's click callback; only id == requestCode is handled, and data is cast to
     * LiveRedPacket.
     */
    private FastCallBack redPacketListener = new FastCallBack() {
        @Override
        public void onCallback(int id, Object data) {
            if (id == requestCode) {
                redPacket = (LiveRedPacket) data;
                showRedPacketFragment();
                ApplicationBase.appContext.sendBroadcast(new Intent(BroadcastActions.ACTION_RED_PACKET_SHOWN));

                AnalyticsUtil.recordEventCode(85);
            }
        }

        @Override
        public void onCallback(int id, Object arg0, Object arg1, Object data) {

        }
    };


    /**
     * Removes the fragment tagged "LiveShowRedPacketFragment"; executePendingTransactions applies
     * the removal at once, and commitAllowingStateLoss lets it run even after state has been
     * saved.
     */
    private void hideRedPacketFragment() {
        if (fragmentManager.findFragmentByTag("LiveShowRedPacketFragment") != null && fragmentManager.findFragmentByTag(
                "LiveShowRedPacketFragment").isVisible()) {

            Fragment fragment = fragmentManager.findFragmentByTag("LiveShowRedPacketFragment");
            FragmentTransaction transaction = fragmentManager.beginTransaction();

            transaction.remove(fragment);
            transaction.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
    }

    /**
     * Adds the packet fragment into fl_redpacket_show under the tag the receiver and
     * hideRedPacketFragment look up, with an empty roomid and apiIndex 1, and puts it on the back
     * stack.
     */
    private void showRedPacketFragment() {
        if (redPacket != null) {

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            Fragment mRedPacketFragment = new LiveRedPacketShowFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("redPacket", redPacket);
            bundle.putSerializable("roomid", "");
            bundle.putInt("apiIndex", 1);
            mRedPacketFragment.setArguments(bundle);

            transaction.add(R.id.fl_redpacket_show, mRedPacketFragment, "LiveShowRedPacketFragment")
                    .addToBackStack("LiveShowRedPacketFragment");
            transaction.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
    }

    /**
     * Same as showRedPacketFragment plus showindex 1 and the share result, but under the tag
     * "LiveShowRedPacketFragment_Share", which hideRedPacketFragment and the back receiver do not
     * search for.
     */
    private void showShareResultFragment() {
        if (redPacket != null) {

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            Fragment mRedPacketFragment = new LiveRedPacketShowFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("redPacket", redPacket);
            bundle.putSerializable("roomid", "");
            bundle.putInt("apiIndex", 1);
            bundle.putInt("showindex", 1);
            bundle.putInt("shareReslut", shareResult);
            mRedPacketFragment.setArguments(bundle);

            transaction.add(R.id.fl_redpacket_show, mRedPacketFragment, "LiveShowRedPacketFragment_Share")
                    .addToBackStack("LiveShowRedPacketFragment_Share");
            transaction.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
    }

    /**
     * The list is created before the adapter so both share one object, which onSuccess22 later
     * refills in place.
     */
    private void initData() {
        this.redPackets = new ArrayList<>();
        this.redPacketAdapter = new RedPacketAdapter(this, this.redPackets, this.redPacketListener);
        this.invitedListView.setAdapter(this.redPacketAdapter);
        this.requestInvitedData();
    }

    private void initView() {
        this.leftButton = (Button) this.findViewById(R.id.leftButton);
        this.leftButton.setOnClickListener(this);
        this.rightButton = (Button) this.findViewById(R.id.rightButton);
        this.rightButton.setOnClickListener(this);
        this.titleView = (TextView) this.findViewById(R.id.titleTextView);
        this.titleView.setText("邀请好友抢现金红包");

        this.invitedListView = (PullToRefreshListView) this.findViewById(R.id.plv_invited);
        // Only pull-down refresh is enabled, so the empty onPullUpToRefresh is never needed.
        this.invitedListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        this.invitedListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                InviteForRedPaperActivity.this.requestInvitedData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });

        this.inviteTagView = (TextView) this.findViewById(R.id.tv_invite_tag);
        this.inviteTagView2 = (TextView) this.findViewById(R.id.tv_invite_tag2);
        this.goInviteLayout = (LinearLayout) this.findViewById(R.id.ll_go_invite);
        this.invitedPeopleView = (TextView) this.findViewById(R.id.tv_invited_people);
        this.redPaperView = (TextView) this.findViewById(R.id.tv_get_red_paper);

        this.headShareLayout = (LinearLayout) this.findViewById(R.id.ll_head_share);
        // The share header stays hidden until onSuccess22 receives a non-empty list.
        this.headShareLayout.setVisibility(View.GONE);
        this.weixinShareView2 = (TextView) this.findViewById(R.id.tv_share_weixin_2);
        this.weixinShareView2.setOnClickListener(this);
        this.qqShareView2 = (TextView) this.findViewById(R.id.tv_share_qq_2);
        this.qqShareView2.setOnClickListener(this);

        this.qqShareView = (TextView) this.findViewById(R.id.tv_share_qq);
        this.qqShareView.setOnClickListener(this);
        this.weixinShareView = (TextView) this.findViewById(R.id.tv_share_weixin);
        this.weixinShareView.setOnClickListener(this);
        this.liveListView = (TextView) this.findViewById(R.id.tv_live_list);
        this.liveListView.setOnClickListener(this);

        this.getRedPaperLayout = (LinearLayout) this.findViewById(R.id.ll_get_red_paper);
        this.getRedPaperLayout.setOnClickListener(this);
        // Must run last, after invitedListView has been found, since initData sets its adapter and
        // starts the fetch.
        this.initData();
    }

    @Override
    public void onClick(View v) {
        // Each share button rebuilds the share content before sending; platform 1 is QQ and 2 is
        // weixin.
        switch (v.getId()) {
            case R.id.tv_share_qq_2:
            case R.id.tv_share_qq:
                prepareShareContent();
                shareToPlatform(1);
                break;
            case R.id.tv_share_weixin_2:
            case R.id.tv_share_weixin:
                prepareShareContent();
                shareToPlatform(2);
                break;
            case R.id.ll_get_red_paper:
                Intent intent = new Intent(InviteForRedPaperActivity.this, MoreMyIncomeActivity.class);
                startActivity(intent);
                break;
            case R.id.leftButton:
                finish();
                break;
            case R.id.tv_live_list:
                Intent mainIntent = new Intent(InviteForRedPaperActivity.this, MainTabActivity.class);
                mainIntent.putExtra("live_list", "live_list");
                // Opens the main tab with the "live_list" extra and then closes this screen.
                startActivity(mainIntent);
                finish();
                break;
        }
    }

    // 请求邀请列表，正在请求时只结束下拉刷新状态
    private void requestInvitedData() {
        // While a fetch is pending, the pull gesture's spinner is closed after 200 ms instead of
        // starting another request.
        if (!refreshing) {
            refreshing = true;
            new FetchDataTask(this, requestCode).executeTask(new String[0]);
        } else {
            invitedListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    invitedListView.onRefreshComplete();
                }
            }, 200);
        }
    }

    // 组装分享内容
    private void prepareShareContent() {
        shareEntities = ShareHelper2.getShareList();

        Gson gson = new Gson();
        String userString = AppPrefs.getUserString("share_conf", "");
        // An empty "share_conf" leaves shareEntity unchanged, so a config loaded earlier is
        // reused.
        if (!StringUtils.isEmpty(userString)) {
            shareEntity = gson.fromJson(userString, ShareEntity.class);
        }
        if (shareEntity == null) {
            return;
        }
        // Reads the amount shown by onSuccess22; "23" sets the "grabbed" message and puts "23" in
        // obj1, while "0" keeps only the invite line.
        String amountText = redPaperView.getText().toString();
        if (!StringUtils.isEmpty(amountText) && Float.parseFloat(amountText) > 0) {
            shareEntity.setObj2("我在心美中一共抢到了");
            shareEntity.setObj1(amountText);
        } else {
            shareEntity.setObj2("快来和我一起看直播抢现金红包吧！");
        }

        // The loop variable shadows the field; for each "weixin" entry the appid, avatar image and
        // packets URL (falling back to one built from DomainUtils.getDomain()) are copied, and
        // {nickname} in the title is replaced, which changes the title only the first time.
        for (int i = 0; i < shareEntities.size(); i++) {
            ShareEntity shareEntity = shareEntities.get(i);
            if (shareEntity != null && shareEntity.getType().equals("weixin")) {
                this.shareEntity.setAppid(shareEntity.getAppid());
                this.shareEntity.setTitle(this.shareEntity.getTitle()
                        .replace("{nickname}", ApplicationBase.getUserInfo().getNickname()));
                this.shareEntity.setImgurl(ApplicationBase.getUserInfo().getAvatar());
                this.shareEntity.setUrl(
                        AppPrefs.getUserString("packets_url", "http://m." + DomainUtils.getDomain()));
            }
        }
    }

    // 分享到指定平台，失败时发送提示消息
    private void shareToPlatform(final int platform) {
        // Without share config, posts message 3 and stops.
        if (shareEntity == null) {
            this.messageHandler.sendEmptyMessage(3);
            return;
        }
        // The avatar image path is cached under "user_myhead_url" plus the avatar URL; if nothing
        // is cached, no share starts and no message is posted.
        String userString = AppPrefs.getUserString(
                "user_myhead_url" + ApplicationBase.getUserInfo().getAvatar(), "");
        if (!StringUtils.isEmpty(userString)) {
            Bitmap bitmap = BitmapLoader.loadBitmap(userString);
            // An invalid loaded bitmap falls back to the app icon; a null result after that posts
            // message 2.
            if (BitmapLoader.isInvalid(bitmap)) {
                bitmap = ResourceUtils.getBitmap(R.drawable.rensavio_icon);
            }
            if (bitmap != null) {
                String sharedText = LiveShareActivity.share(this, platform, shareEntity, bitmap);
                // An empty return from LiveShareActivity.share is treated as failure and posts
                // message 1.
                if (StringUtils.isEmpty(sharedText)) {
                    this.messageHandler.sendEmptyMessage(1);
                }
            } else {
                this.messageHandler.sendEmptyMessage(2);
            }
        }
    }

}
