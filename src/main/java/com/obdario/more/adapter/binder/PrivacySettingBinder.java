/*
 * Binds ConfigData privacy options into item_privacy_setting rows, each with a name, an optional
 * tip and a check box whose tag is the item. The touch and checked listeners are passed to each
 * holder when it is created, so their setters must be called before the rows are created. This
 * binder never changes the check box's clickable state.
 */
package com.obdario.more.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.common.util.StringUtils;
import com.obdario.R;
import com.obdario.common.model.bean.ConfigData;

import me.drakeet.multitype.ItemViewBinder;

public class PrivacySettingBinder extends ItemViewBinder<ConfigData, PrivacySettingBinder.ViewHolder> {
    /**
     * These are read only in onCreateViewHolder, so a value set later is not given to holders that
     * already exist.
     */
    View.OnTouchListener touchListener;
    CompoundButton.OnCheckedChangeListener checkedListener;

    public void setTouchListener(View.OnTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public void setCheckedListener(CompoundButton.OnCheckedChangeListener checkedListener) {
        this.checkedListener = checkedListener;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_privacy_setting, parent, false), checkedListener, touchListener);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull ConfigData item) {
        holder.nameView.setText(StringUtils.emptyIfNull(item.getName()));
        holder.tipsView.setText(StringUtils.emptyIfNull(item.getMsg()));
        // The tag is updated before setChecked, so a checked listener fired by that call already
        // sees this row's item.
        holder.checkBox.setTag(item);
        holder.checkBox.setChecked(item.isChecked());
        // Visibility is set on both branches so that a reused holder hides the tip line when the
        // new item has no message.
        if (StringUtils.isNotEmpty(item.getMsg())) {
            holder.tipsView.setVisibility(View.VISIBLE);
        } else {
            holder.tipsView.setVisibility(View.GONE);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameView, tipsView;
        CheckBox checkBox;
        ImageView dividerView;

        /**
         * Listeners are attached once per holder; because the check box's tag changes on each
         * bind, they find the current item through the tag and not through the holder.
         */
        ViewHolder(View itemView, CompoundButton.OnCheckedChangeListener checkedListener, View.OnTouchListener touchListener) {
            super(itemView);
            nameView = itemView.findViewById(com.rensavio.im.R.id.tv_name);
            checkBox = itemView.findViewById(R.id.cb_check);
            tipsView = itemView.findViewById(com.rensavio.im.R.id.tv_tips);
            dividerView = itemView.findViewById(R.id.divider);
            if (checkedListener != null) {
                checkBox.setOnCheckedChangeListener(checkedListener);
            }
            if (touchListener != null) {
                checkBox.setOnTouchListener(touchListener);
            }
        }
    }
}
