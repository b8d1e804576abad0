/*
 * Lays out a post's images as a vertical LinearLayout of horizontal rows, rebuilding every child
 * on each setList call. The available width is learned lazily: until onMeasure sees a bounded
 * width spec, MAX_WIDTH is 0 and only a placeholder view is added. The first bounded measure
 * stores the width and reruns setList, which derives cell sizes and layout params before
 * rebuilding. MultiImageHelper gets the first chance to bind the images; if it declines, one image
 * gets its own sized view and several images are split into rows of 2, 3 or 4. Image taps report
 * the view's integer tag through ItemClickListener, and delete-icon taps report the image index
 * through ViewClickListener.
 */
package com.obdario.dynamic.circle;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.android.sdk.utils.log.Logger;
import com.obdario.R;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.ResourceUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.common.util.StringUtils;
import com.obdario.dynamic.animation.PicSizeUtil;
import com.obdario.dynamic.entity.BlogImageEntity;
import com.obdario.dynamic.entity.Pic_Size;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * 多图显示
 */
public class MultiImageView extends LinearLayout {

    /**
     * position is the tapped view's tag: 0 for a single image, the image index in the grid, or 100
     * for a report-mode placeholder cell.
     */
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
    /**
     * position is the index in the image list whose delete icon was tapped.
     */
    public interface ViewClickListener {
        void onViewClick(View view, int position);
    }

    private static final String TAG = "MultiImageView";
    /**
     * Stays 0 until onMeasure gets an EXACTLY or AT_MOST width; while it is 0, no layout params exist and
     * rebuildChildren only adds a placeholder view.
     */
    public int MAX_WIDTH = 0;

    private ItemClickListener itemClickListener;
    private ViewClickListener viewClickListener;
    /**
     * Used only for the one-image layout; built in computeLayoutParams from the picture size or a
     * square third of the width.
     */
    private LayoutParams singleImageParams;
    /**
     * Shared by every grid cell: square imageSize with a right margin of spacing.
     */
    private LayoutParams imageParams;
    /**
     * The first row has no top margin, while later rows use rowParams with a top margin of
     * spacing.
     */
    private LayoutParams firstRowParams;
    private LayoutParams rowParams;
    private int itemWidth = 0;
    private int itemHeight = 0;

    private DisplayImageOptions displayOptions;


    /*
    * 图片间距和大小
    * */
    private static final int IMAGE_SPACING = DensityUtil.dip2px(ApplicationBase.appContext, 8.0F);
    /**
     * Set by setType: 10 dp in type 1, 5 dp otherwise, and 0 if setType is never called.
     */
    private int spacing = 0;
    private int imageSize = 0;
    /**
     * Computed only in type 1 as a quarter of MAX_WIDTH; used as the width of the wrapper that
     * holds a delete icon.
     */
    private int rowWidth = 0;

    private List<BlogImageEntity> images;
    private boolean showDelete; // 是否显示删除按钮

    /**
     * Recomputed on every multi-image rebuild from type and image count.
     */
    private int columnCount = 3;
    private Pic_Size picSize;
    /**
     * Millisecond timestamp; images count as just published when the current time is less than 60
     * s past it, and then their local file paths are loaded.
     */
    private long publicTime = 0;
    /**
     * Type 1 is the report mode named in the comments below and changes column count, spacing and
     * placeholder cells.
     */
    private int type = 0;
    private Context context = null;

    public MultiImageView(Context context) {
        super(context);
        this.context = context;
        // Field initializers run before the constructor body, so itemClickHandler is already
        // assigned when it is passed here. The helper's views therefore report clicks through the
        // same handler.
        imageGridHelper = new MultiImageHelper(context,itemClickHandler);
        initViews();
    }

