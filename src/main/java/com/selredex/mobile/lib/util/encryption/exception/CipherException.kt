package com.selredex.mobile.lib.util.encryption.exception

/** A keystore or cipher failure while encrypting or decrypting, wrapping the [exception]. */
class CipherException(val exception: Throwable) : Exception(exception.message, exception)
