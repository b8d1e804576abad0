/*
 * Shows a grid of medals for one user or, when opened from a family's details, for a family, and
 * lets the viewer light a medal by sending gifts. initData reads the intent, sets the title and
 * starts requestMedalList. User lists are first filled from a database cache, then replaced by the
 * network result, which is cached again. Every task result arrives in onSuccess22, keyed by
 * request code, and medal lists pass through messageHandler to showMedalGrid, which rebuilds the
 * adapter. Tapping an unowned but lightable medal stores it in selectedMedal and requests lighting
 * data, which opens either the lighting dialog or an error dialog.
 */
package com.obdario.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.rensavio.android.data.db.table.chat.ChatDatabase;
import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.rensavio.obdario.commonlibrary.constant.UserManager;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventPoster;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.callback.ResultListener;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.helper.ChatMessageFactory;
import com.obdario.chat.utils.RecentMessageUtils;
import com.obdario.common.util.CommonUtil;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.DensityUtil2;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.view.pulltorefresh.library.HeaderGridView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.family.asynctask.RequestByTypeTask;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.obdario.live.view.OneKeyLightMedalDialog;
import com.obdario.live.view.OneKeyLightMedalErrorDialog;
import com.obdario.message.sender.MessageSender;
import com.obdario.more.asynctask.GoldCoinTask;
import com.obdario.more.asynctask.MedalListTask;
import com.obdario.more.entity.MedalEntity;
import com.obdario.more.view.MedalDialogActivity;
import com.obdario.nearby.entity.MedalListDataBean;
import com.obdario.view.BaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.dorrerel.tools.SharePreferenceHelp;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获得的勋章列表
 */
public class GetMedalListActivity extends BaseActivity implements ResultListener {

    /**
     * Request code the user medal task is created with in requestMedalList; onSuccess22 matches it
     * to read the result as a medal list bean.
     */
    public static final int MEDAL_LIST_REQUEST = 0x03;

    /**
     * Request code onSuccess22 matches for the lighting result; that branch reads errno, name,
     * image, id, result and sumgold from the map.
     */
    public static final int LIGHT_MEDAL_REQUEST = 0x0c;


    /**
     * Handler message type for a new medal list. It shares its value with MEDAL_LIST_REQUEST, but
     * it is only ever compared with Message.what inside messageHandler.
     */
    private static final int MEDAL_LIST_WHAT = 0x03;

    /**
     * Set in onCreate and cleared in onDestroy, so it is null once an instance has been destroyed.
     */
    public static GetMedalListActivity currentInstance;

    private String familyId = "";
    private String targetUserId = "";
    private String familyName = "";

    /**
     * Medal list shown in the grid. Each cached, network or family result replaces it whole rather
     * than merging into it.
     */
    private List<MedalEntity> medals;
    private MedalGridAdapter medalAdapter;

    private ConstraintLayout lightCountLayout;
    private TextView lightCountView;
    TextView titleView;
    private Button leftButton;
    private HeaderGridView medalGrid;
    private int sourceType; // 0：勋章列表进来，1：群详情进来
    /**
     * Medal last tapped for lighting. showLightMedalDialog reads its prestige and description, so
     * it must be set before a lighting result is handled.
     */
    public MedalEntity selectedMedal;

    public String showName = "";  //点亮勋章显示用的名字

