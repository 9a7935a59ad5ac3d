/*
 * Single callback interface whose method takes no arguments and returns nothing.
 */
package com.sybenor.sybenor.webkit

interface WebCallback {
    fun onCallback()
}
