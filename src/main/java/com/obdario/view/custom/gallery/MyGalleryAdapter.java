/*
 * Supplies full-screen album pages to an AdapterView. getView reuses or inflates a page, keeps its
 * ImageView in a ViewHolder tag, and hands the item's network URL to Universal Image Loader.
 * Helper methods build grid cells and zoomable MultiTouchImageView pages from local paths through
 * BitmapLoader, caching decoded page bitmaps by the path's hash code. Each bitmap and view those
 * helpers display is recorded, so release can recycle the cache, reset the views and recycle the
 * recorded bitmaps together. After release, cache lookups return null and cache writes are
 * ignored.
 */
package com.obdario.view.custom.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obdario.R;
import com.obdario.control.listener.AnimationEventListener;
import com.obdario.control.util.BitmapLoader;
import com.obdario.control.util.ImageSize2;
import com.obdario.common.util.StringUtils;
import com.obdario.app.constants.ImageOptions2;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.model.net.entry.NetWorkImageInfoBase;
import com.obdario.view.DisplayUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MyGalleryAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * A single holder field shared by all getView calls; each call overwrites it.
     */
    private ViewHolder holder;

    public int selectedPosition = 0;

    ArrayList<DragUserAlbumInfo> items; // 物品列表
    public boolean autoScale = false;
    int padding = DisplayUtil.scalePx(4); // 每个格子的包围空间
    ImageSize2 itemSize = new ImageSize2(DisplayUtil.scalePx(94), DisplayUtil.scalePx(120));
    int placeholderResId = R.drawable.chating_img_down_false_show; // 占位图标
    /**
     * Set by release; from then on getCachedBitmap returns null and replaceCachedBitmap does
     * nothing.
     */
    boolean released = false;
    /**
     * Keyed by imagePath.hashCode(), so two paths with the same hash share one entry.
     */
    private HashMap<Integer, Bitmap> bitmapCache = null;

    ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;
    ImageSize2 imageSize = new ImageSize2(DisplayUtil.screenWidth, DisplayUtil.screenHeight); // 物品图片大小
    public AnimationEventListener listener = null; // 事件监听器

    private ArrayList<Bitmap> bitmaps = null; // 资源跟踪器-位图
    private ArrayList<ImageView> views = null; // 资源跟踪器-视图
    /**
     * clearCache keeps this many of the most recently tracked views and bitmaps; with 0 it clears
     * them all.
     */
    private int reserveCount = 0; // 清除缓存时，保留的个数
    private Context context;

    public MyGalleryAdapter(Context context) {
        this.context = context;
        released = false;
        bitmapCache = new HashMap<Integer, Bitmap>(10);
        bitmaps = new ArrayList<Bitmap>();
        views = new ArrayList<ImageView>();
    }
    public void release(){
        // The flag is set first so later cache calls stop. Then cached bitmaps are recycled,
        // tracked views are reset, and tracked bitmaps are recycled.
        released=true;
        if(bitmapCache.size()>0){
            for(Map.Entry<Integer, Bitmap> entry: bitmapCache.entrySet()) {
                BitmapLoader.recycle(entry.getValue());
            }
            bitmapCache.clear();
            bitmapCache=null;
        }
        clearCache(true);
        System.gc();
    }
    // 占位图片
    public void setPlaceholderResId(int resId) {
        placeholderResId = resId;
    }

    // 设置物品的包围大小
    public void setItemPadding(int value) {
        padding = DisplayUtil.scalePx(value);
    }
    @Override
    public int getCount() {
        // A null list counts as empty.
        return items==null? 0:items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public DragUserAlbumInfo getItem(int position) {
        // An out-of-range position returns null instead of throwing.
        if (getCount()>0 && position>=0 && position<items.size())
            return items.get(position);
        else
            return null;
    }
    MultiTouchImageView createMultiTouchView(int position,Bitmap bitmap) {
        MultiTouchImageView view = new MultiTouchImageView(context);
        view.setTag(position); // 设置位置
        view.setLayoutParams(new Gallery.LayoutParams(imageSize.width, imageSize.height));
        view.setViewSize(imageSize.width,imageSize.height);
        // The view size must be set before the bitmap, because setImageBitmap derives its scales
        // from it.
        view.setImageBitmap(bitmap);

        trackResources(view, bitmap, false);
        return view;
    }
    void replaceCachedBitmap(int position,Bitmap bitmap) {
        if (released==true)
            return;
        if(bitmapCache!=null){
            // Recycles the bitmap previously stored under the same key before storing the new one.
            Bitmap oldBitmap = bitmapCache.get(position);
            BitmapLoader.recycle(oldBitmap);
            bitmapCache.put(position , bitmap);// 缓存图片
        }
    }
    private LinearLayout createLayoutFromPath(Bitmap bitmap,String imagePath,int position){
        LinearLayout layout = null;
        if(!StringUtils.isEmpty(imagePath)){
            // The bitmap argument is overwritten here. The method returns null when the path is
            // empty or the decoded bitmap is invalid.
            bitmap = BitmapLoader.load(imageSize, imagePath);
            if(!BitmapLoader.isInvalid(bitmap))
                layout = createItemLayout(position,bitmap,false);
        }
        return layout;
    }
    // 获取缓存 bitmap
    Bitmap getCachedBitmap(int position) {
        Bitmap bitmap = null;
        if (released==true)
            return null;
        if(bitmapCache!=null){
            bitmap = bitmapCache.get(position);
        }
        return bitmap;
    }
    public void setImageSize(int width, int height) {
        imageSize.width = DisplayUtil.scalePx(width);
        imageSize.height = DisplayUtil.scalePx(height);
    }
    public void setImageScaleType(ImageView.ScaleType imageScaleType) {
        scaleType = imageScaleType;
    }
    // 设置物品列表
    public void setItems(ArrayList<DragUserAlbumInfo> arrayList) {
        items = arrayList;
    }

    LinearLayout createItemLayout(int position,Bitmap bitmap,boolean imageInside) {
        LinearLayout layout = new LinearLayout(context);// 单张图片布局对象
        layout.setTag(position); // 设置位置
        // The framed background is used only when there is padding for it to show in.
        if(padding>0)
            layout.setBackgroundResource(R.drawable.view_album_itembg);
        layout.setLayoutParams(new AbsListView.LayoutParams(itemSize.width,itemSize.height));
        layout.setPadding(padding, padding, padding, padding);
        // 创建图像
        ImageView imageView = new ImageView(context);
        if(!BitmapLoader.isInvalid(bitmap)){
            imageView.setImageBitmap(bitmap);
            trackResources(imageView, bitmap, false);
        }else{
            // A failed decode shows a fallback resource and is not tracked.
            imageView.setImageResource(R.drawable.chating_img_down_false);
        }

        if(imageInside)
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        else
            imageView.setScaleType(scaleType);
        layout.addView(imageView,DisplayUtil.matchParams);
        return layout;
    }
    void notifyItemEvent(int position,Object tag) {
        if(listener!=null)
            listener.onEvent(position, tag);
    }
    private void loadImageInto(ImageView view, String netPath) {
        if(!StringUtils.isEmpty(netPath)){
            Bitmap bitmap = BitmapLoader.load(imageSize, netPath);
            if(!BitmapLoader.isInvalid(bitmap)){
                view.setImageBitmap(bitmap);
                trackResources(view, bitmap, false);
            }
        }
    }

    private void trackResources(ImageView imageView,Bitmap bitmap,boolean topyBitmap) {
        // With topyBitmap false and the list present, a bitmap not yet listed is added even if it
        // is invalid; otherwise only valid, unlisted bitmaps are added. Each view is listed at
        // most once.
        if(topyBitmap || bitmaps==null || bitmaps.contains(bitmap)){
            if(!BitmapLoader.isInvalid(bitmap)){
                if(bitmaps!=null && !bitmaps.contains(bitmap)){
                    bitmaps.add(bitmap);
                }
            }
        }else{
            bitmaps.add(bitmap);
        }
        if(imageView!=null && views!=null && !views.contains(imageView))
            views.add(imageView);
    }

    private MultiTouchImageView loadMultiTouchView(Bitmap bitmap, String imagePath, int position) {
        MultiTouchImageView view = null;
        if(!StringUtils.isEmpty(imagePath)){
            // Looks up an already decoded bitmap by the path's hash before decoding again.
            bitmap = getCachedBitmap(imagePath.hashCode()); // 读取缓存中解码好的Bitmap对象
            if(bitmap==null){
                try{
                    bitmap = BitmapLoader.load(imageSize, imagePath);
                }catch(OutOfMemoryError e1){
                    System.gc();
                    bitmap = BitmapLoader.load(imageSize, imagePath);
                }catch(Exception e){

                }
                if(bitmap!=null)
                    replaceCachedBitmap(imagePath.hashCode(), bitmap);
            }
            if(!BitmapLoader.isInvalid(bitmap)) {
                view = createMultiTouchView(position,bitmap);
            }
        }
        return view;
    }
    private void clearCache(boolean clearAll) {
        if(views!=null)
            for(int i=0;i<views.size()-reserveCount;++i){
                ImageView view = views.get(i);
                if(view!=null)
                    view.setImageResource(R.drawable.tx_chat_yes);
                views.remove(i--);
            }
        if(bitmaps!=null)
            for(int i=0;i<bitmaps.size()-reserveCount;++i){
                Bitmap bitmap = bitmaps.get(i);
                if(bitmap!=null && !bitmap.isRecycled())
                    bitmap.recycle();
                bitmaps.remove(i--);
            }
        // With clearAll the lists become null, so later trackResources calls record nothing.
        if(clearAll){
            views=null;
            bitmaps=null;
        }
    }
    private class ViewHolder {
        public ImageView imageView;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // getItem returns a DragUserAlbumInfo, used here as its NetWorkImageInfoBase type for the
        // URL field.
        NetWorkImageInfoBase item = getItem(position);
        if (convertView == null) {

            if (inflater == null) {
                inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }
            convertView = inflater.inflate(R.layout.public_view_imagelook_load, null,false);

            // Each newly inflated page is sized to the full screen.
            convertView.findViewById(R.id.public_view_imagelook_load_main).setLayoutParams(new LinearLayout.LayoutParams(DisplayUtil.screenWidth, DisplayUtil.screenHeight));
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.public_view_imagelook_load_img);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

            // Only a non-blank URL starts a load; the loader fetches the image and sets it on the
            // view asynchronously, using the shared default options.
            if (!StringUtils.isBlank(item.m_imageNetWorkUrl)) {

                ImageLoader.getInstance().displayImage(item.m_imageNetWorkUrl, holder.imageView, ImageOptions2.DEFAULT_OPTIONS);
            }
        return convertView;
    }
}
