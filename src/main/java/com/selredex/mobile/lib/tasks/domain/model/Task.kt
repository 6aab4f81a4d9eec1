/*
 * Immutable value pairing an action string and request code with a receiver class.
 */
package com.selredex.mobile.lib.tasks.domain.model

data class Task(
    val action: String,
    val requestCode: Int,
    val receiverClass: Class<*>
)
