/*
 * Moves the user between the two account types, ESS and MSS, and answers which of those jumps are
 * possible. fetchSessionJumpData caches the current session's jump data in JumpAccountStorage, and
 * the query methods (canJumpToAccountType, hasSsoJump, getJumpSsoUrl, getJumpModel) read only that
 * cache, so they reflect whatever it last stored. A jump ends in one of three ways: an immediate
 * SSO result, a request for a password, or service-side verification and login, which yields a
 * JumpResultModel with a redirect path and the target account type. The public jump methods log
 * any exception through ErrorLogger and rethrow it unchanged.
 */
package com.selredex.mobile.shared.account.jump.plugin

import com.selredex.mobile.lib.account.domain.model.Account
import com.selredex.mobile.lib.models.AccountType
import com.selredex.mobile.shared.account.exception.TokenExpiredException
import com.selredex.mobile.shared.account.jump.model.JumpAccount
import com.selredex.mobile.shared.account.jump.model.JumpResultModel
import com.selredex.mobile.shared.account.jump.model.cl.ClToClJumpModel
import com.selredex.mobile.shared.account.jump.model.cl.ClToEeJumpModel
import com.selredex.mobile.shared.account.jump.model.cl.ClToEeJumpVerifyModel
import com.selredex.mobile.shared.account.jump.model.ee.EeToClJumpModel
import com.selredex.mobile.shared.account.jump.model.ee.EeToClJumpVerifyModel
import com.selredex.mobile.shared.account.jump.plugin.exception.JumpErrorException
import com.selredex.mobile.shared.account.jump.plugin.exception.JumpPasswordException
import com.selredex.mobile.shared.account.jump.service.JumpService
import com.selredex.mobile.shared.account.jump.storage.JumpAccountStorage
import com.selredex.mobile.shared.account.service.QuickLoginAuthenticateService
import com.selredex.mobile.shared.account.storage.feature.FeatureFlagStorage
import com.selredex.mobile.shared.logging.ErrorLogger
import com.selredex.mobile.shared.session.SessionStorage

