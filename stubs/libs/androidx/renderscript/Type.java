// Stand-in for androidx.renderscript (the support RenderScript, shipped with the SDK build tools, not on Maven):
// the blur intrinsic is computed in Java on the CPU.
package androidx.renderscript;

/** The shape of an allocation: element and size. */
public class Type {
    private final Element element;
    private final int x;
    private final int y;

    Type(Element element, int x, int y) {
        this.element = element;
        this.x = x;
        this.y = y;
    }

    public Element getElement() {
        return element;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
