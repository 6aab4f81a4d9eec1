package com.selredex.mobile.lib.view.listener

import android.view.View

/**
 * To safely handle rapid clicking actions, apply the SafeClickListener to a view when its onClick
 * method is triggered. The debounceDurationInMs value controls the time gap between a rapid click.
 *
 * Clicking is deemed not rapid once debounceDurationInMS is exceeded. The default time gap between
 * a rapid click is 1000ms.
 *
 * @property debounceDurationInMs The duration between seperate, multiple clicks.
 * @property onSafeClick An action that occurs only once if there is a "rapid double-click".
 */
class SafeClickListener(
    debounceDurationInMs: Long = 1000L,
    private val onSafeClick: (View) -> Unit
) : RapidClickListener(debounceDurationInMs), View.OnClickListener {

    /**
     * Each listener instance keeps its own timestamp, so sharing one instance across views
     * debounces them together.
     */
    override fun onClick(view: View) {

        // If clicking is rapid, do nothing.
        if (shouldProceedClicking()) {
            onSafeClick(view)
        }
    }
}
