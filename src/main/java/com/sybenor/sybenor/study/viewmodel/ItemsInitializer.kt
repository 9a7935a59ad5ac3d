package com.sybenor.sybenor.study.viewmodel

/**
 * Initializer function for `mItems` property.
 */
internal object ItemsInitializer : () -> ArrayList<Any?> {

    /**
     * Builds a new empty list on each call, so callers never share one.
     * Each call returns a new empty list, so nothing is shared.
     */
    override fun invoke(): ArrayList<Any?> {
        return arrayListOf()
    }

}
