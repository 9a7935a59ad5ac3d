package com.sybelio.logger.internal;

/**
 * What a flush is for, handed to every logger's flush(FlushInfo). YrLogger.flush(null) flushes
 * without a reason.
 */
public class FlushInfo {
}
