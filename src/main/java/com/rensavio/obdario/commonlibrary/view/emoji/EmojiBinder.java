/*
 * Binds each emoji grid cell. It turns the item's comma-separated hex code points into text,
 * stores the item as the text view's tag, and registers this binder as the click, long-click and
 * touch listener. A click reports the emoji to the host context, reorders the manager's lists and
 * then redraws through the owning adapter. A long press shows one lazily created pop view for the
 * pressed emoji, and lifting or cancelling the touch dismisses it. The pop view is the only state
 * the cells share.
 */
package com.rensavio.obdario.commonlibrary.view.emoji;

import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.R;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.StringUtils;

import me.drakeet.multitype.ItemViewBinder;

public class EmojiBinder extends ItemViewBinder<RensaVioEmojiData, EmojiBinder.ViewHolder> implements View.OnClickListener, View.OnLongClickListener, View.OnTouchListener {
    public static final String TAG = "EmojiBinder";
    /**
     * Created on the first long press with that view's context and reused for every later cell; it
     * is null until then, which dismissPop tolerates.
     */
    private EmojiPopView popView = null;

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull RensaVioEmojiData emoji) {
        // Splits content such as "1f1e8,1f1f3" into two hex code points, each parsed in base 16
        // and turned into one or two chars by Character.toChars; 0x1F600, for example, becomes a
        // surrogate pair. Null content becomes one empty piece, which the loop skips, so the text
        // ends up empty. A piece that is not hex throws NumberFormatException.
        String[] strings = StringUtils.nullToEmpty(emoji.getContent()).split(",");
        if (ListUtils.isNotEmpty(strings)) {
            StringBuffer emojiText = new StringBuffer();
            for (int i = 0; i < strings.length; i++) {
                if (!TextUtils.isEmpty(strings[i])) {
                    // Types 0 and 1 decode the same way; any other type appends nothing, so the
                    // cell shows empty text.
                    if (emoji.getType() == 0) {
                        emojiText.append(String.valueOf(Character.toChars(Integer.parseInt(StringUtils.nullToEmpty(strings[i]), 16))));
                    } else if (emoji.getType() == 1) {
                        emojiText.append(String.valueOf(Character.toChars(Integer.parseInt(StringUtils.nullToEmpty(strings[i]), 16))));
                    }

                }
            }
            // The decoded characters are written back to the item, so when a click passes the item
            // on, it carries the displayed text as well as its hex content.
            emoji.setFormatContent(emojiText.toString());
            holder.textView.setText(emojiText.toString());
            // onClick and showPop read the bound item back from this tag.
            holder.textView.setTag(emoji);
            holder.textView.setOnClickListener(this);
            holder.textView.setOnLongClickListener(this);
            holder.textView.setOnTouchListener(this);
        }else {
            holder.textView.setText("");
            holder.textView.setOnClickListener(null);
        }
    }
    /**
     * Acts only on the emoji text view, and only when its context implements
     * OnEmojiSelectedListener; otherwise the click does nothing. The recent count is taken before
     * the listener runs. An emoji that is already among the recent ones is removed from there.
     * Otherwise, when 7 are stored (equal to EmojiFrameLayout.SPAN_COUNT), the last one is
     * dropped. The emoji is then put at the front of the manager's emoji list and the whole
     * adapter is redrawn.
     */
    @Override
    public void onClick(View v) {
        if (R.id.tv_emoji == v.getId() && v.getContext() instanceof EmojiFragment.OnEmojiSelectedListener) {
            int recentSize = RensaVioEmojiManager.getInstance().getRecentEmojis().size();
            RensaVioEmojiData data = (RensaVioEmojiData) v.getTag();
            ((EmojiFragment.OnEmojiSelectedListener) v.getContext()).onEmojiSelected(false,data);
            if (RensaVioEmojiManager.getInstance().getRecentEmojis().contains(data)) {
                RensaVioEmojiManager.getInstance().getRecentEmojis().remove(data);
            } else {
                if (recentSize==7){
                    // recentSize - 1 is an int, so this calls List.remove(int index) and drops the
                    // last element rather than removing by object.
                    RensaVioEmojiManager.getInstance().getRecentEmojis().remove(recentSize-1);
                }
            }
            RensaVioEmojiManager.getInstance().getEmojiList().add(0,data);
            // getAdapter returns the MultiTypeAdapter this binder is registered with, which is the
            // one built in EmojiFrameLayout.
            getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Returning true consumes the long press, so no click follows when the finger lifts.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public boolean onLongClick(View v) {
        showPop(v);
        return true;
    }

    /**
     * Returns false so the view still runs its own click and long-click detection. Only up, cancel
     * and outside events are acted on; they close the pop view opened by a long press once the
     * finger lifts or the gesture is taken away.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (R.id.tv_emoji == v.getId()) {
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_OUTSIDE:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    dismissPop();
                    break;
            }
        }
        return false;
    }
    /**
     * Binds the pressed cell's item to the shared pop view and shows it moved up by its full
     * height. It is also shifted left by half the difference between the two width dimensions:
     * widths of 60 and 40 give offx = -(60 - 40) / 2 = -10.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void showPop(View v) {
        if (popView == null) {
            popView=new EmojiPopView(v.getContext());
        }
        RensaVioEmojiData data = (RensaVioEmojiData) v.getTag();
        popView.bindEmoji(data);
        int popHeight = v.getContext().getResources().getDimensionPixelSize(R.dimen.comon_emoji_pop_height);
        int popWidthTop = v.getContext().getResources().getDimensionPixelSize(R.dimen.comon_emoji_pop_width);
        int popWidthBot = v.getContext().getResources().getDimensionPixelSize(R.dimen.comon_emoji_pop_width_bottom);
        int offx = -(popWidthTop - popWidthBot) / 2;
        popView.showAsDropDown(v, offx, -popHeight, Gravity.TOP);
    }



    private void dismissPop() {
        if (popView != null) {
            popView.dismiss();
        }
    }
    /**
     * Inflates without attaching, because RecyclerView adds the item view itself.
     */
    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_emoji, parent, false);
        return new ViewHolder(root);
    }

    /**
     * The text view must carry the id tv_emoji, which onClick and onTouch check before acting.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        RensaVioEmojiTextView textView;
        LinearLayout rootView;
        ViewHolder(View itemView) {
            super(itemView);
            textView=itemView.findViewById(R.id.tv_emoji);
            rootView=itemView.findViewById(R.id.rootView);

        }
    }
}
