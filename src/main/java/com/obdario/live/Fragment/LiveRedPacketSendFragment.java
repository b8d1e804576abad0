/*
 * Shows a red-packet form with coin total, packet count and greeting fields, checks it when the
 * send button is tapped and submits it through LiveCallbackRequestTask with task id 100. The
 * task's result comes back to onSuccess22 through the ResultListener interface. The sending flag
 * blocks duplicate submissions from the click until a result arrives or the fragment is destroyed.
 * Touches on the three EditTexts record focusIndex, so the keyboard watcher can refocus that field
 * when the keyboard shows, while setPanelPosition lifts the panel above the keyboard. Results are
 * passed on by broadcast, to the active NewChatActivity when the fragment is opened from chat, or
 * as an EventPoster event when it is opened from a room or family.
 */
package com.obdario.live.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.obdario.R;
import com.obdario.callback.ResultListener;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.activity.NewChatBaseActivity;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.KeyboardUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.control.dialogs.DialogUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.AppPrefs;
import com.obdario.keyboard.KeyboardHeightWatcher;
import com.obdario.live.asynctask.LiveCallbackRequestTask;
import com.obdario.live.entity.LiveRedPacket;
import com.obdario.live.entity.LiveRoomInfo;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.obdario.broadcast.action.BroadcastActions;
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.rensavio.obdario.commonlibrary.event.EventMessage;
import com.rensavio.obdario.commonlibrary.event.EventPoster;

import java.util.Map;

import org.json.JSONObject;

public class LiveRedPacketSendFragment extends BaseFragment implements AdapterView.OnItemClickListener, ResultListener, View.OnTouchListener {
    private LinearLayout placeholderLayout;
    private TextView historyText;
    private LinearLayout redLayout, sendButtonLayout, numberLine;
    private FrameLayout sendTotalLayout;
    private EditText coinNumsEdit, sendNumsEdit, introEdit;
    private String roomId = "", comeFrom;
    public static final String FRAGMENT_TAG = "LiveSendRedPacketFragment";
    /**
     * sending is set in sendRedPacket and cleared by onSuccess22 for task 100 and by onDestroy;
     * while it is true, a tap on send only shows a wait message.
     */
    private boolean sending = false, fromNewChat = false;
    private LiveRoomInfo roomInfo;

    /**
     * Kept as a field so that onSuccess22 can store the total that was actually submitted.
     */
    private String coinCount = "";

