package com.selredex.mobile.mileagetracker.tripoptimization.model

/** One step of the trip-optimization wizard: its texts, its button and what the button does. */
data class TripOptimizationItem(
    val title: String,
    val description: String,
    val isItemButtonEnabled: Boolean,
    val buttonText: String,
    val buttonClickListener: ButtonClickListener,
    val hideButton: Boolean = false,
    val isLastItem: Boolean = false,
) {
    fun interface ButtonClickListener {
        fun onClick()
    }
}
