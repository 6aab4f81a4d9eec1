package com.selredex.mobile.help.passwordrecovery.domain.model

/** The outcome of a password recovery: whether it succeeded and the message to show. */
data class PasswordRecoveryResult(
    val isSuccess: Boolean,
    val message: String?
)
