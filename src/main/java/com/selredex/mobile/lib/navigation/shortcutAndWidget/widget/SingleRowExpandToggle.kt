/*
 * Flips the widget settings screen's expanded flag as a no-argument callback: it reads the current
 * flag from the observed view state and passes the negated value to the view model.
 */
package com.selredex.mobile.lib.navigation.shortcutAndWidget.widget

import androidx.compose.runtime.State

import com.selredex.mobile.lib.navigation.shortcutAndWidget.widget.data.ShortCutThemeColorViewState
import com.selredex.mobile.lib.navigation.shortcutAndWidget.widget.viewmodels.SingleRowWidgetConfigurationViewModel

internal class SingleRowExpandToggle(
    private val viewModel: SingleRowWidgetConfigurationViewModel,
    private val state: State<ShortCutThemeColorViewState>,
) : Function0<Unit> {
    override fun invoke() {
        viewModel.isWidgetSettingScreenExpanded(
            !state.value.isWidgetSettingScreenExpanded,
        )
    }
}
