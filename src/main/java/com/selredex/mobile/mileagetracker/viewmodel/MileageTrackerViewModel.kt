/*
 * Declares a view model that adds nothing to ScopedViewModel.
 */
package com.selredex.mobile.mileagetracker.viewmodel

import com.selredex.mobile.core.coroutine.ScopedViewModel

class MileageTrackerViewModel : ScopedViewModel()
