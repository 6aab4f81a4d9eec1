/*
 * Three singleton cases; because the class is sealed, when expressions over them can be
 * exhaustive.
 */
package com.selredex.mobile.lib.view

sealed class IntentDirection {
    object Widget : IntentDirection()
    object Shortcut : IntentDirection()
    object Sharesheet : IntentDirection()
}
