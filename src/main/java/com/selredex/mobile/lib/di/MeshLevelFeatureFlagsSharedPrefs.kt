package com.selredex.mobile.lib.di

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention

/**
 * Qualifier that tells injection which shared preferences binding to supply for this role.
 */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class MeshLevelFeatureFlagsSharedPrefs
