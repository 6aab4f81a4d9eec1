/*
 * Builds an AlertDialog around a spinner and a text view. The message and the outside-touch
 * setting come from chainable setters and survive recreation through the saved state.
 */
package com.selredex.mobile.lib.view.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/** A modal progress indicator with a message; set the message before showing it. */
class ProgressDialog : DialogFragment() {

    private var message: String? = null
    private var cancelOnTouchOutside = false

    fun setMessage(message: String?): ProgressDialog = apply { this.message = message }

    fun setCancelOnTouchOutside(cancel: Boolean): ProgressDialog = apply { cancelOnTouchOutside = cancel }

    /**
     * A recreated fragment loses its fields, so both values go into the saved state and
     * onCreateDialog reads them back.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("message", message)
        outState.putBoolean("cancelOnTouchOutside", cancelOnTouchOutside)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        savedInstanceState?.let {
            message = it.getString("message")
            cancelOnTouchOutside = it.getBoolean("cancelOnTouchOutside")
        }
        val context = requireContext()
        // 24dp converted to pixels: at density 2.0 this is 48.
        val padding = (24 * resources.displayMetrics.density).toInt()
        val content = LinearLayout(context).apply {
            gravity = Gravity.CENTER_VERTICAL
            setPadding(padding, padding, padding, padding)
            addView(ProgressBar(context))
            addView(TextView(context).apply {
                text = message
                setPadding(padding, 0, 0, 0)
            })
        }
        return AlertDialog.Builder(context).setView(content).create().apply {
            // Only outside touches are set here. Cancelling with back follows the fragment's
            // isCancelable.
            setCanceledOnTouchOutside(cancelOnTouchOutside)
        }
    }
}
