/*
 * Holds a nullable message, readable as errorMessage and passed on as the Exception message.
 */
package com.selredex.mobile.ess.login.exception

class MssNotAvailableException(val errorMessage:String?):Exception(errorMessage)
