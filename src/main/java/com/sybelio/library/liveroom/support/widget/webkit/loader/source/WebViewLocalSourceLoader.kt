/*
 * Opens a file for a URI by joining its path onto each given root directory in turn, returning a
 * stream for the first regular file found and null otherwise. Roots are tried in argument order,
 * and each candidate must pass isInsideRoot, exist and be a file. An exception during the search
 * is printed and ends the search, and every unsuccessful outcome logs the URI before returning
 * null.
 */
package com.sybelio.library.liveroom.support.widget.webkit.loader.source

import android.net.Uri
import com.sybelio.library.liveroom.common.utils.log.LiveLog
import java.io.File
import java.io.FileInputStream
import java.io.InputStream

object WebViewLocalSourceLoader {
    /**
     * 返回本地文件路径资源流
     */
    @JvmStatic
    fun getInputStreamForLocal(
        uri: Uri?,
        vararg cacheDir: String
    ): InputStream? {
        if (uri != null) {
            try {
                val path = uri.path
                for (root in cacheDir) {
                    // Plain string concatenation: root "/cache" and path "/ui/a.js" give
                    // "/cache/ui/a.js", so the root should not end with a separator.
                    val uiPath = root + path
                    val localFile = File(uiPath)
                    LiveLog.d(
                        "CourseWebCacheSourceLoader load",
                        uiPath
                    )
                    if (isInsideRoot(root, localFile) && localFile.exists() && localFile.isFile) {
                        LiveLog.d(
                            "CourseWebCacheSourceLoader success",
                            """
     $uiPath
     $root
     """.trimIndent()
                        )
                        return FileInputStream(localFile)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Reached when uri is null, no root held a matching file, or an exception stopped the
        // loop.
        if (uri != null) {
            LiveLog.d("CourseWebCacheSourceLoader", "fail $uri")
        } else {
            LiveLog.d("CourseWebCacheSourceLoader", "fail")
        }
        return null
    }

    private fun isInsideRoot(root: String, file: File): Boolean {
        if (root.isEmpty()) {
            return true
        }
        // Canonical paths resolve ".." and symlinks, so path "/../etc/x" under root "/cache"
        // becomes "/etc/x" and fails the prefix test.
        val base = File(root).canonicalFile.path
        val target = file.canonicalFile.path
        // The trailing separator stops root "/cache" from matching a sibling such as
        // "/cache2/a.js".
        val prefix = if (base.endsWith(File.separator)) base else base + File.separator
        return target == base || target.startsWith(prefix)
    }
}
