// Stand-in for the uCrop fork (com.yalantis.ucrop.view): shows a picture under a clip frame (side
// margins 28dp, aspect clipW:clipH, 1:1 by default). The picture is dragged and pinched but always
// covers the frame; clip() returns the part of the picture inside the frame.
package com.yalantis.ucrop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class AiliaoClipImageView extends ImageView {

    public interface MoveListener {
        void startMoveListener();
    }

    private final Matrix matrix = new Matrix();
    private final RectF frame = new RectF();
    private final Paint maskPaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint tipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ScaleGestureDetector scaleDetector;
    private int clipW = 1;
    private int clipH = 1;
    private String mTipText;
    private MoveListener moveListener;
    private float lastX, lastY;
    private boolean moved;

    public AiliaoClipImageView(Context context) {
        this(context, null);
    }

    public AiliaoClipImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AiliaoClipImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.MATRIX);
        maskPaint.setColor(0x99000000);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        tipPaint.setColor(Color.WHITE);
        tipPaint.setTextAlign(Paint.Align.CENTER);
        tipPaint.setTextSize(13 * getResources().getDisplayMetrics().scaledDensity);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                matrix.postScale(d.getScaleFactor(), d.getScaleFactor(), d.getFocusX(), d.getFocusY());
                notifyMoved();
                keepCovered();
                return true;
            }
        });
    }

    public void setMoveListener(MoveListener moveListener) {
        this.moveListener = moveListener;
    }

    public void setmTipText(String tipText) {
        mTipText = tipText;
        invalidate();
    }

    public void setClipWH(int w, int h) {
        if (w > 0 && h > 0) {
            clipW = w;
            clipH = h;
            updateFrame();
            resetImageMatrix();
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        resetImageMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateFrame();
        resetImageMatrix();
    }

    private void updateFrame() {
        float margin = 28 * getResources().getDisplayMetrics().density;
        float fw = Math.max(1, getWidth() - 2 * margin);
        float fh = fw * clipH / clipW;
        if (getHeight() > 0 && fh > getHeight() - 2 * margin) {
            fh = Math.max(1, getHeight() - 2 * margin);
            fw = fh * clipW / clipH;
        }
        float left = (getWidth() - fw) / 2f, top = (getHeight() - fh) / 2f;
        frame.set(left, top, left + fw, top + fh);
    }

    /** Back to the start: the picture just covers the frame, centred on it. */
    public void resetImageMatrix() {
        Drawable d = getDrawable();
        if (d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        float scale = Math.max(frame.width() / d.getIntrinsicWidth(), frame.height() / d.getIntrinsicHeight());
        matrix.reset();
        matrix.postScale(scale, scale);
        matrix.postTranslate(frame.centerX() - d.getIntrinsicWidth() * scale / 2f,
                frame.centerY() - d.getIntrinsicHeight() * scale / 2f);
        setImageMatrix(matrix);
    }

    private void keepCovered() {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        RectF img = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        matrix.mapRect(img);
        if (img.width() < frame.width() || img.height() < frame.height()) {
            float s = Math.max(frame.width() / img.width(), frame.height() / img.height());
            matrix.postScale(s, s, frame.centerX(), frame.centerY());
            img.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            matrix.mapRect(img);
        }
        float dx = img.left > frame.left ? frame.left - img.left : img.right < frame.right ? frame.right - img.right : 0;
        float dy = img.top > frame.top ? frame.top - img.top : img.bottom < frame.bottom ? frame.bottom - img.bottom : 0;
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }

    private void notifyMoved() {
        if (!moved) {
            moved = true;
            if (moveListener != null) {
                moveListener.startMoveListener();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                moved = false;
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    float dx = event.getX() - lastX, dy = event.getY() - lastY;
                    if (dx != 0 || dy != 0) {
                        matrix.postTranslate(dx, dy);
                        notifyMoved();
                        keepCovered();
                    }
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                int keep = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(keep);
                lastY = event.getY(keep);
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0, 0, getWidth(), frame.top, maskPaint);
        canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), maskPaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, maskPaint);
        canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, maskPaint);
        canvas.drawRect(frame, borderPaint);
        if (mTipText != null && mTipText.length() > 0) {
            canvas.drawText(mTipText, frame.centerX(), frame.bottom + tipPaint.getTextSize() * 2, tipPaint);
        }
    }

    /** The part of the picture inside the frame, in the picture's own pixels; null without a picture. */
    public Bitmap clip() {
        Drawable d = getDrawable();
        if (!(d instanceof BitmapDrawable) || ((BitmapDrawable) d).getBitmap() == null) {
            return null;
        }
        Bitmap src = ((BitmapDrawable) d).getBitmap();
        Matrix inverse = new Matrix();
        if (!matrix.invert(inverse)) {
            return null;
        }
        RectF r = new RectF(frame);
        inverse.mapRect(r);
        // drawable units to bitmap pixels (they differ when the bitmap's density is not the screen's)
        float fx = src.getWidth() / (float) d.getIntrinsicWidth(), fy = src.getHeight() / (float) d.getIntrinsicHeight();
        r.set(r.left * fx, r.top * fy, r.right * fx, r.bottom * fy);
        int x = Math.max(0, Math.round(r.left)), y = Math.max(0, Math.round(r.top));
        int w = Math.min(src.getWidth() - x, Math.round(r.width()));
        int h = Math.min(src.getHeight() - y, Math.round(r.height()));
        if (w <= 0 || h <= 0) {
            return null;
        }
        return Bitmap.createBitmap(src, x, y, w, h);
    }
}
