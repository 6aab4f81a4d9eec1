/*
 * Sealed, so a when over it covers both cases without an else branch.
 */
package com.selredex.mobile.lib.web.domain.models

import android.location.Location

/** The answer to a page's location call: a fix, or none to be had. */
sealed class WebLocationResult {
    data class Success(val location: Location) : WebLocationResult()
    object Unavailable : WebLocationResult()
}
