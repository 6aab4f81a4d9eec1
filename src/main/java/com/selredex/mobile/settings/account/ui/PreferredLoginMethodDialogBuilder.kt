/*
 * Builds a single-choice login-method dialog from string resource ids and saves the picked id
 * through AccountSettingsViewModel.savePreferredLoginMethod when OK is pressed. The choice
 * listener records each tap, and the OK button reads that record. The dialog cannot be dismissed
 * by tapping outside it. Callers get the Builder back, so they must still create and show it.
 */
package com.selredex.mobile.settings.account.ui

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.selredex.mobile.settings.R

class PreferredLoginMethodDialogBuilder(private val context: Context, private val viewModel: AccountSettingsViewModel) {

    fun buildDialog(items: Array<Int>, checkedItem: Int): AlertDialog.Builder {
        // Both listeners capture this local. If OK is pressed without a tap, checkedItem is saved;
        // for example, checkedItem 1 saves items[1].
        var selectedItem = checkedItem
        val preferredLoginMethods = getPreferredLoginMethodsFromResourceIds(items)
        val dialogBuilder = AlertDialog.Builder(context)
            .setTitle(context.getString(R.string.pref_preferred_login_title))
            .setSingleChoiceItems(preferredLoginMethods, checkedItem) { _, which ->
                selectedItem = which
            }
            .setPositiveButton(context.getString(R.string.ok)) { dialog, _ ->
                viewModel.savePreferredLoginMethod(items[selectedItem])
                dialog.dismiss()
            }
            .setNegativeButton(context.getString(R.string.cancel)) { dialog, _ ->
                dialog.dismiss()
            }.setCancelable(false)
        return dialogBuilder
    }

    /**
     * Resolves each id to its text in the same order, so the listener's `which` index maps
     * straight back to items[which].
     */
    private fun getPreferredLoginMethodsFromResourceIds(items: Array<Int>) = Array(items.size) {
        ""
    }.apply {
        items.indices.forEach { i ->
            this[i] = context.getString(items[i])
        }
    }
}
