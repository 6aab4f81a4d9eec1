package com.selredex.mobile.feature.i9.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.DialogFragment
import com.selredex.mobile.lib.view.theme.SelredexTheme

/**
 * The callback is held only as a constructor argument, so a fragment the system recreates from
 * saved state through the no-argument constructor has no callback: it closes, and the screen asks
 * again at the next capture.
 */
class PermissionsDialogFragment(
    private val permissionCallback: PermissionCallback? = null
) : DialogFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val context = requireContext()
        val permissionCallback = permissionCallback ?: return View(context).also { dismiss() }
        // Compose content is hosted in a plain ComposeView, so no layout resource is inflated.
        return ComposeView(context = context).apply {
            setContent {
                SelredexTheme {
                    OpenPermissionsDialog(permissionCallback = permissionCallback)
                }
            }
        }
    }
}
