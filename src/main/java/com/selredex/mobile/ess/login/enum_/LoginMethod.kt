/*
 * Names the two login paths: standard credentials or single sign-on.
 */
package com.selredex.mobile.ess.login.enum_

enum class LoginMethod {
    Standard,
    SSO
}
