/*
 * Gives every event its printed name, category and text details, and defines the LoginMethodParam,
 * AuditLevel and detailsOf helpers the event families share.
 */
package com.selredex.mobile.lib.logger.domain

/**
 * An event for the analytics and audit handlers. Each event is a class (or object) nested in its
 * category, so [name] is the class name and [category] the name of the class around it, for example
 * "Ess" and "notificationError". [details] holds the event's parameters by name.
 */
abstract class LogEvent(val details: Map<String, String?>? = null) {

    val name: String get() = javaClass.simpleName

    /**
     * enclosingClass is null for a top-level event class, which gives an empty category and a
     * toString that starts with ".".
     */
    val category: String get() = javaClass.enclosingClass?.simpleName.orEmpty()

    /**
     * Details print through Map.toString, as in "Settings.quickLoginToggled {isEnabled=true}".
     */
    override fun toString(): String =
        "$category.$name" + if (details.isNullOrEmpty()) "" else " $details"

    /** How the user signed in, as logged with login events. */
    enum class LoginMethodParam(val value: String) {
        FINGERPRINT("fingerprint"),
        PIN("pin"),
        PASSWORD("password");

        override fun toString() = value
    }
}

/** Severity of an error event in the audit trail. */
enum class AuditLevel { INFO, WARNING, ERROR, CRITICAL }

/** Builds an event's details from name-value pairs, each value as text (null stays null). */
internal fun detailsOf(vararg pairs: Pair<String, Any?>): Map<String, String?> =
    pairs.associate { (key, value) -> key to value?.toString() }
