/*
 * Declares an exception type that carries no message, cause or data beyond its class.
 */
package com.selredex.mobile.ess.service

class UserMultipleDataCentersException : Exception()
