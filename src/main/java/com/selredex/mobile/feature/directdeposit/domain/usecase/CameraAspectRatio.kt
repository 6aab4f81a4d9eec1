/*
 * Picks the CameraX ratio constant closest to a screen size, whatever the orientation.
 */
package com.selredex.mobile.feature.directdeposit.domain.usecase

import androidx.camera.core.AspectRatio
import javax.inject.Inject
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/** The CameraX aspect ratio (4:3 or 16:9) nearest to a screen's. */
class CameraAspectRatio @Inject constructor() {
    fun getAspectRatio(width: Int, height: Int): Int {
        val ratio = max(width, height).toDouble() / min(width, height)
        // A 1080 × 2340 screen gives a ratio of 2.17, which is 0.39 from 16:9 and 0.83 from 4:3,
        // so 16:9 wins; an exact tie goes to 4:3.
        return if (abs(ratio - 4.0 / 3.0) <= abs(ratio - 16.0 / 9.0)) AspectRatio.RATIO_4_3 else AspectRatio.RATIO_16_9
    }
}
