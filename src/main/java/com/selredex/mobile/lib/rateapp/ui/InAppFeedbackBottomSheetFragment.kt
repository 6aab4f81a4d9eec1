/*
 * Shows an in-app feedback flow inside a bottom sheet dialog whose content is drawn with Compose.
 * onCreateView hosts a ComposeView that renders BottomSheetFragment. That composable keeps the
 * current step in remembered state and swaps the ModalBottomSheet's text and buttons as the user
 * taps through the opening question, the store prompt, the feedback offer and the feedback form.
 * Every step logs an audit event, and most exits dismiss the sheet through
 * removeFragmentByTag(TAG). The activity-scoped FeedbackSettingViewModel is shared with the form
 * and records whether the dialog should appear again. onCreateDialog raises the sheet's peek
 * height once the dialog is shown.
 */
package com.selredex.mobile.lib.rateapp.ui

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.res.dimensionResource
import androidx.fragment.app.activityViewModels
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.selredex.mobile.lib.appinfo.resourceprovider.compose.provideStringResource
import com.selredex.mobile.lib.extensions.removeFragmentByTag
import com.selredex.mobile.lib.logger.data.atInternalAndExternalAudit
import com.selredex.mobile.lib.logger.domain.Logger
import com.selredex.mobile.lib.logger.domain.UserActionLogEvent
import com.selredex.mobile.lib.logger.domain.getLogger
import com.selredex.mobile.lib.rateapp.R
import com.selredex.mobile.lib.rateapp.data.model.InAppFeedbackModalState
import com.selredex.mobile.lib.rateapp.domain.util.PlayStoreUtils
import com.selredex.mobile.lib.rateapp.ui.feedbacksetting.FeedbackSettingScreen
import com.selredex.mobile.lib.rateapp.ui.feedbacksetting.FeedbackSettingViewModel
import com.selredex.mobile.lib.view.composables.modalpopups.ModalBottomSheet
import com.selredex.mobile.lib.view.composables.modalpopups.ModalButtonType
import com.selredex.mobile.lib.view.theme.SelredexTheme
import dagger.hilt.android.AndroidEntryPoint

/**
 * Passing BottomSheetDialogFragment to Hilt's annotation makes the Hilt_ base class extend it, so
 * this fragment is a bottom sheet dialog that can also receive injected dependencies.
 */
@AndroidEntryPoint(BottomSheetDialogFragment::class)
class InAppFeedbackBottomSheetFragment : Hilt_InAppFeedbackBottomSheetFragment() {
    private val logger: Logger = getLogger()
    /**
     * Scoped to the hosting activity rather than this fragment, so values written here stay
     * visible to other screens of that activity after the sheet is removed.
     */
    private val feedbackSettingViewModel: FeedbackSettingViewModel by activityViewModels()

