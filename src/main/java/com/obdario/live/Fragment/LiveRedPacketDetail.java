package com.obdario.live.Fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.obdario.live.entity.LiveRedPacket;
import com.rensavio.android.sdk.image.ImageLoader2;

/**
 * The details of a red packet in a room (argument "redPacket"): who sent it, its message, how many
 * packs and how much it holds, and its state. A tap closes it.
 */
public class LiveRedPacketDetail extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setBackgroundColor(Color.parseColor("#E8453C"));
        LiveRedPacket packet = getArguments() == null ? null : (LiveRedPacket) getArguments().getSerializable("redPacket");
        if (packet != null) {
            ImageView avatar = new ImageView(inflater.getContext());
            int size = (int) (56 * getResources().getDisplayMetrics().density);
            root.addView(avatar, new LinearLayout.LayoutParams(size, size));
            ImageLoader2.getInstance().loadImage(inflater.getContext(), packet.getAvatar(), avatar);
            addLine(root, packet.getNickname());
            addLine(root, packet.getContent());
            addLine(root, TextUtils.isEmpty(packet.getNum()) ? null : packet.getNum() + " 个红包");
            addLine(root, TextUtils.isEmpty(packet.getGoldnum()) ? null : packet.getGoldnum() + " 钻石");
            addLine(root, TextUtils.isEmpty(packet.getMoneysum()) ? null : packet.getMoneysum() + " 元");
            addLine(root, packet.getStatusDesc());
        }
        root.setOnClickListener(v -> {
            if (getActivity() != null) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
        return root;
    }

    private void addLine(LinearLayout root, String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        TextView line = new TextView(root.getContext());
        line.setTextColor(Color.WHITE);
        line.setText(text);
        root.addView(line);
    }
}
