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
import com.obdario.live.entity.LiveRedPacket;
import com.rensavio.android.sdk.image.ImageLoader2;

import java.util.List;

/**
 * The red packets earned by inviting friends: who it came from, the amount and its state. Tapping
 * a packet reports it under code 101 (open it).
 */
public class RedPacketAdapter extends BaseAdapter {
    private static final int OPEN = 101;

    private Context context;
    private final List<LiveRedPacket> packets;
    private FastCallBack listener;

    public RedPacketAdapter(Context context, List<LiveRedPacket> packets, FastCallBack listener) {
        this.context = context;
        this.packets = packets;
        this.listener = listener;
    }

    /** Drops the screen's context and listener when the screen goes. */
    public void release() {
        listener = null;
    }

    @Override
    public int getCount() {
        return packets == null ? 0 : packets.size();
    }

    @Override
    public LiveRedPacket getItem(int position) {
        return packets.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final LiveRedPacket packet = packets.get(position);
        Context c = parent.getContext();
        LinearLayout row = new LinearLayout(c);
        row.setGravity(Gravity.CENTER_VERTICAL);
        int size = (int) (40 * c.getResources().getDisplayMetrics().density);
        ImageView avatar = new ImageView(c);
        ImageLoader2.getInstance().loadImage(c, packet.getAvatar(), avatar);
        row.addView(avatar, new LinearLayout.LayoutParams(size, size));
        TextView text = new TextView(c);
        text.setText((packet.getNickname() == null ? "" : packet.getNickname()) + "\n"
                + (packet.getContent() == null ? "" : packet.getContent()));
        row.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView amount = new TextView(c);
        amount.setText((packet.getMoneysum() == null ? "" : packet.getMoneysum())
                + (packet.getStatusDesc() == null ? "" : "  " + packet.getStatusDesc()));
        row.addView(amount);
        row.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCallback(OPEN, packet);
            }
        });
        return row;
    }
}
