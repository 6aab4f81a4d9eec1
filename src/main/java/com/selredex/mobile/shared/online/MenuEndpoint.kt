package com.selredex.mobile.shared.online

/** Contains endpoints for the different menu types. */
object MenuEndpoint {
    /**
     * Relative menu paths, one per menu type.
     */
    const val CL_OLD = "cl-menu.php"
    const val CL = "web.php/mobile/menu"
    const val ESS_WRAPPER = "web.php/wrapper/menu"
    const val ESS = "web.php/app"
}
