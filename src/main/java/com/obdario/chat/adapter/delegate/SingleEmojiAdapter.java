/*
 * Renders a message whose body is a single emoji. A bundled drawable for the body is shown at once
 * as a placeholder and hidden when the remote image for the same body finishes loading. The
 * adapter itself is the click listener for every bound content view: it finds the message through
 * a view tag and opens TextEnlargeActivity with the body when two clicks on the same message come
 * less than 500 ms apart. The left or right layout is chosen by isRight.
 */
package com.obdario.chat.adapter.delegate;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.rensavio.android.sdk.image.ImageLoadListener;
import com.rensavio.android.sdk.image.ImageLoader2;
import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiManager;
import com.obdario.R;
import com.obdario.chat.activity.TextEnlargeActivity;
import com.obdario.chat.adapter.holder.BaseChatAdapter;
import com.obdario.chat.adapter.holder.SingleEmojiViewHolder;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.interfaces.AdapterCallback;

public class SingleEmojiAdapter extends BaseChatAdapter<SingleEmojiViewHolder> implements View.OnClickListener {
    public SingleEmojiAdapter(AdapterCallback listener) {
        super(listener);
    }

    @Override
    public void onClick(View v) {
        // Reads the message stored on the view under adapter_message_tag at bind time.
        ChatMessage msg = (ChatMessage) v.getTag(R.id.adapter_message_tag);
        long currentTime = System.currentTimeMillis();
        // 双击时打开放大页
        if (currentTime - msg.getLastClickTime() < 500) {
            v.getContext().startActivity(new Intent(v.getContext(), TextEnlargeActivity.class)
                    .putExtra("KEY_CHAT_FROM_REPLY", false)
                    .putExtra("KEY_CHAT_TEXT", StringUtils.toStr(msg.getBody())));
        }
        // This is updated after every click, so a third quick click opens the page again.
        msg.setLastClickTime(currentTime);
    }

    @Override
    public SingleEmojiViewHolder createViewHolder(View containerView, boolean isRight) {
        int containerRid = isRight ? R.layout.item_chat_single_emoji_right : R.layout.item_chat_single_emoji_left;
        return new SingleEmojiViewHolder(containerView, isRight, containerRid);
    }

    @Override
    public void bindViewHolder(final SingleEmojiViewHolder holder, ChatMessage msg, int position) {
        // A null message leaves the holder as it was.
        if (msg == null) {
            return;
        }

        // The position goes in the default tag and the message in a keyed tag; onClick reads only
        // the keyed one.
        holder.contentLayout.setTag(position);
        holder.contentLayout.setTag(R.id.adapter_message_tag, msg);
        holder.contentLayout.setOnLongClickListener(this);

        holder.contentLayout.setOnClickListener(this);

        // Reset to visible on every bind, because a reused holder may have hidden it after an
        // earlier load.
        holder.emojiPlaceholder.setVisibility(View.VISIBLE);
        holder.emojiPlaceholder.setImageResource(RensaVioEmojiManager.getInstance().getEmojiResId(msg.getBody()));
        ImageLoader2.getInstance().displayImage(holder.emojiImage.getContext(), RensaVioEmojiManager.getInstance().getEmojiUrl(msg.getBody()),
                holder.emojiImage, 0, new ImageLoadListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        holder.emojiPlaceholder.setVisibility(View.VISIBLE);
                    }

                    // On failure or cancel the placeholder stays visible, so the bundled drawable
                    // remains the shown emoji.
                    @Override
                    public void onLoadingFailed(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        holder.emojiPlaceholder.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
    }
}
