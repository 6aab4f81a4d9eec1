/*
 * Wraps an activity's default ViewModel factory as a no-argument function that returns it.
 */
package com.selredex.mobile.lib.navigation.shortcutAndWidget.widget

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class DefaultViewModelProviderFactoryProducer(
    private val activity: ComponentActivity
) : () -> ViewModelProvider.Factory {
    /**
     * Reads the property on each call, so the activity's current factory is returned.
     */
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
