/*
 * The sheet's whole view is a WebView made in code, which loads the URL held in
 * DirectResponseStateManager when the view is created.
 */
package com.selredex.mobile.lib.rateapp.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.selredex.mobile.lib.arch.viewstate.DirectResponseStateManager

/** The sheet (shown by TopActivityMonitor) with the page of a notification's direct response. */
class DirectResponseBottomSheetFragment : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        WebView(requireContext()).apply { DirectResponseStateManager.notificationUrl?.let(::loadUrl) }
}
