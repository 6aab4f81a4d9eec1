/*
 * Fetches a ViewModel of reified type T for a fragment or activity through ViewModelProviders.
 * When a creator lambda is passed, it is wrapped in a ViewModelFactory; otherwise the default
 * provider is used. Both helpers are private to this file.
 */
package com.selredex.mobile.ess.viewmodel.extensions

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProviders

import com.selredex.mobile.lib.view.viewmodel.ViewModelFactory

private inline fun <reified T : ViewModel> Fragment.getViewModel(noinline creator: (() -> T)? = null): T {
    // The provider keeps one instance per class for this owner, so creator only runs when no T is
    // stored yet.
    val baseViewModel = creator
            ?.let { ViewModelProviders.of(this, ViewModelFactory(it)) }
            ?: ViewModelProviders.of(this)
    return baseViewModel.get(T::class.java)
}

private inline fun <reified T : ViewModel> FragmentActivity.getViewModel(noinline creator: (() -> T)? = null): T {
    val baseViewModel = creator
            ?.let { ViewModelProviders.of(this, ViewModelFactory(it)) }
            ?: ViewModelProviders.of(this)
    return baseViewModel.get(T::class.java)
}
