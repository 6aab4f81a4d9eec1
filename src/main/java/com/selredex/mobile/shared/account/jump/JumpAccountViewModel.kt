/*
 * Holds the list of accounts the user can jump to and carries out a jump for a chosen row. One of
 * the two show methods refills jumpAccounts from the aggregator, filtered by the session's
 * incognito flag. The list adapter reads that list by position and calls jumpTo. jumpTo runs the
 * router on the main-dispatcher scope and publishes either a JumpResultModel or an ErrorState
 * through LiveData for observers. Clearing the view model cancels the shared job and any jump
 * still running.
 */
package com.selredex.mobile.shared.account.jump

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.selredex.mobile.shared.R
import com.selredex.mobile.shared.account.jump.helper.filterAccounts
import com.selredex.mobile.shared.account.jump.model.JumpAccount
import com.selredex.mobile.shared.account.jump.model.JumpResultModel
import com.selredex.mobile.shared.account.jump.plugin.aggregate.AccountAggregator
import com.selredex.mobile.shared.account.jump.plugin.handler.AsyncJumpRouter
import com.selredex.mobile.shared.account.quicklogin.QuickLoginErrorUseCase
import com.selredex.mobile.shared.account.service.QuickLoginAuthException
import com.selredex.mobile.shared.account.state.ErrorState
import com.selredex.mobile.shared.logging.ErrorLogger
import com.selredex.mobile.shared.session.SessionStorage

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class JumpAccountViewModel(
  private val accountAggregator: AccountAggregator,
  private val asyncJumpRouter: AsyncJumpRouter,
  private val sessionStorage: SessionStorage,
  private var quickLoginErrorUseCase: QuickLoginErrorUseCase
) : ViewModel(),
  CoroutineScope {
  /**
   * Supervisor job, so one failed jump does not cancel the scope for later jumps. It is cancelled
   * in onCleared.
   */
  private val job: Job = SupervisorJob()
  override val coroutineContext: CoroutineContext
    get() = Dispatchers.Main + job

  /**
   * Never assigned in this class; reading it before something sets it throws
   * UninitializedPropertyAccessException.
   */
  lateinit var errorCode: String
  var errorState: MutableLiveData<ErrorState> = MutableLiveData()
  var jumpResultModel: MutableLiveData<JumpResultModel> = MutableLiveData()

  val jumpAccounts: MutableList<JumpAccount> = mutableListOf()

  fun showClAccounts() {
    // The list is cleared before it is refilled, so switching between the two lists never mixes
    // their entries.
    jumpAccounts.clear()
    val accountsToFilter = accountAggregator.joinClJumpAccounts()
    jumpAccounts.addAll(accountsToFilter.filterAccounts(sessionStorage.getIsIncognito()))
  }

  fun showEeAccounts() {
    jumpAccounts.clear()
    val clockInAccount = accountAggregator.joinEeJumpAccounts()
    jumpAccounts.addAll(clockInAccount.filterAccounts(sessionStorage.getIsIncognito()))
  }

  fun jumpTo(position: Int) {
    launch {
      try {
        // A position past the end of the list throws here and is handled by the generic Exception
        // branch below.
        val jumpAccount = jumpAccounts[position]
        jumpResultModel.value =
          asyncJumpRouter.handleJump(jumpAccount)
      } catch (e: QuickLoginAuthException) {
        ErrorLogger.Log(e, ErrorLogger.ErrorLevel.ERROR)
        errorState.value = ErrorState(
          titleRes = R.string.account_switch_error_title,
          messageRes = quickLoginErrorUseCase.getErrorMessageId(e),
          intentAction = quickLoginErrorUseCase.getErrorIntent(e)
        )
      } catch (e: Exception) {
        withContext(Dispatchers.Main) {
          ErrorLogger.Log(e, ErrorLogger.ErrorLevel.ERROR)
          errorState.value = ErrorState(
            titleRes = R.string.account_switch_error_title,
            messageRes = R.string.account_switch_error_message
          )
        }
      }
    }
  }

  override fun onCleared() {
    super.onCleared()
    job.cancel()
  }
}
