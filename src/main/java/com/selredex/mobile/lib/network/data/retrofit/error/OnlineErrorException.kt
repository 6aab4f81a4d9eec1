/*
 * A subclass of OAuthBaseException that requires a message and exposes it as an overriding
 * property.
 */
package com.selredex.mobile.lib.network.data.retrofit.error

class OnlineErrorException(override val message: String) : OAuthBaseException(message)
