/*
 * Defines how callers obtain a JumpUseCase bound to a given base URL.
 */
package com.selredex.mobile.shared.account.jump.plugin

interface JumpFactory {

    fun getJumpUseCase(baseUrl: String): JumpUseCase
}
