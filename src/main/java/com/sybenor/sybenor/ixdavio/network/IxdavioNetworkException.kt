/*
 * An exception that keeps a numeric error code next to its message.
 */
package com.sybenor.sybenor.ixdavio.network

class IxdavioNetworkException(
    message: String,
    val code: Int
) : Exception(message)
