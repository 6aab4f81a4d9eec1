/*
 * Maps the SessionStorage contract onto the process-wide Session object, so every instance reads
 * and writes the same state. Token, type and incognito pass through Session to the library's
 * session storage. The jump account is held only in Session itself.
 */
package com.selredex.mobile.shared.session.memory

import com.selredex.mobile.lib.models.AccountType
import com.selredex.mobile.shared.account.jump.model.JumpAccount
import com.selredex.mobile.shared.session.SessionStorage

class InMemorySessionStorage : SessionStorage {

    override var token: String
        get() {
            return Session.token
        }
        set(value) {
            Session.token = value
        }

    override var sessionType: AccountType
        get() {
            return Session.type
        }
        set(value) {
            Session.type = value
        }

    override fun getIsIncognito(): Boolean {
        return Session.isIncognito
    }

    override fun setIsIncognito(isIncognito: Boolean) {
        Session.isIncognito = isIncognito
    }

    override var jumpingToJumpAccount: JumpAccount?
        get() = Session.jumpAccount
        set(value) {
            Session.jumpAccount = value
        }
}
