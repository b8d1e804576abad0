// Stand-in for androidx.renderscript (the support RenderScript, shipped with the SDK build tools, not on Maven):
// the blur intrinsic is computed in Java on the CPU.
package androidx.renderscript;

import android.graphics.Bitmap;

/** Memory of RGBA pixels that scripts read and write. */
public class Allocation {
    public static final int USAGE_SCRIPT = 0x0001;
    public static final int USAGE_GRAPHICS_TEXTURE = 0x0002;
    public static final int USAGE_SHARED = 0x0080;

    public enum MipmapControl { MIPMAP_NONE, MIPMAP_FULL, MIPMAP_ON_SYNC_TO_TEXTURE }

    private final RenderScript rs;
    private final Type type;
    final int[] pixels;

    private Allocation(RenderScript rs, Type type) {
        rs.validate();
        this.rs = rs;
        this.type = type;
        this.pixels = new int[type.getX() * type.getY()];
    }

    public static Allocation createFromBitmap(RenderScript rs, Bitmap b, MipmapControl mips, int usage) {
        Allocation a = new Allocation(rs, new Type(Element.U8_4(rs), b.getWidth(), b.getHeight()));
        a.copyFrom(b);
        return a;
    }

    public static Allocation createFromBitmap(RenderScript rs, Bitmap b) {
        return createFromBitmap(rs, b, MipmapControl.MIPMAP_NONE, USAGE_SCRIPT);
    }

    public static Allocation createTyped(RenderScript rs, Type type) {
        return new Allocation(rs, type);
    }

    public Type getType() {
        return type;
    }

    public void copyFrom(Bitmap b) {
        check(b);
        b.getPixels(pixels, 0, type.getX(), 0, 0, type.getX(), type.getY());
    }

    public void copyTo(Bitmap b) {
        check(b);
        b.setPixels(pixels, 0, type.getX(), 0, 0, type.getX(), type.getY());
    }

    private void check(Bitmap b) {
        rs.validate();
        if (b.getWidth() != type.getX() || b.getHeight() != type.getY()) {
            throw new IllegalArgumentException("bitmap size " + b.getWidth() + "x" + b.getHeight() + " does not match allocation "
                    + type.getX() + "x" + type.getY());
        }
    }

    public void destroy() {
    }
}
