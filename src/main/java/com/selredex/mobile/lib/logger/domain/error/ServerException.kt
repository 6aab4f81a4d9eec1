package com.selredex.mobile.lib.logger.domain.error

import java.io.IOException

/** The server answered with an error status ([responseCode]); logged without the body. */
class ServerException(val responseCode: Int) : IOException("Server error $responseCode")
