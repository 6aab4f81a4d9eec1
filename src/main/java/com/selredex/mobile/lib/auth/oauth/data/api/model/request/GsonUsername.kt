/*
 * Plain data classes for the user-name JSON: an employee carries a user PIN and a client carries a
 * client code, and both carry the device name.
 */
package com.selredex.mobile.lib.auth.oauth.data.api.model.request

/** The JSON sent as the password grant's user name. */
data class GsonDevice(val name: String)

data class GsonEmployeeUsername(val username: String, val device: GsonDevice, val userPin: String)

data class GsonClientUsername(val username: String, val device: GsonDevice, val clientCode: String)
