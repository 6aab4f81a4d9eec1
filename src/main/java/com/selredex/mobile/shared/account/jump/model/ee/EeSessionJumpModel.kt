/*
 * Holds the ee side of a jump session: the current ee and client identity, plus the cl target to
 * jump to.
 */
package com.selredex.mobile.shared.account.jump.model.ee

data class EeSessionJumpModel(
    var currentEeCode: String = "",
    var currentClientCode: String = "",
    var currentClientName: String = "",
    var eeToClJumpModel: EeToClJumpModel = EeToClJumpModel()
) {

    /**
     * With ee code E1, client code C7 and name Acme, this gives "E1 - C7 - Acme". An empty part is
     * skipped, so an empty client code gives "E1 - Acme". An empty ee code gives "" even when the
     * client fields are set.
     */
    fun getCurrentlyLoggedInAs() =
        when {
            currentEeCode.isNotEmpty() -> {
                var name = currentEeCode

                if (currentClientCode.isNotEmpty()) {
                    name += " - $currentClientCode"
                }

                if (currentClientName.isNotEmpty()) {
                    name += " - $currentClientName"
                }

                name
            }
            else -> ""
        }
}
