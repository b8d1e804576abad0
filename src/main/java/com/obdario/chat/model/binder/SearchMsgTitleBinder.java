/*
 * Binds a header row for message search results with an avatar and a title and no click handling.
 * A null or empty title is written as an empty string, so a reused view does not keep an old
 * title.
 */
package com.obdario.chat.model.binder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.common.util.StringUtils;
import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.obdario.commonlibrary.constant.IndexValues;
import com.obdario.R;
import com.obdario.chat.model.bean.SearchMsgTitleBean;

import me.drakeet.multitype.ItemViewBinder;

public class SearchMsgTitleBinder extends ItemViewBinder<SearchMsgTitleBean, SearchMsgTitleBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_search_msg_title, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull SearchMsgTitleBean item) {
        // The avatar is loaded through the same ImageLoader2 call and arguments as the other
        // search rows.
        ImageLoader2.getInstance().displayImage(holder.avatar.getContext(), StringUtils.toSafeString(item.getAvatar()), holder.avatar, IndexValues.INDEX_7);
        holder.msgTitle.setText(TextUtils.isEmpty(item.getMsgTitle()) ? "" : item.getMsgTitle());
    }

    /**
     * Looks the views up once when the holder is created, so each bind only sets content.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView avatar;
        TextView msgTitle;
        RelativeLayout itemLayout;

        ViewHolder(View view) {
            super(view);
            avatar = (ImageView) view.findViewById(com.rensavio.im.R.id.iv_avatar);
            itemLayout = ((RelativeLayout) view.findViewById(R.id.rel_search_msg_title));
            msgTitle = (TextView) view.findViewById(R.id.tv_msg_title);
        }
    }
}
