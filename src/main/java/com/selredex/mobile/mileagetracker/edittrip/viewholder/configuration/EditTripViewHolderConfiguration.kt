/*
 * Builds and fills the single edit-trip row of a RecyclerView from one Trip (item) and the screen
 * state kept in callback.editTripViewState. getViewHolder inflates the row, and
 * configureViewHolder fills the date, distance, duration, optional odometer fields, description,
 * locations, trip-type spinner and receipt strip. Each editable field gets an EditTextListener
 * that copies every change into both the Trip and the view state and then calls
 * callback.saveEditTripViewState. On a later configure, view-state text whose hideHint flag is set
 * overrides the Trip's own value. shouldShowError only stores a flag, which takes effect at the
 * next configureViewHolder call.
 */
package com.selredex.mobile.mileagetracker.edittrip.viewholder.configuration

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.selredex.mobile.lib.appinfo.remoteconfig.FeatureFlagKeys
import com.selredex.mobile.lib.appinfo.remoteconfig.RuntimeBehavior
import com.selredex.mobile.lib.appinfo.resourceprovider.getResourceProvider
import com.selredex.mobile.lib.extensions.handleLocale
import com.selredex.mobile.lib.extensions.OnClickCallback
import com.selredex.mobile.lib.extensions.ViewExtensionsHelper
import com.selredex.mobile.lib.logger.domain.getLogger
import com.selredex.mobile.lib.mileagetracker.data.measurements.getKilometers
import com.selredex.mobile.lib.mileagetracker.data.measurements.getMeters
import com.selredex.mobile.lib.mileagetracker.domain.settings.MileageTrackerSettingsStorage
import com.selredex.mobile.lib.mileagetracker.domain.tracking.MileageTrackerUnitsStorage
import com.selredex.mobile.lib.mileagetracker.domain.trip.model.Trip
import com.selredex.mobile.mileagetracker.R
import com.selredex.mobile.mileagetracker.edittrip.application.EditTripCallback
import com.selredex.mobile.mileagetracker.edittrip.application.ReceiptRecyclerViewAdapter
import com.selredex.mobile.mileagetracker.edittrip.viewholder.EditTripViewHolder
import com.selredex.mobile.mileagetracker.util.OdometerInputFilter
import com.selredex.mobile.mileagetracker.viewtriphistory.helper.FormatTripDurationHelper
import com.selredex.mobile.mileagetracker.viewtriphistory.viewholder.configuration.IViewHolderConfiguration

import java.text.DateFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

import com.selredex.mobile.lib.mileagetracker.R as MileageTrackerLibR
import com.selredex.mobile.lib.resources.R as ResourcesR

// Largest odometer value accepted when imperial units are used.
private const val MAX_INPUT_MILEAGE = 6.0E6

/**
 * Holds one Trip and mutates it in place as the user edits, so the caller's Trip object carries
 * the edits without a separate save step here.
 */
