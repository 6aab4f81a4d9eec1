/*
 * Shows a dialog that asks for a password and passes it, with an optional account type, to the
 * host context when that context implements PasswordPresenter. The title and account type travel
 * in the fragment arguments bundle, so they survive recreation. onCreate reads them back,
 * onCreateView wires the buttons, and onResume sizes the window. A blank or all-whitespace value
 * shows an error on the input layout instead of reaching the presenter.
 */
package com.selredex.mobile.ess.login.plugin.ui

import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.selredex.mobile.ess.R
import com.selredex.mobile.lib.models.AccountType

class PasswordDialog : DialogFragment() {

    private var title: String? = null

    private lateinit var passwordLayout: TextInputLayout
    private var accountType: AccountType? = null
    private lateinit var password: TextInputEditText
    private var passwordPresenter: PasswordPresenter? = null

    companion object {
        private const val TITLE_ARG = "title"
        private const val ACCOUNT_TYPE_ARG = "accountType"

        fun createInstance(title: String, accountType: AccountType? = null): PasswordDialog {
            val fragment = PasswordDialog()
            val bundle = Bundle()
            bundle.putString(TITLE_ARG, title)
            bundle.putSerializable(ACCOUNT_TYPE_ARG, accountType)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement PasswordPresenter leaves this null, so submit clicks then
        // do nothing.
        passwordPresenter = (context as? PasswordPresenter)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Falls back to the submit_password string when no title argument was set.
        title = arguments?.getString(TITLE_ARG) ?: getString(R.string.submit_password)
        accountType = arguments?.getSerializable(ACCOUNT_TYPE_ARG) as? AccountType
    }

    override fun onResume() {
        super.onResume()
        val window = dialog?.window
        val display = if (window != null) {
            window.windowManager?.defaultDisplay
        } else {
            null
        }
        val size = Point()

        dialog?.setCanceledOnTouchOutside(true)
        // With no window or display, size stays at 0 and the layout width computes to 0.
        display?.getSize(size)
        val width: Int = size.x

        // The dialog takes 80% of the display width, for example 1080 px gives 864 px, while its
        // height fits the content.
        val percentage: Double = 0.80
        window?.setLayout((width * percentage).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)

        window?.setGravity(Gravity.CENTER)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.password, container, false)
        view.findViewById<TextView>(R.id.passwordTitle)!!.text = title
        val submitButton = view.findViewById<Button>(R.id.submitButton)!!
        password = view.findViewById<TextInputEditText>(R.id.passwordEditText)!!
        passwordLayout = view.findViewById<TextInputLayout>(R.id.passwordTextInputLayout)!!

        submitButton.setOnClickListener { submitPassword() }
        view.findViewById<Button>(R.id.cancelButton)!!.setOnClickListener { dismiss() }
        return view
    }

    private fun submitPassword() {
        // Clears any earlier error first, so a valid resubmission does not keep the old message.
        passwordLayout.error = null
        val passwordValue = password.text.toString()
        // Whitespace-only input counts as empty, but a non-blank value is passed on untrimmed.
        if (passwordValue.trim().isEmpty()) {
            passwordLayout.error = getString(R.string.password_empty_text)
        } else {
            passwordPresenter?.submit(passwordValue, accountType)
        }
    }
}
