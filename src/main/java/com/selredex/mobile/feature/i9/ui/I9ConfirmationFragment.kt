/*
 * Shows the outcome of an I9 document scan for the user to confirm: the captured images in a
 * swipeable pager with dot indicators, an editable document name, a document type field that opens
 * a list, and an expiration date that can be typed or picked. Scan data and the selected type come
 * from the activity-scoped I9ViewModel, and the finished I9Result is handed back to it. On save,
 * the name must be non-blank and any non-blank date must pass ValidateDate. A failed check turns
 * that field red and shows an alert. onResume refreshes the type text after the user returns from
 * the type list.
 */
package com.selredex.mobile.feature.i9.ui

import android.app.DatePickerDialog
import android.content.res.ColorStateList
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.widget.DatePicker
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.google.android.material.tabs.TabLayoutMediator
import com.selredex.mobile.feature.i9.I9ViewModel
import com.selredex.mobile.feature.i9.R
import com.selredex.mobile.feature.i9.databinding.FragmentI9ConfirmationBinding
import com.selredex.mobile.feature.i9.domain.model.state.NavState
import com.selredex.mobile.feature.i9.domain.util.EditDateTextWatcher
import com.selredex.mobile.feature.i9.domain.util.ValidateDate
import com.selredex.mobile.feature.i9.ui.adapter.CapturedDocumentAdapter
import com.selredex.mobile.lib.appinfo.resourceprovider.getResourceProvider
import com.selredex.mobile.lib.ocr.i9.domain.model.I9Result
import com.selredex.mobile.lib.view.viewbinding.viewBinding
import dagger.hilt.android.AndroidEntryPoint
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import javax.inject.Inject

