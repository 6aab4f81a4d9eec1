/*
 * type is the exact value sent in the grant_type form field, and the request models default to it.
 * For example, REFRESH sends refresh_token.
 */
package com.selredex.mobile.lib.auth.oauth.domain.model

/** The OAuth grant types the app asks the server for, by their wire name. */
enum class GrantType(val type: String) {
    PASSWORD("password"),
    QUICKLOGIN("quick_login"),
    REFRESH("refresh_token"),
    AUTHORIZATION_CODE("authorization_code"),
}
