/*
 * Two composables draw the same Material top bar: a text title and a back arrow that calls the
 * caller's callback. The mileage-tracker variant only renames the callback and delegates.
 */
package com.selredex.mobile.lib.view.composables

import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.selredex.mobile.lib.resources.R

/** The top bar of the settings screens: the [title] and a back button. */
@Composable
fun SelredexSettingsTopAppBar(title: String, onBackButtonClicked: () -> Unit) {
    TopAppBar(
        title = { Text(text = title) },
        navigationIcon = {
            IconButton(onClick = onBackButtonClicked) {
                // The description comes from a string resource, so screen readers announce the
                // back button in the app's language.
                Icon(Icons.Filled.ArrowBack, contentDescription = stringResource(R.string.settings_back_button_a11y_label))
            }
        }
    )
}

/** The mileage tracker's settings screens' top bar (the help manual): the [title] and a back button. */
@Composable
fun SelredexMileageTrackerSettingsTopAppBar(title: String, navigateBack: () -> Unit) =
    SelredexSettingsTopAppBar(title = title, onBackButtonClicked = navigateBack)
