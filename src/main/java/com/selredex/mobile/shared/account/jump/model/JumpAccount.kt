/*
 * Contract for jump targets, each exposing a client code and a display label.
 */
package com.selredex.mobile.shared.account.jump.model

interface JumpAccount {
	val clientCode: String
	fun displayJumpName(): String
}
