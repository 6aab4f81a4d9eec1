package com.selredex.mobile.lib.logger.domain.error

import java.io.IOException

/** The request was not sent: the device is offline. */
class NoConnectivityException : IOException("No network connectivity")
