/*
 * Forwards each new search text unchanged to the view model's onSearchTextChange, so it can serve
 * as a text-change callback.
 */
package com.selredex.mobile.lib.navigation.shortcutAndWidget.widget

import com.selredex.mobile.lib.navigation.shortcutAndWidget.widget.viewmodels.SingleRowWidgetConfigurationViewModel

internal class SingleRowSearchChangeHandler(
    private val viewModel: SingleRowWidgetConfigurationViewModel,
) : Function1<String, Unit> {
    override fun invoke(text: String) {
        viewModel.onSearchTextChange(text)
    }
}
