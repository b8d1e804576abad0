/*
 * Behaves as SVGAImageView except that its detach handling can be switched off. After
 * setInterceptDetachedFromWindow(true), onDetachedFromWindow skips the parent's implementation
 * entirely, so whatever SVGAImageView does on detach does not run. The flag starts false, and the
 * constructors only forward to the parent.
 */
package com.obdario.nearby.view;

import android.content.Context;
import android.util.AttributeSet;

import com.opensource.svgaplayer.SVGAImageView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RensaVioSVGAImageView extends SVGAImageView {

    /** 拦截onDetachedFromWindow方法 */
    private boolean interceptDetachedFromWindow = false;

    @Override
    protected void onDetachedFromWindow() {
        // Checked at detach time, so the flag must be set before the view leaves the window.
        if (!interceptDetachedFromWindow){
            super.onDetachedFromWindow();
        }
    }

    /**
     * 是否拦截onDetachedFromWindow方法
     * */
    public void setInterceptDetachedFromWindow(boolean intercept){
        this.interceptDetachedFromWindow = intercept;
    }

    public RensaVioSVGAImageView(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RensaVioSVGAImageView(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RensaVioSVGAImageView(@NotNull Context context) {
        super(context);
    }


}
