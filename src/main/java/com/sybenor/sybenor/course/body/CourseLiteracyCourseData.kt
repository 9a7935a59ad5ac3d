/*
 * One course entry read from JSON, plus a converter that turns a JSONArray of entries into a list.
 * The converter turns the array back into text and passes it to the shared Gson instance with a
 * TypeToken for the list type, so every element becomes one of these objects.
 */
package com.sybenor.sybenor.course.body

import com.google.gson.reflect.TypeToken
import com.sybelio.utils.GsonUtils
import com.sybenor.sybenor.model.BaseObject
import kotlin.jvm.JvmStatic
import org.json.JSONArray

class CourseLiteracyCourseData : BaseObject() {
    // Gson may leave these null, so the getters fall back to ""
    val id: String = ""
        get() = field ?: ""
    /**
     * The private setter lets outside Kotlin code read index but never assign it.
     */
    var index: Int = 0
        private set
    val detailUrl: String = ""
        get() = field ?: ""
    val liveShowPic: String = ""
        get() = field ?: ""
    val liveTitle: String = ""
        get() = field ?: ""

    companion object {
        @JvmStatic
        fun CourseLiteracyResponseJsonToList(json: Any?): ArrayList<CourseLiteracyCourseData>? {
            return try {
                // Input that is not a JSONArray becomes null here instead of throwing, and that
                // null is passed on as the JSON text.
                val jsonArray = json as? JSONArray
                GsonUtils.getGsson()
                    .fromJson(
                        jsonArray?.toString(),
                        object : TypeToken<ArrayList<CourseLiteracyCourseData>>() {}.type
                    )
            } catch (th: Throwable) {
                // Any throwable, including malformed JSON, ends as null, so callers must handle a
                // null list.
                null
            }
        }
    }
}
