// Stand-in for PictureSelector 2.x (com.luck.picture.lib.adapter): the picture grid with selection.
// A tap on the corner mark selects or unselects; a tap on the picture reports a click (or selects
// when nobody listens for clicks).
package com.luck.picture.lib.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DateUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PictureImageGridAdapter extends RecyclerView.Adapter<PictureImageGridAdapter.ViewHolder> {

    public interface OnPhotoSelectChangedListener {
        void onChange(List<LocalMedia> selectImages);

        void onPictureClick(LocalMedia media, int position);
    }

    private final Context context;
    private final PictureSelectionConfig config;
    private List<LocalMedia> images = new ArrayList<>();
    private List<LocalMedia> selectImages = new ArrayList<>();
    private OnPhotoSelectChangedListener listener;

    public PictureImageGridAdapter(Context context, PictureSelectionConfig config) {
        this.context = context;
        this.config = config;
    }

    public void setOnPhotoSelectChangedListener(OnPhotoSelectChangedListener listener) {
        this.listener = listener;
    }

    public void bindImagesData(List<LocalMedia> images) {
        this.images = images == null ? new ArrayList<LocalMedia>() : images;
        notifyDataSetChanged();
    }

    public void bindSelectImages(List<LocalMedia> images) {
        this.selectImages = images == null ? new ArrayList<LocalMedia>() : new ArrayList<>(images);
        notifyDataSetChanged();
        if (listener != null) {
            listener.onChange(selectImages);
        }
    }

    public List<LocalMedia> getImages() {
        return images;
    }

    public List<LocalMedia> getSelectedImages() {
        return selectImages;
    }

    public int indexOfSelected(LocalMedia media) {
        for (int i = 0; i < selectImages.size(); i++) {
            if (selectImages.get(i).getPath().equals(media.getPath())) {
                return i;
            }
        }
        return -1;
    }

    /** Selects or unselects; keeps to the maximum and never mixes pictures with videos. */
    public void toggle(LocalMedia media, int position) {
        int at = indexOfSelected(media);
        if (at >= 0) {
            selectImages.remove(at);
        } else {
            if (config.selectionMode == PictureConfig.SINGLE) {
                selectImages.clear();
            } else if (selectImages.size() >= config.maxSelectNum) {
                boolean video = PictureMimeType.isPictureType(media.getPictureType()) == 2;
                Toast.makeText(context, (video ? "你最多可以选择" + config.maxSelectNum + "个视频"
                        : "你最多可以选择" + config.maxSelectNum + "张图片"), Toast.LENGTH_SHORT).show();
                return;
            } else if (!selectImages.isEmpty() && PictureMimeType.isPictureType(selectImages.get(0).getPictureType())
                    != PictureMimeType.isPictureType(media.getPictureType())) {
                Toast.makeText(context, "不能同时选择图片和视频", Toast.LENGTH_SHORT).show();
                return;
            }
            selectImages.add(media);
        }
        notifyDataSetChanged();
        if (listener != null) {
            listener.onChange(selectImages);
        }
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int span = Math.max(1, config.imageSpanCount);
        int size = parent.getWidth() > 0 ? parent.getWidth() / span
                : context.getResources().getDisplayMetrics().widthPixels / span;
        FrameLayout cell = new FrameLayout(context);
        cell.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        cell.setPadding(2, 2, 2, 2);
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setBackgroundColor(0xFFEEEEEE);
        cell.addView(image, new FrameLayout.LayoutParams(-1, -1));
        TextView check = new TextView(context);
        check.setGravity(Gravity.CENTER);
        check.setTextColor(Color.WHITE);
        int mark = size / 4;
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(mark, mark, Gravity.TOP | Gravity.END);
        lp.setMargins(0, 8, 8, 0);
        cell.addView(check, lp);
        TextView duration = new TextView(context);
        duration.setTextColor(Color.WHITE);
        duration.setTextSize(11);
        cell.addView(duration, new FrameLayout.LayoutParams(-2, -2, Gravity.BOTTOM | Gravity.START));
        return new ViewHolder(cell, image, check, duration);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final LocalMedia media = images.get(position);
        int at = indexOfSelected(media);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(at >= 0 ? 0xFFFF1556 : 0x55000000);
        circle.setStroke(2, Color.WHITE);
        holder.check.setBackground(circle);
        holder.check.setText(at >= 0 ? String.valueOf(at + 1) : "");
        boolean video = PictureMimeType.isPictureType(media.getPictureType()) == 2;
        holder.duration.setVisibility(video ? View.VISIBLE : View.GONE);
        holder.duration.setText(DateUtils.timeParse(media.getDuration()));
        int w = config.overrideWidth > 0 ? config.overrideWidth : 160;
        int h = config.overrideHeight > 0 ? config.overrideHeight : 160;
        Glide.with(context).load(new File(media.getPath())).override(w, h).centerCrop().into(holder.image);
        holder.check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(media, holder.getAdapterPosition());
            }
        });
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPictureClick(media, holder.getAdapterPosition());
                } else {
                    toggle(media, holder.getAdapterPosition());
                }
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView check;
        final TextView duration;

        ViewHolder(View itemView, ImageView image, TextView check, TextView duration) {
            super(itemView);
            this.image = image;
            this.check = check;
            this.duration = duration;
        }
    }
}
