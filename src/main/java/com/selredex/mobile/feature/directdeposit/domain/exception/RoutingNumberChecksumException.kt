package com.selredex.mobile.feature.directdeposit.domain.exception

/** A routing number's checksum could not be computed. */
class RoutingNumberChecksumException(message: String) : Exception(message)
