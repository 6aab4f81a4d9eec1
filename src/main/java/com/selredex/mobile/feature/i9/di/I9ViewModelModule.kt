/*
 * Hilt module for view-model components that supplies a ReceiptImageCompressor built on the
 * application content resolver and a PermissionChecker taken from PermissionCheckerFactory with
 * the application context.
 */
package com.selredex.mobile.feature.i9.di

import android.content.Context
import com.selredex.mobile.feature.i9.domain.util.ReceiptImageCompressor
import com.selredex.mobile.lib.permissions.data.factory.PermissionCheckerFactory
import com.selredex.mobile.lib.permissions.domain.PermissionChecker
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.qualifiers.ApplicationContext

@Module
@InstallIn(ViewModelComponent::class)
object I9ViewModelModule {

  @Provides
  fun provideImageCompressor(
    @ApplicationContext context: Context
  ): ReceiptImageCompressor {
    // The provider is unscoped, so each view model that asks for one receives a fresh compressor.
    return ReceiptImageCompressor(context.contentResolver)
  }

  @Provides
  fun providePermissionChecker(
    @ApplicationContext context: Context
  ): PermissionChecker {
    return PermissionCheckerFactory.getInstance(context)
  }
}
