/*
 * Loads the business hours once and fills the controls. Every control then builds a changed copy
 * of the current configuration, and save stores it and refreshes the view. Because every listener
 * copies from the configuration field at the moment it fires, each change builds on the ones
 * before it. The custom-hours section shows only when the custom type is chosen.
 */
package com.selredex.mobile.mileagetracker.autotracking.setup.plugin.ui

import android.app.TimePickerDialog
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import com.selredex.mobile.lib.util.activity.BaseActivity
import com.selredex.mobile.mileagetracker.R
import com.selredex.mobile.mileagetracker.autotracking.setup.application.AutoTrackingHoursConfiguration
import com.selredex.mobile.mileagetracker.autotracking.setup.application.BusinessHoursType
import com.selredex.mobile.mileagetracker.autotracking.setup.application.SetAutoTrackingScheduleUseCase
import com.selredex.mobile.mileagetracker.autotracking.setup.plugin.SetAutoTrackingScheduleUseCaseFactory
import com.selredex.mobile.mileagetracker.databinding.AutoTrackingHoursPickerModalBinding
import java.util.Calendar
import java.util.Locale

/**
 * The business hours automatic tracking keeps to (from the mileage tracker's settings): all day, or
 * chosen days between a start and an end time, and whether trips outside them are tracked too.
 * Each change is stored at once.
 */
class AutoTrackingHoursActivity : BaseActivity(R.string.pref_business_hours_title) {

    private lateinit var binding: AutoTrackingHoursPickerModalBinding
    private lateinit var useCase: SetAutoTrackingScheduleUseCase
    /**
     * The current state on screen. Every listener copies it when it fires, and save replaces it.
     */
    private lateinit var configuration: AutoTrackingHoursConfiguration

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AutoTrackingHoursPickerModalBinding.inflate(layoutInflater)
        setContentView(binding.root)
        useCase = SetAutoTrackingScheduleUseCaseFactory.getInstance(applicationContext)
        configuration = useCase.getAutoTrackingHoursConfiguration()

        with(binding) {
            // Both buttons are set explicitly, so exactly one matches the stored type.
            businessHoursTypeAllDayButton.isChecked = configuration.businessHoursType == BusinessHoursType.ALL_DAY
            businessHoursTypeCustomButton.isChecked = configuration.businessHoursType == BusinessHoursType.CUSTOM
            businessHoursTypeAllDayButton.setOnClickListener { save(configuration.copy(businessHoursType = BusinessHoursType.ALL_DAY)) }
            businessHoursTypeCustomButton.setOnClickListener { save(configuration.copy(businessHoursType = BusinessHoursType.CUSTOM)) }
            // Each checkbox is paired with its Calendar day in days(). Checking adds the day to
            // the set and unchecking removes it.
            days().forEach { (button, day) ->
                button.isChecked = day in configuration.days
                button.setOnCheckedChangeListener { _, checked ->
                    save(configuration.copy(days = if (checked) configuration.days + day else configuration.days - day))
                }
            }
            // Only one start and one end are stored, for all days, so this option is shown checked
            // and can't be turned off.
            sameHoursEachDay.isChecked = true
            sameHoursEachDay.isEnabled = false
            // The picker opens at the current time, and the picked time is saved as minutes since
            // midnight.
            startTime.setOnClickListener { pickTime(configuration.startMinutes) { save(configuration.copy(startMinutes = it)) } }
            endTime.setOnClickListener { pickTime(configuration.endMinutes) { save(configuration.copy(endMinutes = it)) } }
            // Like the days, the checkbox is set before its listener is attached, so the initial
            // state isn't saved.
            trackTripsOutsideBusinessHours.isChecked = configuration.trackOutsideBusinessHours
            trackTripsOutsideBusinessHours.setOnCheckedChangeListener { _, checked ->
                save(configuration.copy(trackOutsideBusinessHours = checked))
            }
        }
        // Brings the section's visibility and the time labels in line with the loaded
        // configuration.
        show()
    }

    private fun days(): List<Pair<CompoundButton, Int>> = with(binding) {
        // Calendar's own day constants, so the set matches what isWithinBusinessHours compares
        // with DAY_OF_WEEK.
        listOf(
            sunday to Calendar.SUNDAY, monday to Calendar.MONDAY, tuesday to Calendar.TUESDAY,
            wednesday to Calendar.WEDNESDAY, thursday to Calendar.THURSDAY, friday to Calendar.FRIDAY,
            saturday to Calendar.SATURDAY,
        )
    }

    private fun save(newConfiguration: AutoTrackingHoursConfiguration) {
        // The field is updated first, so the next listener copies this change, and show() reads
        // it.
        configuration = newConfiguration
        useCase.saveAutoTrackingHoursConfiguration(newConfiguration)
        show()
    }

    /** The custom hours show only for custom business hours. */
    private fun show() = with(binding) {
        // Hidden for all-day hours. The stored days and times are kept anyway.
        trackingHoursContainer.visibility =
            if (configuration.businessHoursType == BusinessHoursType.CUSTOM) View.VISIBLE else View.GONE
        startTime.text = formatTime(configuration.startMinutes)
        endTime.text = formatTime(configuration.endMinutes)
    }

    private fun pickTime(minutes: Int, onPicked: (Int) -> Unit) {
        // Splits the minutes for the picker and joins the result back: 510 opens at 8 and 30, and
        // picking 9:15 returns 555. The false asks for a 12-hour picker.
        TimePickerDialog(this, { _, hour, minute -> onPicked(hour * 60 + minute) }, minutes / 60, minutes % 60, false).show()
    }

    /**
     * Two-digit hours and minutes, so 510 shows as "08:30".
     */
    private fun formatTime(minutes: Int) = String.format(Locale.getDefault(), "%02d:%02d", minutes / 60, minutes % 60)
}
