package com.obdario.airdrop.binder.kt;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.airdrop.entity.AirDropDetailResult;
import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;

/** The user who dropped the gifts; a tap reports the user id. */
public class AirDropSenderBinder extends BaseBinder<AirDropDetailResult.DataBean.UserinfoBean, AirDropSenderBinder.ViewHolder> {

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView text;

        ViewHolder(LinearLayout row) {
            super(row);
            avatar = (ImageView) row.getChildAt(0);
            text = (TextView) row.getChildAt(1);
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        LinearLayout row = new LinearLayout(parent.getContext());
        int size = (int) (40 * parent.getResources().getDisplayMetrics().density);
        row.addView(new ImageView(parent.getContext()), new LinearLayout.LayoutParams(size, size));
        row.addView(new TextView(parent.getContext()));
        return new ViewHolder(row);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final AirDropDetailResult.DataBean.UserinfoBean item) {
        holder.text.setText(item.nickname);
        ImageLoader2.getInstance().loadImage(holder.avatar.getContext(), item.avatar, holder.avatar);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.OnItemClick(v, item.userid);
                }
            }
        });
    }
}
