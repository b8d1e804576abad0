/*
 * Renders marriage-condition rows, each with a title and a value. A blank value shows a grey
 * placeholder in place of the name. Tapping a row passes its data item to an optional listener.
 * The divider is hidden on the last row of the adapter.
 */
package com.obdario.nearby.model.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.common.util.StringUtils;
import com.obdario.R;
import com.obdario.nearby.model.MarriageConditionListData;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 征婚交友条件
 */
public class MarriageConditionBinder extends ItemViewBinder<MarriageConditionListData, MarriageConditionBinder.ViewHolder> implements View.OnClickListener{

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull MarriageConditionListData item) {
        holder.titleText.setText(item.getTitle());

        // A blank name shows the fixed placeholder text in grey (0xFF969BA7); any other name shows
        // in near-black, and both branches set the color so recycled rows stay correct.
        if (StringUtils.isBlank(item.getName())) {
            holder.valueText.setText("未设置");
            holder.valueText.setTextColor(0xFF969BA7);
        } else {
            holder.valueText.setText(item.getName());
            holder.valueText.setTextColor(0xFF1A1A1A);
        }
        // onClick recovers the item from this tag, so the tag is reset on each bind.
        holder.itemView.setTag(item);
        holder.itemView.setOnClickListener(this);


        // Only the final row hides its divider; with 4 items, position 3 hides it and positions 0
        // to 2 show it.
        if (holder.getAdapterPosition() == getAdapter().getItems().size()-1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_marriage_condition, parent, false);
        return new ViewHolder(root);
    }

    @Override
    public void onClick(View v) {

        // Views without an item tag are ignored, and with no listener set the click is dropped
        // silently.
        if (v.getTag() instanceof MarriageConditionListData) {
            if (itemClickListener != null) {
                itemClickListener.OnItemClick((MarriageConditionListData) v.getTag());
            }
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView valueText, titleText;
        View divider;

        ViewHolder(View itemView) {
            super(itemView);
            valueText = itemView.findViewById(R.id.tv_value);
            titleText = itemView.findViewById(R.id.tv_title);
            divider = itemView.findViewById(R.id.line);
        }
    }

    public interface ItemClickListener {
        void OnItemClick(MarriageConditionListData item);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Stays null until setItemClickListener is called, which onClick tolerates.
     */
    private ItemClickListener itemClickListener;
}
