/*
 * Null-safe WebView.destroy; a null receiver does nothing.
 */
package com.selredex.mobile.lib.extensions

import android.webkit.WebView

/** Frees the web view's resources once its screen is done with it; it can't be used afterwards. */
fun WebView?.deallocate() {
    this?.destroy()
}
