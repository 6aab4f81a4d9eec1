package com.selredex.mobile.lib.userconfig.domain.extensions

import com.selredex.mobile.lib.userconfig.domain.models.MileageTrackerAccount

/** The account's id in storage: "clientCode:eeCode". */
fun MileageTrackerAccount.toId(): String = "$clientCode:$eeCode"

/** The name an account is shown by: its company. */
fun MileageTrackerAccount.toDisplayName(): String = companyName

/** The id an account is shown by: "clientCode - eeCode". */
fun MileageTrackerAccount.toDisplayId(): String = "$clientCode - $eeCode"
