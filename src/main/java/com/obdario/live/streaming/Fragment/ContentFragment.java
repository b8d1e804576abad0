package com.obdario.live.streaming.Fragment;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.obdario.callback.ResultListener;
import com.obdario.live.Fragment.GiftFragment;
import com.obdario.live.asynctask.LiveInfoRequestTask;
import com.obdario.live.asynctask.LiveStatusRequestTask;
import com.obdario.live.entity.LiveRoomInfo;
import com.obdario.live.streaming.entity.LiveMenu;
import com.obdario.live.view.LiveAdFragmentDialog;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Map;

/**
 * The live room's content page (page 1 of the streaming screens' pager): the room's anchor and
 * audience count, the room's messages, the gift panel and popups over the video. It keeps the room state the streaming
 * activities and the room's panels read: room and anchor ids, the viewer's role, the live status,
 * and the static flags of what is open (red packets, popups, keyboard).
 */
public class ContentFragment extends Fragment implements ResultListener {

    /** Request code MedalListTask reports the medal gifts under. */
    public static final int REQUEST_MEDAL_GIFTS = 201;
    private static final int REQUEST_LIVE_STATE = 202;
    /** The code LiveInfoRequestTask answers under. */
    private static final int REQUEST_LIVE_INFO = 12;

    /** A live is on screen (the main tab keeps its own sounds quiet meanwhile). */
    public static boolean isLiving;
    /** A red packet popup is shown: 3 while a system red packet is open, else 0. */
    public static int redPacketState;
    /** The red packet panel state: 1 timer, 4 send panel, 0 closed. */
    public static int redPacketPanelState;
    /** The popup type open over the room (3: red packet), 0 for none. */
    public static int popupType;
    /** Whether a popup is being shown. */
    public static boolean isShowing;
    /** Height of the open input method, 0 when closed. */
    public static int inputMethodHeight;
    /** Popups waiting to be closed by back. */
    public static int pendingPopCount;

    /** How long the live has run. */
    public static class DurationInfo {
        public long startTime = SystemClock.elapsedRealtime();
        public int seconds;
    }

    public DurationInfo durationInfo;

