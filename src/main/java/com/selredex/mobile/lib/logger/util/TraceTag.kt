/*
 * Builds "Class.function" strings. Unlike loggerFor, it does not walk out of companions, so a
 * companion instance yields "Companion.function".
 */
@file:JvmName("TraceTagKt")

package com.selredex.mobile.lib.logger.util

import kotlin.reflect.KFunction

/**
 * Names a call site for the audit trail as "Class.function", for example
 * "PrePieMigrationUseCase.handleFailedPrePieMigration".
 */
fun getTraceTag(callingClass: Any, function: KFunction<*>): String {
    // A Class argument is used as it is; an anonymous class falls back to its full name.
    val type = callingClass as? Class<*> ?: callingClass.javaClass
    return "${type.simpleName.ifEmpty { type.name }}.${function.name}"
}

/** [getTraceTag] for a function of the receiver. */
@JvmName("getTraceTagOf")
fun Any.getTraceTag(function: KFunction<*>): String = getTraceTag(this, function)
