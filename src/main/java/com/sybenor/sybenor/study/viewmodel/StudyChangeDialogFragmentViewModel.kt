/*
 * Builds the web addresses of the course-exchange page and the segment-change page from a product
 * id and a segment id, and publishes each one through its own LiveData for an observer to open.
 * Both public methods launch a coroutine, switch to the IO dispatcher and post the result of
 * buildUrl. Parameter order in the query follows the order the entries are put into the map.
 */
package com.sybenor.sybenor.study.viewmodel

import androidx.lifecycle.MutableLiveData
import app.urls.AppConfig
import com.sybenor.sybenor.base.mvvm.BaseViewModel
import com.sybenor.sybenor.ext.launchInViewModel
import java.io.Serializable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class StudyChangeDialogFragmentViewModel : BaseViewModel() {

    val changeCourseUrl : MutableLiveData<String> by lazy {MutableLiveData<String>()}

    val changeSegmentUrl by lazy { MutableLiveData<String>() }


    /**
     * A '?' is always added, so an empty map yields the base URL followed by a bare '?'.
     */
    private fun buildUrl(baseUrl: String, paramMap: HashMap<String, Serializable>): String {
        return baseUrl + "?" + paramMap.toQueryString()
    }

    // Joins the entries as key=value pairs separated by '&'
    private fun HashMap<String, Serializable>.toQueryString(): String {
        val keyValueIterator = iterator()
        return buildString {
            // The flag puts '&' before every pair except the first, so no separator leads or
            // trails.
            var isFirstKey = true
            while (keyValueIterator.hasNext()) {
                val (key, value) = keyValueIterator.next()
                if (!isFirstKey) {
                    append("&")
                }
                isFirstKey = false
                append(key).append("=").append(value)
            }
        }
    }



    fun openChangeCoursePage(productId: Long, segmentId: Long) {
        launchInViewModel(block = {
            val dispatcher = Dispatchers.IO
            withContext(dispatcher) {
                // postValue is used because this runs off the main thread; LiveData delivers on
                // the main thread, and if several posts arrive before delivery only the last one
                // is seen.
                changeCourseUrl.postValue(buildUrl(
                        baseUrl = AppConfig.wwwAxHost + "/views/m/course/exchange.vpage",
                        paramMap = LinkedHashMap<String, Serializable>().apply {
                            put("cid", productId)
                            put("sid", segmentId)
                        }))
            }
        })
    }


    fun openChangeSegmentPage(productId: Long, segmentId: Long) {
        launchInViewModel(block = {
            val dispatcher = Dispatchers.IO
            withContext(dispatcher) {
                changeSegmentUrl.postValue(buildUrl(
                        baseUrl = AppConfig.wwwAxHost + "/views/m/changesegment/index.vpage",
                        paramMap = LinkedHashMap<String, Serializable>().apply {
                            put("cid", productId)
                            put("sid", segmentId)
                        }))
            }
        })
    }

}
