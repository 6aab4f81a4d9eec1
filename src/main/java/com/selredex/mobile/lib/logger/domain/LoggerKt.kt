/*
 * Resolves a logger for any object. loggerFor picks the class to name, finds the nearest LogCtrl
 * module and asks LoggerFactory, so each call returns a new logger.
 */
@file:JvmName("LoggerKt")

package com.selredex.mobile.lib.logger.domain

import com.selredex.mobile.lib.logger.data.LoggerFactory

/**
 * Returns a logger for the receiver's class. Its tag is the class name, prefixed with the
 * [LogModule] of the class's [LogCtrl] when there is one (for example "GUI/SplashActivity").
 */
fun Any.getLogger(): Logger = loggerFor(this)

/**
 * Same as [Any.getLogger], for the class of [owner] (or [owner] itself when it is a Class).
 */
@JvmName("getLoggerFor")
fun getLogger(owner: Any): Logger = loggerFor(owner)

private fun loggerFor(owner: Any): Logger {
    val ownerClass = owner as? Class<*> ?: owner.javaClass
    // Companion objects, lambdas and anonymous classes log under the class that declares them.
    val namedClass = generateSequence(ownerClass) { it.enclosingClass }
        .firstOrNull { it.simpleName.isNotEmpty() && it.simpleName != "Companion" } ?: ownerClass
    // The search walks outward from ownerClass itself, so a nested class's own LogCtrl wins over
    // one on an outer class.
    val module = generateSequence(ownerClass) { it.enclosingClass }
        .mapNotNull { it.getAnnotation(LogCtrl::class.java)?.module }
        .firstOrNull()
    // simpleName is empty here only when the search fell back to ownerClass; the full class name
    // is used then.
    val name = namedClass.simpleName.ifEmpty { namedClass.name }
    return LoggerFactory.getLogger(if (module != null) "${module.name}/$name" else name)
}
