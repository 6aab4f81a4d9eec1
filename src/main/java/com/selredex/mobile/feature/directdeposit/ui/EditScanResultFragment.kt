/*
 * Lets the user review and correct scanned check numbers, either US routing and account or
 * Canadian institution, branch and account, in editable fields. It shares the activity-scoped
 * DirectDepositViewModel. Collecting checkResult fills the matching field group, and collecting
 * editScanCheckState either shows an error dialog or returns to the scan screen. The Done action,
 * the keyboard close button and a keyboard dismiss all submit through submitInput, which sends all
 * five field texts to validateInput. Pressing back hides the keyboard and navigates back. Shared
 * element transitions pair the views through the transition names in the companion object.
 */
package com.selredex.mobile.feature.directdeposit.ui

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.transition.ChangeBounds
import androidx.transition.ChangeTransform
import androidx.transition.Fade
import androidx.transition.Transition
import androidx.transition.TransitionSet
import com.selredex.mobile.feature.directdeposit.DirectDepositViewModel
import com.selredex.mobile.feature.directdeposit.R
import com.selredex.mobile.feature.directdeposit.databinding.EditScanResultFragmentBinding
import com.selredex.mobile.feature.directdeposit.domain.flow.DirectDepositNavigator
import com.selredex.mobile.feature.directdeposit.domain.flow.NavControllerDirectDepositNavigator
import com.selredex.mobile.feature.directdeposit.domain.model.CheckResult
import com.selredex.mobile.feature.directdeposit.util.FAST_OUT_SLOW_IN
import com.selredex.mobile.lib.appinfo.resourceprovider.getResourceProvider
import com.selredex.mobile.lib.extensions.hideKeyboard
import com.selredex.mobile.lib.extensions.toNumberContentDescription
import com.selredex.mobile.lib.logger.data.atInternalAndExternalAudit
import com.selredex.mobile.lib.logger.domain.ErrorLogEvent
import com.selredex.mobile.lib.logger.domain.logger
import com.selredex.mobile.lib.view.viewbinding.viewBinding
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint(Fragment::class)
internal class EditScanResultFragment : Hilt_EditScanResultFragment(
    R.layout.edit_scan_result_fragment
) {
    /**
     * activityViewModels gives the instance scoped to the host activity, so its state is shared
     * with other fragments in that activity.
     */
    private val viewModel: DirectDepositViewModel by activityViewModels()
    private val binding by viewBinding(EditScanResultFragmentBinding::bind)
    /**
     * Created lazily, on first use in backToScanScreen, so findNavController is only called once
     * the fragment is attached to its navigation host.
     */
    private val navigator: DirectDepositNavigator by lazy { NavControllerDirectDepositNavigator(findNavController()) }

    /**
     * Always enabled. Because it is registered against the view lifecycle, it only intercepts back
     * presses while the view is at least started.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(enabled = true) {
        override fun handleOnBackPressed() {
            backToScanScreen()
        }
    }

    /**
     * Whenever an edit text reports handleDismiss, the current field contents are validated.
     */
    private val keyboardListener = object : CheckNumbersEditText.KeyboardListener {
        override fun handleDismiss() {
            submitInput()
        }
    }

    // "Next" moves focus to the following field, "Done" submits and closes the keyboard
    private val editorActionListener = TextView.OnEditorActionListener { _, actionId, _ ->
        when (actionId) {
            // adjustFocus moves focus from US routing to US account and from CA branch to
            // institution to account. From the last field of a group it does nothing.
            EditorInfo.IME_ACTION_NEXT -> adjustFocus()
            EditorInfo.IME_ACTION_DONE -> {
                // The system service is fetched before submitting, and the keyboard is hidden
                // afterwards using the fragment view's window token.
                val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                submitInput()
                // With no view there is no window token to hide from, so an audit error event is
                // logged instead.
                view?.let {
                    imm.hideSoftInputFromWindow(it.windowToken, 0)
                } ?: logger.atInternalAndExternalAudit().log(
                    ErrorLogEvent.Login.hideKeypadError(
                        throwable = NullPointerException("InputMethodManager is null")
                    )
                )
            }
        }
        // Returning true marks every action as handled, including unmatched ones, so the IME
        // applies no default behaviour.
        true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The same 500 ms is used for both the enter and the return shared element transition.
        val transitionTime = 500L
        sharedElementEnterTransition = createSharedElementTransition(transitionTime)
        sharedElementReturnTransition = createSharedElementTransition(transitionTime)
    }

    /**
     * creates a set of transitions to produce the desired shared element transition.
     */
    private fun createSharedElementTransition(transitionTime: Long): Transition {
        return TransitionSet().apply {
            // ORDERING_TOGETHER runs the fade, bounds and transform changes in parallel over one
            // duration, so the whole transition takes 500 ms rather than 1500 ms.
            ordering = TransitionSet.ORDERING_TOGETHER
            duration = transitionTime
            interpolator = FAST_OUT_SLOW_IN
            addTransition(Fade())
            addTransition(ChangeBounds())
            addTransition(ChangeTransform())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setUi binds the fields and collectors first; the back callback is added afterwards
        // against the same view lifecycle.
        setUi()
        addOnBackPressedListener()
    }

    /**
     * The title, message and button text are resolved through the resource provider; if context is
     * null they become null text. startEditing runs right after show(), not on dismiss, because
     * show() returns immediately.
     */
    private fun showErrorDialog(error: DirectDepositViewModel.EditScanCheckState.Error) {
        AlertDialog.Builder(requireContext())
            .setTitle(context?.getResourceProvider()?.getString(error.title))
            .setMessage(context?.getResourceProvider()?.getString(error.errorMessage))
            .setPositiveButton(
                context?.getResourceProvider()?.getString(com.selredex.mobile.lib.resources.R.string.okay_alert_action)
            ) { dialog, _ ->
                dialog.dismiss()
            }
            .setCancelable(true)
            .show()
        viewModel.startEditing()
    }

    private fun setUi() {
        // Called before either collector starts, so the view model is in editing mode before any
        // state is received.
        viewModel.startEditing()

        binding.keyboardCloseButton.setOnClickListener {
            submitInput()
        }

        setTransitions()

        viewLifecycleOwner.lifecycleScope.launch {
            // Collected from the fragment's CREATED so the fields are populated before the shared
            // element transition runs and before a recreated view restores the user's edits; the
            // view's scope stops it with the view. Each emission overwrites the field text and
            // makes only the matching country's group visible.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                // A result that is neither US nor Canadian leaves the fields and group visibility
                // unchanged.
                viewModel.checkResult.collect { result ->
                    if (result is CheckResult.UsCheckResult) {
                        binding.usRoutingNumberEditText.setText(result.routingNumber)
                        // Runs after setText because the content description is built from the
                        // text just set.
                        setEditTextProperties(binding.usRoutingNumberEditText)
                        binding.usAccountNumberEditText.setText(result.accountNumber)
                        setEditTextProperties(binding.usAccountNumberEditText)
                        binding.usGroup.visibility = View.VISIBLE
                        binding.caGroup.visibility = View.GONE
                    } else if (result is CheckResult.CanadianCheckResult) {
                        binding.caInstituteNumberEditText.setText(result.institutionNumber)
                        setEditTextProperties(binding.caInstituteNumberEditText)
                        binding.caBranchNumberEditText.setText(result.branchNumber)
                        setEditTextProperties(binding.caBranchNumberEditText)
                        binding.caAccountNumberEditText.setText(result.accountNumber)
                        setEditTextProperties(binding.caAccountNumberEditText)
                        binding.caGroup.visibility = View.VISIBLE
                        binding.usGroup.visibility = View.GONE
                    }
                }
            }
        }

        // Unlike the result collector, this one runs only while the view is resumed: Error opens
        // the dialog, Success goes back, and any other state is ignored.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.editScanCheckState.collect { state ->
                    if (state is DirectDepositViewModel.EditScanCheckState.Error) {
                        showErrorDialog(state)
                    } else if (state is DirectDepositViewModel.EditScanCheckState.Success) {
                        backToScanScreen()
                    }
                }
            }
        }
        // Only moves focus if a field already has it; on a fresh view with no focused field this
        // does nothing.
        adjustFocus()
    }

    /**
     * Shared elements are matched by transition name, so each view here must carry the same name
     * as its counterpart on the other side of the transition.
     */
    private fun setTransitions() {
        ViewCompat.setTransitionName(binding.hud, TRANSITION_NAME_HUD)
        ViewCompat.setTransitionName(binding.usRoutingHeader, TRANSITION_NAME_USROUTINGHEADER)
        ViewCompat.setTransitionName(binding.usRoutingNumberEditText, TRANSITION_NAME_USROUTING)
        ViewCompat.setTransitionName(binding.usAccountHeader, TRANSITION_NAME_USACCOUNTHEADER)
        ViewCompat.setTransitionName(binding.usAccountNumberEditText, TRANSITION_NAME_USACCOUNT)
        ViewCompat.setTransitionName(
            binding.caInstituteHeader,
            TRANSITION_NAME_CAINSTITUTIONHEADER
        )
        ViewCompat.setTransitionName(
            binding.caInstituteNumberEditText,
            TRANSITION_NAME_CAINSTITUTION
        )
        ViewCompat.setTransitionName(binding.caBranchHeader, TRANSITION_NAME_CABRANCHHEADER)
        ViewCompat.setTransitionName(binding.caBranchNumberEditText, TRANSITION_NAME_CABRANCH)
        ViewCompat.setTransitionName(binding.caAccountHeader, TRANSITION_NAME_CAACCOUNTHEADER)
        ViewCompat.setTransitionName(binding.caAccountNumberEditText, TRANSITION_NAME_CAACCOUNT)
        ViewCompat.setTransitionName(binding.keyboardCloseButton, TRANSITION_NAME_KEYBOARD)
        ViewCompat.setTransitionName(binding.editContainer, TRANSITION_NAME_OVERLAY)
    }

    /**
     * Sets listeners and adds required content description after EditText is populated.
     */
    private fun setEditTextProperties(editText: CheckNumbersEditText) {
        // Re-applied on every checkResult emission for every populated field, so all fields share
        // the single keyboard and editor listeners.
        editText.setKeyboardListener(keyboardListener)
        editText.setOnEditorActionListener(editorActionListener)
        // Computed from the freshly set text through toNumberContentDescription, so it describes
        // the value present at population time.
        editText.contentDescription = editText.text.toString().toNumberContentDescription()
    }

    private fun addOnBackPressedListener() {
        // Tied to viewLifecycleOwner, so the dispatcher drops the callback when the view is
        // destroyed and does not leak it across view recreation.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, onBackPressedCallback)
    }

    private fun backToScanScreen() {
        // The keyboard is hidden while the binding is still valid, before navigation tears the
        // view down.
        hideKeyboard()
        navigator.showCheckScanScreen()
    }

    /**
     * Close the keyboard if we're navigating away from this fragment.
     */
    private fun hideKeyboard() {
        // One field per country is used for hiding; when the result is null or of another type,
        // nothing is hidden.
        when (viewModel.checkResult.value) {
            is CheckResult.UsCheckResult -> {
                hideKeyboard(binding.usRoutingNumberEditText)
            }
            is CheckResult.CanadianCheckResult -> {
                hideKeyboard(binding.caBranchNumberEditText)
            }
            else -> {}
        }
    }

    /**
     * All five fields are sent regardless of which group is visible. The order is US routing, US
     * account, CA branch, CA institution, CA account, so branch comes before institution even
     * though focus moves institution-last.
     */
    private fun submitInput() {
        viewModel.validateInput(
            binding.usRoutingNumberEditText.text.toString(),
            binding.usAccountNumberEditText.text.toString(),
            binding.caBranchNumberEditText.text.toString(),
            binding.caInstituteNumberEditText.text.toString(),
            binding.caAccountNumberEditText.text.toString(),
        )
    }

    /**
     * The chain covers only forward moves; US account and CA account have no successor, so
     * requestedFocusEditText becomes null and focus stays put.
     */
    private fun adjustFocus() {
        val requestedFocusEditText = when {
            binding.usRoutingNumberEditText.hasFocus() -> binding.usAccountNumberEditText
            binding.caBranchNumberEditText.hasFocus() -> binding.caInstituteNumberEditText
            binding.caInstituteNumberEditText.hasFocus() -> binding.caAccountNumberEditText
            else -> null
        }
        requestedFocusEditText?.apply {
            requestFocus()
            // Places the cursor after the last character so typing continues at the end of the
            // existing number.
            setSelection(length())
        }
    }

    /**
     * Transition names shared with the matching views on the other screen; changing one breaks the
     * pairing for that element.
     */
    companion object {
        const val TRANSITION_NAME_HUD = "hud"
        const val TRANSITION_NAME_USROUTINGHEADER = "routingHeader"
        const val TRANSITION_NAME_USACCOUNTHEADER = "usAccountHeader"
        const val TRANSITION_NAME_CAINSTITUTIONHEADER = "institutionHeader"
        const val TRANSITION_NAME_CABRANCHHEADER = "branchHeader"
        const val TRANSITION_NAME_CAACCOUNTHEADER = "caAccountHeader"
        const val TRANSITION_NAME_USROUTING = "routing"
        const val TRANSITION_NAME_USACCOUNT = "usAccount"
        const val TRANSITION_NAME_CAINSTITUTION = "institution"
        const val TRANSITION_NAME_CABRANCH = "branch"
        const val TRANSITION_NAME_CAACCOUNT = "caAccount"
        const val TRANSITION_NAME_KEYBOARD = "keyboard"
        const val TRANSITION_NAME_OVERLAY = "overlay"
    }
}
