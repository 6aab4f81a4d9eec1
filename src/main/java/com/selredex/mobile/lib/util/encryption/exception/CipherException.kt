package com.selredex.mobile.lib.util.encryption.exception

/** A keystore or cipher failure while encrypting or decrypting, wrapping its [cause]. */
class CipherException(cause: Throwable) : Exception(cause.message, cause)
