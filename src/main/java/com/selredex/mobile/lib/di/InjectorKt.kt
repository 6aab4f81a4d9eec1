/*
 * Extensions that get CoreComponent through the hosting Application; the casts throw if the types
 * don't match or the fragment is detached.
 */
@file:JvmName("InjectorKt")

package com.selredex.mobile.lib.di

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

val AppCompatActivity.coreComponent: CoreComponent
    get() = (application as CoreComponentProvider).provide()

val Fragment.coreComponent: CoreComponent
    get() = (activity as AppCompatActivity).coreComponent
