package com.selredex.mobile.settings.languagepreference.ui

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.platform.ComposeView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import com.selredex.mobile.lib.appinfo.resourceprovider.getResourceProvider
import com.selredex.mobile.lib.resources.R
import com.selredex.mobile.lib.view.theme.SelredexTheme

/**
 * Full-screen dialog that shows the language preference screen in Compose and sets the host
 * activity's action bar title.
 */
class LanguagePreferenceFragment : DialogFragment() {
    /**
     * Scoped to the activity, so the fragment shares one view model with the host and with other
     * fragments there.
     */
    private val viewModel: LanguagePreferenceViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        setActionBar()

        return ComposeView(requireContext()).apply {
            setContent {
                SelredexTheme {
                    LanguagePreferenceScreen(viewModel)
                }
            }
        }
    }

    /**
     * The cast throws if the host activity is not an AppCompatActivity.
     */
    private fun setActionBar() {
        (activity as AppCompatActivity).supportActionBar?.title =
            getResourceProvider().getString(R.string.pref_language_preference_title)
    }

    override fun onStart() {
        super.onStart()
        // Set in onStart because the dialog window exists by then, and the layout must be applied
        // after the dialog content is attached so it fills the screen.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(
            requireActivity(),
            androidx.appcompat.R.style.Base_Theme_AppCompat_Light_DarkActionBar
        ).also { dialog ->
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.window?.also { window ->
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                // Window attributes are read, changed and written back so the new dim amount takes
                // effect.
                val params = window.attributes
                params.dimAmount = 0.1F
                window.attributes = params
                window.statusBarColor =
                    ResourcesCompat.getColor(resources, R.color.colorPrimaryDark, requireActivity().theme)
            }
        }
    }
}
