/*
 * Records where image views sit on screen, with their size, and attaches that record to album,
 * blog-image or picture entities. Each binder walks one kind of view source: RecyclerView holders,
 * MultiImageView children, or a single content view. Each one then calls buildImageViewInfo for
 * every view it matches. Position and size are read at the moment of the call, so the results only
 * mean something once the views are laid out.
 */
package com.obdario.dynamic.animation;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.utils.CollectionUtils;
import com.obdario.R;
import com.obdario.dynamic.circle.MultiImageView;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.BlogImageEntity;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.nearby.model.bean.ImageViewInfo;

import java.util.ArrayList;
import java.util.List;

public class ImageViewInfoHelper {
    public static int maxCount = 10000;
    public static void bindRecyclerImageInfo(RecyclerView recyclerView, ArrayList<DragUserAlbumInfo> dynamic_list) {
        if(recyclerView!=null&&!CollectionUtils.isEmpty(dynamic_list)){
            for (int i = 0; i < dynamic_list.size(); i++) {
                DragUserAlbumInfo albumInfo = dynamic_list.get(i);
                // Assumes the RecyclerView has an adapter set. Entries past the adapter's item
                // count are skipped.
                if (recyclerView.getAdapter().getItemCount()>i){
                    // Returns null for positions that are not currently laid out, such as rows
                    // scrolled off screen. Those entries keep whatever info they had before.
                    RecyclerView.ViewHolder vh = recyclerView.findViewHolderForAdapterPosition(i);
                    if (vh != null) {
                        // Only the view with id R.id.iv inside each row is measured. If that view
                        // is missing or is not an ImageView, the entry is left untouched.
                        View itemView = vh.itemView.findViewById(R.id.iv);
                        if (itemView instanceof ImageView) {
                            albumInfo.setImageViewInfo(ImageViewInfoHelper.buildImageViewInfo((ImageView) itemView));
                        }
                    }
                }
            }
        }
    }

    public static void bindMultiImageInfo(MultiImageView multiImageView, List<BlogImageEntity> pictures) {
        if (multiImageView != null&&!CollectionUtils.isEmpty(pictures)){
                if (multiImageView.getChildCount() > 0) {
                    // idx numbers the ImageViews found inside row containers, and it keeps
                    // counting across all rows. Direct ImageView children are numbered by their
                    // child index i instead. For example, two LinearLayout rows of three images
                    // each bind pictures 0 to 5 in reading order.
                    int idx = 0;
                    for (int i = 0; i < multiImageView.getChildCount(); i++){
                        View child = multiImageView.getChildAt(i);
                        if (child instanceof ImageView){
                            // When there are fewer pictures than views, the extra views are
                            // ignored.
                            if (pictures.size()>i){
                                pictures.get(i).setImageViewInfo(ImageViewInfoHelper.buildImageViewInfo(child));
                            }
                        }else if (child instanceof LinearLayout || child instanceof FrameLayout){
                            ViewGroup childGroup = (ViewGroup) child;
                            for (int j = 0; j < childGroup.getChildCount(); j++){
                                View view = childGroup.getChildAt(j);
                                if (view instanceof ImageView){
                                    if (pictures.size()>idx){
                                        pictures.get(idx++).setImageViewInfo(ImageViewInfoHelper.buildImageViewInfo(view));
                                    }
                                }
                            }
                        }
                    }
                }

        }

    }


    public static void bindBlogImageInfo(BlogEntity blog, View dContentView) {
        if(blog!=null&&!CollectionUtils.isEmpty(blog.getPictures())){
            for (int i = 0; i < blog.getPictures().size(); i++) {
                BlogImageEntity image = (BlogImageEntity) blog.getPictures().get(i);
                if (image != null){
                    // Every picture in the blog gets the bounds of the same dContentView, not of
                    // its own image view.
                    image.setImageViewInfo(ImageViewInfoHelper.buildImageViewInfo(dContentView));
                }
            }
        }
    }

    public static ImageViewInfo buildImageViewInfo(View view){
        // The thumb is an empty string and the column and spacing values are zero.
        return buildImageViewInfo(view,"",0,0,0);
    }
    public static ImageViewInfo buildImageViewInfo(View view, String file_name){
        return buildImageViewInfo(view,file_name,0,0,0);
    }
    public static ImageViewInfo buildImageViewInfo(View view, String file_name, int colNum, int vertical, int horizontal){
        ImageViewInfo imageViewInfo = new ImageViewInfo();
        int[] location = new int[2];
        // Fills the array with the view's left and top coordinates on screen. The same array is
        // then handed to the info object.
        view.getLocationOnScreen(location);
        imageViewInfo.setPos(location);
        imageViewInfo.setWidth(view.getWidth());
        imageViewInfo.setHeight(view.getHeight());
        imageViewInfo.setThumb(file_name);
        // The grid values are stored as given, with no checks.
        imageViewInfo.setColNum(colNum);
        imageViewInfo.setVerticalWidth(vertical);
        imageViewInfo.setHorizontalWidth(horizontal);
        return imageViewInfo;
    }


}