    public MultiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        imageGridHelper = new MultiImageHelper(context,itemClickHandler);
        initViews();
    }

    private void initViews(){
    }

    private MultiImageHelper imageGridHelper;

    @SuppressLint("NewApi")
    private void rebuildChildren() {
        setOrientation(LinearLayout.VERTICAL);
        // Clears the previous content so that repeated setList calls replace the layout instead of
        // appending to it.
        removeAllViews();
        if(MAX_WIDTH == 0){
            // A zero-size placeholder is added while the width is still unknown; onMeasure
            // rebuilds once a width arrives.
            addView(new View(getContext()));
            return;
        }
        if(images == null || images.size() == 0){
            return;
        }

        long currentTime = System.currentTimeMillis() ;

        // Example: with publicTime left at 0 the difference is the whole epoch time, so this is
        // false; with publicTime 30 s ago it is true.
        boolean ifPublished = (currentTime-publicTime)<60000L;
        // A true result means the helper has filled this view itself, so the built-in layout is
        // skipped.
        if(imageGridHelper.bindImages(this, images,picSize,ifPublished)){
            return;
        }

        int imageCount = images.size();

        if(imageCount == 1){
            BlogImageEntity item = images.get(0);
            ImageView imageView = new ImageView(getContext());
            imageView.setId(item.hashCode());
            imageView.setImageResource(R.color.default_gray);
            if (singleImageParams != null) {
                imageView.setLayoutParams(singleImageParams);
            }
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            //设置图片的显示地址
            String imgUrl = "";
            if(!item.getLarge().startsWith("http")){
                imgUrl = "file:///" + item.getLarge();
            }else {
                imgUrl = item.getThumb();
            }
            boolean ifPublished2 = (currentTime-publicTime)<60000L;
            // A just-published image overrides both choices with its local path.
            if(ifPublished2){
                //如果是刚发布的 就显示本地的图片
                imgUrl = "file:///"+ item.getLocal();
            }
            Logger.log(TAG,"图片加载","单张:" + imgUrl);
            ImageLoader2.getInstance().displayImage(imageView.getContext(), com.obdario.common.util.StringUtils.safeString(imgUrl),imageView, IMAGE_SPACING);
            // Tag 0 makes a tap on the single image report position 0.
            imageView.setTag(0);
            // In type 1 an item without a local path becomes a placeholder: the image resource is
            // cleared, the select_report_photos drawable becomes the background, and tag 100
            // separates it from real indices.
            if(type == 1 && StringUtils.isEmpty(item.getLocal())){
                imageView.setImageResource(0);
                imageView.setBackground(ResourceUtil.getDrawable(R.drawable.select_report_photos));
                imageView.setTag(100);
            }
            imageView.setOnClickListener(itemClickHandler);
            addView(imageView);
        }else{

            // 如果type是举报模式 一行4个
            if(type == 1){
                // Type 1 uses 4 columns, and exactly 4 images form a 2x2 grid; every other count
                // uses 3 columns.
                columnCount = 4;
            }else{
                columnCount = imageCount==4 ? 2 : 3;
            }

            // This is ceiling division. Example: 7 images in 3 columns gives 2 + 1 = 3 rows; 4
            // images in 2 columns gives 2 rows.
            int row = imageCount/columnCount + (imageCount%columnCount>0 ? 1 : 0);

            for (int i = 0; i < row; i++) {
                LinearLayout rowLayout = new LinearLayout(getContext());
                rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                if (i == 0) {
                    rowLayout.setLayoutParams(firstRowParams);
                } else {
                    rowLayout.setLayoutParams(rowParams);
                }

                // Only the last row may be partial. Example: 7 images in 3 columns gives a last
                // row of 7 % 3 = 1 cell, while the earlier rows are reset to 3 below.
                int columns = (imageCount%columnCount ==0)? columnCount:imageCount%columnCount;

                if(i!=row-1){
                    columns = columnCount;
                }
                addView(rowLayout);
                // Index of the first image in this row; each cell's list index is k + j.
                int k = i * columnCount;

                for (int j = 0; j < columns; j++) {
                    int index = k + j;
                    BlogImageEntity item = images.get(index);
                    ImageView imageView;
                    // A null item adds no view, so the remaining cells in that row shift left.
                    if(item != null){
                        imageView = new ImageView(getContext());

                        if(showDelete){
                            // params is the same object as imageParams, so the 3 dp top margin
                            // applies to every cell sharing it until computeLayoutParams creates a
                            // new instance.
                            LayoutParams params = (LayoutParams)imageParams;
                            params.topMargin = DensityUtil.dip2px(ApplicationBase.appContext, 3.0F);
                            imageView.setLayoutParams(params);
                        }else{
                            imageView.setLayoutParams(imageParams);
                        }
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        // This is the same report-mode placeholder rule as for a single image; no
                        // image is loaded for such a cell.
                        if(type == 1 && StringUtils.isEmpty(item.getLocal())){
                            imageView.setBackground(ResourceUtil.getDrawable(R.drawable.select_report_photos));
                            imageView.setTag(100);
                        }else{
                            //设置图片的显示地址
                            String imgUrl = "";
                            if(!item.getLarge().startsWith("http")){
                                imgUrl = "file:///" + item.getLarge();
                            }else {
                                imgUrl = item.getThumb();
                            }
                            boolean ifPublished2 = (currentTime-publicTime)<60000L;
                            if(ifPublished2){
                                //如果是刚发布的 就显示本地的图片
                                imgUrl = "file:///"+ item.getLocal();
                            }
                            // The view id is derived from the chosen URL's hash.
                            imageView.setId(imgUrl.hashCode());
                            Logger.log(TAG,"图片加载","多张:" + imgUrl);
                            ImageLoader2.getInstance().displayImage(imageView.getContext(), com.obdario.common.util.StringUtils.safeString(imgUrl),imageView, IMAGE_SPACING);
                            // Tag is the list index, which is the position reported on tap.
                            imageView.setTag(index);
                        }
                        imageView.setOnClickListener(itemClickHandler);

                        if (showDelete){
                            if(images != null && index<images.size()){
                                BlogImageEntity imageEntity = images.get(index);
                                // Only images with a local path get a RelativeLayout wrapper with
                                // a delete icon aligned to its right edge; the others are added
                                // directly to the row.
                                if(!TextUtils.isEmpty(imageEntity.getLocal())){
                                    RelativeLayout relativeLayout = new RelativeLayout(getContext());
                                    relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(rowWidth, LayoutParams.WRAP_CONTENT));
                                    relativeLayout.addView(imageView);
                                    ImageView imageView2 = new ImageView(getContext());
                                    relativeLayout.addView(imageView2);
                                    // RelativeLayout.addView gives the child default
                                    // RelativeLayout.LayoutParams, which is why this cast and
                                    // addRule work.
                                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView2.getLayoutParams();
                                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                    layoutParams.rightMargin = DensityUtil.dip2px(getContext(), 3.0F);
                                    imageView2.setOnClickListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if(viewClickListener != null){
                                                // index is captured per cell, so each delete icon
                                                // reports its own image position.
                                                viewClickListener.onViewClick(v,index);
                                            }
                                        }
                                    });

                                    imageView2.setImageResource(R.drawable.delete_pictures_icon);
                                    rowLayout.addView(relativeLayout);
                                }else{
                                    rowLayout.addView(imageView);
                                }
                            }else{
                                rowLayout.addView(imageView);
                            }
                        }else{
                            rowLayout.addView(imageView);
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the first bounded measure sets MAX_WIDTH; later width changes do not resize the
        // cells.
        if(MAX_WIDTH == 0){
            int width = measureSpecSize(widthMeasureSpec);
            if (width > 0) {
                MAX_WIDTH = width;
                // setList runs before super.onMeasure so the rebuilt children are measured in this
                // same pass.
                if (images != null && images.size() > 0) {
                    setList(images);
                }
            }
        }

        Logger.log(TAG,"MAX_WIDTH:" + MAX_WIDTH);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * A null list keeps the previous images but still rebuilds. Sizes are derived only once
     * MAX_WIDTH is known. Example: with MAX_WIDTH 1080, type 0 and 15 px spacing, imageSize = 360
     * - 15 = 345; with type 1 and 30 px spacing, imageSize = (1080 - 120) / 4 = 240 and rowWidth =
     * 270.
     */
    public void setList(List<BlogImageEntity> lists) throws IllegalArgumentException{
        if(lists != null){
            this.images = lists;
            if (MAX_WIDTH > 0){
                // 根据每行的 grid 数计算 grid 的大小
                if(type == 1){
                    // 举报模式一行4个，spacing 为图片之间预留的空白
                    DensityUtil.dip2px(getContext(), 7.0F);
                    imageSize = (MAX_WIDTH - 4*spacing)/4;
                    rowWidth = MAX_WIDTH/4;
                }else{
                    imageSize = MAX_WIDTH / 3 - spacing;
                }
                // The default size for a single image is a square one third of the width, for
                // example 360 x 360 at 1080 px.
                itemWidth = MAX_WIDTH / 3;
                itemHeight = MAX_WIDTH / 3;
                computeLayoutParams();
            }
        }
        rebuildChildren();
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnViewClickListener(ViewClickListener viewClickListener) {
        this.viewClickListener = viewClickListener;
    }

    public void setPicSize(Pic_Size picSize) {
        this.picSize = picSize;
    }

    public void setPublicTime(long publicTime) {
        this.publicTime = publicTime;
    }

    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
    }

    /**
     * The spacing set here takes effect only at the next setList, so it should be called before
     * the list is supplied.
     */
    public void setType(int type) {
        this.type = type;
        if(this.type == 1){
            spacing = DensityUtil.dip2px(getContext(), 10.0F);
        }else{
            spacing = DensityUtil.dip2px(getContext(), 5.0F);
        }
    }

    /**
     * 每个存放照片的imageview的点击响应事件
     */
    private OnClickListener itemClickHandler = new OnClickListener() {
        // Casts the tag to Integer; every view built in rebuildChildren gets an integer tag (0,
        // its index or 100) before this listener is attached.
        @Override
        public void onClick(final View view) {
            if(itemClickListener != null){
                itemClickListener.onItemClick(view, (Integer) view.getTag());
            }
        }
    };

    /**
     * 根据 measureSpec 计算宽度
     */
    private int measureSpecSize(int measureSpec) {

        // Only an EXACTLY or AT_MOST spec yields a nonzero width. Because result starts at 0,
        // UNSPECIFIED returns 0 and MAX_WIDTH stays unset.
        int result = 0;

        int specMode = MeasureSpec.getMode(measureSpec); // 当前spec是属于[精确尺寸，至多，未指定]中的哪一个
        int specSize = MeasureSpec.getSize(measureSpec); // 当前spec的尺寸值
        if (specMode == MeasureSpec.EXACTLY) { // 如果是精确尺寸，我们无权干涉
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) { // 如果是最大尺寸
            result = specSize;
        }
        return result;
    }


    /**
     * 计算宽高布局
     */
    private void computeLayoutParams(){
        // 单张图片时按图片尺寸计算布局
        if(picSize != null && images != null && images.size() == 1){
            // Both dimensions must parse to positive values; otherwise the single image falls back
            // to the square third-of-width size.
            int pic_size_width	= StringUtils.toInt(picSize.getWidth());
            int pic_size_height	= StringUtils.toInt(picSize.getHeight());

            if(pic_size_width > 0 && pic_size_height > 0) {
                // The computed cover size must hold integer strings, since Integer.parseInt throws
                // NumberFormatException otherwise.
                Pic_Size pic_Size = PicSizeUtil.computeCoverSize(picSize);
                singleImageParams = new LayoutParams(
                        Integer.parseInt(pic_Size.getWidth()),Integer.parseInt(pic_Size.getHeight()));
            }else{
                singleImageParams = new LayoutParams(
                        itemWidth, itemHeight);
            }
        }else{
            singleImageParams = new LayoutParams(
                    itemWidth, itemHeight);
        }

        imageParams = new LayoutParams(
                imageSize, imageSize);

        // The right margin makes each cell take imageSize + spacing. Example: type 1 gives 4 x
        // (240 + 30) = 1080 and type 0 gives 3 x (345 + 15) = 1080, filling MAX_WIDTH.
        imageParams.setMargins(0, 0, spacing, 0);

        firstRowParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        rowParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        firstRowParams.setMargins(0, 0, 0, 0);
        // Rows after the first are separated vertically by the same spacing used between columns.
        rowParams.setMargins(0, spacing, 0, 0);
    }
}
