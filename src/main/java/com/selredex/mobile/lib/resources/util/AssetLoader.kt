/*
 * Copies a named asset once into a subfolder of filesDir and returns filesDir's path. Code that
 * takes a folder path then finds the copy at that path plus directory and assetName.
 */
package com.selredex.mobile.lib.resources.util

import android.content.Context
import com.selredex.mobile.lib.logger.domain.getLogger
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.io.IOException
import javax.inject.Inject

/**
 * Copies an asset into a folder of the app's files, for code that reads files by path.
 */
class AssetLoader @Inject constructor(@ApplicationContext private val context: Context) {
    private val logger = getLogger(this)

    /**
     * Copies [assetName] into files/[directory] once, and returns the files path that holds [directory].
     * An asset the app does not ship is logged and not copied.
     */
    fun loadAsset(assetName: String, directory: String): String {
        val target = File(File(context.filesDir, directory).apply { mkdirs() }, assetName)
        // A file already there is kept as it is; the asset is copied only when no such file
        // exists.
        if (!target.exists()) {
            try {
                context.assets.open(assetName).use { input -> target.outputStream().use { input.copyTo(it) } }
            } catch (e: IOException) {
                logger.error("Asset $assetName not copied: $e")
            }
        }
        // Returns filesDir itself, not the subfolder, whether or not the copy worked.
        return context.filesDir.absolutePath
    }
}
