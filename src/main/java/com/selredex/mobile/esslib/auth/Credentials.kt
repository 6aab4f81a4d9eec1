/*
 * Base type for login credentials. The username is publicly readable but can be set only by
 * subclasses, and the password is visible only to subclasses. Subclasses supply the post data, the
 * SSO field value and the validity checks. The companion builds EssCredentials for ESS accounts
 * and ClientCredentials for every other type.
 */
package com.selredex.mobile.esslib.auth

import com.selredex.mobile.lib.models.AccountType

abstract class Credentials protected constructor(username: String, password: String) {
    var username: String = username
        protected set
    protected var password: String = password

    abstract fun getPostData(): String

    abstract fun getSsoFieldValue(): String

    abstract fun hasEmptyField(): Boolean

    abstract fun isPinUnderValidLength(): Boolean

    abstract override fun toString(): String

    @Throws(Exception::class)
    fun fromString(credentials: String): EssCredentials {
        // Trailing empty pieces are dropped, so "a,b,c," gives three values while "a,b" or
        // "a,b,c,d" throw.
        val valArray = credentials.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        if (valArray.size == 3) {
            return EssCredentials(valArray[0], valArray[1], valArray[2])
        } else {
            throw Exception("Bad credential string")
        }
    }

    companion object {

        /**
         * The array needs at least three entries, or the indexing throws.
         */
        fun getCredentials(accountType: AccountType, credentials: Array<String>): Credentials {
            return if (accountType == AccountType.ESS) {
                EssCredentials(credentials[0], credentials[1], credentials[2])
            } else {
                ClientCredentials(credentials[0], credentials[1], credentials[2])
            }
        }
    }

}
