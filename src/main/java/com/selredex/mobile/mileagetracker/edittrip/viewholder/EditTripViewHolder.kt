package com.selredex.mobile.mileagetracker.edittrip.viewholder

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.selredex.mobile.mileagetracker.R

/**
 * Class used as the binding code for the view holder.
 *
 * @property pageTitle page title
 * @property tripDate holds the date the trip was originally recorded
 * @property distanceUnit editable trip's distance units to display
 * @property distance editable trip distance
 * @property hours editable trip hours
 * @property tripDescription trip description
 * @property startLocation editable trip's start location
 * @property endLocation editable trip's end location
 * @property startOdometerLabel label for the starting odometer
 * @property startingOdometer editable trip's starting odometer reading
 * @property startingOdometerErrorText error message for the starting odometer
 * @property endOdometerLabel label for the ending odometer
 * @property endingOdometer editable trip's ending odometer reading
 * @property endingOdometerErrorText error message for the ending odometer
 * @property tripType editable trip type to display
 * @property receiptSliderLayout layout container used to display and manage receipt slider UI features
 * @property receiptCounter receipt counter
 * @property receiptRecyclerView list of receipts entered against the trip
 * @property addReceiptButton button to add new receipts to the trip
 * @property dateBox date box
 * @property distanceBox distance box
 * @property durationBox duration box
 */
class EditTripViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * All views are looked up once here and then reused on every bind; each id must exist in the
     * inflated layout or the non-null property fails at creation.
     */
    val pageTitle: TextView = itemView.requireViewById(R.id.editTrip)
    val tripDate: TextView = itemView.requireViewById(R.id.tripDate)
    /**
     * Only the unit label for the distance; the value itself is in distance.
     */
    val distanceUnit: TextView = itemView.requireViewById(R.id.distanceUnit)
    val distance: TextView = itemView.requireViewById(R.id.distance)
    /**
     * Reads the totalHours view, shown under the hours name.
     */
    val hours: TextView = itemView.requireViewById(R.id.totalHours)
    val tripDescription: EditText = itemView.requireViewById(R.id.tripDescription)
    val startLocation: EditText = itemView.requireViewById(R.id.startLocation)
    val endLocation: EditText = itemView.requireViewById(R.id.endLocation)
    /**
     * The label and error views sit next to each odometer field so the error state can be toggled
     * separately from the input.
     */
    val startOdometerLabel: TextView = itemView.requireViewById(R.id.textStartOdometer)
    val startingOdometer: EditText = itemView.requireViewById(R.id.startingOdometer)
    val startingOdometerErrorText: TextView = itemView.requireViewById(R.id.errorStartingOdometer)
    val endOdometerLabel: TextView = itemView.requireViewById(R.id.textEndingOdometer)
    val endingOdometer: EditText = itemView.requireViewById(R.id.endingOdometer)
    val endingOdometerErrorText: TextView = itemView.requireViewById(R.id.errorEndingOdometer)
    val tripType: Spinner = itemView.requireViewById(R.id.tripSpinner)
    /**
     * The slider layout wraps the receipt counter, list and add button shown below.
     */
    val receiptSliderLayout: LinearLayout =
        itemView.requireViewById(R.id.receiptSliderLayout)
    val receiptCounter: TextView = itemView.requireViewById(R.id.receiptCounter)
    val receiptRecyclerView: RecyclerView =
        itemView.requireViewById(R.id.receiptRecyclerView)
    val addReceiptButton: Button = itemView.requireViewById(R.id.addReceiptBtn)
    /**
     * The date, distance and duration boxes are the containers of the matching values above.
     */
    val dateBox: LinearLayout = itemView.requireViewById(R.id.dateBox)
    val distanceBox: LinearLayout = itemView.requireViewById(R.id.distanceBox)
    val durationBox: LinearLayout = itemView.requireViewById(R.id.durationBox)
}
