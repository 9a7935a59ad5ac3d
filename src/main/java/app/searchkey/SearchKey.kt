/*
 * Room entity for table "searchKey". It stores keyDescription in column "keyDes", and Room
 * generates keyId on insert.
 */
package app.searchkey

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "searchKey")
class SearchKey(
    @ColumnInfo(name = "keyDes") var keyDescription: String
) {
    @PrimaryKey(autoGenerate = true)
    var keyId: Long = 0
}
