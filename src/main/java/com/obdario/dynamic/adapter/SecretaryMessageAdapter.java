/*
 * RecyclerView adapter that lists messages as if all came from one sender. The avatar and nickname
 * come from the UserInfo given to setUser, with built-in fallbacks when it is absent or blank.
 * Messages whose _ID equals EMPTY_ID become view type 1 and use a placeholder layout that gets no
 * binding. All other messages use the message layout: the body is rendered by FaceGifHelper for
 * faces and links, the time is formatted, and the divider is hidden on the last row. Two
 * FaceConfig objects are created lazily and reused for every row.
 */
package com.obdario.dynamic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.obdario.common.util.StringUtils;
import com.obdario.R;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.utils.ClickableLinkMovement;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.common.adapter.SimpleRecyclerAdapter;
import com.obdario.user.model.UserInfo;

import org.jetbrains.annotations.NotNull;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SecretaryMessageAdapter extends SimpleRecyclerAdapter<ChatMessage, SecretaryMessageAdapter.ViewHolder> {

    /**
     * Marker _ID for a placeholder message; getItemViewType maps it to type 1.
     */
    public static final int EMPTY_ID = -1;

    /**
     * HH:mm gives 24-hour time such as 14:05, and MM-dd gives month and day. Both use the default
     * locale and time zone.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd");
    /**
     * Null until setUser is called. Each bind reads it afresh, so rows already shown change only
     * after the adapter is refreshed.
     */
    private UserInfo user;
    private FaceGifHelper faceGifHelper;

    private FaceUtil.FaceConfig defaultFaceConfig;
    private FaceUtil.FaceConfig gifFaceConfig;

    public SecretaryMessageAdapter(Context context, List<ChatMessage> messages) {
        super(context, messages);

        faceGifHelper = new FaceGifHelper(context);
        faceGifHelper.setShowUnderline(false);
        faceGifHelper.setLinkColor(R.color.common_c_009b80);
        faceGifHelper.setParseLink(true);
        faceGifHelper.init();
    }

    /**
     * Returns the single shared gif FaceConfig after setting its face type. Only DefaultGifFace
     * sets a 27 by 27 size; any other type keeps whatever size was set before.
     */
    FaceUtil.FaceConfig getGifFaceConfig(FaceUtil.FaceType faceType) {
        if (gifFaceConfig == null) {
            gifFaceConfig = new FaceUtil.FaceConfig(false);
        }
        gifFaceConfig.setFaceType(faceType, true);
        if (faceType == FaceUtil.FaceType.DefaultGifFace) {
            gifFaceConfig.setFaceSize(27, 27);
        }

        return gifFaceConfig;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is the placeholder and type 0 a normal message; onCreateViewHolder and onBindItem
        // both rely on these two values.
        return getItem(position).get_ID() == EMPTY_ID ? 1 : 0;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }

    @NonNull
    @NotNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        if (viewType != 1) {
            return new ViewHolder(getItemView(R.layout.item_secretary_message, parent));
        }

        return new ViewHolder(getItemView(R.layout.view_secrectary_message_empty, parent));
    }

    @Override
    protected void onBindItem(@NonNull ViewHolder holder, ChatMessage item, int position) {
        // Placeholder rows get no binding.
        if (getItemViewType(position) == 1) {
            return;
        }

        Context context = holder.itemView.getContext();
        // With no user or an empty large avatar, the built-in secretary icon is shown. Otherwise
        // the remote avatar loads, with the round default as its placeholder.
        if (user != null && StringUtils.isNotEmpty(user.getAvatar_large())) {
            ImageLoader2.getInstance().displayImage(context, user.getAvatar_large(), holder.avatar, R.drawable.icon_avatar_circle_default);
        } else {
            holder.avatar.setImageResource(R.drawable.icon_secretary_avatar);
        }

        if (user != null && StringUtils.isNotEmpty(user.getNickname())) {
            holder.nickname.setText(user.getNickname());
        } else {
            holder.nickname.setText("小秘书");
        }

        if (StringUtils.isNotEmpty(item.getBody())) {
            holder.body.setVisibility(View.VISIBLE);
            // Static faces are drawn at 25 by 25 and gif faces at 27 by 27. The movement method
            // makes the links parsed by faceGifHelper clickable.
            faceGifHelper.showText(item.getMsgID(), holder.body, item.getBody(), getFaceConfig(FaceUtil.FaceType.DefaultFace), getGifFaceConfig(FaceUtil.FaceType.DefaultGifFace), true);
            holder.body.setMovementMethod(ClickableLinkMovement.getInstance());
        } else {
            holder.body.setVisibility(View.GONE);
        }

        // A create time of zero or less hides the time label.
        if (item.getCreateTime() > 0) {
            holder.time.setText(formatTime(item.getCreateTime()));
            holder.time.setVisibility(View.VISIBLE);
        } else {
            holder.time.setVisibility(View.GONE);
        }

        // Hides the divider on the last row: with 5 items, position 4 has none and positions 0 to
        // 3 show one.
        if (position >= getItemCount() - 1) {
            holder.bottomLine.setVisibility(View.GONE);
        } else {
            holder.bottomLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Picks the label from calendar fields in the local time zone. Same year and month, with
     * today's day-of-month not after the message's, gives HH:mm. Same year and month, exactly one
     * day earlier, gives a fixed prefix plus HH:mm. Anything else gives MM-dd, so a message from
     * the last day of the previous month shows MM-dd because the month differs.
     */
    private String formatTime(long millis) {
        Date msgDate = new Date(millis);
        Date today = new Date(System.currentTimeMillis());
        String showTime;

        if (today.getYear() == msgDate.getYear() && today.getMonth() == msgDate.getMonth() &&
                (today.getDate() - msgDate.getDate()) <= 0) {
            showTime = timeFormat.format(msgDate);
        } else if (today.getYear() == msgDate.getYear() && today.getMonth() == msgDate.getMonth() &&
                today.getDate() - msgDate.getDate() == 1) {
            showTime = "昨天" + timeFormat.format(msgDate);
        } else if (today.getMonth() == msgDate.getMonth() &&
                today.getDate() - msgDate.getDate() == 2) {
            showTime = dateFormat.format(msgDate);
        } else {
            showTime = dateFormat.format(msgDate);
        }
        return showTime;
    }

    /**
     * Returns the single shared static-face FaceConfig. Only DefaultFace sets 25 by 25, and any
     * other type keeps the previous size. The object is reused, so a caller holding an earlier
     * result sees later changes.
     */
    FaceUtil.FaceConfig getFaceConfig(FaceUtil.FaceType faceType) {
        if (defaultFaceConfig == null) {
            defaultFaceConfig = new FaceUtil.FaceConfig(false);
        }
        defaultFaceConfig.setFaceType(faceType, true);
        if (faceType == FaceUtil.FaceType.DefaultFace) {
            defaultFaceConfig.setFaceSize(25, 25);
        }

        return defaultFaceConfig;
    }

    /**
     * The avatar and nickname ids come from com.rensavio.im.R. The rest come from this app's R.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView avatar;
        private TextView nickname;
        private TextView body;
        private TextView time;
        private View bottomLine;

        public ViewHolder(@NonNull @NotNull View itemView) {
            super(itemView);
            avatar = itemView.findViewById(com.rensavio.im.R.id.iv_avatar);
            nickname = itemView.findViewById(com.rensavio.im.R.id.tv_nickname);
            body = itemView.findViewById(R.id.tv_message_body);
            time = itemView.findViewById(R.id.tv_time);
            bottomLine = itemView.findViewById(R.id.bottom_line);
        }
    }
}
