/*
 * Holds one captured or album image for correction, with its source, page types, upload state,
 * remote URLs and rotation, so it can pass between Android components as a Parcelable.
 * writeToParcel and the private Parcel constructor must keep the same field order. Only the uri
 * and five strings cross the parcel, so originImageBitmap, straightenUrl and rotation come back at
 * their defaults.
 */
package com.sybenor.sybenor.correct.model

import android.graphics.Bitmap
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

class JztCorrectImageData() : Parcelable {

    /** 图片拍摄来源 */
    var from: String = ""

    var parentPageType: String = ""

    var pageType: String = ""

    /** 上传状态(成功还是失败) */
    var uploadStatus: String = ""

    /** 源图像的uri */
    var imageUri: Uri? = null

    var originImageUrl: String = ""

    var originImageBitmap: Bitmap? = null

    var straightenUrl: String = ""

    var rotation: Int = 0

    /**
     * Reads fields in exactly the order writeToParcel writes them, and a null string read back
     * becomes "".
     */
    private constructor(parcel: Parcel) : this() {
        imageUri = parcel.readParcelable<Uri>(Uri::class.java.classLoader)
        from = (parcel.readString() ?: "")
        parentPageType = (parcel.readString() ?: "")
        pageType = (parcel.readString() ?: "")
        uploadStatus = (parcel.readString() ?: "")
        originImageUrl = (parcel.readString() ?: "")
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(imageUri, flags)
        parcel.writeString(from)
        parcel.writeString(parentPageType)
        parcel.writeString(pageType)
        parcel.writeString(uploadStatus)
        parcel.writeString(originImageUrl)
    }


    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<JztCorrectImageData> {
            override fun createFromParcel(parcel: Parcel): JztCorrectImageData {
                return JztCorrectImageData(parcel)
            }

            override fun newArray(size: Int): Array<JztCorrectImageData?> {
                return arrayOfNulls(size)
            }
        }

        const val FROM_TAKE = "0" // 来自于拍摄
        const val FROM_ALBUM = "2" // 来自于相册
        const val STATUS_UPLOAD_SUCCESS = "1" // 图像上传成功
        const val STATUS_UPLOAD_FAIL = "2" // 图像上传失败
    }
}
