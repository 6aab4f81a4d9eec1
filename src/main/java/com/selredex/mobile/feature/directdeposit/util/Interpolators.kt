/*
 * Holds shared single instances of the AndroidX Material interpolators, so screens reuse them
 * rather than building their own.
 */
package com.selredex.mobile.feature.directdeposit.util

import androidx.interpolator.view.animation.FastOutLinearInInterpolator
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator

/** The Material motion curves of the scan screens' transitions. */
val FAST_OUT_LINEAR_IN = FastOutLinearInInterpolator()
val LINEAR_OUT_SLOW_IN = LinearOutSlowInInterpolator()
val FAST_OUT_SLOW_IN = FastOutSlowInInterpolator()
