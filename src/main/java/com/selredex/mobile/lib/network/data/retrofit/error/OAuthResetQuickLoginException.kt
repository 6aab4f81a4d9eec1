/*
 * A subclass of OAuthBaseException whose message defaults to an empty string.
 */
package com.selredex.mobile.lib.network.data.retrofit.error

class OAuthResetQuickLoginException(override val message: String = "") :
    OAuthBaseException(message)
