/*
 * Drives one conversation screen. It loads the stored messages for the peer in userId and shows
 * them through ChatMessageAdapter, which shares the messages list. Text, face codes, picked or
 * cropped images and recorded voice clips go out through sendMessage and addMessage, which write
 * to ChatMessageDao and RecentMessageDao before any upload starts. Incoming traffic arrives
 * through onMessageReceived, onMessageStatus, onReadMessage and the RecevierMessageInterface
 * callback. Anything coming from a callback reaches views or the list by posting a what code to
 * the main-thread handler. Recording and playback share one AudioPlayer whose listener also feeds
 * that handler. A received voice clip moves through state 11 while downloading, 5 when ready and 6
 * once played.
 */
package com.obdario.chat.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.rensavio.obdario.commonlibrary.event.EventMarker;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.PermissionUtils;
import com.rensavio.obdario.commonlibrary.view.ItemClickListener;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioListDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;
import com.alibaba.android.arouter.launcher.ARouter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.obdario.R;
import com.obdario.broadcast.action.BroadcastActions;
import com.obdario.message.sender.MessageSender;
import com.obdario.call.CallHelper;
import com.obdario.chat.adapter.ChatMessageAdapter;
import com.obdario.chat.asynctask.ChatMessageSendTask;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.helper.ChatMessageFactory;
import com.obdario.chat.utils.RecentMessageUtils;
import com.obdario.chat.view.ChatingDownViewControl;
import com.obdario.chat.view.FaceListControl;
import com.obdario.chat.view.KXQMsgItemOperationDialog;
import com.obdario.chat.view.KeyboardLinearLayout;
import com.obdario.chat.view.MsgListView;
import com.obdario.chat.view.RefreshLoadProcessBar;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.chat.view.viewflow.MyViewFlowsType;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.interfaces.FastCallBack;
import com.obdario.common.message.MessageEventManager;
import com.obdario.common.resource.ProximityWakeLockManager;
import com.obdario.common.util.AppPaths;
import com.obdario.model.net.AudioDownloader;
import com.obdario.common.util.CommonUtil;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.ImagePickHelper;
import com.obdario.common.util.PermissionHelper;
import com.obdario.common.util.ResourceUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.common.util.DownloadCallback;
import com.obdario.common.util.statusbar.StatusBarHelper;
import com.obdario.control.crop.CropPhoto;
import com.obdario.control.dialogs.DialogUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AnalyticsUtil;
import com.obdario.control.tools.AppLogs;
import com.obdario.model.net.NetApi;
import com.obdario.model.net.NetRequest;
import com.obdario.model.net.NetworkUtils;
import com.obdario.nearby.asynctask.AddFriendTask;
import com.obdario.nearby.asynctask.UserInfoFetchTask;
import com.obdario.callback.ResultListener;
import com.obdario.user.model.UserInfo;
import com.obdario.chat.net.UserInfoCache;
import com.obdario.view.activity.SetHelpActivity;
import com.dorrerel.interfaces.RecevierMessageInterface;
import com.dorrerel.interfaces.DorrerelInterface;
import com.dorrerel.parseJson.OperateJson;
import com.dorrerel.tools.Base64;
import com.weilingkeji.dorrerel.sua.MyAudioMng;

import media.audio.voice.AudioPlayer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ResultListener for the async tasks started here; their results come back through
 * onSuccess22 and are told apart by taskType.
 */
@EventMarker
public class ChatActivity extends ChatBaseActivity implements View.OnClickListener, ResultListener {
    private LinearLayout tipLayout;
    private TextView tipTextView;
    private LinearLayout recordingLayout;
    /**
     * The same LinkedList instance is handed to ChatMessageAdapter in onCreate, so every add,
     * remove or state change here needs a notifyDataSetChanged call before the list redraws; older
     * rows are prepended at index 0 and new ones appended at the end.
     */
    private LinkedList<ChatMessage> messages;
    private ChatingDownViewControl faceListFirst, faceListSecond;
    private RelativeLayout toolsLayoutFirst, toolsLayoutSecond;
    private TextView titleView, subtitleView, recordingTimeView;
    /**
     * Created in onCreate only when currentUserId is non-empty, so it stays null otherwise;
     * clearChatHistory and deleteMessage check for that before touching it.
     */
    private ChatMessageDao chatDao;
    private RecentMessageDao recentMessageDao;

    private MsgListView msgListView;
    private ChatMessageAdapter messageAdapter;

    private TextView sendButton;
    private Button recordButton, indicatorFirst,indicatorSecond;
    private Button helpButton;
    private ProgressBar recordingProgress;
    private EditText inputEditText;
    private ImageView recordingImage;
    private KeyboardLinearLayout keyboardLayout;
    private ImageView rightImageView;
    private ImageView callImageView;
    private ImageView picView;
    private LinearLayout expressionLayout;
    private RefreshLoadProcessBar refreshProgressBar;
    private LinearLayout funcLayout;
    private LinearLayout footerLayout;
    private Button plusButton;
    /**
     * onActivityResult checks only PICTURE_SELECT_REQUEST_CODE and MESSAGE_UPDATE_REQUEST_CODE by
     * name; the camera, gallery and CropPhoto flows use the literal codes 1, 2 and 3, and
     * CROP_REQUEST_CODE is what cropImage passes.
     */
    private static final int CAMERA_REQUEST_CODE = 10001;
    private static final int ALBUM_REQUEST_CODE = 10002;
    private static final int CROP_REQUEST_CODE = 10006;
    public static final int MESSAGE_UPDATE_REQUEST_CODE = 10007;

    /**
     * Static, so the pool and its id map are shared by every ChatActivity instance; initSoundPool
     * replaces both on each onCreate and releaseSoundPool frees them in onDestroy.
     */
    private static SoundPool soundPool;
    private static Map<Integer, Integer> soundIdMap;
    public static final int MSG_TYPE_TEXT = 1;
    public static final int MSG_TYPE_IMAGE = 2;
    public static final int MSG_TYPE_SOUND = 3;

    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;
    public static final int MODE_THREE = 3;

    public static final int PICTURE_SELECT_REQUEST_CODE = 10010;


    /**
     * Both paths are filled at the end of onCreate; the camera writes into cameraImagePath under
     * result code 1 and CropPhoto into cropOutputPath under code 3, and onActivityResult reads the
     * files back from these same paths.
     */
    private String cameraImagePath = null;
    private String cropOutputPath = null;

    /**
     * Used by onSuccess22 to record a visit for taskType 2 and to cache the user fetched for
     * taskType 3.
     */
    private UserInfoCache historyManager = new UserInfoCache();
    /**
     * Formats the visit time handed to recordVisit; SimpleDateFormat keeps mutable state and is
     * not thread-safe, so this one instance should not be shared across threads.
     */
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Assigned in onCreate and cleared in onDestroy, so getInstance returns null once no chat
     * screen is alive; opening a second ChatActivity overwrites the reference to the first.
     */
    private static ChatActivity instance;


    /*****************************语音录制 相关******************************/
    public boolean isRecording = false;
    private AudioPlayer.RecordInfo currentVoiceRecord = null; //保存当前录制信息变量
    private AudioPlayer voicePlayer = new AudioPlayer();

    /**
     * Passed once to voicePlayer.setLooping in onCreate and not changed anywhere in this class.
     */
    boolean firstLoad = true;

    private AnimationDrawable receiverAnimation = null,
            recordAnimation = null;

    int pendingInputCount = 0;
    /**
     * Refreshed from chatDao.getMaxId before each pull-to-refresh; older rows are loaded only
     * while the first shown message's _ID is greater than this value.
     */
    int maxMessageId = -1;

    /**
     * Shown as the subtitle; it comes from the "distance" extra first and is replaced by the
     * fetched user's distance in onSuccess22.
     */
    private String distance = "";
    private boolean playNextVoice = false; //语音播完，是否播下一个未读的语音
    /**
     * The peer's id, taken from the "userid" extra; it selects DAO rows and filters incoming
     * messages, and it is matched against UserConstants.secretaryID to switch toolbars, menus and
     * face behaviour.
     */
    public String userId = "";
    private String friendName = "";
    /**
     * Copied from currentUserId in onCreate; sendMessage drops every message while it is empty and
     * also uses it as the prefix of each new msgID.
     */
    private String myUserId = "";
    /**
     * Cached profile of the peer, or null until a fetch fills it; a getIsfollowed value of "1"
     * unlocks calling and suppresses the tip shown in onCreate.
     */
    private UserInfo friendInfo = null;

    public boolean isActive = false;
    /**
     * Both animations are loaded in onCreate and played by showTipMessage to slide the tip bar in
     * and out.
     */
    private Animation slideInAnimation = null, slideOutAnimation = null;
    /**
     * Gate for showTipMessage: false from the moment a tip starts until its slide-out animation
     * ends, so calls made in between are dropped.
     */
    private boolean tipCanShow = true;

