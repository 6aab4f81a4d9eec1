/*
 * Defines exactly two singleton UI states; sealing lets `when` expressions over them be exhaustive
 * without an else branch.
 */
package com.selredex.mobile.lib.rateapp.data.model

sealed class NewDirectResponseUiState {

    data object InitialState : NewDirectResponseUiState()

    data object DisplayTheWebView : NewDirectResponseUiState()
}
