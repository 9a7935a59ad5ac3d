/*
 * Holds an upload outcome (success flag, resulting image URLs, failure count) and flattens it into
 * a Parcel so it can be passed between Android components.
 */
package com.sybenor.sybenor.photoupload.model

import android.os.Parcel
import android.os.Parcelable

data class PhotoUploadResult(
    val success: Boolean,
    val imageUrls: List<String>,
    val failedCount: Int = 0
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Success is written as 1 or 0, and the fields must stay in the same order that
        // createFromParcel reads them.
        out.writeInt(if (success) 1 else 0)
        out.writeStringList(imageUrls)
        out.writeInt(failedCount)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PhotoUploadResult> = object : Parcelable.Creator<PhotoUploadResult> {
            // Reads back in write order, and any nonzero int restores success as true.
            override fun createFromParcel(parcel: Parcel) = PhotoUploadResult(
                success = parcel.readInt() != 0,
                imageUrls = parcel.createStringArrayList(),
                failedCount = parcel.readInt()
            )

            override fun newArray(size: Int) = arrayOfNulls<PhotoUploadResult>(size)
        }
    }
}
