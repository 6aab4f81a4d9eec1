package com.selredex.mobile.settings.account.ui

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class AccountSettingsViewModelFactory(private val context: Context) :
    ViewModelProvider.NewInstanceFactory() {
    /**
     * modelClass is ignored. This factory always returns an AccountSettingsViewModel, so the
     * unchecked cast only holds when that class is requested.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Dependencies are built from the given context on each call (the view model's context
        // constructor). Only the view model's first creation reaches here, because the provider
        // reuses it afterwards.
        return AccountSettingsViewModel(context) as T
    }
}
