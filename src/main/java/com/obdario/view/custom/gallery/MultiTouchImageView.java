/*
 * Shows one bitmap in a matrix-driven ImageView with stepwise zoom, timed scale and scroll
 * animations, and centering or edge alignment. Every pan and zoom accumulates in suppMatrix.
 * getImageViewMatrix combines it with displayMatrix, and the result is pushed with setImageMatrix
 * after each change. setViewSize must run before setImageBitmap, because setImageBitmap derives
 * scaleRate, maxScale and the first display scale from the view size and the bitmap size. Reading
 * any matrix scale also refreshes minScale, and animations repost Runnables on a Handler until
 * their duration in milliseconds has passed.
 */
package com.obdario.view.custom.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.obdario.view.DisplayUtil;

public class MultiTouchImageView extends ImageView {

    private static final String TAG = "MultiTouchImageView";
    /* static constants */
    static final float ZOOM_STEP = 1.25f;

    // 视图区域宽度
    public int viewWidth = DisplayUtil.screenWidth;
    // 视图区域高度
    public int viewHeight = DisplayUtil.screenHeight;
    // 最小Scale最大Scale数值
    float maxScale = 2.0f;
    /**
     * Never set directly: getMatrixValue rewrites it on every read as half the view width over the
     * image width.
     */
    float minScale;

    private float scaleRate;// 高(宽)达到一个屏幕大小的scale
    private int imageWidth;// 图片宽度
    private int imageHeight;// 图片高度
    protected Matrix displayMatrix = new Matrix();
    protected Matrix suppMatrix = new Matrix();
    /**
     * Reused as the output of getImageViewMatrix, so the returned matrix changes on the next call
     * and must not be kept.
     */
    private final Matrix drawMatrix = new Matrix();
    private final float[] matrixValues = new float[9];
    protected Bitmap bitmap = null;
    //View原图尺寸
    int targetWidth = -1;
    int targetHeight = -1;
    /**
     * A Handler built with no arguments binds to the constructing thread's Looper, so the
     * animation Runnables run on that thread.
     */
    protected Handler handler = new Handler();
    /**
     * Holds the part of the current animateScroll already applied, so each frame translates only
     * the difference.
     */
    float animOffset = 0.0f;

    /* construction */

    public MultiTouchImageView(Context context) {
        super(context);
        init();
    }

    public MultiTouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void computeScaleRate() {
        // 高(宽)达到一个屏幕大小的scale
        scaleRate = Math.min((float) viewWidth / (float) imageWidth,
                (float) viewHeight / (float) imageHeight);
    }

    private void init() {
        setScaleType(ImageView.ScaleType.MATRIX);// 用于修改图片显示
    }

    public void setViewSize(int width, int height) {
        this.viewWidth = width;
        this.viewHeight = height;
    }
    /**
     * 让图片试图居中显示-只能用于单张
     */
    public void centerImage() {
        float scale = getScale();
        float _imageWidth = imageWidth * scale;
        float _imageHeight = imageHeight * scale;
        float _viewWidth = viewWidth;
        float _viewHeight = viewHeight;

        // Only a positive gap is split in half, so an image wider than the view gets no horizontal
        // shift; the shift is added to the current translation, not set.
        float deltaX = _viewWidth - _imageWidth;
        float deltaY = _viewHeight - _imageHeight;
        float x = deltaX > 0 ? deltaX / 2 : 0;
        float y = deltaY > 0 ? deltaY / 2 : 0;
        translateBy(x, y);
        setImageMatrix(getImageViewMatrix());
    }

    protected float getMaxScale(){
        if(bitmap==null)
            return 1.0f;
        else{
            return Math.max((float)bitmap.getWidth() / targetWidth, (float)bitmap.getHeight() / targetHeight) * 4;
        }
    }

    protected void zoomIn() {
        zoomInBy(ZOOM_STEP);
    }

    protected void zoomOut() {
        zoomOutBy(ZOOM_STEP);
    }
    public int getImageHeight() {
        return imageHeight;
    }

