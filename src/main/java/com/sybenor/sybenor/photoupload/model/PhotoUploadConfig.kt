/*
 * Carries the upload endpoint settings, the photo limits and optional extra string parameters
 * between components through a hand-written Parcelable. The read side mirrors the write side field
 * by field. The optional map is written as a presence flag, then a size, then key and value pairs.
 */
package com.sybenor.sybenor.photoupload.model

import android.os.Parcel
import android.os.Parcelable
import app.parcel.ClassMarker

/**
 * 上传组件配置
 */
@ClassMarker
data class PhotoUploadConfig(
    val uploadUrl: String,
    val uploadEndpointApi: String? = null,
    val uploadBaseUrl: String? = null,
    val maxPhotoCount: Int = 5,
    val maxImageSize: Int = 1920,
    val compressQuality: Int = 85,
    val extraParams: Map<String, String>? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uploadUrl)
        parcel.writeString(uploadEndpointApi)
        parcel.writeString(uploadBaseUrl)
        parcel.writeInt(maxPhotoCount)
        parcel.writeInt(maxImageSize)
        parcel.writeInt(compressQuality)
        // Null and empty are kept apart. Null writes 0, an empty map writes 1 then 0, and
        // {"a":"b"} writes 1, 1, "a", "b". An empty map therefore comes back empty, not null.
        if (extraParams == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(extraParams.size)
            extraParams.forEach { (key, value) ->
                parcel.writeString(key)
                parcel.writeString(value)
            }
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<PhotoUploadConfig> {
        override fun createFromParcel(parcel: Parcel): PhotoUploadConfig = PhotoUploadConfig(
            parcel.readString()!!,
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                // LinkedHashMap keeps the pairs in the order they were written. The nullable type
                // is needed because readString may return null, and the map is then cast unchecked
                // to non-null types.
                val map = LinkedHashMap<String?, String?>(size)
                repeat(size) { map[parcel.readString()] = parcel.readString() }
                @Suppress("UNCHECKED_CAST")
                map as Map<String, String>
            } else {
                null
            }
        )

        override fun newArray(size: Int): Array<PhotoUploadConfig?> = arrayOfNulls(size)
    }
}
