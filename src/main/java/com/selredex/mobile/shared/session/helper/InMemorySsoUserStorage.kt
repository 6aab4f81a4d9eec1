package com.selredex.mobile.shared.session.helper

/**
 * All instances share one flag held in a private singleton; it starts false each process.
 */
class InMemorySsoUserStorage : SsoUserStorage {
    override var isSsoUser: Boolean
        get() = SsoUser.isSsoUser
        set(value) { SsoUser.isSsoUser = value }
}

private object SsoUser {
    /**
     * Whether the current session is for a single sign-on user or not.
     */
    var isSsoUser = false
}
