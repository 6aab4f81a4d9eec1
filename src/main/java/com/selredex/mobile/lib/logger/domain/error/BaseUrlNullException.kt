package com.selredex.mobile.lib.logger.domain.error

/** No base URL is stored (no session site), so there is nowhere to send the request. */
class BaseUrlNullException : IllegalStateException("No base URL stored")
