/*
 * Shows blog pictures in an adapter view, and can turn the first position into an add-picture tile
 * when the adapter is built with addable set. Every other row loads its picture through the shared
 * image loader, using remote or local options based on the entry's upload flag, and hides the
 * status icon. Views are recycled through a holder stored in each view's tag.
 */
package com.obdario.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.obdario.R;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.roundedimageview.RoundedImageView;
import com.obdario.control.tools.AppLogs;
import com.obdario.app.constants.ImageOptions2;
import com.obdario.dynamic.entity.BlogBaseEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**display blog pictures*/
public class BlogImageAdapter extends BaseAdapter {

    private Context context;

    private LayoutInflater inflater;

    private ArrayList<BlogBaseEntity> blogs;

    /**
     * When true, position 0 is drawn as the add tile whatever entry sits there. The list still
     * needs a non-null entry at index 0 for the tile to appear, because a null item skips binding.
     */
    private boolean showAddButton = false;

    public BlogImageAdapter(Context context, ArrayList<BlogBaseEntity> blogs, boolean addable) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.blogs = blogs;
        this.showAddButton = addable;
    }

    public int getCount() {
        return blogs.size();
    }

    /**
     * Returns null for positions at or past the end, and getView then returns the view unbound.
     */
    public Object getItem(int position) {
        if(blogs != null){
            if (blogs.size() > 0 && position < blogs.size()) {
                return blogs.get(position);
            }
        }
        return null;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        BlogViewHolder viewHolder = null;
        // Logs the list size and position on every bind.
        AppLogs.debug("size========="+blogs.size()+"==position=="+position);
        if(convertView == null){

            viewHolder = new BlogViewHolder();
            convertView = inflater.inflate(R.layout.activity_index_blog_item, parent, false);
            viewHolder.image = (RoundedImageView) convertView.findViewById(R.id.id_index_gallery_item_image);
            viewHolder.statusIcon = (ImageView) convertView.findViewById(R.id.user_photot_gridviet_item_statue);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (BlogViewHolder) convertView.getTag();
        }

        BlogBaseEntity blog= (BlogBaseEntity) getItem(position);
        if(blog != null){
            if(position == 0 && showAddButton){
                viewHolder.statusIcon.setVisibility(View.GONE);
                // Cancels any pending load on this recycled view, so an image arriving late cannot
                // replace the add tile.
                ImageLoader.getInstance().cancelDisplayTask(viewHolder.image);
                viewHolder.image.setImageDrawable(null);
                viewHolder.image.setBackgroundResource(R.drawable.add_picture_bg);
            } else {
                // Removes an add-tile background left on a recycled view before the picture is
                // loaded.
                viewHolder.image.setBackgroundResource(0);
                // picture given and upload flag 0: load by its url, otherwise as a local file
                if (!StringUtils.isEmpty(blog.getPicture()) && blog.getIsUploadSuccess()==0) {
                    ImageLoader.getInstance().displayImage(blog.getPicture(), viewHolder.image, ImageOptions2.REMOTE_OPTIONS);
                } else {
                    ImageLoader.getInstance().displayImage("file:///" + blog.getPicture(), viewHolder.image, ImageOptions2.LOCAL_OPTIONS);
                }
                // Normal picture rows never show the status icon.
                viewHolder.statusIcon.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    private class BlogViewHolder
    {
        RoundedImageView image;
        ImageView statusIcon;
    }

}
