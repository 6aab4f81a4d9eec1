/*
 * Callback for a trip's looked-up start and end addresses; either one may be null.
 */
package com.selredex.mobile.mileagetracker.tracking.address.lookup

/** Told when a trip's start and end addresses have been looked up. */
fun interface AddressChangedListener {
    fun addressChanged(startLocation: String?, endLocation: String?)
}
