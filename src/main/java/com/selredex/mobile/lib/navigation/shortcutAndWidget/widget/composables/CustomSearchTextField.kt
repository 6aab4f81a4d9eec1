/*
 * Passes every argument unchanged to Material's TextField, so the caller owns the text. The field
 * shows value and reports edits through onValueChange, and it shows no change until the caller
 * feeds the edited text back as value.
 */
package com.selredex.mobile.lib.navigation.shortcutAndWidget.widget.composables

import androidx.compose.material.TextField
import androidx.compose.material.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle

/** The widget configuration's search field. */
@Composable
fun CustomSearchTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier,
    textStyle: TextStyle,
    placeholder: @Composable () -> Unit,
    singleLine: Boolean,
    shape: Shape,
    colors: TextFieldColors,
) {
    TextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        textStyle = textStyle,
        placeholder = placeholder,
        singleLine = singleLine,
        shape = shape,
        colors = colors,
    )
}
