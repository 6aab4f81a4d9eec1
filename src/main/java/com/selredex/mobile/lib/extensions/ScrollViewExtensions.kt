/*
 * Animates a ScrollView down by one viewport height over two seconds, after a 100 ms delay.
 */
package com.selredex.mobile.lib.extensions

import android.animation.ObjectAnimator
import android.widget.ScrollView

fun ScrollView.smoothScrollToBottom() {
val animator = ObjectAnimator.ofInt(this, "scrollY", scrollY + height)
.setDuration(2000)
animator.startDelay = 100
animator.start()

}
