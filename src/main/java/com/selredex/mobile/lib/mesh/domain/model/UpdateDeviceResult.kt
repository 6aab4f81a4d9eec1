/*
 * Holds the display name and mesh master id taken from a device-update reply.
 */
package com.selredex.mobile.lib.mesh.domain.model

data class UpdateDeviceResult(
    val displayName: String,
    val meshMasterId: String
)
