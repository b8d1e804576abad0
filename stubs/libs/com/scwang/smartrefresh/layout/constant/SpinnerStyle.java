// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), not served on Maven Central; the app calls it
// partly under the shrunk (obfuscated) names it was decompiled with.
package com.scwang.smartrefresh.layout.constant;

/** How a header/footer moves while the content is dragged (the stand-in always translates). */
public final class SpinnerStyle {
    /** Translate */
    public static final SpinnerStyle a = new SpinnerStyle("Translate");
    /** FixedBehind */
    public static final SpinnerStyle b = new SpinnerStyle("FixedBehind");
    /** Scale */
    public static final SpinnerStyle c = new SpinnerStyle("Scale");

    public final String name;

    private SpinnerStyle(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
