package repository

import app.searchkey.SearchKey
import com.sybenor.sybenor.room.XueDatabase

/** Suggestions while typing: the searched keys that start with the text typed so far. */
object SearchKeyRepository {

    fun querySearchKeys(key: String): List<SearchKey> =
        XueDatabase.getDatabase().searchDao().searchByDescription(key)
}
