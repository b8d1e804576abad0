package com.rensavio.obdario.commonlibrary.view.express;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the user's animated expressions (stickers). A tap hands the expression to the hosting
 * activity when it is an EmojiFragment.OnExpressionSelectedListener; a long press to the listener set, if any.
 */
public class AnimationExpressView extends RecyclerView {

    private static final int COLUMNS = 4;

    private final List<ExpressionImageInfo> data = new ArrayList<>();

    public interface OnExpressionLongClickListener {
        void onExpressionLongClick(ExpressionImageInfo info);
    }

    private OnExpressionLongClickListener longClickListener;

    public void setOnExpressionLongClickListener(OnExpressionLongClickListener listener) {
        longClickListener = listener;
    }

    public AnimationExpressView(Context context) {
        this(context, null);
    }

    public AnimationExpressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new GridLayoutManager(context, COLUMNS));
        setAdapter(new Adapter<Holder>() {
            @NonNull
            @Override
            public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                int size = parent.getWidth() > 0 ? parent.getWidth() / COLUMNS
                        : (int) (80 * parent.getResources().getDisplayMetrics().density);
                ImageView image = new ImageView(parent.getContext());
                image.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                int pad = size / 8;
                image.setPadding(pad, pad, pad, pad);
                return new Holder(image);
            }

            @Override
            public void onBindViewHolder(@NonNull Holder holder, int position) {
                ExpressionImageInfo info = data.get(position);
                String url = info.faceThumbUrl != null && !info.faceThumbUrl.isEmpty() ? info.faceThumbUrl : info.faceUrl;
                Glide.with(holder.itemView).load(url).placeholder(com.rensavio.obdario.commonlibrary.R.drawable.chat_expression_icon_n_black)
                        .into((ImageView) holder.itemView); // the face icon until (or unless) the sticker's picture loads
                holder.itemView.setOnClickListener(v -> {
                    if (v.getContext() instanceof EmojiFragment.OnExpressionSelectedListener) {
                        ((EmojiFragment.OnExpressionSelectedListener) v.getContext())
                                .onExpressionSelected(typeOf(info), info);
                    }
                });
                holder.itemView.setOnLongClickListener(longClickListener == null ? null : v -> {
                    longClickListener.onExpressionLongClick(info);
                    return true;
                });
            }

            @Override
            public int getItemCount() {
                return data.size();
            }
        });
    }

    private static int typeOf(ExpressionImageInfo info) {
        try {
            return Integer.parseInt(info.expressType);
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    /** Shows these expressions (null shows none). */
    public void setData(List<ExpressionImageInfo> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }

    static class Holder extends ViewHolder {
        Holder(@NonNull ImageView itemView) {
            super(itemView);
        }
    }
}
