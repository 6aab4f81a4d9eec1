/*
 * Exception with no message or cause, acting as a marker type caught by class.
 */
package com.selredex.mobile.lib.pushnotifications.domain.error

class FirebaseInstanceIdFetchException : Exception()
