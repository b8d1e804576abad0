/*
 * Shows the screen that appears after a live room ends. It reads the room id, host user id and
 * room type from the launching intent, then checks the host's locally stored follow state. It then
 * requests the host's profile and recommended rooms with request code 111, and onSuccess22 fills
 * the header and up to three recommendation slots from the reply. Tapping follow starts a
 * FollowStatusTask with request code 112, whose reply updates the local follow record and hides
 * the follow layout through uiHandler. onCreate must read the intent extras before initView checks
 * follow state and before the request sends roomId.
 */
package com.obdario.live.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.common.AppConfig;
import com.obdario.common.image.CircleBitmapDisplayer;
import com.obdario.common.util.BitmapUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.ResourceUtil;
import com.obdario.common.util.statusbar.StatusBarHelper;
import com.obdario.control.dialogs.DialogUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.live.asynctask.LiveStringRequestTask;
import com.obdario.live.entity.LiveRecommend;
import com.obdario.live.player.activity.PlaybackActivity;
import com.obdario.more.entity.VipImage;
import com.obdario.nearby.asynctask.FollowStatusTask;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.callback.ResultListener;
import com.obdario.data.parser.UserInfoParser;
import com.obdario.user.model.UserInfo;
import com.obdario.chat.net.UserInfoCache;
import com.obdario.user.db.UserFollowDao;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.dorrerel.tools.SharePreferenceHelp;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Receives the replies to both requests through ResultListener and handles the follow and exit
 * taps itself. recommendClickListener handles taps on the host avatar and on the recommendation
 * slots.
 */
public class LiveEndedActivity extends LiveBaseActivity implements ResultListener, View.OnClickListener {

    /**
     * Backdrop image; it receives a blurred copy of the host avatar once that avatar has loaded.
     */
    private ImageView rootBox;

    /**
     * UI顶部布局，显示用户头像、用户昵称、id、关注等信息。
     */
    ImageView imgHead;
    TextView tvAge;
    TextView tvName;
    ImageView imgXinguangLevel;
    ImageView imgLevel;
    ImageView imgVip;
    TextView tvId;
    RelativeLayout layoutUserSex;
    LinearLayout layoutFollow;

    /**
     * Recommendation slots; each slot is tagged with its LiveRecommend so the click listener can
     * read the room data back from the tapped view.
     */
    LinearLayout layout1;
    LinearLayout layout2;
    LinearLayout layout3;
    ImageView imgHead1;
    ImageView imgHead2;
    ImageView imgHead3;
    TextView tvName1;
    TextView tvName2;
    TextView tvName3;
    TextView tvViewers1;
    TextView tvViewers2;
    TextView tvViewers3;

    /**
     * First three entries of the "recommend" array, in array order; a slot stays null when the
     * array has fewer entries.
     */
    LiveRecommend recommend1;
    LiveRecommend recommend2;
    LiveRecommend recommend3;

