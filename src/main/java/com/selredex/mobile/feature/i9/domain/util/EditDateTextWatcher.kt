/*
 * Formats a date as MM/DD/YYYY while the user types into an EditText, inserting '/' after the
 * month and the day. listen attaches the watcher. On a text change it caps the text at 10
 * characters, adds a divider when the third or sixth character was just typed, writes the text
 * back, and moves the cursor to the end. It also turns the label text and the field tint green.
 * The edited flag skips the change event raised by its own setText, so the watcher does not
 * recurse.
 */
package com.selredex.mobile.feature.i9.domain.util

import android.content.Context
import android.content.res.ColorStateList
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.selredex.mobile.lib.resources.R

/**
 * Custom Formatter for date fields
 */
class EditDateTextWatcher(
    context: Context,
    val input: EditText,
    text: TextView
) {

    private val mDateEntryWatcher = object : TextWatcher {
        var edited: Boolean = false
        val dividerChar: Char = '/'
        val colorGreen = ContextCompat.getColor(context, R.color.primaryGreen)
        var beforeText = ""

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            if (edited) {
                edited = false
                return
            }
            // Example: with "12" typed, entering "3" gives "123" with start 2 and before 0, so it
            // becomes "12/3". A deletion has before > 0, so no divider is added.
            val newtxt: String = addDateDivider(editText, start, before)
            edited = true
            input.setText(newtxt)
            input.setSelection(input.text.length)
            text.setTextColor(colorGreen)
            input.backgroundTintList = ColorStateList.valueOf(
                colorGreen
            )
        }

        private fun addDateDivider(editingDate: String, start: Int, before: Int): String {
            return if (editingDate.length == 3 && before == 0 && start == 2 ||
                editingDate.length == 6 && before == 0 && start == 5
            ) {
                editingDate.addCharAtIndex(dividerChar, start)
            } else editingDate
        }

        // Ten characters is the length of MM/DD/YYYY; any longer input is cut back to that.
        private val editText: String
            get() = if (input.text.length >= 10) input.text.toString().substring(0, 10) else {
                input.text.toString()
            }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            beforeText = s.toString()
        }

        override fun afterTextChanged(s: Editable) {}
    }

    fun listen() {
        input.addTextChangedListener(mDateEntryWatcher)
    }

    /**
     * StringBuilder.insert puts c before the character now at index, so "12/34" with index 5
     * becomes "12/34/".
     */
    fun String.addCharAtIndex(c: Char, index: Int): String {
        return StringBuilder(this).also { append -> append.insert(index, c) }.toString()
    }
}
