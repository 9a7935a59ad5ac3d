package com.sybelio.library.callbacklog

import com.sybelio.library.zipfile.CompressToolManager
import java.io.File

/**
 * Zips a folder or file; the result text is "success" or the reason it failed.
 */
object OkzipManager {
    private const val SUCCESS = "success"

    /** A null or empty password leaves the zip unencrypted. */
    fun zip(srcPath: String, destPath: String, password: String?): String {
        return try {
            File(destPath).delete()
            CompressToolManager.compressFileWithSecret(srcPath, destPath, password ?: "")
            if (File(destPath).length() > 0) SUCCESS else "empty zip"
        } catch (e: Exception) {
            e.message ?: e.toString()
        }
    }

    fun isSuccess(result: String?): Boolean = result == SUCCESS
}
