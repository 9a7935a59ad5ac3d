package history

import app.searchkey.SearchKey
import com.sybenor.sybenor.room.XueDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The keys the child has searched, kept in the Room table searchKey (the search page's history and
 * its suggestions read it back). save and clear run on IO, so the page may call them from a click.
 */
object SearchHistory {

    /** Stores [key] as the newest entry; an earlier entry of the same key is dropped. */
    fun save(key: String) {
        if (key.isBlank()) return
        CoroutineScope(Dispatchers.IO).launch {
            val dao = XueDatabase.getDatabase().searchDao()
            dao.searchByDescription(key).filter { it.keyDescription == key }.forEach { dao.deleteById(it.keyId) }
            dao.insert(SearchKey(key))
        }
    }

    /** The stored keys, newest first (blocking). */
    fun keys(): List<String> =
        XueDatabase.getDatabase().searchDao().getAll().orEmpty().sortedByDescending { it.keyId }.map { it.keyDescription }

    fun clear() {
        CoroutineScope(Dispatchers.IO).launch { XueDatabase.getDatabase().searchDao().deleteAll() }
    }
}
