/*
 * Returns a new MileageTrackerViewModel on each call.
 */
package com.selredex.mobile.mileagetracker.viewmodel

import android.content.Context

object MileageTrackerViewModelFactory {

    fun createInstance(context: Context): MileageTrackerViewModel {
        return MileageTrackerViewModel()
    }
}
