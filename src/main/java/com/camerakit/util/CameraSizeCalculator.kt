package com.camerakit.util

import com.camerakit.type.CameraSize

class CameraSizeCalculator(
        private val sizes: Array<CameraSize>
) {

    /**
     * Returns the smallest size that contains [target], or the first size after sorting if none does.
     */
    fun findClosestSizeContainingTarget(target: CameraSize): CameraSize {
        // Sorts the held array in place; an empty array makes first() throw.
        sizes.sort()
        var size = sizes.first()
        var minArea = Integer.MAX_VALUE
        for (i in sizes) {
            // The strict comparison keeps the earlier sorted size when areas tie.
            if (i.width >= target.width && i.height >= target.height && i.area() < minArea) {
                minArea = i.area()
                size = i
            }
        }
        return size
    }

    /**
     * Returns the size whose area is closest to [area].
     */
    fun findClosestSizeMatchingArea(area: Int): CameraSize {
        sizes.sort()
        var size = sizes.first()
        for (i in sizes) {
            // On equal distance, the earlier size in sorted order wins.
            if (Math.abs(area - i.area()) < Math.abs(area - size.area())) {
                size = i
            }
        }
        return size
    }
}
