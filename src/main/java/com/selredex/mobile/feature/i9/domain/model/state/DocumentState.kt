/*
 * Sealed UI state for captured documents. It holds the updated images plus the changed position,
 * an unexpected error, or Empty.
 */
package com.selredex.mobile.feature.i9.domain.model.state

import com.selredex.mobile.feature.i9.domain.model.DocumentImage

sealed class DocumentState {
  data class DocumentImageUpdateState(internal val documentImages: List<DocumentImage>, internal val updatePosition: Int) : DocumentState()

  data class UnexpectedErrorState(internal var exception: java.lang.Exception) : DocumentState()

  object Empty: DocumentState()
}
