package com.selredex.mobile.lib.mesh.domain.error

/** The device's details could not be sent to the server. */
class UpdateDeviceError(message: String, cause: Throwable?) : Exception(message, cause)