class EditTripViewHolderConfiguration(
    private val context: Context,
    private val locale: Locale,
    private val item: Trip,
    private val callback: EditTripCallback,
    private val mileageTrackerUnitsStorage: MileageTrackerUnitsStorage,
    private val mileageTrackerSettingsStorage: MileageTrackerSettingsStorage
) : IViewHolderConfiguration {
    /**
     * Separator of the row's locale, used to rewrite '.' in odometer strings, for example ',' for
     * a German locale.
     */
    private val decimalSeparator = DecimalFormatSymbols.getInstance(locale).decimalSeparator
    private val resourceProvider = getResourceProvider(context)
    /**
     * Stays false until shouldShowError is called, and is read only at the end of
     * configureViewHolder.
     */
    private var shouldShow: Boolean = false

    override fun getViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        // attachToRoot is false because the RecyclerView attaches the row itself; the parent is
        // passed only so layout params resolve.
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.recycler_view_edit_trip, parent, false)
        return EditTripViewHolder(view)
    }

    /**
     * Shows the Trip's description, then replaces it with the view-state text when that text was
     * last non-empty; hideHintInTripDescription is set by the listener whenever the field had any
     * characters.
     */
    private fun textStateInTripDescription(viewHolder: EditTripViewHolder) {
        viewHolder.tripDescription.setText(item.description)
        if (callback.editTripViewState.hideHintInTripDescription) {
            viewHolder.tripDescription.setText(callback.editTripViewState.tripDescription)
        }
    }

    private fun textStateInStartLocation(viewHolder: EditTripViewHolder) {
        // With no location the placeholder is the hint: as text it would pass through the watcher
        // and be stored as the trip's location.
        if (item.startLocation == null || item.startLocation!!.isEmpty())
            viewHolder.startLocation.hint = resourceProvider.getString(MileageTrackerLibR.string.mt_trips_details_no_location_information)
        else viewHolder.startLocation.setText(item.startLocation)
        // When the flag is set, the view-state text wins over the Trip value; if that text is
        // empty, the placeholder string is written as real text. The !! requires startLocation in
        // the view state to be non-null whenever the flag is set.
        if (callback.editTripViewState.hideHintInStartLocation) {
            viewHolder.startLocation.setText(
                if (callback.editTripViewState.startLocation!!.isEmpty())
                    resourceProvider.getString(MileageTrackerLibR.string.mt_trips_details_no_location_information)
                else callback.editTripViewState.startLocation
            )
        }
    }

    private fun textStateInEndLocation(viewHolder: EditTripViewHolder) {
        // Same precedence as the start location: the Trip value or the placeholder hint first,
        // then the view-state text when hideHintInEndLocation is set.
        if (item.endLocation == null || item.endLocation!!.isEmpty())
            viewHolder.endLocation.hint = resourceProvider.getString(MileageTrackerLibR.string.mt_trips_details_no_location_information)
        else viewHolder.endLocation.setText(item.endLocation)
        if (callback.editTripViewState.hideHintInEndLocation) {
            viewHolder.endLocation.setText(
                if (callback.editTripViewState.endLocation!!.isEmpty())
                    resourceProvider.getString(MileageTrackerLibR.string.mt_trips_details_no_location_information)
                else callback.editTripViewState.endLocation
            )
        }
    }

    /**
     * Formats with one decimal in the row's locale and rounds, so 1234.56 gives "1234.6" for US
     * English and "1234,6" for German.
     */
    private fun createLocalizedNumberString(value: Double): String =
        String.format(locale, "%.1f", value)

    /**
     * Precedence, lowest to highest: the Trip's reading, then callback.odometerCache (which
     * replaces it entirely), then view-state text when its flag is set. The hint is set first, so
     * a field left without text shows the no-reading placeholder.
     */
    private fun textStateInStartingOdometer(viewHolder: EditTripViewHolder) {
        val startOdometerCache = callback.odometerCache.startOdometer
        viewHolder.startingOdometer.setHint(resourceProvider.getString(MileageTrackerLibR.string.mt_trips_details_no_odometer_reading))

        if (startOdometerCache != null) {
            // Cached readings are treated as kilometres and converted for imperial users; if
            // toMiles returned 62.137, the field would show 62.1.
            viewHolder.startingOdometer.setText(
                createLocalizedNumberString(
                    if (mileageTrackerUnitsStorage.isImperialUnits)
                        getKilometers(startOdometerCache).toMiles()
                    else startOdometerCache.toDouble()
                ).replace(".", decimalSeparator.toString())
            )
        } else {
            // A null or NaN reading writes no text, so the placeholder hint stays visible.
            if (item.startOdometer != null && !item.startOdometer!!.isNaN()) {
                viewHolder.startingOdometer.setText(
                    createLocalizedNumberString(
                        if (mileageTrackerUnitsStorage.isImperialUnits)
                            getKilometers(item.startOdometer!!).toMiles()
                        else item.startOdometer!!.toDouble()
                    ).replace(".", decimalSeparator.toString())
                )
            }
        }

        // View-state text is what the user typed, and any '.' is swapped for the locale separator.
        // If it is empty while the flag is set, the placeholder string is written as text.
        if (callback.editTripViewState.hideHintInStartOdometer) {
            viewHolder.startingOdometer.setText(
                if (callback.editTripViewState.startingOdometer.replace(".", decimalSeparator.toString()).isEmpty())
                    resourceProvider.getString(MileageTrackerLibR.string.mt_trips_details_no_odometer_reading)
                else callback.editTripViewState.startingOdometer.replace(".", decimalSeparator.toString())
            )
        }
    }

    /**
     * Mirrors the starting-odometer method with the end values and the same precedence of Trip,
     * cache and view state.
     */
    private fun textStateInEndingOdometer(viewHolder: EditTripViewHolder) {
        val endOdometerCache = callback.odometerCache.endOdometer
        viewHolder.endingOdometer.setHint(resourceProvider.getString(MileageTrackerLibR.string.mt_trips_details_no_odometer_reading))

        if (endOdometerCache != null) {
            viewHolder.endingOdometer.setText(
                createLocalizedNumberString(
                    if (mileageTrackerUnitsStorage.isImperialUnits)
                        getKilometers(endOdometerCache).toMiles()
                    else endOdometerCache.toDouble()
                ).replace(".", decimalSeparator.toString())
            )
        } else {
            // The Trip's end reading is shown only when a start reading also exists; an end
            // reading without a start stays blank.
            if (item.startOdometer != null && item.endOdometer != null && !item.endOdometer!!.isNaN()) {
                viewHolder.endingOdometer.setText(
                    createLocalizedNumberString(
                        if (mileageTrackerUnitsStorage.isImperialUnits)
                            getKilometers(item.endOdometer!!).toMiles()
                        else item.endOdometer!!.toDouble()
                    ).replace(".", decimalSeparator.toString())
                )
            }
        }

        if (callback.editTripViewState.hideHintInEndOdometer) {
            viewHolder.endingOdometer.setText(
                if (callback.editTripViewState.endingOdometer.replace(".", decimalSeparator.toString()).isEmpty())
                    resourceProvider.getString(MileageTrackerLibR.string.mt_trips_details_no_odometer_reading)
                else callback.editTripViewState.endingOdometer.replace(".", decimalSeparator.toString())
            )
        }
    }

    /**
     * Assigning filters replaces any filters the layout set on the field. The filter allows up to
     * 7 integer digits and 1 fractional digit in the row's locale. Its callbacks show or hide the
     * given error text, choosing the miles or kilometres message from the current unit setting at
     * the time of input.
     */
    private fun setOdometerInputFilter(editText: EditText, errorTextView: TextView) {
        editText.filters = arrayOf(
            OdometerInputFilter(
                integerPart = 7,
                fractionPart = 1,
                onInvalidInputListener = {
                    if (mileageTrackerUnitsStorage.isImperialUnits) {
                        errorTextView.setText(
                            resourceProvider.getString(MileageTrackerLibR.string.mt_odometer_invalid_input_miles)
                        )
                    } else {
                        errorTextView.setText(
                            resourceProvider.getString(MileageTrackerLibR.string.mt_odometer_invalid_input_km)
                        )
                    }
                    errorTextView.visibility = View.VISIBLE
                },
                onValidInputCheckListener = { inputValue ->
                    if (mileageTrackerUnitsStorage.isImperialUnits && inputValue > MAX_INPUT_MILEAGE) {
                        errorTextView.setText(
                            resourceProvider.getString(MileageTrackerLibR.string.mt_odometer_invalid_input_miles)
                        )
                        errorTextView.visibility = View.VISIBLE
                        false
                    } else {
                        errorTextView.visibility = View.GONE
                        true
                    }
                },
                onValidInputFormatListener = {
                    if (errorTextView.visibility == View.VISIBLE)
                        errorTextView.visibility = View.GONE
                },
                locale = locale)
        )
    }

    /**
     * The cast requires a holder created by getViewHolder. Static fields are filled first, then
     * the odometer, text fields, spinner and receipts, and the end-odometer error last.
     */
    override fun configureViewHolder(
        viewHolder: RecyclerView.ViewHolder
    ) {
        // Read once here for the unit label and distance; the odometer helpers and filter
        // callbacks read the storage again on their own.
        val isImperialUnits = mileageTrackerUnitsStorage.isImperialUnits
        (viewHolder as EditTripViewHolder).apply {
            val dateFormat = DateFormat.getDateInstance(DateFormat.SHORT, locale)

            pageTitle.text = callback.editTripViewState.pageTitle
            pageTitle.contentDescription = callback.editTripViewState.titleDescription
            tripDate.text = dateFormat.format(item.startTime)
            distanceUnit.setText(
                if (isImperialUnits) MileageTrackerLibR.string.mt_miles else MileageTrackerLibR.string.kilometers
            )
            // Grouping and two decimals in the row's locale: 12345.678 shows as "12,345.68" for US
            // English.
            distance.text = String.format(
                locale,
                "%,.2f",
                getMeters(item.totalMeters).toDisplay(isImperialUnits)
            )
            hours.text = FormatTripDurationHelper.getTimeInShortFormat(item.durationInSeconds, locale, context)
            hours.text = FormatTripDurationHelper.getTimeInShortFormat(item.durationInSeconds, locale, context)
            // Lets the duration text shrink from 18 dp down to 10 dp in 1 dp steps to fit its box.
            hours.setAutoSizeTextTypeUniformWithConfiguration(
                10,
                18,
                1,
                TypedValue.COMPLEX_UNIT_DIP
            )

            // Odometer fields appear only when the remote flag and the user setting are both on.
            // The else branch also hides the labels, while the visible branch leaves the labels as
            // the layout sets them.
            if (RuntimeBehavior.isFeatureEnabled(FeatureFlagKeys.ODOMETER_READING_CONFIG_KEY) &&
                mileageTrackerSettingsStorage.shouldShowOdometerReading
            ) {
                startingOdometer.visibility = View.VISIBLE
                endingOdometer.visibility = View.VISIBLE

                // Text is filled before this call adds its watchers, so these setText calls do not
                // pass through the watchers added just below.
                textStateInStartingOdometer(this)
                textStateInEndingOdometer(this)
                setOdometerInputFilter(this.startingOdometer, this.startingOdometerErrorText)
                setOdometerInputFilter(this.endingOdometer, this.endingOdometerErrorText)
                startingOdometer.addTextChangedListener(EditTextListener(this.startingOdometer))
                endingOdometer.addTextChangedListener(EditTextListener(this.endingOdometer))
            } else {
                startOdometerLabel.visibility = View.GONE
                startingOdometer.visibility = View.GONE
                endOdometerLabel.visibility = View.GONE
                endingOdometer.visibility = View.GONE
            }

            // These watchers are added before the text is set below, so each initial setText runs
            // through EditTextListener. That writes the same text back into the Trip and view
            // state and triggers saveEditTripViewState.
            tripDescription.addTextChangedListener(EditTextListener(this.tripDescription))
            startLocation.addTextChangedListener(EditTextListener(this.startLocation))
            endLocation.addTextChangedListener(EditTextListener(this.endLocation))

            textStateInTripDescription(this)
            textStateInStartLocation(this)
            textStateInEndLocation(this)
            configureTripTypeSpinner(this)
            // With no receipts the strip keeps its layout visibility. Otherwise it shows a counter
            // and a horizontal list adapted from the Trip's receipts and id.
            if (item.receipts.isNotEmpty()) {
                receiptSliderLayout.visibility = View.VISIBLE
                receiptCounter.text = resourceProvider.getString(
                    MileageTrackerLibR.string.mt_receipt_counter,
                    item.receipts.size
                )
                receiptRecyclerView.setHasFixedSize(true)

                val linearLayoutManager = LinearLayoutManager(context)
                linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
                receiptRecyclerView.layoutManager = linearLayoutManager
                val receiptRecyclerViewAdapter =
                    ReceiptRecyclerViewAdapter(context, item.receipts, item.id)
                receiptRecyclerView.adapter = receiptRecyclerViewAdapter
            }

            // Tapping the add-receipt button only asks the callback for a receipt image; this
            // class does not handle the result.
            ViewExtensionsHelper.setSafeOnClickListener(addReceiptButton, object : OnClickCallback {
                override fun onClick() {
                    callback.getReceiptImage()
                }
            })
            // Built from the already-displayed date and distance text, so this must run after
            // those fields are filled.
            setAccessibilityStrings(
                this,
                tripDate.text.toString(),
                distance.text.toString(),
                FormatTripDurationHelper.getAccessibilityStringsForTimeInShortFormat(item.durationInSeconds, locale, context)
            )

            // Runs on every configure, so the end-odometer error is hidden unless
            // shouldShowError(true) was called before this bind.
            if (shouldShow) {
                endingOdometerErrorText.text = resourceProvider.getString(
                    MileageTrackerLibR.string.mt_odometer_end_odometer_less_than_start_odometer
                )
                endingOdometerErrorText.visibility = View.VISIBLE
            } else {
                endingOdometerErrorText.visibility = View.GONE
            }
        }
    }

    /**
     * Sets whether the end-odometer error is shown the next time the view holder is configured.
     */
    override fun shouldShowError(shouldShow: Boolean) {
        this.shouldShow = shouldShow
    }

    /**
     * Each description puts the value on the first line and its label on the second, for example
     * the distance text followed by the unit text, so a screen reader reads value then label.
     */
    private fun setAccessibilityStrings(viewHolder: EditTripViewHolder, date: String, distance: String, duration: String) {
        viewHolder.dateBox.contentDescription = """
            $date
            ${resourceProvider.getString(ResourcesR.string.m2g_i9_date_text)}
            """.trimIndent()
        viewHolder.distanceBox.contentDescription =
            """
                $distance
                ${viewHolder.distanceUnit.text}
                """.trimIndent()
        viewHolder.durationBox.contentDescription = """
            $duration
            ${resourceProvider.getString(MileageTrackerLibR.string.mt_duration)}
            """.trimIndent()
    }

    private fun configureTripTypeSpinner(viewHolder: EditTripViewHolder) {
        // Create an ArrayAdapter using the string array and a default spinner layout
        ArrayAdapter.createFromResource(
            context,
            MileageTrackerLibR.array.trip_type,
            android.R.layout.simple_spinner_item
        ).also { adapter ->
            // Specify the layout to use when the list of choices appears
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            // Apply the adapter to the spinner
            viewHolder.tripType.adapter = adapter
        }

        // Position 0 maps to BUSINESS and 1 to PERSONAL; any other position changes nothing. Both
        // the Trip and the view state are updated so a rebind keeps the choice.
        viewHolder.tripType.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                val viewState = callback.editTripViewState
                when (position) {
                    0 -> {
                        item.type = Trip.Type.BUSINESS
                        viewState.type = Trip.Type.BUSINESS
                    }
                    1 -> {
                        item.type = Trip.Type.PERSONAL
                        viewState.type = Trip.Type.PERSONAL
                    }
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                // do nothing.
            }
        }
        getLogger(this).debug("EditTrip callback  $callback viewState ${callback.editTripViewState}")
        // The listener is assigned first, so a selection change made here reaches onItemSelected
        // and writes the same type back. Any type other than BUSINESS selects position 1.
        viewHolder.tripType.setSelection(if (callback.editTripViewState.type == Trip.Type.BUSINESS) 0 else 1)
    }

    /**
     * One watcher per EditText, dispatched by the view's id, and it writes into the enclosing
     * class's Trip and view state.
     */
    private inner class EditTextListener internal constructor(private val view: EditText) :
        TextWatcher {

        override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
            // do nothing.
        }

        override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
            val viewState = callback.editTripViewState
            // True for any non-empty text, including text that is only spaces, while the hint
            // helpers test for blank text instead.
            val hideHint = charSequence.toString().isNotEmpty()

            // An id matching no branch changes nothing, but the view state is still saved.
            when {
                view.id == R.id.tripDescription -> {
                    setHintForDescriptionEditText(view, charSequence.toString())
                    item.description = charSequence.toString()
                    viewState.tripDescription = charSequence.toString()
                    viewState.hideHintInTripDescription = hideHint
                }
                view.id == R.id.startLocation -> {
                    setHintForLocationEditText(view, charSequence.toString())
                    item.startLocation = charSequence.toString()
                    viewState.startLocation = charSequence.toString()
                    viewState.hideHintInStartLocation = hideHint
                }
                view.id == R.id.endLocation -> {
                    setHintForLocationEditText(view, charSequence.toString())
                    item.endLocation = charSequence.toString()
                    viewState.endLocation = charSequence.toString()
                    viewState.hideHintInEndLocation = hideHint
                }
                view.id == R.id.startingOdometer -> {
                    setHintForOdometerEditText(view, charSequence.toString())
                    if (charSequence.toString().isEmpty()) {
                        item.startOdometer = null
                        viewState.startingOdometer = charSequence.toString()
                    } else {
                        // A lone separator is stored as 0, with "0." kept as the view-state text;
                        // the field itself keeps the single character.
                        if (charSequence.toString() == "." || charSequence.toString() == ",") {
                            item.startOdometer = 0f
                            viewState.startingOdometer = "0."
                        } else {
                            // A comma is turned into '.' before parsing, so "123,4" becomes
                            // 123.4f. toFloat needs the text to be a plain number at this point.
                            item.startOdometer = charSequence.toString().replace(",", ".").toFloat()
                            viewState.startingOdometer = charSequence.toString()
                        }
                    }
                    viewState.hideHintInStartOdometer = hideHint
                }
                view.id == R.id.endingOdometer -> {
                    setHintForOdometerEditText(view, charSequence.toString())
                    // Mirrors the starting-odometer branch: empty text clears the reading and a
                    // lone separator stores 0 with "0.".
                    if (charSequence.toString().isEmpty()) {
                        item.endOdometer = null
                        viewState.endingOdometer = charSequence.toString()
                    } else {
                        if (charSequence.toString() == "." || charSequence.toString() == ",") {
                            item.endOdometer = 0f
                            viewState.endingOdometer = "0."
                        } else {
                            item.endOdometer = charSequence.toString().replace(",", ".").toFloat()
                            viewState.endingOdometer = charSequence.toString()
                        }
                    }
                    viewState.hideHintInEndOdometer = hideHint
                }
            }
            // Saves after every text change in any watched field, so the view state always matches
            // the latest keystroke.
            callback.saveEditTripViewState(viewState)
        }

        override fun afterTextChanged(editable: Editable) {
            // Only the odometer fields get locale handling of the finished text; the description
            // and location text are left as typed.
            if (view.id == R.id.startingOdometer || view.id == R.id.endingOdometer) {
                editable.handleLocale(locale)
            }
        }

        /**
         * Shows the label as a hint only while the input is blank, and clears the hint once there
         * is text.
         */
        private fun setHintForDescriptionEditText(editText: EditText, input: String) {
            editText.hint =
                if (input.isBlank()) {
                    resourceProvider.getString(MileageTrackerLibR.string.mt_trip_description_label)
                } else {
                    null
                }
        }

        /**
         * Uses the same blank rule as the description, with the no-location placeholder as the
         * hint.
         */
        private fun setHintForLocationEditText(editText: EditText, input: String) {
            editText.hint =
                if (input.isBlank()) {
                    resourceProvider.getString(MileageTrackerLibR.string.mt_trips_details_no_location_information)
                } else {
                    null
                }
        }

        /**
         * Uses the same blank rule, with the no-odometer-reading placeholder as the hint.
         */
        private fun setHintForOdometerEditText(editText: EditText, input: String) {
            editText.hint =
                if (input.isBlank()) {
                    resourceProvider.getString(MileageTrackerLibR.string.mt_trips_details_no_odometer_reading)
                } else {
                    null
                }
        }
    }
}
