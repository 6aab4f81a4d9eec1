package com.selredex.mobile.settings.softwareupdate

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Section header. Its bottom padding is 4dp rather than 8dp, so the body below it sits closer to
 * its own heading.
 */
@Composable
private fun TextViewHeader(title: String) = Text(
    modifier = Modifier.padding(8.dp, 8.dp, 8.dp, 4.dp),
    text = title,
    color = MaterialTheme.colors.secondary,
    fontSize = 14.sp,
    fontWeight = FontWeight.Bold,
    fontFamily = FontFamily.SansSerif
)

/**
 * Body text has no vertical padding, so spacing between sections comes from the headers and
 * dividers.
 */
@Composable
private fun TextViewBody(body: String) = Text(
    modifier = Modifier.padding(8.dp, 0.dp, 8.dp, 0.dp),
    text = body,
    color = MaterialTheme.colors.secondary,
    fontSize = 12.sp,
    fontFamily = FontFamily.SansSerif
)

@Composable
private fun ColumnDivider() {
    // Vertical padding sits outside the 1dp line and gives 8dp of space on each side.
    Divider(
        color = Color.LightGray,
        startIndent = 0.dp,
        thickness = 1.dp,
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 8.dp, bottom = 8.dp)
    )
}

/**
 * Version line, 36dp below the content above it. fillMaxWidth is applied so TextAlign.Center
 * centres across the full width; without it the Text wraps its content and centring has no effect.
 */
@Composable
private fun AppVersion(text: String) = Text(
    modifier = Modifier
        .padding(top = 36.dp)
        .fillMaxWidth(),
    text = text,
    color = Color.Gray,
    fontSize = 14.sp,
    textAlign = TextAlign.Center,
)