    /**
     * 用户ID
     */
    private String userId                   = "";
    /**
     * 头像加载参数
     */
    private DisplayImageOptions optionsCircle = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.ms_common_def_header)
            .showImageOnFail(R.drawable.ms_common_def_header)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .displayer(new CircleBitmapDisplayer())
            .imageScaleType(ImageScaleType.EXACTLY)
            .build();

    /**
     * Same caching and scaling as the circle options but without CircleBitmapDisplayer, so
     * recommendation covers keep their plain shape.
     */
    private DisplayImageOptions optionsRecommend = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.ms_common_def_header)
            .showImageOnFail(R.drawable.ms_common_def_header)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.EXACTLY)
            .build();
    /**
     * 普通图片加载参数
     */
    private DisplayImageOptions optionsPlain = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.color.fulltransparent)
            .showImageOnFail(R.color.fulltransparent)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.EXACTLY)
            .build();

    /**
     * Replaced in applyEnterAnimation by the cached record for the host when the intent carries a
     * non-empty user id; otherwise this empty instance stays.
     */
    private UserInfo userInfo    = new UserInfo();
    /**
     * Local store used both to read the host's cached info and to write follow status records
     * after a follow succeeds.
     */
    private UserInfoCache followStore = new UserInfoCache();

    /**
     * Timestamp pattern for follow records, down to seconds, in the device's default locale and
     * time zone.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * VIP level string to badge images, filled in applyEnterAnimation and looked up with the raw
     * "viplevel" value from the profile reply.
     */
    private Map<String, VipImage> vipImages     = null;

    /**
     * live类型 private
     */
    private String liveType2     = "";

    /**
     * 判断直播间类型，处理UI显示。
     */
    private boolean isPrivateLive(){
        // True only for the exact value "private"; null, empty or any other spelling counts as a
        // public room.
        return ( ! (StringUtils.isEmpty(liveType2) ) ) && ( liveType2.equals("private") );
    }

    /**
     * Start callbacks need no UI change here.
     */
    @Override
    public void onStart2(int requestCode, Map<String, Object> map) {

    }

    @Override
    public void onProgress(int requestCode, Map<String, Object> map) {

    }

    /**
     * Dispatches on request code: 111 is the profile and recommendation reply, 112 is the follow
     * reply, and other codes are ignored.
     */
    @Override
    public void onSuccess22(int requestCode, Map<String, Object> map) {
        if(requestCode == 111){
            // An empty or unparsable reply leaves the whole screen at its layout defaults.
            String resultStr = (String) map.get("resultStr");
            if(StringUtils.isNotEmpty(resultStr)){
                JSONObject jsonObject = JsonUtils.parseObject(resultStr, false);
                if(jsonObject != null){
                    // Fields are read with optString, so a missing key gives an empty string and
                    // the matching view keeps its previous state.
                    JSONObject data = jsonObject.optJSONObject("data");
                    if(data != null){
                        String username = data.optString("username");
                        String avatar = data.optString("avatar");
                        String nickname = data.optString("nickname");
                        String gender = data.optString("gender");
                        String age = data.optString("age");
                        String viplevel = data.optString("viplevel");
                        String vip = data.optString("vip");
                        if(StringUtils.isNotEmpty(nickname)){
                            tvName.setText(nickname);
                            tvName.setVisibility(View.VISIBLE);
                        }
                        // Only the exact string "1" counts as VIP; any other value hides the badge
                        // and resets the name colour to white.
                        if("1".equals(vip)) {
                            imgVip.setVisibility(View.VISIBLE);
                            tvName.setTextColor(ResourceUtil.getColor(R.color.common_vip_text));
                        } else {
                            imgVip.setVisibility(View.GONE);
                            tvName.setTextColor(ResourceUtil.getColor(R.color.white));
                        }
                        // 缘分号
                        if (StringUtils.isNotEmpty(username)){
                            // Builds the id line as label, colon, username; a label "ID" and
                            // username "1024" would show "ID:1024".
                            tvId.setText(AppConfig.getInstance().getIdLabel() + ":" + username);
                            tvId.setVisibility(View.VISIBLE);
                        }
                        if(StringUtils.isNotEmpty(avatar)){
                            // The avatar is loaded twice: once as a circle into the header, and
                            // once as a plain bitmap that is blurred for the backdrop.
                            ImageLoader.getInstance().displayImage(avatar, imgHead, optionsCircle);

                            /* 获取Bitmap 设置毛玻璃效果 */
                            ImageLoader.getInstance().loadImage(avatar, optionsPlain, new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String imageUri, View view) {
                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    try {
                                        // Blur errors are swallowed, so a failed blur leaves the
                                        // backdrop as it was without affecting the rest of the
                                        // screen.
                                        rootBox.setImageBitmap(BitmapUtil.blur(LiveEndedActivity.this, loadedImage, 4));
                                    } catch (Exception e) {
                                    }
                                }

                                @Override
                                public void onLoadingCancelled(String imageUri, View view) {
                                }
                            });
                        }
                        // 年龄
                        if(StringUtils.isNotEmpty(age)){
                            tvAge.setText(age);
                        }
                        // 性别
                        if (!StringUtils.isEmpty(gender)) {
                            // "3" clears the sex background, "1" and "2" set the small male or
                            // female icon; any other non-empty value keeps the previous background
                            // but the layout still becomes visible.
                            if (gender.equals("3")) {
                                layoutUserSex.setBackgroundDrawable(null);
                            } else if (gender.equals("1")) {
                                layoutUserSex.setBackgroundResource(R.drawable.ms_male_icon_small);
                            } else if (gender.equals("2")) {
                                layoutUserSex.setBackgroundResource(R.drawable.ms_female_icon_small);
                            }
                            layoutUserSex.setVisibility(View.VISIBLE);
                        } else {
                            layoutUserSex.setBackgroundDrawable(null);
                        }
                        // vip等级
                        if ( !StringUtils.isEmpty(viplevel) && !viplevel.equals("0") && vipImages != null && vipImages.get(viplevel) != null && !StringUtils.isEmpty(vipImages.get(viplevel).getImg_list()) ){
                            imgLevel.setVisibility(View.VISIBLE);
                            ImageLoader.getInstance().displayImage(vipImages.get(viplevel).getImg_list(), imgLevel, optionsPlain);
                        } else {
                            imgLevel.setImageBitmap(null);
                            imgLevel.setVisibility(View.GONE);
                        }
                        /*显示用户星光相关信息*/
                        JSONObject xingguang = data.optJSONObject("xingguang");
                        // When the reply has no "xingguang" object, imgXinguangLevel is not
                        // touched at all.
                        if (xingguang != null) {
                            String icon = xingguang.optString("icon");
                            String level = xingguang.optString("level"); // 星光等级
                            // Either a non-zero level or a non-empty icon is enough to show the
                            // view; only when both are missing is it cleared and hidden.
                            if ( (!StringUtils.isEmpty(level) && !level.equals("0")) || StringUtils.isNotEmpty(icon)){
                                imgXinguangLevel.setVisibility(View.VISIBLE);
                                ImageLoader.getInstance().displayImage(icon, imgXinguangLevel, optionsPlain);
                            } else {
                                imgXinguangLevel.setImageBitmap(null);
                                imgXinguangLevel.setVisibility(View.GONE);
                            }
                        }

                        // Private rooms never show recommendations, whatever the reply contains.
                        if (!isPrivateLive()){
                        /*推荐的热播列表*/
                            JSONArray recommend = data.optJSONArray("recommend");
                            if (recommend != null && recommend.length() > 0) {
                                for (int i = 0; i < recommend.length(); i++) {
                                    // Null entries are skipped, and their slot keeps whatever
                                    // value it already held.
                                    JSONObject object = (JSONObject) recommend.opt(i);
                                    if (object != null) {
                                        LiveRecommend liveRecommend = new LiveRecommend();
                                        liveRecommend.setPic(object.optString("pic"));
                                        liveRecommend.setPlayaddr(object.optString("playaddr"));
                                        liveRecommend.setStatus(object.optString("status"));
                                        liveRecommend.setUsernum(object.optString("usernum"));
                                        liveRecommend.setNickname(object.optString("nickname"));
                                        liveRecommend.setRoomid(object.optString("roomid"));
                                        liveRecommend.setUserid(object.optString("userid"));
                                        liveRecommend.setLive_model(object.optString("live_model"));
                                        liveRecommend.setPull_method(object.optString("pull_method"));
                                        // Only indices 0 to 2 are stored; a fourth or later entry
                                        // is parsed but discarded.
                                        if (i == 0) {
                                            recommend1 = liveRecommend;
                                        } else if (i == 1) {
                                            recommend2 = liveRecommend;
                                        } else if (i == 2) {
                                            recommend3 = liveRecommend;
                                        }
                                    }
                                }
                                // Each slot is shown only if its recommendation exists; an array
                                // of two entries fills slots 1 and 2 and hides slot 3.
                                if (recommend1 != null) {
                                    layout1.setTag(recommend1);
                                    layout1.setVisibility(View.VISIBLE);
                                    ImageLoader.getInstance().displayImage(recommend1.getPic(), imgHead1, optionsRecommend);
                                    tvName1.setText(recommend1.getNickname());
                                    // The viewer count gets a fixed suffix appended, so "35" is
                                    // shown as "35人在看".
                                    tvViewers1.setText(recommend1.getUsernum() + "人在看");
                                } else {
                                    layout1.setVisibility(View.GONE);
                                }
                                if (recommend2 != null) {
                                    layout2.setTag(recommend2);
                                    layout2.setVisibility(View.VISIBLE);
                                    ImageLoader.getInstance().displayImage(recommend2.getPic(), imgHead2, optionsRecommend);
                                    tvName2.setText(recommend2.getNickname());
                                    tvViewers2.setText(recommend2.getUsernum() + "人在看");
                                } else {
                                    layout2.setVisibility(View.GONE);
                                }

                                if (recommend3 != null) {
                                    layout3.setTag(recommend3);
                                    layout3.setVisibility(View.VISIBLE);
                                    ImageLoader.getInstance().displayImage(recommend3.getPic(), imgHead3, optionsRecommend);
                                    tvName3.setText(recommend3.getNickname());
                                    tvViewers3.setText(recommend3.getUsernum() + "人在看");
                                } else {
                                    layout3.setVisibility(View.GONE);
                                }
                                // The heading appears whenever the array is non-empty, even if no
                                // slot could be filled.
                                findViewById(R.id.tv_top).setVisibility(View.VISIBLE);
                            } else {
                                // A missing or empty array hides both the list and its heading.
                                findViewById(R.id.layout_recommend_list).setVisibility(View.GONE);
                                findViewById(R.id.tv_top).setVisibility(View.GONE);
                            }
                        } else {
                            findViewById(R.id.layout_recommend_list).setVisibility(View.GONE);
                            findViewById(R.id.tv_top).setVisibility(View.GONE);
                        }
                    }
                }
            }

        } else if(requestCode == 112){
            // errno is parsed as an integer and 0 means success; the follow record and the layout
            // are only updated on success.
            String errno = (String) map.get("errno");
            String content = (String) map.get("content");
            if(Integer.parseInt(errno) == 0){

                if(userInfo != null){
                    // Transitions the cached status: an empty status or "0" becomes "2" with a new
                    // record inserted, and "3" becomes "1" with the record updated; "1", "2" and
                    // other values are left unwritten.
                    if(StringUtils.isEmpty(userInfo.getIsfollowed()) || userInfo.getIsfollowed().equals("0")){
                        userInfo.setIsfollowed("2");
                        if(followStore != null){
                            followStore.insertFollowStatus(userInfo.getUserid(), "2", dateFormat.format(new Date()));
                        }
                    } else if (userInfo.getIsfollowed().equals("3")){
                        userInfo.setIsfollowed("1");
                        if(followStore != null){
                            followStore.updateFollowStatus(userInfo.getUserid(), "1", dateFormat.format(new Date()));
                        }
                    }
                } else {
                    // Without a cached user, a new record with status "2" is inserted for the host
                    // id, provided that id is non-empty.
                    if (followStore != null && StringUtils.isNotEmpty(userId)){
                        followStore.insertFollowStatus(userId, "2", dateFormat.format(new Date()));
                    }
                }
                // Message 1 hides the follow layout.
                if (uiHandler != null){
                    uiHandler.sendEmptyMessage(1);
                }
            }
            // A toast is shown for both success and failure, with a fixed fallback text when the
            // server sent no content.
            if (!StringUtils.isNotEmpty(content)) {
                content = "操作失败";
            }
            DialogUtils.showToast(this, content, 0);
        }
    }

    /**
     * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that builds the activity. Only what == 1 is acted on.
     */
    private Handler uiHandler                 = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 1) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (layoutFollow != null) {
                            layoutFollow.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }
    };

    /**
     * Failures of either request leave the screen unchanged and show no message.
     */
    @Override
    public void onFailure2(int requestCode, Map<String, Object> map) {

    }

    /**
     * Shared by the host avatar and the three slots; it tells them apart by view id.
     */
    View.OnClickListener recommendClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            LiveRecommend focus = null;
            switch (v.getId()) {
                // Opens the host's profile, using the user id read from the intent.
                case R.id.img_head:
                    Intent intent = new Intent(LiveEndedActivity.this, UserInfoDetailActivity.class);
                    intent.putExtra("comefrom", "live");
                    intent.putExtra("userid", userId);
                    startActivity(intent);
                    break;
                case R.id.layout_1:
                case R.id.layout_2:
                case R.id.layout_3:
                    // The tag is set in onSuccess22; without a tag or a room id the tap does
                    // nothing.
                    focus = (LiveRecommend) v.getTag();
                    if (focus != null && StringUtils.isNotEmpty(focus.getRoomid())) {
                        // Launch errors are only logged, and finish still runs, so the screen
                        // closes even if playback could not be started.
                        try {
                            Intent intent1 = new Intent(LiveEndedActivity.this, PlaybackActivity.class);
                            // Playback address and room id are passed through nullToEmpty; the
                            // remaining extras are passed as read.
                            intent1.putExtra("videoPath", DensityUtil.nullToEmpty(focus.getPlayaddr()));
                            intent1.putExtra("liveRoomId", DensityUtil.nullToEmpty(focus.getRoomid()));
                            intent1.putExtra("userid", focus.getUserid());
                            intent1.putExtra("live_model", focus.getLive_model());
                            intent1.putExtra("pull_method", focus.getPull_method());
                            startActivity(intent1);
                        } catch (Exception e) {
                            AppLogs.log("====LiveRecommend====e====" + e.getMessage());
                        }
                        // Closes this screen once a valid recommendation has been tapped, so going
                        // back does not return here.
                        finish();
                    }
                    break;
            }
        }
    };


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_follow:
            case R.id.layout_follow:
                // The reply arrives in onSuccess22 under code 112; each tap starts a new task.
                FollowStatusTask followTask = new FollowStatusTask(LiveEndedActivity.this, 112);
                followTask.executeTask(userId);
                break;

            case R.id.btn_exit:
            case R.id.layout_exit:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * Reads the "roomid", "userId" and "live_type" extras and loads the cached user and VIP
     * images; it must run before initView and before the profile request.
     */
    private void applyEnterAnimation() {
        roomId = getIntent().getStringExtra("roomid");
        userId = getIntent().getStringExtra("userId");//主播userId
        liveType2 = getIntent().getStringExtra("live_type");
        if (StringUtils.isNotEmpty(userId)) {
            // The host's cached info later decides in initView whether the follow layout is shown.
            userInfo = followStore.getUserInfo(userId);
        }
        // VIP badge images are loaded once here and reused by every profile reply.
        vipImages =  new UserInfoParser().getVipImages();
    }

    private void sendLiveEndedBroadcast(){
        // Broadcast carrying only the live-ended action, with no extras.
        Intent intent = new Intent(BroadcastActions.ACTION_LIVE_ENDED);
        this.sendBroadcast(intent);
    }

    /**
     * Nothing to stop here.
     */
    @Override
    protected void stopPlayer() {

    }

    /**
     * 初始化控件
     */
    private void initView() {
        // Binds the views; several ids come from other modules' R classes, so those views must
        // exist in activity_lived under those ids.
        rootBox = (ImageView) findViewById(R.id.root_box);
        tvAge = (TextView) findViewById(com.xinmei.android.R.id.tv_user_age);
        tvName = (TextView) findViewById(com.rensavio.im.R.id.tv_name);
        tvId = (TextView) findViewById(R.id.tv_id);
        imgXinguangLevel = (ImageView) findViewById(R.id.img_xinguang_level);
        layoutUserSex = (RelativeLayout) findViewById(R.id.ll_user_sex);
        imgHead = (ImageView) findViewById(R.id.img_head);
        imgLevel = (ImageView) findViewById(R.id.img_level);
        imgVip = (ImageView) findViewById(com.xinmei.android.R.id.iv_vip);
        layoutFollow = (LinearLayout) findViewById(R.id.layout_follow);

        layout1 = (LinearLayout) findViewById(R.id.layout_1);
        layout2 = (LinearLayout) findViewById(R.id.layout_2);
        layout3 = (LinearLayout) findViewById(R.id.layout_3);

        // Slots and avatar share one listener, which routes by view id.
        layout1.setOnClickListener(recommendClickListener);
        layout2.setOnClickListener(recommendClickListener);
        layout3.setOnClickListener(recommendClickListener);
        imgHead.setOnClickListener(recommendClickListener);

        imgHead1 = (ImageView) findViewById(R.id.img_head1);
        imgHead2 = (ImageView) findViewById(R.id.img_head2);
        imgHead3 = (ImageView) findViewById(R.id.img_head3);
        tvName1 = (TextView) findViewById(R.id.tv_name1);
        tvName2 = (TextView) findViewById(R.id.tv_name2);
        tvName3 = (TextView) findViewById(R.id.tv_name3);
        tvViewers1 = (TextView) findViewById(R.id.tv_1);
        tvViewers2 = (TextView) findViewById(R.id.tv_2);
        tvViewers3 = (TextView) findViewById(R.id.tv_3);

        // The follow layout is hidden when the cached status is 1 or 2. With no cached user or an
        // empty status, the check falls back to UserFollowDao for the logged-in account.
        if (userInfo != null && !StringUtils.isEmpty(userInfo.getIsfollowed())) {
            if (StringUtils.toInteger(userInfo.getIsfollowed()) == 2 || StringUtils.toInteger(userInfo.getIsfollowed()) == 1) {
                layoutFollow.setVisibility(View.GONE);
            }
        } else {
            // The logged-in account id comes from shared preferences under "userid" and selects
            // which follow store to query.
            SharePreferenceHelp sph = SharePreferenceHelp.getInstance(ApplicationBase.appContext);
            String userid =sph.getStringValue("userid");
            UserFollowDao followdao = UserFollowDao.getInstance(userid);
            if (followdao != null) {
                // Looks up the host's follow status in that account's store; statuses 1 and 2 hide
                // the follow layout, and other values leave it visible.
                String isFollow= followdao.getFollowStatus(userId);
                if (StringUtils.isNotEmpty(isFollow) && (StringUtils.toInteger(isFollow) == 2 || StringUtils.toInteger(isFollow) == 1)) {
                    layoutFollow.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Sets up the layout and status bar, reads the intent, binds the views, then sends the profile
     * request and the live-ended broadcast.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lived);
        // rel_root is optional, so a missing view is tolerated.
        RelativeLayout rel_root = (RelativeLayout) findViewById(R.id.rel_root);
        if (rel_root != null) {
            rel_root.setFitsSystemWindows(false);
        }
        // Makes the status bar transparent so the blurred backdrop extends behind it.
        StatusBarHelper.setTransparent(this);

        applyEnterAnimation();
        // 初始化控件
        initView();
        // Profile and recommendation request for roomId; its reply is handled in onSuccess22 under
        // code 111.
        new LiveStringRequestTask(this, 111).executeTask(roomId);// 获取用户信息
        // Same check as isPrivateLive: private rooms get the private title and exit text, and all
        // other rooms get the normal ones.
        if ((!StringUtils.isEmpty(liveType2)) && liveType2.equals("private")) {
            ((TextView) findViewById(R.id.title)).setText(R.string.private_live_ending);
            ((Button) findViewById(R.id.btn_exit)).setText("退出私播间");
        } else {
            ((TextView) findViewById(R.id.title)).setText(R.string.live_ending);
            ((Button) findViewById(R.id.btn_exit)).setText("退出直播间");
        }

        // Sent every time onCreate runs, so a recreated activity sends it again.
        sendLiveEndedBroadcast();
    }
}
