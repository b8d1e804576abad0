/*
 * Renders audio and video call record messages. Binding fills one status line from the message
 * state and from whether the current user sent the call. A tap on the row reports the message to
 * the AdapterCallback as event 1. The message reaches onClick through the root view's tag, which
 * bindViewHolder sets before registering this adapter as the click listener.
 */
package com.obdario.chat.adapter.delegate;

import android.view.View;

import com.obdario.R;
import com.obdario.chat.adapter.holder.BaseChatAdapter;
import com.obdario.chat.adapter.holder.VideoCallHolder;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.common.interfaces.AdapterCallback;

import java.util.HashMap;
import java.util.Map;

public class ChatVideoCallAdapter extends BaseChatAdapter<VideoCallHolder> implements View.OnClickListener {
    public ChatVideoCallAdapter(AdapterCallback listener) {
        super(listener);
    }

    private static final String TAG = "ChatVideoCallAdapter";

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the video root is handled here; its tag is the ChatMessage stored by
        // bindViewHolder, and it is sent under the key item.
        if (id == R.id.cl_video_root) {//消息listview item
            ChatMessage message = (ChatMessage) v.getTag();
            Map<String, Object> informations = new HashMap<>();
            informations.put("item", message);
            if (listener != null) {
                listener.onEvent(1, informations);
            }
        }
    }

    @Override
    public VideoCallHolder createViewHolder(View itemView, boolean isSelf) {
        int layoutId = isSelf ? R.layout.item_chat_video_call_right : R.layout.item_chat_video_call_left;
        VideoCallHolder viewHolder = new VideoCallHolder(itemView, isSelf, layoutId);
        return viewHolder;
    }

    /**
     * 音视频通话消息item
     */
    @Override
    public void bindViewHolder(VideoCallHolder holder, ChatMessage message, int position) {
        // Messages that ChatMessageUtils does not accept as type-16 common messages are left
        // unbound.
        if (!ChatMessageUtils.isCommType16Message(message))
            return;

        holder.videoRoot.setTag(message);
        holder.videoRoot.setOnClickListener(this);

        if (holder.isSelf) {
            // 发送

            if (holder.readStateText != null) {
                // Sent call records never show a read state.
                holder.readStateText.setVisibility(View.GONE);
            }

            // For sent records, states 21, 5, 6, 12 and 13 all read as cancelled, 15 as refused by
            // the other side, 17 as no answer, 18 as the other side being unavailable, and 16 as a
            // duration taken verbatim from the message body.
            switch (message.getState()) {
                case 21:
                case 5:
                case 6:
                case 12:
                case 13:
                    holder.videoText.setText("已取消");
                    break;
                case 15:
                    holder.videoText.setText("对方已拒绝");
                    break;
                case 17:
                    holder.videoText.setText("暂无人接听");
                    break;
                case 16:
                    holder.videoText.setText("通话时长：" + message.getBody());
                    break;
                case 18:
                    holder.videoText.setText("对方暂时不方便接听");
                    break;
                default:
                    // Clearing the text in the default case keeps a recycled holder from showing
                    // the previous row's status.
                    holder.videoText.setText("");
                    break;
            }
        } else {
            // 接收
            switch (message.getState()) {
                case 5:
                    holder.videoText.setText("未接来电");
                    break;
                case 6:
                    // State 6 splits on the audio/video state: a value of 5 there also reads as a
                    // missed call, and anything else reads as cancelled by the caller.
                    if (message.getAudioVideoState() == 5){ // 未接来电
                        holder.videoText.setText("未接来电");
                    } else {
                        holder.videoText.setText("对方已取消");
                    }
                    break;
                case 15:
                    holder.videoText.setText("已拒绝");
                    break;
                case 12:
                case 13:
                    holder.videoText.setText("对方已取消");
                    break;
                case 16:
                    holder.videoText.setText("通话时长：" + message.getBody());
                    break;
                default:
                    holder.videoText.setText("");
                    break;
            }
        }
    }
}
