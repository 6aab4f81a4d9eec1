package com.selredex.mobile.lib.appinfo.domain.locale

/**
 * Marks an activity that shows one account's own pages (its strings follow that account).
 */
interface AccountSpecificActivity
