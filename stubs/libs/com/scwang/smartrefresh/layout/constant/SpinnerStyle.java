// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), not served on Maven Central.
package com.scwang.smartrefresh.layout.constant;

/** How a header/footer moves while the content is dragged (the stand-in always translates). */
public final class SpinnerStyle {
    public static final SpinnerStyle Translate = new SpinnerStyle("Translate");
    public static final SpinnerStyle FixedBehind = new SpinnerStyle("FixedBehind");
    public static final SpinnerStyle Scale = new SpinnerStyle("Scale");

    public final String name;

    private SpinnerStyle(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
