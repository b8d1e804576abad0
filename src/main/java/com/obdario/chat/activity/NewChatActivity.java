package com.obdario.chat.activity;


import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.fragment.GiftNewChatFragment;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.common.interfaces.FastCallBack;
import com.obdario.common.util.CommonUtil;
import com.obdario.chat.entity.MessageExt;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.chat.helper.ChatMessageFactory;
import com.obdario.chat.model.bean.ChatGifBean;
import com.obdario.chat.utils.ChatGifPanel;
import com.obdario.chat.utils.MessageForwarder;
import com.obdario.chat.utils.RecentMessageUtils;
import com.obdario.chat.utils.RetractManager;
import com.obdario.chat.view.AnimationFrameLayout;
import com.obdario.chat.view.BoomLightView;
import com.obdario.common.asynctask.AccostAsyncTask;
import com.obdario.common.event.AppEventBus;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.util.CommonUtil;
import com.obdario.common.util.ImagePickHelper;
import com.obdario.accost.AccostManager;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.entity.AccostInfo;
import com.obdario.live.entity.AccostInfoBean;
import com.obdario.user.model.UserInfo;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.android.sdk.utils.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.module.match.view.animation.ChatTitleBarAnimation;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdario.chat.constant.ChatKeys;
import com.obdario.chat.utils.ChatMediaPreviewHolder;
import com.obdario.chat.utils.FunctionMenuUtils;
import com.obdario.common.link.LinkOpener;
import com.obdario.nearby.asynctask.UserInfoLoadTask;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioListDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * The one-to-one chat screen (extra "userid"): the conversation from the chat database, newest at
 * the bottom, a title with the chat settings, and an input row that sends text, voice, pictures, a video or own stickers, or opens the quick replies. Messages arriving for this user are appended as
 * they come (onNewChatMessage); the conversation's unread count is cleared while it is open. Route
 * /app/NewChatActivity (RoutePaths.NEW_CHAT_ACTIVITY: the heart match card of a made match opens it).
 */
