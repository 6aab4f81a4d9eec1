package com.selredex.mobile.shared.session.memory

import com.selredex.mobile.lib.auth.session.data.storage.SessionStorageFactory
import com.selredex.mobile.lib.models.AccountType
import com.selredex.mobile.shared.account.jump.model.JumpAccount

/**
 * The token, type and incognito mode are the app's one session (lib.auth.session): empty token
 * means no session, and type starts as ESS until set.
 */
object Session {
    private val current get() = SessionStorageFactory.createInstance()
    var token: String
        get() = current.token
        set(value) { current.token = value }
    /**
     * Type of the current user (MSS or ESS)
     */
    var type: AccountType
        get() = current.sessionType
        set(value) { current.sessionType = value }
    // Session variable for incognito mode
    var isIncognito: Boolean
        get() = current.isIncognito
        set(value) { current.isIncognito = value }
    /**
     * Session to track the ability to jump accounts
     */
    var jumpAccount: JumpAccount? = null
}
