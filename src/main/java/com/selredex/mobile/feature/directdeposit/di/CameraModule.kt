/*
 * Binds the default back camera selector for view models. The binding is unscoped, but it always
 * returns the same library constant.
 */
package com.selredex.mobile.feature.directdeposit.di

import androidx.camera.core.CameraSelector
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent

/** The camera the check scan uses: the back one. */
@Module
@InstallIn(ViewModelComponent::class)
object CameraModule {
    @Provides
    fun provideCameraSelector(): CameraSelector = CameraSelector.DEFAULT_BACK_CAMERA
}
