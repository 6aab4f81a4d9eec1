/*
 * Shows the language preference setting as a full-screen dialog fragment that hosts a Compose
 * screen driven by a view model shared with the activity. The fragment sets the action bar title,
 * builds a lightly dimmed dialog window with a tinted status bar, and stretches that window to
 * full size in onStart. The composable reads model.viewState to show the current choice and a
 * dropdown of display languages, and picking an item calls selectNewLanguage. When
 * viewState.showNewPreferenceSelectedDialog turns true, a confirmation dialog appears. Confirming
 * approves the choice and starts the login intent, while any dismissal cancels the selection.
 */
package com.selredex.mobile.settings.languagepreference.ui

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.platform.ComposeView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import com.selredex.mobile.lib.appinfo.resourceprovider.getResourceProvider
import com.selredex.mobile.lib.resources.R
import com.selredex.mobile.lib.view.theme.SelredexTheme
import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ArrowDropDown
import androidx.compose.material.icons.rounded.Cancel
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.selredex.mobile.lib.account.domain.model.getActionCenterName
import com.selredex.mobile.lib.appinfo.remoteconfig.RuntimeBehavior
import com.selredex.mobile.lib.appinfo.resourceprovider.compose.provideStringResource
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.role

class LanguagePreferenceFragment : DialogFragment() {
    /**
     * activityViewModels scopes the model to the host activity, so this fragment and anything else
     * in that activity share one instance.
     */
    private val viewModel: LanguagePreferenceViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view from super is discarded; the ComposeView built below is the fragment's only
        // view.
        super.onCreateView(inflater, container, savedInstanceState)

        setActionBar()

        return ComposeView(requireContext()).apply {
            setContent {
                SelredexTheme {
                    LanguagePreferenceScreen(viewModel)
                }
            }
        }
    }

    /**
     * The cast throws ClassCastException if the host is not an AppCompatActivity; with no support
     * action bar, the title is silently skipped.
     */
    private fun setActionBar() {
        (activity as AppCompatActivity).supportActionBar?.title =
            getResourceProvider().getString(R.string.pref_language_preference_title)
    }

    override fun onStart() {
        super.onStart()
        // The window exists by onStart, and MATCH_PARENT in both directions makes the dialog cover
        // the whole screen instead of keeping its default size.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(
            requireActivity(),
            androidx.appcompat.R.style.Base_Theme_AppCompat_Light_DarkActionBar
        ).also { dialog ->
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            // The window can be null, in which case the flags, dim and status bar colour are
            // skipped.
            dialog.window?.also { window ->
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                val params = window.attributes
                params.dimAmount = 0.1F
                // Reading attributes gives a copy to edit, and assigning it back is what applies
                // the new dim amount.
                window.attributes = params
                // The status bar colour only shows because FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS was
                // added above.
                window.statusBarColor =
                    ResourcesCompat.getColor(resources, R.color.colorPrimaryDark, requireActivity().theme)
            }
        }
    }
}

