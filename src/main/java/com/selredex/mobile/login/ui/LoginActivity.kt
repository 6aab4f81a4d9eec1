package com.selredex.mobile.login.ui

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.selredex.mobile.lib.models.AccountType
import com.selredex.mobile.login.R

/**
 * The login screen: the employee form (user name, password, PIN) or the client form (client code,
 * user name, password).
 */
class LoginActivity : AppCompatActivity() {

    private lateinit var clientCodeField: EditText
    private lateinit var pinField: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        clientCodeField = view(R.id.clientCode)
        pinField = view(R.id.ssnPin)
        view<Button>(R.id.essLoginToggle).setOnClickListener { showForm(AccountType.ESS) }
        view<Button>(R.id.clientLoginToggle).setOnClickListener { showForm(AccountType.MSS) }
        showForm(AccountType.ESS)
    }

    private fun <T : View> view(id: Int): T = findViewById<T>(id)!!

    private fun showForm(accountType: AccountType) {
        clientCodeField.visibility = if (accountType == AccountType.MSS) View.VISIBLE else View.GONE
        pinField.visibility = if (accountType == AccountType.ESS) View.VISIBLE else View.GONE
    }
}
