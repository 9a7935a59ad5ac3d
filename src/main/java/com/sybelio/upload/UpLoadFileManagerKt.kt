/*
 * Holds the ".jpg" extension that UpLoadFileManager uses for temp file names.
 */
@file:JvmName("UpLoadFileManagerKt")

package com.sybelio.upload

const val FILE_EXTENSION_JPG = ".jpg"
