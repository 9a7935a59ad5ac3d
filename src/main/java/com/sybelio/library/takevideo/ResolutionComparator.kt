/*
 * Orders camera sizes ascending by height, then by width, so the smallest resolution sorts first.
 */
package com.sybelio.library.takevideo

import android.hardware.Camera

import java.util.Comparator

internal class ResolutionComparator : Comparator<Camera.Size> {
    override fun compare(lhs: Camera.Size, rhs: Camera.Size): Int {
        // Example: 1280x720 against 1920x1080 gives 720 - 1080 = -360, so 1280x720 comes first;
        // equal heights compare widths.
        return    if (lhs.height != rhs.height)
                    lhs.height - rhs.height
                else
                    lhs.width - rhs.width
    }
}
