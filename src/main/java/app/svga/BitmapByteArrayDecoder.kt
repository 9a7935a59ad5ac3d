/*
 * Decodes a bitmap from an in-memory byte array with the given options; any Throwable during
 * decoding, including OutOfMemoryError, yields null instead.
 */
package app.svga

import android.graphics.Bitmap
import android.graphics.BitmapFactory

object BitmapByteArrayDecoder : BitmapDecoder<ByteArray>() {
    override fun decode(data: ByteArray, options: BitmapFactory.Options): Bitmap? {
        return try {
            BitmapFactory.decodeByteArray(data, 0, data.size, options)
        } catch (e: Throwable) {
            null
        }
    }
}
