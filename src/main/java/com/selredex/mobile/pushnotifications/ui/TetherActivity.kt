/*
 * Gets the ShortcutUseCase from the Hilt application entry point and builds a TetherViewModel
 * through ViewModelFactory. It then waits for the view model to post a target Intent to route.
 * When that Intent arrives, the activity starts it and finishes itself. Routing is requested only
 * on a fresh creation, not when the activity is restored.
 */
package com.selredex.mobile.pushnotifications.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.selredex.mobile.lib.navigation.shortcutAndWidget.di.ShortcutAndWidgetModule
import com.selredex.mobile.lib.view.viewmodel.ViewModelFactory
import com.selredex.mobile.pushnotifications.ui.viewmodel.TetherViewModel
import com.selredex.mobile.pushnotifications.ui.viewmodel.factory.TetherViewModelFactory
import dagger.hilt.android.EntryPointAccessors

/**
 * The notification handler (lib.navigation IntentFilters.NOTIFICATION_INTENT) that
 * core.flow.AppRoutingUseCase opens for a tapped push notification, or for a kept link during a
 * session: it has no screen of its own and goes on to where [TetherViewModel] routes.
 */
class TetherActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val shortcutUseCase = EntryPointAccessors.fromApplication(
            applicationContext,
            ShortcutAndWidgetModule.ShortcutUseCaseEntryPoint::class.java
        ).shortcutUseCase
        // ViewModelProvider keeps the view model across recreation, so this factory lambda runs
        // only when no instance exists yet.
        val viewModel = ViewModelProvider(this, ViewModelFactory { TetherViewModelFactory.createInstance(this, shortcutUseCase) })
            .get(TetherViewModel::class.java)
        // Calling finish right after starting the target keeps this screenless activity off the
        // back stack.
        viewModel.route.observe(this) {
            startActivity(it)
            finish()
        }
        // Skipped when restoring, so a rotation neither reads the one-shot deep link again nor
        // posts a second route.
        if (savedInstanceState == null) viewModel.tether(intent)
    }
}
