package com.selredex.mobile.web.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import com.selredex.mobile.lib.appinfo.domain.locale.SettingsActivity
import com.selredex.mobile.lib.navigation.data.factory.MeshSettingsWebActivityFactory.EXTRA_AUTHORIZATION
import com.selredex.mobile.lib.navigation.data.factory.MeshSettingsWebActivityFactory.EXTRA_URL
import com.selredex.mobile.lib.util.activity.BaseActivity

/**
 * A Mesh settings page on the web (MeshSettingsWebActivityFactory), loaded with the session's
 * token. It returns RESULT_OK, so the caller reads the settings the page may have changed.
 */
class MeshSettingsWebActivity : BaseActivity(), SettingsActivity {

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this).apply {
            settings.javaScriptEnabled = true
            webViewClient = WebViewClient()
        }
        setContentView(webView)
        webView.loadUrl(intent.getStringExtra(EXTRA_URL)!!, mapOf("Authorization" to intent.getStringExtra(EXTRA_AUTHORIZATION)!!))
        setResult(RESULT_OK)
    }
}
