/*
 * Holds the expand and collapse duration constants, both 500 as Long values.
 */
package com.selredex.mobile.feature.directdeposit.domain.flow

internal object Durations {

    const val LARGE_EXPAND_DURATION = 500L
    const val LARGE_COLLAPSE_DURATION = 500L
}
