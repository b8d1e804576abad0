/*
 * Lists daily tasks in a ListView, each row with a name, a reward button and a done marker, all
 * styled from the task's status string. Status 1 enables the button, 2 greys it out, and 3 shows
 * the done marker with a grey name. Tapping the button passes the task with code 100 to the
 * FastCallBack given to the constructor. That happens only while the button is enabled and the
 * status is exactly "1".
 */
package com.obdario.more.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.common.interfaces.FastCallBack;
import com.obdario.common.util.StringUtils;
import com.obdario.more.entity.Task;

import java.util.ArrayList;
import java.util.List;

public class DailyTaskAdapter extends BaseAdapter {

    private List<Task> tasks = new ArrayList<Task>();
    private Context context;
    /**
     * Receives claim taps. It is called without a null check, so it must be non-null whenever a
     * task can be tapped with status "1".
     */
    FastCallBack clickListener;

    public DailyTaskAdapter(Context context, List<Task> tasks,FastCallBack clickListener) {
        super();
        this.context = context;
        this.tasks = tasks;
        this.clickListener = clickListener;
    }

    public List<Task> getTasks() {
        return tasks;
    }

    public void setTasks(List<Task> tasks) {
        this.tasks = tasks;
    }

    @Override
    public int getCount() {
        return tasks.size();
    }

    @Override
    public Task getItem(int position) {
        return tasks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final DailyTaskHolder holder;
        // Fetched before inflation and declared final so the click listener below can capture it.
        final Task task = getItem(position) ;
        if (convertView == null) {
            holder = new DailyTaskHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.adapter_daily_task_item, null);
            holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.rl_daily_task);
            // The name view's id comes from the com.rensavio.im R class, not this package's R.
            holder.nameText = (TextView) convertView.findViewById(com.rensavio.im.R.id.tv_name);
            holder.goldButton = (Button) convertView.findViewById(R.id.btn_goldcoin);
            holder.finishIcon = (ImageView) convertView.findViewById(R.id.iv_finish_get);

            convertView.setTag(holder);
        } else {
            holder = (DailyTaskHolder) convertView.getTag();
        }

        if (task != null) {

            if (!StringUtils.isEmpty(task.getName())) {
                holder.nameText.setText(task.getName());
            } else {
                holder.nameText.setText("");
            }

            if (!StringUtils.isEmpty(task.getGoldcoin())) {
                holder.goldButton.setText(task.getGoldcoin());
            } else {
                // A missing reward shows a fixed zero-diamond label.
                holder.goldButton.setText("0钻石");
            }


            // Integer.parseInt throws on a non-empty, non-numeric status. An empty status, or one
            // other than 1, 2 or 3, leaves the recycled row's styling unchanged.
            if (!StringUtils.isEmpty(task.getStatus())) {
                if (Integer.parseInt(task.getStatus()) == 1) {
                    holder.finishIcon.setVisibility(View.GONE);
                    holder.goldButton.setEnabled(true);
                    holder.nameText.setTextColor(Color.parseColor("#000000"));
                    holder.goldButton.setBackgroundResource(R.drawable.finish_task_bg);
                    // Sets the freshly assigned claimable background to full opacity.
                    holder.goldButton.getBackground().setAlpha(255);
                } else if (Integer.parseInt(task.getStatus()) == 2) {
                    holder.finishIcon.setVisibility(View.GONE);
                    holder.goldButton.setEnabled(false);
                    holder.nameText.setTextColor(Color.parseColor("#000000"));
                    holder.goldButton.setBackgroundResource(R.drawable.ms_prices_button_grey);
                } else if (Integer.parseInt(task.getStatus()) == 3) {
                    holder.finishIcon.setVisibility(View.VISIBLE);
                    holder.nameText.setTextColor(Color.parseColor("#888888"));
                    holder.goldButton.setEnabled(false);
                    holder.goldButton.setBackgroundResource(R.drawable.ms_gold_coins_button_get);
                }
            }
        }

        // A new listener is attached on every bind, replacing the previous one. The captured task
        // and holder therefore always belong to the row's current position.
        holder.goldButton.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.btn_goldcoin) {
                    // The string comparison is exact. A status like "01" parses to 1 and enables
                    // the button, but it does not reach the callback.
                    if (holder.goldButton.isEnabled() && "1".equals(task.getStatus())) {
                        clickListener.onCallBack(100,task);
                    }
                }
            }
        });

        return convertView;
    }

    public class DailyTaskHolder {
        public Button goldButton;
        public ImageView finishIcon;
        public TextView nameText;
        public RelativeLayout itemLayout;
    }

}
