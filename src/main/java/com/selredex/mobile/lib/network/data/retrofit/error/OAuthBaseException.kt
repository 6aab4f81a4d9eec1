/*
 * An open IOException subtype that passes its required message straight to IOException.
 */
package com.selredex.mobile.lib.network.data.retrofit.error

import java.io.IOException

open class OAuthBaseException(message: String) : IOException(message)
