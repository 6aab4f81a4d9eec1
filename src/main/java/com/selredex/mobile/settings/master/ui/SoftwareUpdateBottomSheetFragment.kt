/*
 * Shows a bottom sheet offering a software update, drawn in Compose: a title row with a close
 * icon, a detail message from the shared view model, and a right-aligned row with Dismiss and
 * Update buttons. Each of the three controls removes the fragment tagged "ModalBottomSheet" and
 * writes an internal-and-external audit event with its own identity. Only the Update button also
 * asks the view model to check for update availability, passing the host activity. The view model
 * is scoped to the activity, so any state it holds is shared with other code in that activity that
 * obtains it the same way.
 */
package com.selredex.mobile.settings.master.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.activityViewModels
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.selredex.mobile.lib.appinfo.resourceprovider.getResourceProvider
import com.selredex.mobile.lib.extensions.removeFragmentByTag
import com.selredex.mobile.lib.logger.data.atInternalAndExternalAudit
import com.selredex.mobile.lib.logger.domain.UserActionLogEvent
import com.selredex.mobile.lib.logger.domain.getLogger
import com.selredex.mobile.lib.resources.R
import com.selredex.mobile.lib.view.composables.getLocaleInfo
import com.selredex.mobile.lib.view.theme.SelredexTheme
import com.selredex.mobile.settings.softwareupdate.SoftwareUpdateViewModel

/**
 * The sheet holds no state of its own. Everything it shows comes from string resources or from the
 * activity-scoped view model.
 */
class SoftwareUpdateBottomSheetFragment : BottomSheetDialogFragment() {
    /**
     * Because activityViewModels ties the instance to the host activity, it outlives this sheet. A
     * check started from the Update button runs on an object that survives the sheet's removal.
     */
    private val viewModel: SoftwareUpdateViewModel by activityViewModels()
    private val logger = getLogger()

    @Suppress("LongMethod")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View =
        ComposeView(requireContext()).apply {
            // The sheet is drawn entirely in Compose inside a plain ComposeView, so there is no
            // XML layout to inflate. SelredexTheme supplies the colours read through MaterialTheme
            // below.
            setContent {
                SelredexTheme { BottomSheet() }
            }
        }

    /**
     * Colours are read from MaterialTheme, so they match the app only when this is composed inside
     * SelredexTheme, as onCreateView does.
     */
    @Composable
    fun BottomSheet() {
        Card(
            modifier =
                Modifier
                    .background(MaterialTheme.colors.background),
        ) {
            Column(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .padding(15.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The title takes 90% of the row width. The remaining 10% and the leftover space
                // spread by SpaceEvenly hold the close icon, which stays centred vertically
                // against the title.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    verticalAlignment = Alignment.Top,
                ) {
                    Text(
                        text = getResourceProvider().getString(R.string.settings_software_update_label),
                        modifier =
                            Modifier
                                .fillMaxWidth(0.9f),
                        textAlign = TextAlign.Center,
                        fontSize = 16.sp,
                    )
                    Icon(
                        imageVector = Icons.Outlined.Close,
                        contentDescription = "Close Bottom Sheet",
                        modifier =
                            Modifier
                                .clickable {
                                    // This closes the sheet only if it was added under exactly
                                    // this tag. All three controls use the same literal, so a
                                    // change to the tag must be made in every handler and wherever
                                    // the sheet is shown.
                                    removeFragmentByTag("ModalBottomSheet")
                                    // The close icon logs closeIconTapped while the Dismiss button
                                    // logs dismissTapped, so the audit trail can tell which way
                                    // the user left.
                                    logger
                                        .atInternalAndExternalAudit()
                                        .log(UserActionLogEvent.SoftwareUpdate.closeIconTapped)
                                }
                                .wrapContentWidth(Alignment.End)
                                .align(Alignment.CenterVertically),
                        tint = MaterialTheme.colors.secondary,
                    )
                }
                // The call runs in the composition body, so it runs again on every recomposition
                // of BottomSheet. The text shown is whatever it returns for the current locale
                // info.
                Text(
                    text = viewModel.setSoftwareUpdateDetailMessage(getLocaleInfo()),
                    modifier = Modifier.padding(10.dp),
                    fontSize = 14.sp,
                    lineHeight = 20.sp,
                )
                // Arrangement.End pushes both buttons to the right edge, with Dismiss placed
                // before Update.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.Top,
                ) {
                    // The transparent background makes this button look like plain text in the
                    // primary colour, marking it as the secondary choice next to the filled Update
                    // button.
                    TextButton(
                        onClick = {
                            removeFragmentByTag("ModalBottomSheet")
                            logger
                                .atInternalAndExternalAudit()
                                .log(UserActionLogEvent.SoftwareUpdate.dismissTapped)
                        },
                        colors =
                            ButtonDefaults
                                .buttonColors(
                                    backgroundColor = Color.Transparent,
                                    contentColor = MaterialTheme.colors.primary,
                                ),
                        content = {
                            Text(
                                text = getResourceProvider().getString(R.string.dismiss),
                            )
                        },
                    )
                    // Padding on an empty Spacer yields a fixed 15 dp gap between the two buttons.
                    Spacer(modifier = Modifier.padding(start = 15.dp))
                    // The handler asks for the sheet's removal, starts the availability check,
                    // then logs with the source argument "bottomSheet". requireActivity() is
                    // evaluated at tap time and throws IllegalStateException if the fragment is no
                    // longer attached.
                    Button(
                        onClick = {
                            removeFragmentByTag("ModalBottomSheet")
                            viewModel.checkForUpdateAvailability(requireActivity())
                            logger
                                .atInternalAndExternalAudit()
                                .log(UserActionLogEvent.SoftwareUpdate.softwareUpdateTapped("bottomSheet"))
                        },
                        colors =
                            ButtonDefaults
                                .buttonColors(
                                    backgroundColor = MaterialTheme.colors.primary,
                                    contentColor = MaterialTheme.colors.background,
                                ),
                        content = {
                            Text(
                                text = getResourceProvider().getString(R.string.settings_update_software_button),
                            )
                        },
                    )
                }
            }
        }
    }
}
