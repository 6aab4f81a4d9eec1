/*
 * Exception type with no message or cause; it carries nothing beyond its class.
 */
package com.selredex.mobile.shared.account.jump.exception

class JumpFetchException : Exception()
