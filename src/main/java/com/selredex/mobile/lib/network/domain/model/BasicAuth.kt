/*
 * Holds a username and password, both empty by default, rendered by toString as
 * "username:password".
 */
package com.selredex.mobile.lib.network.domain.model

class BasicAuth(val username: String = "", val password: String = "") {
    override fun toString(): String {
        return "$username:$password"
    }
}
