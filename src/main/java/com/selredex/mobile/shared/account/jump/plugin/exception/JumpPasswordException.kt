/*
 * Declares an exception type that carries no message or cause.
 */
package com.selredex.mobile.shared.account.jump.plugin.exception

class JumpPasswordException : Exception()
