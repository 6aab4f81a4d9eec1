/*
 * Small wrappers the configuration activity calls to get its list content, callbacks and texts.
 * Each action wrapper binds the view model or the activity into a handler object and returns it as
 * a plain function. The composables read their texts through provideStringResource. Only
 * WidgetSettings draws anything itself: a row of colour circles.
 */
package com.selredex.mobile.lib.navigation.shortcutAndWidget.widget

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.selredex.mobile.lib.appinfo.resourceprovider.compose.provideStringResource
import com.selredex.mobile.lib.navigation.shortcutAndWidget.data.ShortCutThemeColorViewState
import com.selredex.mobile.lib.navigation.shortcutAndWidget.datastore.WidgetColor
import com.selredex.mobile.lib.navigation.shortcutAndWidget.widget.viewmodels.ShortcutUiItem
import com.selredex.mobile.lib.navigation.shortcutAndWidget.widget.viewmodels.SingleRowWidgetConfigurationViewModel
import com.selredex.mobile.lib.resources.R

// The widget configuration screen's parts and actions, as SingleRowWidgetConfigurationActivity uses them.

/** The chosen shortcuts, as pills. */
internal fun LazyListScope.preferredShortcutItems(
    viewModel: SingleRowWidgetConfigurationViewModel,
    activity: SingleRowWidgetConfigurationActivity
) = SingleRowLazyRowContent(viewModel, activity)(this)

/** The shortcut list: category headers and shortcut cards. */
internal fun LazyListScope.shortCutItems(
    filteredShortCuts: SnapshotStateList<ShortcutUiItem>,
    activity: SingleRowWidgetConfigurationActivity
) = SingleRowColumnContent(filteredShortCuts, activity)(this)

/**
 * The search field's onValueChange, built around the view model.
 */
internal fun searchTextChange(viewModel: SingleRowWidgetConfigurationViewModel): (String) -> Unit =
    SingleRowSearchChangeHandler(viewModel)

/**
 * The click handler for the colour circles; WidgetSettings calls it with the tapped colour.
 */
internal fun onSettingChanged(viewModel: SingleRowWidgetConfigurationViewModel): (WidgetColor) -> Unit =
    SingleRowThemeColorSetter(viewModel)

/**
 * The check WidgetSettings uses to decide which circle gets the ring. It is called once per colour
 * on each composition.
 */
internal fun onSettingToggled(viewModel: SingleRowWidgetConfigurationViewModel): (WidgetColor) -> Boolean =
    SingleRowThemeColorSelected(viewModel)

/**
 * Built once per shortcut card, so each card's click carries its own wrapper along with the
 * activity.
 */
internal fun shortCutClick(
    shortcutWrapper: ShortcutUiItem.ShortcutWrapper,
    activity: SingleRowWidgetConfigurationActivity
): () -> Unit = ShortCutCardToggleAction(shortcutWrapper, activity)

/** Confirm: stores the widget's configuration and returns it to the widget host. */
internal suspend fun confirmIncognitoChange(
    activity: SingleRowWidgetConfigurationActivity,
    viewModel: SingleRowWidgetConfigurationViewModel
) = WidgetConfigurationSaver(activity, viewModel).save()

/** The incognito warning's confirm: back to the login. */
internal fun SingleRowWidgetConfigurationActivity.incognitoWarningConfirm(): () -> Unit =
    IncognitoWarningDialogLoginAction(this)

/** The theme colours to choose from; the chosen one is ringed. */
@Composable
internal fun WidgetSettings(
    modifier: Modifier,
    shortCutThemeColorViewState: ShortCutThemeColorViewState,
    onSettingChanged: (WidgetColor) -> Unit,
    onSettingToggled: (WidgetColor) -> Boolean,
) {
    Row(modifier = modifier.padding(horizontal = 16.dp)) {
        // Circles follow the enum's order: GREEN, BLUE, DARK. A colour added to WidgetColor
        // appears here with no other change.
        WidgetColor.values().forEach { color ->
            val ring = if (onSettingToggled(color)) 3.dp else 0.dp
            // Each circle is 32 dp wide with 12 dp of space after it. The border wraps the
            // background, so the chosen colour's 3 dp black ring is drawn over the circle's edge,
            // while the others get a zero-width border. The whole 32 dp box takes the click.
            Spacer(
                Modifier.padding(end = 12.dp).size(32.dp)
                    .border(BorderStroke(ring, Color.Black), CircleShape)
                    .background(colorResource(color.colorRes), CircleShape)
                    .clickable { onSettingChanged(color) }
            )
        }
    }
}

/**
 * Texts for the search field and the incognito warning dialog, each looked up by resource id
 * through provideStringResource.
 */
@Composable
internal fun searchPlaceholder() = Text(provideStringResource(R.string.shortcuts_search_placeholder))

@Composable
internal fun dialogTitle() = Text(provideStringResource(R.string.shortcuts_incognito_warning_title))

@Composable
internal fun dialogText() = Text(provideStringResource(R.string.shortcuts_incognito_warning_message))

@Composable
internal fun dialogConfirmLabel() = Text(provideStringResource(R.string.shortcuts_incognito_warning_login))

/**
 * The dialog's dismiss button, whose callback object wraps onDismiss.
 */
@Composable
internal fun dismissButtonContent(onDismiss: () -> Unit) =
    IncognitoWarningDismissButton(IncognitoWarningDialogDismissCallback(onDismiss))

@Composable
internal fun confirmButtonLabel() = Text(provideStringResource(R.string.shortcuts_confirm))

/**
 * The close icon on each chosen pill; its content description carries the remove text for
 * accessibility.
 */
@Composable
internal fun removeIcon() = Icon(Icons.Filled.Close, contentDescription = provideStringResource(R.string.shortcuts_remove))
