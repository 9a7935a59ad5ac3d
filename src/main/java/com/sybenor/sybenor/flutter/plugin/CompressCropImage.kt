/*
 * Compresses the cropped image at the given path into cache through ImageUtils.
 */
package com.sybenor.sybenor.flutter.plugin

import android.content.Context
import com.sybenor.sybenor.utils.ImageUtils

suspend fun compressCropImage(context: Context, cropImagePath: String?) = ImageUtils.compressToCache(context, cropImagePath)
