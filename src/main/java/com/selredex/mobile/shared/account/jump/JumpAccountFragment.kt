package com.selredex.mobile.shared.account.jump

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selredex.mobile.lib.models.AccountType
import com.selredex.mobile.shared.R

/**
 * The accounts of the activity's "accountType" that the session can jump to; a tap jumps to one
 * (one at a time) and the activity finishes with the result.
 */
class JumpAccountFragment : Fragment(R.layout.fragment_jump_account), JumpRecyclerViewAdapter.JumpRecyclerViewAdapterInterface {

    private lateinit var viewModel: JumpAccountViewModel
    private var isLoading = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val extras = requireActivity().intent
        viewModel = ViewModelProvider(
            this,
            JumpAccountViewModelFactory(requireContext(), extras.getStringExtra("baseUrl").orEmpty(), extras.getBooleanExtra("isInMileageTracker", false))
        )[JumpAccountViewModel::class.java]
        if (extras.getSerializableExtra("accountType") == AccountType.MSS) viewModel.showClAccounts() else viewModel.showEeAccounts()
        view.findViewById<RecyclerView>(R.id.jumpAccountList)!!.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = JumpRecyclerViewAdapter(this@JumpAccountFragment, viewModel)
        }
        viewModel.jumpResultModel.observe(viewLifecycleOwner) { result ->
            requireActivity().setResult(
                Activity.RESULT_OK,
                Intent().putExtra("redirect", result.redirect).putExtra("accountType", result.accountType)
            )
            requireActivity().finish()
        }
        viewModel.errorState.observe(viewLifecycleOwner) { error ->
            handleLoadingOnView(false)
            AlertDialog.Builder(requireContext())
                .setTitle(error.titleRes)
                .setMessage(error.messageRes)
                .setPositiveButton(R.string.ok) { _, _ -> error.intentAction?.let(::startActivity) }
                .show()
        }
    }

    override fun isAcceptingTaps(): Boolean = !isLoading

    override fun handleLoadingOnView(isLoading: Boolean) {
        this.isLoading = isLoading
        view?.findViewById<ProgressBar>(R.id.jumpAccountProgress)?.visibility = if (isLoading) View.VISIBLE else View.GONE
    }
}
