package com.obdario.chat.layout;

import android.graphics.Matrix;

/** A scroll effect: the transform applied to a list item of the given size at the given scroll top. */
public abstract class ItemTransformer {
    public abstract Matrix transform(Matrix matrix, int width, int height, int top);
}
