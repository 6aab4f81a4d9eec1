package com.selredex.mobile.ess.tokenlogin.quicklogin

/**
 * This class is an exception for quick login when the account can not be located
 */
class AccountNotFound : Exception("Could not find the associated account.")
