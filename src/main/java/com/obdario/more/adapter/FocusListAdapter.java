package com.obdario.more.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.common.interfaces.FastCallBack;
import com.obdario.nearby.entity.UserBaseInfo;

import java.util.List;

/**
 * The users I follow: one row per user (name, and a voice button when the user has a voice signature). The
 * voice button asks the screen to play the user's voice (event 100, user, position) or, on the row
 * playing, to stop it (event 101); a tap on the row opens the user (102), a long press offers removal
 * (103). The screen tells which row plays through {@link #selectedPosition} and {@link #playing}.
 */
public class FocusListAdapter extends BaseAdapter {

    public static final int EVENT_PLAY = 100;
    public static final int EVENT_STOP = 101;
    public static final int EVENT_OPEN = 102;
    public static final int EVENT_REMOVE = 103;

    /** Whether the voice of the row at {@link #selectedPosition} is playing. */
    public boolean playing;
    public int selectedPosition = -1;

    private final Context context;
    private final List<UserBaseInfo> users;
    private final FastCallBack listener;

    public FocusListAdapter(Context context, List<UserBaseInfo> users, FastCallBack listener) {
        this.context = context;
        this.users = users;
        this.listener = listener;
    }

    public List<UserBaseInfo> getData() {
        return users;
    }

    @Override
    public int getCount() {
        return users == null ? 0 : users.size();
    }

    @Override
    public UserBaseInfo getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setPadding(30, 24, 30, 24);
            TextView name = new TextView(context);
            name.setTextSize(15);
            row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            TextView voice = new TextView(context);
            voice.setTextSize(13);
            row.addView(voice);
        }
        final UserBaseInfo user = getItem(position);
        ((TextView) row.getChildAt(0)).setText(user.getNickname());
        TextView voice = (TextView) row.getChildAt(1);
        boolean rowPlaying = isRowPlaying(position);
        voice.setVisibility(TextUtils.isEmpty(user.getSignsound()) ? View.GONE : View.VISIBLE);
        voice.setText(rowPlaying ? "停止" : "播放语音");
        voice.setOnClickListener(v -> send(rowPlaying ? EVENT_STOP : EVENT_PLAY, user, position));
        row.setOnClickListener(v -> send(EVENT_OPEN, user, position));
        row.setOnLongClickListener(v -> {
            send(EVENT_REMOVE, user, position);
            return true;
        });
        return row;
    }

    private void send(int event, UserBaseInfo user, int position) {
        if (listener != null) {
            listener.onCallback(event, user, position, null);
        }
    }

    /** Whether the voice of this row is playing, as the screen last said. */
    protected boolean isRowPlaying(int position) {
        return playing && selectedPosition == position;
    }
}
