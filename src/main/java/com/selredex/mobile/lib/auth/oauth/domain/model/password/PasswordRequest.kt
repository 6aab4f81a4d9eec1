/*
 * Domain models of the password grant, with no Gson annotations. The request's defaults fill in
 * the grant type and the scope, so callers set only the client id, the user and the password.
 * Because User is sealed, code that builds the user name can branch exhaustively on employee
 * versus client.
 */
package com.selredex.mobile.lib.auth.oauth.domain.model.password

import com.selredex.mobile.lib.auth.oauth.domain.model.GrantType

/** The password grant: the user (employee or client) with the device, the password and the Mesh scope. */
data class PasswordRequest(
    val clientId: String,
    val user: User,
    val password: String,
    val grantType: String = GrantType.PASSWORD.type,
    val scope: String = "mesh",
)

/** The device the login comes from, as the server lists it. */
data class Device(val name: String)

sealed class User {
    abstract val username: String
    abstract val device: Device
}

/** An employee signs in with the user name and the PIN. */
data class EmployeeUser(override val username: String, override val device: Device, val userPin: String) : User()

/** A client user signs in with the client code and the user name. */
data class ClientUser(override val username: String, override val device: Device, val clientCode: String) : User()
