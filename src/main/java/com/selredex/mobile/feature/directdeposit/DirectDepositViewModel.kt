/*
 * Holds the check scan's state as three StateFlows that the screens collect: camera permission,
 * the latest check result, and the edit screen's status. Permission and editing change only
 * through the setters. The result comes from the analyzer through checkResultUpdate, or from
 * validateInput when typed numbers parse. The check kind is fixed when the view model is built and
 * chooses both the line format and the parser.
 */
package com.selredex.mobile.feature.directdeposit

import androidx.annotation.StringRes
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.selredex.mobile.feature.directdeposit.domain.model.CheckResult
import com.selredex.mobile.feature.directdeposit.domain.ocr.BankCheckOcrV2
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The check scan's state shared by its screens: the camera permission, the kind of check (from
 * the starting intent's [EXTRA_BANK_IDENTIFIER], "US" unless "CA"), the check read, and the edit
 * screen's checks of typed numbers.
 */
@HiltViewModel
class DirectDepositViewModel @Inject constructor(savedStateHandle: SavedStateHandle) : ViewModel() {

    sealed class PermissionState {
        object RequestPermission : PermissionState()
        object Granted : PermissionState()
        object Denied : PermissionState()
    }

    sealed class EditScanCheckState {
        object Editing : EditScanCheckState()
        object Success : EditScanCheckState()
        data class Error(@StringRes val title: Int, @StringRes val errorMessage: Int) : EditScanCheckState()
    }

    /**
     * Any identifier other than the Canadian one, including a missing extra, gives USBank.
     */
    val checkType: BankCheckOcrV2.CheckType =
        if (savedStateHandle.get<String>(EXTRA_BANK_IDENTIFIER) == BankCheckOcrV2.CheckType.CanadianBank.bankIdentifier) {
            BankCheckOcrV2.CheckType.CanadianBank
        } else {
            BankCheckOcrV2.CheckType.USBank
        }

    private val _permissionState = MutableStateFlow<PermissionState>(PermissionState.RequestPermission)
    val permissionState: StateFlow<PermissionState> = _permissionState

    /** Starts as an empty result: nothing read yet. */
    private val _checkResult = MutableStateFlow<CheckResult>(CheckResult.Error(""))
    val checkResult: StateFlow<CheckResult> = _checkResult

    private val _editScanCheckState = MutableStateFlow<EditScanCheckState>(EditScanCheckState.Editing)
    val editScanCheckState: StateFlow<EditScanCheckState> = _editScanCheckState

    fun setPermissionGranted() {
        _permissionState.value = PermissionState.Granted
    }

    fun setPermissionDenied() {
        _permissionState.value = PermissionState.Denied
    }

    fun setRequestPermission() {
        _permissionState.value = PermissionState.RequestPermission
    }

    /** The analyzer's result, from its thread. */
    fun checkResultUpdate(result: CheckResult) {
        _checkResult.value = result
    }

    fun startEditing() {
        _editScanCheckState.value = EditScanCheckState.Editing
    }

    /**
     * Checks typed numbers by the same rules as a scanned line (the check type's parser reads them
     * as a MICR line): valid numbers become the check result, else the edit screen shows an error.
     */
    fun validateInput(
        usRoutingNumber: String,
        usAccountNumber: String,
        caBranchNumber: String,
        caInstitutionNumber: String,
        caAccountNumber: String
    ) {
        // Only the fields of the current check kind are used, and the other kind's arguments are
        // ignored. Example: US routing 111 and account 222 give "[111[222@"; Canadian 1, 2 and 3
        // give "[1-2[3@".
        val line = when (checkType) {
            BankCheckOcrV2.CheckType.USBank -> "[$usRoutingNumber[$usAccountNumber@"
            BankCheckOcrV2.CheckType.CanadianBank -> "[$caBranchNumber-$caInstitutionNumber[$caAccountNumber@"
        }
        val result = try {
            checkType.parser.parse(line)
        } catch (e: Exception) {
            CheckResult.Error(e.message ?: "")
        }
        // On error, the earlier check result is kept and only the edit state changes. The message
        // depends only on the check kind, not on which number failed.
        if (result is CheckResult.Error) {
            _editScanCheckState.value = EditScanCheckState.Error(
                R.string.direct_deposit_invalid_numbers_title,
                if (checkType == BankCheckOcrV2.CheckType.USBank) R.string.direct_deposit_invalid_us_numbers_message
                else R.string.direct_deposit_invalid_ca_numbers_message
            )
        } else {
            // The result is set before Success, so a screen that reacts to Success reads the new
            // check.
            _checkResult.value = result
            _editScanCheckState.value = EditScanCheckState.Success
        }
    }

    companion object {
        /** The starting intent's check kind: "US" or "CA" ([BankCheckOcrV2.CheckType.bankIdentifier]). */
        const val EXTRA_BANK_IDENTIFIER = "bankIdentifier"
    }
}