    //点击事件
    View.OnClickListener clickListener = new View.OnClickListener() {
        /**
         * 通过判断View的ID才执行相应的事件
         * @param v View
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                //点击发送按钮
                case R.id.layout_live_red_sendbtn:
                    coinCount = coinNumsEdit.getText().toString().trim();
                    String sendCount = sendNumsEdit.getText().toString().trim();
                    String greetings = introEdit.getText().toString().trim();
                    // The busy check runs before validation, so a second tap during a pending
                    // request never reaches sendRedPacket.
                    if (sending) {
                        DialogUtils.showMessage(LiveRedPacketSendFragment.this.getActivity(), "红包正在发送中,请稍候...", 3);
                        return;
                    }

                    if (StringUtils.isEmpty(coinCount)) {
                        DialogUtils.showMessage(LiveRedPacketSendFragment.this.getActivity(), "金币总数不能为空", 3);

                        return;
                    }

                    /**
                     * 红包个数限制
                     */
                    int coinCountValue = StringUtils.toInteger(coinCount);

                    if (StringUtils.isEmpty(sendCount)) {
                        DialogUtils.showMessage(LiveRedPacketSendFragment.this.getActivity(), "红包个数不能为空", 3);

                        return;
                    }

                    // The packet count may not exceed the coin total, so each packet can hold at
                    // least one coin: a total of 10 with count 12 is rejected, while count 10
                    // passes.
                    if (StringUtils.toInteger(sendCount) > coinCountValue) {
                        DialogUtils.showMessage(LiveRedPacketSendFragment.this.getActivity(), "红包个数不可大于金币总数", 3);
                        return;
                    }

                    // Only the request is started here; its result arrives later through
                    // onSuccess22.
                    sendRedPacket(coinCount, sendCount, greetings);
                    KeyboardUtils.hideSoftInput(LiveRedPacketSendFragment.this.getActivity(), coinNumsEdit);
                    break;
                case R.id.tv_live_red_history:
                    // Broadcasts index 5 on ACTION_LIVE_RED_PACKET; when embedded in chat it also
                    // closes the chat panel.
                    Intent intent = new Intent(BroadcastActions.ACTION_LIVE_RED_PACKET);
                    intent.putExtra("index", 5);
                    ApplicationBase.appContext.sendBroadcast(intent);

                    if (fromNewChat && NewChatBaseActivity.activeChatActivity != null) {
                        returnToChat();
                    }
                    break;

                // Because a listener is set on the panel, the panel is clickable and taps on it
                // stop there instead of reaching views behind it.
                case R.id.layout_live_red:
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Values 0, 1 and 2 mean the coin total, packet count and greeting fields; onTouch sets the
     * value and onKeyboardShown reads it.
     */
    private int focusIndex = 0;

    /**
     * 返回聊天
     */
    private void returnToChat() {
        KeyboardUtils.hideSoftInput(ApplicationBase.appContext, coinNumsEdit);
        NewChatBaseActivity.activeChatActivity.closeRedPacketPanel();
    }

    @Override
    public void onStart2(int taskId, Map<String, Object> resultMaps) {

    }

    @Override
    public void onProgress(int taskId, Map<String, Object> resultMaps) {

    }

    @Override
    public void onFailure2(int taskId, Map<String, Object> resultMaps) {

    }

    /**
     * When the keyboard hides, the panel is centred with no margin; when it shows, the panel is
     * bottom-aligned with a bottom margin equal to the keyboard height and the last touched field
     * gets focus again. Nothing is attached if the fragment has no activity.
     */
    private void registerKeyboardListener() {
        if (getActivity() == null) {
            return;
        }

        KeyboardHeightWatcher.attach(getActivity(), new KeyboardHeightWatcher.KeyboardHeightCallback() {
            @Override
            public void onKeyboardHidden(int height) {
                //设置面板位置再中央
                setPanelPosition(Gravity.CENTER, 0);
            }

            @Override
            public void onKeyboardShown(int height) {
                setPanelPosition(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, height);

                switch (focusIndex) {
                    case 0:
                        coinNumsEdit.requestFocus();
                        break;

                    case 1:
                        sendNumsEdit.requestFocus();
                        break;

                    case 2:
                        introEdit.requestFocus();
                        break;

                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ContentFragment.redPacketPanelState is shared static state; it is set here while the
        // fragment lives and reset to 0 in onDestroy.
        ContentFragment.redPacketPanelState = 4;
        // The arguments must be present because the bundle is used directly; comeFrom defaults to
        // empty, which matches neither "room" nor "family" in onSuccess22.
        Bundle bundle = getArguments();
        roomId = bundle.getString("liveRoomId");
        fromNewChat = bundle.getBoolean("fromNewchat");
        roomInfo = (LiveRoomInfo) getArguments().getSerializable("liveRoomInfo");
        comeFrom = bundle.getString("putpackets_comefrom","");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_red_send, container, false);


        sendTotalLayout = (FrameLayout) view.findViewById(R.id.layout_live_red_send_total);
        placeholderLayout = view.findViewById(R.id.live_red_zhanwei);
        // A tap on the outer area broadcasts index 2 and closes the chat panel whenever an active
        // chat activity exists.
        sendTotalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BroadcastActions.ACTION_LIVE_RED_PACKET);
                intent.putExtra("index", 2);
                ApplicationBase.appContext.sendBroadcast(intent);

                if (NewChatBaseActivity.activeChatActivity != null) {
                    returnToChat();
                }
            }
        });
        numberLine = view.findViewById(R.id.number_line);

        historyText = (TextView) view.findViewById(R.id.tv_live_red_history);
        coinNumsEdit = (EditText) view.findViewById(R.id.live_red_coinnums);
        // The touch listeners only record which field was touched; onTouch returns false, so
        // normal focus and cursor handling still run.
        coinNumsEdit.setOnTouchListener(this);
        sendNumsEdit = (EditText) view.findViewById(R.id.live_red_sendnums);
        sendNumsEdit.setOnTouchListener(this);
        introEdit = (EditText) view.findViewById(R.id.live_red_intro);
        introEdit.setOnTouchListener(this);

        redLayout = (LinearLayout) view.findViewById(R.id.layout_live_red);


        sendButtonLayout = (LinearLayout) view.findViewById(R.id.layout_live_red_sendbtn);





        redLayout.setOnClickListener(clickListener);
        sendButtonLayout.setOnClickListener(clickListener);
        historyText.setOnClickListener(clickListener);

        LiveRoomInfo liveRoomInfo = roomInfo;
        if (liveRoomInfo != null) {
            // Hints show the room's minimum gold and minimum count when room info was passed.
            coinNumsEdit.setHint(liveRoomInfo.getMingold());
            sendNumsEdit.setHint(roomInfo.getMinnum());
        }
        // Prefills the coin total with the value onSuccess22 stores under the same key after a
        // successful send, and puts the cursor at the end.
        String goins = AppPrefs.getString("","");
        if(coinNumsEdit!=null){
            if (StringUtils.isNotEmpty(goins)) {
                coinNumsEdit.setText(goins);
                coinNumsEdit.setSelection(goins.length());
            }
        }

        registerKeyboardListener();
        // In chat mode, the placeholder keeps its space but is hidden, numberLine is removed from
        // the layout, and the packet count is prefilled with 1.
        if (fromNewChat) {
            LinearLayout.LayoutParams parama = (LinearLayout.LayoutParams) placeholderLayout.getLayoutParams();
            parama.topMargin = DensityUtil.dp2px(ApplicationBase.appContext, 9);
            placeholderLayout.setVisibility(View.INVISIBLE);
            numberLine.setVisibility(View.GONE);
            sendButtonLayout.getLayoutParams();
            sendNumsEdit.setText("1");
        }
        // Focus is given at once, but the soft keyboard opens 200 ms later and only if the
        // fragment still has an activity by then.
        coinNumsEdit.requestFocus();
        coinNumsEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(getActivity()!=null){
                    KeyboardUtils.showSoftInput(getActivity(), coinNumsEdit);
                }
            }
        }, 200);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ContentFragment.redPacketPanelState = 0;
        sending = false;
    }

    @Override
    public void onStart() {
        super.onStart();
    }



    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onVisibilityChanged(boolean isVisibleToUser) {

    }

    @Override
    public void onRefresh() {

    }

    /**
     * Only task id 100, the id sendRedPacket uses, is handled. errno "0" means success, errno
     * "108" is sent on as ACTION_RED_PACKET_SEND_ERROR, and any other reply with non-empty content
     * is shown as a message. An empty or unparsable result is ignored, but sending has already
     * been cleared.
     */
    @Override
    public void onSuccess22(int taskId, Map<String, Object> resultMaps) {
        switch (taskId) {
            case 100:
                sending = false;
                final String result = (String) resultMaps.get("resultStr");
                if (StringUtils.isNotEmpty(result)) {
                    JSONObject jsonObject = JsonUtils.parseObject(result, false);
                    if (jsonObject != null) {
                        String errno = jsonObject.optString("errno");
                        String content = jsonObject.optString("content");
                        if (StringUtils.isNotEmpty(errno) && "0".equals(errno)) {
                            // Only a successful send stores the total, so the next form opens with
                            // it.
                            if (StringUtils.isNotEmpty(coinCount)) {
                                AppPrefs.putString("",coinCount);
                            }
                            Intent sentIntent = new Intent(BroadcastActions.ACTION_LIVE_RED_PACKET);
                            sentIntent.putExtra("index", 2);
                            sentIntent.putExtra("content", "");
                            ApplicationBase.appContext.sendBroadcast(sentIntent);
                            // On success, in chat the data string goes to the active chat activity
                            // and the panel closes. For room or family, the data is normalized,
                            // parsed into LiveRedPacket and posted as chat_EVENT_CODE_032. Any
                            // other origin gets only the broadcast.
                            if (fromNewChat) {
                                NewChatActivity newChatActivity = null;
                                if ((newChatActivity = NewChatBaseActivity.activeChatActivity) != null) {
                                    newChatActivity.onRedPacketSent(jsonObject.optString("data"));
                                    returnToChat();
                                }
                            } else if ("room".equals(comeFrom)
                                    ||"family".equals(comeFrom)) {
                                String data = jsonObject.optString("data");
                                data = com.obdario.common.util.StringUtils.normalize(data);
                                LiveRedPacket redPacket = new JsonParser().fromJson(data, LiveRedPacket.class);
                                if (redPacket != null) {
                                    EventPoster.getInstance().sendEvent(new EventMessage<LiveRedPacket>("chat_EVENT_CODE_032", redPacket));

                                }
                            }
                        } else if (StringUtils.isNotEmpty(errno) && "108".equals(errno)) {
                            Intent errorIntent = new Intent(BroadcastActions.ACTION_RED_PACKET_SEND_ERROR);
                            errorIntent.putExtra("content", content);
                            ApplicationBase.appContext.sendBroadcast(errorIntent);

                            // The panel is closed first, and then the error content is handed to
                            // the chat activity.
                            if (fromNewChat && NewChatBaseActivity.activeChatActivity != null) {
                                returnToChat();
                                NewChatBaseActivity.activeChatActivity.onRedPacketSendError(content);
                            }
                        } else if (StringUtils.isNotEmpty(content)) {
                            // The fragment may have lost its activity while the request ran.
                            if (getActivity() != null) {
                                DialogUtils.showMessage(getActivity(), content, 3);
                            }
                        }
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.live_red_coinnums:
                focusIndex = 0;
                break;

            case R.id.live_red_intro:
                focusIndex = 2;
                break;

            case R.id.live_red_sendnums:
                focusIndex = 1;
                break;

            default:
                break;
        }
        return false;
    }

    //发送红包
    private void sendRedPacket(String coinNums, String sendNums, String intro) {
        // The flag is set before the task starts, so repeated calls cannot start a second request;
        // the parameters go in the order room id, coin total, packet count, greeting.
        if (!sending) {
            sending = true;
            LiveCallbackRequestTask task = new LiveCallbackRequestTask(this, 100,comeFrom);
            task.execute(new String[]{roomId, coinNums, sendNums, intro});
        }
    }

    /**
     * The modified params are applied again so that the new gravity and bottom margin take effect
     * in the layout.
     */
    private void setPanelPosition(int gravity, int height) {
        FrameLayout.LayoutParams redParams = (FrameLayout.LayoutParams) redLayout.getLayoutParams();
        redParams.gravity = gravity;
        redParams.bottomMargin = height;
        redLayout.setLayoutParams(redParams);
    }

}
