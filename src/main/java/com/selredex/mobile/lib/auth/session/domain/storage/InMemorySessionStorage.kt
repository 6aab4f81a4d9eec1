/*
 * Holds session values in plain mutable fields of one object and implements SessionStorage without
 * persisting anything, so the values last only as long as the instance. Each setter overwrites its
 * field and the paired getter returns it; nothing checks or combines the values. Callers can seed
 * any field through the constructor, which otherwise starts logged out, not incognito, not expired
 * and with AccountType.ESS.
 */
package com.selredex.mobile.lib.auth.session.domain.storage

import com.selredex.mobile.lib.auth.cipher.domain.encryption.CipherInitializer
import com.selredex.mobile.lib.models.AccountType

/**
 * Token and id default to an empty string, so getToken and getAccountId return an empty string
 * rather than null until they are set.
 */
class InMemorySessionStorage(
    private var sessionToken: String = "",
    private var isIncognito: Boolean = false,
    private var id: String = "",
    private var cipherInitializer: CipherInitializer? = null,
    private var encryptedPin: String? = "",
    private var isLoggedIn: Boolean = false,
    private var isInitialized: Boolean = false,
    private var isInActionCenter: Boolean = false,
    private var isSessionExpired: Boolean = false,
    private var type: AccountType = AccountType.ESS
) : SessionStorage {

    override fun getIsLoggedIn(): Boolean {
        return isLoggedIn
    }

    override fun setIsLoggedIn(isLoggedIn: Boolean) {
        this.isLoggedIn = isLoggedIn
    }

    override fun getToken(): String {
        return sessionToken
    }

    override fun setToken(token: String) {
        this.sessionToken = token
    }

    override fun setSessionType(sessionType: AccountType) {
        type = sessionType
    }

    override fun getSessionType(): AccountType {
        return type
    }

    override fun setIsIncognito(isIncognito: Boolean) {
        this.isIncognito = isIncognito
    }

    override fun getIsIncognito(): Boolean {
        return isIncognito
    }

    override fun setAccountId(accountId: String) {
        this.id = accountId
    }

    override fun getAccountId(): String {
        return id
    }

    override fun setIsManualLogin(isManualLogin: Boolean) {

    }

    override fun getIsManualLogin(): Boolean {
        return false
    }

    override fun getIsInitialized(): Boolean {
        return isInitialized
    }

    override fun isInActionCenter(): Boolean {
        return isInActionCenter
    }

    override fun setIsActionCenterAccount(isActionCenterAccount: Boolean) {
        isInActionCenter = isActionCenterAccount
    }

    override fun isSessionExpired(): Boolean {
        return isSessionExpired
    }

    /**
     * Expiry is a single flag that setSessionExpired and setSessionAlive flip, and whichever was
     * called last wins.
     */
    override fun setSessionExpired() {
        this.isSessionExpired = true
    }

    override fun setSessionAlive() {
        this.isSessionExpired = false
    }
}
