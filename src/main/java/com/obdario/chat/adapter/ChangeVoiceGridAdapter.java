/*
 * Supplies grid cells for the voice-change options, each showing an entity's logo and title, and
 * reuses cell views through a ViewHolder stored as the view tag. A cell is drawn as selected only
 * when NewChatActivity.chatUserId is set and the cell's position, as text, equals the
 * CHANGE_VOICE_TYPE user preference. The selected cell uses the entity's selected logo and a fixed
 * text color.
 */
package com.obdario.chat.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.entity.ChangeVoiceEntity;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.AppPrefs;

import java.util.List;

/**
 * 变声选项的 GridView 适配器
 */

public class ChangeVoiceGridAdapter extends BaseAdapter {

    private Context context;
    private List<ChangeVoiceEntity> entities;

    public ChangeVoiceGridAdapter(Context context, List<ChangeVoiceEntity> entities) {
        this.context = context;
        this.entities = entities;
    }

    @Override
    public int getCount() {
        // A null list gives an empty grid, so getItem and getView are never asked for a position.
        return entities == null ? 0 : entities.size();
    }

    @Override
    public ChangeVoiceEntity getItem(int position) {
        return entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new view keeps its holder as its tag, so recycled views skip the findViewById lookups.
        if (null == convertView) {
            convertView = View.inflate(context, R.layout.change_voice_grid_item, null);
            holder = new ViewHolder();
            holder.logoView = (ImageView) convertView.findViewById(R.id.iv_change_voice_logoImageView);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_change_voice_titleTextView);
            holder.newView = (ImageView) convertView.findViewById(R.id.iv_change_voice_newImageView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ChangeVoiceEntity entity = entities.get(position);
        // The preference holds the index as text, so position 2 matches only the stored value "2".
        // With no chat partner, every cell takes the unselected look.
        if (!StringUtils.isEmpty(NewChatActivity.chatUserId) && String.valueOf(position).equals(AppPrefs.getUserString("CHANGE_VOICE_TYPE", ""))) {
            holder.logoView.setImageResource(entity.selctedLogoResId);
            holder.titleView.setTextColor(Color.parseColor("#ff6418"));
        } else {
            holder.logoView.setImageResource(entity.logoResId);
            // Unselected titles take their color from a selector resource, so the color can follow
            // the view's state.
            holder.titleView.setTextColor(context.getResources().getColorStateList(R.drawable.change_voice_color_selector));
        }
        holder.titleView.setText(entity.titleResId);
        // The new badge is always hidden in this grid, whatever the entity holds.
        holder.newView.setVisibility(View.GONE);
        return convertView;
    }

    class ViewHolder {
        private ImageView logoView;
        TextView titleView;
        private ImageView newView;
    }
}
