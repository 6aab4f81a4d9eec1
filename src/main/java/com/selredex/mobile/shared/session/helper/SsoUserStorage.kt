/*
 * Contract for a read-write flag marking the session as single sign-on.
 */
package com.selredex.mobile.shared.session.helper

interface SsoUserStorage {
    var isSsoUser: Boolean
}
