/*
 * Holds only a file-private string key, visible to code in this file alone.
 */
package com.selredex.mobile.lib.rateapp.domain

private const val KEY_EXTRA_WEB_URL = "drfuf_webview_url"
