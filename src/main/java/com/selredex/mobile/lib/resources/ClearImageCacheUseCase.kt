/*
 * Removes Glide's default disk-cache folder under the app's cache dir, with everything in it; the
 * Boolean result is true when nothing of it remains.
 */
package com.selredex.mobile.lib.resources

import android.content.Context
import com.bumptech.glide.load.engine.cache.DiskCache
import java.io.File

/**
 * Deletes the images Glide cached on disk, which may show the signed-in account's data.
 */
class ClearImageCacheUseCase(private val context: Context) {
    fun clearImageCache() = File(context.cacheDir, DiskCache.Factory.DEFAULT_DISK_CACHE_DIR).deleteRecursively()
}
