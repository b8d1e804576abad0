/*
 * Lists the gift quantity choices, each a map with "number" and "word" entries, and reuses row
 * views through a holder in the view tag. Each row shows the number after "X ", its word, and a
 * tier image chosen from the parsed number. Text is grey when selectedIndex is -1 and white for
 * any other value. The tier image is hidden whenever a chat activity is active.
 */
package com.obdario.chat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obdario.R;
import com.obdario.chat.activity.NewChatBaseActivity;
import com.obdario.common.util.StringUtils;

import java.util.List;
import java.util.Map;

/**
 * 礼物选择数量适配器
 */
public class GiftNumberAdapter extends BaseAdapter {

    private List<Map<String, String>> items;
    private Context context;
    /**
     * Only the value -1 changes anything here; the index is never compared with row positions.
     */
    private int selectedIndex = 0;

    public GiftNumberAdapter(Context context, List<Map<String, String>> items, int selectedIndex) {
        this.items = items;
        this.context = context;
        this.selectedIndex = selectedIndex;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Map<String, String> getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (null == convertView) {
            convertView = View.inflate(context, R.layout.default_gift_number_list_item, null);
            holder = new ViewHolder();
            holder.numberView = (TextView) convertView.findViewById(R.id.numberTextView);
            holder.wordView = (TextView) convertView.findViewById(R.id.wordTextView);
            // This id is resolved through com.xinmei.android.R, not com.obdario.R.
            holder.levelView = (ImageView) convertView.findViewById(com.xinmei.android.R.id.iv_level);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Map<String, String> map = items.get(position);
        // The number is parsed once for the tier check, but the raw string is still what the row
        // displays.
        int integer = StringUtils.parseInt(map.get("number"));
        // For example, the number "520" is shown as "X 520".
        holder.numberView.setText("X " + map.get("number"));
        holder.wordView.setText(map.get("word"));

        // The color depends on the index for the whole adapter, not on this row, so every row gets
        // the same color.
        if (selectedIndex == -1) {
            holder.numberView.setTextColor(ContextCompat.getColor(context, R.color.common_c_969ba7));
            holder.wordView.setTextColor(ContextCompat.getColor(context, R.color.common_c_969ba7));
        } else {
            holder.numberView.setTextColor(ContextCompat.getColor(context, R.color.white));
            holder.wordView.setTextColor(ContextCompat.getColor(context, R.color.white));
        }

        // Tiers: 10–187 uses effect 1, 188–1313 effect 2, 1314–3343 effect 3, and 3344 and above
        // effect 4. For example, 520 uses effect 2. Counts below 10 clear the image.
        if (integer >= 10 && integer <= 187) {
            holder.levelView.setImageResource(R.drawable.live_special_effects_1);
        } else if (integer >= 188 && integer <= 1313) {
            holder.levelView.setImageResource(R.drawable.live_special_effects_2);
        } else if (integer >= 1314 && integer <= 3343) {
            holder.levelView.setImageResource(R.drawable.live_special_effects_3);
        } else if (integer >= 3344) {
            holder.levelView.setImageResource(R.drawable.live_special_effects_4);
        } else {
            // The image is cleared so a recycled row does not keep an older tier image.
            holder.levelView.setImageDrawable(null);
        }

        // Inside an active chat the tier image is hidden, even though it was assigned above.
        if (NewChatBaseActivity.activeChatActivity != null){
            holder.levelView.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        TextView numberView;
        TextView wordView;
        ImageView levelView;
    }
}
