/*
 * Binds one DayBean to a calendar cell: the day number or a today label, a background and text
 * colour chosen by comparing the date with the device's current date, an optional mood icon, and a
 * highlight when the day is selected. The binder is the click listener for every cell and finds
 * the clicked day through the view tag set during binding.
 */
package com.obdario.daily.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.obdario.R;
import com.obdario.daily.data.DayBean;

import java.util.Calendar;

import org.jetbrains.annotations.NotNull;

/**
 * 签到日历的日期
 */
public class DailySignDayBinder extends BaseBinder<DayBean, DailySignDayBinder.ViewHolder> implements View.OnClickListener {

    @Override
    protected void onBindViewHolder(@NonNull @NotNull ViewHolder holder, @NonNull @NotNull DayBean dailyHistoryItem) {
        // The tag is reset on every bind, so a recycled view always reports the bean it currently
        // shows when clicked.
        holder.itemView.setTag(dailyHistoryItem);
        holder.itemView.setOnClickListener(this);
        // 以 yyyyMMdd 形式的整数比较日期
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Calendar.MONTH is zero-based, hence the +1. The DayBean month on the next line is used
        // as stored, so it must be 1-based for the ordering to hold. Example: month index 2 and
        // day 5 give Y*10000 + 305 for year Y.
        int today = calendar.get(Calendar.YEAR) * 10000 + (calendar.get(Calendar.MONTH) + 1) * 100 + calendar.get(Calendar.DAY_OF_MONTH);
        int day = dailyHistoryItem.getYear() * 10000 + dailyHistoryItem.getMonth() * 100 + dailyHistoryItem.getDay();
        // Past days and today share the enabled background; only future days get the disabled one.
        if (day < today) {
            holder.dayText.setText(String.valueOf(dailyHistoryItem.getDay()));
            holder.dayText.setTextColor(Color.parseColor("#ACB3B6"));
            holder.dayText.setBackgroundResource(R.drawable.daily_sign_day_bg_enable);
        } else if (day > today) {
            holder.dayText.setText(String.valueOf(dailyHistoryItem.getDay()));
            holder.dayText.setTextColor(Color.parseColor("#DDE3E5"));
            holder.dayText.setBackgroundResource(R.drawable.daily_sign_day_bg_unable);
        } else {
            holder.dayText.setText("今");
            holder.dayText.setTextColor(Color.parseColor("#ACB3B6"));
            holder.dayText.setBackgroundResource(R.drawable.daily_sign_day_bg_enable);
        }
        if (dailyHistoryItem.getSign() != null) {
            holder.emojiIcon.setVisibility(View.VISIBLE);
            holder.emojiIcon.setImageResource(dailyHistoryItem.getSign().getFeelIcon());
        } else {
            holder.emojiIcon.setVisibility(View.GONE);
        }
        // This runs last so selection wins. The mood icon is hidden even on a signed day, and the
        // date-based colour and background are replaced.
        if (dailyHistoryItem.isSelected()) {
            holder.emojiIcon.setVisibility(View.GONE);
            holder.dayText.setBackgroundResource(R.drawable.shape_circle_26d4b6);
            holder.dayText.setTextColor(Color.WHITE);
        }

    }

    @Override
    public void onClick(View v) {
        // Clicks on a view whose tag is not a DayBean are ignored, as are clicks when no listener
        // is set.
        if (v.getTag() instanceof DayBean) {
            DayBean dailyHistoryItem = (DayBean) v.getTag();
            if (onItemClickListener != null) {
                onItemClickListener.OnItemClick(v, dailyHistoryItem);
            }
        }
    }

    @NonNull
    @NotNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull @NotNull LayoutInflater inflater, @NonNull @NotNull ViewGroup root) {
        View view = inflater.inflate(R.layout.binder_daily_sign_day, root, false);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView dayText;
        private ImageView emojiIcon;

        public ViewHolder(@NonNull @NotNull View itemView) {
            super(itemView);
            dayText = itemView.findViewById(com.xinmei.android.R.id.tv_day);
            emojiIcon = itemView.findViewById(R.id.iv_emoji);
        }
    }

}
