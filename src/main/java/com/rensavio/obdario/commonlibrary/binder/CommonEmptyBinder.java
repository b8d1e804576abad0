/*
 * Renders a placeholder row in a multitype RecyclerView list. The adapter calls onCreateViewHolder
 * to inflate the empty layout once per holder, then onBindViewHolder copies an EmptyData item's
 * text and icon into the views that holder has cached. EmptyData carries an optional drawable id
 * and a message, and offers preset hint strings that callers can pass as the message.
 */
package com.rensavio.obdario.commonlibrary.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.R;
import com.rensavio.obdario.commonlibrary.utils.StringUtils;

import me.drakeet.multitype.ItemViewBinder;

public class CommonEmptyBinder extends ItemViewBinder<CommonEmptyBinder.EmptyData, CommonEmptyBinder.ViewHolder> implements View.OnClickListener {
    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Inflated with attachToRoot false because RecyclerView adds the item view to its parent
        // itself.
        View root = inflater.inflate(R.layout.common_empty_binder, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull EmptyData item) {
        holder.descView.setText(StringUtils.nullToEmpty(item.getText()));
        // An icon id of 0 means none was set, as with the one-argument EmptyData constructor, so
        // common_fans_blank_icon is shown; any other id is used as given.
        holder.iconView.setImageResource(item.getIconRes() == 0 ? R.drawable.common_fans_blank_icon : item.getIconRes());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView descView;

        ViewHolder(View itemView) {
            super(itemView);
            // Views are looked up once here and reused on every later bind of this holder.
            iconView = itemView.findViewById(R.id.iv_icon);
            descView = itemView.findViewById(R.id.tv_desc);
        }
    }

    public static class EmptyData {
        public static final String HINT_FOLLOW = "赶紧去关注感兴趣的朋友吧";
        public static final String HINT_INVITE = "赶快邀请朋友来关注你吧";
        public static final String HINT_NO_MATCH = "没有匹配院校";
        private int iconRes;
        private String text;

        public void setIconRes(int iconRes) {
            this.iconRes = iconRes;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }

        public int getIconRes() {
            return iconRes;
        }

        public EmptyData(String text) {
            this.text = text;
        }

        public EmptyData(int iconRes, String text) {
            this.text = text;
            this.iconRes = iconRes;
        }
    }

}
