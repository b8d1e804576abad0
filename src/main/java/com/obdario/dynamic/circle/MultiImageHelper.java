/*
 * Builds the picture area of a post inside a LinearLayout. bindImages accepts one to nine images,
 * sets the container's size mode and passes the list to the layout strategy stored at index count
 * - 1. That strategy adds either grid rows or a single framed picture. Grid strategies build
 * fixed-height rows whose cell widths come from weighted MATCH_PARENT params, so each cell spans
 * one or two thirds of a row. Every image view comes from obtainImageView, which reuses pooled
 * views when recycling is on, and each view is tagged with its list index and shares one click
 * listener.
 */
package com.obdario.dynamic.circle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.android.sdk.image.ImageLoadingListener2;
import com.rensavio.android.sdk.utils.SdkStringUtil;
import com.rensavio.obdario.commonlibrary.view.RoundImageView;
import com.obdario.R;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.dynamic.entity.BlogImageEntity;
import com.obdario.dynamic.entity.Pic_Size;

import org.jetbrains.annotations.NotNull;

import java.util.LinkedList;
import java.util.List;

/**
 * All sizes are computed once in the constructor from ApplicationBase.screenWidth, so an existing
 * instance keeps the geometry of the width it was built with.
 */
public class MultiImageHelper {
    private static final String TAG = "MultiImageHelper";

    /**
     * Set on every image view; the view's tag holds its position in the bound list, so the
     * listener can tell which image was tapped.
     */
    private View.OnClickListener clickListener;

    // 图库布局策略
    private ImageLayoutStrategy[] layoutStrategies = new ImageLayoutStrategy[9];

    // 列数 3
    private int columnCount;

    // item 之间的间隔，上下左右间隔相等
    private int spacing;

    // item正方形 宽高尺寸
    private int cellSize;

    // 宽图的宽度
    private int maxWideWidth;

    // 高图的宽度 为正常宽度的一半
    private int halfWidth;

    // 高图的最大高度
    private int maxShortHeight;

    // 超过此高度的图片显示长图角标
    private int maxLongHeight;

    // ========== VIEW复用 ==========
    private boolean recycleEnabled;
    /**
     * Checked in recycleViews before each add; because the test is size > 12, the pool can reach
     * 13 views.
     */
    private static final int MAX_POOL_SIZE = 12;
    /**
     * Used as a stack: recycleViews appends to the end and obtainImageView takes from the end,
     * both inside synchronized(this).
     */
    private LinkedList<RoundImageView> recycledViews = new LinkedList<>();

    /**
     * Returns a pooled view only if it has no parent. Pooled views still attached somewhere are
     * dropped from the pool as the loop passes them, and a new view is made when no free one is
     * left.
     */
    private RoundImageView obtainImageView(Context context) {
        if (recycleEnabled) {
            synchronized (this) {
                while (recycledViews.size() > 0) {
                    RoundImageView iv = recycledViews.removeLast();
                    ViewParent parent = iv.getParent();
                    if (parent == null) return iv;
                }
            }
        }
        return new RoundImageView(context);
    }

    /**
     * Example with a 1080 px screen where 6 dp gives 18 px and 16 dp gives 48 px: maxWidth is 984,
     * cellSize is (984 - 36) / 3 = 316, maxWideWidth is 632 + 36 = 668, halfWidth is 492,
     * maxShortHeight is 738 and maxLongHeight is 984.
     */
    public MultiImageHelper(Context context, View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        columnCount = 3;// 每行显示图片的个数
        int imageSpacing = DensityUtil.dip2px(context, 6f);// 两张图的间隔
        int contentPadding = DensityUtil.dip2px(context, 16f);
        int maxWidth = ApplicationBase.screenWidth - contentPadding * 2;// item最大宽度
        spacing = imageSpacing;
        // Three cells and two gaps fill maxWidth; the integer division can leave up to two pixels
        // unused.
        cellSize = (maxWidth - (columnCount - 1) * spacing) / columnCount;
        // Width cap for wide single pictures, one spacing more than two cells plus the gap between
        // them.
        maxWideWidth = 2 * cellSize + spacing * 2;
        halfWidth = maxWidth / 2;
        // A portrait or square single picture is cut at 1.5 times halfWidth in height and gets the
        // long badge only past 2 times halfWidth.
        maxShortHeight = (int) (halfWidth * 1.5f);
        maxLongHeight = (int) (halfWidth * 2f);
        initLayoutStrategies();
    }

