package app.svga

import android.graphics.Bitmap
import android.graphics.BitmapFactory

/** Base of the decoders in this folder: turns data of type T into a bitmap with the given options. */
abstract class BitmapDecoder<T> {
    abstract fun decode(data: T, options: BitmapFactory.Options): Bitmap?
}
