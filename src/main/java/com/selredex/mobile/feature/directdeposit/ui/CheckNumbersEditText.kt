/*
 * An EditText that reports back-key releases through an optional listener before the input method
 * sees them.
 */
package com.selredex.mobile.feature.directdeposit.ui

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import androidx.appcompat.widget.AppCompatEditText

/**
 * A field of the check numbers; tells its [KeyboardListener] when the user dismisses the keyboard
 * with the back key, so what was typed is taken.
 */
class CheckNumbersEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatEditText(context, attrs) {

    interface KeyboardListener {
        fun handleDismiss()
    }

    /**
     * Until a listener is set, back presses go unreported; setting another listener replaces the
     * first.
     */
    private var keyboardListener: KeyboardListener? = null

    fun setKeyboardListener(listener: KeyboardListener) {
        keyboardListener = listener
    }

    override fun onKeyPreIme(keyCode: Int, event: KeyEvent): Boolean {
        // Only the key's release calls the listener, so each press is reported once; the event is
        // then passed to super as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) keyboardListener?.handleDismiss()
        return super.onKeyPreIme(keyCode, event)
    }
}
