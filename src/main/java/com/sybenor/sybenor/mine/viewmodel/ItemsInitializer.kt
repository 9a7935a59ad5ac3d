/*
 * Each invoke returns a new empty ArrayList, so no two callers share one list.
 */
package com.sybenor.sybenor.mine.viewmodel

object ItemsInitializer : () -> ArrayList<Any> {
    override fun invoke(): ArrayList<Any> {
        return arrayListOf()
    }
}
