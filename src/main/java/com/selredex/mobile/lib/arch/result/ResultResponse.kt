/*
 * Success fixes the error type to Nothing and Error fixes the value type to Nothing, so with out
 * variance either one fits any ResultResponse.
 */
package com.selredex.mobile.lib.arch.result

/**
 * The outcome of a call: a [Success] with its value or an [Error] with what went wrong.
 */
sealed class ResultResponse<out E, out V> {
    data class Success<out V>(val value: V) : ResultResponse<Nothing, V>()

    data class Error<out E>(val error: E) : ResultResponse<E, Nothing>()
}
