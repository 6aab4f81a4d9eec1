/*
 * Picks the screen a logged-out user lands on. Quick login is used when it is set up, otherwise
 * the multi-account login if the redesign feature flag is on, and the single login in every other
 * case.
 */
package com.selredex.mobile.ess.login.helper

import android.content.Context
import android.content.Intent
import com.selredex.mobile.ess.helper.QuickLoginHelper
import com.selredex.mobile.ess.login.MultiLoginActivity
import com.selredex.mobile.ess.login.SingleLoginActivity
import com.selredex.mobile.ess.tokenlogin.quicklogin.login.QuickLoginActivity
import com.selredex.mobile.shared.account.storage.feature.FeatureFlagStorageFactory
import kotlin.jvm.JvmStatic

class LogoutHelper {
  companion object {
    @JvmStatic
    fun getIntent(context: Context): Intent {
      val featureFlagStorage = FeatureFlagStorageFactory.createInstance(context)

      // Quick login is checked first, so it wins even when the redesign flag is on; the flag
      // matters only for users without quick login.
      return if (QuickLoginHelper.Factory.getInstance(context).hasQuickLogin()) {
        Intent(context, QuickLoginActivity::class.java)
      } else if (featureFlagStorage.isClRedesignFlagEnabled) {
        Intent(context, MultiLoginActivity::class.java)
      } else {
        Intent(context, SingleLoginActivity::class.java)
      }
    }
  }
}