    /**
     * Picks the sheet's content from modalState, and taps move between four steps: Opening goes to
     * GoToPlayStore (yes) or AskForFeedbackInitial (no), AskForFeedbackInitial goes to
     * FeedbackInput (ok), and the other exits close the sheet.
     */
    @Composable
    fun BottomSheetFragment(feedbackSettingViewModel: FeedbackSettingViewModel) {
        // Held with remember only, so the step lives in the composition: if the view is rebuilt,
        // for example after a configuration change, the flow starts again at OpeningPageState.
        val modalState = remember { mutableStateOf<InAppFeedbackModalState>(InAppFeedbackModalState.OpeningPageState) }

        when (modalState.value) {
            InAppFeedbackModalState.OpeningPageState -> {
                // Runs in the composable body, so it logs each time this branch is composed or
                // recomposed, not once per tap.
                logger.atInternalAndExternalAudit()
                    .log(UserActionLogEvent.InAppFeedback.InAppFeedbackTapped("InitialFeedbackState"))
                // Accepting writes shouldShowDialogAgain(false) before moving to the store prompt,
                // so this choice is recorded even if the user then closes the sheet without
                // opening the store.
                ModalBottomSheet(
                    title = provideStringResource(stringId = com.selredex.mobile.lib.resources.R.string.in_app_feedback_app_feedback_a11y),
                    closeIconOnClick = {
                        removeFragmentByTag(TAG)
                        logger.atInternalAndExternalAudit()
                            .log(UserActionLogEvent.InAppFeedback.closeIconTapped)
                    },
                    labels = { OpeningPageContent() },
                    buttonTypes = listOf(ModalButtonType.ACCEPT, ModalButtonType.DENY),
                    acceptButtonOnClick = {
                        logger.atInternalAndExternalAudit()
                            .log(UserActionLogEvent.InAppFeedback.acceptButtonTapped)
                        feedbackSettingViewModel.shouldShowDialogAgain(shouldShow = false)
                        modalState.value = InAppFeedbackModalState.GoToPlayStoreState
                    },
                    acceptButtonText = provideStringResource(stringId = com.selredex.mobile.lib.resources.R.string.yes),
                    denyButtonOnClick = {
                        logger.atInternalAndExternalAudit()
                            .log(UserActionLogEvent.InAppFeedback.denyButtonTapped)
                        modalState.value = InAppFeedbackModalState.AskForFeedbackInitialState
                    },
                    denyButtonText = provideStringResource(stringId = R.string.app_feedback_alert_action_not_really)
                )
            }
            // Both buttons and the close icon dismiss the sheet here; only accept goes on to open
            // the store page.
            InAppFeedbackModalState.GoToPlayStoreState -> {
                logger.atInternalAndExternalAudit()
                    .log(UserActionLogEvent.InAppFeedback.InAppFeedbackTapped("GoToPlayStoreState"))
                ModalBottomSheet(
                    title = provideStringResource(stringId = com.selredex.mobile.lib.resources.R.string.in_app_feedback_app_feedback_a11y),
                    closeIconOnClick = {
                        removeFragmentByTag(TAG)
                        logger.atInternalAndExternalAudit()
                            .log(UserActionLogEvent.InAppFeedback.InAppFeedbackTapped("InAppFeedbackBottomSheet"))
                    },
                    labels = { GoToPlayStoreContent() },
                    buttonTypes = listOf(ModalButtonType.ACCEPT, ModalButtonType.DENY),
                    acceptButtonOnClick = {
                        removeFragmentByTag(TAG)
                        logger.atInternalAndExternalAudit()
                            .log(UserActionLogEvent.InAppFeedback.acceptButtonTapped)
                        modalState.value = InAppFeedbackModalState.OpeningPageState
                        context?.let { PlayStoreUtils.openGooglePlayPage(it) }
                    },
                    acceptButtonText = provideStringResource(stringId = R.string.ok_sure_alert_action),
                    denyButtonOnClick = {
                        removeFragmentByTag(TAG)
                        logger.atInternalAndExternalAudit()
                            .log(UserActionLogEvent.InAppFeedback.denyButtonTapped)
                    },
                    denyButtonText = provideStringResource(stringId = R.string.no_thanks_alert_title)
                )
            }
            // The user answered no to the opening question; accepting leads to the in-app form,
            // while deny or close dismisses the sheet.
            InAppFeedbackModalState.AskForFeedbackInitialState -> {
                logger.atInternalAndExternalAudit()
                    .log(UserActionLogEvent.InAppFeedback.InAppFeedbackTapped("AskForFeedbackInitialState"))
                ModalBottomSheet(
                    title = provideStringResource(stringId = com.selredex.mobile.lib.resources.R.string.in_app_feedback_app_feedback_a11y),
                    closeIconOnClick = {
                        removeFragmentByTag(TAG)
                        logger.atInternalAndExternalAudit()
                            .log(UserActionLogEvent.InAppFeedback.InAppFeedbackTapped("InAppFeedbackBottomSheet"))
                    },
                    labels = { AskForFeedbackInitialContent() },
                    buttonTypes = listOf(ModalButtonType.ACCEPT, ModalButtonType.DENY),
                    acceptButtonOnClick = {
                        logger.atInternalAndExternalAudit()
                            .log(UserActionLogEvent.InAppFeedback.acceptButtonTapped)
                        modalState.value = InAppFeedbackModalState.FeedbackInputState
                    },
                    acceptButtonText = provideStringResource(stringId = R.string.ok_sure_alert_action),
                    denyButtonOnClick = {
                        removeFragmentByTag(TAG)
                        logger.atInternalAndExternalAudit()
                            .log(UserActionLogEvent.InAppFeedback.denyButtonTapped)
                    },
                    denyButtonText = provideStringResource(stringId = com.selredex.mobile.lib.resources.R.string.mt_close_alert_action)
                )

            }
            // The sheet has no buttons of its own here, so FeedbackSettingScreen drives the step
            // and dismisses the sheet itself through onComplete.
            InAppFeedbackModalState.FeedbackInputState -> {
                logger.atInternalAndExternalAudit()
                    .log(UserActionLogEvent.InAppFeedback.InAppFeedbackTapped("FeedbackInputState"))
                ModalBottomSheet(
                    title = provideStringResource(stringId = com.selredex.mobile.lib.resources.R.string.in_app_feedback_app_feedback_a11y),
                    showBulletLabelAsList = false,
                    closeIconOnClick = {
                        removeFragmentByTag(TAG)
                        logger.atInternalAndExternalAudit()
                            .log(UserActionLogEvent.InAppFeedback.closeIconTapped)
                    },
                    closeIconDescription = provideStringResource(stringId = com.selredex.mobile.lib.resources.R.string.mt_close_alert_action),
                    labels = {
                        FeedbackSettingScreen(modifier = Modifier.fillMaxSize(), feedbackSettingViewModel, onComplete = {
                            removeFragmentByTag(TAG)
                        })
                    },
                    buttonTypes = listOf()
                )
            }
        }
    }

