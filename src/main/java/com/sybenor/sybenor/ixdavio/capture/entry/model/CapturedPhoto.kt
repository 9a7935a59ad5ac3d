/*
 * Serializable photo record holding a local file path and a creation time in epoch milliseconds
 * that defaults to when the object is built.
 */
package com.sybenor.sybenor.ixdavio.capture.entry.model

import java.io.Serializable

data class CapturedPhoto(
    val localPath: String,
    val createdAt: Long = System.currentTimeMillis(),
) : Serializable
