/*
 * Binds GIF items into list rows: each row shows the item's thumbnail and, when tapped, passes the
 * item to an optional GifItemClickListener. The view holder routes card clicks to this binder. The
 * bound bean travels as the card's tag, so onClick can find the item without looking up a
 * position.
 */
package com.obdario.chat.model.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.obdario.chat.model.bean.ChatGifBean;
import com.xinmei.android.R;

import me.drakeet.multitype.ItemViewBinder;

public class ChatGifBinder extends ItemViewBinder<ChatGifBean.ChatGifDataBean, ChatGifBinder.ViewHolder> implements View.OnClickListener {
    /**
     * Optional; while unset, taps on a card do nothing.
     */
    private GifItemClickListener itemClickListener;

    public void setOnItemClickListener(GifItemClickListener listener) {
        itemClickListener = listener;
    }

    public interface GifItemClickListener {
        void OnItemClick(ChatGifBean.ChatGifDataBean dataBean);
    }
    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull ChatGifBean.ChatGifDataBean dataBean) {
        ImageLoader2.getInstance().loadImage(dataBean.getThumb().getUrl(),holder.imageView);
        // The tag is replaced on every bind, so a recycled card always reports the bean it
        // currently shows.
        holder.cardView.setTag(dataBean);

    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.cardView) {
            ChatGifBean.ChatGifDataBean bean = (ChatGifBean.ChatGifDataBean) v.getTag();
            // The callback is skipped when the card has not been bound yet or no listener is
            // registered.
            if (bean != null&&itemClickListener!=null) {
                itemClickListener.OnItemClick(bean);
            }

        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(com.obdario.R.layout.item_chat_gif, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private CardView cardView;
        private ImageView imageView;

        ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(com.obdario.R.id.iv_chat_gif);
            cardView = (CardView) itemView.findViewById(R.id.cardView);
            // Registered once per holder rather than per bind; all cards share this binder as
            // their click listener.
            cardView.setOnClickListener(ChatGifBinder.this);
        }
    }

}
