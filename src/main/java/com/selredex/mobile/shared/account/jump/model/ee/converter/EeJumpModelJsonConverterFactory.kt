/*
 * Supplies a new SimpleEeJumpModelJsonConverter, typed as the interface, on each call.
 */
package com.selredex.mobile.shared.account.jump.model.ee.converter

object EeJumpModelJsonConverterFactory {
    fun createInstance(): EeJumpModelJsonConverter {
        return SimpleEeJumpModelJsonConverter()
    }
}
