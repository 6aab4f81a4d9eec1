/*
 * Builds JumpAccountViewModel with its dependencies: a new session storage whose session type
 * selects the aggregator, a router for the given base URL, and a quick-login error helper.
 */
package com.selredex.mobile.shared.account.jump

import android.content.Context

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.selredex.mobile.shared.account.jump.plugin.aggregate.AccountAggregatorFactory
import com.selredex.mobile.shared.account.jump.plugin.handler.AsyncJumpRouter
import com.selredex.mobile.shared.account.quicklogin.QuickLoginErrorUseCaseFactory
import com.selredex.mobile.shared.account.storage.feature.FeatureFlagStorageFactory
import com.selredex.mobile.shared.session.SessionStorageFactory

class JumpAccountViewModelFactory(
  private val context: Context,
  private val baseUrl: String,
  private val isInMileageTracker: Boolean
) : ViewModelProvider.NewInstanceFactory() {
  /**
   * modelClass is not consulted. Every call returns a fresh JumpAccountViewModel cast unchecked to
   * T, so this factory only fits requests for that class.
   */
  override fun <T : ViewModel> create(modelClass: Class<T>): T {
    // The same storage instance supplies the aggregator's session type and the view model's
    // incognito check.
    val storage = SessionStorageFactory.createInstance()
    val aggregator = AccountAggregatorFactory.createInstance(
      storage.sessionType,
      FeatureFlagStorageFactory.createInstance(context),
      isInMileageTracker
    )
    val router = AsyncJumpRouter.Factory.createInstance(
        context, baseUrl
      )
    val qleuc = QuickLoginErrorUseCaseFactory.createInstance(context)
    return JumpAccountViewModel(aggregator, router, storage, qleuc) as T
  }
}
