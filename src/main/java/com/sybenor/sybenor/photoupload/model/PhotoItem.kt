/*
 * Holds one photo's local path, its source path (which defaults to the local path) and its mutable
 * upload state, remote URL and error message. It implements Parcelable by hand, and writeToParcel
 * and createFromParcel must use the same field order.
 */
package com.sybenor.sybenor.photoupload.model

import android.os.Parcel
import android.os.Parcelable
import app.parcel.ClassMarker

@ClassMarker
data class PhotoItem(
    val localPath: String,
    val sourcePath: String = localPath,
    var uploadState: UploadState = UploadState.PENDING,
    var remoteUrl: String? = null,
    var errorMessage: String? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(localPath)
        parcel.writeString(sourcePath)
        // The state is stored as its enum name and rebuilt with valueOf, which throws if the name
        // matches no UploadState constant.
        parcel.writeString(uploadState.name)
        parcel.writeString(remoteUrl)
        parcel.writeString(errorMessage)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<PhotoItem> {
        /**
         * The two paths and the state are read with !!, so a parcel holding null there makes this
         * throw.
         */
        override fun createFromParcel(parcel: Parcel): PhotoItem = PhotoItem(
            parcel.readString()!!,
            parcel.readString()!!,
            UploadState.valueOf(parcel.readString()!!),
            parcel.readString(),
            parcel.readString()
        )

        override fun newArray(size: Int): Array<PhotoItem?> = arrayOfNulls(size)
    }
}
