/*
 * Shared base for the help errors, so callers can catch both subtypes at once.
 */
package com.selredex.mobile.settings.domain

open class HelpException : Exception()
