package com.selredex.mobile.ess.tokenlogin.quicklogin

/**
 * This class is an exception for quick login for when there is not a default account
 */
class DefaultAccountNotFound : Exception("Default account not found.")
