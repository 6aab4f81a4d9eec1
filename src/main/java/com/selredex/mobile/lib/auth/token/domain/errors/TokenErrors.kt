package com.selredex.mobile.lib.auth.token.domain.errors

/** The cipher could not encrypt or decrypt a token (not unlocked, or invalidated). */
class CipherNotAuthenticatedException(cause: Throwable?) : Exception(cause)

/** No usable cipher is at hand. */
class InvalidCipherException : Exception()

/** A stored token could not be read back. */
class TokenCorruptException : Exception()
