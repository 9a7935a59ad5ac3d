/*
 * Contract for a bridge: one getter supplies a string, and three handlers receive optional string
 * payloads.
 */
package com.sybenor.sybenor.correct.utils

interface CorrectBridgeCallback {

    fun getPhotoData(): String?

    fun onSubmit(data: String?)

    fun onRetake(data: String?)

    fun onSave(data: String?)

}
