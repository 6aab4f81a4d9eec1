package com.selredex.mobile.shared.account.jump

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.selredex.mobile.shared.R

/**
 * The list of accounts of one type to jump to (extras "accountType", "baseUrl",
 * "isInMileageTracker"), opened from the accounts bottom sheet when there is more than one. It
 * returns RESULT_OK with the jump's "redirect" and "accountType" to the sheet's host.
 */
class JumpAccountActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_jump_account)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.jumpAccountContainer, JumpAccountFragment()).commit()
        }
    }
}
