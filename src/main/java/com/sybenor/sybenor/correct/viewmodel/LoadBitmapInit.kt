/*
 * Supplies a fresh, empty MutableLiveData for bitmaps, with no initial value set.
 */
package com.sybenor.sybenor.correct.viewmodel

import android.graphics.Bitmap
import androidx.lifecycle.MutableLiveData

internal object LoadBitmapInit : () -> MutableLiveData<Bitmap> {

    override fun invoke(): MutableLiveData<Bitmap> = MutableLiveData()

}
