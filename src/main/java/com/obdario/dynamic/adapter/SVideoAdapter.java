/*
 * Adapter for ListView or GridView that shows each BlogEntity as a video cover tile with its
 * description. Callers fill or replace the public blogs list directly, and a null list counts as
 * empty. getView reuses recycled rows through a VideoHolder stored in the row's tag. It sizes each
 * tile from the screen width and loads the first picture's large image as the cover.
 */
package com.obdario.dynamic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.BlogImageEntity;
import com.obdario.app.constants.ImageOptions2;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SVideoAdapter extends BaseAdapter {
    private Context context;
    /**
     * Public and mutable; after changing it, the caller must call notifyDataSetChanged for the
     * list to redraw.
     */
    public List<BlogEntity> blogs = new ArrayList<>();
    public SVideoAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return blogs == null ? 0 : blogs.size();
    }

    @Override
    public BlogEntity getItem(int position) {
        return blogs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not stay stable when blogs changes.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VideoHolder viewHolder = null;
        // A new row inflates the layout and caches its views in a VideoHolder; a recycled row gets
        // its holder back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.short_video_item, null);
            viewHolder = new VideoHolder();
            viewHolder.container = (RelativeLayout) convertView.findViewById(R.id.rel_video);
            viewHolder.videoCover = (ImageView) convertView.findViewById(R.id.iv_video);
            viewHolder.descriptionView = (TextView) convertView.findViewById(com.rensavio.im.R.id.tv_desc);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (VideoHolder) convertView.getTag();
        }
        BlogEntity item = blogs.get(position);

        // The tile is half the screen width wide and eight tenths of it tall. On a 1080-pixel-wide
        // screen that is 540 by 864 pixels: 1080 * 8 = 8640 is computed first, then / 10 = 864.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) viewHolder.container.getLayoutParams();
        lp.width = ApplicationBase.screenWidth / 2;
        lp.height = ApplicationBase.screenWidth * 8 / 10;
        viewHolder.container.setLayoutParams(lp);
        List<BlogImageEntity> pictures = item.getPictures();
        if (pictures != null && pictures.size() > 0) {
            String large = pictures.get(0).getLarge();
            // When large is empty, an empty string is passed instead, with the VIDEO_COVER
            // options.
            ImageLoader.getInstance().displayImage(StringUtils.isEmpty(large) ? "" : large, viewHolder.videoCover, ImageOptions2.VIDEO_COVER);
        } else {
            // Posts without pictures get the default square placeholder, so a recycled row does
            // not keep an older cover.
            viewHolder.videoCover.setImageResource(R.drawable.ms_common_def_square_rightangle);
        }
        viewHolder.descriptionView.setText(item.getDescription());
        return convertView;
    }

    class VideoHolder {
        RelativeLayout container;
        ImageView videoCover;
        TextView descriptionView;
    }
}