    /**
     * Returns a ComposeView instead of inflating a layout, so all of the sheet's UI comes from the
     * Compose content set below.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        setContent {
            SelredexTheme {
                // The nested scroll interop connection passes scrolling inside the Compose content
                // on to the surrounding BottomSheetBehavior, so scrolling content and dragging the
                // sheet work together.
                Surface(modifier = Modifier.nestedScroll(rememberNestedScrollInteropConnection())) {
                    BottomSheetFragment(feedbackSettingViewModel)
                    // Called from the composable body, so the setting-screen flag is cleared again
                    // on every recomposition of this Surface, not just on first display.
                    feedbackSettingViewModel.setFeedbackClickedFromSettingFlag(false)
                }
            }
        }
    }

    /**
     * Keeps the default bottom sheet dialog and only changes its behaviour once the dialog
     * appears.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The listener runs when the dialog shows, after its bottom sheet container view can be
        // found by id.
        dialog.setOnShowListener { di ->
            val sheet =
                (di as BottomSheetDialog).findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
            val screenHeight = resources.displayMetrics.heightPixels
            val peekHeightRatio = 0.9
            // For example, a 2400-pixel-tall screen gives (2400 × 0.9).toInt() = 2160 pixels of
            // peek height.
            val peekHeight = (screenHeight * peekHeightRatio).toInt()

            // If the container is not found, the sheet keeps its default peek height.
            sheet?.let {
                BottomSheetBehavior.from(it).apply {
                    this.peekHeight = peekHeight
                }
            }
        }
        return dialog
    }

    companion object {
        /**
         * Every dismissal path in this class passes this tag to removeFragmentByTag.
         */
        const val TAG = "InAppFeedbackBottomSheetFragment"
    }
}

/**
 * Text for the opening question: only a description built from the feedback alert title, with no
 * sub-description.
 */
@Composable
private fun OpeningPageContent() = StringResources(
    description = provideStringResource(
        stringId = com.selredex.mobile.lib.resources.R.string.app_feedback_alert_title
    )
).toProvider()

/**
 * Text for the store prompt: a rating description, then a sub-description set apart by the
 * padding_24 dimension.
 */
@Composable
private fun GoToPlayStoreContent() = StringResources(
    description = provideStringResource(stringId = R.string.app_rating_description),
    subDescription = provideStringResource(stringId = R.string.app_rating_sub_description),
    subDescriptionSpacing = dimensionResource(id = com.selredex.mobile.lib.view.R.dimen.padding_24)
).toProvider()

/**
 * Text for the feedback offer: the feedback message plus an info line, spaced with the same
 * padding_24 dimension as the store prompt.
 */
@Composable
private fun AskForFeedbackInitialContent() = StringResources(
    description = provideStringResource(stringId = R.string.app_feedback_alert_message),
    subDescription = provideStringResource(stringId = R.string.app_feedback_alert_info),
    subDescriptionSpacing = dimensionResource(id = com.selredex.mobile.lib.view.R.dimen.padding_24)
).toProvider()
