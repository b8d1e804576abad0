/*
 * Shows a grid of recommended users from the RecommendList passed in the Intent, lets the user
 * toggle them, and acts on the chosen ones. onCreate binds the views first, then loadIntentData
 * reads the extras and bindRecommendList builds the AnchorAdapter. onNewIntent repeats that read
 * for a new Intent. Each RecommendEntity carries its own selected flag: the grid click handler
 * toggles it and the send button reads it. For type "sendmsg", sending starts accost or blind-date
 * work for each user; for other types it builds one batch-follow request, whose reply comes back
 * through onSuccess22.
 */
package com.obdario.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.android.sdk.utils.TextUtil;
import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.core.UserHolder;
import com.rensavio.obdario.commonlibrary.prefs.PreferenceHelper;
import com.obdario.common.util.statusbar.StatusBarUtil;
import com.obdario.R;
import com.obdario.chat.asynctask.SendGiftIntentService;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.constant.ChatModuleManager;
import com.obdario.common.asynctask.AccostAsyncTask;
import com.obdario.common.asynctask.BatchFollowAsyncTask;
import com.obdario.common.asynctask.BlindDataAccostTask;
import com.obdario.common.util.CommonUtil;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.DensityUtil2;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.AppPrefs;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.AnalyticsUtil;
import com.obdario.control.util.ToastUtil;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.model.entity.RecommendEntity;
import com.obdario.model.entity.RecommendList;
import com.obdario.more.view.CommonSettingActivity;
import com.obdario.callback.ResultListener;
import com.obdario.data.parser.UserInfoParser;
import com.obdario.view.BaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passes itself to BatchFollowAsyncTask as the listener. Of the ResultListener callbacks, only
 * onSuccess22 does any work.
 */
public class NewRecommendAnchorActivity extends BaseActivity implements ResultListener {

    private LinearLayout choiceLayout;
    private ImageView rightButton;
    /**
     * 不再提示
     */
    private CheckBox choiceCheckBox;
    private LinearLayout sendContactLayout;
    private TextView sendContactText;
    private GridView personsGrid;
    private View backgroundView;
    /** 推荐请求返回数据模型 */
    private RecommendList recommendList;
    /** 已选用户id参数，格式为“&userid[]=id” */
    private StringBuffer userIdParams = new StringBuffer();
    /**
     * Holds the live activity from the start of onCreate until onDestroy and is null otherwise, so
     * the open screen can be reached statically.
     */
    public static NewRecommendAnchorActivity instance;

    /** 推荐展示场景 */
    private String recommendScene = "";
    /**
     * Copied from RecommendList.getType in loadIntentData. The value "sendmsg" switches the send
     * button from following to accosting and turns on the analytics events.
     */
    private String recommendType;
    /**
     * Set by the first change of the checkbox in either direction. As a result, yfCheck is logged
     * at most once per activity, and only when that first change is a check.
     */
    private boolean hasCheckChanged;
    private RecentMessageDao userDao;
    private ChatMessageDao messageDao;

    /**
     * Stays null until a list with entities is bound; the grid click handler returns early while
     * it is null.
     */
    private AnchorAdapter adapter;
    /**
     * The only threadId onSuccess22 acts on; results with any other id are ignored.
     */
    public static final int REQUEST_CODE = 100;
    private ImageView settingButton;

