package com.selredex.mobile.lib.view.composables

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration
import com.selredex.mobile.lib.appinfo.domain.locale.LocaleInfo

/** The locale of the composition's configuration (the in-app language where one is chosen). */
@Composable
fun getLocaleInfo(): LocaleInfo = LocaleInfo(LocalConfiguration.current.locales[0])
