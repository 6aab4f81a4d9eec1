package com.selredex.mobile.mileagetracker.util

import android.text.InputFilter
import android.text.Spanned
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * Lets an odometer field hold at most [integerPart] digits, then the locale's decimal separator
 * (or a point) and at most [fractionPart] digits. Other input is refused and reported to
 * [onInvalidInputListener]; a well-formed value is refused when [onValidInputCheckListener] says
 * no, and otherwise accepted and reported to [onValidInputFormatListener].
 */
class OdometerInputFilter(
    private val integerPart: Int,
    private val fractionPart: Int,
    private val onInvalidInputListener: () -> Unit,
    private val onValidInputCheckListener: (Double) -> Boolean,
    private val onValidInputFormatListener: () -> Unit,
    locale: Locale,
) : InputFilter {
    private val separator = DecimalFormatSymbols.getInstance(locale).decimalSeparator

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val result = dest.substring(0, dstart) + source.subSequence(start, end) + dest.substring(dend)
        if (result.isEmpty()) return null
        val pattern = Regex("\\d{0,$integerPart}([.${Regex.escape(separator.toString())}]\\d{0,$fractionPart})?")
        if (!pattern.matches(result)) {
            onInvalidInputListener()
            return ""
        }
        val value = result.replace(separator, '.').let { if (it == ".") 0.0 else it.toDouble() }
        if (!onValidInputCheckListener(value)) return ""
        onValidInputFormatListener()
        return null
    }
}
