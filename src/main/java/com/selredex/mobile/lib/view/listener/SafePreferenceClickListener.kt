package com.selredex.mobile.lib.view.listener

import androidx.preference.Preference

/**
 * To safely handle rapid clicking actions, apply the SafePreferenceClickListener to a view when its onPreferenceClick
 * method is triggered. The debounceDurationInMs value controls the time gap between a rapid click.
 *
 * Clicking is deemed not rapid once debounceDurationInMS is exceeded.
 * The default time gap between a rapid click is 1000ms.
 *
 * @property debounceDurationInMs The duration between seperate, multiple clicks.
 * @property onSafeClick An action that occurs only once if there is a "rapid double-click".
 */
class SafePreferenceClickListener(
    debounceDurationInMs: Long = 1000L,
    private val onSafeClick: (Preference) -> Boolean
) : RapidClickListener(debounceDurationInMs), Preference.OnPreferenceClickListener {
    /**
     * A rapid click returns false, reporting the click as not handled; otherwise onSafeClick's
     * result is returned.
     */
    override fun onPreferenceClick(preference: Preference): Boolean =
        if (shouldProceedClicking()) onSafeClick(preference)
        else false
}
