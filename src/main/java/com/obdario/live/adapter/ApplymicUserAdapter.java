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

import java.util.List;

/**
 * The viewers applying to join the anchor on the mic. Each row offers the anchor "connect"
 * (action 1) and "remove" (action 2); when picking a PK rival (from type 5) it offers "PK"
 * (action 3). A user with a car shows the car mark (action 4).
 */
public class ApplymicUserAdapter extends BaseAdapter {
    private static final int FROM_PK_PICK = 5;

    private final Context context;
    private final List<LiveUsersEntity> users;
    private final FastCallBack listener;
    private final int fromType;

    public ApplymicUserAdapter(Context context, List<LiveUsersEntity> users, FastCallBack listener, int fromType, String anchorId) {
        this.context = context;
        this.users = users;
        this.listener = listener;
        this.fromType = fromType;
    }

    @Override
    public int getCount() {
        return users == null ? 0 : users.size();
    }

    @Override
    public LiveUsersEntity getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private TextView button(String text, final int action, final Object user) {
        TextView view = new TextView(context);
        view.setText(text);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad / 2, pad, pad / 2);
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCallback(action, user);
            }
        });
        return view;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LiveUsersEntity user = users.get(position);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        ImageView avatar = new ImageView(context);
        ImageLoader2.getInstance().loadImage(context, user.getAvatar(), avatar);
        row.addView(avatar, new LinearLayout.LayoutParams(size, size));
        TextView name = new TextView(context);
        name.setText(user.getNickname());
        row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        if (user.getCar() != null) {
            row.addView(button("座驾", 4, user.getCar()));
        }
        if (fromType == FROM_PK_PICK) {
            row.addView(button("PK", 3, user));
        } else {
            row.addView(button("连麦", 1, user));
            row.addView(button("移除", 2, user));
        }
        return row;
    }
}
