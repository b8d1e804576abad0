/*
 * Shows one gift as a cell with its image, name, and price; the count text view holds the price. A
 * gift whose selected flag is "1" gets the highlighted border and a visible send button. Taps on
 * the background and on the send button both report the gift to the item listener.
 */
package com.obdario.chat.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.common.util.StringUtils;
import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.obdario.R;
import com.obdario.chat.entity.Gift;

public class KXQAppraiseGiftBinder extends BaseBinder<Gift,KXQAppraiseGiftBinder.ViewHolder>{

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Gift data) {
        // nullToEmpty turns missing image, name, or price values into empty strings before they
        // reach the loader or the text views.
        ImageLoader2.getInstance().displayImage(holder.itemView.getContext(), StringUtils.nullToEmpty(data.getImage()),holder.giftImage,0);
        holder.nameText.setText(StringUtils.nullToEmpty(data.getName()));
        holder.countText.setText(StringUtils.nullToEmpty(data.getPrice()));

        holder.sendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemClickListener!=null) onItemClickListener.OnItemClick(v,data);
            }
        });

        holder.bgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemClickListener!=null) onItemClickListener.OnItemClick(v,data);
            }
        });

        // Both lines test the same flag, so the border and the send button always agree. Null or
        // any value other than "1" gives the other background and hides the button.
        holder.bgView.setBackgroundResource("1".equals(data.getSelected())? R.drawable.kxq_shape_stoke_radius_12_ff1556_bg:R.drawable.kxq_shape_stoke_radius_12_e9e9e9_bg);
        holder.sendText.setVisibility("1".equals(data.getSelected())?View.VISIBLE:View.GONE);
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.kxq_binder_appraise_gift,parent,false);
        return new ViewHolder(view);
    }

    /**
     * Inner class without state beyond its views; it is created only by onCreateViewHolder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        ImageView giftImage;
        TextView nameText,countText,sendText;
        View bgView;

        ViewHolder(View view){
            super(view);
            bgView = view.findViewById(com.xinmei.android.R.id.view_bg);
            nameText = view.findViewById(R.id.tv_gift_name);
            sendText = view.findViewById(R.id.tv_send);
            countText = view.findViewById(R.id.tv_gift_count);
            giftImage = view.findViewById(R.id.iv_gift);
        }
    }
}
