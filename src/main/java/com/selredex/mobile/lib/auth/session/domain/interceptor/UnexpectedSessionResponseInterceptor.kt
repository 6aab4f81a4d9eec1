/*
 * Rejects any reply whose body is not JSON: it closes the reply and throws an IOException, so the
 * call fails.
 */
package com.selredex.mobile.lib.auth.session.domain.interceptor

import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

/**
 * A session check answers JSON; anything else (the site's login page after a redirect) is no
 * answer about the session and fails the call.
 */
class UnexpectedSessionResponseInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        // A missing body or content type makes the subtype null, which also fails. For example,
        // text/html fails and application/json passes.
        if (response.body?.contentType()?.subtype != "json") {
            // Closing before throwing releases the connection, because the caller never gets this
            // response to close.
            response.close()
            throw IOException("Unexpected session response from ${chain.request().url}")
        }
        return response
    }
}
