/*
 * Draws one row of the trip history from a TripListItem, using the device locale and the chosen
 * units. The row reports a tap or a long press through the caller's lambdas. The check box appears
 * only when the item asks for it, and a change to it calls the same lambda as a tap, so the
 * checked state lives in the item and not in this composable.
 */
package com.selredex.mobile.mileagetracker.composables.viewtriphistory

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Checkbox
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.selredex.mobile.lib.mileagetracker.data.measurements.getMiles
import com.selredex.mobile.mileagetracker.R
import com.selredex.mobile.mileagetracker.viewtriphistory.models.TripListItem
import java.text.DateFormat
import java.util.Locale

/** One trip of the history: its check box in selection mode, date, description, distance, duration and places. */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ViewTripHistoryTripDetails(
    tripDetails: TripListItem,
    isImperial: Boolean,
    layoutOnLongClick: () -> Unit,
    tripReportOnClick: () -> Unit,
    layoutOnClick: () -> Unit,
) {
    // The whole row takes taps and long presses, not only its text.
    Column(Modifier.fillMaxWidth().combinedClickable(onLongClick = layoutOnLongClick, onClick = layoutOnClick)) {
        Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            if (tripDetails.displayCheckbox) {
                // Ticking the box goes through layoutOnClick, so toggling it is the same as
                // tapping the row. The box only shows tripDetails.checked and keeps no state of
                // its own.
                Checkbox(checked = tripDetails.checked, onCheckedChange = { layoutOnClick() })
            }
            // Weight 1 lets the text column take the width the check box leaves.
            Column(Modifier.weight(1f)) {
                tripDetails.startTime?.let {
                    // Medium date with short time, in the default locale. There is no line at all
                    // when the start time is null.
                    Text(DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(it), style = MaterialTheme.typography.subtitle1)
                }
                Text(tripDetails.description ?: stringResource(R.string.mt_no_description))
                // The number uses two decimals with grouping in the default locale, so 1234.5
                // prints as 1,234.50 in a US locale. The resource is picked by the same isImperial
                // flag, so the unit label agrees with the number.
                Text(
                    stringResource(
                        if (isImperial) R.string.mt_distance_miles else R.string.mt_distance_kilometers,
                        String.format(Locale.getDefault(), "%,.2f", getMiles(tripDetails.totalMileage).toDisplay(isImperial))
                    )
                )
                val seconds = tripDetails.durationInSeconds
                // Hours are not wrapped at 24: 3725 seconds prints 01:02:05 and 90000 seconds
                // prints 25:00:00.
                Text(stringResource(R.string.mt_duration, String.format(Locale.getDefault(), "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)))
                tripDetails.startLocation?.let { Text(stringResource(R.string.mt_start_location, it)) }
                tripDetails.endLocation?.let { Text(stringResource(R.string.mt_end_location, it)) }
                // A null or empty serverId shows no uploaded caption.
                if (!tripDetails.serverId.isNullOrEmpty()) Text(stringResource(R.string.mt_uploaded), style = MaterialTheme.typography.caption)
            }
        }
        // The last row has no divider under it.
        if (!tripDetails.isLastItem) Divider()
    }
}
