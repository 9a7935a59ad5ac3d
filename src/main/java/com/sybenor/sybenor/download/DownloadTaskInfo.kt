/*
 * Holds one download task's url, target path, id, byte progress, speed and state, and carries it
 * between processes as a Parcelable or stores it as a JSON string. The Parcel constructor must
 * read fields in exactly the order writeToParcel writes them. fromJson rebuilds what toJson
 * writes, except speed, which the JSON leaves out and so comes back as 0.
 */
package com.sybenor.sybenor.download

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

class DownloadTaskInfo(
    var url: String? = "",
    var path: String? = "",
    var id: String? = "",
    var downloadLength: Long = 0,
    var totalLength: Long = 0,

    var speed: Long = 0,

    var state: Int = 0
) : Parcelable {

    /**
     * Blank starting object that fromJson fills in field by field; every field not given here
     * takes its declared default.
     */
    private constructor() : this("", "")

    constructor(url: String, path: String, id: String) : this(url, path, id, 0L, 0L)

    /**
     * Reads url, path, id, downloadLength, totalLength, speed and state in that order; any
     * mismatch with writeToParcel would shift every later value.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeString(path)
        parcel.writeString(id)
        parcel.writeLong(downloadLength)
        parcel.writeLong(totalLength)
        parcel.writeLong(speed)
        parcel.writeInt(state)
    }

    override fun describeContents(): Int {
        return 0
    }

    fun toJson(): String {
        return JSONObject().apply {
            put("url", url)
            put("path", path)
            put("id", id)
            put("downloadLength", downloadLength)
            put("totalLength", totalLength)
            // speed is not written, so a task restored through fromJson reports speed 0.
            put("state", state)
        }.toString()
    }

    companion object {

        /**
         * 找不到该任务
         */
        const val STATE_NOT_FOUND: Int = 0
        /**
         * 排队中
         */
        const val STATE_QUEUE: Int = 1
        /**
         * 下载中
         */
        const val STATE_DOWNLOADING: Int = 2
        /**
         * 被停止
         */
        const val STATE_STOP: Int = 3

        /**
         * 错误
         */
        const val STATE_ERROR: Int = -1


        @JvmField
        var CREATOR: Parcelable.Creator<DownloadTaskInfo> = object : Parcelable.Creator<DownloadTaskInfo> {
            override fun createFromParcel(parcel: Parcel): DownloadTaskInfo {
                return DownloadTaskInfo(parcel)
            }

            override fun newArray(size: Int): Array<DownloadTaskInfo?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Missing keys take the opt* defaults instead of failing; only text that does not parse as
         * a JSON object gives null.
         */
        fun fromJson(json: String): DownloadTaskInfo? {
            try {
                val jsonTask = JSONObject(json)
                val task = DownloadTaskInfo()
                task.url = jsonTask.optString("url")
                task.path = jsonTask.optString("path")
                task.id = jsonTask.optString("id")
                task.downloadLength = jsonTask.optLong("downloadLength")
                task.totalLength = jsonTask.optLong("totalLength")
                task.state = jsonTask.optInt("state")
                return task
            } catch (e: Throwable) {
                return null
            }
        }
    }
}
