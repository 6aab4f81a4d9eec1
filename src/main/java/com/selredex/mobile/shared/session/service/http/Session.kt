/*
 * JSON body of both session checks; success defaults to false when absent.
 */
package com.selredex.mobile.shared.session.service.http

data class Session(val success: Boolean? = false)