@Composable
fun LanguagePreferenceScreen(model: LanguagePreferenceViewModel)
{
    // remember keeps the open/closed flag across recompositions; it starts closed and is not saved
    // across activity recreation.
    val showLanguageSelectionMenu = remember { mutableStateOf(false) }
    val viewState = model.viewState
    val context = LocalContext.current
    // The cast throws if the composition's context is not an Activity; the activity is needed for
    // recreate and startActivity.
    val activity = context as Activity
    // A negative position means no language is chosen: for example, -1 shows the hint text and
    // hides the clear button.
    val enableClearButton = viewState.selectedPosition >= 0

    // Toggles the language menu when the read-only text field is tapped
    val  interactionSource = remember { object : MutableInteractionSource {
        /**
         * With DROP_OLDEST, tryEmit never fails for lack of room; once 16 interactions wait
         * unread, the oldest is dropped.
         */
        override val interactions = MutableSharedFlow<Interaction>(
            extraBufferCapacity = 16,
            onBufferOverflow = BufferOverflow.DROP_OLDEST
        )

        override suspend fun emit(interaction: Interaction) {
            // Only Release toggles, so a press that ends in Cancel (for example, a drag away)
            // leaves the menu unchanged, and each completed tap flips it once.
            if (interaction is PressInteraction.Release) {
                showLanguageSelectionMenu.value = !showLanguageSelectionMenu.value
            }
            // Every interaction is still forwarded so the text field can react to it.
            interactions.emit(interaction)
        }

        override fun tryEmit(interaction: Interaction): Boolean {
            return interactions.tryEmit(interaction)
        }
    }}

    // The effect restarts whenever the flag changes, but only the true case shows a dialog; the
    // false case does nothing.
    LaunchedEffect(viewState.showNewPreferenceSelectedDialog){
        if(viewState.showNewPreferenceSelectedDialog) {
            val confirmationDialog = LanguageSettingConfirmationDialog(
                context = activity,
                onConfirm = languageSettingDialogAction(
                    languagePreferenceViewModel = model,
                    activity = activity
                )
            )
            // This runs on every dismissal, whether from OK, Cancel, back or a tap outside, so
            // cancelLanguageSelection also follows the confirm action.
            confirmationDialog.setOnDismissListener {
                model.cancelLanguageSelection()
            }
            confirmationDialog.show()
        }
    }

    Column(Modifier
        .verticalScroll(rememberScrollState())
        .background(colorResource(R.color.bottom_sheet_background))) {
        val spinnerHint = provideStringResource(R.string.language_preference)
        val selectedText = if (viewState.selectedPosition < 0) {
            spinnerHint
        } else {
            // selectedPosition must be a valid index into displayLanguages here, or the lookup
            // throws.
            viewState.displayLanguages[viewState.selectedPosition]
        }
        val clearButtonDescription = provideStringResource(R.string.settings_language_preference_clear_button_a11y_hint)

        // The message text is filled with the name returned by
        // getActionCenterName(RuntimeBehavior).
        Row (modifier = Modifier.padding(8.dp), verticalAlignment = Alignment.Top){
            Text(text = provideStringResource(
                R.string.message_language,
                getActionCenterName(RuntimeBehavior).name),
                color = colorResource(id = R.color.text_color_black))
        }
        // The box handles taps and carries the content description, while the text field inside
        // has its semantics cleared, so a screen reader reads the selected text once, from the
        // box.
        Box(modifier =
        Modifier.padding(8.dp)
            .clickable {
                showLanguageSelectionMenu.value = !showLanguageSelectionMenu.value
            }
            .semantics {
                contentDescription = selectedText
            }) {
            val colors = TextFieldDefaults.outlinedTextFieldColors(
                textColor = colorResource(id = R.color.text_color_black),
            )
            // Typing is impossible because the field is read-only; taps on it reach the menu
            // through interactionSource.
            OutlinedTextField(
                modifier =
                Modifier.fillMaxWidth().align(Alignment.Center).clearAndSetSemantics{},
                value = selectedText,
                onValueChange = onLanguageFieldChange,
                readOnly = true,
                label = {
                    Text(text = spinnerHint,
                        modifier = Modifier.semantics(properties = labelSemantics),
                        color = colorResource(id = R.color.text_color_black))},
                placeholder = {Text(spinnerHint,
                    color = colorResource(id = R.color.text_color_black))},
                interactionSource = interactionSource,
                colors = colors
            )

            // The icon row is laid over the text field and pushed to its right end.
            Row(modifier = Modifier
                .align(Alignment.Center)
                .fillMaxWidth()
                .padding(top = 3.dp)
                .semantics(properties = rowSemantics), horizontalArrangement = Arrangement.End, verticalAlignment = Alignment.CenterVertically) {
                if (enableClearButton) {
                    // After the preference is cleared, recreate rebuilds the activity and this
                    // screen with the cleared state.
                    IconButton(onClick = {
                        model.clearLanguagePreference()
                        activity.recreate()
                    }) {
                        Icon(
                            imageVector = Icons.Rounded.Cancel,
                            contentDescription = null,
                            modifier = Modifier
                                .align(Alignment.CenterVertically)
                                .semantics(properties = clearButtonSemantics(clearButtonDescription)),
                            tint = colorResource(id = R.color.dropdown_icon),
                        )
                    }
                }
                IconButton(onClick = { showLanguageSelectionMenu.value = !showLanguageSelectionMenu.value })
                {
                    Icon(
                        imageVector = Icons.Outlined.ArrowDropDown,
                        contentDescription = null,
                        modifier = Modifier
                            .align(Alignment.CenterVertically)
                            .semantics(properties = arrowSemantics),
                        tint = colorResource(id = R.color.dropdown_icon)
                    )
                }
            }

            // Tapping outside the menu or pressing back closes it through onDismissRequest;
            // choosing an item closes it through dropdownItemClick.
            DropdownMenu(
                expanded = showLanguageSelectionMenu.value,
                onDismissRequest = { showLanguageSelectionMenu.value = false },
                modifier = Modifier.fillMaxWidth()
            ) {
                // Each item passes its position in displayLanguages, the same indexing used by
                // selectedPosition.
                viewState.displayLanguages.forEachIndexed { index, s ->
                    DropdownMenuItem(
                        onClick = dropdownItemClick(
                            languagePreferenceViewModel = model, index = index, showLanguageSelectionMenu = showLanguageSelectionMenu
                        ),
                        content = dropdownItemContent(pickerItem = s)
                    )
                }
            }
        }
    }
}

/** The field is read only: a language is picked from the menu. */
private val onLanguageFieldChange: (String) -> Unit = {}

/**
 * Marks the field's label as a heading for accessibility services.
 */
private val labelSemantics: SemanticsPropertyReceiver.() -> Unit = { heading() }

/**
 * Makes accessibility traversal finish the icons in this row before moving on.
 */
private val rowSemantics: SemanticsPropertyReceiver.() -> Unit = { isTraversalGroup = true }

/**
 * The arrow icon has no content description, so this role is the only semantics it adds.
 */
private val arrowSemantics: SemanticsPropertyReceiver.() -> Unit = { role = Role.Button }

/**
 * The clear icon's own contentDescription is null, so its spoken text and button role come from
 * here.
 */
private fun clearButtonSemantics(description: String): SemanticsPropertyReceiver.() -> Unit = {
    contentDescription = description
    role = Role.Button
}

/**
 * Confirmed: the choice is stored and the session cleared, then login starts over in a new task,
 * so every screen comes back in the new language.
 */
private fun languageSettingDialogAction(
    languagePreferenceViewModel: LanguagePreferenceViewModel,
    activity: Activity
): () -> Unit = {
    languagePreferenceViewModel.approveLanguageSelection()
    activity.startActivity(languagePreferenceViewModel.getLoginIntent())
}

/**
 * The menu is closed before the selection reaches the view model.
 */
private fun dropdownItemClick(
    languagePreferenceViewModel: LanguagePreferenceViewModel,
    index: Int,
    showLanguageSelectionMenu: MutableState<Boolean>
): () -> Unit = {
    showLanguageSelectionMenu.value = false
    languagePreferenceViewModel.selectNewLanguage(index)
}

/**
 * Each item shows only the language's display string.
 */
private fun dropdownItemContent(pickerItem: String): @Composable RowScope.() -> Unit = { Text(text = pickerItem) }