    /**
     * The same parser reads the cached JSON and writes the fresh bean back, so the cache
     * round-trips through one format.
     */
    private JsonParser jsonParser = new JsonParser();


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medal_list);
        currentInstance = this;
        // Views must be looked up before initData runs, because initData writes the title and may
        // bind a cached list to the count views.
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        currentInstance = null;
    }


    @Override
    protected void onResume() {

        super.onResume();
    }

    private void initView() {

        lightCountLayout = findViewById(R.id.cl_light_count);
        lightCountView = findViewById(R.id.tv_light_count);
        titleView = (TextView) findViewById(R.id.public_titlebar_layou_title);
        leftButton = (Button) findViewById(R.id.navbar_leftButton);
        medalGrid = (HeaderGridView) findViewById(R.id.meda_grid);
        leftButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                finish();
            }
        });
    }

    public void initData() {

        // With no "userid" extra, the page shows the signed-in user's own medals.
        targetUserId = getIntent().getStringExtra("userid");
        if (com.obdario.common.util.StringUtils.isEmpty(targetUserId)) {
            targetUserId = ApplicationBase.userInfo.getUserid();
        }
        familyId = getIntent().getStringExtra("familyId");
        familyName = getIntent().getStringExtra("familyName");
        sourceType = getIntent().getIntExtra("index", 0);

        showName = getIntent().getStringExtra("KEY_SHOWNAME");
        // Both an empty name and the signed-in user's own id give "我" (me), so the title reads
        // "我的勋章" for one's own list.
        showName = TextUtils.isEmpty(showName) ? "我" : showName;
        if (StringUtils.emptyIfNull(UserManager.getInstance().getUserId()).equals(targetUserId))
            showName = "我";

        // In family mode the title is the family name followed by "家族的勋章"; a missing family name
        // leaves only that suffix.
        if (sourceType == 1) {
            titleView.setText((com.obdario.common.util.StringUtils.isEmpty(familyName)
                    ? "" : familyName) + "家族的勋章");
        } else {
            titleView.setText(showName + "的勋章");
        }
        requestMedalList();
    }

    /**
     * 获取勋章列表
     */
    public void requestMedalList() {
        // Family lists skip the cache and go straight to the family request. User lists show the
        // cached copy first and then refresh from the network, so the grid may be drawn twice.
        if (sourceType == 1) {
            new RequestByTypeTask(this, 82).executeTask(new String[]{familyId});
        } else {
            loadCachedMedals();
            new MedalListTask(this, 3).executeTask(new String[]{targetUserId});
        }
    }

    private void loadCachedMedals() {
        // The cache is keyed by the target user id and the "medal_list" tag, the same pair that
        // onSuccess22 writes.
        String cached = ChatDatabase.getInstance().getCache(StringUtils.emptyIfNull(targetUserId), "medal_list");
        // An empty cache, including the empty string stored after a null network result, leaves
        // the grid unset until the network answers.
        if (!StringUtils.isEmpty(cached))
            bindMedalList(jsonParser.fromJson(cached, MedalListDataBean.class));
    }

    public void showNoDiamondDialog() {

        // Offers a recharge when diamonds run short. Only the OK choice starts the recharge flow;
        // cancel just closes the dialog.
        final CustomObdarioDialogs noDiamondDialog = new CustomObdarioDialogs(this);
        noDiamondDialog.setTitle("钻石余额不足");
        noDiamondDialog.setMessage("无法进行礼品赠送，请充值钻石");
        noDiamondDialog.setCancelable(true);
        noDiamondDialog.setButtonText("去充值", "取消", null);
        noDiamondDialog.setDialogTypeWithListener(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {
            @Override
            public void EventActivated(DialogEnum.DialogPick arg0, CustomObdarioDialogs arg1, Object arg2, Object arg3) {
                if (DialogEnum.DialogPick.ok.equals(arg0)) {
                    CommonUtil.startRecharge(GetMedalListActivity.this);
                }
            }
        });
        noDiamondDialog.show();
    }

    /**
     * 获取我的金币和钻石
     */
    public void requestGoldCoin() {
        // Its result comes back under code 85 in onSuccess22, which stores the gold coins and
        // "jifen" values.
        new GoldCoinTask(this, 85).executeTask(new String[]{"goldcoin"});
    }

    /**
     * 显示勋章表格
     */
    public void showMedalGrid() {
        // A null list becomes an empty one, so the adapter's getCount never dereferences null.
        if (medals == null) {
            medals = new ArrayList<>();
        }
        // A new adapter replaces the old one on every call instead of the old one being notified.
        medalAdapter = new MedalGridAdapter(medals);
        medalGrid.setAdapter(medalAdapter);
        medalGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {
                MedalEntity entity = (MedalEntity) parent.getItemAtPosition(position);
                if (entity != null) {
                    if (sourceType != 1) {
                        // Lighting starts only for a medal the target does not own (is_own "0")
                        // but that can be lit (islitup "1"). Every other medal, and every medal in
                        // family mode, opens the detail activity with the medal, the mode and the
                        // target id.
                        if (entity.getIs_own().equals("0") && entity.getIslitup().equals("1")) {
                            selectedMedal = entity;
                            requestLightMedal(entity.getId());
                        } else {
                            Intent intent = new Intent(GetMedalListActivity.this, MedalDialogActivity.class);
                            intent.putExtra("medal", entity);
                            intent.putExtra("index", sourceType);
                            intent.putExtra("toUserid", targetUserId);
                            startActivity(intent);
                        }
                    } else {
                        Intent intent = new Intent(GetMedalListActivity.this, MedalDialogActivity.class);
                        intent.putExtra("medal", entity);
                        intent.putExtra("index", sourceType);
                        intent.putExtra("toUserid", targetUserId);
                        startActivity(intent);
                    }

                }
            }
        });

    }

    /**
     * All task results arrive here and are routed by request code. Codes 3 and 82 end in
     * postMedalMessage, 85 updates stored balances, and 0x0c opens a lighting dialog.
     */
    @Override
    public void onSuccess22(int requestCode, Map<String, Object> returnMap) {

        if (requestCode == MEDAL_LIST_REQUEST) {
            MedalListDataBean bean = (MedalListDataBean) returnMap.get("list");
            String json = "";
            // The fresh bean is bound and serialized. When the bean is null, the cache is
            // overwritten with an empty string, which loadCachedMedals then skips.
            if (bean != null) {
                bindMedalList(bean);
                json = jsonParser.toJson(bean);

            }
            ChatDatabase.getInstance().putCache(StringUtils.emptyIfNull(targetUserId),
                    "medal_list", StringUtils.emptyIfNull(json));
        } else if (requestCode == 82) {
            String resultStr = (String) returnMap.get("resultStr");
            if (com.obdario.common.util.StringUtils.isNotEmpty(resultStr)) {
                // The family result is a raw string. Its "data" array is parsed straight into
                // MedalEntity objects and posted, bypassing bindMedalList, so the lit-count row
                // and the cache are left untouched.
                JSONObject json = JsonUtils.toJSONObject(resultStr, false);
                if (json != null && json.has("data")) {
                    medals = (List<MedalEntity>) com.obdario.common.util.JsonUtils.fromJson(json.optString("data").toString(),
                            new TypeToken<ArrayList<MedalEntity>>() {
                            }.getType());
                    postMedalMessage(MEDAL_LIST_WHAT, medals);
                }
            }
        } else if (requestCode == 85) {
            JSONObject jresult = (JSONObject) returnMap.get("result");
            if (jresult != null) {
                try {
                    if (jresult.has("goldcoin")) {
                        CommonUtil.saveGoldCoin(jresult.getString("goldcoin"));
                    }
                    if (jresult.has("jifen")) {
                        String jifen = jresult.getString("jifen");
                        // commit writes the preference synchronously. A JSONException is only
                        // logged, and a gold coin value already saved stays saved.
                        ApplicationBase.settings.edit().putString("jifen", jifen).commit();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == LIGHT_MEDAL_REQUEST) {
            // errno 0 means lighting data arrived; any other value shows the error dialog with the
            // medal's name and image.
            int errno = (Integer) returnMap.get("errno");

            String name = (String) returnMap.get("name");
            String image = (String) returnMap.get("image");

            String medal_id = (String) returnMap.get("id");

            if (errno == 0) {
                String presentStr = (String) returnMap.get("result");
                String sumgold = (String) returnMap.get("sumgold");
                List<Gift> gifts = new Gson().fromJson(presentStr,
                        new TypeToken<ArrayList<Gift>>() {
                        }.getType());

                // An empty gift list shows no dialog at all.
                if (gifts.size() >= 1) {
                    showLightMedalDialog(name, image, medal_id, gifts, sumgold);
                }
            } else {
                showLightMedalErrorDialog(name, image);
            }
        }
    }

    /**
     * 请求是否亮灯
     *
     * @param medalId 勋章id
     */
    public void requestLightMedal(String medalId) {
        // This is a different task class of the same name, given the activity as both context and
        // listener. Its parameters are the medal id, the target user and an empty third value.
        new com.obdario.live.asynctask.MedalListTask(this, this).executeTask(new String[]{medalId, targetUserId, ""});
    }

    /**
     * 显示点亮勋章gifts_dialog
     */
    public void showLightConfirmDialog(final List gifts, final String userId) {
        // Asks for confirmation. On OK it closes the dialog and sends the gifts to userId 700 ms
        // later, posted on the title view's queue; cancel sends nothing.
        final CustomObdarioDialogs confirmDialog = new CustomObdarioDialogs(this);
        confirmDialog.setTitle("提示");
        confirmDialog.setMessage("确认点亮勋章吗?");
        confirmDialog.setCancelable(true);
        confirmDialog.setButtonText("确定", "再看看", null);
        confirmDialog.setDialogTypeWithListener(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {
            @Override
            public void EventActivated(DialogEnum.DialogPick arg0, CustomObdarioDialogs arg1, Object arg2, Object arg3) {
                if (DialogEnum.DialogPick.ok.equals(arg0)) {
                    titleView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sendGiftMessages(gifts, userId);
                        }
                    }, 700L);
                    confirmDialog.dismiss();
                }
            }
        });
        confirmDialog.show();
    }

    private void bindMedalList(MedalListDataBean bean) {
        if (bean != null) {
            // Non-empty banner text from the bean shows the lit-count row with that text; empty
            // text hides the row.
            if (!StringUtils.isEmpty(bean.getText())) {
                lightCountLayout.setVisibility(View.VISIBLE);
                lightCountView.setText(StringUtils.emptyIfNull(bean.getText()));
            } else {
                lightCountLayout.setVisibility(View.GONE);
            }
            medals = bean.getData();
            // Posting through the handler, instead of calling showMedalGrid directly, keeps the
            // grid update on the handler's thread.
            postMedalMessage(MEDAL_LIST_WHAT, medals);
        }
    }

    public void showLightMedalDialog(String name, String image, String medal_id, List<Gift> gifts, String sumgold) {
        OneKeyLightMedalDialog dialog = new OneKeyLightMedalDialog();
        dialog.setTitle("");
        dialog.setImage(image);
        dialog.setMedalId(medal_id);
        dialog.setShowName(showName);
        dialog.setToUserId(targetUserId);
        dialog.setName(name);
        dialog.setGifts(gifts);
        // Relies on selectedMedal having been set by the grid click that requested this data; if
        // it is null, these two calls throw NullPointerException.
        dialog.setPrestige(selectedMedal.getPrestige());
        dialog.setDesc(selectedMedal.getDesc());
        dialog.setContentFragment((ContentFragment) null);
        dialog.setSumGold(sumgold);
        dialog.setFromMedalList(true);
        dialog.show(getSupportFragmentManager().beginTransaction(), OneKeyLightMedalDialog.TAG);
    }

    /**
     * 发送消息方法
     */
    public void postMedalMessage(int arg, Object obj) {
        Message message = new Message();
        message.what = arg;
        message.obj = obj;
        messageHandler.sendMessage(message);
    }

    /**
     * 消息处理
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MEDAL_LIST_WHAT:
                    // 展示到页面
                    medals = (ArrayList<MedalEntity>) msg.obj;
                    showMedalGrid();
                    break;
            }
        }
    };

    /**
     * The start, progress and failure callbacks do nothing, so a failed request leaves whatever
     * list is already shown, either cached or empty.
     */
    @Override
    public void onStart2(int requestCode, Map<String, Object> returnValue) {
    }

    @Override
    public void onProgress(int requestCode, Map<String, Object> progress) {
    }

    @Override
    public void onFailure2(int requestCode, Map<String, Object> returnValue) {
    }

    /**
     * 显示点亮失败dialog
     */
    public void showLightMedalErrorDialog(String name, String image) {
        OneKeyLightMedalErrorDialog dialog = new OneKeyLightMedalErrorDialog();
        dialog.setImage(image);
        dialog.setName(name);
        dialog.show(getSupportFragmentManager().beginTransaction(), OneKeyLightMedalErrorDialog.TAG);
    }

    /**
     * For each gift, builds a chat message carrying the gift as JSON and pushes it to userId, then
     * plays the gift effect. After the loop, one event is posted.
     */
    private void sendGiftMessages(List gifts, String userId) {
        for (Gift gift : (List<Gift>) gifts) {
            // The sender id is read from preferences on every pass, and the DAOs for that user are
            // fetched per gift.
            String userId1 = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
            ChatMessageDao chatMessageDao = ChatMessageDao.getInstance(userId1);
            RecentMessageDao recentMessageDao = RecentMessageDao.getInstance(userId1);
            // For recipient id "8000" no chat message is built or sent; only the gift effect below
            // plays.
            if (!userId.equals("8000")) {
                ChatMessage chatMessage = new ChatMessage();
                String strInfo = com.obdario.common.util.JsonUtils.toJson(gift);
                chatMessage.setBody(strInfo);
                chatMessage.setCreateTime(new Date().getTime());
                chatMessage.setMsgID(userId1 + GetMedalListNewActivity.nextMsgTime());
                chatMessage.setState(2);
                chatMessage.setCommType(6);
                chatMessage.setFromUserid(userId1);
                chatMessage.setToUserid(userId);
                chatMessage.setMsgSendType("send");
                chatMessage.setShowName(ApplicationBase.getCurrentUser().getNickname());
                chatMessage.setLocalFileName("played");
                // The gift count is stored as the file length. A non-numeric count makes
                // Integer.parseInt throw NumberFormatException, which ends the loop.
                chatMessage.setFileLength(Integer.parseInt(gift.getNum()));
                String json = ChatMessageFactory.buildMessageJson(chatMessage, "");
                // The gift JSON is always pushed to the recipient. The local insert,
                // MessageSender.send and recent-message updates below run only when the recipient
                // is not the sender.
                ChatMessageFactory.sendMessage("gift", json, userId);
                if (!userId.equals(userId1)) {
                    chatMessageDao.insert(chatMessage);
                    MessageSender.send(chatMessage);
                    RecentMessage recentMessage = CommonUtil.toRecentMessage(chatMessage, false);
                    recentMessageDao.save(recentMessage);
                    RecentMessageUtils.updateRecentMessage(recentMessage);
                }
            }
            // The effect plays for every gift, including the "8000" case.
            MessageSender.playGiftEffect(gift.getImage(), gift.getNum() + "", 1, true);
        }
        // A single event is posted after all gifts, not one per gift.
        EventPoster.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0009"));
    }

    /**
     * 勋章适配器
     */
    private class MedalGridAdapter extends BaseAdapter {

        /**
         * Holds the list reference passed in, so the grid shows whatever that list contains.
         */
        List<MedalEntity> medals = null;
        /**
         * 图片加载配置
         */
        public DisplayImageOptions imageOptions = null;

        public MedalGridAdapter(List<MedalEntity> medals) {
            this.medals = medals;
            // new 图片配置
            if (imageOptions == null)
                imageOptions = new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.drawable.ms_common_def_header_square)
                        .showImageOnFail(R.drawable.ms_common_def_header_square)
                        .cacheInMemory(true)
                        .displayer(new RoundedBitmapDisplayer(DensityUtil2.dp2px(ApplicationBase.instance, 7f)))
                        .cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY)
                        .build();
        }

        public int getCount() {
            return medals.size();
        }

        public Object getItem(int position) {
            return medals.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {

            MedalItemHolder holder;
            View itemView = null;
            if (convertView == null) {
                holder = new MedalItemHolder();
                itemView = LayoutInflater.from(GetMedalListActivity.this).inflate(
                        R.layout.layout_medal_listitem, parent, false);
                holder.headView = (ImageView) itemView.findViewById(R.id.medal_head);
                holder.nameView = (TextView) itemView.findViewById(R.id.medal_name);
                holder.progressBox = (LinearLayout) itemView.findViewById(R.id.medal_progress_box);
                holder.progressView = itemView.findViewById(R.id.medal_progress);
                itemView.setTag(holder);
            } else {
                itemView = convertView;
                holder = (MedalItemHolder) itemView.getTag();
            }

            MedalEntity entity = (MedalEntity) getItem(position);
            if (entity != null) {
                // Owned medals (is_own "1") show the lit image and all others the plain image.
                // Below, the name is grey for unowned medals and orange otherwise.
                String url = "1".equals(entity.getIs_own()) ? entity.getImage_lighten() : entity.getImage();
                ImageLoader.getInstance().displayImage(url, holder.headView, imageOptions);

                holder.nameView.setText(entity.getName());
                if (entity.getIs_own().equals("0")) {
                    holder.nameView.setTextColor(Color.parseColor("#46474a"));
                } else {
                    holder.nameView.setTextColor(Color.parseColor("#cc8529"));
                }
                // The progress bar appears only on one's own list, and only for medals that are
                // lightable but not owned, the same condition as the click that starts lighting.
                if (ApplicationBase.loginUserInfo != null && targetUserId.equals(ApplicationBase.loginUserInfo.getUserid())) {
                    if (entity.getIs_own().equals("0") && entity.getIslitup().equals("1")) {
                        holder.progressBox.setVisibility(View.VISIBLE);
                        // The percentage is divided by 100 and formatted to at most two decimals
                        // with US symbols, so Double.parseDouble always sees a dot. For example,
                        // "45" gives ".45", read as 0.45; if 93 dp is 279 px, the bar is
                        // (int)(279*0.45)=125 px wide.
                        double aNumber = com.obdario.common.util.StringUtils.toNumber(entity.getPercentage()) / 100d;
                        String p = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US)).format(aNumber);
                        int progress = (int) (DensityUtil.dp2px(GetMedalListActivity.this, 93f) * Double.parseDouble(p));
                        // A zero width becomes 10 px, so a bar with no progress stays visible.
                        if (progress == 0)
                            progress = 10;
                        ViewGroup.LayoutParams params = holder.progressView.getLayoutParams();
                        // The width is written into the view's current layout params object.
                        params.width = progress;
                    } else {
                        holder.progressBox.setVisibility(View.GONE);
                    }
                } else {
                    holder.progressBox.setVisibility(View.GONE);
                }

            }
            return itemView;
        }

        /**
         * Stored in each item view's tag on inflation, so a recycled view reuses its looked-up
         * children.
         */
        public class MedalItemHolder {
            private ImageView headView;
            private TextView nameView;
            private LinearLayout progressBox;
            private TextView progressView;
        }
    }
}
