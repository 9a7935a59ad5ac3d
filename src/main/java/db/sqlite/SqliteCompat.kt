/*
 * Two database extensions: one always reports write-ahead logging off, one always rejects
 * statements.
 */
package db.sqlite

import android.annotation.SuppressLint
import androidx.sqlite.db.SupportSQLiteDatabase

fun SupportSQLiteDatabase.hasWriteAheadLogging(): Boolean = false

fun SupportSQLiteDatabase.execSql(
    sql: String,
    @SuppressLint("ArrayReturn") bindArgs: Array<out Any?>?,
) {
    // Throws for any sql and bindArgs, null included, so nothing is executed.
    throw UnsupportedOperationException()
}
