/*
 * Exposes the activity's ViewModelStore as a no-argument function, so ViewModels obtained through
 * it are scoped to that activity.
 */
package com.selredex.mobile.lib.navigation.shortcutAndWidget.widget

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProducer(
    private val activity: ComponentActivity
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
