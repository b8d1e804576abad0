package com.obdario.dynamic.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.obdario.R;
import com.obdario.common.view.TransAnimView;
import com.obdario.dynamic.animation.ClickGestureListener;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.BlogImageEntity;

/**
 * One video page of the full-screen blog viewer: the cover with a play icon. The screen puts its
 * player into imageLayout's image frame when the page is played. A double tap goes to the gesture
 * callback (like), a long press on the cover to the long-click listener.
 */
public class VideoBinder extends BaseBinder<BlogEntity, VideoBinder.ViewHolder> {

    private final Context context;
    private ClickGestureListener.GestureCallback gestureCallback;

    public VideoBinder(Context context) {
        this.context = context;
    }

    public void setGestureCallback(ClickGestureListener.GestureCallback gestureCallback) {
        this.gestureCallback = gestureCallback;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_picture_binder, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final BlogEntity blog) {
        holder.itemView.setTag(blog);
        String cover = "";
        if (blog.getPictures() != null && !blog.getPictures().isEmpty()) {
            BlogImageEntity first = blog.getPictures().get(0);
            cover = first.getLarge() != null && !first.getLarge().isEmpty() ? first.getLarge() : first.getThumb();
        }
        holder.imageLayout.getPhotoView().setVisibility(View.VISIBLE);
        ImageLoader2.getInstance().loadImage(context, cover, holder.imageLayout.getPhotoView(), 0);
        holder.playIcon.setVisibility(View.VISIBLE);
        if (gestureCallback != null) {
            holder.imageLayout.getPhotoView().setOnTouchListener(new ClickGestureListener(gestureCallback));
        }
        holder.imageLayout.getPhotoView().setOnLongClickListener(v -> {
            if (onLongItemClickListener != null) {
                onLongItemClickListener.OnLongItemClick(v, blog);
            }
            return false;
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final TransAnimView imageLayout;
        public final ImageView playIcon;

        ViewHolder(View itemView) {
            super(itemView);
            imageLayout = itemView.findViewById(R.id.transAnimView);
            playIcon = new ImageView(itemView.getContext());
            playIcon.setImageResource(R.drawable.healer_user_info_detail_start);
            imageLayout.getFl_image().addView(playIcon, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
    }
}