@AndroidEntryPoint(Fragment::class)
class I9ConfirmationFragment :
    Hilt_I9ConfirmationFragment(R.layout.fragment_i9_confirmation), DatePickerDialog.OnDateSetListener {

    @Inject
    lateinit var adapter: CapturedDocumentAdapter
    /**
     * Assigned in onViewCreated; every click handler set up afterwards depends on it already being
     * set.
     */
    lateinit var navController: NavController
    private val viewModel: I9ViewModel by activityViewModels()
    private val binding: FragmentI9ConfirmationBinding by viewBinding(
        FragmentI9ConfirmationBinding::bind
    )
    /**
     * Holds the last date applied by setDate and seeds the picker, so the dialog reopens on the
     * last picked or initial date; dates typed by hand do not update it.
     */
    private val calendar = Calendar.getInstance(TimeZone.getDefault())


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before setupView, whose click listeners use navController.
        navController = Navigation.findNavController(view)
        initializeViewPager()
        setupView()
    }

    private fun setupView() {
        setupDate()

        // When i9Data is null the name stays empty and the type label keeps its layout text.
        viewModel.i9Data?.let {
            binding.edittextDocumentName.setText(it.defaultDocumentName)
            binding.textDocumentType.text = String.format(
                getResourceProvider().getString(R.string.m2g_i9_document_type),
                it.documentCategory
            )
        }
        editTextFocusChangeUi(binding.textDocumentName, binding.edittextDocumentName)
        editTextFocusChangeUi(binding.textExpirationDate, binding.edittextExpirationDate)
        // Registered after the setText above, so the prefilled name does not turn the label green;
        // later edits do, and that also replaces a red error color.
        editTextTextChangeUi(binding.textDocumentName, binding.edittextDocumentName)
        binding.editTextDocumentType.setOnClickListener {
            navController.navigate(R.id.action_i9ConfirmationFragment_to_documetTypeListFragment)
        }
        binding.buttonCancel.setOnClickListener {
            navController.popBackStack()
        }
        binding.buttonSave.setOnClickListener{
            if (validateFields()) finishI9Scanning()
        }

        // Leaves this screen first, then asks the view model to restart scanning.
        binding.buttonScanAgain.setOnClickListener {
            navController.popBackStack()
            viewModel.scanAgain()
        }
    }


    private fun finishI9Scanning() {
        // The expiration date may be an empty string, since validateDate accepts a blank field.
        val result = I9Result(
            images = viewModel.getDocumentImageUris(),
            documentName = binding.edittextDocumentName.text.toString(),
            documentType = viewModel.selectedDocumentType.code,
            docExpDate = binding.edittextExpirationDate.text.toString(),
            error = false,
            errorMessage = ""
        )
        viewModel.finishI9Scanning(result)
    }

    private fun validateFields(): Boolean {
        if (binding.edittextDocumentName.text.isNullOrBlank()) {
            editTextErrorUi(binding.textDocumentName, binding.edittextDocumentName)
            // showErrorDialog returns Unit, so let only serves to yield false once the alert is
            // shown.
            return showErrorDialog(
                getResourceProvider().getString(R.string.i9_submission_failure_alert_title),
                getResourceProvider().getString(R.string.document_name_empty_error_msg)
            ).let {
                false
            }
        }

        return validateDate()
    }

    private fun validateDate(): Boolean {
        // The expiration date is optional: a blank field counts as valid.
        if (binding.edittextExpirationDate.text.isNullOrBlank()) return true
        val inputDate = binding.edittextExpirationDate.text.toString()
        if (!ValidateDate.validation(inputDate)) {
            // Clears the field before the red styling is applied, so red is the final color even
            // if a text listener reacts to the cleared text.
            binding.edittextExpirationDate.setText("")
            editTextErrorUi(binding.textExpirationDate, binding.edittextExpirationDate)
            return showErrorDialog(
                getResourceProvider().getString(R.string.ess_i9_invalid_expiration_date_alert_title),
                getResourceProvider().getString(R.string.please_use_mmddyyyy_date_format_alert_action)
            ).let {
                false
            }
        }
        return true
    }

    private fun showErrorDialog(title: String, msg: String) {
        AlertDialog.Builder(requireActivity())
            .setTitle(title)
            .setMessage(msg)
            .setPositiveButton(getResourceProvider().getString(com.selredex.mobile.lib.resources.R.string.ok_alert_action)) { dialog, _ ->
                dialog.dismiss()
            }.show()
    }

    private fun setupDate() {
        // Prefills the expiration field with the current date, the value the calendar starts with.
        setDate(
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        )
        binding.edittextExpirationDate.accessibilityDelegate = object :
            View.AccessibilityDelegate() {
            override fun sendAccessibilityEvent(host: View, eventType: Int) {
                super.sendAccessibilityEvent(host, eventType)
                // Any selection change moves the caret back to the end of the text, so it can't
                // rest in the middle of the date.
                if (eventType == AccessibilityEvent.TYPE_VIEW_TEXT_SELECTION_CHANGED) {
                    binding.edittextExpirationDate.setSelection(binding.edittextExpirationDate.text.length)
                }
            }
        }
        EditDateTextWatcher(
            requireContext(),
            binding.edittextExpirationDate,
            binding.textExpirationDate
        ).listen()
        binding.btnCalendar.setOnClickListener {
            // This fragment is the listener, so the chosen date arrives in onDateSet.
            DatePickerDialog(
                requireContext(),
                this,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
            ).show()
        }
    }

    private fun editTextTextChangeUi(text: TextView, view: EditText) {
        val focusColor = ContextCompat.getColor(requireContext(), com.selredex.mobile.lib.resources.R.color.primaryGreen)
        view.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                text.setTextColor(focusColor)
                view.backgroundTintList = ColorStateList.valueOf(focusColor)
            }

            override fun afterTextChanged(s: Editable) {}
        })
    }

    private fun editTextFocusChangeUi(text: TextView, view: EditText) {
        // Green while focused, grey otherwise; losing focus also replaces a red error color with
        // grey.
        view.setOnFocusChangeListener { _, hasFocus ->
            val focusColor = ContextCompat.getColor(
                requireContext(),
                com.selredex.mobile.lib.resources.R.color.primaryGreen
            )//set focus color
            val color = ContextCompat.getColor(requireContext(), R.color.grey_color)//default color
            if (hasFocus) {
                text.setTextColor(focusColor)
                view.backgroundTintList = ColorStateList.valueOf(focusColor)
            } else {
                text.setTextColor(color)
                view.backgroundTintList = ColorStateList.valueOf(color)
            }
        }
    }

    private fun editTextErrorUi(text: TextView, view: EditText) {
        val errorColor = ContextCompat.getColor(requireContext(), R.color.primaryRed)
        text.setTextColor(errorColor)
        view.backgroundTintList = ColorStateList.valueOf(errorColor)
    }

    private fun initializeViewPager() {
        binding.viewPagerConfirmation.adapter = adapter
        (viewModel.navState.value as? NavState.RouteToConfirmation)?.let { adapter.updateImageList(it.documentImages) }
        // The adapter passes a flag that turns user paging on or off, so swiping stops while the
        // flag is false.
        adapter.multiFingerTouch = {//ignore multi-touch for swiping between pages.
            binding.viewPagerConfirmation.isUserInputEnabled = it
        }
        // The empty tab configurer leaves each tab blank, giving one dot per page.
        TabLayoutMediator(binding.tabLayoutDots, binding.viewPagerConfirmation) { _, _ ->}.attach()
    }

    override fun onResume() {
        super.onResume()
        // Runs again after the user returns from the document type list, so the field shows the
        // newly selected type.
        viewModel.i9Data?.let {
            binding.editTextDocumentType.setText(viewModel.selectedDocumentType.description)
        }
    }

    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        setDate(year, month, dayOfMonth)
    }

    private fun setDate(year: Int, month: Int, dayOfMonth: Int) {
        calendar.set(Calendar.YEAR, year)
        calendar.set(Calendar.MONTH, month)
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
        // Calendar months are zero-based and the formatter adds one, so month 0, day 5 prints as
        // 01/05 followed by the four-digit year.
        val simpleDateFormat = SimpleDateFormat("MM/dd/yyyy", Locale.US)
        binding.edittextExpirationDate.setText(simpleDateFormat.format(calendar.time))
    }
}
