/*
 * Feeds an adapter view with album entries, inflating one item view per row and reusing it through
 * a holder kept in the view's tag. For an entry with an icon URL, the image loader fetches that
 * URL with memory and disk caching and a post-processor that blurs the bitmap unless the status is
 * "1". An entry without a URL shows the add-picture background instead. The small status icon on
 * each item is then shown or hidden from the same status string.
 */
package com.obdario.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.obdario.R;
import com.obdario.common.util.BitmapUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.roundedimageview.RoundedImageView;
import com.obdario.model.entity.UserAlbumInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

import java.util.ArrayList;

/**display album image*/
public class AlbumAdapter extends BaseAdapter {

    /**
     * Kept so the image post-processor can pass it to the blur call.
     */
    private Context context;

    private LayoutInflater inflater;

    /**
     * Backing list, shared with the caller and used as given; each row position is its index in
     * this list.
     */
    private ArrayList<UserAlbumInfo> albums;

    public AlbumAdapter(Context context, ArrayList<UserAlbumInfo> albums) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.albums = albums;
    }

    public int getCount() {
        return albums.size();
    }

    /**
     * Returns null for a null or empty list and for any position at or past the end, and getView
     * then leaves the row unbound.
     */
    public Object getItem(int position) {
        if(albums != null){
            if (albums.size() > 0 && position < albums.size()) {
                return albums.get(position);
            }
        }
        return null;
    }

    /**
     * The row position is the id, so an entry's id changes when the list order changes.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        AlbumViewHolder viewHolder = null;

        // Child views are looked up only when a new item view is inflated; the holder is stored as
        // the tag, and a recycled view gets it back in the else branch.
        if(convertView == null){

            viewHolder = new AlbumViewHolder();
            convertView = inflater.inflate(R.layout.activity_index_gallery_item, parent, false);
            viewHolder.image = (RoundedImageView) convertView.findViewById(R.id.id_index_gallery_item_image);
            viewHolder.statusIcon = (ImageView) convertView.findViewById(R.id.user_photot_gridviet_item_statue);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (AlbumViewHolder) convertView.getTag();
        }

        // Declared final so the anonymous post-processor can read this entry's status when its
        // bitmap arrives.
        final UserAlbumInfo album= (UserAlbumInfo) getItem(position);
        if(album != null){

            if(!StringUtils.isEmpty(album.m_icoNetWorkUrl)){
                // Clears the add-picture background that a recycled view may still carry from an
                // entry without a URL.
                viewHolder.image.setBackgroundResource(0);
                // The options are built again on every bind: a square placeholder while loading
                // and on failure, EXACTLY scaling, and a post-processor that chooses blur or no
                // blur for each bitmap.
                ImageLoader.getInstance().displayImage(album.m_icoNetWorkUrl, viewHolder.image, new DisplayImageOptions.Builder()
                                .showImageOnLoading(R.drawable.ms_common_def_header_square).showImageOnFail(R.drawable.ms_common_def_header_square)
                                .cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).
                                        postProcessor(new BitmapProcessor() {
                                            @Override
                                            public Bitmap process(Bitmap bitmap) {
                                                // A null bitmap is passed through as null.
                                                if (bitmap != null) {
                                                    // only status "1" is shown unprocessed
                                                    if ("1".equals(album.status)) {
                                                        return bitmap;
                                                    }
                                                    // Blurs with the radius argument 30. For example,
                                                    // status "3" gets a blurred image and the small lock
                                                    // icon.
                                                    return BitmapUtil.blur(context, bitmap, 30);
                                                }
                                                return null;
                                            }
                                        }).build()
                );
            }else{
                // Stops any load still running for this recycled view, so a late result cannot
                // cover the add-picture background set next.
                ImageLoader.getInstance().cancelDisplayTask(viewHolder.image);
                viewHolder.image.setImageDrawable(null);
                viewHolder.image.setBackgroundResource(R.drawable.add_picture_bg);
            }
            // The icon starts visible. Status "1" hides it, "3", "4" or "5" show the small lock,
            // and any other value hides it. A null status also hides it.
            viewHolder.statusIcon.setVisibility(View.VISIBLE);
            if("1".equals(album.status)){
                viewHolder.statusIcon.setVisibility(View.GONE);
            }else if("3".equals(album.status) || "4".equals(album.status) || "5".equals(album.status)){
                // Only the background changes here, so the icon stays visible from the reset just
                // above.
                viewHolder.statusIcon.setBackgroundResource(R.drawable.ms_album_lock_small);
            }else {
                viewHolder.statusIcon.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * Holds the two child views so a recycled row skips the findViewById lookups.
     */
    private class AlbumViewHolder
    {
        RoundedImageView image;
        ImageView statusIcon;
    }

}
