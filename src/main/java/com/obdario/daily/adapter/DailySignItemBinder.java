/*
 * Binds one SignItemBean to a row of the daily sign list, showing its day text, a mood icon and
 * mood label derived from feeling_type, and its formatted time. Day and time pass through
 * StringUtils.safeString before display. The label comes from SignItemBean.getFeelText, which
 * yields a fallback label when the type is not 1 to 8.
 */
package com.obdario.daily.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.obdario.R;
import com.obdario.daily.data.SignItemBean;

import org.jetbrains.annotations.NotNull;

/**
 *   列表
 */
public class DailySignItemBinder extends BaseBinder<SignItemBean, DailySignItemBinder.ViewHolder>  {

    @Override
    protected void onBindViewHolder(@NonNull @NotNull ViewHolder holder, @NonNull @NotNull SignItemBean itemBean) {
        holder.dayText.setText(StringUtils.safeString(itemBean.getDay()));
        //情绪表情
        if(StringUtils.isNotEmpty(itemBean.getFeeling_type())){
            holder.emojiIcon.setVisibility(View.VISIBLE);
            holder.emojiIcon.setImageResource(itemBean.getFeelIcon());
        } else {
            holder.emojiIcon.setVisibility(View.GONE);
        }
        //情绪
        holder.feelText.setText(itemBean.getFeelText());

        holder.timeText.setText(StringUtils.safeString(itemBean.getTime_format()));
    }

    @NonNull
    @NotNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull @NotNull LayoutInflater inflater, @NonNull @NotNull ViewGroup root) {
        View view = inflater.inflate(R.layout.binder_daily_sign_item, root, false);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView dayText;
        private ImageView emojiIcon;
        private TextView feelText;
        private TextView timeText;

        /**
         * Views are looked up once per inflated row and reused on each bind.
         */
        public ViewHolder(@NonNull @NotNull View itemView) {
            super(itemView);
            dayText = itemView.findViewById(com.xinmei.android.R.id.tv_day);
            emojiIcon = itemView.findViewById(R.id.iv_emoji);
            feelText = itemView.findViewById(R.id.tv_feel);
            timeText = itemView.findViewById(R.id.tv_time);
        }
    }

}
