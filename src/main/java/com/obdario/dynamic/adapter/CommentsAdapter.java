package com.obdario.dynamic.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.common.interfaces.FastCallBack;
import com.obdario.dynamic.entity.CommentsInfo;

import java.util.LinkedList;

/**
 * Rows of a blog's comment list: commenter, the replied user if any, the text and the time.
 * Actions go to the listener as events with the comment: 0 reply to it, 1 commenter's profile,
 * 2 replied user's profile, 3 comment menu (long press), and in the notice list (type 3) a tap
 * sends 4 to open the blog.
 */
public class CommentsAdapter extends BaseAdapter {

    private final Context context;
    private final int listType;
    private final String ownerUserId;
    private LinkedList<CommentsInfo> comments;
    private final FastCallBack listener;

    public CommentsAdapter(Context context, int listType, String ownerUserId, LinkedList<CommentsInfo> comments, FastCallBack listener) {
        this.context = context;
        this.listType = listType;
        this.ownerUserId = ownerUserId;
        this.comments = comments == null ? new LinkedList<>() : comments;
        this.listener = listener;
    }

    public void refreshData(LinkedList<CommentsInfo> comments) {
        this.comments = comments == null ? new LinkedList<>() : comments;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    /** A row keeps its comment when the list is loaded again (the cached first page, then the server's). */
    @Override
    public long getItemId(int position) {
        return String.valueOf(comments.get(position).getId()).hashCode();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            holder = new Holder();
            LinearLayout names = new LinearLayout(context);
            holder.name = new TextView(context);
            holder.replyTo = new TextView(context);
            names.addView(holder.name);
            names.addView(holder.replyTo);
            holder.content = new TextView(context);
            holder.time = new TextView(context);
            row.addView(names);
            row.addView(holder.content);
            row.addView(holder.time);
            row.setTag(holder);
            convertView = row;
        } else {
            holder = (Holder) convertView.getTag();
        }
        final CommentsInfo comment = comments.get(position);
        String name = !TextUtils.isEmpty(comment.remark_name) ? comment.remark_name : comment.getNickname();
        boolean byOwner = ownerUserId != null && ownerUserId.equals(comment.getUserid());
        holder.name.setText(byOwner ? name + " (楼主)" : name);
        if (!TextUtils.isEmpty(comment.getReplyto_userid())) {
            String to = !TextUtils.isEmpty(comment.replyto_remark_name) ? comment.replyto_remark_name : comment.getReplyto_nickname();
            holder.replyTo.setText(" @" + to);
            holder.replyTo.setVisibility(View.VISIBLE);
        } else {
            holder.replyTo.setVisibility(View.GONE);
        }
        holder.content.setText(comment.getContent());
        holder.time.setText(comment.getDateline());
        holder.name.setOnClickListener(v -> send(1, comment));
        holder.replyTo.setOnClickListener(v -> send(2, comment));
        convertView.setOnClickListener(v -> send(listType == 3 ? 4 : 0, comment));
        convertView.setOnLongClickListener(v -> {
            send(3, comment);
            return true;
        });
        return convertView;
    }

    private void send(int event, CommentsInfo comment) {
        if (listener != null) {
            listener.onEvent(event, comment);
        }
    }

    private static class Holder {
        TextView name;
        TextView replyTo;
        TextView content;
        TextView time;
    }
}
