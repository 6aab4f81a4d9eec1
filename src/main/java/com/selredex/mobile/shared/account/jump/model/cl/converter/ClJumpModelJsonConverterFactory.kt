/*
 * Gives callers the converter interface, building a new SimpleClJumpModelJsonConverter on every
 * call.
 */
package com.selredex.mobile.shared.account.jump.model.cl.converter

object ClJumpModelJsonConverterFactory {

    fun createInstance(): ClJumpModelJsonConverter {
        return SimpleClJumpModelJsonConverter()
    }
}
