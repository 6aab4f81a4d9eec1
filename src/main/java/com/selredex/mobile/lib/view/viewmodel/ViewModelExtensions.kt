package com.selredex.mobile.lib.view.viewmodel

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Get a viewmodel with a creator function to create the instance.
 *
 * @param creator the function that can create a new instance of type T.
 *              Leave null if the default empty constructor should be used.
 *
 * @return the viewmodel that is created or was restored if it already existed.
 */
@Deprecated("Obsolete: Use https://developer.android.com/kotlin/ktx#fragment. Use either viewModels() or activityViewModels().")
inline fun <reified T : ViewModel> Fragment.getViewModel(
    noinline creator: (() -> T)? = null
) = if (creator == null)
    /**
     * Without a creator, the default factory needs T to have an empty constructor; an existing
     * instance scoped to this fragment is returned if there is one.
     */
    ViewModelProvider(this).get(T::class.java)
else
    ViewModelProvider(this, ViewModelFactory(creator)).get(T::class.java)

/**
 * Get a viewmodel with a creator function to create the instance.
 *
 * @param creator the function that can create a new instance of type T.
 *              Leave null if the default empty constructor should be used.
 *
 * @return the viewmodel that is created or was restored if it already existed.
 */
@Deprecated(
    "Obsolete: Use https://developer.android.com/kotlin/ktx#fragment",
    replaceWith = ReplaceWith("viewModels(creator)", "androidx.activity.viewModels")
)
inline fun <reified T : ViewModel> FragmentActivity.getViewModel(
        noinline creator: (() -> T)? = null
) = if (creator == null)
    /**
     * Scoped to the activity, so every caller in the same activity shares one instance; the
     * creator runs only when no instance exists yet.
     */
    ViewModelProvider(this).get(T::class.java)
else
    ViewModelProvider(this, ViewModelFactory(creator)).get(T::class.java)
