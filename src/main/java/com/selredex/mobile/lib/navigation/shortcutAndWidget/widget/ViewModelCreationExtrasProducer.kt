/*
 * Produces ViewModel creation extras, preferring a caller-supplied producer and falling back to
 * the activity's defaults.
 */
package com.selredex.mobile.lib.navigation.shortcutAndWidget.widget

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class ViewModelCreationExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // The fallback applies only when no producer was passed, since the producer's result type
        // is non-null.
        return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
