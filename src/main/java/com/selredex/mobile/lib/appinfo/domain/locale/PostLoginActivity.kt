package com.selredex.mobile.lib.appinfo.domain.locale

/**
 * Marks an activity shown after login, outside any one account.
 */
interface PostLoginActivity
