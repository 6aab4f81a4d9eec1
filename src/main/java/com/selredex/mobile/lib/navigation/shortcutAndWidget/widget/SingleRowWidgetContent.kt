/*
 * Turns the configuration activity's screen into a composable lambda that renders it with the
 * activity's own ViewModel.
 */
package com.selredex.mobile.lib.navigation.shortcutAndWidget.widget

import androidx.compose.runtime.Composable

internal class SingleRowWidgetContent(
    private val activity: SingleRowWidgetConfigurationActivity
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        activity.WidgetConfigurationScreen(activity.viewModel)
    }
}
