package com.selredex.mobile.lib.userconfig.domain.usecase

/** The user's configuration is missing, or lacks what was asked of it. */
class UserConfigException : Exception()
