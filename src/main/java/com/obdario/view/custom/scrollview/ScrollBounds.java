package com.obdario.view.custom.scrollview;

/**
 * The path a pulled header follows in MyScrollViewForPath: from its bottom at the start of the
 * pull to the lowest bottom allowed. A pull moves it half the finger's way (damped).
 */
public class ScrollBounds {
    private final int startLeft;
    private final int startBottom;
    private final int endLeft;
    private final int endBottom;

    public ScrollBounds(int startLeft, int startBottom, int endLeft, int endBottom) {
        this.startLeft = startLeft;
        this.startBottom = startBottom;
        this.endLeft = endLeft;
        this.endBottom = endBottom;
    }

    /** The header's height (its bottom) after a pull of offset pixels, within the path. */
    public int computeHeight(float offset) {
        return Math.max(startBottom, Math.min(endBottom, startBottom + (int) (offset / 2)));
    }

    /** How far the content below moves down with the header. */
    public int computeTopMargin(float offset) {
        return computeHeight(offset) - startBottom;
    }
}
