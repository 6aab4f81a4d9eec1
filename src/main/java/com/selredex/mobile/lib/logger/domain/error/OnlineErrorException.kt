package com.selredex.mobile.lib.logger.domain.error

import java.io.IOException

/** The server's own error, with its description (shown to the user) and its heading. */
class OnlineErrorException(override val message: String, val errorHeader: String? = null) : IOException(message)
