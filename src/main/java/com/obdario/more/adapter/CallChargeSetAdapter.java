/*
 * Renders a ListView of CallChargeSet options, each row with an icon, a name, an optional
 * description and extra text. Each row is styled from the item's selected code, a numeric string.
 * Code 0 draws the row disabled and greyed. Code 2 marks the icon pressed with a selected
 * drawable. Code 1 shows an enabled, unselected row. An empty code, or any number other than 0, 1
 * or 2, changes no styling, so a recycled row keeps what it last had. The items list is held by
 * reference through the constructor and setItems.
 */
package com.obdario.more.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.common.util.StringUtils;
import com.obdario.more.entity.CallChargeSet;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class CallChargeSetAdapter extends BaseAdapter {

    private List<CallChargeSet> items = new ArrayList<CallChargeSet>();
    private Context context;

    public CallChargeSetAdapter(Context context, List<CallChargeSet> items) {
        super();
        this.context = context;
        this.items = items;
    }

    public List<CallChargeSet> getItems() {
        return items;
    }

    public void setItems(List<CallChargeSet> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // Precondition: items must not be null, as it is read without a check.
        return items.size();
    }

    @Override
    public CallChargeSet getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not tied to a particular option.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        CallChargeSetHolder holder;
        if (convertView == null) {
            holder = new CallChargeSetHolder();
            // Inflated with a null parent, so the root's XML layout params are not resolved
            // against the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_call_charge_set_item, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.img);
            holder.nameText = (TextView) convertView.findViewById(R.id.txt1);
            holder.descText = (TextView) convertView.findViewById(R.id.txt2);
            holder.extText = (TextView) convertView.findViewById(R.id.txt3);
            holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.rl);

            convertView.setTag(holder);
        } else {
            holder = (CallChargeSetHolder) convertView.getTag();
        }
        CallChargeSet item = getItem(position);

        if (item != null) {

            if (!StringUtils.isEmpty(item.getName())) {
                holder.nameText.setText(item.getName());
            } else {
                holder.nameText.setText("");
            }

            // Unlike name and extra text, a missing description hides its view with GONE so the
            // row collapses that line. It is set VISIBLE again when text exists because the view
            // may have been hidden for an earlier item.
            if (!StringUtils.isEmpty(item.getDesc())) {
                holder.descText.setText(item.getDesc());
                holder.descText.setVisibility(View.VISIBLE);
            } else {
                holder.descText.setVisibility(View.GONE);
            }

            if (!StringUtils.isEmpty(item.getExtdesc())) {
                holder.extText.setText(item.getExtdesc());
            } else {
                holder.extText.setText("");
            }

            // Integer.parseInt runs on the code in each branch. A non-empty, non-numeric code such
            // as "x" throws NumberFormatException out of getView.
            if (!StringUtils.isEmpty(item.getSelected())) {
                if (Integer.parseInt(item.getSelected()) == 0) {
                    // Disabled state: the layout is also made non-clickable and given a plain
                    // white background in place of the selector, and both texts turn grey.
                    holder.itemLayout.setEnabled(false);
                    holder.icon.setEnabled(false);
                    holder.itemLayout.setBackgroundColor(Color.parseColor("#ffffff"));

                    holder.itemLayout.setClickable(false);

                    holder.icon.setBackgroundResource(R.drawable.ms_round_bkx);

                    holder.nameText.setTextColor(Color.parseColor("#888888"));

                    holder.extText.setTextColor(Color.parseColor("#b2b2b2"));
                } else if (Integer.parseInt(item.getSelected()) == 2) {

                    // Selected state: the icon is forced pressed and gets the selected round
                    // drawable. The layout gets the selector back in case this view last showed a
                    // disabled item.
                    holder.icon.setPressed(true);
                    holder.itemLayout.setBackgroundResource(R.drawable.more_item_selector);
                    holder.icon.setBackgroundResource(R.drawable.ms_round_xz);
                    holder.itemLayout.setEnabled(true);
                    holder.icon.setEnabled(true);

                    holder.nameText.setTextColor(Color.parseColor("#000000"));
                    holder.extText.setTextColor(Color.parseColor("#b2b2b2"));

                } else if (Integer.parseInt(item.getSelected()) == 1) {
                    // Enabled but unselected: pressed is cleared so a recycled row that was last
                    // selected no longer looks pressed.
                    holder.itemLayout.setEnabled(true);
                    holder.itemLayout.setBackgroundResource(R.drawable.more_item_selector);
                    holder.icon.setBackgroundResource(R.drawable.chekc_on_off1);
                    holder.icon.setEnabled(true);
                    holder.icon.setPressed(false);

                    holder.nameText.setTextColor(Color.parseColor("#000000"));
                    holder.extText.setTextColor(Color.parseColor("#b2b2b2"));
                }
            }
        }
        return convertView;
    }

    /**
     * Cached in each row's tag so the five views are looked up only when a row is first inflated.
     */
    public class CallChargeSetHolder {
        public ImageView icon;
        public TextView nameText;
        public TextView descText;
        public TextView extText;
        public RelativeLayout itemLayout;
    }

}
