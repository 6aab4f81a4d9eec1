package com.selredex.mobile.mileagetracker.viewtriphistory.service

import android.content.Context

import androidx.appcompat.app.AlertDialog
import androidx.preference.PreferenceManager

import com.selredex.mobile.lib.appinfo.resourceprovider.data.ResourceProvider
import com.selredex.mobile.lib.appinfo.resourceprovider.getResourceProvider
import com.selredex.mobile.lib.extensions.capitalize
import com.selredex.mobile.lib.mileagetracker.R
import com.selredex.mobile.mileagetracker.viewtriphistory.models.TripFilter
import com.selredex.mobile.mileagetracker.viewtriphistory.storage.TripFilterStorage
import com.selredex.mobile.mileagetracker.viewtriphistory.storage.TripFilterStorageSharedPrefs

import java.text.DateFormatSymbols
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Provides services that take care of creating and using a {@see AlertDialog} that allows the driver to choose
 * different ways to filter the trip list.
 */
class FilterTripsDialogBuilderService(
  private val context: Context,
  private val refreshTripList: () -> Unit,
  private val cancelFilter: () -> Unit,
  tripFilterStorage: TripFilterStorage,
  private val appLaunchYear: Int
) {

  private var tripFilter: TripFilter = tripFilterStorage.getTripFilter()
  private val tripFilterStorage: TripFilterStorage = tripFilterStorage
  private var selectedItem: Int = 0
  private fun getResourceProvider(): ResourceProvider = getResourceProvider(context)

  /**
   * Starts the spinner dialog builder based on user selection
   */
  fun openDialogBuilder(position: Int) {
    when (position) {
      SPINNER_EVERYTHING -> {
        // "Everything" needs no dialog: cleared filters are saved and the list refreshed
        // immediately.
        tripFilterStorage.saveTripFilter(tripFilterStorage.getTripFilter().clearDropdownFilters())
        refreshTripList()
        // The previous selection is set on the reloaded in-memory filter only. This branch does
        // not save it.
        tripFilter = tripFilterStorage.getTripFilter().apply { setPreviousSelection(SPINNER_EVERYTHING) }
      }
      SPINNER_YEAR -> yearDialogBuilder()
      SPINNER_QUARTER -> quarterDialogBuilder()
      SPINNER_MONTH -> monthDialogBuilder()
      SPINNER_WEEK -> weekDialogBuilder()
      else -> Unit
    }
  }

  /**
   * Creates and shows a dialog for the user to pick year, or applies the only available year directly.
   */
  private fun yearDialogBuilder() {
    this.tripFilter = tripFilterStorage.getTripFilter()
    val yearsInRange = getYearsInRange(
      Calendar.getInstance().get(Calendar.YEAR),
      appLaunchYear
    )
    // indexOf gives -1 when the stored year is outside the offered range, so the dialog then opens
    // with no item checked.
    val defaultValue = yearsInRange.indexOf(tripFilter.year.toString())
    val yearsArray = yearsInRange.toTypedArray()
    // The filter is cleared in memory before the new choice is set. Storage only changes when a
    // final dialog's OK is pressed.
    this.tripFilter.clearDropdownFilters()
    // With only one year available, it is applied and saved at once without showing a dialog.
    if (yearsInRange.size == 1) {
      tripFilter.setDesiredYear(yearsInRange[0].toInt())
      tripFilterStorage.saveTripFilter(tripFilter)
      refreshTripList()
    } else {
      buildDialog(yearsArray, defaultValue, {
        yearsInRange.getOrNull(selectedItem)?.let { year ->
          tripFilter.setDesiredYear(year.toInt())
          tripFilter.setPreviousSelection(SPINNER_YEAR)
        }
      }, { cancelFilter(); })
        .show(defaultValue)
    }
  }

  /**
   * Creates and shows a dialog for the user to pick the quarter, only asking for year as well if the trip range is
   * bigger than a year.
   */
  private fun quarterDialogBuilder() {
    this.tripFilter = tripFilterStorage.getTripFilter()
    // Quarters are stored 1-based but dialog indices are 0-based; the OK handler adds the 1 back.
    val quarterDefault = tripFilter.quarter - 1
    val years = getYearsInRange(
      Calendar.getInstance().get(Calendar.YEAR),
      appLaunchYear
    )
    val yearDefault = years.indexOf(tripFilter.year.toString())
    val yearsArray = years.toTypedArray()
    this.tripFilter.clearDropdownFilters()
    val quarterDialog = buildDialog(context.resources.getStringArray(R.array.quarters), quarterDefault, {
      tripFilter.setDesiredQuarter(selectedItem + 1)
      tripFilter.setPreviousSelection(SPINNER_QUARTER)
    }, {
      cancelFilter()
    })
    when (years.size) {
      1 -> {
        // With a single year in range, the year is fixed without asking and only the quarter
        // dialog is shown.
        tripFilter.setDesiredYear(years[0].toInt())
        quarterDialog.show(quarterDefault)
      }
      else -> {
        val yearDialog = buildDialog(yearsArray, yearDefault, {
          years.getOrNull(selectedItem)?.let { year ->
            tripFilter.setDesiredYear(year.toInt())
            quarterDialog.show(quarterDefault)
          }
        }, {
          cancelFilter()
        }, false)
        yearDialog.show(yearDefault)
      }
    }
  }

  /**
   * Creates and shows a dialog for the user to pick the month, only asking for year as well if the trip range is
   * bigger than a year.
   */
  private fun monthDialogBuilder() {
    this.tripFilter = tripFilterStorage.getTripFilter()
    val defaultValue = tripFilter.month
    val years = getYearsInRange(
      Calendar.getInstance().get(Calendar.YEAR),
      appLaunchYear
    )
    val yearDefault = years.indexOf(tripFilter.year.toString())
    val yearsArray = years.toTypedArray()
    this.tripFilter.clearDropdownFilters()
    val monthsArray = DateFormatSymbols(Locale.getDefault()).months
    for ((index, month) in monthsArray.withIndex()) {
      monthsArray[index] = month.capitalize()
    }
    val monthDialog = buildDialog(monthsArray, defaultValue, {
      // The selected list index is stored directly as the month, so the stored month value matches
      // the dialog position.
      tripFilter.setDesiredMonth(selectedItem)
      tripFilter.setPreviousSelection(SPINNER_MONTH)
    }, {
      cancelFilter()
    })
    when (years.size) {
      1 -> {
        tripFilter.setDesiredYear(years[0].toInt())
        monthDialog.show(defaultValue)
      }
      else -> {
        // Here too the year dialog defers saving until the month dialog's OK.
        val yearDialog = buildDialog(yearsArray, yearDefault, {
          years.getOrNull(selectedItem)?.let { year ->
            tripFilter.setDesiredYear(year.toInt())
            monthDialog.show(defaultValue)
          }
        }, {
          cancelFilter()
        }, false)
        yearDialog.show(yearDefault)
      }
    }
  }

  /**
   * Creates and shows a dialog for the user to pick the week.
   */
  private fun weekDialogBuilder() {
    this.tripFilter = tripFilterStorage.getTripFilter()
    val weekDefault = tripFilter.week.ordinal
    this.tripFilter.clearDropdownFilters()
    buildDialog(context.resources.getStringArray(R.array.weeks), weekDefault, {
      // The order of the weeks string array must match the declaration order of TripFilter.Week,
      // because the index maps straight to an enum value.
      tripFilter.setDesiredWeek(TripFilter.Week.values()[selectedItem])
      tripFilter.setPreviousSelection(SPINNER_WEEK)
    }, {
      cancelFilter()
    })
      .show(weekDefault)
  }

  /**
   * Builds the dialog using the array's provided.
   *
   * @param dialogOptions the strings to show as individual choices on the dialog
   * @param checkedItem default selected item
   * @param positiveOnClick callback for when the user presses Ok
   * @param negativeOnClick callback for when the user presses Cancel
   * @param finalDialog boolean that ensures the filter are stored and list is refreshed on selection, false if more
   *                    dialogs are needed to input significant filtering data like year
   */
  private fun buildDialog(
    dialogOptions: Array<String>,
    checkedItem: Int,
    positiveOnClick: () -> Unit,
    negativeOnClick: () -> Unit,
    finalDialog: Boolean = true
  ) =
    AlertDialog.Builder(context)
      .setSingleChoiceItems(dialogOptions, checkedItem) { _, which -> selectedItem = which }
      .setPositiveButton(getResourceProvider().getString(com.selredex.mobile.lib.resources.R.string.ok_alert_action)) { dialog, _ ->
        positiveOnClick()
        // Intermediate dialogs skip saving so a later dialog can still complete or cancel the
        // whole choice.
        if (finalDialog) {
          tripFilterStorage.saveTripFilter(tripFilter)
          refreshTripList()
        }
        dialog.dismiss()
      }
      .setNegativeButton(getResourceProvider().getString(com.selredex.mobile.lib.resources.R.string.cancel)) { dialog, _ ->
        negativeOnClick()
        // Cancel also refreshes the list, after the cancel callback has reset the filter state.
        refreshTripList()
        dialog.dismiss()
      }
      .setCancelable(false)

  /**
   * Shows the dialog and initializes the selected item with a default value.
   */
  private fun AlertDialog.Builder.show(defaultSelection: Int): AlertDialog {
    // The single-choice listener only fires when the user taps an item. Resetting selectedItem to
    // the shown default here makes OK without a tap apply the pre-checked item, not one left over
    // from an earlier dialog.
    this@FilterTripsDialogBuilderService.selectedItem = defaultSelection
    return this.show()
  }


  companion object {
    private const val YEAR_OFFSET = 6
    private const val SPINNER_EVERYTHING = 0
    private const val SPINNER_YEAR = 1
    private const val SPINNER_QUARTER = 2
    private const val SPINNER_MONTH = 3
    private const val SPINNER_WEEK = 4

    /**
     * Returns the years from current year - YEAR_OFFSET (but not before appLaunchYear) up to and including the
     * current year.
     *
     * @param appLaunchYear this is the birth date of the mileage tracker dashboard app (2018).
     */
    fun getYearsInRange(currentYear: Int, appLaunchYear: Int): List<String> {
      // Example: current year 2025 and launch year 2018 give a minimum of 2019, so 2019 through
      // 2025 (7 entries). For 2022, 2016 is raised to 2018, giving 2018 through 2022.
      val min = (currentYear - YEAR_OFFSET).coerceAtLeast(appLaunchYear).toString()
      val format = SimpleDateFormat("yyyy", Locale.US)
      val result = arrayListOf<String>()
      val startYear = Calendar.getInstance(Locale.US)
      try {
        // Parsing "yyyy" yields January 1 at midnight of that year, so start and end share a time
        // of day and the loop steps by whole years.
        startYear.time = format.parse(min)!!
      } catch (e: ParseException) {
        e.printStackTrace()
      }

      val endYear = Calendar.getInstance(Locale.US)
      try {
        endYear.time = format.parse(currentYear.toString())!!
      } catch (e: ParseException) {
        e.printStackTrace()
      }

      // The comparison includes the end, so the current year is always the last entry when both
      // parses succeed.
      while (startYear.timeInMillis <= endYear.timeInMillis) {
        val onScreenTime = startYear.time
        val onScreenDateFormat = SimpleDateFormat("yyyy", Locale.US)
        var onScreenDate = onScreenDateFormat.format(onScreenTime)
        // Trimming year just in case
        var leftIndex = 0
        var rightIndex = onScreenDate.length - 1
        var startFound = false
        while (leftIndex <= rightIndex) {
          val char = if (!startFound) onScreenDate[leftIndex] else onScreenDate[rightIndex]
          // Any character at or below the space code, including control characters, counts as
          // trim-able whitespace at either end.
          if (char.code <= 32) {
            if (!startFound) leftIndex++
            else rightIndex--
          } else {
            if (!startFound) startFound = true
            else break
          }
        }
        onScreenDate = onScreenDate.substring(leftIndex, rightIndex + 1)
        result.add(onScreenDate)
        startYear.add(Calendar.YEAR, 1)
      }
      return result
    }

    /**
     * Creates a new instance of the FilterTripsDialogBuilderService.
     *
     * @param context the current context
     * @param refreshTripList callback for after the user presses OK, and triplist and spinner selection needs to
     *                        update
     * @param cancelFilter callback for after the user presses Cancel, and triplist and spinner selction needs to
     *                     return to default
     */
    fun getInstance(context: Context, refreshTripList: () -> Unit, cancelFilter: () -> Unit): FilterTripsDialogBuilderService{
      // Filter state is kept in the default shared preferences.
      val prefs = TripFilterStorageSharedPrefs(PreferenceManager.getDefaultSharedPreferences(context))
      return FilterTripsDialogBuilderService(context, refreshTripList, cancelFilter,
        prefs,
        2018)
    }
  }
}
