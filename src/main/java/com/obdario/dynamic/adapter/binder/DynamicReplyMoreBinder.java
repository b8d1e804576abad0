/*
 * Binds the footer row under a comment's replies, which shows either a show-more or a collapse
 * control. Which one appears depends on how many replies are already shown compared with the
 * total. A tap on either passes the tapped view and the comment to the item click listener, which
 * tells them apart by view id.
 */
package com.obdario.dynamic.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.obdario.R;
import com.obdario.dynamic.entity.CommentsInfo;

/**
 * @Description 动态评论绑定器
 */
public class DynamicReplyMoreBinder extends BaseBinder<CommentsInfo, DynamicReplyMoreBinder.ViewHolder> implements View.OnClickListener {


    @Override
    @NonNull
    protected DynamicReplyMoreBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.binder_dynamic_reply_more, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull final DynamicReplyMoreBinder.ViewHolder holder, @NonNull final CommentsInfo info) {
        // Both controls get the tag and this shared listener on every bind, so recycled holders
        // always point at the current comment.
        holder.downView.setTag(info);
        holder.downView.setOnClickListener(this);
        holder.upView.setTag(info);
        holder.upView.setOnClickListener(this);
        // Example: 3 of 10 replies shown makes the down control visible; 10 of 10, or more shown
        // than counted, shows the up control instead.
        if (info.getReplyShowCount() < info.getReplyCount()) {
            holder.downView.setVisibility(View.VISIBLE);
            holder.upView.setVisibility(View.GONE);
        } else {
            holder.downView.setVisibility(View.GONE);
            holder.upView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        // Taps on views without a CommentsInfo tag are ignored.
        if (view.getTag() instanceof CommentsInfo) {
            CommentsInfo commentsInfo = (CommentsInfo) view.getTag();
            if (onItemClickListener != null) {
                onItemClickListener.OnItemClick(view, commentsInfo);
            }
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView downView;
        TextView upView;

        ViewHolder(View root) {
            super(root);
            downView = root.findViewById(R.id.tv_down);
            upView = root.findViewById(R.id.tv_up);
        }
    }
}