    protected Matrix getImageViewMatrix() {
        // displayMatrix is applied first, and suppMatrix's pan and zoom are applied after it.
        drawMatrix.set(displayMatrix);
        drawMatrix.postConcat(suppMatrix);
        return drawMatrix;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    float getIntiShowScale() {
        // If the current scale is already above the fit scale, the method returns the fit scale so
        // the whole image shows.
        if (getScale() > getScaleRate()) {
            return getScaleRate();
        } else if (imageWidth < viewWidth && imageHeight < viewHeight) {
            // 初始显示比例，若图片不足够大，则按屏幕宽和高较小者截图，以免放大图片变大
            float scale = 1;
            // A small image keeps scale 1 unless its longer side exceeds a third of the view on
            // that axis, in which case it is fitted: view 1080x1920 and image 600x400 give 600 >
            // 360, so min(1.8, 4.8) = 1.8.
            if (imageWidth > imageHeight) {
                if(imageWidth > viewWidth/3){
                    scale = Math.min(viewWidth / (float) imageWidth, viewHeight / (float) imageHeight);
                }
            } else {
                if(imageHeight > viewHeight/3){
                    scale = Math.min(viewWidth / (float) imageWidth, viewHeight / (float) imageHeight);
                }
            }
            return scale;
        } else {
            return 1;
        }
    }

    protected float getScale() {
        // Reads the X scale of suppMatrix alone, ignoring displayMatrix; as a side effect it
        // refreshes minScale.
        return getMatrixScale(suppMatrix);
    }

    public float getScaleRate() {
        return scaleRate;
    }

    @Override
    public void onDraw(Canvas canvas) {
        float scale = getScale();
        float _imageWidth = imageWidth * scale;
        float _viewWidth = viewWidth;
        float _imageHeight = imageHeight * scale;
        float _viewHeight = viewHeight;
        // Each axis is constrained only while the scaled image fits the view on that axis, so an
        // oversized image can still be panned freely along it.
        if (_imageWidth > _viewWidth) {
            constrainBounds(false, _imageHeight <= _viewHeight);
        } else {
            constrainBounds(true, _imageHeight <= _viewHeight);
        }
        super.onDraw(canvas);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            // Consumes the first Back press; repeated Back events and all other keys go to the
            // superclass.
            if (event.getRepeatCount() == 0) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        // The sizes must be stored before computeScaleRate, updateMaxScale and getIntiShowScale
        // read them; the getScale call inside getIntiShowScale also recomputes minScale from the
        // new width.
        imageHeight = bitmap.getHeight();
        imageWidth = bitmap.getWidth();
        this.bitmap = bitmap;
        computeScaleRate();
        updateMaxScale();
        // A duration of 0 applies the start scale at once through scaleAround, pivoting on the
        // view center.
        animateScale(getIntiShowScale(), viewWidth / 2, viewHeight / 2, 0);
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    protected void constrainBounds(boolean x, boolean y) {
        if (bitmap == null) {
            return;
        }
        float deltaX = 0;
        float deltaY = 0;
        // Maps the bitmap's own bounds through the full matrix to get its rectangle on screen.
        Matrix m = getImageViewMatrix();
        RectF r = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        m.mapRect(r);
        float _height = r.height();
        float _width = r.width();
        if (y) {
            float height = getHeight();
            // If the image is shorter than the view it is centered; otherwise any gap at the top
            // or bottom is closed. With view height 1920, mapped height 1000 and top 100, deltaY =
            // 920 / 2 - 100 = 360.
            if (_height < height)
                deltaY = (height - _height) / 2 - r.top;
            else if (r.top > 0)
                deltaY = -r.top;
            else if (r.bottom < height)
                deltaY = getHeight() - r.bottom;
        }
        if (x) {
            float width = getWidth();
            if (_width < width)
                deltaX = (width - _width) / 2 - r.left;
            else if (r.left > 0)
                deltaX = -r.left;
            else if (r.right < width)
                deltaX = width - r.right;
        }
        translateBy(deltaX, deltaY);
        setImageMatrix(getImageViewMatrix());
    }



    protected void scaleToCenter(float scale) {
        scaleAround(scale, getWidth() / 2f, getHeight() / 2f);
    }


    protected void scaleAndRecenter(float scale, float x, float y) {
        // Pans so that point (x, y) lands on the view center, then zooms around that center.
        float tx = getWidth() / 2f;
        float ty = getHeight() / 2f;
        moveBy(tx - x, ty - y);
        scaleAround(scale, tx, ty);
    }


    protected void animateScroll(final float total, final float duration) {
        final long startTime = System.currentTimeMillis();
        animOffset = 0;
        // The rate is in pixels per millisecond: a total of 300 over 150 ms gives 2, so at 50 ms
        // the offset is 100.
        final float rate = total / duration;
        handler.post(new Runnable() {

            @Override
            public void run() {
                long now = System.currentTimeMillis();
                float timeElapsed = Math.min(duration, now - startTime);
                float offset = timeElapsed * rate;
                // Applies only the increment since the last frame. timeElapsed is capped at
                // duration, so the final offset equals total. A new scroll resets the shared
                // animOffset.
                translateBy(0, offset - animOffset);
                animOffset = offset;
                if (timeElapsed < duration) {
                    handler.post(this);
                }
            }
        });
    }

    protected void zoomOutBy(float factor) {
        if (bitmap == null) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;

        // The result is tried on a copy. A step below scale 1 from above 1 stops at 1: setScale
        // replaces suppMatrix outright, which also drops any pan. At or below 1 the scale stays.
        Matrix m = new Matrix(suppMatrix);
        m.postScale(1 / factor, 1 / factor, cx, cy);
        if (getMatrixScale(m) < 1f) {
            if (getScale() > 1f) {
                suppMatrix.setScale(1f, 1f, cx, cy);
            }
        } else {
            suppMatrix.postScale(1 / factor, 1 / factor, cx, cy);
        }

        setImageMatrix(getImageViewMatrix());
        constrainBounds(true, true);
    }

    protected void zoomInBy(float factor){
        // Refuses at or above maxScale. Below minScale it steps through scaleAround, which clamps
        // to minScale. minScale is only refreshed as a side effect of reading a matrix value.
        if(getScale()>=maxScale)
            return;
        if(getScale()<minScale && bitmap!=null){
            scaleToCenter(getScale()*factor);
            return;
        }
        if(bitmap==null)
            return;
        float cx=getWidth()/2f;
        float cy=getHeight()/2f;
        // This step is not clamped to maxScale: a scale of 1.8 with maxScale 2 becomes 2.25, and
        // later calls then return early.
        suppMatrix.postScale(factor, factor, cx, cy);
        setImageMatrix(getImageViewMatrix());
    }

    /**
     * 设置最大缩放比例
     */
    boolean updateMaxScale() {
        // An image that fills the view on both axes keeps the current maxScale. Otherwise the
        // bound lets the image cover the view: view 1080x1920 and image 540x1440 give max(2, 1.33)
        // = 2. Returns true when maxScale was replaced.
        if (imageWidth >= viewWidth && imageHeight >= viewHeight) {
            return false;
        } else {
            maxScale = Math.max((float) viewWidth / imageWidth, (float) viewHeight / imageHeight);
            return true;
        }
    }

    public void translateBy(float x, float y) {
        suppMatrix.postTranslate(x, y);
        setImageMatrix(getImageViewMatrix());
    }

    protected float getMatrixValue(Matrix matrix, int valueIndex) {
        matrix.getValues(matrixValues);
        // Refreshes minScale as a side effect, e.g. 1080 / 2 / 2160 = 0.25, for the clamping in
        // scaleAround.
        minScale = viewWidth / 2.0f / imageWidth;
        return matrixValues[valueIndex];
    }

    protected float getMatrixScale(Matrix matrix) {
        return getMatrixValue(matrix, Matrix.MSCALE_X);
    }

    protected void scaleAround(float scale, float px, float py) {
        // scale is an absolute target clamped to the min and max bounds. It is turned into a
        // factor relative to the current scale, so a move from 0.5 to 1.5 posts a factor of 3.
        if (scale > maxScale) {
            scale = maxScale;
        } else if (scale < minScale) {
            scale = minScale;
        }
        float f = scale / getScale();
        suppMatrix.postScale(f, f, px, py);
        setImageMatrix(getImageViewMatrix());
        constrainBounds(true, true);
    }

    protected void animateScale(final float scale, final float px, final float py, final float duration) {
        if (duration > 0) {
            // Interpolates linearly per millisecond: going from 1 to 2 over 200 ms gives a step of
            // 0.005, so the scale is 1.5 at 100 ms. Each frame passes an absolute scale to
            // scaleAround.
            final float step = (scale - getScale()) / duration;
            final float oldScale = getScale();
            final long startTime = System.currentTimeMillis();
            handler.post(new Runnable() {

                @Override
                public void run() {
                    long now = System.currentTimeMillis();
                    float timeElapsed = Math.min(duration, now - startTime);
                    scaleAround(oldScale + step * timeElapsed, px, py);
                    if (timeElapsed < duration)
                        handler.post(this);
                }
            });
        } else
            scaleAround(scale, px, py);
    }

    protected void moveBy(final float x, final float y) {
        translateBy(x, y);
        setImageMatrix(getImageViewMatrix());
    }
}
