/*
 * A database failure of the log store, with the user and product line of the package that met it,
 * for the "logger_sql_exception" report.
 */
package com.sybelio.library.liveroom.log.v2.db.exception;

public class LiveSQLException {

    public final Exception exception;
    public final String userId;
    public final String productLine;

    public LiveSQLException(Exception exception, String userId, String productLine) {
        this.exception = exception;
        this.userId = userId;
        this.productLine = productLine;
    }
}
