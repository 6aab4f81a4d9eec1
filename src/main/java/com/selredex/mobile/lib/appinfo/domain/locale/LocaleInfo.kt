package com.selredex.mobile.lib.appinfo.domain.locale

import java.util.Locale

/** The locale a screen is shown in. */
data class LocaleInfo(val locale: Locale)
