package com.selredex.mobile.settings.master.ui.models

import android.content.Intent

/**
 * Settings Ui State
 *
 * Uses a [sealed class] to represent the different succeeding states of the data.
 */
sealed class SettingsUiState {

    /**
     * Indicates that valid data has been passed though the [viewModel] and there should be
     * an intent used to navigate to a new activity.
     * @param intent    - [Intent]
     */
    class Navigate ( val intent: Intent ) : SettingsUiState()

    /**
     * Indicates that valid data has been passed through the [viewModel]. For settings screens
     * that do not have alert dialogs attached to them, this type of UiState should not be used.
     *
     * After an alert dialog is created in an activity, this UiState can be used to indicate that
     * the underlying feature that was represented by the setting selected should be invoked by
     * that shown alert dialog in the current fragment.
     * @param title     - Alert Dialog title
     * @param message   - Alert Dialog message
     * @param intent    - [Intent]
     */
    class ShowAlertDialog (

        val title       : String,
        val message     : String,
        val intent      : Intent
    )
        : SettingsUiState()

    /**
     * Indicates that use case for showing/hiding this preference has been applied and that this
     * setting should be shown or hidden depending on the value of [show]. If the setting should be shown,
     * its associated string value should be included in [preferenceString] so it may be used
     * in a label in that setting.
     *
     * @param show              - if true the preference is shown
     * @param preferenceString  - preference string value for a given setting
     * */
    class HidePreference (

        val show                : Boolean,
        val preferenceString    : String
    )
        : SettingsUiState()
}
