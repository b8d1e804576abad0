/*
 * Blurs bitmaps through the framework android.renderscript ScriptIntrinsicBlur. A RenderScript
 * context, the blur script and an input/output allocation pair stay alive between calls. Calls go
 * prepare, then any number of blur calls, then release. blur uses the allocations directly, so it
 * needs an earlier prepare that returned true.
 */
package com.obdario.blur;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

/**
 * 使用 RenderScript 实现的 BlurEngine
 *
 * @class name：RenderScriptBlur
 */
@TargetApi(17)
public class RenderScriptBlur implements BlurEngine {

    private RenderScript renderScript;
    private ScriptIntrinsicBlur blurScript;
    private Allocation outputAllocation;
    private Allocation inputAllocation;

    @Override
    public boolean prepare(Context context, Bitmap inputBitmap, float radius) {
        // Context and script are built only on first use or after release; later calls keep them
        // and just reset the radius and the allocations.
        if (renderScript == null) {
            try {
                renderScript = RenderScript.create(context);
                blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
            } catch (RSRuntimeException e) {
                // A debuggable app rethrows the failure; otherwise anything half-built is freed
                // and false is returned.
                if (isDebuggable(context)) {
                    throw e;
                } else {
                    release();
                    return false;
                }
            }
        }
        // The intrinsic accepts radii above 0 up to 25 and throws for other values.
        blurScript.setRadius(radius);
        if (inputAllocation != null) {
            inputAllocation.destroy();
        }
        if (outputAllocation != null) {
            outputAllocation.destroy();
        }
        // The old allocations are destroyed and rebuilt on each call, so a new bitmap size takes
        // effect. The output copies the input's type, so blur needs bitmaps of this same size and
        // config.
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
        inputAllocation.copyFrom(input);
        blurScript.setInput(inputAllocation);
        blurScript.forEach(outputAllocation);
        outputAllocation.copyTo(output);
    }

    static Boolean debuggable;
    /**
     * FLAG_DEBUGGABLE is read once into a static shared by all instances; with no cached value and
     * a null context the answer is false.
     */
    static boolean isDebuggable(Context ctx) {
        if (debuggable == null && ctx != null) {
            debuggable = (ctx.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        }
        return debuggable == Boolean.TRUE;
    }
}
