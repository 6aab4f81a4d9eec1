package com.selredex.mobile.ess.settings.account

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.selredex.mobile.ess.R
import com.selredex.mobile.lib.account.domain.model.Account
import com.selredex.mobile.lib.models.AccountType

/**
 * Helps manage the default account setting screen recyclerView
 * saves the default account
 */
class DefaultAccountRecyclerViewAdapter(private val viewModel: AccountSettingsViewModel,
                                        private val accountType: AccountType) :
        RecyclerView.Adapter<DefaultAccountRecyclerViewAdapter.ViewHolder>()
{
    /** tracks which button was last selected */
    private var lastSelected: RadioButton? = null

    /** Creates the view for each account list item */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DefaultAccountRecyclerViewAdapter.ViewHolder
    {
        val view = LayoutInflater.from(parent.context)
                     .inflate(R.layout.list_item_default_account, parent, false)
        return ViewHolder(view)
    }

    /** Gets the amount of accounts to be populated on the screen */
    override fun getItemCount(): Int
    {
        // A null account list yields zero items, so binding never runs before accounts load.
        return viewModel.accounts.value?.size ?: 0
    }

    /** Populates each account list item with account info */
    override fun onBindViewHolder(holder: DefaultAccountRecyclerViewAdapter.ViewHolder, position: Int)
    {
        // Assumes accounts is non-null here, which holds because getItemCount reports zero
        // otherwise.
        val account: Account = viewModel.accounts.value!![position]
        holder.accountName.text = account.toString()
        holder.accountLayout.setOnClickListener {
            setSelected(position, holder.selected)
        }

        // Compared by id, so the default is found even when the stored default is a different
        // Account instance.
        val isDefault = account.id == viewModel.getDefaultAccount(accountType)?.id
        holder.selected.isChecked = isDefault
        holder.selected.setOnClickListener {
            setSelected(position, it as RadioButton)
        }

        // Set currently selected
        if (isDefault) {
            // Remembered so a later tap can uncheck this button; cleared when its holder is
            // rebound to a non-default account.
            lastSelected = holder.selected
        } else if (lastSelected == holder.selected) {
            lastSelected = null
        }
    }

    /** Sets the radio button to checked and saves the default account */
    private fun setSelected(position: Int, selected: RadioButton) {
        // Tapping the already-selected button does nothing and does not re-save the default.
        if (selected != lastSelected) {
            lastSelected?.let { it.isChecked = false }
            selected.isChecked = true
            lastSelected = selected
            // Saves only after the UI state changes, so the saved default matches the checked
            // button.
            viewModel.setDefaultAccount(viewModel.accounts.value!![position])
        }
    }

    /** List view item parent class */
    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        var accountName: TextView = view.findViewById(R.id.accountName)
        var accountLayout: ConstraintLayout = view.findViewById(R.id.accountItemLayout)
        var selected : RadioButton = view.findViewById(R.id.selected)
    }

}