    /**
     * Slot i holds the strategy for i + 1 images, matching the lookup in bindImages.
     */
    private void initLayoutStrategies() {
        layoutStrategies[0] = new SingleImageLayout(); // 1张图片
        layoutStrategies[1] = new DoubleImageLayout(); // 2张图片
        layoutStrategies[2] = new TripleImageLayout(); // 3张图片
        layoutStrategies[3] = new QuadImageLayout(); // 4张图片
        layoutStrategies[4] = new QuintImageLayout(); // 5张图片
        layoutStrategies[5] = new SixImageLayout(); // 6张图片
        layoutStrategies[6] = new SevenImageLayout(); // 7张图片
        layoutStrategies[7] = new EightImageLayout(); // 8张图片
        layoutStrategies[8] = new NineImageLayout(); // 9张图片
    }

    /**
     * While this is false, obtainImageView always creates new views and recycleViews adds nothing,
     * so set it before binding.
     */
    public void setRecycleEnabled(boolean enabled) {
        this.recycleEnabled = enabled;
    }

    /**
     * Collects only direct RoundImageView children of container and does not detach them.
     * obtainImageView skips pooled views that still have a parent, so a collected view is reused
     * only after it has been removed from its parent.
     */
    public void recycleViews(FrameLayout container) {
        if (!recycleEnabled) return;
        synchronized (this) {
            for (int i = 0, size = container.getChildCount(); i < size; i++) {
                // Tested before each add, so the pool keeps growing until it exceeds
                // MAX_POOL_SIZE: at 12 one more view is added, and the next pass returns.
                if (recycledViews.size() > MAX_POOL_SIZE) return;
                View view = container.getChildAt(i);
                if (view instanceof RoundImageView) {
                    recycledViews.add((RoundImageView) view);
                }
            }
        }
    }

    /**
     * Returns false and adds nothing for a null list, an empty list or more than nine images. It
     * appends to containerLayout without removing its current children. imageSize is read only by
     * the single-image strategy, while islocal picks the file source for every cell.
     */
    public boolean bindImages(LinearLayout containerLayout, List<BlogImageEntity> images, Pic_Size imageSize,boolean islocal) {
        int imageCount = images != null ? images.size() : 0;
        if (imageCount <= 0 || imageCount > 9) return false;
        // containerLayout must already have layout params, because their fields are written
        // directly.
        ViewGroup.LayoutParams countainerParams = containerLayout.getLayoutParams();
        // A single picture wraps to its computed frame size; a grid matches the parent so that
        // weighted cells share the full row width.
        if (imageCount == 1) {
            countainerParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            countainerParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            countainerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            countainerParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        containerLayout.setLayoutParams(countainerParams);
        Context context = containerLayout.getContext();
        // Example: three images use index 2, the TripleImageLayout.
        ImageLayoutStrategy strategy = layoutStrategies[imageCount - 1];
        strategy.layout(context, containerLayout, images, imageSize,islocal);
        return true;
    }

    /**
     * The weight is columnCount - span because the cell width is MATCH_PARENT. LinearLayout then
     * shares the negative leftover by weight, so a bigger weight gives a narrower cell. Example
     * with a 984 px row, 18 px spacing and spans 1 and 2: the leftover is 984 - 1968 - 18 = -1002.
     * The weight-2 cell gets 984 - 668 = 316 and the weight-1 cell gets 984 - 334 = 650.
     */
    private LinearLayout.LayoutParams createCellParams(int leftMargin, int span) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.leftMargin = leftMargin;
        params.weight = columnCount - span;
        return params;
    }