@Route(path = "/app/NewChatActivity")
public class NewChatActivity extends NewChatBaseActivity implements AsyncTaskCallback,
        com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment.OnExpressionSelectedListener {
    /** Tip shown when the peer's version can't show a message. */
    public static final String NC = "对方版本过低，暂不支持该消息";
    private static final long RETRACT_LIMIT = 2 * 60 * 1000;
    private static final int PAGE = 20;
    private static final int PICTURE_SELECT_REQUEST_CODE = 10010;
    private static final int POSITION_REQUEST_CODE = 10011;

    /** The user of the open chat (also read by the list's helpers). */
    public static String chatUserId = "";
    /** The user the GIF search of the open chat is for. */
    public static String chatTargetId = "";
    /** The user of the chat in front; empty when none is open. */
    public static String currentChatUserId = "";
    /** The open chat screen, null when none is open. */
    public static NewChatActivity currentChat;
    public static boolean openedFromGirlNotification;
    /** Middle line (y) of the centre-scaling gift list, and the width of its items. */
    public static int centerLineY;
    public static int itemWidth;
    /** Burn-after-reading timers of private images, by msgID. */
    public static final Map<String, ReadTimer> readTimers = new HashMap<>();

    public ChatMessageDao chatMessageDao;
    public RecentMessageDao recentMessageDao;
    public ChatListAdapter chatAdapter;
    /** The conversation row of the peer (its name, accost replies, ...). */
    public RecentMessage chatUser;
    public UserInfo chatUserInfo;
    public AccostInfo accostInfo;
    /** Extra JSON sent with every message of this chat (source of the chat). */
    public String chatExtra = "";
    public RetractManager retractHelper;
    public final List<String> animationQueue = new ArrayList<>();
    public BoomLightView boomLightView;
    public ChatTitleBarAnimation heartLayout;
    public AnimationFrameLayout cupidAnimationLayout;
    public LinearLayout bottomBarLayout;
    public FrameLayout extraPanelLayout;
    public FrameLayout linkGiftLayout;
    /** Holds the heart match's animated header (MatchChatTopFragment) when the chat comes from a heart match. */
    public FrameLayout matchHeaderLayout;
    public boolean destroyed;

    private final LinkedList<ChatMessage> messages = new LinkedList<>();
    private io.reactivex.Observable<Object> chatEvents;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ListView listView;
    private EditText inputEditText;
    private TextView titleView;
    private List<ChatMessage> giftRecord;

    /** Countdown of one burn-after-reading image: the seconds chosen for it. */
    public static class ReadTimer {
        public final String msgId;
        public int selectSecond;

        public ReadTimer(String msgId, int seconds) {
            this.msgId = msgId;
            this.selectSecond = seconds;
        }
    }

    /** The message list: sender name and text of each message, own ones on the right. */
    public class ChatListAdapter extends BaseAdapter {
        public List<ChatMessage> getDataList() {
            return messages;
        }

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public ChatMessage getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return messages.get(position).get_ID();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(NewChatActivity.this);
            ChatMessage m = getItem(position);
            boolean mine = "send".equals(m.getMsgSendType());
            tv.setGravity(mine ? Gravity.END : Gravity.START);
            String body = m.getUserExt() != null && m.getUserExt().retract == 2 ? "消息已撤回" : RecentMessage.describe(m);
            if (m.getCommType() == 2) { // a voice: its length, its text once 转文字 gave it, and while it plays
                body += " " + m.getFileLength() / 1000 + "″" + (m.isPlayFlag() ? " 播放中" : "")
                        + (voiceTexts.containsKey(m.getMsgID()) ? "\n" + voiceTexts.get(m.getMsgID()) : "");
            }
            tv.setText((mine ? "" : (m.getShowName() == null ? "" : m.getShowName() + ": ")) + body
                    + (m.getState() == 4 ? " !" : ""));
            tv.setOnLongClickListener(v -> {
                showMessageMenu(m);
                return true;
            });
            // a picture or a video opens full screen among the chat's pictures and videos
            tv.setOnClickListener(m.getCommType() == 1 || m.getCommType() == 9 || m.getCommType() == 10
                    ? v -> openMedia(m) : m.getCommType() == 2 ? v -> playVoice(m) : null);
            // a family invite (FamilyShareActivity's text with the family's share link) opens the family's page
            java.util.regex.Matcher family = java.util.regex.Pattern.compile("/share/\\?family=([^&\\s]+)")
                    .matcher(String.valueOf(m.getBody()));
            if (m.getCommType() != 1 && m.getCommType() != 9 && family.find()) {
                tv.setOnClickListener(v -> startActivity(new Intent(NewChatActivity.this,
                        com.obdario.family.activity.FamilyInfoDetailActivity.class).putExtra("familyId", family.group(1))));
            }
            if (com.obdario.chat.utils.ChatMessageUtils.isH5GameMessage(m)) { // a game invite opens the game's page
                tv.setOnClickListener(v -> openGame(m));
            }
            return tv;
        }
    }

    /** The chat's pictures and videos in the full-screen viewer (ChatPictureVideoScrollActivity: save, share, report), at m. */
    private void openMedia(ChatMessage m) {
        List<ChatMessage> media = new ArrayList<>();
        for (ChatMessage each : messages) {
            if (each.getCommType() == 1 || each.getCommType() == 9 || each.getCommType() == 10) {
                media.add(each);
            }
        }
        ChatMediaPreviewHolder.getInstance().setMessages(media);
        startActivity(new Intent(this, ChatPictureVideoScrollActivity.class).putExtra(ChatKeys.KEY_USERID, chatUserId)
                .putExtra(ChatKeys.KEY_CHAT_MESSAGE_POSITION, media.indexOf(m)));
    }

    public static NewChatActivity getInstance() {
        return currentChat;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        chatUserId = getIntent().getStringExtra("userid") == null ? "" : getIntent().getStringExtra("userid");
        chatTargetId = chatUserId;
        currentChat = this;
        activeChatActivity = this;
        chatMessageDao = getChatDao();
        recentMessageDao = RecentMessageDao.getInstance(userId);
        retractHelper = new RetractManager();
        chatUser = recentMessageDao.getByUserId(chatUserId);
        setContentView(buildViews());
        gifPanel = new ChatGifPanel(this);
        inputEditText.addTextChangedListener(new android.text.TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(android.text.Editable text) {
                gifPanel.onKeywordChanged(text.toString()); // a gif keyword typed: its gifs over the input
            }
        });
        String name = getIntent().getStringExtra("friendShowName");
        titleView.setText(!TextUtils.isEmpty(name) ? name : chatUser != null && !TextUtils.isEmpty(chatUser.getShowName())
                ? chatUser.getShowName() : chatUserId);
        loadMessages();
        String hit = getIntent().getStringExtra(ChatKeys.KEY_ID); // a search hit: its message in view
        for (int i = 0; hit != null && i < messages.size(); i++) {
            if (hit.equals(String.valueOf(messages.get(i).get_ID()))) {
                listView.setSelection(i);
            }
        }
        showMatchHeader((com.obdario.match.entity.MatchedGirl) getIntent().getSerializableExtra("heartMatch"));
        ContextCompat.registerReceiver(this, sentReceiver, new IntentFilter(BroadcastActions.ACTION_NEW_MSG),
                ContextCompat.RECEIVER_NOT_EXPORTED);
        chatEvents = AppEventBus.getInstance().register(NewChatActivity.class.getName());
        chatEvents.subscribe(this::onChatEvent);
        String shareBody = getIntent().getStringExtra("shareBody");
        if (savedInstanceState == null && !TextUtils.isEmpty(shareBody)) {
            sendTextMessage(shareBody);
        }
        if (savedInstanceState == null && getIntent().getBooleanExtra("callout", false)) {
            startCallOut(getIntent().getBooleanExtra("video", false));
        }
    }

    /** CallHelper opens the chat with "callout" (and "video"): the call screen rings the chat partner. */
    private void startCallOut(boolean video) {
        if (video) {
            startActivity(new Intent(this, RTCStreamingActivity.class).putExtra("called_userid", chatUserId)
                    .putExtra("call_out", true).putExtra("role", 0));
            return;
        }
        AudioChatActivity.IntentBean bean = new AudioChatActivity.IntentBean();
        bean.setUserid(chatUserId);
        bean.setCallOut(true);
        startActivity(new Intent(this, AudioChatActivity.class).putExtra("intentBean", bean));
    }

    private View buildViews() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        FrameLayout title = new FrameLayout(this);
        titleView = new TextView(this);
        titleView.setGravity(Gravity.CENTER);
        heartLayout = new ChatTitleBarAnimation(this);
        heartLayout.setVisibility(View.GONE);
        title.addView(titleView);
        title.addView(heartLayout);
        Button settings = new Button(this);
        settings.setText("设置");
        settings.setOnClickListener(v -> openSettings());
        title.addView(settings, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END));
        LinearLayout calls = new LinearLayout(this); // a voice or a video call to the chat partner, as CallHelper's "callout" does
        for (String label : new String[]{"语音通话", "视频通话"}) {
            Button call = new Button(this);
            call.setText(label);
            call.setTextSize(12);
            call.setMinWidth(0);
            call.setMinimumWidth(0);
            call.setPadding(call.getPaddingLeft() / 2, call.getPaddingTop(), call.getPaddingRight() / 2, call.getPaddingBottom());
            call.setOnClickListener(v -> startCallOut("视频通话".equals(label)));
            calls.addView(call);
        }
        title.addView(calls, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START));
        root.addView(title);
        matchHeaderLayout = new FrameLayout(this);
        matchHeaderLayout.setId(View.generateViewId());
        root.addView(matchHeaderLayout);
        FrameLayout content = new FrameLayout(this);
        listView = new ListView(this);
        chatAdapter = new ChatListAdapter();
        listView.setAdapter(chatAdapter);
        content.addView(listView);
        boomLightView = new BoomLightView(this);
        boomLightView.setVisibility(View.GONE);
        content.addView(boomLightView);
        cupidAnimationLayout = new AnimationFrameLayout(this);
        content.addView(cupidAnimationLayout);
        linkGiftLayout = new FrameLayout(this);
        linkGiftLayout.setVisibility(View.GONE);
        content.addView(linkGiftLayout);
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        // the input row: the text box and 发送
        bottomBarLayout = new LinearLayout(this);
        bottomBarLayout.setGravity(Gravity.CENTER_VERTICAL);
        inputEditText = new EditText(this);
        inputEditText.setHint("说点什么");
        Button send = new Button(this);
        send.setText("发送");
        send.setOnClickListener(v -> {
            String text = inputEditText.getText().toString();
            if (sendTextMessage(text)) {
                inputEditText.setText("");
            }
        });
        bottomBarLayout.addView(buildTalkButton());
        bottomBarLayout.addView(inputEditText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bottomBarLayout.addView(send);
        // the tools under it: quick replies, gifts, pictures, video, faces and stickers, the function menu
        LinearLayout tools = new LinearLayout(this);
        addTool(tools, "常用语", v -> startActivity(new Intent(this, QuickMessageListActivity.class)));
        addTool(tools, "礼物", v -> openGiftPanel());
        addTool(tools, "图片", v -> ImagePickHelper.openPicker(this, PICTURE_SELECT_REQUEST_CODE,
                PictureMimeType.ofImage(), null));
        addTool(tools, "视频", v -> ImagePickHelper.pickVideo(this));
        addTool(tools, "表情", v -> openExpressPanel());
        addTool(tools, "更多", v -> openFunctionMenu());
        androidx.recyclerview.widget.RecyclerView gifs = new androidx.recyclerview.widget.RecyclerView(this);
        gifs.setId(com.obdario.R.id.recyclerView_gif);
        gifs.setVisibility(View.GONE);
        root.addView(gifs, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(bottomBarLayout);
        root.addView(tools);
        extraPanelLayout = new FrameLayout(this);
        extraPanelLayout.setId(View.generateViewId());
        extraPanelLayout.setVisibility(View.GONE);
        root.addView(extraPanelLayout);
        return root;
    }

    /** One button of the tool row, its share of the row's width. */
    private void addTool(LinearLayout tools, String label, View.OnClickListener listener) {
        Button tool = new Button(this);
        tool.setText(label);
        tool.setMinWidth(0);
        tool.setMinimumWidth(0);
        tool.setOnClickListener(listener);
        tools.addView(tool, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }

    /**
     * The tool row's 更多: the chat's functions (FunctionMenuUtils; 话匣子 while the after-login config's
     * show_chat_chatterbox_icon is "1"), four a row; a function with a link opens it, 游戏 the
     * game list, 守护 the guard page, 位置 the place picker, 爱情树 the partner's love tree page, 家族邀请 invites to the own family.
     */
    private void openFunctionMenu() {
        closeGiftPanel();
        List<com.obdario.chat.entity.FunctionEntity> functions = FunctionMenuUtils.getFunctions(FunctionMenuUtils.TYPE_CHAT);
        if (!"1".equals(ApplicationBase.getAppConfig().getShow_chat_chatterbox_icon())) { // 话匣子 only where the config shows it
            functions.removeIf(f -> com.obdario.common.entity.MenuData.KEY_CHATTERBOX.equals(f.key));
        }
        com.obdario.chat.adapter.FunctionGridAdapter grid = new com.obdario.chat.adapter.FunctionGridAdapter(this, functions);
        LinearLayout panel = new LinearLayout(this);
        panel.setOrientation(LinearLayout.VERTICAL);
        LinearLayout row = null;
        for (int i = 0; i < grid.getCount(); i++) {
            if (i % 4 == 0) {
                row = new LinearLayout(this);
                panel.addView(row);
            }
            com.obdario.chat.entity.FunctionEntity function = grid.getItem(i);
            View item = grid.getView(i, null, row);
            item.setOnClickListener(v -> onFunction(function));
            row.addView(item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        for (int i = grid.getCount(); row != null && i % 4 != 0; i++) {
            row.addView(new View(this), new LinearLayout.LayoutParams(0, 1, 1));
        }
        extraPanelLayout.addView(panel);
        extraPanelLayout.setVisibility(View.VISIBLE);
    }

    private void onFunction(com.obdario.chat.entity.FunctionEntity function) {
        FunctionMenuUtils.clearRedPoint(function.key, FunctionMenuUtils.TYPE_CHAT);
        if (com.obdario.common.entity.MenuData.KEY_GAME.equals(function.key)) {
            startActivity(new Intent(this, GameListActivity.class));
        } else if (com.obdario.common.entity.MenuData.KEY_WATCH.equals(function.key)) {
            startActivity(new Intent(this, com.obdario.more.view.WatchNewActivity.class));
        } else if (com.obdario.common.entity.MenuData.KEY_POSITION.equals(function.key)) {
            startActivityForResult(new Intent(this, com.obdario.dynamic.view.DynamicBaiDuLoactionActivity.class), POSITION_REQUEST_CODE);
        } else if (com.obdario.common.entity.MenuData.KEY_LOVE_TREE.equals(function.key)) {
            if (chatUserInfo == null || chatUserInfo.getLove_tree() == null || !LinkOpener.open(chatUserInfo.getLove_tree().getAct_url(), this)) {
                showTips("暂时不能和TA种爱情树");
            }
        } else if (com.obdario.common.entity.MenuData.KEY_FAMILY_INVITE.equals(function.key)) {
            inviteToFamily();
        } else if (!TextUtils.isEmpty(function.tag)) {
            LinkOpener.open(function.tag, this);
        }
    }

    /**
     * Opened by the heart match (HeartMatchLoadingActivity, extra "heartMatch": the partner): the match's
     * animated header over the chat, my avatar and the partner's, its first step played; its "more" opens
     * the chat settings.
     */
    private void showMatchHeader(com.obdario.match.entity.MatchedGirl partner) {
        if (partner == null) {
            return;
        }
        com.rensavio.obdario.module.match.ui.fragment.MatchChatTopFragment header =
                com.rensavio.obdario.module.match.ui.fragment.MatchChatTopFragment.newInstance(partner.getUserid(), partner.getMatchid());
        header.setOnFragmentActionListener((view, action) -> openSettings());
        // its views exist once the screen has started: filled then
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new androidx.fragment.app.FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(androidx.fragment.app.FragmentManager fm, Fragment f, View v, Bundle state) {
                if (f == header) {
                    header.loadAvatars(partner.getMyavatar(), partner.getAvatar(), com.obdario.R.drawable.ms_common_def_header);
                    header.setTitleText(partner.getNickname(), null, null);
                    header.applyStep(com.rensavio.obdario.module.match.ui.fragment.MatchChatTopFragment.DEFAULT_STEP, false);
                }
            }
        }, false);
        getSupportFragmentManager().beginTransaction().add(matchHeaderLayout.getId(), header,
                com.rensavio.obdario.module.match.ui.fragment.MatchChatTopFragment.TAG).commit();
    }

    /**
     * 游戏's list, a game tapped (GameListFragment's chat_EVENT_CODE_019, its id): the server opens the game's room
     * for the two, the H5 game message invites the partner, the list closes and the game's page opens.
     */
    private void playGame(String gameId) {
        new com.obdario.chat.asynctask.GameDetailAsyncTask(gameId, chatUserId, new TaskCallback<com.obdario.chat.entity.GameEntity>() {
            @Override
            public void onSuccess(com.obdario.chat.entity.GameEntity result) {
                ChatMessage message = com.obdario.chat.constant.ChatModuleManager.getInstance().sendGameMessage(chatUserId,
                        result.getData(), userId + System.currentTimeMillis());
                if (message == null || destroyed) {
                    return;
                }
                com.rensavio.obdario.commonlibrary.event.EventPoster.getInstance().sendEvent(
                        new com.rensavio.obdario.commonlibrary.event.EventMessage<>("chat_EVENT_CODE_020", GameListActivity.DEFAULT_INDEX_FROM));
                openGame(message);
            }

            @Override
            public void onFailure(ErrorItem errorItem) {
                handleErrorAction(errorItem);
            }

            @Override
            public void dobeforeAscTask() {
            }
        }).executeTask();
    }

    /** An H5 game message's game: its page in the web screen, as a game (its room and message). */
    private void openGame(ChatMessage message) {
        com.obdario.chat.entity.GameEntity.Game game = message.getUserExt().getH5Game();
        startActivity(new Intent(this, com.obdario.view.activity.SetHelpActivity.class).putExtra("url", game.getUrl())
                .putExtra(com.rensavio.obdario.commonlibrary.constant.IntentKeys.IS_GAME_WEB, true)
                .putExtra(com.rensavio.obdario.commonlibrary.constant.IntentKeys.GAME_ROOM_CODE, game.getRoom_code())
                .putExtra(com.rensavio.obdario.commonlibrary.constant.IntentKeys.GAME_MSG_ID, message.getMsgID()));
    }

    /**
     * 家族邀请: the own family (myfamily of the family home's answer) is offered to the partner as its page's 邀请好友 -> 好友
     * offers it, its share_obdario_friend text (with the family's link, which opens its page) sent in the chat.
     */
    private void inviteToFamily() {
        new com.obdario.family.asynctask.FamilyInfoAsyncTask(new com.obdario.callback.ResultListener() {
            @Override
            public void onSuccess22(int tag, Map<String, Object> map) {
                org.json.JSONObject answer = parse(map.get("resultStr"));
                if (tag == 101 && answer.optJSONObject("myfamily") == null) {
                    NewChatActivity.this.showTips("你还没有加入家族");
                } else if (tag == 101) {
                    new com.obdario.family.asynctask.RequestByTypeTask(this, 1).execute(answer.optJSONObject("myfamily").optString("id"));
                } else if (answer.optJSONObject("data") != null && answer.optJSONObject("data").optJSONObject("share_obdario_friend") != null) {
                    sendTextMessage(answer.optJSONObject("data").optJSONObject("share_obdario_friend").optString("body"));
                }
            }
        }).execute("0", "1", "");
    }

    private static org.json.JSONObject parse(Object json) {
        try {
            return new org.json.JSONObject(String.valueOf(json));
        } catch (org.json.JSONException e) {
            return new org.json.JSONObject();
        }
    }

    /** 位置: the place picked near the device's location (DynamicBaiDuLoactionActivity) goes to the partner as a position card. */
    private void sendPosition(com.obdario.dynamic.entity.DynamicPositionEntity place) {
        ChatMessage message = ChatMessageFactory.createChatMessage(userId, chatUserId, myName(),
                userId + System.currentTimeMillis(), place.getName(), 7, "", 0, 1, "send");
        com.obdario.live.entity.UserExt ext = new com.obdario.live.entity.UserExt();
        ext.setType(com.obdario.live.entity.UserExt.Type.TYPE_POSITION);
        ext.setPositionInfo(new com.obdario.chat.entity.PositionInfo()); // no map picture: no map is drawn here
        message.setUserExt(ext);
        store(message);
        boolean sent = ChatMessageFactory.send("LongText", ChatMessageFactory.build(message, "LongText", chatExtra), chatUserId);
        message.setState(sent ? 2 : 4);
        chatMessageDao.updateState(message.getMsgID(), message.getState());
        chatAdapter.notifyDataSetChanged();
    }

    /** The title bar's settings button: the chat settings of the peer (remark, pin, clear, report, block, follow). */
    private void openSettings() {
        ChatSettingActivity.IntentBean bean = new ChatSettingActivity.IntentBean();
        bean.setUserid(chatUserId);
        bean.setNickname(titleView.getText().toString());
        if (chatUserInfo != null) {
            bean.setAvatar(chatUserInfo.getAvatar());
            bean.setIsfollowed(chatUserInfo.getIsfollowed());
            bean.setRemark(chatUserInfo.getRemark());
        }
        startActivity(new Intent(this, ChatSettingActivity.class).putExtra("KEY_CHATSETTING", bean));
    }

    /** Reloads the newest page of the conversation and clears its unread count. */
    private void loadMessages() {
        messages.clear();
        messages.addAll(chatMessageDao.queryMessages(chatUserId, "", 0, PAGE));
        chatAdapter.notifyDataSetChanged();
        listView.setSelection(messages.size() - 1);
        chatMessageDao.markAsRead(chatUserId);
        recentMessageDao.updateNewNum(chatUserId, 0);
        refreshGiftRecord(false);
    }

    private static String myName() {
        UserInfo me = ApplicationBase.getUserInfo();
        return me == null || me.getNickname() == null ? "" : me.getNickname();
    }

    private static String myId() {
        NewChatActivity chat = currentChat;
        return chat != null ? chat.userId : ApplicationBase.getUserInfo() == null ? "" : ApplicationBase.getUserInfo().getUserid();
    }

    /** Stores a new own message, puts it in the conversation list and, when this chat is open, on screen. */
    private static void store(ChatMessage message) {
        ChatMessageDao.getInstance(myId()).insertMessage(message);
        RecentMessage recent = RecentMessage.fromChatMessage(message, false);
        RecentMessageDao.getInstance(myId()).saveRecentWithType(recent);
        RecentMessageUtils.updateRecentMessage(recent);
        NewChatActivity chat = currentChat;
        if (chat != null && !chat.destroyed && TextUtils.equals(chat.chatUserId, message.getToUserid())) {
            chat.messages.addLast(message);
            chat.chatAdapter.notifyDataSetChanged();
            chat.listView.setSelection(chat.messages.size() - 1);
        }
    }

    /** Sends {@code text} to the open chat; an empty or blank text is not sent. */
    public boolean sendTextMessage(String text) {
        if (text == null || text.trim().isEmpty() || TextUtils.isEmpty(chatUserId)) {
            return false;
        }
        sendTextMessage(text, chatUserId, text, userId + System.currentTimeMillis());
        return true;
    }

    /** Sends {@code text} to {@code toUserId} as message {@code msgId}; the stored message, null when nothing was sent. */
    public static ChatMessage sendTextMessage(String text, String toUserId, String showText, String msgId) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(toUserId)) {
            return null;
        }
        ChatMessage message = ChatMessageFactory.createChatMessage(myId(), toUserId, myName(), msgId, text, 0, "",
                0, 1, "send");
        message.setAccostText(showText == null || showText.equals(text) ? "" : showText);
        store(message);
        boolean sent = ChatMessageFactory.reportTypedEvent("Text",
                ChatMessageFactory.buildEventPayloadTyped(message, "Text", "1"), toUserId);
        message.setState(sent ? 2 : 4);
        ChatMessageDao.getInstance(myId()).updateState(msgId, message.getState());
        return message;
    }

    /** Sends an image, (commType 10) a video or (2) a voice: a URL at once, a local file after its upload (ChatMessageUploadHelper). */
    public void sendImageMessage(String content, int commType, String path, int length, Object extra, MessageExt ext) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        ChatMessage message = ChatMessageFactory.createChatMessage(userId, chatUserId, myName(),
                userId + System.currentTimeMillis(), content, commType, path, length, 1, "send");
        message.setUserExt(ext);
        store(message);
        if (path.startsWith("http")) {
            String type = commType == 9 ? "PrivateImage" : "Image";
            boolean sent = ChatMessageFactory.send(type, ChatMessageFactory.build(message, type, chatExtra), chatUserId);
            message.setState(sent ? 2 : 4);
            chatMessageDao.updateState(message.getMsgID(), message.getState());
        } else {
            ChatMessageUploadHelper helper = ChatMessageUploadHelper.getInstance();
            (commType == 10 ? helper.getVideoQueue() : helper.getImageQueue()).add(message);
            ChatMessageUploadHelper.getInstance().sendPending();
        }
        chatAdapter.notifyDataSetChanged();
    }

    /** The pictures or the video picked from the gallery are sent one by one (their upload first). */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        boolean video = requestCode == PictureConfig.CHOOSE_REQUEST;
        if (requestCode == POSITION_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            sendPosition((com.obdario.dynamic.entity.DynamicPositionEntity) data.getSerializableExtra("dynamic_KEY_DYNAMIC_POSITION"));
        }
        if ((requestCode == PICTURE_SELECT_REQUEST_CODE || video) && resultCode == RESULT_OK && data != null) {
            for (LocalMedia media : PictureSelector.obtainMultipleResult(data)) {
                String path = !TextUtils.isEmpty(media.getCompressPath()) ? media.getCompressPath() : media.getPath();
                sendImageMessage("", video ? 10 : 1, path, (int) new java.io.File(path).length(), null, null);
            }
        }
    }

    /** Asks the peer for {@code gift} (LongText message carrying the gift id and count). */
    public void sendAskGiftMessage(String askText, int count, Gift gift) {
        ChatMessage message = ChatMessageFactory.createChatMessage(userId, chatUserId, myName(),
                userId + System.currentTimeMillis(), askText, 7, "", count, 1, "send");
        store(message);
        String extra = "{\"ask_gift_id\":\"" + (gift == null ? "" : gift.getId()) + "\",\"num\":" + count + "}";
        boolean sent = ChatMessageFactory.send("LongText", ChatMessageFactory.build(message, "LongText", extra), chatUserId);
        message.setState(sent ? 2 : 4);
        chatMessageDao.updateState(message.getMsgID(), message.getState());
        chatAdapter.notifyDataSetChanged();
    }

    public void onQuickMessageSelected(String text) {
        sendTextMessage(text);
    }

    public EditText getInputEditText() {
        return inputEditText;
    }

    public String getToUserId() {
        return chatUserId;
    }

    public boolean isForeground() {
        return foreground;
    }

    /** The gift messages of this conversation. */
    public List<ChatMessage> getGiftRecord() {
        return giftRecord;
    }

    public void refreshGiftRecord(boolean reload) {
        List<ChatMessage> gifts = new ArrayList<>();
        for (ChatMessage m : reload ? chatMessageDao.queryMessages(chatUserId, "", 0, 1000) : messages) {
            if (m.getCommType() == 6) {
                gifts.add(m);
            }
        }
        giftRecord = gifts;
    }

    /** The message a long press chose (the menu's retract marks it). */
    private ChatMessage menuMessage;

    /** A long press: the message's menu (MessageMenuClickListener), the items that fit its kind and sender. */
    private void showMessageMenu(ChatMessage message) {
        menuMessage = message;
        boolean mine = "send".equals(message.getMsgSendType());
        boolean text = message.getCommType() == 0 || message.getCommType() == 7;
        ArrayList<ListDialogBinder.ListDialogBean> items = new ArrayList<>();
        items.add(new ListDialogBinder.ListDialogBean(0, "删除"));
        if (mine) {
            items.add(new ListDialogBinder.ListDialogBean(1, "撤回"));
        }
        if (text) {
            items.add(new ListDialogBinder.ListDialogBean(2, "复制"));
            items.add(new ListDialogBinder.ListDialogBean(5, "回复"));
            items.add(new ListDialogBinder.ListDialogBean(8, "放大"));
        }
        if (message.getCommType() == 1) {
            items.add(new ListDialogBinder.ListDialogBean(3, "添加到表情"));
        }
        if (text || message.getCommType() == 1) {
            items.add(new ListDialogBinder.ListDialogBean(4, "转发"));
        }
        if (message.getCommType() == 2) {
            items.add(new ListDialogBinder.ListDialogBean(6, "转文字"));
        }
        if (!mine) {
            items.add(new ListDialogBinder.ListDialogBean(7, "举报"));
        }
        CustomObdarioListDialogs dialog = new CustomObdarioListDialogs(this);
        dialog.setItemsSilently(items);
        dialog.setItemClickListener(new MessageMenuClickListener(this, message));
        dialog.show();
    }

    /** A message can be retracted only by its sender within two minutes of sending. */
    boolean isRetractExpired(ChatMessage message) {
        return !"send".equals(message.getMsgSendType())
                || System.currentTimeMillis() - message.getCreateTime() > RETRACT_LIMIT;
    }

    /** The menu's retract goes out next: then the own copy shows as retracted. */
    public void onRetractStart() {
        ChatMessage message = menuMessage;
        handler.post(() -> {
            if (message != null && message.getUserExt() != null) {
                message.getUserExt().retract = 2;
                chatMessageDao.update(message);
            }
            chatAdapter.notifyDataSetChanged();
        });
    }

    /** Menu item 5: quotes the message in the input box. */
    void replyMessage(ChatMessage message) {
        inputEditText.setText("「" + RecentMessage.describe(message) + "」\n");
        inputEditText.setSelection(inputEditText.getText().length());
    }

    /** Menu item 6: a voice message's text (SoundTranslateManager: the server's, then its cache), shown under the voice. */
    void translateVoice(ChatMessage message) {
        com.obdario.chat.helper.SoundTranslateManager.getInstance().translateMessage(message, "", "",
                new com.obdario.chat.helper.SoundTranslateManager.SoundTranslateCallback() {
                    @Override
                    public void start() {
                    }

                    @Override
                    public void onTranslationResult(String text, boolean cached) {
                        voiceTexts.put(message.getMsgID(), text);
                        chatAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void error() {
                    }

                    @Override
                    public void onTranslationWithExpiry(String text, long outdateTime) {
                        onTranslationResult(text, false);
                    }
                });
    }

    /** The texts 转文字 gave, by msgID. */
    private final Map<String, String> voiceTexts = new HashMap<>();
    /** Records the hold-to-talk voice and plays voice messages (the in-house audio library). */
    private final media.audio.voice.AudioPlayer voicePlayer = new media.audio.voice.AudioPlayer();
    private long lastTalkUp;

    /** The input row's hold-to-talk button, as ChatActivity's: held, it records; let go, the voice is sent. */
    private Button buildTalkButton() {
        Button talk = new Button(this);
        talk.setText(com.obdario.R.string.chating_recording_text5);
        talk.setMinWidth(0);
        talk.setMinimumWidth(0);
        talk.setOnTouchListener((v, event) -> {
            if (event.getAction() == android.view.MotionEvent.ACTION_DOWN) {
                if (System.currentTimeMillis() - lastTalkUp >= 500) { // a press within 500 ms of the last release is not taken
                    setRecording(talk, true);
                }
            } else if (event.getAction() == android.view.MotionEvent.ACTION_UP) {
                lastTalkUp = System.currentTimeMillis();
                setRecording(talk, false);
            }
            return true;
        });
        voicePlayer.playerListener = new media.audio.voice.AudioPlayer.PlayerListener() {
            @Override
            public void TrackEventActivated(media.audio.voice.AudioPlayer.TrackEvent event, int state) {
                if (state == 2 || state == -1) { // ended or failed: no voice plays
                    for (ChatMessage m : messages) {
                        m.setPlayFlag(false);
                    }
                }
                handler.post(() -> chatAdapter.notifyDataSetChanged());
            }

            @Override
            public void TrackTimerChange(media.audio.voice.AudioPlayer.TrackEvent event, long elapsedMs, float progress) {
            }

            @Override
            public void RecordEventActivated(media.audio.voice.AudioPlayer.RecordInfo info, boolean writeSuccess) {
                handler.post(() -> {
                    if (!writeSuccess) {
                        showTips(getString(com.obdario.R.string.chating_recording_text2));
                    } else if (info.getDuration() > 1000) {
                        sendVoice(info.getFilePath(), info.getDuration());
                    } else {
                        showTips(getString(com.obdario.R.string.chating_recording_text0));
                    }
                });
            }

            @Override
            public void RecordTimerChange(media.audio.voice.AudioPlayer.RecordInfo info, long elapsedMs, float db) {
            }
        };
        return talk;
    }

    private void setRecording(Button talk, boolean start) {
        if (start && !android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState())) {
            showTips(getString(com.obdario.R.string.chating_media_error_nocard));
            return;
        }
        talk.setText(start ? com.obdario.R.string.chating_recording_text4 : com.obdario.R.string.chating_recording_text5);
        voicePlayer.reset(); // ends what played or recorded: a recording is reported to RecordEventActivated
        if (start) {
            voicePlayer.startRecording();
        }
    }

    /** Sends a recorded voice (message type 2, its length in ms) as ChatActivity.sendVoice does: after its upload. */
    private void sendVoice(String filePath, long timeLen) {
        sendImageMessage("", 2, filePath, (int) timeLen, null, null);
    }

    /** A tap on a voice: it plays (from its file while it is still on this phone, else from the server). */
    private void playVoice(ChatMessage message) {
        voicePlayer.stopPlayback();
        message.setPlayFlag(true);
        String body = message.getBody() == null ? "" : message.getBody();
        voicePlayer.play(new java.io.File(body).isFile() ? body : com.obdario.model.net.NetApi.getFileUrl(body));
        chatAdapter.notifyDataSetChanged();
    }

    /** The tool row's 表情: the face panel attached as NordeTiaServiceImpl.attachExpressPanel attaches it; a face goes into the input, an own sticker is sent. */
    private void openExpressPanel() {
        closeGiftPanel();
        com.obdario.common.view.express.ExpressCommonView faces = new com.obdario.common.view.express.ExpressCommonView(this);
        faces.setEtInput(inputEditText);
        extraPanelLayout.addView(faces);
        extraPanelLayout.setVisibility(View.VISIBLE);
        faces.showPanel(extraPanelLayout.getId(), getSupportFragmentManager(),
                com.obdario.chat.activity.fragment.ExpressPanelFragment.class);
    }

    /** An own sticker tapped in the face panel: sent as a picture that names it (image_type 2), so the partner can add it too. */
    @Override
    public void onExpressionSelected(int expressionType, com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo info) {
        MessageExt ext = new MessageExt();
        ext.setImage_type(2);
        ext.setImage_id(info.faceId);
        ext.setImage_md5(info.fileMd5);
        sendImageMessage("", 1, info.faceUrl, 0, null, ext);
    }

    /** Menu item 8: the text enlarged on its own page. */
    void enlargeText(ChatMessage message) {
        startActivity(new Intent(this, TextEnlargeActivity.class).putExtra("KEY_CHAT_TEXT", message.getBody()));
    }

    /** Redraws the list after a send or upload failed. */
    void refreshAdapter(ChatListAdapter adapter) {
        adapter.notifyDataSetChanged();
    }

    /** A media message's file is its URL (the image was already on the server). */
    void onMediaUrlReady(ChatMessage message) {
        chatAdapter.notifyDataSetChanged();
    }

    /** Called when a title-bar animation ended: plays the next queued one. */
    void playNextAnimation(boolean refresh) {
        if (animationQueue.isEmpty()) {
            boomLightView.setVisibility(View.GONE);
            return;
        }
        String next = animationQueue.get(0);
        if ("boom_light_animation".equals(next)) {
            boomLightView.setVisibility(View.VISIBLE);
            handler.post(new BoomLightAnimationRunnable(this, refresh));
        } else if ("cupid_animation".equals(next)) {
            handler.post(new BigHeartAnimationRunnable(this, refresh));
        } else {
            animationQueue.remove(0);
            playNextAnimation(refresh);
        }
    }

    /** Re-reads the peer's conversation row (intimacy, replies) after an animation. */
    void refreshChatInfo(boolean reload) {
        if (reload) {
            chatUser = recentMessageDao.getByUserId(chatUserId);
        }
    }

    /** A request of this screen failed: its message is shown. */
    public void handleErrorAction(ErrorItem error) {
        if (error != null) {
            showTips(error.getMessage());
        }
    }

    public void showTips(String tip) {
        ToastUtils.show(tip);
    }

    public void showTip(String tip) {
        showTips(tip);
    }

    public void showBalanceTip(String tip) {
        showRechargeDialog(tip);
    }

    public void showRechargeDialog(String tip) {
        new AlertDialog.Builder(this).setMessage(TextUtils.isEmpty(tip) ? "余额不足" : tip)
                .setPositiveButton("确认", null).show();
    }

    public void shareGift(String giftId, String fromUserId) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "gift:" + giftId + " from:" + fromUserId);
        startActivity(Intent.createChooser(intent, ""));
    }

    /** Fetches the accost offer (gift and message) for the peer. */
    public void requestAccostInfo() {
        new AccostAsyncTask(new TaskCallback<AccostInfoBean>() {
            @Override
            public void onSuccess(AccostInfoBean result) {
                accostInfo = result == null ? null : result.getData();
            }

            @Override
            public void onFailure(ErrorItem errorItem) {
            }

            @Override
            public void dobeforeAscTask() {
            }
        }, chatUserId, "", "", "", (Object) null).startTask(new String[0]);
    }

    public void sendAccost(AccostInfo info) {
        if (info != null) {
            AccostManager.getInstance().sendGiftAccost(this, chatUserId, info);
        }
    }

    public void onFollowSuccess() {
        chatUser = recentMessageDao.getByUserId(chatUserId);
        showTips("关注成功");
    }

    public void onExpressionAddRefused() {
        showTips("添加失败");
    }

    /** The input row's gift button: the gift panel for the peer; a gift it sends shows in the chat, too little coin opens the recharge. */
    public void openGiftPanel() {
        GiftNewChatFragment panel = new GiftNewChatFragment();
        panel.setAnchorId(chatUserId);
        panel.setTargetUserId(chatUserId);
        panel.setReceiverNickname(titleView.getText().toString());
        panel.setCallback(new FastCallBack() {
            @Override
            public void onCallback(int code, Object data) {
                if (code == 1013 && data instanceof ChatMessage) {
                    store((ChatMessage) data);
                }
            }

            @Override
            public void onCallback(int code, Object view, Object data, Object extra) {
                if (code == 117) {
                    CommonUtil.showRechargeDialog(NewChatActivity.this, "");
                }
            }
        });
        extraPanelLayout.removeAllViews();
        extraPanelLayout.setVisibility(View.VISIBLE);
        getSupportFragmentManager().beginTransaction().replace(extraPanelLayout.getId(), panel, GiftNewChatFragment.TAG)
                .commitAllowingStateLoss();
    }

    /** An own message stored elsewhere (a gift the gift service sent, MessageSender.dispatch) shows when it is for this chat. */
    private final BroadcastReceiver sentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showSent(intent.getSerializableExtra("chatMessage"));
        }
    };

    /** An own message sent elsewhere (the gift service, ChatModuleManager's game and love tree messages): shown once when it is for this chat. */
    private void showSent(Object sent) {
        if (!(sent instanceof ChatMessage) || !"send".equals(((ChatMessage) sent).getMsgSendType())
                || !TextUtils.equals(chatUserId, ((ChatMessage) sent).getToUserid())) {
            return;
        }
        for (ChatMessage m : messages) {
            if (TextUtils.equals(m.getMsgID(), ((ChatMessage) sent).getMsgID())) {
                return;
            }
        }
        messages.addLast((ChatMessage) sent);
        chatAdapter.notifyDataSetChanged();
        listView.setSelection(messages.size() - 1);
    }

    public void closeGiftPanel() {
        Fragment panel = getSupportFragmentManager().findFragmentById(extraPanelLayout.getId()); // the gift or the face panel
        if (panel != null) {
            getSupportFragmentManager().beginTransaction().remove(panel).commitAllowingStateLoss();
        }
        extraPanelLayout.removeAllViews();
        extraPanelLayout.setVisibility(View.GONE);
    }

    public void dismissGiftPanel() {
        closeGiftPanel();
    }

    public void closeRedPacket() {
        closeGiftPanel();
    }

    public void closeRedPacketPanel() {
        closeGiftPanel();
    }

    public void onRedPacketSent(String data) {
        closeGiftPanel();
        loadMessages();
    }

    public void onRedPacketSendError(String content) {
        showTips(content);
    }

    public void handleSpecialGift() {
        linkGiftLayout.setVisibility(View.VISIBLE);
    }

    public void onSpecialGiftSelected() {
        handleSpecialGift();
    }

    public void onLinkGiftHidden() {
        linkGiftLayout.setVisibility(View.GONE);
    }

    public void refreshBottomLayout() {
        bottomBarLayout.setVisibility(View.VISIBLE);
        extraPanelLayout.setVisibility(extraPanelLayout.getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }

    public void onGifPanelShown() {
        extraPanelLayout.setVisibility(View.VISIBLE);
    }

    public void onGifPanelHidden() {
        extraPanelLayout.setVisibility(View.GONE);
    }

    public void onVideoRecorderClosed() {
        resetInputPanel();
    }

    public void resetInputPanel() {
        closeGiftPanel();
        refreshBottomLayout();
    }

    @Override
    public void onNewChatMessage(ChatMessage message) {
        if (message != null && TextUtils.equals(chatUserId, message.getFromUserid())) {
            messages.addLast(message);
            chatAdapter.notifyDataSetChanged();
            listView.setSelection(messages.size() - 1);
            chatMessageDao.markAsRead(chatUserId);
            recentMessageDao.updateNewNum(chatUserId, 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        chatUserId = getIntent().getStringExtra("userid") == null ? "" : getIntent().getStringExtra("userid");
        chatTargetId = chatUserId;
        currentChatUserId = chatUserId;
        currentChat = this;
        activeChatActivity = this;
        new UserInfoLoadTask(this).execute(chatUserId); // the peer as the settings show it (follow, remark)
    }

    @Override
    protected void onPause() {
        super.onPause();
        currentChatUserId = "";
    }

    /** Events for the chat screen; 4: its settings cleared the history of this chat. */
    private void onChatEvent(Object event) {
        if (event instanceof EventMsg && ((EventMsg<?>) event).getType() == 4 && !destroyed) {
            CommonUtil.clearUserMessages(chatMessageDao, chatUserId);
            messages.clear();
            chatAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A game tapped in the game list (chat_EVENT_CODE_019) is played with the partner of the chat in front; an own
     * message ChatModuleManager sent (chat_EVENT_CODE_006) shows when it is for this chat. The peer
     * followed or unfollowed on another screen (EVENT_CODE_0016): the settings open with that state, mapped as they map it.
     */
    @Override
    public void onMessageEvent(com.rensavio.obdario.commonlibrary.event.EventMessage<Object> event) {
        if ("chat_EVENT_CODE_019".equals(event.getCode()) && event.getData() instanceof String && currentChat == this) {
            playGame((String) event.getData());
        } else if ("chat_EVENT_CODE_006".equals(event.getCode()) && !destroyed) {
            showSent(event.getData());
        }
        if ("EVENT_CODE_0016".equals(event.getCode()) && event.getData() instanceof com.obdario.common.model.bean.FocusStatusData
                && chatUserInfo != null && chatUserId.equals(((com.obdario.common.model.bean.FocusStatusData) event.getData()).getUserId())) {
            String state = chatUserInfo.getIsfollowed();
            boolean followed = ((com.obdario.common.model.bean.FocusStatusData) event.getData()).isFollowed();
            chatUserInfo.setIsfollowed(followed ? "0".equals(state) ? "2" : "3".equals(state) ? "1" : state
                    : "2".equals(state) ? "0" : "1".equals(state) ? "3" : state);
        }
    }

    @Override
    protected void onDestroy() {
        AppEventBus.getInstance().unregister(NewChatActivity.class.getName(), chatEvents);
        destroyed = true;
        voicePlayer.playerListener = null; // a recording under way ends unsent
        voicePlayer.reset();
        unregisterReceiver(sentReceiver);
        if (currentChat == this) {
            currentChat = null;
        }
        super.onDestroy();
    }

    /** The gif suggestions over the input, when this screen shows them; its keyword searches report here. */
    ChatGifPanel gifPanel;

    @Override
    public void dobeforeAscTask() {
    }

    @Override
    public void doAfterAscTask(BaseBean result) {
        if (result instanceof UserInfo && result.getErrno() == 0) {
            chatUserInfo = (UserInfo) result;
        } else if (result instanceof ChatGifBean && gifPanel != null) {
            gifPanel.setGifData((ChatGifBean) result);
        }
    }
}
