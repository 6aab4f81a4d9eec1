/*
 * Shows the view model's jump accounts as tappable rows and starts a jump on tap. Row count and
 * names are read directly from viewModel.jumpAccounts, so that list must be filled before the
 * adapter is bound. A tap is honoured only while the fragment, which must implement
 * JumpRecyclerViewAdapterInterface, accepts taps. It then shows loading, greys the row and runs a
 * JumpTask that calls jumpTo, whose coroutine posts its results on the main dispatcher.
 */
package com.selredex.mobile.shared.account.jump

import android.os.AsyncTask
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.selredex.mobile.shared.R

class JumpRecyclerViewAdapter(
  val fragment: JumpAccountFragment,
  var viewModel: JumpAccountViewModel
) : RecyclerView.Adapter<JumpRecyclerViewAdapter.ViewHolder>() {
  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
    ViewHolder(
      LayoutInflater.from(parent.context)
        .inflate(R.layout.list_item_account, parent, false)
    )

  class JumpTask(val adapter: JumpRecyclerViewAdapter, val position: Int) :
    AsyncTask<Void, Void, String>() {
    // jumpTo only launches a coroutine on the view model's main-dispatcher scope, so this returns
    // at once and the jump itself runs on the main dispatcher.
    override fun doInBackground(vararg strings: Void): String {
      adapter.viewModel.jumpTo(position)
      return ""
    }
  }

  interface JumpRecyclerViewAdapterInterface {
    fun isAcceptingTaps(): Boolean
    fun handleLoadingOnView(isLoading: Boolean)
  }

  class ViewHolder(mView: View) : RecyclerView.ViewHolder(mView) {
    val rootView: ConstraintLayout = mView.findViewById<ConstraintLayout>(R.id.accountItemLayout)!!
    val accountName: TextView = mView.findViewById<TextView>(R.id.accountName)!!
  }

  override fun getItemCount(): Int = viewModel.jumpAccounts.size

  override fun onBindViewHolder(holder: ViewHolder, position: Int) {
    holder.accountName.text = viewModel.jumpAccounts[position].displayJumpName()
    holder.rootView.setOnClickListener {
      // The cast throws ClassCastException if the fragment does not implement the interface, and
      // context!! throws once the fragment has no context.
      if ((fragment as JumpRecyclerViewAdapterInterface).isAcceptingTaps()) {
        (fragment as JumpRecyclerViewAdapterInterface).handleLoadingOnView(true)
        holder.rootView.setBackgroundColor(
          ContextCompat.getColor(fragment.context!!, R.color.grey_300)
        )
        JumpTask(
          this,
          position
        ).execute()
      } else {
        holder.rootView.setBackgroundColor(
          ContextCompat.getColor(fragment.context!!, R.color.white)
        )
      }
    }
  }

  override fun onViewAttachedToWindow(holder: ViewHolder) {
    super.onViewAttachedToWindow(holder)
    // Marks the holder non-recyclable each time it is attached; the detach override makes the same
    // call.
    holder.setIsRecyclable(false)
  }

  override fun onViewDetachedFromWindow(holder: ViewHolder) {
    super.onViewDetachedFromWindow(holder)
    holder.setIsRecyclable(false)
  }
}
