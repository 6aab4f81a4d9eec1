/*
 * Shows a feedback request as a bottom sheet dialog whose content is drawn with Compose inside a
 * ComposeView. The sheet starts on an opening page with accept and deny buttons. Accepting calls
 * shouldShowDialogAgain(false) on the activity-scoped FeedbackSettingViewModel and switches the
 * local sheet state to an input page that hosts FeedbackSettingScreen. Closing or denying calls
 * removeFragmentByTag with TAG, and each page and tap is logged to the internal and external
 * audit. When the dialog is shown, its peek height is set to 95% of the screen height.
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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.fragment.app.activityViewModels
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.selredex.mobile.lib.appinfo.resourceprovider.compose.provideStringResource
import com.selredex.mobile.lib.extensions.removeFragmentByTag
import com.selredex.mobile.lib.logger.data.atInternalAndExternalAudit
import com.selredex.mobile.lib.logger.domain.Logger
import com.selredex.mobile.lib.logger.domain.UserActionLogEvent
import com.selredex.mobile.lib.logger.domain.getLogger
import com.selredex.mobile.lib.rateapp.data.model.InAppFeedbackModalState
import com.selredex.mobile.lib.rateapp.ui.feedbacksetting.FeedbackSettingScreen
import com.selredex.mobile.lib.rateapp.ui.feedbacksetting.FeedbackSettingViewModel
import com.selredex.mobile.lib.resources.R
import com.selredex.mobile.lib.view.composables.modalpopups.ModalBottomSheet
import com.selredex.mobile.lib.view.composables.modalpopups.ModalButtonType
import com.selredex.mobile.lib.view.theme.SelredexTheme
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class InitialInAppFeedbackRequestBottomSheetFragment : Hilt_InitialInAppFeedbackRequestBottomSheetFragment() {

    private val logger: Logger = getLogger()

    companion object {
        // Every close path passes this value to removeFragmentByTag, so it has to match the tag
        // the fragment is added under, or closing will not remove it.
        const val TAG = "InitialInAppFeedbackRequestBottomSheetFragment"
    }

    /**
     * Scoped to the host activity, so this fragment and other fragments of that activity share the
     * same instance, and its flags outlive this sheet.
     */
    private val feedbackSettingViewModel by activityViewModels<FeedbackSettingViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                SelredexTheme {
                    // The setFeedbackClickedFromSettingFlag(false) call sits inside the content
                    // lambda. It therefore runs each time that content composes, always after the
                    // sheet has been emitted.
                    Surface(
                        modifier = Modifier.nestedScroll(rememberNestedScrollInteropConnection()),
                        content = {
                            BottomSheetFragment(feedbackSettingViewModel)
                            feedbackSettingViewModel.setFeedbackClickedFromSettingFlag(false)
                        }
                    )
                }
            }
        }

    /**
     * Picks the page from local sheet state. Only the two listed states draw anything, and any
     * other state leaves the sheet empty.
     */
    @Composable
    fun BottomSheetFragment(feedbackSettingViewModel: FeedbackSettingViewModel) {
        // remember keeps the page across recompositions but not across recreation of this view, so
        // a recreated view starts again on the opening page.
        val sheetState =
            remember { mutableStateOf<InAppFeedbackModalState>(InAppFeedbackModalState.OpeningPageState) }
        when (sheetState.value) {
            InAppFeedbackModalState.FeedbackInputState -> {
                // This log call runs during composition, so it fires on every recomposition of
                // this branch and not just once when the page first appears.
                logger.atInternalAndExternalAudit()
                    .log(UserActionLogEvent.InAppFeedback.InAppFeedbackTapped("FeedbackInputState"))
                // The input page has an empty button list. Its back action goes through the
                // activity's OnBackPressedDispatcher, so whatever handles back in the activity
                // decides the result.
                ModalBottomSheet(
                    false,
                    title = provideStringResource(R.string.in_app_feedback_app_feedback_a11y),
                    onClose = {
                        removeFragmentByTag(TAG)
                        logger.atInternalAndExternalAudit()
                            .log(UserActionLogEvent.InAppFeedback.closeIconTapped)
                    },
                    closeContentDescription = provideStringResource(R.string.mt_close_alert_action),
                    bodyContent = {
                        FeedbackSettingScreen(
                            modifier = Modifier.fillMaxSize(),
                            viewModel = feedbackSettingViewModel,
                            onBack = {
                                requireActivity().onBackPressedDispatcher.onBackPressed()
                            }
                        )
                    },
                    buttons = emptyList()
                )
            }

            // This is the initial page. Its body is empty, so only the title and the Sure and
            // close buttons appear.
            InAppFeedbackModalState.OpeningPageState -> {
                logger.atInternalAndExternalAudit()
                    .log(UserActionLogEvent.InAppFeedback.InAppFeedbackTapped("InitialFeedbackState"))
                // In onAccept, the view model flag is set before the state is switched. The state
                // change triggers recomposition into the input branch above.
                ModalBottomSheet(
                    title = provideStringResource(R.string.in_app_feedback_app_feedback_a11y),
                    onClose = {
                        removeFragmentByTag(TAG)
                        logger.atInternalAndExternalAudit()
                            .log(UserActionLogEvent.InAppFeedback.closeIconTapped)
                    },
                    bodyContent = { },
                    buttons = listOf(ModalButtonType.ACCEPT, ModalButtonType.DENY),
                    onAccept = {
                        logger.atInternalAndExternalAudit()
                            .log(UserActionLogEvent.InAppFeedback.acceptButtonTapped)
                        feedbackSettingViewModel.shouldShowDialogAgain(false)
                        sheetState.value = InAppFeedbackModalState.FeedbackInputState
                    },
                    acceptActionText = provideStringResource(R.string.in_app_feedback_sure_a11y),
                    onDeny = {
                        logger.atInternalAndExternalAudit()
                            .log(UserActionLogEvent.InAppFeedback.denyButtonTapped)
                        removeFragmentByTag(TAG)
                    },
                    denyActionText = provideStringResource(R.string.mt_close_alert_action)
                )
            }

            else -> {}
        }
    }

    /**
     * The peek height can only be set once the dialog is showing, because the sheet container view
     * exists by then. The cast inside assumes the dialog from super is a BottomSheetDialog.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setOnShowListener { di ->
            val bottomSheetDialog = (di as BottomSheetDialog)
            // This looks up the Material library's own sheet container. It is nullable, so the
            // height is left unchanged when it is absent.
            val bottomSheetInternal: View? =
                bottomSheetDialog.findViewById(com.google.android.material.R.id.design_bottom_sheet)
            // Let the sheet open at almost the full screen height
            val peekHeight = (resources.displayMetrics.heightPixels * 0.95).toInt()

            // For example, on a 2000-pixel-tall display the peek height becomes 1900 pixels. The
            // toInt() conversion truncates fractional results.
            bottomSheetInternal?.let { sheet ->
                BottomSheetBehavior.from(sheet).apply {
                    this.peekHeight = peekHeight
                }
            }
        }
        return dialog
    }
}
