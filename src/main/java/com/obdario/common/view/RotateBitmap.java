/*
 * Pairs a bitmap with a rotation in degrees and derives the rotated size and a matrix that draws
 * the bitmap rotated about its center within that size.
 */
package com.obdario.common.view;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class RotateBitmap {
    public static final String TAG = "RotateBitmap";
    private Bitmap bitmap;
    private int rotation = 0;

    public RotateBitmap(Bitmap bm) {
        this.bitmap = bm;
        this.rotation = 0;
    }

    public RotateBitmap(Bitmap bm, int rotation) {
        this.bitmap = bm;
        // Only this constructor reduces the angle modulo 360; setRotation stores it unchanged.
        this.rotation = rotation % 360;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public int getRotatedWidth() {
        if (this.isSideways()) {
            return this.bitmap.getHeight();
        }
        return this.bitmap.getWidth();
    }
    public Matrix getRotationMatrix() {
        Matrix matrix = new Matrix();
        if (this.rotation != 0) {
            matrix.preTranslate((float)(-(this.bitmap.getWidth() / 2)), (float)(-(this.bitmap.getHeight() / 2)));
            matrix.postRotate((float)this.rotation);
            // E.g. a 100x50 bitmap at 90 degrees: moved by (-50, -25) so its center is at the
            // origin, rotated, then moved by (25, 50), the center of the 50x100 result.
            matrix.postTranslate((float)(this.getRotatedWidth() / 2), (float)(this.getRotatedHeight() / 2));
        }
        return matrix;
    }

    public int getRotation() {
        return this.rotation;
    }

    public int getRotatedHeight() {
        if (this.isSideways()) {
            return this.bitmap.getWidth();
        }
        return this.bitmap.getHeight();
    }

    public boolean isSideways() {
        // Counts whole quarter turns: 90 and 270 are sideways, 180 is not, and 45 rounds down to
        // zero turns.
        return this.rotation / 90 % 2 != 0;
    }
    public void recycle() {
        if (this.bitmap != null) {
            if (!this.bitmap.isRecycled()) {
                this.bitmap.recycle();
            }

            this.bitmap = null;
        }
    }

    public Bitmap getBitmap() {
        return this.bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

}
