/*
 * Links a quick-login account to the current jump session. When the redesign flag is on and the
 * session is not incognito, it saves a quick login through the account service with the session
 * bearer token. It then stores the returned account locally if no matching account is stored yet.
 * linkSsoQuickLogin runs the same linking and then authenticates the resulting account with the
 * session token. Stored accounts are matched by account type and clientCode, plus eeCode for ESS,
 * and every exception is logged at error level and rethrown.
 */
package com.selredex.mobile.ess.login.jump

import android.content.Context

import com.selredex.mobile.ess.tokenlogin.quicklogin.service.AccountService
import com.selredex.mobile.ess.tokenlogin.quicklogin.service.AccountServiceFactory
import com.selredex.mobile.ess.tokenlogin.quicklogin.setup.SaveAccountUseCase
import com.selredex.mobile.lib.account.domain.model.Account
import com.selredex.mobile.lib.models.AccountType
import com.selredex.mobile.shared.account.exception.TokenExpiredException
import com.selredex.mobile.shared.account.jump.model.JumpAccount
import com.selredex.mobile.shared.account.jump.model.cl.ClToClJumpModel
import com.selredex.mobile.shared.account.jump.model.cl.ClToEeJumpModel
import com.selredex.mobile.shared.account.jump.model.ee.EeToClJumpModel
import com.selredex.mobile.shared.account.service.QuickLoginAuthenticateService
import com.selredex.mobile.shared.account.service.QuickLoginAuthenticateServiceFactory
import com.selredex.mobile.lib.account.data.storage.AccountStorage
import com.selredex.mobile.shared.account.storage.AccountStorageFactory
import com.selredex.mobile.shared.account.storage.feature.FeatureFlagStorage
import com.selredex.mobile.shared.account.storage.feature.FeatureFlagStorageFactory
import com.selredex.mobile.shared.logging.ErrorLogger
import com.selredex.mobile.shared.session.SessionStorage
import com.selredex.mobile.shared.session.SessionStorageFactory

open class LinkJumpSessionUseCase(
    private val accountStorage: AccountStorage,
    private val accountService: AccountService,
    private val sessionStorage: SessionStorage,
    private val featureFlagStorage: FeatureFlagStorage,
    private val saveAccountUseCase: SaveAccountUseCase,
    private val quickLoginAuthenticateService: QuickLoginAuthenticateService
) {
    /**
     * Returns null when an ESS account is already stored or linking is off. If the session's jump
     * account is already saved, it returns that account cast to Account, which is null for the
     * jump model types, and skips the service call. Otherwise it returns the account from the
     * service response.
     */
    fun linkQuickLogin(accountType: AccountType): Account? {
        try {
            if (hasStoredEeQuickLoginAccount(accountType)) return null
            if (shouldLinkJumpSession()) {
                val bearerToken = sessionStorage.getToken()
                // An empty token counts as expired, so the service is never called without one.
                if (bearerToken.isEmpty()) throw TokenExpiredException()

                sessionStorage.getJumpingToJumpAccount()
                        ?.let { jumpAccount ->
                            if (isQuickLoginSaved(jumpAccount)) return jumpAccount as? Account
                        }

                val qlResponse = accountService.saveQuickLogin(accountType, bearerToken)
                // Saves locally only when no matching account is stored, so linking again does not
                // add a duplicate.
                if (isQuickLoginNotSaved(qlResponse.account)) {
                    saveAccountUseCase.saveAccount(qlResponse.account, accountType)
                }
                return qlResponse.account
            }
            return null
        } catch (e: Exception) {
            ErrorLogger.Log(e, ErrorLogger.ErrorLevel.ERROR)
            throw e
        }
    }

    /**
     * Authenticates only when linkQuickLogin returned an account; a null result ends the call
     * without error. An exception from linkQuickLogin is logged there and again here before it is
     * rethrown.
     */
    fun linkSsoQuickLogin(accountType: AccountType) {
        try {
            linkQuickLogin(accountType)?.also { account ->
                quickLoginAuthenticateService.authenticate(sessionStorage.getToken(), account)
            }
        } catch (e: Exception) {
            ErrorLogger.Log(e, ErrorLogger.ErrorLevel.ERROR)
            throw e
        }
    }

    private fun shouldLinkJumpSession(): Boolean =
        featureFlagStorage.isClRedesignFlagEnabled && !sessionStorage.getIsIncognito()

    /**
     * ESS accounts match on clientCode and eeCode; any other type is checked against stored MSS
     * accounts by clientCode only. Example: an MSS account with clientCode A counts as not saved
     * only if no stored MSS account has clientCode A.
     */
    private fun isQuickLoginNotSaved(account: Account): Boolean {
        val accounts = accountStorage.findAllAccounts()
        return if (account.accountType == AccountType.ESS) {
            accounts.filter { it.accountType == AccountType.ESS }
                .none { it.clientCode == account.clientCode && it.eeCode == account.eeCode }
        } else {
            accounts.filter { it.accountType == AccountType.MSS }
                .none { it.clientCode == account.clientCode }
        }
    }

    /**
     * ClToClJumpModel and EeToClJumpModel are looked up among MSS accounts by clientCode,
     * ClToEeJumpModel among ESS accounts by clientCode and eeCode, and an Account by id across all
     * stored accounts; any other jump type counts as not saved.
     */
    private fun isQuickLoginSaved(jumpAccount: JumpAccount): Boolean {
        val accounts = accountStorage.findAllAccounts()
        return when (jumpAccount) {
            is ClToClJumpModel -> {
                accounts.filter { it.accountType == AccountType.MSS }
                    .any { it.clientCode == jumpAccount.clientCode }
            }
            is EeToClJumpModel -> {
                accounts.filter { it.accountType == AccountType.MSS }
                    .any { it.clientCode == jumpAccount.clientCode }
            }
            is ClToEeJumpModel -> {
                accounts.filter { it.accountType == AccountType.ESS }
                    .any { it.clientCode == jumpAccount.clientCode && it.eeCode == jumpAccount.eeCode }
            }
            is Account -> {
                accounts.any { it.id == jumpAccount.id }
            }
            else -> false
        }
    }

    /**
     * True only for ESS requests when at least one ee account is stored; any other account type
     * always gets false here.
     */
    private fun hasStoredEeQuickLoginAccount(accountType: AccountType): Boolean =
        (accountType == AccountType.ESS && accountStorage.findAllEeAccounts().size >= 1)

    companion object {

        fun createInstance(context: Context): LinkJumpSessionUseCase =
            LinkJumpSessionUseCase(
                AccountStorageFactory.createInstance(),
                AccountServiceFactory.createInstance(context),
                SessionStorageFactory.createInstance(),
                FeatureFlagStorageFactory.createInstance(context),
                SaveAccountUseCase.createInstance(),
                QuickLoginAuthenticateServiceFactory.createInstance(context)
            )
    }
}
