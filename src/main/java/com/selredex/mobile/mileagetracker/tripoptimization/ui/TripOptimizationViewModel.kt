package com.selredex.mobile.mileagetracker.tripoptimization.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.ViewModel
import com.selredex.mobile.mileagetracker.tripoptimization.model.TripOptimizationItem

/** The wizard's steps, in the order they were added. */
class TripOptimizationViewModel : ViewModel() {
    val items = mutableStateListOf<MutableState<TripOptimizationItem>>()

    fun addItemToList(item: MutableState<TripOptimizationItem>) {
        items.add(item)
    }
}
