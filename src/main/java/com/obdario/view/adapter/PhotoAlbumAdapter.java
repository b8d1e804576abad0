package com.obdario.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obdario.control.listener.AnimationEventListener;
import com.obdario.model.entity.DragUserAlbumInfo;

import java.io.File;
import java.util.ArrayList;

/**
 * Grid of the photos being uploaded: each cell shows the local photo and its upload state
 * (flag 0 waiting, 1 uploading, 2 done, 3 failed). Tapping a failed cell sends event 0 with its
 * entry to the callback, which retries it.
 */
public class PhotoAlbumAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<DragUserAlbumInfo> photos;
    private final AnimationEventListener callback;

    public PhotoAlbumAdapter(Context context, ArrayList<DragUserAlbumInfo> photos, AnimationEventListener callback) {
        this.context = context;
        this.photos = photos;
        this.callback = callback;
    }

    /** Redraws the cells after a state change. */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return photos == null ? 0 : photos.size();
    }

    @Override
    public DragUserAlbumInfo getItem(int position) {
        return photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FrameLayout cell = (FrameLayout) convertView;
        if (cell == null) {
            cell = new FrameLayout(context);
            int size = parent.getWidth() > 0 ? parent.getWidth() / 3 : ViewGroup.LayoutParams.WRAP_CONTENT;
            cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            TextView state = new TextView(context);
            state.setGravity(Gravity.CENTER);
            state.setTextColor(Color.WHITE);
            state.setBackgroundColor(0x80000000);
            cell.addView(state, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        ImageView image = (ImageView) cell.getChildAt(0);
        TextView state = (TextView) cell.getChildAt(1);
        final DragUserAlbumInfo info = getItem(position);
        if (info == null) {
            image.setImageDrawable(null);
            state.setVisibility(View.GONE);
            cell.setOnClickListener(null);
            return cell;
        }
        if (info.m_saveName != null && new File(info.m_saveName).exists()) {
            Glide.with(context).load(new File(info.m_saveName)).into(image);
        } else {
            Glide.with(context).load(info.m_icoNetWorkUrl).into(image);
        }
        state.setVisibility(info.flag == 2 ? View.GONE : View.VISIBLE);
        state.setText(info.flag == 1 ? "上传中..." : info.flag == 3 ? "上传失败,点击重试" : "等待上传");
        cell.setOnClickListener(info.flag == 3 && callback != null ? v -> callback.onEvent(0, info) : null);
        return cell;
    }
}
