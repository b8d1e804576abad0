// Stand-in for androidx.renderscript (the support RenderScript, shipped with the SDK build tools, not on Maven):
// the blur intrinsic is computed in Java on the CPU.
package androidx.renderscript;

/** A cell type; only RGBA 8888 (U8_4) is offered. */
public class Element {
    private static final Element U8_4 = new Element();

    private Element() {
    }

    public static Element U8_4(RenderScript rs) {
        return U8_4;
    }
}
