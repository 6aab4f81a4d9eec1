/*
 * Turns quick-login failures into a follow-up screen intent and a message resource. Only a
 * QuickLoginAuthException has an error code that is checked. The invalid-user code always leads to
 * a quick-login reset. The invalid-account code depends on requiresQuickLoginReset, which checks
 * whether both MSS and ESS default accounts exist. getErrorIntent may remove a stored account,
 * while getErrorMessageId only reads storage.
 */
package com.selredex.mobile.shared.account.quicklogin

import android.content.Intent

import com.selredex.mobile.shared.R
import com.selredex.mobile.lib.models.AccountType
import com.selredex.mobile.shared.account.LoginActionRouter
import com.selredex.mobile.shared.account.service.QuickLoginAuthException
import com.selredex.mobile.lib.account.data.storage.AccountStorage

class QuickLoginErrorUseCase(
    val accountStorage: AccountStorage,
    private val loginActionRouter: LoginActionRouter
) {
    private val invalidAccountErrorCode = 400
    private val invalidUserErrorCode = 401
    val invalidClientCodeUsernamePasswordCombination = 403

    /**
     * Returns null for a null or other exception and for any unmatched code, so no navigation
     * intent is produced.
     */
    fun getErrorIntent(exception: Exception?): Intent? {
        return if (exception is QuickLoginAuthException) {
            when (exception.errorCode) {
                invalidUserErrorCode -> resetQuickLoginIntent()
                invalidAccountErrorCode -> removeAccountIntent(exception)
                else -> null
            }
        } else {
            null
        }
    }

    fun getErrorMessageId(exception: Exception?): Int {
        return if (exception is QuickLoginAuthException) {
            when (exception.errorCode) {
                invalidUserErrorCode -> R.string.invalid_quick_login_token
                // Example: with an ESS default account but no MSS one, requiresQuickLoginReset is
                // true, so the token message is used instead of account_does_not_exist.
                invalidAccountErrorCode -> {
                    if (requiresQuickLoginReset()) {
                        R.string.invalid_quick_login_token
                    } else {
                        R.string.account_does_not_exist
                    }
                }
                else -> R.string.quick_login_error
            }
        } else {
            R.string.quick_login_error
        }
    }

    /**
     * The reset and logout intents both carry accountType ESS and combine NEW_TASK with
     * CLEAR_TASK, so the target starts a new task with the existing back stack cleared.
     */
    private fun resetQuickLoginIntent(): Intent {
        return Intent(loginActionRouter.getIntentForQuickLoginReset())
            .putExtra("accountType", AccountType.ESS)
            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
    }

    private fun removeAccountIntent(exception: QuickLoginAuthException?): Intent {
        return if (requiresQuickLoginReset()) {
            resetQuickLoginIntent()
        } else {
            // Removes the default account of the exception's type only when both the type and that
            // account exist. If either is null, removal is skipped, but the logout intent is still
            // returned.
            exception?.accountType
                ?.let { accountStorage.findDefaultAccount(it)?.id }
                ?.let { accountStorage.removeAccountById(it) }
            logoutAccountIntent()
        }
    }

    private fun logoutAccountIntent(): Intent {
        return Intent(loginActionRouter.getIntentForLogout())
            .putExtra("accountType", AccountType.ESS)
            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
    }

    /**
     * True when either default account is missing, and false only when both the MSS and ESS
     * defaults exist.
     */
    private fun requiresQuickLoginReset(): Boolean {
        return accountStorage.findDefaultAccount(AccountType.MSS) == null ||
                accountStorage.findDefaultAccount(AccountType.ESS) == null
    }
}
