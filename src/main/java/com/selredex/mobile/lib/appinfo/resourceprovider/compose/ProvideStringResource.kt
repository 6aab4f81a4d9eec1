package com.selredex.mobile.lib.appinfo.resourceprovider.compose

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

/** The string resource [id] (formatted with [formatArgs]) for a composable. */
@Composable
fun provideStringResource(@StringRes id: Int, vararg formatArgs: Any): String = stringResource(id, *formatArgs)

/** The string resource [stringId] for a composable. */
@Composable
fun provideStringResource(@StringRes stringId: Int): String = stringResource(stringId)
