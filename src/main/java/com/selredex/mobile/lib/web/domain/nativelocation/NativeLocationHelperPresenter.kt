package com.selredex.mobile.lib.web.domain.nativelocation

/** What the location helper asks of the screen that shows the page. */
interface NativeLocationHelperPresenter {
    /** The system's prompt for [permissions]; its answer goes to [NativeLocationHelper.onLocationPermissionResult]. */
    fun requestLocationPermissions(permissions: Array<String>)
}
