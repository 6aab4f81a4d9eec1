package com.selredex.mobile.lib.mesh.domain.error

/** The device information could not be sent to the server; [cause] says why. */
class UpdateDeviceError(message: String, cause: Throwable) : Exception(message, cause)
