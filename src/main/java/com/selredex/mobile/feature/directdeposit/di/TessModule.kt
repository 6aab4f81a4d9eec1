/*
 * Supplies a Tesseract OCR engine: the provider loads mcr.traineddata from the tessdata asset
 * folder and returns a DataPath-qualified string, and the engine provider initializes a
 * TessBaseAPI with that path and the "mcr" language.
 */
package com.selredex.mobile.feature.directdeposit.di

import com.googlecode.tesseract.android.TessBaseAPI
import com.selredex.mobile.lib.resources.util.AssetLoader

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent

@Module
@InstallIn(ViewModelComponent::class)
abstract class TessModule {
    companion object {
        @DataPath
        @Provides
        fun provideTessDataPath(assetLoader: AssetLoader): String {
            return assetLoader.loadAsset("mcr.traineddata", "tessdata")
        }

        @Provides
        fun provideTessBaseApi(@DataPath dataPath: String): TessBaseAPI {
            val api = TessBaseAPI()
            // Consumers get an engine that has already been initialized with the "mcr" data.
            api.init(dataPath, "mcr")

            return api
        }
    }
}
