package com.selredex.mobile.shared.online

class BasicAuth(val username: String = "", val password: String = "") {
    override fun toString(): String {
        // Produces "user:password"; either part may be empty by default.
        return "$username:$password"
    }
}
