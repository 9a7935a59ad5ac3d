/*
 * Room data access object for the searchKey table; Room generates the implementation from these
 * annotated methods.
 */
package com.sybenor.sybenor.room.search

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import app.searchkey.SearchKey

@Dao
interface SearchKeyDao {

    @Query("SELECT * FROM searchKey")
    fun getAll(): MutableList<SearchKey>?

    @Query("SELECT * FROM searchKey WHERE keyId = :id")
    fun findById(id: String): SearchKey

    @Update
    fun update(user: SearchKey)

    /**
     * On a key conflict REPLACE deletes the old row and inserts the new one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(user: SearchKey)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(list: MutableList<SearchKey>)

    @Query("DELETE FROM searchKey WHERE keyId = :id")
    fun deleteById(id: Long)

    @Query("DELETE FROM searchKey")
    fun deleteAll()

    /**
     * Prefix match: "ab" finds rows whose keyDes starts with "ab"; any % or _ in the argument
     * still acts as a LIKE wildcard.
     */
    @Query("SELECT * FROM searchKey WHERE keyDes LIKE :keyDes || '%'")
    fun searchByDescription(keyDes: String): MutableList<SearchKey>

}