    int extraState = 0;

    // 底层表情包列表选择响应器
    private FaceListControl.OnFlowsSelectedListener faceListListener =
            (type, classification) -> {
                switch (type) {
                    case DefaultFace2://普通表情
                        ExpressionImageInfo info = (ExpressionImageInfo) classification;
                        if (info != null) {
                            if (!UserConstants.secretaryID.contains(userId)) {
                                String faceText = FaceUtil.getFaceText(info.faceId);
                                sendText(faceText);
                            } else {
                                inputEditText.getEditableText().insert(inputEditText.getSelectionStart(), FaceUtil.getFaceText(info.faceId));
                            }
                        }
                        break;
                    case DefaultGifFace2://gif表情
                        ExpressionImageInfo infoGif = (ExpressionImageInfo) classification;
                        if (infoGif != null) {
                            String faceText = FaceUtil.getFaceText(infoGif.faceId);
                            sendText(faceText);
                        }
                        break;
                    default:
                        break;
                }
            };

    // 输入框编辑响应器（限制输入内容不超过400字节）
    private TextWatcher inputTextWatcher = new TextWatcher() {
        private int selectionStart;
        private int selectionEnd;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The cursor is captured before any edit because the trim loop below deletes relative
            // to it.
            selectionStart = inputEditText.getSelectionStart();
            selectionEnd = inputEditText.getSelectionEnd();
            // The watcher removes itself while it edits s, since s.delete and setSelection would
            // otherwise re-enter afterTextChanged; it is added back as the last step.
            inputEditText.removeTextChangedListener(inputTextWatcher);
            if (s != null && s.length() > 0) {
                if (sendButton.getVisibility() != View.VISIBLE) {
                    sendButton.setVisibility(View.VISIBLE);
                }
            } else {
                sendButton.setVisibility(View.GONE);
            }
            // Each pass deletes from one character before selectionStart up to selectionEnd and
            // moves both back by one. With a collapsed cursor at 403 in text measuring one byte
            // per character, three passes remove indexes 402, 401 and 400, leaving 400 and the
            // cursor at 400. A 0 from getByteLength ends the loop at once.
            while (getByteLength(s.toString()) > 400) {
                s.delete(selectionStart - 1, selectionEnd);
                selectionStart--;
                selectionEnd--;
            }
            inputEditText.setSelection(selectionStart);

            inputEditText.addTextChangedListener(inputTextWatcher);
        }
    };

    /*********************************** 录音回调  ****************************/
    AudioPlayer.PlayerListener recordListener = new AudioPlayer.PlayerListener() {
        @Override
        public void TrackEventActivated(AudioPlayer.TrackEvent event_data, int Reason) {
            // Reason 1 marks playback as running, acquires the proximity wake lock whose listener
            // switches the speaker, and posts what 26 to redraw. Reasons -1 and 2 release the lock
            // and post what 25 with the reason in arg1, so the handler clears the play flag and
            // may advance to the next unplayed clip. Any other reason is ignored.
            switch (Reason) {
                case 1:
                    isRecording = true;
                    ProximityWakeLockManager.getInstance().acquire();
                    if (handler != null)
                        handler.sendEmptyMessage(26);
                    break;
                case -1:
                case 2:
                    Message message = new Message();
                    message.what = 25;
                    message.arg1 = Reason;
                    ProximityWakeLockManager.getInstance().release();
                    if (handler != null)
                        handler.sendMessage(message);
                    break;
            }
        }

        @Override
        public void TrackTimerChange(AudioPlayer.TrackEvent event_data, long elapsedTime, float dB) {
        }

        @Override
        public void RecordEventActivated(AudioPlayer.RecordInfo event_data, boolean writeSuccess) {
            // recordSeconds holds milliseconds from RecordTimerChange, so only clips longer than
            // one second are sent. A clip of 1500 ms posts what 12 (path and length for sendVoice)
            // and then what 14 "LOADING" to hide the timer. An 800 ms clip or a failed write posts
            // what 8, which the handler turns into a short toast.
            currentVoiceRecord = event_data;
            if (writeSuccess) {
                long time = recordSeconds;
                if (time > 1000) {
                    Object[] data = new Object[]{currentVoiceRecord.getFilePath(), time};
                    if (handler != null) {
                        handler.sendMessage(handler.obtainMessage(12, data));
                        handler.sendMessage(handler.obtainMessage(14, "LOADING"));
                    }
                } else {
                    Message message = new Message();
                    message.what = 8;
                    if (handler != null)
                        handler.sendMessage(message);
                }
            } else {
                Message message = new Message();
                message.what = 8;
                message.obj = ResourceUtil.getString(R.string.chating_recording_text2);
                if (handler != null)
                    handler.sendMessage(message);
            }
        }

        @Override
        public void RecordTimerChange(AudioPlayer.RecordInfo event_data, long elapsedTime, float dB) {

            // elapsedTime is in milliseconds, and integer division turns 59999 into 59 seconds for
            // the label posted as what 6.
            recordSeconds = elapsedTime;
            int Seconds = (int) (elapsedTime / 1000);
            if (handler != null) {
                Message message = handler.obtainMessage();
                message.what = 6;
                message.obj = formatRecordTime(Seconds);
                handler.sendMessage(message);

                // From second 52 to 59 what 15 is posted with the second count. When the counter
                // reaches 60, what 16 makes the handler call setRecording(false), which caps a
                // clip at about one minute.
                switch (Seconds) {
                    case 1:
                        break;
                    default:
                        if (Seconds >= 52 && Seconds < 60) {
                            handler.sendMessage(handler.obtainMessage(15, Seconds));
                        } else if (Seconds == 60) {
                            handler.sendMessage(handler.obtainMessage(16, false));
                        }
                        break;
                }
            }
            int i = Seconds % 10;
        }

    };

    /**
     * Pads single digits, so 7 gives "0:07" and 42 gives "0:42"; any value of 60 or more is
     * clamped to "1:00", so the label never shows more than a minute.
     */
    public String formatRecordTime(long second) {
        if (second < 10) {
            return "0:0" + second;
        } else if (second < 60) {
            return "0:" + second;
        } else {
            return "1:00";
        }
    }

    /**
     * Holds the request code from the last onRequestPermissionsResult until onResume passes it to
     * handleCameraPermission; -1 means nothing is pending.
     */
    private int pendingPermissionRequest = -1;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Posted by messageInterface. The row is read back from chatDao by msgID and the
                // status is applied through onMessageStatus, which ignores a msgState of -1; a
                // msgID with no stored row is dropped here.
                case 24:
                    String id = msg.getData().getString("msgID");
                    int status = msg.getData().getInt("status");
                    int messageState = msg.getData().getInt("msgState");
                    String body = msg.getData().getString("resbody");
                    ChatMessage message = chatDao.findMessageById(id);
                    if (message != null) {
                        onMessageStatus(message.getFromUserid(), message.getToUserid(), id, status, messageState, body);
                    }
                    break;
                // Posted when playback starts, so the adapter can redraw the playing state.
                case 26:
                    if (messageAdapter != null)
                        messageAdapter.notifyDataSetChanged();
                    break;
                // Replaces the starting spinner with the elapsed-time label the first time a time
                // string arrives.
                case 6:
                    String time = (String) msg.obj;
                    if (time != null) {
                        recordingProgress.setVisibility(View.GONE);
                        recordingTimeView.setText(time);
                        recordingTimeView.setVisibility(View.VISIBLE);
                    }
                    break;
                case 8:
                    showShortToast(R.string.chating_recording_text0);
                    break;
                // The payload is the Object[] built in RecordEventActivated: file path first, then
                // length in milliseconds.
                case 12:
                    if (msg.obj != null) {
                        Object[] data = (Object[]) msg.obj;
                        sendVoice(data[0].toString(), (Long) data[1]);
                    }
                    break;
                // "LOADING" hides the timer label and any other string shows it again; a null
                // payload changes nothing.
                case 14:
                    String loading = (String) msg.obj;
                    if (loading != null) {
                        if ("LOADING".equals(loading)) {
                            if (recordingTimeView != null)
                                recordingTimeView.setVisibility(View.GONE);
                        } else {
                            if (recordingTimeView != null)
                                recordingTimeView.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                // Posted when the recording counter reaches 60, so clips end at the one-minute
                // mark.
                case 16:
                    setRecording(false);
                    break;
                // Clears the finished clip's flag. If playNextVoice is set and the playing
                // position is above zero, it scans forward for the first message in state 5 and
                // replays it 100 ms later through listener action 16, which marks it 6 and keeps
                // the chain going. clearPlayFlag then runs on the adapter before that delayed
                // call.
                case 25:
                    isRecording = false;

                    ChatMessage voiceMsg = (ChatMessage) messages.get(messageAdapter.getPlayingPosition());
                    if (voiceMsg != null)
                        voiceMsg.setPlayFlag(false);
                    if (playNextVoice) {
                        if (messageAdapter.getPlayingPosition() > 0) {
                            for (int i = messageAdapter.getPlayingPosition() + 1; i < messages.size(); i++) {
                                final ChatMessage msgFor = messages.get(i);
                                if (msgFor.getState() == 5) {
                                    msgFor.setPlayFlag(true);
                                    messageAdapter.setPlayingPosition(i);
                                    final int position = i;
                                    handler.postDelayed(() -> messageStatusListener.onCallback(16, position), 100);
                                    break;
                                }

                            }
                        }

                    }
                    if (messageAdapter != null)
                        messageAdapter.clearPlayFlag();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Acts only when the stored result carries request code 1, the code onClick uses for the
     * camera. A grant opens the camera into cameraImagePath with result code 1, and a denial shows
     * a dialog pointing to system settings. The pending code is reset in every case, so each
     * result is handled once.
     */
    private void handleCameraPermission() {
        if (pendingPermissionRequest == 1) {
            if (PermissionHelper.checkPermission(this, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED) {
                DensityUtil.openCamera(this, cameraImagePath, 1);
            } else {
                PermissionHelper.showPermissionDialog(this, 1,
                        "悦聊需要获取照相机权限，才能拍照。\n\n请在设置-应用-悦聊-权限中开启相关权限",
                        new String[] { "android.permission.CAMERA" });
            }
        }
        pendingPermissionRequest = -1;
    }

    /**
     * Counts messages whose send type is "receiver" and stops at 3, since callers only test for at
     * least three; a null or empty list gives 0, so the result is always between 0 and 3.
     */
    private int countReceivedMessages() {
        int count = 0;
        if (messages != null && messages.size() > 0) {
            for (ChatMessage msg : messages) {
                if ("receiver".equals(msg.getMsgSendType())) {
                    count++;
                    if (count >= 3) {
                        break;
                    }
                }
            }
        }
        return count;
    }

    public static ChatActivity getInstance() {
        return instance;
    }

    /**
     * Passes userId and the two entries of the last known location, index 1 before index 0, to
     * UserInfoFetchTask. The task is built with 3, the taskType that onSuccess22 uses for the
     * branch that applies a fetched UserInfo to the title and subtitle.
     */
    private void loadNearbyLocation() {
        Double[] dlat = ApplicationBase.getLastLocation();
        new UserInfoFetchTask(this, 3).
                executeTask(new String[]{String.valueOf(userId), String.valueOf(dlat[1]), String.valueOf(dlat[0])});
    }

    /**
     * Must run after initView, because every listener here is attached to a view looked up there.
     */
    private void bindListeners() {
        inputEditText.addTextChangedListener(inputTextWatcher);
        // Touching the input hides the function and expression panels; returning false lets the
        // EditText still take focus and raise the keyboard.
        inputEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                funcLayout.setVisibility(View.GONE);
                expressionLayout.setVisibility(View.GONE);
                return false;
            }

        });
        faceListFirst.setFlowsSelectedListener(faceListListener);
        faceListSecond.setFlowsSelectedListener(faceListListener);

        // Press starts a recording and release stops it. A press within 500 ms of the last release
        // is swallowed, but the following release still calls setRecording(false) and resets the
        // timestamp. Every event is consumed by returning true.
        recordButton.setOnTouchListener(new View.OnTouchListener() {
            private long lastTouchTime = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    long currentTime = System.currentTimeMillis();
                    // 距上次抬起不足500毫秒的按下不处理
                    if (currentTime - lastTouchTime < 500) {
                        return true;
                    }
                    setRecording(true);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    lastTouchTime = System.currentTimeMillis();
                    setRecording(false);
                }
                return true;
            }
        });

        // On state -3 with a non-empty list it scrolls to the last message 150 ms later, after the
        // layout has had time to resize.
        keyboardLayout.setOnkbdStateListener(new KeyboardLinearLayout.OnKeyboardStateListener() {
            @Override
            public void onKeyboardStateChanged(int state) {
                if (-3 == state && messages != null && messages.size() > 0) {
                    keyboardLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (msgListView != null) {
                                msgListView.setSelection(messages.size() - 1);
                            }
                        }
                    }, 150);
                }
            }
        });

        // Pull-to-refresh shows refreshProgressBar and, after 300 ms, loads 10 rows at offset
        // messages.size() and prepends them. Nothing loads when the list is empty or the first
        // row's _ID is not above getMaxId's value, and the bar's hide is delayed another 200 ms by
        // setLoadingVisible(0).
        msgListView.setOnListViewListener(new MsgListView.OnListViewListener() {

            @Override
            public void onRefresh() {
                if (messages != null && messages.size() != 0) {
                    maxMessageId = chatDao.getMaxId(userId, myUserId);
                    if (messages.get(0).get_ID() > maxMessageId) {

                        setLoadingVisible(1);
                        handler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                LinkedList<ChatMessage> list = chatDao.loadMessages(userId, userId,
                                        messages.size(), 10);
                                setLoadingVisible(0);
                                prependMessages(list);
                            }
                        }, 300);
                    }
                }
            }
        });
        // Returns false so the list view keeps its own scrolling and click handling.
        msgListView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getId();
                return false;
            }

        });
    }

    /**
     * Up to 5 simultaneous streams on the music stream; the map keys each raw resource id to the
     * sample id returned by load, which releaseSoundPool later unloads.
     */
    @SuppressLint("UseSparseArrays")
    private void initSoundPool() {
        soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
        soundIdMap = new HashMap<Integer, Integer>();
        soundIdMap.put(R.raw.msg_send_ok, soundPool.load(this, R.raw.msg_send_ok, 1));
    }

    /**
     * Paired with unregisterReceiver in onDestroy, which throws IllegalArgumentException if this
     * registration had not taken place.
     */
    private void registerUserInfoReceiver() {

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastActions.USER_INFO_UPDATE);

        registerReceiver(userInfoReceiver, intentFilter);
    }

    /**
     * Converts the edit text through FaceUtil.formatFaceText and sends it as type 0, then clears
     * the box; clearing fires the TextWatcher, which hides the send button. An empty result is
     * dropped inside sendMessage.
     */
    private synchronized void sendInputText() {
        sendMessage(FaceUtil.formatFaceText(inputEditText.getText()), 0, "", 0);

        inputEditText.setText("");
        pendingInputCount = 0;
    }

    /**
     * The recording image's background must be an AnimationDrawable for the cast to succeed; it is
     * fetched once and reused on later recordings.
     */
    private void startRecordAnimation() {
        if (recordAnimation == null) {
            recordAnimation = (AnimationDrawable) recordingImage.getBackground();
        }
        recordAnimation.start();
    }

    /**
     * Bean 0 is always offered, and non-secretary chats also get beans 8 and 6. Only an extra of 0
     * from the dialog clears the history and dismisses it; other picks leave the dialog open.
     */
    private void showOperationDialog() {

        ArrayList<ListDialogBinder.ListDialogBean> list = new ArrayList<>(6);
        list.clear();
        ListDialogBinder.ListDialogBean listDialogBean = new ListDialogBinder.ListDialogBean(8, "");
        list.add(new ListDialogBinder.ListDialogBean(0, ""));
        if (!UserConstants.secretaryID.contains(userId)) {
            ListDialogBinder.ListDialogBean listDialogBean1 = new ListDialogBinder.ListDialogBean(6, "");
            list.add(listDialogBean);
            list.add(listDialogBean1);
        }
        KXQMsgItemOperationDialog kxqMsgItemOperationDialog = new KXQMsgItemOperationDialog(this);
        kxqMsgItemOperationDialog.setItems(list);
        kxqMsgItemOperationDialog.setCanceledOnTouchOutside(true);
        kxqMsgItemOperationDialog.setListener(new BaseDialog.OnDialogActionListener() {
            @Override
            public void onAction(int action) {

            }

            @Override
            public void onAction(int action, Object extra) {
                if (extra instanceof Integer) {
                    if ((int) extra == 0) {
                        clearChatHistory();
                        kxqMsgItemOperationDialog.dismiss();
                    }
                }
            }
        });
        kxqMsgItemOperationDialog.show();
    }

    /**
     * Stops receiverAnimation only when it exists and is running; otherwise nothing happens.
     */
    private void stopRecordAnimation() {
        if (receiverAnimation != null && receiverAnimation.isRunning()) {
            receiverAnimation.stop();
        }
    }

    /**
     * Reads userId, friendName and distance, so onCreate must set those before calling it. The
     * plus button follows the config flag "1". The ids "8000" and "8888" get an empty title, and
     * "8000" also hides the footer so no input is possible. Secretary chats hide the call icon,
     * show the right image and swap to the second tools layout.
     */
    private void initView() {
        plusButton = (Button) findViewById(R.id.btn_under_add2);
        String show_notice_input_plussign = ApplicationBase.getAppConfig().getShow_notice_input_plussign();
        if ("1".equals(show_notice_input_plussign)) {
            plusButton.setVisibility(View.VISIBLE);
        } else {
            plusButton.setVisibility(View.GONE);
        }
        rightImageView = (ImageView) findViewById(R.id.rightImage);
        footerLayout = (LinearLayout) findViewById(R.id.ll_chat_footer);

        helpButton = (Button) findViewById(R.id.btn_help);
        helpButton.setOnClickListener(this);
        callImageView = (ImageView) findViewById(R.id.callImage);
        titleView = (TextView) findViewById(com.xinmei.android.R.id.tv_title1);
        titleView.setScaleX(1.05f);
        titleView.setScaleY(1.05f);
        subtitleView = (TextView) findViewById(R.id.tv_title2);
        if ("8000".equals(userId)) {
            titleView.setText("");
            footerLayout.setVisibility(View.GONE);
            AnalyticsUtil.onEvent("");
        } else if ("8888".equals(userId)) {
            titleView.setText("");
            footerLayout.setVisibility(View.VISIBLE);
        } else {
            footerLayout.setVisibility(View.VISIBLE);
            titleView.setText(friendName);
        }
        subtitleView.setText(distance);
        subtitleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ms_top_location_icon, 0, 0, 0);
        tipLayout = (LinearLayout) findViewById(R.id.ll_show_msg_layout);
        tipTextView = (TextView) findViewById(R.id.tv_show_msg);
        keyboardLayout = (KeyboardLinearLayout) findViewById(R.id.kll_rootlayout);
        recordButton = (Button) findViewById(R.id.btn_record_voice);
        refreshProgressBar = (RefreshLoadProcessBar) findViewById(R.id.rlp_progress_bar);
        refreshProgressBar.setVisibility(View.GONE);
        recordingTimeView = (TextView) findViewById(R.id.tv_recording_time);
        recordingProgress = (ProgressBar) findViewById(R.id.pb_starting_img);
        msgListView = (MsgListView) findViewById(R.id.lv_message_list);
        msgListView.setDivider(null);
        msgListView.setAnimationCacheEnabled(false);
        msgListView.setDrawingCacheEnabled(false);
        msgListView.setCacheColorHint(0);

        recordingLayout = (LinearLayout) findViewById(R.id.ll_recording_layout);
        recordingImage = (ImageView) findViewById(R.id.iv_recording);
        funcLayout = (LinearLayout) findViewById(R.id.ll_chat_footer_funcation);
        expressionLayout = (LinearLayout) findViewById(R.id.ll_chat_footer_expression);
        faceListFirst = (ChatingDownViewControl) findViewById(R.id.cdvc_facelist1);
        faceListSecond = (ChatingDownViewControl) findViewById(R.id.cdvc_facelist2);
        faceListFirst.setFlowsType(MyViewFlowsType.DefaultFace2);
        faceListSecond.setFlowsType(MyViewFlowsType.DefaultGifFace2);

        indicatorFirst = (Button) findViewById(R.id.btn_indicator1);
        indicatorSecond = (Button) findViewById(R.id.btn_indicator2);
        toolsLayoutFirst = (RelativeLayout) findViewById(R.id.rl_chat_tools1);
        toolsLayoutSecond = (RelativeLayout) findViewById(R.id.rl_chat_tools2);
        inputEditText = (EditText) findViewById(R.id.et_input_text);

        sendButton = (TextView) findViewById(R.id.btn_send);

        if (UserConstants.secretaryID.contains(userId)) {
            callImageView.setVisibility(View.GONE);
            rightImageView.setVisibility(View.VISIBLE);
            toolsLayoutFirst.setVisibility(View.GONE);
            toolsLayoutSecond.setVisibility(View.VISIBLE);
        } else {
            toolsLayoutFirst.setVisibility(View.VISIBLE);
            toolsLayoutSecond.setVisibility(View.GONE);
        }
        picView = (ImageView) findViewById(R.id.pic_iv);
        picView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openImagePicker();
            }
        });
    }

    /**
     * Clears stored messages through CommonUtil, drops the peer from the recent list and empties
     * the shown list. The recent entry is then looked up again and pushed through
     * RecentMessageUtils only if one still exists.
     */
    public void clearChatHistory() {
        if (chatDao != null) {
            CommonUtil.clearChatMessages(chatDao, userId);
        }
        recentMessageDao.removeUser(userId);

        messages.clear();
        messageAdapter.notifyDataSetChanged();
        RecentMessage recentMessage = recentMessageDao.findDetailByUserId(userId);
        if (recentMessage != null) {
            RecentMessageUtils.updateRecentMessage(recentMessage);
        }
    }

    /**
     * Results return in onActivityResult under PICTURE_SELECT_REQUEST_CODE, and each picked item
     * goes to compressAndSend.
     */
    public void openImagePicker() {
        ImagePickHelper.openPicker(this, PICTURE_SELECT_REQUEST_CODE, PictureMimeType.ofImage(), null);
    }

    /**
     * On OK it runs AddFriendTask with userId and the friend's getIsfollowed value, which is empty
     * when no friend info is cached; cancel does nothing.
     */
    public void showBlacklistDialog() {

        final CustomObdarioDialogs dialog = new CustomObdarioDialogs(this);
        dialog.setTitle("确定要拉黑TA吗?");
        dialog.setMessage("拉黑后你将不再收到对方的消息和呼叫，且在好友列表互相看不到对方");
        dialog.setCancelable(true);
        dialog.setButtonTexts("", "", null);
        dialog.setDialogTypeWithListener(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {
            @Override
            public void EventActivated(DialogEnum.DialogPick pick, CustomObdarioDialogs dialog, Object extra, Object data) {
                if (pick.equals(DialogEnum.DialogPick.ok)) {
                    String ip_address = "";
                    if (friendInfo != null && !com.obdario.common.util.StringUtils.isEmpty(friendInfo.getIsfollowed())) {
                        ip_address = friendInfo.getIsfollowed();
                    }
                    new AddFriendTask(ChatActivity.this, ip_address).executeTask(new String[]{userId, ""});
                } else if (pick.equals(DialogEnum.DialogPick.cancel)) {

                }
            }
        });
        dialog.show();
    }

    /**
     * Unloads every loaded sample, clears the map and releases the pool; a released SoundPool
     * cannot play again, so only initSoundPool's new instance can be used afterwards.
     */
    public void releaseSoundPool() {
        if (soundIdMap != null && soundPool != null) {
            for (Map.Entry<Integer, Integer> integerIntegerEntry : soundIdMap.entrySet()) {
                if (integerIntegerEntry != null)
                    soundPool.unload(integerIntegerEntry.getValue());
            }
            soundIdMap.clear();
            soundPool.release();
        }
    }

    /**
     * On a press, a tap outside the focused EditText that is not on the send button hides the
     * keyboard, so tapping send leaves it up. Otherwise, in secretary chats while inputEditText is
     * hidden, an open function or expression panel closes when the tap lands outside it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        // 获取当前有焦点的控件
        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            View view = getCurrentFocus();
            View sendView = findViewById(R.id.btn_send);
            if (isTouchOutsideEditText(view, event)&&!isTouchInsideView(sendView, event)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }

            } else {

                if (UserConstants.secretaryID.contains(userId)) {
                    if (!isTouchOutsideEditText(view, event)) {
                        if (inputEditText.getVisibility() != View.VISIBLE) {
                            if (funcLayout.getVisibility() == View.VISIBLE && !isTouchInView(funcLayout, event)) {
                                funcLayout.setVisibility(View.GONE);
                            }
                            if (expressionLayout.getVisibility() == View.VISIBLE && !isTouchInView(expressionLayout, event)) {
                                expressionLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                }

            }
            return super.dispatchTouchEvent(event);
        }
        // 非按下事件交由窗口分发
        if (getWindow().superDispatchTouchEvent(event)) {
            return true;
        }

        return onTouchEvent(event);
    }

    /**
     * 判断点击位置是否在当前输入框之外
     *
     * @param view
     * @param event
     * @return
     */
    private boolean isTouchOutsideEditText(View view, MotionEvent event) {
        if (view != null && view instanceof EditText) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            view.getLocationInWindow(leftTop);

            int top = leftTop[1];
            int bottom = top + view.getHeight();
            int left = leftTop[0];
            int right = left + view.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                //点击的是输入框范围内
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result code 0 is RESULT_CANCELED; it returns here for every request, including
        // MESSAGE_UPDATE_REQUEST_CODE.
        if (resultCode == 0) {
            return;
        }
        try {
            // The literal codes form a pipeline: 1 (camera shot) and 2 (gallery pick) both go to
            // startCrop, whose CropPhoto result comes back as 3 and is re-encoded and sent as an
            // image.
            if (requestCode == 1) {
                startCrop(Uri.fromFile(new File(cameraImagePath)));
            } else if (requestCode == 3) {
                if (data != null) {

                    Uri originalUri = Uri.fromFile(new File(cropOutputPath));
                    if (originalUri == null) {
                        return;
                    }
                    // The cropped file is decoded and rewritten as a full-quality JPEG under
                    // photoDir, named by the current millisecond count, before it is sent.
                    Bitmap bitmap = BitmapFactory.decodeFile(cropOutputPath);
                    String savePath = AppPaths.photoDir + System.currentTimeMillis() + ".jpg";
                    File tempDir = new File(AppPaths.tempDir);
                    if (!tempDir.exists()) {
                        tempDir.mkdirs();
                    }
                    try {
                        FileOutputStream fos = new FileOutputStream(savePath);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos); //压缩方法
                    } catch (FileNotFoundException e) {

                    }
                    if (savePath != null)
                        sendImage(savePath, savePath.length());
                }
            } else if (requestCode == 2) {
                if (data != null)
                    startCrop(data.getData());
            } else if (requestCode == PICTURE_SELECT_REQUEST_CODE) {
                // Each selected item is compressed and sent on its own, so picking three pictures
                // sends three image messages.
                if (data != null) {
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    for (LocalMedia media : selectList) {
                        compressAndSend(requestCode, media);
                    }
                }
            }
        } catch (Exception e) {
        }

        // This check sits outside the try, so it still runs after an exception above has been
        // caught and dropped; it only redraws the list.
        if (requestCode == MESSAGE_UPDATE_REQUEST_CODE) {
            if (messageAdapter != null)
                messageAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Used for face codes picked from the panel; it follows sendMessage's rules, so an empty code
     * is dropped.
     */
    private synchronized void sendText(String text) {

        sendMessage(text, 0, "", 0);

        pendingInputCount = 0;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.leftButton:
                finish();
                break;
            case R.id.rightImage:
                showOperationDialog();
                break;
            case R.id.btn_send:
                sendInputText();
                break;
            // The two indicator buttons switch which face page is visible: the first shows the
            // static faces and the second the GIF faces, as set up in initView.
            case R.id.btn_indicator1:
                faceListFirst.setVisibility(View.VISIBLE);
                faceListSecond.setVisibility(View.GONE);
                indicatorFirst.setBackgroundColor(Color.parseColor(""));
                indicatorFirst.setTextColor(Color.parseColor(""));
                indicatorSecond.setBackgroundColor(Color.parseColor(""));
                indicatorSecond.setTextColor(Color.parseColor(""));
                break;
            case R.id.btn_indicator2:
                faceListFirst.setVisibility(View.GONE);
                faceListSecond.setVisibility(View.VISIBLE);
                indicatorFirst.setBackgroundColor(Color.parseColor(""));
                indicatorFirst.setTextColor(Color.parseColor(""));
                indicatorSecond.setBackgroundColor(Color.parseColor(""));
                indicatorSecond.setTextColor(Color.parseColor(""));
                break;
            // Opening the function panel closes the expression panel, so at most one of the two is
            // open after this click.
            case R.id.btn_under_add:
            case R.id.btn_under_add2:
                if (funcLayout.getVisibility() == View.GONE) {
                    funcLayout.setVisibility(View.VISIBLE);
                    expressionLayout.setVisibility(View.GONE);
                } else {
                    funcLayout.setVisibility(View.GONE);
                }
                break;
            // Hides the keyboard when the IME is active, then toggles the expression panel;
            // opening it forces the input visible and closes the function panel.
            case R.id.btn_under_expression:
                //判断输入法状态
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                if (expressionLayout.getVisibility() == View.GONE) {
                    inputEditText.setVisibility(View.VISIBLE);
                    expressionLayout.setVisibility(View.VISIBLE);
                    funcLayout.setVisibility(View.GONE);
                } else {
                    expressionLayout.setVisibility(View.GONE);
                }
                break;
            // The gallery pick returns as request code 2, which onActivityResult sends on to
            // startCrop.
            case R.id.btn_under_photo:
                Intent photoIntent = new Intent(Intent.ACTION_PICK);
                photoIntent.setType("image/*");
                startActivityForResult(Intent.createChooser(photoIntent, getResources().getString(R.string.public_user_head_set_photo)), 2);
                break;

            case R.id.btn_help:
                Intent intent = new Intent(this, SetHelpActivity.class);
                startMyActivity(intent);
                break;

            // There are two checks. PermissionUtils failing hands off to PermissionsActivity with
            // code 9911 and stops. Above API 22, where runtime permissions apply, PermissionHelper
            // either opens the camera or requests the permission with code 1, answered later by
            // handleCameraPermission from onResume.
            case R.id.btn_under_shooting:
                if (!PermissionUtils.isPermissionGranted(this, "android.permission.CAMERA")) {
                    ARouter.getInstance().build("/app/PermissionsActivity")
                            .withString("KEY_PERMISSION", "android.permission.CAMERA")
                            .navigation(this, 9911);
                    return;
                }
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    if (PermissionHelper.checkPermission(this, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED) {
                        DensityUtil.openCamera(this, cameraImagePath, 1);
                    } else {
                        PermissionHelper.requestPermissions(this,
                                new String[]{"android.permission.CAMERA"}, 1);
                    }
                } else {
                    DensityUtil.openCamera(this, cameraImagePath, 1);
                }
                break;

            // A call is allowed when the friend's getIsfollowed is "1" or at least three messages
            // have been received; otherwise showTipMessage shows chat_show_msg2.
            case R.id.callImage:
                if ((friendInfo != null && "1".equals(friendInfo.getIsfollowed()))
                        || countReceivedMessages() >= 3) {
                    UserInfo user = new UserInfo();
                    user.setUserid(userId);
                    CallHelper.startChatCall(user);
                } else {
                    showTipMessage(getResources().getString(R.string.chat_show_msg2));
                }
                break;
        }

    }

    void setSoftInputHide(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_message_layout);
        StatusBarHelper.apply(this);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        MessageEventManager.getInstance().register();

        // Near turns the speaker off and far turns it back on; recordListener acquires the wake
        // lock when playback starts and releases it when playback ends.
        ProximityWakeLockManager.getInstance().setProximityListener(new ProximityWakeLockManager.ProximityListener() {
            @Override
            public void onNear() {
                MyAudioMng.setSpeakerOn(false);
            }

            @Override
            public void onFar() {
                MyAudioMng.setSpeakerOn(true);
            }
        });
        instance = this;
        distance = getIntent().getStringExtra("distance");
        if ("".equals(distance)) {
            distance = "";
        }
        // An empty or missing "userid" extra leaves userId as the empty string it was initialised
        // to.
        String userIdStr = getIntent().getStringExtra("userid");
        if (!StringUtils.isEmpty(userIdStr)) {
            userId = userIdStr;
        }
        isActive = true;
        friendName = getIntent().getStringExtra("friendShowName");

        // The name is taken from the cached nickname first, then the cached username, then the
        // friendShowName extra. When nothing is cached, loadNearbyLocation fetches the user and
        // onSuccess22 fills in the title later.
        if (!StringUtils.isEmpty(userId)) {
            UserInfoCache cache = new UserInfoCache();
            friendInfo = cache.getUserInfo(userId);

            if (friendInfo != null
                    && !StringUtils.isEmpty(friendInfo.getNickname())) {
                friendName = friendInfo.getNickname();
            } else if (friendInfo != null && !StringUtils.isEmpty(friendInfo.getUsername())) {
                friendName = friendInfo.getUsername();
            }
            if (friendInfo == null) {
                loadNearbyLocation();
            }
        }

        // Without a current user id both DAOs stay null, and the first page load below is skipped.
        myUserId = currentUserId;
        if (!StringUtils.isEmpty(myUserId)) {
            chatDao = ChatMessageDao.getInstance(currentUserId);
            recentMessageDao = RecentMessageDao.getInstance(currentUserId);
            maxMessageId = chatDao.getMaxId(userId, userId);
        }

        initSoundPool();
        initView();
        bindListeners();

        messages = new LinkedList<ChatMessage>();
        messageAdapter = new ChatMessageAdapter(this, messages, userId);
        if (msgListView != null) {
            msgListView.setAdapter(messageAdapter);
        }
        messageAdapter.setItemListener(messageStatusListener);
        if (chatDao != null) {

            // The first page uses offset 0 and 10 rows, and selection moves past the last row so
            // the newest messages are on screen.
            LinkedList<ChatMessage> list = chatDao.loadMessages(userId, userId, 0, 10);
            messages.addAll(list);
            msgListView.setSelection(messages.size());
        }

        slideInAnimation = AnimationUtils.loadAnimation(this, R.anim.in_from_top);
        slideOutAnimation = AnimationUtils.loadAnimation(this, R.anim.out_from_buttom);
        // The tip shows only for a non-secretary peer whose cached info exists and is not marked
        // "1", once at least three messages have been received.
        if (countReceivedMessages() >= 3
                && friendInfo != null
                && !"1".equals(friendInfo.getIsfollowed())
                && !UserConstants.secretaryID.contains(userId)) {
            showTipMessage(getResources().getString(R.string.chat_show_msg1));
        }

        voicePlayer.setLooping(firstLoad);
        voicePlayer.playerListener = recordListener;

        // These paths are set after initView and bindListeners, which is safe because only the
        // camera, crop and result flows read them.
        cameraImagePath = AppPaths.photoDir + "/temp.jpg";
        cropOutputPath = AppPaths.cacheDir + "/temp.jpg";

        registerUserInfoReceiver();
    }

    @Override
    protected void onDestroy() {
        DorrerelInterface.setMessageCallback(null);
        if (voicePlayer != null) {
            voicePlayer.stopPlayback();
        }

        releaseSoundPool();

        ProximityWakeLockManager.getInstance().release();
        ProximityWakeLockManager.getInstance().setProximityListener(null);

        isActive = false;
        instance = null;

        unregisterReceiver(userInfoReceiver);

        super.onDestroy();
    }

    /**
     * EventBus delivers this on the main thread. The base class handles the event first, and the
     * code "EVENT_CODE_00109" closes this screen.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> event) {
        super.onMessageEvent(event);
        switch (event.getCode()) {
            case "EVENT_CODE_00109":
                finish();
                break;
        }
    }

    @Override
    public void onMessageStatus(String friendUserid, String myUserid, String msgID, int statusCode, int messageState,String resbody) {
        super.onMessageStatus(friendUserid,myUserid,msgID,statusCode,messageState,resbody);
        if (messages != null && messageState != -1) {
            ChatMessage msg = new ChatMessage();
            msg.setMsgID(msgID);
            int indexof = messages.indexOf(msg);

            if (indexof != -1) {

                if (messages.get(indexof) != null) {
                    messages.get(indexof).setState(messageState);
                    messageAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onReadMessage(String msgID) {
        super.onReadMessage(msgID);
        if (messages != null) {

            ChatMessage msg = new ChatMessage();
            msg.setMsgID(msgID);
            int index = messages.indexOf(msg);
            if (index != -1) {
                msg = messages.get(index);
                msg.setAck(1);
                msg.setAckTime(System.currentTimeMillis());
            }
            messageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        pendingPermissionRequest = requestCode;
    }

    @Override
    protected void onResume() {
        DorrerelInterface.setMessageCallback(messageInterface);

        if (recentMessageDao != null && chatDao != null) {
            chatDao.markAsRead(userId);
            recentMessageDao.updateNewNumByType(userId, 0);
            RecentMessageUtils.updateNewNumOrState(userId, 4, 0);
            Intent intent = new Intent(BroadcastActions.CHAT_LIST_REFRESH);
            sendBroadcast(intent);
        }
        super.onResume();
        handleCameraPermission();
    }

    public RecevierMessageInterface messageInterface = new RecevierMessageInterface() {

        @Override
        public void getMessgeContact(String from, String to, String message, int code, int count, String resbody) {

            // State starts at 2, and codes 100, 200 and 202 keep it. 408 gives -1 when the stored
            // message is missing or already in state 2 or 3, else 4. Since code < 300 || code !=
            // 607 holds for every code except 607, any other code gives 4 and 607 keeps 2; for
            // example, 486 maps to 4. The result goes to the handler as what 24.
            int state = 2;
            String messageDecode = Base64.decodeStr(message, 2);
            try {
                // A decoded value of "error" or an empty one is skipped. Only JSON whose cmd is
                // "ClientMsg" is handled, and a JSONException is only printed.
                if ("error".equals(messageDecode)) {
                    return;
                }
                if (!StringUtils.isEmpty(messageDecode)) {
                    JSONObject jsonObject = new JSONObject(messageDecode);
                    String cmd = jsonObject.getString("cmd");
                    if ("ClientMsg".equals(cmd)) {
                        String mid = jsonObject.getString("MsgID");
                        if (code == 100 || code == 200 || code == 202) {
                            AppLogs.logInfo("", "消息已送达：");
                        } else if (code == 408) {

                            ChatMessage chatMessage = chatDao.getMessageById(mid);
                            if (chatMessage == null || chatMessage.getState() == 2 || chatMessage.getState() == 3) {
                                state = -1;
                            } else {
                                state = 4;
                            }
                        } else if (code < 300 || code != 607) {
                            state = 4;
                        }

                        Message stateMessage = new Message();
                        stateMessage.what = 24;
                        Bundle bundle = new Bundle();
                        bundle.putString("msgID", mid);
                        bundle.putInt("status", code);
                        bundle.putInt("msgState", state);
                        bundle.putString("resbody", resbody);
                        stateMessage.setData(bundle);
                        handler.sendMessage(stateMessage);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Returns 0 for null or empty text and also when the encoding is unsupported, which is what
     * stops the TextWatcher's trim loop.
     */
    private long getByteLength(CharSequence s) {
        try {
            if (s != null && s.length() != 0) {
                return s.toString().getBytes("").length;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Starting needs mounted external storage; otherwise only a toast appears. It then shows the
     * overlay, hides the timer through what 14, starts the animation 100 ms later, and resets the
     * player before startRecording. Stopping restores the button and its text, stops
     * receiverAnimation and resets the player.
     */
    void setRecording(boolean start) {
        if (start) {
            String status = Environment.getExternalStorageState();
            if (status.equals(android.os.Environment.MEDIA_MOUNTED)) {
                recordingLayout.setVisibility(View.VISIBLE);
                recordButton
                        .setBackgroundResource(R.drawable.chating_sound_down_layout_press);
                if (handler != null)
                    handler.sendMessage(handler.obtainMessage(14, "LOADING"));
                recordButton.setText(ResourceUtil.getString(R.string.chating_recording_text4));
                recordButton.setTextColor(-7820917);

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startRecordAnimation();
                    }
                }, 100);
                if (voicePlayer != null)
                    voicePlayer.reset();
                if (voicePlayer != null)
                    voicePlayer.startRecording();
            } else {
                showShortToast(R.string.chating_media_error_nocard);
            }
        } else {
            recordingLayout.setVisibility(View.GONE);
            recordButton
                    .setBackgroundResource(R.drawable.chating_sound_down_layout_nomal);
            recordButton.setText(ResourceUtil.getString(R.string.chating_recording_text5));
            recordButton.setTextColor(Color.parseColor(""));
            stopRecordAnimation();
            if (voicePlayer != null) {
                voicePlayer.reset();
            }
        }
    }

    /**
     * Type 0 hides the refresh bar after a 200 ms delay; any other value shows it at once.
     */
    void setLoadingVisible(int type) {
        if (type == 0) {
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    refreshProgressBar.setVisibility(View.GONE);
                }
            }, 200);
        } else {
            refreshProgressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Uses the same exclusive window-coordinate test as isTouchOutsideEditText but for any view; a
     * null view never counts as touched.
     */
    private boolean isTouchInsideView(View view, MotionEvent event) {
        boolean bRet = false;
        if (view != null) {
            int[] leftTop = {0, 0};
            //获取控件当前的location位置
            view.getLocationInWindow(leftTop);

            int top = leftTop[1];
            int bottom = top + view.getHeight();
            int left = leftTop[0];
            int right = left + view.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                bRet = true;
            }
        }

        return bRet;
    }

    private boolean isTouchInView(View view, MotionEvent event) {
        return isTouchInsideView(view, event);
    }

    /**
     * Last elapsed recording time in milliseconds; RecordTimerChange writes it and
     * RecordEventActivated compares it with 1000 before sending.
     */
    private long recordSeconds;

    /**
     * Failed outgoing messages offer resend (0); these are state 4 with send type "send", the
     * state addMessage sets when an upload fails. All others offer copy (1), and delete (3) is
     * always offered. The message rides on the dialog through setData, so the click handler reads
     * it back with getData.
     */
    public void showDialogMsgOnLongClick(final int position) {

        if (messageAdapter == null) {
            return;
        }

        final ChatMessage message = (ChatMessage) messageAdapter.getItem(position);
        if (message == null) {
            return;
        }

        ArrayList<ListDialogBinder.ListDialogBean> list = new ArrayList<>(4);
        if (message.getState() == 4 && "send".equals(message.getMsgSendType())) {
            list.add(new ListDialogBinder.ListDialogBean(0, ResourceUtil.getString(R.string.chating_dialog_menu_resend)));
        } else {
            list.add(new ListDialogBinder.ListDialogBean(1, ResourceUtil.getString(R.string.chating_dialog_menu_copy)));
        }
        list.add(new ListDialogBinder.ListDialogBean(3, ResourceUtil.getString(R.string.chating_dialog_menu_del)));

        final CustomObdarioListDialogs dialog = new CustomObdarioListDialogs(this);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setItemsSilently(list);
        dialog.setData(message);
        dialog.setExtra(Integer.valueOf(position));
        dialog.setItemClickListener(new ItemClickListener<ListDialogBinder.ListDialogBean>() {
            @Override
            public void OnItemClick(View view, ListDialogBinder.ListDialogBean o) {
                ChatMessage data = (ChatMessage) dialog.getData();
                switch (o.getMenuId()) {
                    case 1:
                        if (data != null && !TextUtils.isEmpty(data.getBody())) {
                            String body = data.getBody();
                            DensityUtil.copyToClipboard(ChatActivity.this, body);
                        }
                        break;
                    case 3:
                        deleteMessage(data);
                        break;
                    case 4:
                        dialog.dismiss();
                        break;
                    case 0:
                        resendMessage(data);
                        break;
                }
            }
        });
        dialog.show();
    }

    /**
     * Without a network nothing changes. Otherwise the state goes back to 0 and addMessage runs in
     * resend mode, which updates the stored row instead of inserting a second one and restarts the
     * upload for non-zero commType.
     */
    private void resendMessage(ChatMessage message) {
        if (!NetworkUtils.checkNetwork(true)) {
            return;
        }
        message.setState(0);
        if (messageAdapter != null) {
            messageAdapter.notifyDataSetChanged();
        }
        addMessage(message, true);
    }

    private void sendVoice(String filePath, long timeLen) {
        sendMessage("", 2, filePath, timeLen);
        pendingInputCount = 0;
    }

    /**
     * Does nothing for a null or empty batch. Older rows go in at index 0, and the list then stays
     * near where the user was reading instead of jumping.
     */
    private void prependMessages(LinkedList<ChatMessage> list) {
        if (messages != null && list != null && list.size() > 0) {
            int count = messages.size();

            messages.addAll(0, list);
            if (messageAdapter != null) {
                // Transcript mode is disabled so that adding rows at the top does not snap the
                // list to the bottom.
                msgListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
                messageAdapter.notifyDataSetChanged();
                // With 10 rows shown and 10 older rows added, size becomes 20 and position is 20 -
                // 10 - 1 = 9, so selection lands on row 8. With a single older row, position is 0
                // and the selection is left unchanged.
                int position = messages.size() - count - 1;
                if (position > 0) {
                    msgListView.setSelection(position - 1);
                }
            }


        }
    }


    private void sendImage(String path, long length) {
        sendMessage("", 1, path, length);
        pendingInputCount = 0;
    }

    /**
     * Type 0 is dropped when the content is empty; types 1 and 2, as used by sendImage and
     * sendVoice, always go out with the file path and length. The msgID is myUserId followed by
     * the current millisecond count, so user "42" at 1234567 ms gets "421234567", and two sends
     * within the same millisecond would share an id.
     */
    void sendMessage(String content, int type, String fileUrl,
                     long fileLength) {
        String username = "";
        if (ApplicationBase.getCurrentUser() != null) {
            username = ApplicationBase.getCurrentUser()
                    .getNickname();
        }

        if (StringUtils.isEmpty(myUserId)) {
            return;
        }

        String msgID = myUserId + String.valueOf(System.currentTimeMillis());

        if (type == 0) {
            if (!StringUtils.isEmpty(content)) {
                ChatMessage message = ChatMessageFactory.createChatMessage(
                        myUserId, userId, username, msgID, content, type,
                        fileUrl,
                        fileLength, 0, "send");
                addMessage(message, false);

            }
        } else {
            ChatMessage message = ChatMessageFactory.createChatMessage(
                    myUserId, userId, username, msgID, content, type,
                    fileUrl,
                    fileLength, 0, "send");
            addMessage(message, false);

        }
    }

    /**
     * The text is set at once and the bar slides in after 500 ms, then slides out 4000 ms later,
     * about 4.5 seconds in all. When the slide-out ends, the bar is hidden and tipCanShow reopens
     * the gate for the next tip.
     */
    public void showTipMessage(String message) {

        if (!tipCanShow) {
            return;
        }
        tipCanShow = false;
        tipTextView.setText(message);
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                tipLayout.setVisibility(View.VISIBLE);
                tipLayout.startAnimation(slideInAnimation);
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        slideOutAnimation.setAnimationListener(new Animation.AnimationListener() {

                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                tipLayout.setVisibility(View.GONE);
                                tipCanShow = true;
                            }
                        });
                        tipLayout.startAnimation(slideOutAnimation);
                    }
                }, 4000);
            }
        }, 500);
    }

    @Override
    public void onStart2(int taskType, Map<String, Object> paramsMap) {
    }


    @Override
    public void onFailure2(int taskType, Map<String, Object> paramsMap) {
    }

    @Override
    public void onProgress(int taskType, Map<String, Object> paramsMap) {
    }

    @Override
    public void onSuccess22(int taskType, Map<String, Object> params) {
        if (taskType == 2) {
            boolean out = (Boolean) params.get("");
            if (out) {
                historyManager.recordVisit(userId,
                        sdf.format(new Date()));
                DialogUtils.showDialog(this, "", Toast.LENGTH_SHORT);
                finish();
            }
        } else if (taskType == 1) {
            String result = (String) params.get("result");
            try {
                if (!StringUtils.isEmpty(result)) {
                    JSONObject report_json = OperateJson
                            .ReadJsonString(result, false);
                    if (report_json.has("errno")) {
                        int errno = report_json.getInt("errno");
                        if (errno == 0) {
                            DialogUtils.showDialog(
                                    this, "",
                                    Toast.LENGTH_SHORT);
                        } else if (errno == 103) {
                            if (report_json.has("content")) {
                                String warnContent = report_json.getString("content");
                                DialogUtils.showDialog(
                                        this, warnContent,
                                        Toast.LENGTH_SHORT);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (taskType == 3) {
            // Passes the user to MessageSender, caches it and refreshes subtitle and title; the
            // ids "8000" and "8888" keep an empty title, as in initView.
            UserInfo usertemp = (UserInfo) params.get("userInfo");
            if (usertemp != null) {
                MessageSender.notifyUserInfo(this, usertemp);
                distance = usertemp.getDistance();
                historyManager.cacheUserInfo(usertemp);
                friendName = usertemp.getNickname();

                subtitleView.setText(distance);

                if ("8000".equals(userId)) {
                    titleView.setText("");
                } else if ("8888".equals(userId)) {
                    titleView.setText("");
                } else {
                    titleView.setText(friendName);
                }
            }
        }
    }

    /**
     * Reloads the cached UserInfo into the adapter only when the broadcast's "userid" extra
     * matches this conversation's peer.
     */
    private BroadcastReceiver userInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BroadcastActions.USER_INFO_UPDATE.equals(intent.getAction())) {

                String updatedUserId = intent.getStringExtra("userid");
                if (messageAdapter != null && userId.equals(updatedUserId)) {

                    UserInfoCache cache = new UserInfoCache();
                    UserInfo userInfo = cache.getUserInfo(userId);

                    messageAdapter.setUserInfo(userInfo);

                    messageAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    @Override
    public void onMessageReceived(final ChatMessage message) {
        super.onMessageReceived(message);
        if (!userId.equals(message.getFromUserid()))
            return;


        if (message.getCommType() == 2) {
            String url = NetApi.buildVoiceUrl(message.getBody());
            message.setState(11);
            getMessageStore().updateState(message.getMsgID(), 11);
            AudioDownloader downloader = new AudioDownloader(url, new DownloadCallback() {
                @Override
                public void onProgress(int progress) {

                }

                @Override
                public void onError(int errorCode) {
                    // A failed download leaves the clip in state 4 both in memory and in the
                    // store.
                    message.setState(4);
                    getMessageStore().updateState(message.getMsgID(), 4);
                    messageAdapter.notifyDataSetChanged();
                }

                @Override
                public void onComplete(String filePath) {
                    // State 5 with a local path is what playback action 16 and the handler's
                    // auto-advance treat as a ready, unplayed clip.
                    message.setState(5);
                    message.setLocalFileName(filePath);
                    getMessageStore().updateStateAndPath(message.getMsgID(), 5, filePath);
                    messageAdapter.notifyDataSetChanged();
                }
            }, true);
            downloader.setTargetPath(AppPaths.voiceDir + "/" + message.getMsgID() + "");
            downloader.start();
        } else {
            String payload = ChatMessageFactory.buildEventPayload(message, myUserId);
            if (message.getCommType() != 8) {
                ChatMessageFactory.reportEvent("ReadMsg", payload, userId);
            }
            message.setState(6);
            getMessageStore().updateState(message.getMsgID(), 6);
        }
        messages.addLast(message);
        messageAdapter.notifyDataSetChanged();
        msgListView.setSelection(messages.size() - 1);
    }

    /**
     * Prefers the compressed path and falls back to the original. The bitmap is rewritten as a
     * full-quality JPEG under photoDir; in finally the stream is flushed and closed and the bitmap
     * recycled. sendImage runs 250 ms later on a Handler bound to the calling thread's looper.
     */
    private void compressAndSend(int requestCode, LocalMedia media) throws Exception {
        String path = media.getCompressPath();
        if (com.obdario.common.util.StringUtils.isEmpty(path)) {
            path = media.getPath();
        }
        Uri originalUri = Uri.fromFile(new File(path));
        if (originalUri == null) {
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        String savePath = AppPaths.photoDir + "/" + System.currentTimeMillis() + ".jpg";
        File tempDir = new File(AppPaths.tempDir);
        if (!tempDir.exists()) {
            tempDir.mkdirs();
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(savePath);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos); //压缩方法
        } catch (FileNotFoundException e) {
        } finally {
            if (fos != null) {
                fos.flush();
                fos.close();
            }
            bitmap.recycle();
        }

        if (savePath != null)
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (requestCode == PICTURE_SELECT_REQUEST_CODE)
                        sendImage(savePath, savePath.length());
                }
            }, 250);
    }

    /**
     * 剪裁图片.
     */
    public void cropImage(Uri imageuri) {
        // Requests the system crop action for a square 320 by 320 result returned inside the
        // intent, under CROP_REQUEST_CODE.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(imageuri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 320);
        intent.putExtra("outputY", 320);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, CROP_REQUEST_CODE);
    }

    /**
     * Opens CropPhoto for a square crop at the avatar size and quality 65, writing to
     * cropOutputPath instead of returning data; the result comes back as request code 3. If no
     * activity handles the intent, the crop does not start and no message is shown.
     */
    public void startCrop(Uri uri) {
        int dimen = ApplicationBase.getAvatarSize();
        try {
            Intent intent = new Intent(this, CropPhoto.class);
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", false);
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", dimen);
            intent.putExtra("outputY", dimen);
            intent.putExtra("scale", false);
            intent.putExtra("return-data", false);
            intent.putExtra("quality", 65);
            File path = new File(cropOutputPath);
            Uri originalUri = Uri.fromFile(path);
            intent.putExtra("output", originalUri);
            startActivityForResult(intent, 3);
        } catch (ActivityNotFoundException e) {

        }
    }

    /**
     * New messages are appended, scrolled to and inserted; resends only update the stored state,
     * so no duplicate row is written. Both paths refresh the recent-chat entry. Messages with
     * commType 0 are only reported through reportTypedEvent here. Every other commType is uploaded
     * by ChatMessageSendTask with the local file name, file length and msgID.
     */
    public void addMessage(ChatMessage message, boolean resend) {
        if (!resend) {
            if (messages != null && message != null) {
                messages.addLast(message);
                messageAdapter.notifyDataSetChanged();
                msgListView.setSelection(msgListView.getBottom());
            }
            chatDao.insertMessage(message);
        } else {
            chatDao.updateState(message.getMsgID(), message.getState());
        }
        RecentMessage recentMessage = CommonUtil.buildRecentMessage(message, false);
        recentMessageDao.saveRecentWithType(recentMessage);
        RecentMessageUtils.updateRecentMessage(recentMessage);

        if (message.getCommType() == 0) {
            String payload = ChatMessageFactory.buildEventPayloadTyped(message, "Text", "1");
            ChatMessageFactory.reportTypedEvent("Text", payload, userId);
        }

        if (message.getCommType() != 0) {
            ChatMessageSendTask task = new ChatMessageSendTask(new FastCallBack() {
                @Override
                public void onCallback(int action, Object extra) {
                    // Success needs action 1, HTTP 200 and errno 0. The body is then replaced by
                    // the returned mid, pace becomes "100" and state 1, an Image or Sound event is
                    // reported and the stored row updated to 1.
                    if (action == 1) {
                        NetRequest.NetResponse response = (NetRequest.NetResponse) extra;
                        if (response.statusCode == 200) {
                            JSONObject jsonObject = OperateJson.ReadJsonString(response.body, false);
                            if (jsonObject != null && Integer.parseInt(OperateJson
                                    .getString(jsonObject, "errno")) == 0) {

                                String mid = "";
                                try {
                                    mid = jsonObject.getString("mid");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                message.setBody(mid);
                                message.setPace("100");
                                message.setState(1);

                                String messageType = "Image";
                                if (message.getCommType() == 1) {
                                    messageType = "Image";
                                } else if (message.getCommType() == 2) {
                                    messageType = "Sound";
                                }
                                String payload = ChatMessageFactory.buildEventPayloadTyped(message, messageType, "1");
                                ChatMessageFactory.reportTypedEvent(messageType, payload, userId);

                                if (chatDao != null) {
                                    chatDao.updateState(message.getMsgID(), 1);
                                }
                            }
                        }
                        if (message.getState() != 1) { // another status, or an errno other than 0: not sent
                            // State 4 is what showDialogMsgOnLongClick checks before offering
                            // resend, so a failed upload can be retried from the long-press menu.
                            message.setPace("0");
                            message.setState(4);
                            if (chatDao != null) {
                                chatDao.updateState(message.getMsgID(), 4);
                            }
                        }

                        messageAdapter.notifyDataSetChanged();

                    }
                }

                @Override
                public void onCallback(int action, Object extra1, Object extra2, Object extra3) {

                }
            }, "");
            task.execute(new String[]{message.getLocalFileName(), String.valueOf(message.getFileLength()), message.getMsgID()});
        }
    }

    /**
     * Does nothing when chatDao is null; otherwise it deletes the row by msgID and removes the
     * entry from the list, where remove relies on ChatMessage equality.
     */
    private void deleteMessage(ChatMessage message) {
        if (message != null) {
            if (chatDao != null) {
                chatDao.deleteById(message.getMsgID());
                messages.remove(message);
                messageAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Set on the adapter in onCreate. Action 16 plays the voice clip at a position, 17 stops
     * playback, and 15 opens the long-press menu; other actions are ignored.
     */
    FastCallBack messageStatusListener = new FastCallBack() {
        @Override
        public void onCallback(int action, Object extra) {
            switch (action) {
                case 16:
                    // The item's play flag is set first. A clip still in state 5 becomes 6, is
                    // persisted and reported as read, and playNextVoice is enabled so the handler
                    // chains to the next unplayed clip; replaying an already heard clip turns
                    // chaining off. The current playback is always stopped before the local file
                    // plays.
                    if (messageAdapter != null && voicePlayer != null) {
                        ChatMessage message = (ChatMessage) messageAdapter.getItem((Integer) extra);
                        message.setPlayFlag(true);
                        if (message.getState() == 5) {
                            message.setState(6);
                            getMessageStore().updateState(message.getMsgID(), 6);
                            ChatMessageFactory.reportEvent("ReadMsg", ChatMessageFactory
                                    .buildEventPayload(message, myUserId), userId);
                            playNextVoice = true;
                        } else {
                            playNextVoice = false;
                        }
                        voicePlayer.stopPlayback();

                        if (message != null && !StringUtils.isEmpty(message.getLocalFileName())) {
                            voicePlayer.play(message.getLocalFileName());
                        }

                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                messageAdapter.notifyDataSetChanged();
                            }
                        }, 100);
                    }
                    break;
                case 17:
                    // Stops only while isRecording is true. It clears the item's flag and turns
                    // off both isRecording and playNextVoice, so the what-25 branch will not chain
                    // to another clip.
                    if (voicePlayer != null && isRecording) {
                        ChatMessage message = (ChatMessage) messageAdapter.getItem((Integer) extra);
                        message.setPlayFlag(false);
                        voicePlayer.stopPlayback();
                        messageAdapter.notifyDataSetChanged();
                        isRecording = false;
                        playNextVoice = false;
                    }
                    break;
                case 15:
                    showDialogMsgOnLongClick((Integer) extra);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onCallback(int action, Object extra1, Object extra2, Object extra3) {

        }
    };

}
