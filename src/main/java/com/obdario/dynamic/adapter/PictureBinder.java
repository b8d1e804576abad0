/*
 * Binds one picture of a blog post into a RecyclerView item and loads it in two stages. Binding
 * only stores the BlogEntity as the item view's tag and wires tap, long-press and double-tap zoom
 * on the photo view; no image loads until the item is attached to the window. On attach, the
 * picture at the blog's current position is chosen and its thumbnail is shown through
 * PictureLoadListener. That listener posts PostLoadRunnable, which calls loadImage for the
 * full-size picture. The item view's tag is the shared state: loadImage captures it and drops a
 * result if the holder was rebound in the meantime.
 */
package com.obdario.dynamic.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.android.sdk.image.ImageLoadingListener2;
import com.obdario.common.util.StringUtils;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.obdario.R;
import com.obdario.common.view.TransAnimView;
import com.obdario.control.tools.AppLogs;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.view.DynamicScrollActivity;
import com.obdario.more.view.photo.PhotoAttacher;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class PictureBinder extends BaseBinder<BlogEntity, PictureBinder.ViewHolder> {

    private static final String TAG = "PictureBinder";
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    private Context context;

    /**
     * Builds fade-in display options and configures the process-wide Universal Image Loader
     * singleton. Universal Image Loader keeps the first configuration it receives and ignores
     * later init calls until destroy is called, so only the first binder created applies this
     * configuration.
     */
    public PictureBinder(Context context){
        this.context = context;

        imageLoader = ImageLoader.getInstance();

        // RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888. IN_SAMPLE_POWER_OF_2
        // decodes at 1/2, 1/4 and so on of full size, and the fade-in lasts 100 ms.
        displayOptions = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(true)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(100))
                .build();

        // Decoding runs on 3 threads at priority NORM_PRIORITY - 2, that is 5 - 2 = 3, below
        // normal. Cached bitmaps are capped at 336 by 336 pixels, and the frequency-limited memory
        // cache holds 6 * 1024 * 1024 = 6,291,456 bytes.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .threadPoolSize(3)
                .memoryCacheExtraOptions(336, 336)
                .diskCacheExtraOptions(336, 336, null)
                .memoryCache(new UsingFreqLimitedMemoryCache(6 * 1024 * 1024))
                .memoryCacheSize(16 * 1024 * 1024)
                .build();

        imageLoader.init(config);
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_picture_binder, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull BlogEntity blog) {
        // onViewAttachedToWindow reads this tag to pick the picture, and loadImage compares it to
        // detect a rebound holder.
        holder.itemView.setTag(blog);
        holder.animView.getPhotoView().setmOpenDoubleClickZoom(true);

        holder.animView.getPhotoView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onLongItemClickListener != null) {
                    onLongItemClickListener.OnLongItemClick(v, blog);
                }
                return false;
            }
        });

        // A single tap on the photo, reported through PhotoAttacher, is forwarded as an item click
        // with the bound blog.
        holder.animView.getPhotoView().setOnPhotoTapListener(new PhotoAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                if (onItemClickListener != null) {
                    onItemClickListener.OnItemClick(view, blog);
                }
            }
        });

        holder.animView.getPhotoView().setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    @Override
    protected void onViewAttachedToWindow(@NonNull ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // A holder attached before any bind has no tag and loads nothing.
        if (holder.itemView.getTag() == null) {
            return;
        }
        final BlogEntity blog = (BlogEntity) holder.itemView.getTag();
        if (blog == null) {
            return;
        }
        // Both stay empty when the blog's position is outside its picture list.
        String imagePath = "";
        String imageUri = "";
        if(blog.getPositions() < blog.getPictures().size()){
            if (StringUtils.isNotEmpty(blog.getPictures().get(blog.getPositions()).getLarge()) && blog.getPictures().get(blog.getPositions()).getLarge().startsWith("http")) {
                imagePath = blog.getPictures().get(blog.getPositions()).getLarge();
                imageUri = blog.getPictures().get(blog.getPositions()).getThumb();
            }else{
                imagePath = "file:///" + blog.getPictures().get(blog.getPositions()).getLocal();
            }
        }
        holder.animView.getPhotoView().setVisibility(View.VISIBLE);
        // The thumbnail is shown first; the full image is loaded once it is in place.
        ImageLoader2.getInstance().displayImageWithListener(holder.animView.getPhotoView().getContext(), StringUtils.nullToEmpty(imageUri), holder.animView.getPhotoView(), 0, new PictureLoadListener(this, holder, imagePath));
    }

    @Override
    protected void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
    }

    /**
     * Shows a spinner and loads the full-size picture at imagePath into the photo view. It runs on
     * the UI thread, posted through the photo view by PostLoadRunnable once the thumbnail step
     * ends.
     */
    final void loadImage(final ViewHolder holder, String imagePath) {
        // One turn from 0 to 360 degrees about the view's centre (0.5 of its width and height)
        // every 1500 ms, repeated forever at constant speed because of the linear interpolator.
        Animation operatingAnim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        operatingAnim.setFillAfter(true);
        operatingAnim.setDuration(1500);
        operatingAnim.setRepeatCount(Animation.INFINITE);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);

        holder.loadingView.startAnimation(operatingAnim);
        holder.loadingView.setVisibility(View.VISIBLE);

        // The page this load belongs to; a holder rebound to another page ignores the result.
        final Object expectedTag = holder.itemView.getTag();
        ImageLoader2.getInstance().loadImage(imagePath, 480, 800, new ImageLoadingListener2<Bitmap>() {
            @Override
            public void onLoadingFailed(String imageUri, View view) {
                // On failure only the spinner is removed, and any thumbnail already shown stays in
                // place.
                holder.loadingView.setVisibility(View.GONE);
                holder.loadingView.clearAnimation();
            }

            @Override
            public void onLoadingComplete(String imageUri, @NonNull Bitmap bitmap, View view) {
                // The spinner is cleared before the tag check, so it stops even when the result is
                // dropped.
                holder.loadingView.setVisibility(View.GONE);
                holder.loadingView.clearAnimation();
                // Reference comparison: a holder now bound to a different BlogEntity carries a
                // different tag object, and its photo view is left alone.
                if (holder.itemView.getTag() != expectedTag) {
                    return;
                }
                try {
                    if(bitmap != null && !bitmap.isRecycled()){
                        holder.animView.getPhotoView().setVisibility(View.VISIBLE);
                        holder.animView.getPhotoView().setImageBitmap(bitmap);

                        // The transition overlay is hidden only when the context is a
                        // DynamicScrollActivity that is not finishing, and only once the full
                        // picture is in place.
                        if(context !=  null && context instanceof DynamicScrollActivity){
                            if (!((DynamicScrollActivity)context).isFinishing())
                            ((DynamicScrollActivity)context).hideTransAnimView();
                        }
                    }
                }catch(Exception e){
                    // Errors while setting the bitmap are logged and swallowed, so the callback
                    // does not throw.
                    AppLogs.log("===LoadingComplete===e=="+e.getMessage());
                }
            }
        });

    }

    /**
     * Inner class. animView is package-visible because PictureLoadListener reads it, while
     * loadingView is used only by loadImage.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TransAnimView animView;
        private ImageView loadingView;

        ViewHolder(View itemView) {
            super(itemView);

            animView = (TransAnimView) itemView.findViewById(R.id.transAnimView);
            loadingView = (ImageView) itemView.findViewById(R.id.loading);
        }
    }
}
