/*
 * Renders the chat-settings header row with the other user's avatar and display name, and opens
 * that user's profile when the row is tapped. onBindViewHolder stores the user id as the
 * container's tag, and onClick reads it back to build the profile Intent, so both sides rely on
 * the tag being a String. AvatarData only wraps the IntentBean that the row reads from.
 */
package com.obdario.chat.model.binder;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.obdario.R;
import com.obdario.chat.activity.ChatSettingActivity;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.nearby.view.UserInfoDetailActivity;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Binder: 聊天设置头像区域
 **/

public class ChatSettingAvatarItemBinder extends ItemViewBinder<ChatSettingAvatarItemBinder.AvatarData, ChatSettingAvatarItemBinder.ViewHolder> implements View.OnClickListener {

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull AvatarData item) {
        // The listener and tag are set on every bind, so a recycled row always points at the user
        // it currently shows.
        holder.container.setOnClickListener(this);
        holder.container.setTag(item.getBean().getUserid());
        // StringUtils.safeString guards the avatar URL, and the circular default header drawable
        // is passed to the loader as the fallback image.
        ImageLoader2.getInstance().loadImage(ApplicationBase.appContext, StringUtils.safeString(item.getBean().getAvatar()), holder.avatarView, R.drawable.common_def_image_header_circle);
        boolean isEmptyRemark = TextUtils.isEmpty(item.getBean().getRemark());
        final ChatSettingActivity.IntentBean intentBean = item.getBean();
        // A non-empty remark wins; a null or empty remark falls back to the nickname, and
        // safeString below covers a null nickname.
        String name = isEmptyRemark ? intentBean.getNickname() : intentBean.getRemark();
        holder.nameView.setText(StringUtils.safeString(name));
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.rel_chat_setting) {
            // The tag set in onBindViewHolder is read back here and passed to the profile screen
            // under the extra key "userid".
            String userid = (String) v.getTag();
            Intent intent = new Intent(v.getContext(), UserInfoDetailActivity.class);
            intent.putExtra("userid", userid);
            // Started from the clicked view's own Context, so the profile screen opens on top of
            // the current screen.
            v.getContext().startActivity(intent);
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_avatar_chat_setting, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView avatarView;
        TextView nameView;
        RelativeLayout container;

        ViewHolder(View itemView) {
            super(itemView);
            avatarView = (ImageView) itemView.findViewById(com.rensavio.im.R.id.iv_avatar);
            nameView = (TextView) itemView.findViewById(com.rensavio.im.R.id.tv_name);
            container = (RelativeLayout) itemView.findViewById(R.id.rel_chat_setting);
        }
    }

    /**
     * Data bean for {@link ChatSettingAvatarItemBinder}
     * Includes the name, used for display and the image URL.
     */
    public static class AvatarData {

        /**
         * The IntentBean is held by reference, and the getter returns that same object.
         */
        private ChatSettingActivity.IntentBean bean;

        public AvatarData(ChatSettingActivity.IntentBean bean){
            this.bean = bean;
        }

        public ChatSettingActivity.IntentBean getBean() {
            return bean;
        }

        public void setBean(ChatSettingActivity.IntentBean bean) {
            this.bean = bean;
        }
    }

}
