/*
 * Sealed error state that wraps an unexpected exception, or Empty.
 */
package com.selredex.mobile.feature.i9.domain.model.state

sealed class ErrorState {
  data class UnexpectedErrorState(internal var exception: java.lang.Exception) : ErrorState()

  object Empty: ErrorState()
}
