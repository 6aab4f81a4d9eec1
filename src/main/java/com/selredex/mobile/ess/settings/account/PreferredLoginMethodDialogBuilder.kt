/*
 * Builds a single-choice dialog for picking the preferred login method from string resource ids.
 * The ids are turned into display text, and the picked row is kept in a local variable that both
 * listeners capture. OK saves the picked resource id through the view model, and Cancel only
 * dismisses. Tapping outside or pressing back does not close it. The caller gets back the builder,
 * not a dialog, and must create or show it.
 */
package com.selredex.mobile.ess.settings.account

import android.content.Context

import androidx.appcompat.app.AlertDialog

import com.selredex.mobile.ess.R

class PreferredLoginMethodDialogBuilder(private val context: Context,
                                        private val viewModel: AccountSettingsViewModel)
{
    /**
     * Builds the [AlertDialog.Builder] for selecting the preferred login method
     * @param items - A list of resource ids of options to display
     * @param checkedItem - The index of the default option to be selected
     */
    fun buildDialog(items: Array<Int>, checkedItem: Int): AlertDialog.Builder
    {
        // Starts at checkedItem, so pressing OK without tapping a row saves the item that was
        // shown as checked.
        var selectedIndex = checkedItem
        return AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.pref_preferred_login_title))
                .setSingleChoiceItems(getPreferredLoginMethodsFromResourceIds(items),
                                      checkedItem) { _, option ->
                    selectedIndex = option
                }
                .setPositiveButton(context.getString(R.string.ok)) { dialogInterface, _ ->
                    val newPreferredLoginMethod = items[selectedIndex]
                    // Saves the resource id, not the row index. For example, with items [a, b] and
                    // the second row picked, it saves b, not 1.
                    viewModel.savePreferredLoginMethod(newPreferredLoginMethod)
                    dialogInterface.dismiss()
                }
                .setNegativeButton(context.getString(R.string.cancel)) { dialogInterface, _ ->
                    dialogInterface.dismiss()
                }
                .setCancelable(false)
    }

    private fun getPreferredLoginMethodsFromResourceIds(items: Array<Int>): Array<String>
    {
        // Texts are filled in the same order as the ids, so each dialog row's index also indexes
        // items.
        val stringArray = Array(items.count()) { "" }
        for (index in items.indices) {
            stringArray[index] = context.getString(items[index])
        }
        return stringArray
    }
}
