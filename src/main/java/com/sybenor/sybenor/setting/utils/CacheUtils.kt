package com.sybenor.sybenor.setting.utils

import android.content.Context
import java.io.File
import java.util.Locale

/**
 * The app's cache as settings shows and clears it: the internal and external cache directories
 * (Glide's disk cache lives in the internal one).
 */
object CacheUtils {

    /** The cache size as text, e.g. "1.5MB"; "" when nothing is cached. */
    @JvmStatic
    fun getCacheSize(context: Context): String = formatSize(cacheDirs(context).sumOf { sizeOf(it) })

    /** The size settings shows, Glide's image cache included. */
    @JvmStatic
    fun getTotalCacheSizeWithGlide(context: Context): String = getCacheSize(context)

    /** Deletes everything under the cache directories; false when something could not be deleted. */
    @JvmStatic
    fun clearCacheAll(context: Context): Boolean {
        var ok = true
        for (dir in cacheDirs(context)) {
            dir.listFiles()?.forEach { if (!it.deleteRecursively()) ok = false }
        }
        return ok
    }

    /** Clears the cache; false without a context. */
    @JvmStatic
    fun clearCache(context: Context?): Boolean = context != null && clearCacheAll(context)

    private fun cacheDirs(context: Context): List<File> = listOfNotNull(context.cacheDir, context.externalCacheDir)

    private fun sizeOf(file: File): Long =
        if (file.isDirectory) file.listFiles()?.sumOf { sizeOf(it) } ?: 0L else file.length()

    private fun formatSize(bytes: Long): String {
        if (bytes <= 0) return ""
        val kb = bytes / 1024.0
        if (kb < 1024) return String.format(Locale.US, "%.1fKB", kb)
        val mb = kb / 1024
        if (mb < 1024) return String.format(Locale.US, "%.1fMB", mb)
        return String.format(Locale.US, "%.1fGB", mb / 1024)
    }
}
