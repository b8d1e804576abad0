package com.obdario.live.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.common.interfaces.FastCallBack;
import com.obdario.live.entity.LiveUsersEntity;
import com.rensavio.android.sdk.image.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a live room's contribution ranking: place, avatar, name and gold given. A row tap is
 * reported as event 100 with the user; the car mark (users with a car) as code 4.
 */
public class LiveUsersAdapter extends BaseAdapter {
    private final Context context;
    private final List<LiveUsersEntity> users = new ArrayList<>();
    private final FastCallBack listener;
    /** Places shown start after this many users (the first ones are shown above the list). */
    private final int firstPlace;

    public LiveUsersAdapter(Context context, List<LiveUsersEntity> users, FastCallBack listener, int firstPlace, String anchorId) {
        this.context = context;
        this.listener = listener;
        this.firstPlace = firstPlace;
        if (users != null) {
            this.users.addAll(users);
        }
    }

    public void setUsers(List<LiveUsersEntity> users) {
        this.users.clear();
        if (users != null) {
            this.users.addAll(users);
        }
    }

    public void addUsers(List<LiveUsersEntity> users) {
        if (users != null) {
            this.users.addAll(users);
        }
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public LiveUsersEntity getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row;
        if (convertView instanceof LinearLayout) {
            row = (LinearLayout) convertView;
        } else {
            row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER_VERTICAL);
            int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
            row.setPadding(pad, pad, pad, pad);
            int size = (int) (40 * context.getResources().getDisplayMetrics().density);
            row.addView(new TextView(context));
            row.addView(new ImageView(context), new LinearLayout.LayoutParams(size, size));
            row.addView(new TextView(context), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            row.addView(new TextView(context));
            row.addView(new TextView(context));
        }
        final LiveUsersEntity user = users.get(position);
        ((TextView) row.getChildAt(0)).setText(String.valueOf(position + 1 + firstPlace));
        ImageLoader2.getInstance().loadImage(context, user.getAvatar(), (ImageView) row.getChildAt(1));
        boolean hidden = "1".equals(user.getRanking_invisible());
        ((TextView) row.getChildAt(2)).setText(hidden ? "神秘人" : user.getNickname());
        ((TextView) row.getChildAt(3)).setText(user.getGiftgold());
        TextView car = (TextView) row.getChildAt(4);
        car.setVisibility(user.getCar() != null ? View.VISIBLE : View.GONE);
        car.setText("座驾");
        car.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCallback(4, user);
            }
        });
        row.setOnClickListener(v -> {
            if (listener != null) {
                listener.onEvent(100, user, null, null);
            }
        });
        return row;
    }
}