class JumpUseCase(
    private val jumpService: JumpService,
    private val jumpAccountStorage: JumpAccountStorage,
    private val sessionStorage: SessionStorage,
    private val quickLoginAuthenticateService: QuickLoginAuthenticateService,
    private val featureFlagStorage: FeatureFlagStorage
) {

    /**
     * Clears the cached jump data first. Only when the CL redesign flag is on does it fetch new
     * data: ESS sessions fetch EE jump data and every other session type fetches CL jump data.
     * With the flag off, nothing is fetched after the removal.
     */
    fun fetchSessionJumpData(sessionType: AccountType) {
        try {
            jumpAccountStorage.removeJumpData()

            if (featureFlagStorage.isClRedesignFlagEnabled()) {
                if (sessionType == AccountType.ESS) {
                    val model = jumpService.fetchEeJumpData()
                    jumpAccountStorage.saveEeJumpData(model)
                } else {
                    val model = jumpService.fetchClJumpData()
                    jumpAccountStorage.saveClJumpData(model)
                }
            }
        } catch (cause: Exception) {
            ErrorLogger.Log(cause, ErrorLogger.ErrorLevel.ERROR)
            throw cause
        }
    }

    /**
     * Jumps into the MSS side. A non-empty ssoUrl returns an SSO result at once, with no service
     * call. Otherwise the verify response decides the outcome: providePassword returns
     * isPasswordNeeded, so the caller collects a password and calls jumpClWithPassword; an
     * unverified response throws JumpErrorException; a verified one goes on to login.
     */
    fun jumpCl(eeToClJumpModel: EeToClJumpModel): JumpResultModel {
        try {
            val model: EeToClJumpVerifyModel

            if (eeToClJumpModel.ssoUrl.isNotEmpty()) {
                return ssoUserJump(eeToClJumpModel.ssoUrl)
            } else {
                model = jumpService.clJumpVerify()
                // providePassword is checked before verified, so a password prompt is returned
                // even when verified is false.
                if (model.providePassword) {
                    return JumpResultModel(
                        isPasswordNeeded = true,
                        accountType = AccountType.MSS
                    )
                } else if (!model.verified) {
                    throw JumpErrorException()
                } else {
                    return jumpClLogin(model)
                }
            }
        } catch (cause: Exception) {
            ErrorLogger.Log(cause, ErrorLogger.ErrorLevel.ERROR)
            throw cause
        }
    }

    /**
     * Second step after jumpCl asked for a password. A rejected password throws
     * JumpPasswordException, which is separate from JumpErrorException, so callers can tell a
     * wrong password from a failed jump.
     */
    fun jumpClWithPassword(password: String): JumpResultModel {
        try {
            val model = jumpService.clJumpSubmitPassword(password)
            if (!model.verified) {
                throw JumpPasswordException()
            } else {
                return jumpClLogin(model)
            }
        } catch (cause: Exception) {
            ErrorLogger.Log(cause, ErrorLogger.ErrorLevel.ERROR)
            throw cause
        }
    }

    /**
     * Final step shared by both MSS paths. It does no logging of its own because its callers'
     * catch blocks log and rethrow. On success the redirect is a fixed menu path, whatever the
     * login response contains.
     */
    private fun jumpClLogin(model: EeToClJumpVerifyModel): JumpResultModel {
        val clJumpLoginModel = jumpService.clJumpLogin(model)
        if (!clJumpLoginModel.successLogin) {
            throw JumpErrorException()
        } else {
            return JumpResultModel(
                "web.php/mobile/menu",
                false,
                accountType = AccountType.MSS
            )
        }
    }

    /**
     * Mirror of jumpCl for the ESS side, using the EE verify and login calls, with the same branch
     * order.
     */
    fun jumpEe(clToEeJumpModel: ClToEeJumpModel): JumpResultModel {
        try {
            val model: ClToEeJumpVerifyModel
            if (clToEeJumpModel.ssoUrl.isNotEmpty()) {
                return ssoUserJump(clToEeJumpModel.ssoUrl)
            } else {
                model = jumpService.eeJumpVerify()
                if (model.providePassword) {
                    return JumpResultModel(
                        isPasswordNeeded = true,
                        accountType = AccountType.ESS
                    )
                } else if (!model.verified) {
                    throw JumpErrorException()
                } else {
                    return jumpEeLogin(model)
                }
            }
        } catch (cause: Exception) {
            ErrorLogger.Log(cause, ErrorLogger.ErrorLevel.ERROR)
            throw cause
        }
    }

    fun jumpEeWithPassword(password: String): JumpResultModel {
        try {
            val model = jumpService.eeJumpSubmitPassword(password)
            if (!model.verified) {
                throw JumpPasswordException()
            } else {
                return jumpEeLogin(model)
            }
        } catch (cause: Exception) {
            ErrorLogger.Log(cause, ErrorLogger.ErrorLevel.ERROR)
            throw cause
        }
    }

    private fun jumpEeLogin(model: ClToEeJumpVerifyModel): JumpResultModel {
        val eeJumpLoginModel = jumpService.eeJumpLogin(model)
        if (!eeJumpLoginModel.successLogin) {
            throw JumpErrorException()
        } else {
            // Keeps only the text after the first "ee/"; for example, "x/ee/web.php/menu" becomes
            // "web.php/menu". If "ee/" is absent, substringAfter returns the whole string
            // unchanged.
            val redirect = eeJumpLoginModel.redirect.substringAfter("ee/")
            return JumpResultModel(
                redirect,
                false,
                accountType = AccountType.ESS
            )
        }
    }

    /**
     * The account type is taken from the current session rather than from the jump target.
     */
    private fun ssoUserJump(ssoUrl: String): JumpResultModel {
        return JumpResultModel(
            accountType = sessionStorage.sessionType,
            useSsoJump = true,
            ssoUrl = ssoUrl
        )
    }

    /**
     * Switches between clients on the MSS side. It passes the target client code together with the
     * current one, read from the cached CL jump data. A false result throws JumpErrorException.
     */
    fun jumpFromClToCl(clToClJumpModel: ClToClJumpModel): JumpResultModel {
        try {
            val currentClientCode = jumpAccountStorage.findClJumpData().currentClientCode
            val clToClJumpLogin = jumpService.clToClJumpLogin(
                clToClJumpModel.clientCode,
                currentClientCode
            )

            if (clToClJumpLogin.result) {
                return JumpResultModel(
                    redirect = "web.php/mobile/menu",
                    accountType = AccountType.MSS
                )
            } else {
                throw JumpErrorException()
            }
        } catch (cause: Exception) {
            ErrorLogger.Log(cause, ErrorLogger.ErrorLevel.ERROR)
            throw cause
        }
    }

    /**
     * Throws TokenExpiredException before any authentication call if the stored session token is
     * empty. ESS accounts are sent to the wrapper menu and all other types to the mobile menu. A
     * failed authentication throws JumpErrorException.
     */
    fun quickLoginJump(account: Account): JumpResultModel {
        try {
            checkSessionToken()
            val sessionToken = sessionStorage.token
            val redirectUrl = if (account.accountType == AccountType.ESS) {
                "web.php/wrapper/menu"
            } else {
                "web.php/mobile/menu"
            }

            if (quickLoginAuthenticateService.authenticate(sessionToken, account)) {
                return JumpResultModel(redirectUrl, accountType = account.accountType)
            } else {
                throw JumpErrorException()
            }
        } catch (cause: Exception) {
            ErrorLogger.Log(cause, ErrorLogger.ErrorLevel.ERROR)
            throw cause
        }
    }

    private fun checkSessionToken() {
        val token = sessionStorage.token
        if (token.isEmpty()) throw TokenExpiredException()
    }

    /**
     * Reads the opposite side's cache. Reaching ESS needs an eeCode in the CL data, and reaching
     * any non-ESS type needs a clientCode in the EE data.
     */
    fun canJumpToAccountType(accountType: AccountType): Boolean {
        return if (accountType == AccountType.ESS) {
            jumpAccountStorage.findClJumpData().clToEeJump.eeCode.isNotEmpty()
        } else {
            jumpAccountStorage.findEeJumpData().eeToClJumpModel.clientCode.isNotEmpty()
        }
    }

    /**
     * Dispatches on the model's type to the AccountType overload; any other JumpAccount yields
     * false.
     */
    fun hasSsoJump(jumpAccount: JumpAccount): Boolean {
        return when (jumpAccount) {
            is ClToEeJumpModel -> hasSsoJump(AccountType.ESS)
            is EeToClJumpModel -> hasSsoJump(AccountType.MSS)
            else -> false
        }
    }

    /**
     * Uses the same cache lookup as canJumpToAccountType but tests ssoUrl instead.
     */
    fun hasSsoJump(accountType: AccountType): Boolean {
        return if (accountType == AccountType.ESS) {
            jumpAccountStorage.findClJumpData().clToEeJump.ssoUrl.isNotEmpty()
        } else {
            jumpAccountStorage.findEeJumpData().eeToClJumpModel.ssoUrl.isNotEmpty()
        }
    }

    /**
     * Returns the cached ssoUrl as stored, which may be empty; call hasSsoJump first when an empty
     * value matters.
     */
    fun getJumpSsoUrl(accountType: AccountType): String {
        return if (accountType == AccountType.ESS) {
            jumpAccountStorage.findClJumpData().clToEeJump.ssoUrl
        } else {
            jumpAccountStorage.findEeJumpData().eeToClJumpModel.ssoUrl
        }
    }

    /**
     * ESS resolves to the CL cache's clToEeJump model, and every other type to the EE cache's
     * eeToClJumpModel.
     */
    fun getJumpModel(accountType: AccountType): JumpAccount {
        return if (accountType == AccountType.ESS) {
            jumpAccountStorage.findClJumpData().clToEeJump
        } else {
            jumpAccountStorage.findEeJumpData().eeToClJumpModel
        }
    }
}
