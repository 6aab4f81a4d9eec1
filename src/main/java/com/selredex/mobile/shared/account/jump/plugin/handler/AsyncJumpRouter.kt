/*
 * Routes an account jump to the matching JumpUseCase call, runs it on the IO dispatcher and
 * returns its JumpResultModel. Both entry points first throw TokenExpiredException when the
 * session token is empty and the session is not incognito. handleJump records the target in
 * SessionStorage and then chooses the call by the model's runtime type. For the two cross-type
 * models without SSO jump support it can return an online-jump result without calling the use
 * case. The nested Factory builds the router from a JumpUseCaseFactory use case and a
 * SessionStorageFactory storage.
 */
package com.selredex.mobile.shared.account.jump.plugin.handler

import android.content.Context

import com.selredex.mobile.lib.account.domain.model.Account
import com.selredex.mobile.lib.models.AccountType
import com.selredex.mobile.shared.account.exception.TokenExpiredException
import com.selredex.mobile.shared.account.jump.model.JumpAccount
import com.selredex.mobile.shared.account.jump.model.JumpResultModel
import com.selredex.mobile.shared.account.jump.model.cl.ClToClJumpModel
import com.selredex.mobile.shared.account.jump.model.cl.ClToEeJumpModel
import com.selredex.mobile.shared.account.jump.model.ee.EeToClJumpModel
import com.selredex.mobile.shared.account.jump.plugin.JumpUseCase
import com.selredex.mobile.shared.account.jump.plugin.JumpUseCaseFactory
import com.selredex.mobile.shared.session.SessionStorage
import com.selredex.mobile.shared.session.SessionStorageFactory

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AsyncJumpRouter(
    private val jumpUseCase: JumpUseCase,
    private val sessionStorage: SessionStorage
) {
    /**
     * Jump to the account, selectively using online jump if supported.
     */
    suspend fun handleJump(jumpAccount: JumpAccount, useOnlineJump: Boolean = false): JumpResultModel {
        if (hasTokenExpired()) {
            throw TokenExpiredException()
        }

        // This is stored before any branch, so it stays set even when the online-jump shortcut
        // returns, the use case throws or the type is unsupported.
        sessionStorage.jumpingToJumpAccount = jumpAccount

        // Both conditions must hold. A ClToEeJumpModel with hasSsoJump false and useOnlineJump
        // true returns here, but with useOnlineJump false it falls through to jumpEe.
        if (canUseOnlineJump(jumpAccount)) {
            if (useOnlineJump) {
                // Returns without calling the use case, and the redirect is empty here.
                return JumpResultModel("", true, sessionStorage.sessionType)
            }
        }

        // The chosen use case call runs on Dispatchers.IO, and its result is returned as is.
        return withContext(Dispatchers.IO) {
            when (jumpAccount) {
                is ClToEeJumpModel -> {
                    jumpUseCase.jumpEe(jumpAccount)
                }
                is EeToClJumpModel -> {
                    jumpUseCase.jumpCl(jumpAccount)
                }
                is ClToClJumpModel -> {
                    jumpUseCase.jumpFromClToCl(jumpAccount)
                }
                is Account -> {
                    jumpUseCase.quickLoginJump(jumpAccount)
                }
                else -> {
                    // Any other JumpAccount subtype ends here with a plain Exception that carries
                    // no message.
                    throw Exception()
                }
            }
        }
    }

    /**
     * Jump to an account where login information was collected from the user's input.
     */
    suspend fun handleJumpWithPassword(password: String, accountType: AccountType): JumpResultModel {
        if (hasTokenExpired()) {
            throw TokenExpiredException()
        }

        // Unlike handleJump, this path does not write jumpingToJumpAccount.
        return withContext(Dispatchers.IO) {
            // The when has no else branch, so it only compiles while AccountType has just the ESS
            // and MSS cases.
            when (accountType) {
                AccountType.ESS -> {
                    jumpUseCase.jumpEeWithPassword(password)
                }
                AccountType.MSS -> {
                    jumpUseCase.jumpClWithPassword(password)
                }
            }
        }
    }

    /**
     * Only the ClToEe and EeToCl models qualify, and only when the use case reports no SSO jump
     * for that account.
     */
    private fun canUseOnlineJump(jumpAccount: JumpAccount): Boolean {
        return (jumpAccount is ClToEeJumpModel ||
                jumpAccount is EeToClJumpModel) &&
                jumpUseCase.hasSsoJump(jumpAccount).not()
    }

    private fun hasNoSessionToken(): Boolean {
        return sessionStorage.token.isEmpty()
    }

    /**
     * An empty token counts as expired only outside incognito, so incognito sessions pass with no
     * token.
     */
    private fun hasTokenExpired(): Boolean {
        return hasNoSessionToken() && sessionStorage.getIsIncognito().not()
    }

    object Factory {
        @JvmStatic
        fun createInstance(context: Context, baseUrl: String): AsyncJumpRouter {
            return AsyncJumpRouter(
                JumpUseCaseFactory.createInstance(context, baseUrl),
                SessionStorageFactory.createInstance()
            )
        }
    }
}
