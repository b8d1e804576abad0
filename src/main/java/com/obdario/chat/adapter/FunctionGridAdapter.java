/*
 * Supplies grid cells for function options, each with a logo, a title and a new badge, and reuses
 * views through a holder kept in the view tag. In a chat, when NewChatActivity.chatUserId is set
 * and a voice change is saved in the CHANGE_VOICE_TYPE preference, the cell at position 1 shows
 * that voice change's icon instead of its own logo.
 */
package com.obdario.chat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.entity.FunctionEntity;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.AppPrefs;

import java.util.List;

/**
 * 功能选项的 GridView 适配器
 */

public class FunctionGridAdapter extends BaseAdapter {

    private Context context;
    private List<FunctionEntity> entities;
    /**
     * These icons are indexed by the saved voice-change value, so the stored text must parse to a
     * number from 0 to 5. For example, "4" picks change_cat_icon.
     */
    private final int[] iconResIds = new int[]{R.drawable.change_original_icon, R.drawable.change_man_icon,
            R.drawable.change_woman_icon, R.drawable.change_child_icon, R.drawable.change_cat_icon, R.drawable.change_ktv_icon};

    public FunctionGridAdapter(Context context, List<FunctionEntity> entities) {
        this.context = context;
        this.entities = entities;
    }

    @Override
    public int getCount() {
        // A null list gives zero cells.
        return entities == null ? 0 : entities.size();
    }

    @Override
    public FunctionEntity getItem(int position) {
        return entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (null == convertView) {
            convertView = View.inflate(context, R.layout.function_grid_item, null);
            holder = new ViewHolder();
            holder.logoView = (ImageView) convertView.findViewById(R.id.logoImageView);
            holder.titleView = (TextView) convertView.findViewById(R.id.titleTextView);
            holder.newView = (ImageView) convertView.findViewById(R.id.newImageView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        FunctionEntity entity = entities.get(position);
        //聊天界面中，第二项显示当前选中的变声图标
        if (!StringUtils.isEmpty(NewChatActivity.chatUserId) && position == 1 && !StringUtils.isEmpty(AppPrefs.getUserString("CHANGE_VOICE_TYPE", ""))) {
            // The stored text becomes an index into iconResIds. For example, "1" shows
            // change_man_icon on the second cell.
            int i = Integer.parseInt(AppPrefs.getUserString("CHANGE_VOICE_TYPE", ""));
            holder.logoView.setImageResource(iconResIds[i]);
        } else {
            holder.logoView.setImageResource(entity.logoResId);
        }
        holder.titleView.setText(entity.titleName);

        // The badge is set in both cases because a recycled view may still carry the previous
        // cell's visibility.
        if (entity.isNew)
            holder.newView.setVisibility(View.VISIBLE);
        else
            holder.newView.setVisibility(View.GONE);
        return convertView;
    }

    class ViewHolder {
        private ImageView logoView;
        TextView titleView;
        private ImageView newView;
    }
}
