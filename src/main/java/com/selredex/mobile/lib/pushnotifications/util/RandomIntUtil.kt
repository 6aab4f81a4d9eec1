/*
 * Any Int can come back, including negative numbers and zero, and two draws can repeat.
 */
package com.selredex.mobile.lib.pushnotifications.util

import kotlin.random.Random

/** Random ids for notifications and request codes for their pending intents. */
object RandomIntUtil {
    @JvmStatic
    fun getInt(): Int = Random.nextInt()
}