    /**
     * Opens both DAOs for the current user's id, so a current user must exist. It must run before
     * loadIntentData, which writes into the views found here.
     */
    private void setupViews() {
        userDao = RecentMessageDao.getInstance(ApplicationBase.getCurrentUser().getUserid());
        messageDao = ChatMessageDao.getInstance(ApplicationBase.getCurrentUser().getUserid());
        settingButton = findViewById(R.id.iv_set);
        settingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewRecommendAnchorActivity.this, CommonSettingActivity.class);
                startActivity(intent);
            }
        });

        choiceLayout = findViewById(R.id.choiceline);
        rightButton = findViewById(R.id.button_right);
        choiceCheckBox = findViewById(R.id.choice);
        sendContactLayout = findViewById(R.id.btn_send_contact);
        sendContactText = findViewById(R.id.btn_send_contact2);
        personsGrid = findViewById(R.id.recommed_persons);
        backgroundView = findViewById(com.xinmei.android.R.id.view_bg);

        // Close button: logs the close event for "sendmsg" and stores the do-not-show-again choice
        // only when the box is checked. Unchecking never clears an earlier true.
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isNotEmpty(recommendType) && "sendmsg".equals(recommendType)) {
                    AnalyticsUtil.onEvent(AnalyticsUtil.yfClose);
                }
                if (choiceCheckBox.isChecked()) {
                    AppPrefs.putUserBoolean("notPopBatchAccost", true);
                }
                finish();
            }
        });
        choiceCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The event needs all of these at once: type "sendmsg", the box now checked, and
                // no earlier change. So check, uncheck, check logs only once.
                if (StringUtils.isNotEmpty(recommendType) && "sendmsg".equals(recommendType) && isChecked && !hasCheckChanged) {
                    AnalyticsUtil.onEvent(AnalyticsUtil.yfCheck);
                }
                hasCheckChanged = true;
            }
        });

        // Send button: saves the do-not-show-again choice first, then branches on recommendType.
        sendContactLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (choiceCheckBox.isChecked()) {
                    AppPrefs.putUserBoolean("notPopBatchAccost", true);
                }
                if (StringUtils.isNotEmpty(recommendType) && "sendmsg".equals(recommendType)) {
                    AnalyticsUtil.onEvent(AnalyticsUtil.yfDsAlias);
                    // send_type "2" goes through sendChatMessages, which works without a gift. Any
                    // other value goes through sendAccostMessages, which falls back to a broadcast
                    // when no gift is stored.
                    if ("2".equals(recommendList.getSend_type())) {
                        sendChatMessages();
                    } else {
                        sendAccostMessages();
                    }
                } else {
                    if (recommendList.getSelectedRecommendEntities() != null && recommendList.getSelectedRecommendEntities().size() > 0) {
                        // Disabled to block repeat taps while the follow request runs. onSuccess22
                        // turns it back on when a REQUEST_CODE result arrives.
                        sendContactLayout.setEnabled(false);
                        // Cleared first because the buffer is a field and would otherwise still
                        // hold ids from an earlier tap.
                        userIdParams.setLength(0);
                        for (int i = 0; i < recommendList.getSelectedRecommendEntities().size(); i++) {
                            RecommendEntity recommendEntity = recommendList.getSelectedRecommendEntities().get(i);
                            if (recommendEntity.isSelected()) {
                                String userIdParam = "&userid[]=" + recommendEntity.getUserid();
                                userIdParams.append(userIdParam);
                            }
                        }
                        // Drops the leading ampersand: ids 5 and 9 build "&userid[]=5&userid[]=9",
                        // which is sent as "userid[]=5&userid[]=9".
                        String subUserIdParams = userIdParams.substring(1);
                        new BatchFollowAsyncTask(NewRecommendAnchorActivity.this).executeTask(new String[]{subUserIdParams});
                    } else {
                        // With nothing selected, no request is made and the button is only
                        // disabled. Selecting a user in the grid turns it back on.
                        sendContactLayout.setEnabled(false);
                    }
                }
            }
        });

    }
    /**
     * 逐个向选中的用户发送搭讪或相亲请求
     */
    private void sendChatMessages() {
        // Does nothing, and leaves the screen open, when nothing is selected. The gift is parsed
        // from the user pref "RecommendListInfo"; if none is found, giftId stays empty and the
        // accosts still go out.
        if (recommendList.getSelectedRecommendEntities() != null && recommendList.getSelectedRecommendEntities().size() > 0) {
            UserInfoParser pAareser = new UserInfoParser();
            Gift gift = pAareser.parseGift(AppPrefs.getUserString("RecommendListInfo", ""));

            String customMsg = recommendList.getCustom_msg();
            String giftId = "";
            if (gift != null) {
                giftId = gift.getId();
            }
            List<RecommendEntity> selectedEntities = new ArrayList<RecommendEntity>();
            for (RecommendEntity entity : recommendList.getSelectedRecommendEntities()) {
                String userid = entity.getUserid();
                selectedEntities.add(entity);
                // Accost type "2" writes a local system message with the custom text and starts an
                // accost task for the user. Any other value starts a blind-date task instead, with
                // no local message.
                if ("2".equals(ApplicationBase.getServerConfig().getAccost_type())) {
                    // 搭讪
                    ChatModuleManager.getInstance().createSystemMessage(userid, customMsg);
                    new AccostAsyncTask(null, userid, giftId, "", "recommend", null).executeTask(new String[]{});
                } else { // 相亲
                    new BlindDataAccostTask(userid, "recommend", null).executeTask(new String[]{});
                }
            }
            // The key includes the current user id, so each account keeps its own send timestamp.
            PreferenceHelper.getInstance().putLong("common_key_click_accost_timestamp_" + UserHolder.getInstance().getUserId(), System.currentTimeMillis());
            showSentToast();
            sendContactLayout.setEnabled(true);
            finish();
        }
    }

    /**
     * 搭讪或相亲请求已发出提示
     */
    private void showSentToast() {
        // Uses the same accost_type switch as the sending code, so the toast matches what was
        // actually sent.
        if ("2".equals(ApplicationBase.getServerConfig().getAccost_type())) {
            ToastUtils.show("搭讪已发出");
        } else {
            ToastUtils.show("已发送相亲请求");
        }
    }

    /**
     * 发搭讪消息
     */
    private void sendAccostMessages() {
        // Unlike sendChatMessages, this path needs a stored gift. With one, every selected user
        // gets a task; without one, no task runs and the whole choice is handed off by broadcast.
        if (recommendList.getSelectedRecommendEntities() != null && recommendList.getSelectedRecommendEntities().size() > 0) {
            UserInfoParser pAareser = new UserInfoParser();
            Gift gift = pAareser.parseGift(AppPrefs.getUserString("RecommendListInfo", ""));

            String customMsg = recommendList.getCustom_msg();
            if (gift != null) {
                String giftId = gift.getId();
                List<String> userIds = new ArrayList<String>();
                List<RecommendEntity> recommendEntities = new ArrayList<RecommendEntity>();
                for (RecommendEntity entity : recommendList.getSelectedRecommendEntities()) {
                    String userid = entity.getUserid();
                    userIds.add(userid);
                    recommendEntities.add(entity);
                    if ("2".equals(ApplicationBase.getServerConfig().getAccost_type())) {
                        // 搭讪
                        new AccostAsyncTask(null, userid, giftId, "", "recommend", null).executeTask(new String[]{});
                    } else {
                        // 相亲
                        new BlindDataAccostTask(userid, "recommend", null).executeTask(new String[]{});
                    }
                }

                // For accost type "2", after the per-user tasks have started, the gift is sent
                // once for the whole selection through sendGiftAccost.
                if("2".equals(ApplicationBase.getServerConfig().getAccost_type())) {
                    sendGiftAccost(customMsg, gift, recommendEntities);
                }
                PreferenceHelper.getInstance().putLong("common_key_click_accost_timestamp_" + UserHolder.getInstance().getUserId(), System.currentTimeMillis());
                showSentToast();
            } else {
                // No gift: the whole RecommendList, including its selection flags, is broadcast as
                // common event 102, and the screen still closes.
                Intent intent = new Intent(BroadcastActions.ACTION_COMMON_EVENT);
                intent.putExtra("event_tag", 102);
                intent.putExtra("recommendList", recommendList);
                ApplicationBase.instance.sendBroadcast(intent);
            }

            sendContactLayout.setEnabled(true);
            finish();
        }
    }

    /**
     * 加载intent数据
     */
    public void loadIntentData() {
        // Reads the "recommend" and scene extras from the current Intent. A null list skips the
        // coin save and leaves recommendType unchanged, but bindRecommendList still runs and sets
        // the button text.
        recommendList = (RecommendList) getIntent().getSerializableExtra("recommend");
        recommendScene = getIntent().getStringExtra("KEY_RECOMMEND_SCENE_SHOW");
        if (recommendList != null) {
            // An empty goldcoin value is saved as "0".
            CommonUtil.saveGoldcoin(TextUtil.isNotEmpty(recommendList.getGoldcoin()) ? recommendList.getGoldcoin() : "0");
            recommendType = recommendList.getType();
        }
        bindRecommendList(recommendList);
        if ("cmd".equals(recommendScene)) {
            choiceLayout.setVisibility(View.GONE);
        } else {
            choiceLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before anything else runs, so the static reference is set for the whole of
        // creation.
        instance = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_recommend_anchor);
        setRootViewFitsSystemWindows(false);
        StatusBarUtil.setImmersive(this);
        // Order matters: loadIntentData and bindRecommendList write into views that setupViews
        // looks up.
        setupViews();
        loadIntentData();
        setupExtra();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared so the static field no longer points at a destroyed activity.
        instance = null;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first; otherwise getIntent inside loadIntentData would still return
        // the Intent from the first launch.
        setIntent(intent);
        loadIntentData();
    }

    private void setupExtra() {
    }

    /**
     * Left empty so the back key does nothing. The screen closes only through the close button, a
     * send, or a follow reply with errno 0.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onStart2(int threadId, Map<String, Object> map) {

    }

    @Override
    public void onSuccess22(int threadId, Map<String, Object> map) {
        if (threadId == REQUEST_CODE) {
            String sResult = (String) map.get("resultStr");
            AppLogs.log("DevLog", "sResult--" + sResult);
            if (!StringUtils.isEmpty(sResult)) {
                JSONObject jObject;
                try {
                    // The reply's "content" is always shown as a toast. Only errno 0 closes the
                    // screen; a missing errno counts as -1, so the screen stays open.
                    jObject = JsonUtils.parse(sResult, false);
                    if (jObject != null) {
                        String content = jObject.has("content") ? jObject.getString("content") : "";
                        int errno = jObject.has("errno") ? jObject.getInt("errno") : -1;
                        ToastUtil.show(content);
                        if (errno == 0) {
                            finish();
                        }
                    }
                } catch (JSONException e) {
                }
            }
            // Runs for every REQUEST_CODE reply, including empty or unparsable ones, so any reply
            // re-enables the send button.
            sendContactLayout.setEnabled(true);
        }
    }

    @Override
    public void onProgress(int progress, Map<String, Object> map) {
    }

    @Override
    public void onFailure2(int threadId, Map<String, Object> map) {

    }

    /**
     * 发送礼物搭讪
     */
    public void sendGiftAccost(String msg, Gift gift, List<RecommendEntity> recommendEntities) {
        // The recipients reach the service through its static recommendList field, not through the
        // Intent. The Intent carries the gift, the text, fixed userId and mBlog_id values, and a
        // gift count of "1".
        SendGiftIntentService.recommendList = recommendEntities;
        Intent serviceInt = new Intent(this, SendGiftIntentService.class).putExtra("gift", gift).putExtra("userId", "0").putExtra("mBlog_id", 0)
                .putExtra("accostText", msg).putExtra("gift_number", "1");
        startService(serviceInt);
    }

    /**
     * 填充主播列表
     */
    private void bindRecommendList(final RecommendList list) {
        // Background height depends on list size: 3 or fewer entities give 270dp, 4 or more give
        // 370dp.
        if (list != null && list.getRecommendEntities() != null) {
            if (list.getRecommendEntities().size() <= 3) {
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) backgroundView.getLayoutParams();
                params.height = DensityUtil.dip2px(this, 270);
                backgroundView.setLayoutParams(params);
            } else {
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) backgroundView.getLayoutParams();
                params.height = DensityUtil.dip2px(this, 370);
                backgroundView.setLayoutParams(params);
            }
            adapter = new AnchorAdapter(list.getRecommendEntities());
            personsGrid.setAdapter(adapter);
        }
        // Attached even when no adapter was built, which is why the handler checks adapter for
        // null first.
        personsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (adapter == null) {
                    return;
                }
                RecommendEntity anchor = adapter.getItem(position);
                if (anchor.isSelected()) {
                    anchor.setSelected(false);
                } else {
                    anchor.setSelected(true);
                }
                // After the toggle, the send button is on only if at least one entity is selected.
                // Selecting one turns it on; deselecting the last turns it off.
                if (list.getRecommendEntities() != null && list.getRecommendEntities().size() > 0) {
                    sendContactLayout.setEnabled(false);
                    for (int i = 0; i < list.getRecommendEntities().size(); i++) {
                        if (list.getRecommendEntities().get(i).isSelected()) {
                            sendContactLayout.setEnabled(true);
                            break;
                        }
                    }
                } else {
                    sendContactLayout.setEnabled(false);
                }

                // Redraws the grid so each row's selected icon follows its new flag.
                adapter.notifyDataSetChanged();
            }
        });

        // Button text from the server wins. Otherwise "sendmsg" shows the accost or blind-date
        // label, chosen by accost_type, and every other type shows the follow label.
        if (list != null && TextUtil.isNotEmpty(list.getButton_text())) {
            sendContactText.setText(list.getButton_text());
        } else {
            if (StringUtils.isNotEmpty(recommendType) && "sendmsg".equals(recommendType)) {
                if ("2".equals(ApplicationBase.getServerConfig().getAccost_type())) {
                    sendContactText.setText("搭讪");
                } else {
                    sendContactText.setText("相亲");
                }
            } else {
                sendContactText.setText("关注");
            }
        }
    }

    /**
     * 推荐主播表格适配器
     */
    private class AnchorAdapter extends BaseAdapter {

        /**
         * Keeps the list it was given rather than copying it, so flags changed on items returned
         * by getItem change the entities in that list.
         */
        ArrayList<RecommendEntity> recommendEntities = null;
        public DisplayImageOptions displayOptions = null;

        /**
         * Stored on each row's tag so recycled rows skip the findViewById lookups.
         */
        public class AnchorViewHolder {
            ImageView avatarImage;
            RelativeLayout picLayout;
            TextView nicknameText;
            TextView addressText;
            ConstraintLayout addressLayout;
            ImageView selectedIcon;
        }


        /**
         * 构造方法，传入主播数据
         *
         * @param arrayList 主播列表
         */
        public AnchorAdapter(ArrayList<RecommendEntity> arrayList) {
            this.recommendEntities = arrayList;

            if (displayOptions == null) {
                displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ms_common_def_header_square)//设置图片在下载期间显示的图片
                        .showImageOnFail(R.drawable.ms_common_def_header_square)// 设置图片加载/解码过程中错误时候显示的图片
                        .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
                        .cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
                        .displayer(new RoundedBitmapDisplayer(DensityUtil2.dip2px(ApplicationBase.instance, 7)))
                        .imageScaleType(ImageScaleType.EXACTLY)// 设置图片以如何的编码方式显示
                        .build();// 构建完成
            }
        }

        @Override
        public int getCount() {
            // bindRecommendList only builds the adapter for a non-null entity list, and this count
            // relies on that.
            return this.recommendEntities.size();
        }

        @Override
        public RecommendEntity getItem(int position) {
            return this.recommendEntities.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the position as the id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            AnchorViewHolder holder;

            // Get  view for row item
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(NewRecommendAnchorActivity.this);
                convertView = inflater.inflate(R.layout.item_new_recommend_anchor_list, parent, false);
                holder = new AnchorViewHolder();
                holder.addressLayout = convertView.findViewById(R.id.cl_address);
                holder.addressText = convertView.findViewById(R.id.tv_address);
                holder.nicknameText = convertView.findViewById(R.id.tv_live_nickname);
                holder.avatarImage = (ImageView) convertView.findViewById(R.id.iv_live_pic);
                holder.picLayout = (RelativeLayout) convertView.findViewById(R.id.rel_live_pic);
                holder.selectedIcon = convertView.findViewById(R.id.iv_anchor_selected);
                convertView.setTag(holder);
            } else {
                holder = (AnchorViewHolder) convertView.getTag();
            }
            RecommendEntity anchor = recommendEntities.get(position);
            // Recycled rows keep the previous row's content, so the avatar, name, icon and address
            // visibility are all set on every call.
            ImageLoader2.getInstance().loadRoundImage(holder.avatarImage.getContext(), TextUtil.nonNull(anchor.getAvatar()), holder.avatarImage, DensityUtil2.dip2px(ApplicationBase.instance, 7));
            holder.nicknameText.setText(StringUtils.isEmpty(anchor.getNickname()) ? "" : anchor.getNickname());
            if (anchor.isSelected()) {
                holder.selectedIcon.setImageResource(R.drawable.kxq_tanchaung_qiandao_xuanzhe);
            } else {
                holder.selectedIcon.setImageResource(R.drawable.kxq_tanchaung_qiandao_weixuanzhe);
            }
            // An empty address clears the text and hides the whole address block.
            if (!TextUtil.isEmpty(anchor.getAddress())) {
                holder.addressLayout.setVisibility(View.VISIBLE);
                holder.addressText.setText(TextUtil.nonNull(anchor.getAddress()));
            } else {
                holder.addressText.setText("");
                holder.addressLayout.setVisibility(View.GONE);
            }
            return convertView;
        }
    }
}
