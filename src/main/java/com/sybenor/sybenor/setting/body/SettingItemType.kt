/*
 * Models the kinds of rows a settings list can show as a closed set of subtypes, so callers can
 * choose a row layout by matching on the subtype. Four bodies are mutable data classes carrying
 * layoutType, display text and typeCode. The fifth holds a nullable item, priority and url, and
 * can pass through a Parcel.
 */
package com.sybenor.sybenor.setting.body

import android.os.Parcel
import android.os.Parcelable

sealed class SettingItemType {



    data class SwitcherBody(
        var layoutType: Int,
        var state: Boolean,
        var content: String,
        var typeCode: Int) : SettingItemType()



    data class CommonBody(
        var layoutType: Int,
        var content: String,
        var typeCode: Int) : SettingItemType()

    data class CommonInfoBody(
        var layoutType: Int,
        var cacheSize: String,
        var hasUpdate: Boolean,
        var content: String,
        var typeCode: Int) : SettingItemType()

    data class QuitBody(
        var layoutType: Int,
        var content: String,
        var typeCode: Int) : SettingItemType()

    /**
     * Fields are String? to accept what Parcel.readString returns.
     */
    data class SettingConfigUrlBody(
        var item: String?,
        var priority: String?,
        var url: String?
    ) : SettingItemType(), Parcelable {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SettingConfigUrlBody) return false

            if (item != other.item) return false
            if (priority != other.priority) return false
            if (url != other.url) return false

            return true
        }

        override fun hashCode(): Int {
            // Kotlin's nullable hashCode gives 0 for a null field, so this never throws.
            var result = item.hashCode()
            result = 31 * result + priority.hashCode()
            result = 31 * result + url.hashCode()
            return result
        }

        override fun toString(): String {
            return "SettingConfigUrlBody(item=$item, priority=$priority, url=$url)"
        }

        /**
         * Reads item, priority and url in the same order writeToParcel writes them; changing
         * either order swaps fields on restore.
         */
        constructor(parcel: Parcel) : this(parcel.readString(), parcel.readString(), parcel.readString()) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(item)
            parcel.writeString(priority)
            parcel.writeString(url)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Android uses this CREATOR to rebuild instances from a Parcel.
         */
        companion object CREATOR : Parcelable.Creator<SettingConfigUrlBody> {
            override fun createFromParcel(parcel: Parcel): SettingConfigUrlBody {
                return SettingConfigUrlBody(parcel)
            }

            override fun newArray(size: Int): Array<SettingConfigUrlBody?> {
                return arrayOfNulls(size)
            }
        }

    }
}
