package com.selredex.mobile.ess.tokenlogin.quicklogin

/**
 * This class is an exception for quick login for no internet connectivity
 */
class NoConnectivityException : Exception()
