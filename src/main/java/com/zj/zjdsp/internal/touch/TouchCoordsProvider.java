/*
 * Lets a view expose the tap data it has tracked, as TouchTrackingLayout does.
 */
package com.zj.zjdsp.internal.touch;

public interface TouchCoordsProvider {
    ClickCoords getTouchCoords();
}
