package com.sybenor.sybenor.study.viewmodel

internal object ItemsInitializer : () -> ArrayList<Any> {
    /**
     * Each call returns a new empty list, so nothing is shared.
     */
    override fun invoke(): ArrayList<Any> {
        return ArrayList<Any>()
    }
}
