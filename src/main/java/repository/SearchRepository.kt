package repository

import com.sybelio.network.HttpUtils.HttpMethod
import com.sybenor.sybenor.request.RequestUtils
import com.sybenor.sybenor.request.body.RawRespBody
import com.sybenor.sybenor.search.model.data.SearchHotData
import history.SearchHistory

/** The search page's hint data: the backend's hot words and the child's own search history. */
object SearchRepository {

    fun getHotSearchWords(): RawRespBody<SearchHotData> {
        val resp = RequestUtils.requestWithParams("/app/index/hotWords.vpage", HashMap(), SearchHotData::class.java, HttpMethod.HTTP_METHOD_GET)
        return RawRespBody<SearchHotData>().apply {
            success = resp.success
            data = resp.result
        }
    }

    /** The history as one comma-separated string, newest first. */
    fun getSearchHistory(): String = SearchHistory.keys().joinToString(",")

    fun clearSearchHistory() {
        SearchHistory.clear()
    }
}
