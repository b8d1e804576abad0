// Stand-in for androidx.renderscript (the support RenderScript, shipped with the SDK build tools, not on Maven):
// the blur intrinsic is computed in Java on the CPU.
package androidx.renderscript;

import android.content.Context;

/** The RenderScript context. */
public class RenderScript {
    private boolean destroyed;

    private RenderScript() {
    }

    public static RenderScript create(Context context) {
        return new RenderScript();
    }

    public void destroy() {
        destroyed = true;
    }

    void validate() {
        if (destroyed) throw new IllegalStateException("RenderScript destroyed");
    }
}
