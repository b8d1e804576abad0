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
import com.obdario.R;
import com.obdario.control.listener.AnimationEventListener;
import com.obdario.model.entity.DragUserAlbumInfo;

import java.util.ArrayList;

/**
 * Cells of a user's album grid: each photo (its thumbnail, else its image URL), the "add photo"
 * cell (m_IsAdd) as a plus, and on the own album a "仅自己可见" mark on private photos (status "1").
 * The image frame of a cell has the id user_photo_gridview_item_image_relative, the grid's drag
 * image. needAddButton and dragListener are set by the album screen.
 */
public class UserAlbumAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<DragUserAlbumInfo> albumInfos;
    private final boolean isOtherUser;
    /** Set when the add cell should come back once the list is reloaded. */
    public boolean needAddButton;
    /** Hears the finished moves of the own album (event 1, the first changed index). */
    public AnimationEventListener dragListener;

    public UserAlbumAdapter(Context context, ArrayList<DragUserAlbumInfo> albumInfos, boolean isOtherUser) {
        this.context = context;
        this.albumInfos = albumInfos;
        this.isOtherUser = isOtherUser;
    }

    public ArrayList<DragUserAlbumInfo> getAlbumInfos() {
        return albumInfos;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return albumInfos == null ? 0 : albumInfos.size();
    }

    @Override
    public DragUserAlbumInfo getItem(int position) {
        return position >= 0 && position < getCount() ? albumInfos.get(position) : null;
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
            cell.setId(R.id.user_photo_gridview_item_image_relative);
            int size = parent.getWidth() > 0 ? parent.getWidth() / 3 : ViewGroup.LayoutParams.WRAP_CONTENT;
            cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            TextView mark = new TextView(context);
            mark.setTextColor(Color.WHITE);
            mark.setGravity(Gravity.CENTER);
            cell.addView(mark, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
        ImageView image = (ImageView) cell.getChildAt(0);
        TextView mark = (TextView) cell.getChildAt(1);
        DragUserAlbumInfo info = getItem(position);
        if (info == null || info.m_IsAdd) {
            image.setImageDrawable(null);
            cell.setBackgroundColor(0xFFF2F2F2);
            mark.setText(info == null ? "" : "+");
            mark.setTextColor(0xFF999999);
            mark.setTextSize(30);
            mark.setBackgroundColor(Color.TRANSPARENT);
            mark.setVisibility(View.VISIBLE);
            return cell;
        }
        cell.setBackgroundColor(Color.TRANSPARENT);
        String url = info.m_icoNetWorkUrl != null && !info.m_icoNetWorkUrl.isEmpty() ? info.m_icoNetWorkUrl : info.m_imageNetWorkUrl;
        Glide.with(context).load(url).into(image);
        boolean showPrivate = !isOtherUser && "1".equals(info.status);
        mark.setText("仅自己可见");
        mark.setTextSize(11);
        mark.setTextColor(Color.WHITE);
        mark.setBackgroundColor(0x80000000);
        mark.setVisibility(showPrivate ? View.VISIBLE : View.GONE);
        return cell;
    }
}
