/*
 * Shows a pre-login screen of expandable login tips. onCreate colours the status bar, then sets a
 * themed Scaffold whose top bar hands back taps to the back-press dispatcher and whose body gets
 * the list from getLoginTips and passes it to LoginTipsList. getLoginTips picks one of two
 * repository calls based on a runtime flag. Each tip is drawn by TipItemView, which keeps its own
 * expanded flag, so tips open and close independently.
 */
package com.selredex.mobile.help.logintips.ui

import android.content.Context
import android.os.Bundle
import android.view.WindowManager
import androidx.activity.compose.setContent
import androidx.annotation.ColorInt
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import com.selredex.mobile.help.logintips.data.LoginTipsRepository
import com.selredex.mobile.help.logintips.domain.model.LoginTip
import com.selredex.mobile.lib.appinfo.domain.locale.PreLoginSettingsActivity
import com.selredex.mobile.lib.appinfo.remoteconfig.RuntimeBehavior
import com.selredex.mobile.lib.appinfo.resourceprovider.annotations.ResourceProviderContext
import com.selredex.mobile.lib.appinfo.resourceprovider.annotations.ResourceProviderModule
import com.selredex.mobile.lib.appinfo.resourceprovider.compose.provideStringResource
import com.selredex.mobile.lib.appinfo.resourceprovider.getResourceProvider
import com.selredex.mobile.lib.extensions.isExternalEEPinEnabled
import com.selredex.mobile.lib.resources.R
import com.selredex.mobile.lib.util.activity.BaseActivity
import com.selredex.mobile.lib.view.composables.SelredexSettingsTopAppBar
import com.selredex.mobile.lib.view.theme.SelredexTheme

@ResourceProviderContext(module = ResourceProviderModule.PRE_LOGIN)
class LoginTipsActivity : BaseActivity(), PreLoginSettingsActivity {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The colour is read from the shared resources against this activity and applied before
        // any content is set.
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
                    // The Scaffold's padding is applied here so the list starts below the top bar
                    // instead of under it.
                    Box(modifier = Modifier.padding(paddingValues)) {
                        LoginTipsList(loginTips)
                    }
                }
            }
        }
    }

    private fun setupStatusBar(@ColorInt color: Int) {
        window.apply {
            // Without this flag the window does not draw the status bar background, so the
            // statusBarColor set next would show no effect.
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = color
        }
    }

    companion object {
        /**
         * Called during composition without remember, so it runs again on each recomposition of
         * the Scaffold body. With the flag on, the repository gets the Context itself; otherwise
         * it gets only the context's resource provider.
         */
        internal fun getLoginTips(context: Context): List<LoginTip> {
            return if (RuntimeBehavior.isExternalEEPinEnabled()) {
                LoginTipsRepository.getLoginTipsWithExternalEmployeeLoginTip(context)
            } else LoginTipsRepository.getLoginTips(context.getResourceProvider())
        }
    }
}

@Composable
fun LoginTipsList(list: List<LoginTip>) {
    // Scrolling lets a list taller than the screen be reached instead of clipped.
    Column(
        modifier = Modifier.verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Items have no keys, so each saved expanded state belongs to a position: if the list
        // order changed, an open state would stay with the slot, not the tip.
        list.forEach { TipItemView(it) }
    }
}

@Composable
private fun TipItemView(tip: LoginTip) {
    // Starts collapsed; rememberSaveable keeps the flag through configuration changes such as
    // rotation, so an opened tip stays open.
    var show by rememberSaveable { mutableStateOf(false) }

    Column(modifier = Modifier.fillMaxWidth()) {

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { show = !show },
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(
                modifier = Modifier
                    .weight(1F)
                    .padding(start = 12.dp, top = 14.dp, end = 0.dp, bottom = 14.dp)
            ) {
                Text(
                    text = tip.header,
                    color = colorResource(R.color.preference_title),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold
                )
            }

            // With a null contentDescription the arrow is treated as decorative, so only the
            // header text is announced.
            Icon(
                imageVector = when (show) {
                    true -> Icons.Filled.KeyboardArrowUp
                    false -> Icons.Filled.KeyboardArrowDown
                },
                contentDescription = null,
                modifier = Modifier.padding(end = 4.dp),
                tint = Color.Gray
            )
        }

        // Collapsed content is not composed at all, rather than hidden.
        if (show) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .alpha(0.5F)
                    .padding(start = 12.dp, top = 4.dp, end = 12.dp, bottom = 16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = tip.contentText,
                    color = MaterialTheme.colors.secondary,
                    fontSize = 14.sp
                )
            }
        }

        // Outside the if, so every tip is followed by a divider whether open or closed.
        Divider(
            modifier = Modifier.fillMaxWidth(),
            color = Color.LightGray
        )
    }
}
