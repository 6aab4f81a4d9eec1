/*
 * Data-binding adapters that let layouts set a TextInputLayout's error text and enable or disable
 * a text field.
 */
package com.selredex.mobile.local.ui.util

import androidx.databinding.BindingAdapter

import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

@BindingAdapter("app:errorText")
fun errorText(view: TextInputLayout, errorText: String?) {
    // A null value clears the shown error.
    view.error = errorText
}

@BindingAdapter("app:enableTextField")
fun enableTextField(view: TextInputEditText, enable: Boolean) {
    view.isEnabled = enable
}
