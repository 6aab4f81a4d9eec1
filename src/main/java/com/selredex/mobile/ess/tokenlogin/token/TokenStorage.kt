package com.selredex.mobile.ess.tokenlogin.token

interface TokenStorage {

    /**
     * Read together with storedToken; both are written in one storeToken call.
     */
    val encryptionIv: ByteArray?

    val storedToken: ByteArray?

    fun storeToken(credentials: ByteArray?, encryptionIv: ByteArray?)

    fun clearToken()

    fun storeSaveTokenSetting(shouldSaveToken: Boolean)

    fun getSaveTokenSetting(): Boolean

}