    private String roomId;
    private String anchorId;
    private int role;
    private String giftId;
    private String msgPrice;
    private String liveStatus;
    private boolean swipeIntercepted;
    private boolean linking;
    private ArrayList<LiveMenu> liveMenus;
    private LiveRoomInfo roomInfo;
    private FrameLayout popupLayout;
    private TextView linkMicTipView;
    private TextView titleView;
    private TextView messagesView;
    /** The room's users (anchor first), each opening its user card. */
    private LinearLayout audienceView;
    private android.widget.EditText inputView;
    private final java.util.Set<String> audienceIds = new java.util.HashSet<>();
    private static final int REQUEST_ROOM_USERS = 203;
    /** The code ChatMessageTask answers a kick under. */
    private static final int REQUEST_KICK = 113;
    private final android.content.BroadcastReceiver hidePopReceiver = new android.content.BroadcastReceiver() {
        @Override
        public void onReceive(android.content.Context context, android.content.Intent intent) {
            consumeBack();
        }
    };
    /**
     * A user was put on the mic (the mic list got the room token): the room shows the link and the
     * streaming screen pulls that user's stream.
     */
    private final android.content.BroadcastReceiver linkMicReceiver = new android.content.BroadcastReceiver() {
        @Override
        public void onReceive(android.content.Context context, android.content.Intent intent) {
            linking = true;
            linkMicTipView.setText("连麦中");
            linkMicTipView.setVisibility(View.VISIBLE);
            consumeBack();
            context.sendBroadcast(new android.content.Intent(com.obdario.broadcast.action.BroadcastActions.ACTION_START_LINK_MIC)
                    .putExtras(intent));
        }
    };
    /** The red packet panels' news: 2 sent, 9 a packet closed; either closes the panel. */
    private final android.content.BroadcastReceiver redPacketReceiver = new android.content.BroadcastReceiver() {
        @Override
        public void onReceive(android.content.Context context, android.content.Intent intent) {
            int index = intent.getIntExtra("index", 0);
            if (index == 2 || index == 9) {
                consumeBack();
            }
        }
    };
    /** The ranking's first (the list shows the others): shown over the room as its top contributor. */
    private final android.content.BroadcastReceiver rankFirstReceiver = new android.content.BroadcastReceiver() {
        @Override
        public void onReceive(android.content.Context context, android.content.Intent intent) {
            com.obdario.live.entity.LiveUsersEntity first = (com.obdario.live.entity.LiveUsersEntity) intent.getSerializableExtra("UsersEntity");
            rankFirstView.setText(first == null ? "" : "榜首 " + (TextUtils.isEmpty(first.getNickname()) ? first.getUserid() : first.getNickname()));
            rankFirstView.setVisibility(first == null ? View.GONE : View.VISIBLE);
        }
    };
    private TextView rankFirstView;
    /** The room page in front, which the room's chat packets go to. */
    public static ContentFragment shown;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isLiving = true;
        durationInfo = new DurationInfo();
        androidx.core.content.ContextCompat.registerReceiver(requireContext(), hidePopReceiver,
                new android.content.IntentFilter(com.obdario.broadcast.action.BroadcastActions.LIVE_HIDE_POP),
                androidx.core.content.ContextCompat.RECEIVER_NOT_EXPORTED);
        androidx.core.content.ContextCompat.registerReceiver(requireContext(), linkMicReceiver,
                new android.content.IntentFilter(com.obdario.broadcast.action.BroadcastActions.ACTION_LINK_MIC_ROOM_TOKEN),
                androidx.core.content.ContextCompat.RECEIVER_NOT_EXPORTED);
        androidx.core.content.ContextCompat.registerReceiver(requireContext(), redPacketReceiver,
                new android.content.IntentFilter(com.obdario.broadcast.action.BroadcastActions.ACTION_LIVE_RED_PACKET),
                androidx.core.content.ContextCompat.RECEIVER_NOT_EXPORTED);
        androidx.core.content.ContextCompat.registerReceiver(requireContext(), rankFirstReceiver,
                new android.content.IntentFilter("user_order_first"), androidx.core.content.ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(getContext());
        LinearLayout top = new LinearLayout(getContext());
        top.setOrientation(LinearLayout.VERTICAL);
        LinearLayout titleRow = new LinearLayout(getContext());
        titleView = new TextView(getContext());
        titleRow.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView rankButton = new TextView(getContext());
        rankButton.setText("贡献榜 ");
        rankButton.setOnClickListener(v -> showRanking());
        titleRow.addView(rankButton);
        TextView shareButton = new TextView(getContext());
        shareButton.setText("分享");
        shareButton.setOnClickListener(v -> showShare());
        titleRow.addView(shareButton);
        top.addView(titleRow);
        rankFirstView = new TextView(getContext());
        rankFirstView.setVisibility(View.GONE);
        top.addView(rankFirstView);
        messagesView = new TextView(getContext());
        top.addView(messagesView);
        linkMicTipView = new TextView(getContext());
        linkMicTipView.setVisibility(View.GONE);
        top.addView(linkMicTipView);
        audienceView = new LinearLayout(getContext());
        top.addView(audienceView);
        LinearLayout input = new LinearLayout(getContext());
        inputView = new android.widget.EditText(getContext());
        input.addView(inputView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView sendButton = new TextView(getContext());
        sendButton.setText("发送");
        sendButton.setOnClickListener(v -> sendText());
        input.addView(sendButton);
        top.addView(input);
        root.addView(top);
        TextView giftButton = new TextView(getContext());
        giftButton.setText("礼物");
        giftButton.setOnClickListener(v -> showGiftPanel());
        root.addView(giftButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        TextView redPacketButton = new TextView(getContext());
        redPacketButton.setText("红包");
        redPacketButton.setOnClickListener(v -> showRedPacketSend());
        root.addView(redPacketButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));
        LinearLayout micButtons = new LinearLayout(getContext());
        TextView micButton = new TextView(getContext());
        micButton.setText("连麦 ");
        micButton.setOnClickListener(v -> onMicClicked(0));
        micButtons.addView(micButton);
        TextView pkButton = new TextView(getContext());
        pkButton.setText("PK");
        pkButton.setOnClickListener(v -> onMicClicked(5));
        micButtons.addView(pkButton);
        TextView medalButton = new TextView(getContext());
        medalButton.setText(" 勋章");
        medalButton.setOnClickListener(v -> showMyMedals());
        micButtons.addView(medalButton);
        root.addView(micButtons, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        popupLayout = new FrameLayout(getContext());
        popupLayout.setId(View.generateViewId());
        popupLayout.setVisibility(View.GONE);
        root.addView(popupLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        showRoomInfo();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        shown = this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isLiving = false;
        requireContext().unregisterReceiver(hidePopReceiver);
        requireContext().unregisterReceiver(redPacketReceiver);
        requireContext().unregisterReceiver(linkMicReceiver);
        requireContext().unregisterReceiver(rankFirstReceiver);
        if (shown == this) {
            shown = null;
        }
    }

    /**
     * A chat packet of this room (its to_userid is the room): shown as a line of the room's messages,
     * "nickname: text" or, for a gift, "nickname 送出 gift xN". False when it is not for this room.
     */
    public boolean onRoomMessage(JSONObject packet) {
        if (messagesView == null || roomId == null || !roomId.equals(packet.optString("to_userid"))) {
            return false;
        }
        String text = packet.optString("Message");
        if ("RedPacket".equals(packet.optString("MsgType"))) { // a red packet came: its id is the "extra"
            com.obdario.live.entity.LiveRedPacket redPacket = new com.obdario.live.entity.LiveRedPacket();
            redPacket.setPacketsid(packet.optString("extra"));
            redPacket.setUserid(packet.optString("from_userid"));
            redPacket.setNickname(packet.optString("nickname"));
            showRedPacketTimer(redPacket);
        }
        try {
            JSONObject body = new JSONObject(text);
            if (body.has("gift")) {
                text = "送出 " + body.getJSONObject("gift").optString("name") + " x" + packet.optString("filelength", "1");
            }
        } catch (Exception plainText) {
            text = ": " + text;
        }
        messagesView.append((messagesView.length() > 0 ? "\n" : "") + packet.optString("nickname") + (text.startsWith(":") ? "" : " ") + text);
        if (!audienceIds.contains(packet.optString("from_userid"))) {
            loadAudience(); // a user new to the room
        }
        return true;
    }

    private boolean isAnchor() {
        return anchorId != null && com.obdario.control.init.ApplicationBase.getUserInfo() != null
                && anchorId.equals(com.obdario.control.init.ApplicationBase.getUserInfo().getUserid());
    }

    /**
     * The mic buttons: a viewer applies for the mic; the anchor opens the applicants (from 0) to link
     * one, or the other anchors live (from 5) to pick a PK rival.
     */
    private void onMicClicked(int from) {
        if (!isAnchor()) {
            if (from == 0) {
                new com.obdario.live.asynctask.ApplymicRoomTokenTask(this)
                        .executeTask(roomId, com.obdario.control.init.ApplicationBase.getUserInfo().getUserid());
            }
            return;
        }
        Bundle args = new Bundle();
        args.putString("liveRoomId", roomId);
        args.putString("liveAnchorId", anchorId);
        args.putInt("from", from);
        args.putInt("jspk", from == 5 ? 1 : 0);
        com.obdario.live.Fragment.ApplymicUserFragment list = new com.obdario.live.Fragment.ApplymicUserFragment();
        list.setListener(new com.obdario.common.interfaces.FastCallBack() {
            @Override
            public void onCallback(int code, Object user) {
                if (code == 1001 && user instanceof com.obdario.live.entity.LiveUsersEntity) {
                    pkRival = ((com.obdario.live.entity.LiveUsersEntity) user).getUserid();
                    new com.obdario.live.asynctask.ApplymicRoomTokenTask(ContentFragment.this).executeTask(roomId, pkRival);
                }
            }
        });
        showPopup(list, args);
    }

    /** The anchor picked as PK rival, waiting for the room token. */
    private String pkRival;

    /**
     * The mic token's answer: for a viewer the application's outcome; for the anchor's PK pick the
     * PK screen takes over with the rival's stream.
     */
    private void onMicToken(String result) {
        try {
            JSONObject json = new JSONObject(result);
            if (isAnchor() && pkRival != null && json.has("roomtoken")) {
                pkRival = null;
                requireContext().sendBroadcast(new android.content.Intent(com.obdario.broadcast.action.BroadcastActions.ACTION_START_PK)
                        .putExtra("roomid", roomId).putExtra("roomtoken", json.optString("roomtoken"))
                        .putExtra("stream_id", com.obdario.common.util.StringCodec.decode(json.optString("stream_id"))));
            } else if (!json.optString("content").isEmpty()) {
                android.widget.Toast.makeText(getContext(), json.optString("content"), android.widget.Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // an unreadable answer changes nothing
        }
    }

    /** The viewer's medals, to wear one in this anchor's room. */
    private void showMyMedals() {
        Bundle args = new Bundle();
        args.putString("uid", anchorId);
        com.obdario.live.view.MyMedalDialog medals = new com.obdario.live.view.MyMedalDialog();
        medals.setArguments(args);
        medals.show(getChildFragmentManager(), "MyMedalDialog");
    }

    /** The anchor's contribution ranking of the day: the first over the room, the others in the list. */
    private void showRanking() {
        Bundle args = new Bundle();
        args.putString("liveUserId", anchorId);
        args.putString(com.obdario.live.Fragment.BaseUserOrderListFragment.ARG_ORDER_TYPE, "day");
        showPopup(new com.obdario.live.Fragment.UserOrderListFragment(), args);
    }

    /**
     * The share sheet for this room: the viewers' share texts of the live config (live_share_user, or the
     * anchor's live_share_main) with the anchor, the room and the sharer filled in.
     */
    private void showShare() {
        String conf = com.obdario.control.init.AppPrefs.getUserString("live_share_user",
                com.obdario.control.init.AppPrefs.getUserString("live_share_main", "{}"));
        com.rensavio.obdario.commonlibrary.bean.ShareEntity share = new com.google.gson.Gson().fromJson(conf,
                com.rensavio.obdario.commonlibrary.bean.ShareEntity.class);
        String name = roomInfo == null ? "" : TextUtils.isEmpty(roomInfo.getNickname()) ? roomInfo.getUsername() : roomInfo.getNickname();
        String me = com.obdario.control.init.ApplicationBase.getUserInfo().getUserid();
        share.setTitle(String.valueOf(share.getTitle()).replace("{anchor_name}", name == null ? "" : name));
        share.setUrl(String.valueOf(share.getUrl()).replace("{anchor_userid}", anchorId).replace("{roomid}", roomId)
                .replace("{from_userid}", me));
        com.obdario.dynamic.entity.BlogEntity room = new com.obdario.dynamic.entity.BlogEntity();
        room.setUserid(anchorId);
        room.setNickname(name);
        room.setShare(share);
        com.obdario.live.Fragment.CommonShareFragment sheet = new com.obdario.live.Fragment.CommonShareFragment();
        sheet.setBlogEntity(room);
        sheet.setFragmentManager(getChildFragmentManager());
        popupLayout.setVisibility(View.VISIBLE);
        getChildFragmentManager().beginTransaction().replace(popupLayout.getId(), sheet).addToBackStack(null).commitAllowingStateLoss();
    }

    /** Opens the panel to send a red packet of coins to the room. */
    private void showRedPacketSend() {
        Bundle args = new Bundle();
        args.putString("liveRoomId", roomId);
        args.putSerializable("liveRoomInfo", roomInfo);
        args.putString("putpackets_comefrom", "live");
        showPopup(new com.obdario.live.Fragment.LiveRedPacketSendFragment(), args);
    }

    /** A red packet came to the room: the 3-2-1 countdown, then the packet to open. */
    private void showRedPacketTimer(com.obdario.live.entity.LiveRedPacket redPacket) {
        Bundle args = new Bundle();
        args.putSerializable("redPacket", redPacket);
        com.obdario.live.Fragment.LiveRedPacketTimerFragment timer = new com.obdario.live.Fragment.LiveRedPacketTimerFragment();
        timer.setCallback(new com.obdario.common.interfaces.FastCallBack() {
            @Override
            public void onCallBack(int code, Object view, Object data, Object extra) {
                if (code == 120 && isAdded()) {
                    Bundle show = new Bundle();
                    show.putSerializable("redPacket", redPacket);
                    showPopup(new com.obdario.live.Fragment.LiveRedPacketShowFragment(), show);
                }
            }
        });
        showPopup(timer, args);
    }

    private void showPopup(Fragment popup, Bundle args) {
        popup.setArguments(args);
        popupLayout.setVisibility(View.VISIBLE);
        getChildFragmentManager().beginTransaction().replace(popupLayout.getId(), popup).commitAllowingStateLoss();
    }

    /**
     * Says the typed text in the room: a text packet to the room's chat (as the gift panel sends its
     * gifts), shown on this page as well.
     */
    private void sendText() {
        String text = inputView.getText().toString().trim();
        String me = com.obdario.control.init.ApplicationBase.getUserInfo().getUserid();
        if (text.isEmpty() || TextUtils.isEmpty(roomId)) {
            return;
        }
        com.obdario.chat.entity.ChatMessage msg = new com.obdario.chat.entity.ChatMessage();
        msg.setBody(text);
        msg.setCreateTime(System.currentTimeMillis());
        msg.setMsgID(me + System.currentTimeMillis());
        msg.setFromUserid(me);
        msg.setToUserid(roomId);
        msg.setMsgSendType("send");
        msg.setShowName(com.obdario.control.init.ApplicationBase.getUserInfo().getNickname());
        String packet = com.obdario.chat.helper.ChatMessageFactory.buildMessage(msg, "Text", null);
        if (com.obdario.chat.helper.ChatMessageFactory.sendMessage("text", packet, "roomchat_" + roomId + "_" + me)) {
            inputView.setText("");
            try {
                onRoomMessage(new JSONObject(packet));
            } catch (Exception e) {
                // the packet is the factory's own JSON
            }
        }
    }

    /** Asks the server for the room's users. */
    public void loadAudience() {
        if (!TextUtils.isEmpty(roomId)) {
            new com.obdario.live.asynctask.GetRoomUsersTask(this, REQUEST_ROOM_USERS).execute(roomId);
        }
    }

    /** The room's users as names in a row; a tap opens that user's card. */
    private void showAudience(String result) {
        if (audienceView == null || getContext() == null) {
            return;
        }
        org.json.JSONArray users = null;
        try {
            users = new JSONObject(result).optJSONArray("data");
        } catch (Exception e) {
            // an unreadable answer leaves the row as it was
        }
        if (users == null) {
            return;
        }
        audienceView.removeAllViews();
        audienceIds.clear();
        for (int i = 0; i < users.length(); i++) {
            JSONObject user = users.optJSONObject(i);
            TextView name = new TextView(getContext());
            name.setText((user.optString("nickname").isEmpty() ? user.optString("userid") : user.optString("nickname")) + " ");
            String userId = user.optString("userid");
            audienceIds.add(userId);
            name.setOnClickListener(v -> showUserCard(userId));
            audienceView.addView(name);
        }
    }

    /**
     * Opens a user's card over the room: the anchor sees the anchor's buttons (warn, follow, kick),
     * a viewer a viewer's (profile, follow, gift or @). A kick asks the server to put the user out.
     */
    public void showUserCard(String userId) {
        boolean anchor = anchorId != null && com.obdario.control.init.ApplicationBase.getUserInfo() != null
                && anchorId.equals(com.obdario.control.init.ApplicationBase.getUserInfo().getUserid());
        Bundle args = new Bundle();
        args.putString("Role", anchor ? "1" : "0");
        args.putString("liveUserId", userId);
        args.putString("livePlayerid", anchorId);
        args.putString("liveRoomid", roomId);
        com.obdario.live.Fragment.LiveUserInfoFragment card = new com.obdario.live.Fragment.LiveUserInfoFragment();
        card.setArguments(args);
        card.setEventListener(new com.obdario.common.interfaces.FastCallBack() {
            @Override
            public void onCallBack(int code, Object user, Object data, Object extra) {
                if (code == 111) {
                    new com.obdario.live.asynctask.ChatMessageTask(ContentFragment.this, null)
                            .execute(roomId, String.valueOf(user), data == null ? "" : String.valueOf(data));
                } else if (code == 203) {
                    showGiftPanel();
                }
            }
        });
        popupLayout.setVisibility(View.VISIBLE);
        getChildFragmentManager().beginTransaction().replace(popupLayout.getId(), card).commitAllowingStateLoss();
    }

    private void showRoomInfo() {
        if (titleView == null || roomInfo == null) {
            return;
        }
        String name = TextUtils.isEmpty(roomInfo.getUsername()) ? roomInfo.getNickname() : roomInfo.getUsername();
        titleView.setText((name == null ? "" : name) + "  " + (roomInfo.getUsernum() == null ? "0" : roomInfo.getUsernum()));
    }

    /** Opens the room's gift panel over the video, addressed to the anchor. */
    private void showGiftPanel() {
        GiftFragment gift = new GiftFragment();
        gift.setRoomId(roomId);
        gift.setAnchorId(anchorId);
        gift.setReceiverId(anchorId);
        // the anchor as the panel shows it (id, nickname, avatar of the room's info)
        com.google.gson.Gson gson = new com.google.gson.Gson();
        com.google.gson.JsonObject anchor = roomInfo != null ? gson.toJsonTree(roomInfo).getAsJsonObject()
                : new com.google.gson.JsonObject();
        anchor.addProperty("userid", anchorId);
        gift.setAnchorUser(gson.fromJson(anchor, com.obdario.find.entity.Micinguser.class));
        gift.setContentFragment(this);
        gift.setGiftListener(new com.obdario.common.interfaces.FastCallBack() {
            @Override
            public void onCallback(int code, Object receiverId) {
                if (code == 1006) { // the receiver's avatar: its card
                    showUserCard(String.valueOf(receiverId));
                } else if (code == 1009) { // the users: the page's row of the room's users, each opening its card
                    consumeBack();
                } else if (code == 1015) { // an air-drop gift: the panel closes for the room's red packet
                    showRedPacketSend();
                }
            }

            @Override
            public void onCallback(int code, Object receiverId, Object data, Object extra) {
                if (code == 117) { // 余额不足，显示充值弹窗
                    com.obdario.common.util.CommonUtil.showRechargeDialog(getActivity(), "");
                } else if (code == 119) { // 更多礼物: the gift shop, for the receiver
                    startActivity(new android.content.Intent(getActivity(), com.obdario.chat.activity.GiftShopActivity.class)
                            .putExtra("userId", String.valueOf(receiverId)));
                } else if (code == 125) { // 今日贡献
                    showRanking();
                }
            }
        });
        popupLayout.setVisibility(View.VISIBLE);
        getChildFragmentManager().beginTransaction().replace(popupLayout.getId(), gift).commitAllowingStateLoss();
    }

    /** Closes an open popup; true when back was used up that way. */
    public boolean consumeBack() {
        if (popupLayout != null && popupLayout.getVisibility() == View.VISIBLE) {
            for (Fragment f : getChildFragmentManager().getFragments()) {
                getChildFragmentManager().beginTransaction().remove(f).commitAllowingStateLoss();
            }
            popupLayout.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    /** Opens a link (a red packet's button) in the web popup. */
    public void loadUrl(String url) {
        if (TextUtils.isEmpty(url) || !isAdded()) {
            return;
        }
        LiveAdFragmentDialog dialog = new LiveAdFragmentDialog();
        dialog.setUrl(url);
        dialog.show(getChildFragmentManager().beginTransaction(), "LiveAdFragmentDialog");
    }

    /** Asks the server for the room's live status again. */
    public void refreshLiveState() {
        if (!TextUtils.isEmpty(roomId)) {
            new LiveStatusRequestTask(this, REQUEST_LIVE_STATE).execute(roomId, anchorId == null ? "" : anchorId);
        }
    }

    /** The live has ended (code 1 by the anchor): status "10", the clock stops. */
    public void notifyLiveEnded(int reason) {
        liveStatus = "10";
        if (durationInfo != null) {
            durationInfo.seconds = (int) ((SystemClock.elapsedRealtime() - durationInfo.startTime) / 1000);
        }
    }

    /** Leaves a server PK: ends linking and the live. */
    public void exitServicePk(int reason) {
        linking = false;
        notifyLiveEnded(reason);
    }

    /** Pauses the room while another screen is in front: open popups close. */
    public void pauseStream() {
        consumeBack();
    }

    @Override
    public void onStart2(int tag, Map<String, Object> paramsMap) {
    }

    @Override
    public void onProgress(int tag, Map<String, Object> paramsMap) {
    }

    @Override
    public void onFailure2(int tag, Map<String, Object> paramsMap) {
    }

    @Override
    public void onSuccess22(int tag, Map<String, Object> paramsMap) {
        if (tag == com.obdario.live.Fragment.ApplymicUserFragment.REQUEST_ROOM_TOKEN && paramsMap != null) {
            onMicToken(String.valueOf(paramsMap.get("resultStr")));
        }
        if (tag == REQUEST_ROOM_USERS && paramsMap != null) {
            showAudience(String.valueOf(paramsMap.get("resultStr")));
        }
        if (tag == REQUEST_KICK && paramsMap != null) {
            android.widget.Toast.makeText(getContext(), String.valueOf(paramsMap.get("content")), android.widget.Toast.LENGTH_SHORT).show();
            if (Integer.valueOf(0).equals(paramsMap.get("errno"))) {
                consumeBack();
                loadAudience();
            }
        }
        if (tag == REQUEST_LIVE_INFO && paramsMap != null) {
            try {
                JSONObject data = new JSONObject(String.valueOf(paramsMap.get("resultStr"))).optJSONObject("data");
                if (data != null && roomId != null && roomId.equals(data.optString("roomid"))) {
                    if (TextUtils.isEmpty(anchorId)) {
                        anchorId = data.optString("userid");
                    }
                    setLiveRoomInfo(new com.google.gson.Gson().fromJson(data.toString(), LiveRoomInfo.class));
                }
            } catch (Exception e) {
                // an unreadable answer leaves the room as it was
            }
        }
        if (tag == REQUEST_LIVE_STATE && paramsMap != null) {
            try {
                JSONObject json = new JSONObject(String.valueOf(paramsMap.get("resultStr")));
                JSONObject data = json.optJSONObject("data");
                String status = data != null ? data.optString("status", null) : json.optString("status", null);
                if (status != null) {
                    liveStatus = status;
                }
            } catch (Exception e) {
                // an unreadable answer leaves the status as it was
            }
        }
    }

    public String getRoomId() {
        return roomId;
    }

    /** Sets the room shown; its info (anchor, title, audience) is loaded when not known yet. */
    public void setRoomId(String roomId) {
        this.roomId = roomId;
        if (!TextUtils.isEmpty(roomId) && (roomInfo == null || !roomId.equals(roomInfo.getRoomid()))) {
            new LiveInfoRequestTask(this).execute(roomId);
        }
    }

    public String getAnchorId() {
        return anchorId;
    }

    public void setAnchorId(String anchorId) {
        this.anchorId = anchorId;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public void setMsgPrice(String msgPrice) {
        this.msgPrice = msgPrice;
    }

    public void setLiveMenu(ArrayList<LiveMenu> liveMenus) {
        this.liveMenus = liveMenus;
    }

    public void setLiveMenus(ArrayList<LiveMenu> liveMenus) {
        this.liveMenus = liveMenus;
    }

    public LiveRoomInfo getRoomInfo() {
        return roomInfo;
    }

    public LiveRoomInfo getLiveRoomInfo() {
        return roomInfo;
    }

    public void bindRoomInfo(LiveRoomInfo roomInfo) {
        setLiveRoomInfo(roomInfo);
    }

    public void setLiveRoomInfo(LiveRoomInfo roomInfo) {
        this.roomInfo = roomInfo;
        if (roomInfo != null && !TextUtils.isEmpty(roomInfo.getStatus())) {
            liveStatus = roomInfo.getStatus();
        }
        showRoomInfo();
        loadAudience();
    }

    /** The live status code; "10" once the live has ended. */
    public String getLiveType() {
        return liveStatus;
    }

    public String getLiveStatusCode() {
        return liveStatus;
    }

    public View getPopupLayout() {
        return popupLayout;
    }

    public View getLinkMicTipView() {
        return linkMicTipView;
    }

    public boolean isLinking() {
        return linking;
    }

    public boolean isSwipeIntercepted() {
        return swipeIntercepted;
    }

    public void setSwipeIntercepted(boolean swipeIntercepted) {
        this.swipeIntercepted = swipeIntercepted;
    }
}
