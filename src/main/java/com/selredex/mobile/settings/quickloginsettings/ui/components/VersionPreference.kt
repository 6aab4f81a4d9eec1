/*
 * Shows the app's version as one gray, centered line of text. The version_name string resource is
 * filled with the value returned by AppInfo.getAppVersionName().
 */
package com.selredex.mobile.settings.quickloginsettings.ui.components

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.selredex.mobile.lib.appinfo.domain.AppInfo
import com.selredex.mobile.lib.appinfo.resourceprovider.compose.provideStringResource
import com.selredex.mobile.lib.resources.R

@Composable
fun VersionPreference() {
    // textAlign centers the text only within this Text's own bounds. With no width modifier here,
    // where the text lands on screen depends on the parent layout.
    Text(
        text = provideStringResource(
            R.string.version_name,
            AppInfo.getAppVersionName()
        ),
        modifier = Modifier.padding(top = 36.dp),
        color = Color.Gray,
        fontSize = 14.sp,
        textAlign = TextAlign.Center
    )
}
