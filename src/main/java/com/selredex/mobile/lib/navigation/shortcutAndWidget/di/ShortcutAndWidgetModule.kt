package com.selredex.mobile.lib.navigation.shortcutAndWidget.di

import com.selredex.mobile.lib.navigation.shortcutAndWidget.usecase.ShortcutUseCase
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

abstract class ShortcutAndWidgetModule {
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface ShortcutUseCaseEntryPoint {
        val shortcutUseCase: ShortcutUseCase
    }
}
