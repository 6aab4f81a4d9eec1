/*
 * Builds a TransitionSet whose child transitions run at the same time and fills it through the
 * builder block; the ordering is set first, so the block can still change it.
 */
@file:JvmName("TransitionsKt")

package com.selredex.mobile.feature.directdeposit.domain.flow

import androidx.transition.TransitionSet

internal fun transitionTogether(body: TransitionSet.() -> Unit) = TransitionSet().apply {
    ordering = TransitionSet.ORDERING_TOGETHER
    apply(body)
}
