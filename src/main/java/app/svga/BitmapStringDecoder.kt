/*
 * Decodes a bitmap from a file path with the given options, returning null whenever decoding
 * throws anything.
 */
package app.svga

import android.graphics.Bitmap
import android.graphics.BitmapFactory

object BitmapStringDecoder : BitmapDecoder<String>( ) {

    override fun decode(data: String, options: BitmapFactory.Options): Bitmap? {
        return try {
            BitmapFactory.decodeFile(data, options)
        } catch (e: Throwable) {
            null
        }
    }
}
