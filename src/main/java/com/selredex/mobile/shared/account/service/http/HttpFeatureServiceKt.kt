/*
 * Relative endpoint paths that HttpFeatureService appends to a caller-supplied base URL.
 */
package com.selredex.mobile.shared.account.service.http

internal const val END_POINT_FOR_CHECKING_CL_REDESIGN_FLAG = "web.php/quick-login/cl-mobile-enabled"
internal const val END_POINT_FOR_CHECKING_STATE = "web.php/recovery/username/check-state"
