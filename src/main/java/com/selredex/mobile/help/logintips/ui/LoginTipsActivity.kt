package com.selredex.mobile.help.logintips.ui

import android.content.Context
import android.os.Bundle
import android.view.WindowManager
import androidx.activity.compose.setContent
import androidx.annotation.ColorInt
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat
import com.selredex.mobile.help.logintips.data.LoginTipsRepository
import com.selredex.mobile.help.logintips.domain.model.LoginTip
import com.selredex.mobile.lib.appinfo.domain.locale.PreLoginSettingsActivity
import com.selredex.mobile.lib.appinfo.remoteconfig.RuntimeBehavior
import com.selredex.mobile.lib.appinfo.resourceprovider.getResourceProvider
import com.selredex.mobile.lib.appinfo.resourceprovider.annotations.ResourceProviderContext
import com.selredex.mobile.lib.appinfo.resourceprovider.annotations.ResourceProviderModule
import com.selredex.mobile.lib.appinfo.resourceprovider.compose.provideStringResource
import com.selredex.mobile.lib.extensions.isExternalEEPinEnabled
import com.selredex.mobile.lib.resources.R
import com.selredex.mobile.lib.util.activity.BaseActivity
import com.selredex.mobile.lib.view.composables.SelredexSettingsTopAppBar
import com.selredex.mobile.lib.view.theme.SelredexTheme

@ResourceProviderContext(module = ResourceProviderModule.PRE_LOGIN)
class LoginTipsActivity : BaseActivity(), PreLoginSettingsActivity {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupStatusBar(ContextCompat.getColor(this, R.color.greenStatusBar))

        setContent {
            SelredexTheme {
                Scaffold(
                    topBar = {
                        SelredexSettingsTopAppBar(
                            title = provideStringResource(R.string.login_help_login_tips_label),
                            onBackButtonClicked = {
                                onBackPressedDispatcher.onBackPressed()
                            }
                        )
                    }
                ) { paddingValues ->
                    val loginTips = getLoginTips(LocalContext.current)
                    // paddingValues carries the top bar's space, so the first tip is not drawn
                    // under the bar; the tips are rebuilt on every recomposition.
                    LazyColumn(modifier = Modifier.padding(paddingValues)) {
                        items(loginTips) { loginTip ->
                            Text(text = loginTip.header)
                            Text(text = loginTip.contentText)
                        }
                    }
                }
            }
        }
    }

    private fun setupStatusBar(@ColorInt color: Int) {
        window.apply {
            // Window.statusBarColor only takes effect while this flag is set, so the flag is added
            // before the color.
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = color
        }
    }

    companion object {
        /**
         * Kept on the companion so the list can be built from any Context without an activity
         * instance.
         */
        internal fun getLoginTips(context: Context): List<LoginTip> {
            // When the runtime flag for external employee PIN is on, the list also gets the
            // external-employee tip and is built from the Context; otherwise it comes from the
            // resource provider alone.
            return if (RuntimeBehavior.isExternalEEPinEnabled()) {
                LoginTipsRepository.getLoginTipsWithExternalEmployeeLoginTip(context)
            } else LoginTipsRepository.getLoginTips(context.getResourceProvider())
        }
    }
}
