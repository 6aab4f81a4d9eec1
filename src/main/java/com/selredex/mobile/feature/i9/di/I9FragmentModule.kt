/*
 * Hilt module that, in each fragment component, supplies a CapturedDocumentAdapter with a
 * BitmapProvider over the application content resolver and an empty image list.
 */
package com.selredex.mobile.feature.i9.di

import android.content.Context
import com.selredex.mobile.feature.i9.ui.adapter.CapturedDocumentAdapter
import com.selredex.mobile.lib.resources.util.BitmapProvider
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent
import dagger.hilt.android.qualifiers.ApplicationContext

@Module
@InstallIn(FragmentComponent::class)
object I9FragmentModule {

  @Provides
  fun providesImageAdaptor(
    @ApplicationContext context: Context,
  ): CapturedDocumentAdapter {
    // The provider is unscoped, so each injection point gets its own adapter and its own list.
    return CapturedDocumentAdapter(bitmapProvider = BitmapProvider(context.contentResolver), images = arrayListOf())
  }
}
