/*
 * Extension functions inject the activity through its component and the fragment through a new
 * subcomponent built from its host activity's component.
 */
package com.selredex.mobile.help.di

import com.selredex.mobile.help.ui.LoginHelpActivity
import com.selredex.mobile.help.ui.LoginHelpFragment

fun LoginHelpActivity.inject() = component.inject(this)

/**
 * The host must be a LoginHelpActivity whose component is already set, or the cast or property
 * access fails.
 */
fun LoginHelpFragment.inject() =
    (requireActivity() as LoginHelpActivity)
        .component
        .loginHelpSubComponentFactory
        .create()
        .inject(this)
