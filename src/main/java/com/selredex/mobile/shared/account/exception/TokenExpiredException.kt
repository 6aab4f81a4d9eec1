package com.selredex.mobile.shared.account.exception

/** The session token is gone (expired on the server or never set): the user must log in again. */
class TokenExpiredException : Exception()