    /**
     * Each grid row is exactly cellSize tall and fills the width. marginTop is 0 for the first row
     * and spacing for later rows, so gaps are equal vertically and horizontally.
     */
    private LinearLayout createRowLayout(Context context, int marginTop) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cellSize);
        params.topMargin = marginTop;
        layout.setLayoutParams(params);
        return layout;
    }

    private RoundImageView createImageView(Context context, BlogImageEntity entity,int index,boolean islocal) {
        RoundImageView imageView = obtainImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        String path = entity.getLarge();
        String thumpath = entity.getThumb();
        String filepath;
        if (!path.startsWith("http")) {
            filepath = "file:///"+path;
        }else {
            filepath = thumpath;
        }
        if (islocal) {
            filepath = "file:///"+entity.getLocal();
        }
        // The id is the hash of the source string, so cells showing the same source get the same
        // id.
        imageView.setId(filepath.hashCode());
        ImageLoader2.getInstance()
                .displayImage(imageView.getContext(),
                        SdkStringUtil.toImageSource(filepath),
                        imageView,
                        0);
        // Tag and listener are set on every call, so a reused view carries its new index rather
        // than the one from its previous use.
        imageView.setTag(index);
        imageView.setOnClickListener(clickListener);
        return imageView;
    }

    /**
     * Placed at the bottom-right of the single picture's FrameLayout; it draws above the image
     * because it is added after it.
     */
    private TextView createLongPictureBadge(Context context) {
        TextView badgeView = new TextView(context);
        int badgeWidth = DensityUtil.dip2px(context, 28f);
        int badgeHeight = DensityUtil.dip2px(context, 18f);
        FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(badgeWidth, badgeHeight);
        badgeParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        badgeView.setLayoutParams(badgeParams);
        badgeView.setBackgroundResource(R.drawable.dynamic_long_picture_bg);
        badgeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f);
        badgeView.setTextColor(Color.WHITE);
        badgeView.setGravity(Gravity.CENTER);
        badgeView.setText("长图");
        return badgeView;
    }

    /**
     * Each implementation checks the list size itself and returns without adding views when it
     * does not match its own count.
     */
    interface ImageLayoutStrategy {
        void layout(Context context, LinearLayout containerLayout, List<BlogImageEntity> images, Pic_Size imageSize, boolean islocal);
    }

    /**
     * When the size is unknown, the bitmap is loaded first, so the views are added only from the
     * loader callback and not during bindImages itself.
     */
    class SingleImageLayout implements ImageLayoutStrategy {
        @Override
        public void layout(Context context,  LinearLayout containerLayout, List<BlogImageEntity> images, Pic_Size imageSize,boolean islocal) {
            if (images.size() != 1) return;
            final BlogImageEntity imageEntity = images.get(0);
            // Both parsed dimensions must be nonzero to lay out at once; otherwise the dimensions
            // come from the loaded bitmap.
            if (imageSize != null && StringUtils.parseInt(imageSize.getWidth()) != 0 && StringUtils.parseInt(imageSize.getHeight()) != 0) {
                layoutSingleImage(context, containerLayout, imageEntity, imageSize,islocal);
            } else {
                // Same source choice as createImageView, so the measured bitmap is the one that
                // will be displayed.
                String path = imageEntity.getLarge();
                String thumpath = imageEntity.getThumb();
                String filepath;
                if (!path.startsWith("http")) {
                    filepath = "file:///" + path;
                } else {
                    filepath = thumpath;
                }
                if (islocal) {
                    filepath = "file:///"+imageEntity.getLocal();
                }
                // loadImage only fetches a bitmap to read its size; the view that shows the
                // picture is created later in layoutSingleImage, which requests the same source
                // again through createImageView.
                ImageLoader2.getInstance()
                        .loadImage(filepath,
                                new ImageLoadingListener2<Bitmap>() {
                            @Override
                            public void onLoadingComplete(String imageUri, @NonNull @NotNull Bitmap loadedImage, android.view.View view) {
                                // When imageSize was passed in, its width and height strings are
                                // overwritten with the bitmap's, so the caller's object is
                                // changed.
                                Pic_Size tempSize = imageSize;
                                if (tempSize == null ) {
                                    tempSize = new Pic_Size();

                                }
                                tempSize.setWidth(String.valueOf(loadedImage.getWidth()));
                                tempSize.setHeight(String.valueOf(loadedImage.getHeight()));
                                layoutSingleImage(context, containerLayout, imageEntity, tempSize,islocal);
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, android.view.View view) {
                                // A failed load still adds the picture as a 200 by 200 square,
                                // which the square path then scales to halfWidth by halfWidth.
                                Pic_Size tempSize = new Pic_Size();
                                tempSize.setWidth("200");
                                tempSize.setHeight("200");
                                layoutSingleImage(context, containerLayout, imageEntity, tempSize,islocal);
                            }
                        });
            }
        }

        /**
         * Adds one FrameLayout holding the image and, for long pictures, a badge; the sizing below
         * decides both the box size and whether the badge is shown.
         */
        private void layoutSingleImage(Context context, LinearLayout containerLayout,  BlogImageEntity imageEntity, Pic_Size imageSize,boolean islocal) {
            // 创建FrameLayout容器
            FrameLayout frameLayout = new FrameLayout(context);
            LinearLayout.LayoutParams frameParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            frameLayout.setLayoutParams(frameParams);

            // Index 0 becomes the tag, since this is the only picture.
            ImageView imageView = createImageView(containerLayout.getContext(), imageEntity, 0,islocal);
            ViewGroup.LayoutParams imageViewParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            boolean isLongPicture = false;
            if (imageSize != null && StringUtils.parseInt(imageSize.getWidth()) != 0 && StringUtils.parseInt(imageSize.getHeight()) != 0) {
                int width = StringUtils.parseInt(imageSize.getWidth());
                int height = StringUtils.parseInt(imageSize.getHeight());

                // Ratios above 1.2 count as wide and are only shrunk to maxWideWidth, never
                // enlarged. Example with maxWideWidth 668: 2000x1000 becomes 668x334, while
                // 400x200 stays 400x200.
                float ratio = (float) width / height;
                // 宽高比大于1.2视为宽图
                if (ratio > 1.2f) {
                    // 宽图按最大宽度等比缩放
                    if (width > maxWideWidth) {
                        float scaleRatio = (maxWideWidth * 1.0f) / width;
                        width = maxWideWidth;
                        height = (int) (height * scaleRatio);
                    }
                } else {
                    // Other pictures are scaled up or down to halfWidth. Example with halfWidth
                    // 492: 246x400 doubles to 492x800, above maxShortHeight 738, so it is cut to
                    // 738 without a badge. 246x600 doubles to 1200, above maxLongHeight 984, so it
                    // gets the badge and is also cut to 738.
                    float scaleRatio = (halfWidth * 1.0f) / width;
                    width = halfWidth;
                    height = (int) (height * scaleRatio);
                    // 对于正常图片，如果高度超过限制，需要超长处理
                    if (height > maxShortHeight) {
                        // 确定是普通超长图还是严格超长图
                        if (height > maxLongHeight) {
                            isLongPicture = true; // 超长图：需要长图角标
                        }
                        // Clamped pictures keep the halfWidth width, and CENTER_CROP shows the
                        // middle section of the picture.
                        height = maxShortHeight; // 统一截取到最大高度
                    }
                }
                imageViewParams.width = width;
                imageViewParams.height = height;
                imageView.setLayoutParams(imageViewParams);

                // FrameLayout使用固定尺寸
                frameParams.width = width;
                // The frame gets the same fixed size as the image, so the badge's bottom-right
                // gravity lands on the picture's corner.
                frameParams.height = height;
                frameLayout.setLayoutParams(frameParams);

            } else {
                // 没有尺寸时使用WRAP_CONTENT
                imageViewParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                // Used when a dimension parses to zero; the picture and frame then size themselves
                // from their content.
                imageViewParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                imageView.setLayoutParams(imageViewParams);
                frameParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                frameParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                frameLayout.setLayoutParams(frameParams);
            }

            // 添加图片视图
            frameLayout.addView(imageView);

            // 严格的长图角标显示逻辑：只有超过最大高度的图片才显示
            if (isLongPicture) {
                TextView longPictureTextView = createLongPictureBadge(context);
                frameLayout.addView(longPictureTextView);
            }

            // The frame is appended to containerLayout, which bindImages set to wrap its content
            // for a single picture.
            containerLayout.addView(frameLayout);
        }
    }

    // 第2张图片的适配策略 两张图片横向展示
    class DoubleImageLayout implements ImageLayoutStrategy {
        /**
         * One row: the first image is one third wide and the second two thirds, from spans 1 and
         * 2.
         */
        @Override
        public void layout(Context context,  LinearLayout containerLayout, List<BlogImageEntity> images, Pic_Size imageSize,boolean islocal) {
            int size = images.size();
            if (size != 2) {
                return;
            }
            int start = 0;
            LinearLayout rowLayout = createRowLayout(context, 0);
            containerLayout.addView(rowLayout);
            rowLayout.addView(createImageView(context, images.get(start),start,islocal), createCellParams(0, 1));
            start++;
            rowLayout.addView(createImageView(context, images.get(start),start,islocal), createCellParams(spacing, 2));
        }
    }

    // 第3张图片的适配策略
    class TripleImageLayout implements ImageLayoutStrategy {
        /**
         * Three equal cells, all with weight 2. In a 984 px row with 18 px gaps, each cell gets
         * 984 - 2004 / 3 = 316.
         */
        @Override
        public void layout(Context context,  LinearLayout containerLayout, List<BlogImageEntity> images, Pic_Size imageSize,boolean islocal) {
            int size = images.size();
            if (size != 3) {
                return;
            }
            int start = 0;
            LinearLayout rowLayout = createRowLayout(context, 0);
            containerLayout.addView(rowLayout);
            rowLayout.addView(createImageView(context, images.get(start),start,islocal), createCellParams(0, 1));
            start++;
            rowLayout.addView(createImageView(context, images.get(start),start,islocal), createCellParams(spacing, 1));
            start++;
            rowLayout.addView(createImageView(context, images.get(start),start,islocal), createCellParams(spacing, 1));
        }
    }

    // 第4张图片的适配策略 (两行各2个)
    class QuadImageLayout implements ImageLayoutStrategy {
        /**
         * Two rows with mirrored widths: the top row is two thirds then one third, and the bottom
         * row is one third then two thirds. start runs from 0 to 3, so each tag matches the list
         * position.
         */
        @Override
        public void layout(Context context,  LinearLayout containerLayout, List<BlogImageEntity> images, Pic_Size imageSize,boolean islocal) {
            int size = images.size();
            if (size != 4) {
                return;
            }
            int start = 0;
            LinearLayout topRow = createRowLayout(context, 0);
            containerLayout.addView(topRow);

            topRow.addView(createImageView(context, images.get(start),start,islocal), createCellParams(0, 2));
            start++;
            topRow.addView(createImageView(context, images.get(start),start,islocal), createCellParams(spacing, 1));

            LinearLayout bottomRow = createRowLayout(context, spacing);
            containerLayout.addView(bottomRow);
            start++;
            bottomRow.addView(createImageView(context, images.get(start),start,islocal), createCellParams(0,1));
            start++;
            bottomRow.addView(createImageView(context, images.get(start),start,islocal), createCellParams(spacing,2));
        }
    }

    // 第5张图片的适配策略(一行3个,一行2个)
    class QuintImageLayout implements ImageLayoutStrategy {
        /**
         * A row of three equal cells, then a row with a one-third cell and a two-thirds cell; tags
         * run from 0 to 4.
         */
        @Override
        public void layout(Context context, LinearLayout containerLayout, List<BlogImageEntity> images, Pic_Size imageSize,boolean islocal) {
            int size = images.size();
            if (size != 5) {
                return;
            }
            int start = 0;

            // 第一行：3张图片
            LinearLayout firstRow = createRowLayout(context, 0);
            containerLayout.addView(firstRow);
            firstRow.addView(createImageView(context, images.get(start), start, islocal), createCellParams(0, 1));
            start++;
            firstRow.addView(createImageView(context, images.get(start), start, islocal), createCellParams(spacing, 1));
            start++;
            firstRow.addView(createImageView(context, images.get(start), start, islocal), createCellParams(spacing, 1));

            // 第二行：2张图片
            LinearLayout secondRow = createRowLayout(context, spacing);
            containerLayout.addView(secondRow);
            start++;
            secondRow.addView(createImageView(context, images.get(start), start, islocal), createCellParams(0, 1));
            start++;
            secondRow.addView(createImageView(context, images.get(start), start, islocal), createCellParams(spacing, 2));
        }
    }

    // 第6张图片的适配策略
    class SixImageLayout implements ImageLayoutStrategy {
        /**
         * Two rows of three equal cells, tagged 0 to 5 in reading order.
         */
        @Override
        public void layout(Context context,  LinearLayout containerLayout, List<BlogImageEntity> images, Pic_Size imageSize,boolean islocal) {
            int size = images.size();
            if (size != 6) {
                return;
            }
            int start = 0;

            LinearLayout firstRow = createRowLayout(context, 0);
            containerLayout.addView(firstRow);
            firstRow.addView(createImageView(context, images.get(start),start,islocal),createCellParams(0, 1));
            start++;
            firstRow.addView(createImageView(context, images.get(start),start,islocal),createCellParams(spacing, 1));
            start++;
            firstRow.addView(createImageView(context, images.get(start),start,islocal),createCellParams(spacing, 1));

            LinearLayout secondRow = createRowLayout(context, spacing);
            containerLayout.addView(secondRow);
            start++;
            secondRow.addView(createImageView(context, images.get(start),start,islocal),createCellParams(0, 1));
            start++;
            secondRow.addView(createImageView(context, images.get(start),start,islocal),createCellParams(spacing, 1));
            start++;
            secondRow.addView(createImageView(context, images.get(start),start,islocal),createCellParams(spacing, 1));
        }
    }

    // 第7张图片的适配策略
    class SevenImageLayout implements ImageLayoutStrategy {
        /**
         * Three rows: two thirds plus one third, then three equal cells, then one third plus two
         * thirds.
         */
        @Override
        public void layout(Context context,  LinearLayout containerLayout, List<BlogImageEntity> images, Pic_Size imageSize,boolean islocal) {
            int size = images.size();
            if (size != 7) {
                return;
            }
            int start = 0;

            LinearLayout firstRow = createRowLayout(context, 0);
            containerLayout.addView(firstRow);
            firstRow.addView(createImageView(context, images.get(start),start,islocal),createCellParams(0, 2));
            start++;
            firstRow.addView(createImageView(context, images.get(start),start,islocal),createCellParams(spacing, 1));

            LinearLayout secondRow = createRowLayout(context, spacing);
            containerLayout.addView(secondRow);
            start++;
            secondRow.addView(createImageView(context, images.get(start),start,islocal),createCellParams(0, 1));
            start++;
            secondRow.addView(createImageView(context, images.get(start),start,islocal),createCellParams(spacing, 1));
            start++;
            secondRow.addView(createImageView(context, images.get(start),start,islocal),createCellParams(spacing, 1));

            LinearLayout thirdRow = createRowLayout(context, spacing);
            containerLayout.addView(thirdRow);
            start++;
            thirdRow.addView(createImageView(context, images.get(start),start,islocal),createCellParams(0, 1));
            start++;
            thirdRow.addView(createImageView(context, images.get(start),start,islocal),createCellParams(spacing, 2));
        }
    }

    /**
     * Two rows of three equal cells, then a last row split into one third and two thirds.
     */
    class EightImageLayout implements ImageLayoutStrategy {
        @Override
        public void layout(Context context,  LinearLayout containerLayout, List<BlogImageEntity> images, Pic_Size imageSize,boolean islocal) {
            int size = images.size();
            if (size != 8) {
                return;
            }
            int start = 0;
            LinearLayout firstRow = createRowLayout(context, 0);
            containerLayout.addView(firstRow);
            firstRow.addView(createImageView(context, images.get(start),start,islocal),createCellParams(0, 1));
            start++;
            firstRow.addView(createImageView(context, images.get(start),start,islocal),createCellParams(spacing, 1));
            start++;
            firstRow.addView(createImageView(context, images.get(start),start,islocal),createCellParams(spacing, 1));

            LinearLayout secondRow = createRowLayout(context, spacing);
            containerLayout.addView(secondRow);
            start++;
            secondRow.addView(createImageView(context, images.get(start),start,islocal),createCellParams(0, 1));
            start++;
            secondRow.addView(createImageView(context, images.get(start),start,islocal),createCellParams(spacing, 1));
            start++;
            secondRow.addView(createImageView(context, images.get(start),start,islocal),createCellParams(spacing, 1));

            LinearLayout thirdRow = createRowLayout(context, spacing);
            containerLayout.addView(thirdRow);
            start++;
            thirdRow.addView(createImageView(context, images.get(start),start,islocal),createCellParams(0, 1));
            start++;
            thirdRow.addView(createImageView(context, images.get(start),start,islocal),createCellParams(spacing, 2));
        }
    }

    // 第9张图片的适配策略 (9宫格)
    class NineImageLayout implements ImageLayoutStrategy {
        /**
         * A full 3 by 3 grid of equal cells. The first cell of each row has no left margin, and
         * each row after the first gets a spacing top margin.
         */
        @Override
        public void layout(Context context,  LinearLayout containerLayout, List<BlogImageEntity> images, Pic_Size imageSize,boolean islocal) {
            int size = images.size();
            if (size != 9) {
                return;
            }
            int start = 0;
            // 第一行
            LinearLayout firstRow = createRowLayout(context, 0);
            containerLayout.addView(firstRow);
            firstRow.addView(createImageView(context, images.get(start),start,islocal),createCellParams(0, 1));
            start++;
            firstRow.addView(createImageView(context, images.get(start),start,islocal),createCellParams(spacing, 1));
            start++;
            firstRow.addView(createImageView(context, images.get(start),start,islocal),createCellParams(spacing, 1));

            // 第二行
            LinearLayout secondRow = createRowLayout(context, spacing);
            containerLayout.addView(secondRow);
            start++;
            secondRow.addView(createImageView(context, images.get(start),start,islocal),createCellParams(0, 1));
            start++;
            secondRow.addView(createImageView(context, images.get(start),start,islocal),createCellParams(spacing, 1));
            start++;
            secondRow.addView(createImageView(context, images.get(start),start,islocal),createCellParams(spacing, 1));

            // 第三行
            LinearLayout thirdRow = createRowLayout(context, spacing);
            containerLayout.addView(thirdRow);
            start++;
            thirdRow.addView(createImageView(context, images.get(start),start,islocal),createCellParams(0, 1));
            start++;
            thirdRow.addView(createImageView(context, images.get(start),start,islocal),createCellParams(spacing, 1));
            start++;
            thirdRow.addView(createImageView(context, images.get(start),start,islocal),createCellParams(spacing, 1));
        }
    }
}
