/*
 * String constants for transition names: a field name and a header name each for the CA account,
 * US account, routing, branch and institution fields, plus keyboard, hud and overlay.
 */
package com.selredex.mobile.feature.directdeposit.domain.flow

object Transitions {
    const val CA_ACCOUNT = "caAccount"
    const val CA_ACCOUNT_HEADER = "caAccountHeader"
    const val US_ACCOUNT = "usAccount"
    const val US_ACCOUNT_HEADER = "usAccountHeader"
    const val ROUTING = "routing"
    const val ROUTING_HEADER = "routingHeader"
    const val BRANCH = "branch"
    const val BRANCH_HEADER = "branchHeader"
    const val INSTITUTION = "institution"
    const val INSTITUTION_HEADER = "institutionHeader"
    const val KEYBOARD = "keyboard"
    const val HUD = "hud"
    const val OVERLAY = "overlay"
}
