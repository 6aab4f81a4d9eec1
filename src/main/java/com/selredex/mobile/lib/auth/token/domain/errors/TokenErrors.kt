package com.selredex.mobile.lib.auth.token.domain.errors

/** The cipher could not encrypt or decrypt a token (not unlocked, or invalidated). */
class CipherNotAuthenticatedException(cause: Throwable?) : Exception(cause)

/** No usable cipher is at hand. */
class InvalidCipherException : Exception()

/** A stored token could not be read back. */
class TokenCorruptException(cause: Throwable? = null) : Exception(cause)

/** A decrypted login token is not in the stored form (token and base URL). */
class MalformedTokenException : Exception()
