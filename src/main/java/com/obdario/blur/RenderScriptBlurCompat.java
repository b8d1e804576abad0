/*
 * Runs the androidx.renderscript ScriptIntrinsicBlur over bitmaps, keeping its RenderScript
 * context, the script and two allocations as instance state. prepare sizes the allocations to one
 * bitmap, and blur reuses them for each frame. release frees the allocations and the script before
 * the context and nulls every field.
 */
package com.obdario.blur;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import androidx.renderscript.RSRuntimeException;

import androidx.renderscript.Allocation;
import androidx.renderscript.Element;
import androidx.renderscript.RenderScript;
import androidx.renderscript.ScriptIntrinsicBlur;

public class RenderScriptBlurCompat implements BlurEngine {
    private RenderScript renderScript;
    private ScriptIntrinsicBlur blurScript;
    private Allocation outputAllocation;
    private Allocation inputAllocation;

    @Override
    public boolean prepare(Context context, Bitmap inputBitmap, float radius) {
        // Only a missing context triggers creation, so repeated prepare calls share one context
        // and one script.
        if (renderScript == null) {
            try {
                renderScript = RenderScript.create(context);
                blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
            } catch (RSRuntimeException e) {
                // On failure the exception is rethrown when the app is debuggable; otherwise
                // whatever exists is freed and false is reported.
                if (isDebuggable(context)) {
                    throw e;
                } else {
                    release();
                    return false;
                }
            }
        }
        // The radius must lie in the intrinsic's range, above 0 up to 25; for example 25f gives
        // the widest blur.
        blurScript.setRadius(radius);
        if (inputAllocation != null) {
            inputAllocation.destroy();
        }
        if (outputAllocation != null) {
            outputAllocation.destroy();
        }
        // MIPMAP_NONE with USAGE_SCRIPT gives a plain, script-only allocation with the bitmap's
        // width, height and pixel format.
        inputAllocation = Allocation.createFromBitmap(renderScript, inputBitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
        outputAllocation = Allocation.createTyped(renderScript, inputAllocation.getType());
        return true;
    }

    @Override
    public void release() {
        if (inputAllocation != null) {
            inputAllocation.destroy();
            inputAllocation = null;
        }
        if (outputAllocation != null) {
            outputAllocation.destroy();
            outputAllocation = null;
        }
        if (blurScript != null) {
            blurScript.destroy();
            blurScript = null;
        }
        if (renderScript != null) {
            renderScript.destroy();
            renderScript = null;
        }
    }

    @Override
    public void blur(Bitmap input, Bitmap output) {
        // copyFrom and copyTo need bitmaps matching the allocation type made in prepare, so input
        // and output must share that bitmap's size and config.
        inputAllocation.copyFrom(input);
        blurScript.setInput(inputAllocation);
        blurScript.forEach(outputAllocation);
        outputAllocation.copyTo(output);
    }

    static Boolean debuggable;
    /**
     * The result is cached per class in a static Boolean; the first non-null context decides it
     * for the whole process.
     */
    static boolean isDebuggable(Context ctx) {
        if (debuggable == null && ctx != null) {
            debuggable = (ctx.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        }
        return debuggable == Boolean.TRUE;
    }

}
