/*
 * Keeps a date field in the ##/##/#### pattern as the user types. beforeTextChanged saves the old
 * text, and afterTextChanged rewrites the whole field with applyDateMask, which pads, adds or
 * swaps in slashes and cuts input past ten characters.
 */
package com.selredex.mobile.core.util

import android.text.Editable
import android.text.TextWatcher

/**
 * TextWatcher that allows us to mask the date text editor.
 */
class DateMaskWatcher : TextWatcher {
    private var mask: String = "##/##/####"
    private var beforeChange: String = ""

    override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {
        beforeChange = charSequence.toString()
    }

    override fun afterTextChanged(editable: Editable?) {
        if (editable == null) throw NullPointerException()

        val length = editable.length
        // Only growing text is masked, so backspacing over a slash is left alone. The replace
        // below fires this watcher again, and that repeats until a pass leaves the text unchanged.
        if (beforeChange != editable.toString() && beforeChange.length < length) {
            val result = applyDateMask(editable.toString())
            editable.replace(0, length, result)
        }
    }

    fun applyDateMask(data: String): String {
        var filledWithZeros = StringBuilder(data)
        var pos = filledWithZeros.length
        if (filledWithZeros.length < mask.length) {
            // If a slash is typed after a single digit, a leading zero is added: "1/" becomes
            // "01/" and "01/1/" becomes "01/01/".
            if (mask[pos] != '#' && filledWithZeros[pos - 1] == '/') {
                filledWithZeros.insert(pos - 2, "0")
            } else if (mask[pos] != '#' && filledWithZeros[pos - 1] == '.') {
                // the inserted zero shifts the '.' to pos
                filledWithZeros.insert(pos - 2, "0")
                filledWithZeros = filledWithZeros.replace(pos, pos + 1, "/")
            } else if (mask[pos] != '#') {
                // Two digits fill the field, so the separator is appended: "12" becomes "12/".
                filledWithZeros.append(mask[pos])
            } else if (mask[pos - 1] == '/') {
                // The character just typed lands in a separator slot and is overwritten by a
                // slash: "12." becomes "12/".
                pos -= 1
                filledWithZeros.replace(pos, pos + 1, "/")
            }
        } else {
            filledWithZeros.delete(mask.length, filledWithZeros.length)
        }

        return filledWithZeros.toString()
    }
}
